package com.jaltelio.QDReader.FormatUtils;

/**
 * One paragraph of an epub chapter, or one laid-out row of it. type 0 = text, 1 = image, 2 = link,
 * 3 = a further row taken by an image. A row keeps where it starts (paraIndex, lineOffset) and
 * ends (lineIndex, placed) in the chapter's paragraphs.
 */
public final class TextElement
{
    public int type;
    public String text;
    public String url;
    public int width;
    public int height;
    public int sampleSize = 1;
    public int rowCount;
    public int chapter;
    /** end offset in the paragraph (1 = past an image) */
    public int placed;
    /** paragraph index of the end */
    public int lineIndex;
    /** paragraph index of the start */
    public int paraIndex;
    /** start offset in the paragraph */
    public int lineOffset;

    public TextElement(String text, String url)
    {
        this.text = text;
        this.url = url;
    }

    public TextElement(int type, String text, String url, int endOffset, int endIndex, int startOffset, int startIndex, int chapter)
    {
        this.type = type;
        this.text = text;
        this.url = url;
        this.placed = endOffset;
        this.lineIndex = endIndex;
        this.lineOffset = startOffset;
        this.paraIndex = startIndex;
        this.chapter = chapter;
    }
}
