/*
 * Reads an epub file through its zip. The constructor finds the package file through
 * META-INF/container.xml and reads it with readPackage, which collects metadata, cover and the
 * reading order into names and builds the chapter list, from the NCX table of contents through
 * readToc when there is one. loadElement later parses one (X)HTML file into text, image and link
 * elements, resolving their paths against the file's folder. The zip stays open for the object's
 * life and serves later entry and image streams.
 */
package com.jaltelio.QDReader.reader.epub;

import android.util.Xml;

import com.jaltelio.QDReader.FormatUtils.TextElement;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * An epub file: its package (title, author, cover, reading order in names, table of contents) and
 * the paragraphs of its (X)HTML files. File names are relative to the package file's folder.
 */
public final class TextSource
{
    /**
     * Opened in the constructor and read again by every later loadElement, getEntryStream and
     * getImageStream call.
     */
    private final ZipFile zipFile;
    /** folder of the package file inside the zip, "" or ending with "/" */
    private String baseDir = "";
    public String title = "";
    public String author = "";
    public String coverHref;
    /** files of the reading order */
    public List names = new ArrayList();
    /**
     * Filled once during construction, either from the NCX or from names.
     */
    private ArrayList chapters = new ArrayList();

    public TextSource(String path) throws Exception
    {
        this.zipFile = new ZipFile(path);
        String opfPath = null;
        // The container's first rootfile names the package file by its full path inside the zip.
        XmlPullParser parser = open("META-INF/container.xml");
        while (parser.next() != XmlPullParser.END_DOCUMENT)
        {
            if (parser.getEventType() == XmlPullParser.START_TAG && "rootfile".equals(localName(parser)))
            {
                opfPath = parser.getAttributeValue(null, "full-path");
                break;
            }
        }
        if (opfPath == null)
        {
            // An epub without a rootfile entry cannot be read, so construction fails.
            throw new IOException("no package file");
        }
        int slash = opfPath.lastIndexOf('/');
        // For example "OEBPS/content.opf" gives "OEBPS/", and "content.opf" gives "".
        this.baseDir = slash >= 0 ? opfPath.substring(0, slash + 1) : "";
        readPackage(opfPath);
    }

    private void readPackage(String opfPath) throws Exception
    {
        HashMap hrefs = new HashMap();
        String coverId = null;
        String tocId = null;
        ArrayList spine = new ArrayList();
        // opfPath is already a full zip path, so baseDir is not prepended here, unlike in readToc.
        XmlPullParser parser = open(opfPath);
        while (parser.next() != XmlPullParser.END_DOCUMENT)
        {
            if (parser.getEventType() != XmlPullParser.START_TAG)
            {
                continue;
            }
            String tag = localName(parser);
            // Only the first title and creator are kept; later ones are skipped because the fields
            // are no longer empty.
            if ("title".equals(tag) && this.title.length() == 0)
            {
                this.title = parser.nextText().trim();
            }
            else if ("creator".equals(tag) && this.author.length() == 0)
            {
                this.author = parser.nextText().trim();
            }
            else if ("meta".equals(tag) && "cover".equals(parser.getAttributeValue(null, "name")))
            {
                coverId = parser.getAttributeValue(null, "content");
            }
            else if ("item".equals(tag))
            {
                hrefs.put(parser.getAttributeValue(null, "id"), parser.getAttributeValue(null, "href"));
                // An EPUB 3 cover-image item sets the cover, but a meta cover found later replaces
                // it.
                if (parser.getAttributeValue(null, "properties") != null && parser.getAttributeValue(null, "properties").contains("cover-image"))
                {
                    this.coverHref = parser.getAttributeValue(null, "href");
                }
            }
            else if ("spine".equals(tag))
            {
                tocId = parser.getAttributeValue(null, "toc");
            }
            else if ("itemref".equals(tag))
            {
                // The spine is kept as ids and resolved only after the whole file is read, because
                // items may appear after the spine.
                spine.add(parser.getAttributeValue(null, "idref"));
            }
        }
        for (int i = 0; i < spine.size(); i++)
        {
            String href = (String)hrefs.get(spine.get(i));
            // An idref with no matching item is dropped, so positions in names can differ from
            // positions in the spine.
            if (href != null)
            {
                this.names.add(href);
            }
        }
        if (coverId != null && hrefs.get(coverId) != null)
        {
            this.coverHref = (String)hrefs.get(coverId);
        }
        if (tocId != null && hrefs.get(tocId) != null)
        {
            // Only an NCX named by the spine's toc attribute is read.
            readToc((String)hrefs.get(tocId));
        }
        if (this.chapters.isEmpty())
        {
            // without a table of contents every file of the reading order is a chapter
            for (int i = 0; i < this.names.size(); i++)
            {
                String name = (String)this.names.get(i);
                // The file name doubles as the title, and chapterId is its 1-based place, for
                // example "2" for the second file.
                this.chapters.add(new LineMetrics(String.valueOf(i + 1), name, name));
            }
        }
    }

    /** The navPoints of an NCX table of contents, in document order. */
    private void readToc(String tocHref) throws Exception
    {
        XmlPullParser parser = open(this.baseDir + tocHref);
        String label = null;
        while (parser.next() != XmlPullParser.END_DOCUMENT)
        {
            if (parser.getEventType() != XmlPullParser.START_TAG)
            {
                continue;
            }
            String tag = localName(parser);
            // In an NCX the navLabel's text comes before its content element, so the label is held
            // until the content arrives.
            if ("text".equals(tag))
            {
                label = parser.nextText().trim();
            }
            else if ("content".equals(tag) && label != null)
            {
                String src = parser.getAttributeValue(null, "src");
                int hash = src.indexOf('#');
                // The fragment is cut off, for example "ch2.xhtml#s1" becomes "ch2.xhtml"; if that
                // is the second file of names, chapterId is "2".
                String file = hash >= 0 ? src.substring(0, hash) : src;
                int index = this.names.indexOf(file);
                this.chapters.add(new LineMetrics(index >= 0 ? String.valueOf(index + 1) : "", file, label));
                // Reset so that a content element without its own label does not reuse the
                // previous one.
                label = null;
            }
        }
    }

    public final ArrayList getChapters()
    {
        // Callers get the object's own list.
        return this.chapters;
    }

    /**
     * The paragraphs of one file: text blocks, images (url relative to the package folder) and
     * links.
     */
    public final ArrayList loadElement(String name)
    {
        try
        {
            // Checked parse and I/O exceptions are wrapped in RuntimeException; runtime exceptions
            // pass through unchanged.
            return parseElement(name);
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    private ArrayList parseElement(String name) throws Exception
    {
        ArrayList elements = new ArrayList();
        // Folder of the file, for example "text/" for "text/ch1.xhtml", used to resolve its image
        // and link paths.
        String dir = name.lastIndexOf('/') >= 0 ? name.substring(0, name.lastIndexOf('/') + 1) : "";
        XmlPullParser parser = open(this.baseDir + name);
        StringBuilder text = new StringBuilder();
        String linkHref = null;
        StringBuilder linkText = null;
        boolean inBody = false;
        while (parser.next() != XmlPullParser.END_DOCUMENT)
        {
            int event = parser.getEventType();
            if (event == XmlPullParser.START_TAG)
            {
                String tag = localName(parser).toLowerCase();
                if ("body".equals(tag))
                {
                    // Text before body, such as the head's title, is ignored, because inBody is
                    // false until this tag.
                    inBody = true;
                }
                else if (isBlock(tag))
                {
                    // Block tags end the current paragraph at both start and end, so each block
                    // becomes its own text element.
                    flush(elements, text);
                }
                else if ("img".equals(tag) || "image".equals(tag))
                {
                    String src = parser.getAttributeValue(null, "src");
                    if (src == null)
                    {
                        // SVG image elements carry their source in xlink:href instead of src.
                        src = parser.getAttributeValue("http://www.w3.org/1999/xlink", "href");
                    }
                    if (src != null)
                    {
                        flush(elements, text);
                        // Kind 1 is used for images, with the resolved path in the url slot and
                        // empty text.
                        elements.add(new TextElement(1, "", resolve(dir, src), 0, 0, 0, 0, 0));
                    }
                }
                else if ("a".equals(tag) && parser.getAttributeValue(null, "href") != null)
                {
                    // Text before the link becomes its own paragraph; an a without href is treated
                    // as inline text.
                    flush(elements, text);
                    linkHref = parser.getAttributeValue(null, "href");
                    linkText = new StringBuilder();
                }
            }
            else if (event == XmlPullParser.END_TAG)
            {
                String tag = localName(parser).toLowerCase();
                if ("a".equals(tag) && linkText != null)
                {
                    int hash = linkHref.indexOf('#');
                    String target = hash >= 0 ? linkHref.substring(0, hash) : linkHref;
                    // Kind 2 is used for links; a same-file anchor such as "#n1" leaves an empty
                    // target, so the current file's name is used.
                    elements.add(new TextElement(2, linkText.toString().trim(), target.length() == 0 ? name : resolve(dir, target), 0, 0, 0, 0, 0));
                    linkText = null;
                    linkHref = null;
                }
                else if (isBlock(tag))
                {
                    flush(elements, text);
                }
            }
            else if (event == XmlPullParser.TEXT && inBody)
            {
                // Runs of whitespace, line breaks included, collapse to single spaces.
                String part = parser.getText().replaceAll("\\s+", " ");
                if (linkText != null)
                {
                    linkText.append(part);
                }
                else
                {
                    text.append(part);
                }
            }
        }
        // Text after the last block tag would otherwise be lost.
        flush(elements, text);
        return elements;
    }

    private static boolean isBlock(String tag)
    {
        // Headings match as h plus a digit, for example "h1" or "h6"; "hr" does not count.
        return "p".equals(tag) || "div".equals(tag) || "br".equals(tag) || "li".equals(tag) || "tr".equals(tag) || (tag.length() == 2 && tag.charAt(0) == 'h' && Character.isDigit(tag.charAt(1)));
    }

    private static void flush(ArrayList elements, StringBuilder text)
    {
        // Whitespace-only text makes no element, but the buffer is cleared either way.
        if (text.toString().trim().length() > 0)
        {
            elements.add(new TextElement(0, text.toString().trim(), null, 0, 0, 0, 0, 0));
        }
        text.setLength(0);
    }

    /** dir + href with "../" and "./" worked out, relative to the package folder. */
    private static String resolve(String dir, String href)
    {
        // For example dir "text/" and href "../images/a.png" give "images/a.png": ".." removes
        // "text", and empty and "." segments are skipped.
        String path = dir + href;
        ArrayList parts = new ArrayList();
        String[] split = path.split("/");
        for (int i = 0; i < split.length; i++)
        {
            if ("..".equals(split[i]))
            {
                // A ".." with nothing left to remove is ignored, so a path cannot climb above the
                // package folder.
                if (!parts.isEmpty())
                {
                    parts.remove(parts.size() - 1);
                }
            }
            else if (split[i].length() > 0 && !".".equals(split[i]))
            {
                parts.add(split[i]);
            }
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < parts.size(); i++)
        {
            if (i > 0)
            {
                builder.append('/');
            }
            builder.append(parts.get(i));
        }
        return builder.toString();
    }

    /** A file of the zip by its full name, or null. */
    public final InputStream getEntryStream(String href) throws IOException
    {
        if (href == null)
        {
            return null;
        }
        // The path relative to the package folder is tried first, then the same string as a full
        // zip name.
        ZipEntry entry = this.zipFile.getEntry(this.baseDir + href);
        if (entry == null)
        {
            entry = this.zipFile.getEntry(href);
        }
        return entry == null ? null : this.zipFile.getInputStream(entry);
    }

    public final InputStream getImageStream(String url) throws IOException
    {
        return getEntryStream(url);
    }

    private XmlPullParser open(String entryName) throws Exception
    {
        ZipEntry entry = this.zipFile.getEntry(entryName);
        if (entry == null)
        {
            // A missing entry is an error here, unlike in getEntryStream, which returns null.
            throw new IOException("missing " + entryName);
        }
        XmlPullParser parser = Xml.newPullParser();
        // Relaxed mode lets the parser accept HTML-style markup that is not strict XML.
        parser.setFeature("http://xmlpull.org/v1/doc/features.html#relaxed", true);
        // A null encoding lets the parser take the encoding from the document itself.
        parser.setInput(this.zipFile.getInputStream(entry), null);
        return parser;
    }

    private static String localName(XmlPullParser parser)
    {
        String name = parser.getName();
        int colon = name.indexOf(':');
        // Prefixes are cut, for example "dc:title" becomes "title", so prefixed tags match the
        // plain names used above.
        return colon >= 0 ? name.substring(colon + 1) : name;
    }
}
