package com.jaltelio.QDReader.util;

import android.content.Context;

import com.jaltelio.QDReader.DataAccess.ChapterDataAccess;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Asset and file helpers.
 */
public final class AppSettings
{
	/** The whole asset, or null when it cannot be read. */
	public static byte[] readAssetBytes(Context context, String name)
	{
		InputStream in = null;
		try
		{
			in = context.getAssets().open(name);
			return readStream(in);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			close(in);
		}
	}

	public static void copyAsset(Context context, String name, File target)
	{
		InputStream in = null;
		try
		{
			in = context.getAssets().open(name);
			writeStream(in, target);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			close(in);
		}
	}

	public static String readFile(File file, String charset) throws IOException
	{
		InputStream in = new FileInputStream(file);
		try
		{
			return new String(readStream(in), charset);
		}
		finally
		{
			close(in);
		}
	}

	public static void writeToFile(File file, String content)
	{
		try
		{
			writeStream(new ByteArrayInputStream(content.getBytes("UTF-8")), file);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/** Copies a file; an existing target is kept unless overwrite is set. True when it was copied. */
	public static boolean copyFile(File source, File target, boolean overwrite)
	{
		if (!source.isFile() || (target.exists() && !overwrite))
			return false;
		InputStream in = null;
		try
		{
			in = new FileInputStream(source);
			writeStream(in, target);
			return true;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			close(in);
		}
	}

	/** Deletes a file, or a folder with everything in it. */
	public static void deleteFile(File file)
	{
		File[] children = file.listFiles();
		if (children != null)
		{
			for (File child : children)
				deleteFile(child);
		}
		file.delete();
	}

	/** Moves everything in the folder from into the folder to; from itself is left. */
	public static void moveDir(String from, String to)
	{
		File[] children = new File(from).listFiles();
		if (children == null)
			return;
		File toDir = new File(to);
		toDir.mkdirs();
		for (File child : children)
		{
			File target = new File(toDir, child.getName());
			if (child.renameTo(target))
				continue;
			if (child.isDirectory())
			{
				moveDir(child.getPath(), target.getPath());
			}
			else if (!copyFile(child, target, true))
			{
				continue;
			}
			child.delete();
		}
	}

	/** Closes the open chapter stores of the books. */
	public static void closeDb(Context context)
	{
		ChapterDataAccess.compact();
	}

	private static byte[] readStream(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) > 0)
			out.write(buffer, 0, count);
		return out.toByteArray();
	}

	private static void writeStream(InputStream in, File target) throws IOException
	{
		File parent = target.getParentFile();
		if (parent != null && !parent.exists())
			parent.mkdirs();
		OutputStream out = new FileOutputStream(target);
		try
		{
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) > 0)
				out.write(buffer, 0, count);
		}
		finally
		{
			out.close();
		}
	}

	/** Closes a stream if there is one; a failure to close is only logged. */
	public static void close(Closeable in)
	{
		if (in == null)
			return;
		try
		{
			in.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Writes an error that the caller has already handled to the log, tagged with the package.
	 */
	public static void reportError(String message, Context context) {
		android.util.Log.e(context.getPackageName(), message);
	}
}
