/*
 * Stand-in for a CHM (compiled HTML help) container reader, which no registry serves as a package
 * and whose LZX-compressed format would far outgrow its one caller (ui.HtmlReadActivity). It does
 * not decode CHM: it reads a container whose pages are stored as a ZIP archive (its .htm/.html
 * entries, in name order), or else takes the whole file as one HTML page.
 */
package com.jaltelio.QDReader.chm;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChmFile {

	private final File file;
	private final ArrayList<String> pages = new ArrayList<String>();
	private ZipFile zip;

	public ChmFile(String path) throws IOException {
		file = new File(path);
		try {
			zip = new ZipFile(file);
			for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
				String name = e.nextElement().getName();
				if (name.toLowerCase().endsWith(".htm") || name.toLowerCase().endsWith(".html"))
					pages.add(name);
			}
			Collections.sort(pages);
		} catch (IOException notZip) {
			zip = null;
			pages.add(file.getName());
		}
	}

	public int getPageCount() {
		return pages.size();
	}

	/** The HTML of page index (UTF-8 when it decodes as such, else GB18030). */
	public String getPage(int index) throws IOException {
		InputStream in = zip == null ? new FileInputStream(file) : zip.getInputStream(zip.getEntry(pages.get(index)));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;)
				out.write(buffer, 0, n);
		} finally {
			in.close();
		}
		try {
			return Charset.forName("UTF-8").newDecoder().onMalformedInput(CodingErrorAction.REPORT)
					.decode(ByteBuffer.wrap(out.toByteArray())).toString();
		} catch (CharacterCodingException e) {
			return new String(out.toByteArray(), "GB18030");
		}
	}

	public void close() {
		try {
			if (zip != null)
				zip.close();
		} catch (IOException e) {
		}
	}
}
