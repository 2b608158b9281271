package com.jaltelio.QDReader.reader.epub;

/**
 * An entry of an epub's table of contents: title, the file it opens (relative to the package
 * file) and chapterId, the 1-based place of that file in the reading order ("" when it is not in
 * it).
 */
public final class LineMetrics
{
    public String chapterId = "";
    public String fileName;
    public String title;

    public LineMetrics(String chapterId, String fileName, String title)
    {
        this.chapterId = chapterId;
        this.fileName = fileName;
        this.title = title;
    }
}
