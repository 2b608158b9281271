/*
 * Loads a plain text book into one string and pages through it by character ranges. setPath reads
 * and decodes the file, unifies line endings, finds chapter starts (heading lines, else fixed-size
 * sections) and then replays the position stored by an earlier setChapter. A page is the range
 * [pageStart, pageEnd) of text, and pageLines caches its screen lines. Null pageLines means the
 * page must be laid out again, which setContent and nextPage do lazily. nextPage and prevPage save
 * the page they leave, so resetState can return to it once, or scroll can pick a start between the
 * two pages.
 */
package com.jaltelio.QDReader.textlayout;

import android.graphics.Canvas;
import android.graphics.PorterDuff;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pages through a plain .txt book. The whole text is held as one string; chapters start at lines
 * that look like chapter headings ("第…章" and the like), or, without such lines, every
 * SECTION_LENGTH characters. A position is {chapter index, character offset in the chapter, 0}.
 */
public final class TextBook extends ChapterPageBase
{
    /**
     * Fallback section size in characters; a section may move forward to a line start at most
     * SECTION_LENGTH / 10 = 1000 characters away.
     */
    static final int SECTION_LENGTH = 10000;
    /**
     * MULTILINE lets ^ and $ match at every line, so a heading must fill its whole line apart from
     * spaces, tabs or ideographic spaces; group 1 is the heading without that padding, and the
     * words after "第…章" are capped at 30 characters.
     */
    private static final Pattern CHAPTER_TITLE = Pattern.compile("^[ \\t\\u3000]*(第[0-9零一二三四五六七八九十百千两〇]+[章回节卷集部篇].{0,30}|序[章言]?|楔子|引子|尾声|后记)[ \\t\\u3000]*$", Pattern.MULTILINE);

    private String text = "";
    /**
     * Ascending character offsets into text, parallel to chapterTitles by index; getPageIndex
     * relies on the ascending order.
     */
    private ArrayList chapterStarts = new ArrayList();
    private ArrayList chapterTitles = new ArrayList();
    /** position asked for by setChapter; it becomes pageStart once the chapters are known */
    private int startChapter = 0;
    private int startOffset = 0;
    /**
     * Character offsets into text; pageEnd is exclusive and is the next page's pageStart.
     */
    private int pageStart = 0;
    private int pageEnd = 0;
    /**
     * Null until a layout runs, and reset to null by setChapter so the next draw or turn lays the
     * page out again.
     */
    private ArrayList pageLines = null;
    /** the page before the last nextPage/prevPage, for resetState */
    private int savedStart = 0;
    private int savedEnd = 0;
    private ArrayList savedLines = null;

    public TextBook(int width, int height, int fontSize, int fontColor, int backColor, BookItem book, TextReadActivity activity)
    {
        super(width, height, fontSize, fontColor, backColor, book, activity);
    }

    @Override
    public final void setPath(String path) throws Exception
    {
        // The whole file is read into memory before decoding, because decode needs all the bytes
        // to detect the encoding.
        InputStream in = new FileInputStream(path);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try
        {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0)
            {
                out.write(buffer, 0, n);
            }
        }
        finally
        {
            in.close();
        }
        // "\r\n" is replaced first so it becomes one '\n' rather than two; lone '\r' characters
        // become '\n' afterwards.
        this.text = decode(out.toByteArray()).replace("\r\n", "\n").replace('\r', '\n');
        splitChapters();
        // Applies the position given to setChapter before the chapters were known.
        setChapter(this.startChapter, this.startOffset, 0);
    }

    /** BOM first, then strict UTF-8, else GB18030 (a superset of GBK/GB2312). */
    static String decode(byte[] data) throws CharacterCodingException
    {
        // A UTF-8 byte order mark (EF BB BF) is skipped and the rest decoded as UTF-8.
        if (data.length >= 3 && (data[0] & 0xff) == 0xef && (data[1] & 0xff) == 0xbb && (data[2] & 0xff) == 0xbf)
        {
            return new String(data, 3, data.length - 3, Charset.forName("UTF-8"));
        }
        // UTF-16 byte order marks choose little- or big-endian decoding and are dropped from the
        // text.
        if (data.length >= 2 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xfe)
        {
            return new String(data, 2, data.length - 2, Charset.forName("UTF-16LE"));
        }
        if (data.length >= 2 && (data[0] & 0xff) == 0xfe && (data[1] & 0xff) == 0xff)
        {
            return new String(data, 2, data.length - 2, Charset.forName("UTF-16BE"));
        }
        try
        {
            // REPORT makes any invalid byte sequence throw instead of being replaced, so text in a
            // GB encoding falls through to GB18030.
            return Charset.forName("UTF-8").newDecoder().onMalformedInput(CodingErrorAction.REPORT).onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(data)).toString();
        }
        catch (CharacterCodingException e)
        {
            return new String(data, Charset.forName("GB18030"));
        }
    }

    private void splitChapters()
    {
        this.chapterStarts.clear();
        this.chapterTitles.clear();
        Matcher matcher = CHAPTER_TITLE.matcher(this.text);
        while (matcher.find())
        {
            // Non-blank text before the first heading gets its own chapter at offset 0, titled by
            // its first line; for example, "Foreword\n第一章 起\n…" gives chapters "Foreword" and "第一章
            // 起".
            if (this.chapterStarts.isEmpty() && matcher.start() > 0 && this.text.substring(0, matcher.start()).trim().length() > 0)
            {
                this.chapterStarts.add(Integer.valueOf(0));
                this.chapterTitles.add(firstLine(0));
            }
            // matcher.start() is the start of the line, because the pattern's leading padding is
            // part of the match.
            this.chapterStarts.add(Integer.valueOf(matcher.start()));
            this.chapterTitles.add(matcher.group(1).trim());
        }
        if (this.chapterStarts.isEmpty())
        {
            // "|| start == 0" gives even an empty text one section, so chapterStarts is never
            // empty after this method; a 25000-character text gives sections near 0, 10000 and
            // 20000.
            for (int start = 0; start < this.text.length() || start == 0; start += SECTION_LENGTH)
            {
                // a section starts at the beginning of a line where one is near
                int lineStart = start == 0 ? 0 : this.text.indexOf('\n', start) + 1;
                // indexOf gives -1 when no newline follows, making lineStart 0; that case, and a
                // line start more than 1000 characters on, keep the cut at start; for example,
                // with start 10000 a newline at 10400 moves the section to 10401, but one at 11500
                // does not.
                if (lineStart <= 0 || lineStart - start > SECTION_LENGTH / 10)
                {
                    lineStart = start;
                }
                this.chapterStarts.add(Integer.valueOf(lineStart));
                this.chapterTitles.add(firstLine(lineStart));
            }
        }
    }

    private String firstLine(int start)
    {
        // The title is the trimmed line, cut to 20 characters.
        int end = this.text.indexOf('\n', start);
        String line = this.text.substring(start, end < 0 ? this.text.length() : end).trim();
        return line.length() > 20 ? line.substring(0, 20) : line;
    }

    private int chapterStart(int index)
    {
        return ((Integer)this.chapterStarts.get(index)).intValue();
    }

    /** Breaks text[start, end) into screen lines; starts[i] is where line i begins. */
    private void breakLines(int start, int end, ArrayList lines, ArrayList starts)
    {
        // Newlines themselves are never drawn, and an empty line yields no screen line, so blank
        // lines take no space on a page; starts holds absolute offsets in text.
        int pos = start;
        while (pos < end)
        {
            int lineEnd = this.text.indexOf('\n', pos);
            if (lineEnd < 0 || lineEnd > end)
            {
                lineEnd = end;
            }
            if (lineEnd == pos)
            {
                pos++;
                continue;
            }
            String paragraph = this.text.substring(pos, lineEnd);
            int offset = 0;
            while (offset < paragraph.length())
            {
                // breakText returns how many characters, measured forwards, fit in lineWidth; a
                // count of 0 is raised to 1 so a glyph wider than the line still moves the loop
                // forward.
                int count = this.textPaint.breakText(paragraph, offset, paragraph.length(), true, this.lineWidth, null);
                if (count <= 0)
                {
                    count = 1;
                }
                lines.add(paragraph.substring(offset, offset + count));
                starts.add(Integer.valueOf(pos + offset));
                offset += count;
            }
            pos = lineEnd + 1;
        }
    }

    /** Lays out the page that begins at pageStart. */
    private void layoutForward()
    {
        // Adds one paragraph at a time until maxLines is reached; for example, with maxLines 20
        // and 18 lines used, a 5-line paragraph leaves room 2, so pageEnd becomes starts[2] and
        // the next page begins mid-paragraph.
        ArrayList lines = new ArrayList();
        this.pageEnd = this.pageStart;
        while (lines.size() < this.maxLines && this.pageEnd < this.text.length())
        {
            int paragraphEnd = this.text.indexOf('\n', this.pageEnd);
            // paragraphEnd includes the '\n' so pageEnd lands on the next paragraph's first
            // character.
            paragraphEnd = paragraphEnd < 0 ? this.text.length() : paragraphEnd + 1;
            ArrayList paragraphLines = new ArrayList();
            ArrayList starts = new ArrayList();
            breakLines(this.pageEnd, paragraphEnd, paragraphLines, starts);
            int room = this.maxLines - lines.size();
            if (paragraphLines.size() > room)
            {
                lines.addAll(paragraphLines.subList(0, room));
                this.pageEnd = ((Integer)starts.get(room)).intValue();
                break;
            }
            lines.addAll(paragraphLines);
            this.pageEnd = paragraphEnd;
        }
        this.pageLines = lines;
        updateFlags();
    }

    /** Lays out the page that ends where the current page begins. */
    private void layoutBackward()
    {
        // Walks paragraphs backwards from pageStart, putting each one's lines in front of the
        // lines already gathered, until there are at least maxLines or the text start is reached.
        int end = this.pageStart;
        ArrayList lines = new ArrayList();
        ArrayList starts = new ArrayList();
        int pos = end;
        while (lines.size() < this.maxLines && pos > 0)
        {
            // Searching from pos - 2 skips the '\n' just before pos; for "ab\ncd\n" with pos 6 it
            // finds the '\n' at 2, so the paragraph is [3, 6), and then from pos 3 it finds none,
            // so [0, 3).
            int paragraphStart = this.text.lastIndexOf('\n', pos - 2) + 1;
            ArrayList paragraphLines = new ArrayList();
            ArrayList paragraphStarts = new ArrayList();
            breakLines(paragraphStart, pos, paragraphLines, paragraphStarts);
            lines.addAll(0, paragraphLines);
            starts.addAll(0, paragraphStarts);
            pos = paragraphStart;
        }
        // Excess lines are cut from the top; for example, 23 gathered lines with maxLines 20 drop
        // 3, so the page starts at starts[3].
        int drop = Math.max(0, lines.size() - this.maxLines);
        // With no lines gathered (only blank lines before pageStart) the page starts at 0.
        this.pageStart = drop < starts.size() ? ((Integer)starts.get(drop)).intValue() : 0;
        this.pageEnd = end;
        this.pageLines = new ArrayList(lines.subList(drop, lines.size()));
        updateFlags();
    }

    private void updateFlags()
    {
        this.isFirstPage = this.pageStart <= 0;
        this.atLastPage = this.pageEnd >= this.text.length();
    }

    @Override
    public final void setContent(Canvas canvas)
    {
        // Lays out lazily after setChapter or setPath has cleared the page.
        if (this.pageLines == null)
        {
            layoutForward();
        }
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        // the continuous view draws the background and the header itself
        if (this.backgroundBitmap == null)
        {
            canvas.drawColor(this.backgroundColor);
        }
        else if (!this.backgroundBitmap.isRecycled() && !isScrollMode())
        {
            canvas.drawBitmap(this.backgroundBitmap, 0.0F, 0.0F, null);
        }
        float y = this.topOffset;
        for (int i = 0; i < this.pageLines.size(); i++)
        {
            // Each line goes through convert before it is measured, so the width tested is that of
            // the text actually drawn.
            String line = convert((String)this.pageLines.get(i));
            y += this.lineHeight;
            // a line that nearly fills the width is spread over the whole width
            float width = this.textPaint.measureText(line);
            // A line with more than one character and less than one text size of free width gets
            // the free width split over its length - 1 gaps; for example, lineWidth 300, width 290
            // and text size 16 give 300 <= 306, so a 10-character line passes 10 / 9 per gap.
            if (line.length() > 1 && this.lineWidth <= width + this.textPaint.getTextSize())
            {
                drawJustifiedLine(line, y, this.textPaint, (this.lineWidth - width) / (line.length() - 1), canvas);
            }
            else
            {
                drawJustifiedLine(line, y, this.textPaint, 0.0F, canvas);
            }
        }
        if (!isScrollMode())
        {
            drawHint(canvas);
        }
    }

    @Override
    public final void setChapter(int chapter, int offset, int page)
    {
        // Kept so setPath can apply this position once the file is loaded and split.
        this.startChapter = chapter;
        this.startOffset = offset;
        int start = 0;
        // An index outside the chapters, such as any index before setPath, leaves start at 0, so
        // the offset counts from the text start.
        if (chapter >= 0 && chapter < this.chapterStarts.size())
        {
            start = chapterStart(chapter);
        }
        this.pageStart = Math.max(0, start + offset);
        // A position past the end of the text falls back to the text start.
        if (this.pageStart > this.text.length())
        {
            this.pageStart = 0;
        }
        this.pageLines = null;
    }

    @Override
    public final void gotoChapter(int chapter, int offset, int page)
    {
        setChapter(chapter, offset, page);
        layoutForward();
    }

    @Override
    public final boolean nextPage()
    {
        if (this.pageLines == null)
        {
            layoutForward();
        }
        // At the end of the text the page stays as it is and no state is saved.
        if (this.pageEnd >= this.text.length())
        {
            this.atLastPage = true;
            return false;
        }
        // Saved before moving, so resetState or scroll can go back to the page that was shown.
        save();
        this.pageStart = this.pageEnd;
        layoutForward();
        return true;
    }

    @Override
    public final boolean prevPage()
    {
        if (this.pageStart <= 0)
        {
            this.isFirstPage = true;
            return false;
        }
        save();
        layoutBackward();
        return true;
    }

    private void save()
    {
        this.savedStart = this.pageStart;
        this.savedEnd = this.pageEnd;
        this.savedLines = this.pageLines;
    }

    @Override
    public final boolean resetState()
    {
        // Only one saved page exists, and it is cleared when used, so a second resetState call
        // returns false.
        if (this.savedLines == null)
        {
            return false;
        }
        this.pageStart = this.savedStart;
        this.pageEnd = this.savedEnd;
        this.pageLines = this.savedLines;
        this.savedLines = null;
        updateFlags();
        return true;
    }

    @Override
    public final int[] getPagePosition()
    {
        // The offset is relative to the chapter start, so setChapter(chapter, offset, 0) finds the
        // same page again; with chapters at 0 and 5000 and pageStart 5300 the result is {1, 300,
        // 0}.
        int chapter = getPageIndex();
        return new int[] { chapter, this.pageStart - (this.chapterStarts.isEmpty() ? 0 : chapterStart(chapter)), 0 };
    }

    @Override
    public final void setPageIndex(int index)
    {
        gotoChapter(index, 0, 0);
    }

    @Override
    public final int getPageIndex()
    {
        // Picks the last chapter starting at or before pageStart; this works because chapterStarts
        // is ascending.
        int index = 0;
        for (int i = 0; i < this.chapterStarts.size(); i++)
        {
            if (chapterStart(i) <= this.pageStart)
            {
                index = i;
            }
        }
        return index;
    }

    @Override
    public final String[] getChapterNames()
    {
        return (String[])this.chapterTitles.toArray(new String[this.chapterTitles.size()]);
    }

    @Override
    public final String getChapterName()
    {
        // chapterTitles is empty only until setPath has split the chapters.
        if (this.chapterTitles.isEmpty())
        {
            return this.bookInfo == null ? "" : this.bookInfo.bookName;
        }
        return (String)this.chapterTitles.get(getPageIndex());
    }

    @Override
    public final float getProgress()
    {
        if (this.text.length() == 0)
        {
            return 0.0F;
        }
        // Uses pageEnd, so the last page reports 1.0.
        return (float)this.pageEnd / this.text.length();
    }

    @Override
    public final void setProgress(float progress)
    {
        // For example, length 10000 and progress 0.5 give character 5000; progress 1.0 is clamped
        // to the last character.
        int pos = (int)(this.text.length() * progress);
        if (pos >= this.text.length())
        {
            pos = this.text.length() - 1;
        }
        // the page starts at the beginning of the paragraph holding that character
        this.pageStart = pos <= 0 ? 0 : this.text.lastIndexOf('\n', pos - 1) + 1;
        layoutForward();
    }

    @Override
    public final float scroll(float from, float to)
    {
        // With no movement or no saved turn, the saved page (if any) is shown again.
        if (from == to || this.savedLines == null)
        {
            resetState();
            return 0.0F;
        }
        // the page drawn higher (the one shown before the drag when reading on, the page before it
        // when reading back) starts the lines of both pages; the top line is the one at -offset
        float higher = Math.min(from, to);
        float top = -higher - this.topOffset;
        ArrayList lines = new ArrayList();
        ArrayList starts = new ArrayList();
        // Breaking the union of both pages gives line indexes that count from the higher page's
        // first line.
        breakLines(Math.min(this.pageStart, this.savedStart), Math.max(this.pageEnd, this.savedEnd), lines, starts);
        int index = top > 0 ? (int)(top / this.lineHeight) : 0;
        this.pageStart = starts.isEmpty() ? this.savedStart : ((Integer)starts.get(Math.min(index, starts.size() - 1))).intValue();
        // the turn is used up: a later hand-on without a new turn leaves the page where it is
        this.savedLines = null;
        layoutForward();
        this.activity.readView.redrawPage();
        // Returns the part of -higher beyond whole lines; in the example above, 100 % 30 = 10.
        return -higher % this.lineHeight;
    }

    @Override
    public final String getPageText()
    {
        // Math.max keeps the range valid if pageEnd is below pageStart, giving an empty string
        // then.
        return this.text.substring(this.pageStart, Math.max(this.pageStart, this.pageEnd));
    }
}
