package com.jaltelio.QDReader.ui;

import com.jaltelio.QDReader.model.FileItem;

import java.util.Comparator;

/** File browser order: the up row, then folders, then files; by name, case ignored, within each. */
final class FileNameComparator implements Comparator
{
	final FileBrowserActivity activity;

	FileNameComparator(FileBrowserActivity activity, byte unused)
	{
		this.activity = activity;
	}

	public final int compare(Object a, Object b)
	{
		FileItem x = (FileItem) a;
		FileItem y = (FileItem) b;
		int kx = Math.min(x.type, 2);
		int ky = Math.min(y.type, 2);
		if (kx != ky)
			return kx - ky;
		return x.name.compareToIgnoreCase(y.name);
	}
}
