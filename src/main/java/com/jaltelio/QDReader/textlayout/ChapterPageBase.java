package com.jaltelio.QDReader.textlayout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Base of the page layout engines (.txt, .umd, .epub, .qd): the reader view asks it to lay out and
 * draw the current page into a canvas and to move between pages and chapters. A position is
 * {chapter, offset, page/extra} as each engine defines it.
 */
public abstract class ChapterPageBase
{
    public TextReadActivity activity;
    public BookItem bookInfo;
    /** body text */
    public Paint textPaint;
    /** chapter title lines */
    public Paint titlePaint;
    /** label of the download button */
    public Paint buttonPaint;
    /** header/footer hints: chapter name, progress, time */
    public Paint paint;
    public int viewWidth;
    public int viewHeight;
    public int fontSize;
    public int fontColor;
    public int backgroundColor;
    /** width of a text line */
    public int lineWidth;
    /** left margin of the text */
    public int marginLeft;
    /** top of the text area; the first baseline is one lineHeight below it */
    public float topOffset;
    /** distance between two baselines */
    public float lineHeight;
    /** multiplier of the font height giving lineHeight (see getLineSpacing) */
    public float lineHeightScale;
    /** lineHeight minus the font height */
    public float lineSpacing;
    public int paragraphSpacing = 2;
    /** lines on one page */
    public int maxLines;
    public int[] scrollOffset = new int[2];
    public boolean isFirstPage = true;
    public boolean atLastPage = false;
    public Bitmap backgroundBitmap;
    public boolean isBig5 = false;
    /** 1 = continuous (scroll) view: pages are laid out line by line and joined */
    public int displayMode = 0;
    public int praised = 0;
    public int praiseCount = 0;
    public int chapterPrice = -1;
    public int pageCount = 0;
    /** battery level in percent, shown in the footer */
    public int batteryLevel = 100;
    /** SettingReadPadding: 0 narrow, 1 middle, 2 wide side margins */
    public int readPadding = 1;
    public ChapterPageBase(int width, int height, int fontSize, int fontColor, int backColor, BookItem book, TextReadActivity activity)
    {
        this.activity = activity;
        this.bookInfo = book;
        this.viewWidth = width;
        this.viewHeight = height;
        this.fontColor = fontColor;
        this.backgroundColor = backColor;
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        this.buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.buttonPaint.setColor(0xFFFFFFFF);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.lineHeightScale = getLineSpacing(3);
        setTextColor(fontColor);
        setFontSize(fontSize);
    }

    /** Line-height level 0..10 of the settings → multiplier of the font height (1.0 .. 2.0). */
    public static float getLineSpacing(int level)
    {
        if (level < 0)
        {
            level = 0;
        }
        if (level > 10)
        {
            level = 10;
        }
        return 1.0F + level / 10.0F;
    }

    public static float getLineHeight(Paint paint)
    {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return metrics.descent - metrics.ascent;
    }

    public final boolean isScrollMode()
    {
        return this.displayMode == 1;
    }

    public void setFontSize(int size)
    {
        this.fontSize = size;
        this.textPaint.setTextSize(size);
        this.titlePaint.setTextSize(size * 1.2F);
        this.buttonPaint.setTextSize(size);
        this.paint.setTextSize(Math.max(12, size * 2 / 3));
        layout();
    }

    /** The text font (SettingFont) and side margins (SettingReadPadding) of the reading style. */
    public void setStyle(Typeface typeface, int padding)
    {
        this.textPaint.setTypeface(typeface);
        this.titlePaint.setTypeface(Typeface.create(typeface, Typeface.BOLD));
        this.readPadding = Math.max(0, Math.min(2, padding));
        layout();
    }

    public void setLineSpacing(float scale)
    {
        this.lineHeightScale = scale;
        layout();
    }

    /** Works out the text area from the view size, font and line height. */
    void layout()
    {
        float fontHeight = getLineHeight(this.textPaint);
        this.lineHeight = fontHeight * this.lineHeightScale;
        this.lineSpacing = this.lineHeight - fontHeight;
        float hintHeight = getLineHeight(this.paint);
        // side margin by SettingReadPadding: 0 narrow (1/48 of the width), 1 middle (1/24), 2 wide (1/12)
        this.marginLeft = Math.max(8, this.viewWidth * (1 << this.readPadding) / 48);
        this.lineWidth = this.viewWidth - 2 * this.marginLeft;
        this.topOffset = hintHeight + 4;
        this.maxLines = Math.max(1, (int)((this.viewHeight - this.topOffset - hintHeight - 8) / this.lineHeight));
    }

    public void setTextColor(int color)
    {
        this.fontColor = color;
        this.textPaint.setColor(color);
        this.titlePaint.setColor(color);
        this.paint.setColor(color);
    }

    public void setBackColor(int color)
    {
        this.backgroundColor = color;
    }

    public void setIsBig5(boolean big5)
    {
        this.isBig5 = big5;
    }

    /** Draws only the header strip (for the continuous view) into a canvas of the given height. */
    public void setSize(Canvas canvas, int height)
    {
        canvas.drawColor(this.backgroundColor);
        if (this.backgroundBitmap != null && !this.backgroundBitmap.isRecycled())
        {
            canvas.drawBitmap(this.backgroundBitmap, 0.0F, 0.0F, null);
        }
        String name = convert(getChapterName());
        canvas.drawText(name == null ? "" : name, this.marginLeft, (height + getLineHeight(this.paint)) / 2 - this.paint.descent(), this.paint);
    }

    /** Chapter name at the top, reading progress, clock and battery level at the bottom. */
    public void drawHint(Canvas canvas)
    {
        float hintHeight = getLineHeight(this.paint);
        String name = convert(getChapterName());
        if (name != null)
        {
            canvas.drawText(name, this.marginLeft, hintHeight - this.paint.descent(), this.paint);
        }
        String progress = String.format("%.1f%%", getProgress() * 100.0F);
        canvas.drawText(progress, this.viewWidth - this.marginLeft - this.paint.measureText(progress), this.viewHeight - this.paint.descent() - 2, this.paint);
        String time = new SimpleDateFormat("HH:mm").format(new Date()) + "  " + this.batteryLevel + "%";
        canvas.drawText(time, this.marginLeft, this.viewHeight - this.paint.descent() - 2, this.paint);
    }

    /** Draws text from the left margin with extra space between the characters. */
    public void drawJustifiedLine(String text, float y, Paint textPaint, float space, Canvas canvas)
    {
        if (space <= 0.0F || text.length() < 2)
        {
            canvas.drawText(text, this.marginLeft, y, textPaint);
            return;
        }
        float x = this.marginLeft;
        float[] widths = new float[text.length()];
        textPaint.getTextWidths(text, widths);
        for (int i = 0; i < text.length(); i++)
        {
            canvas.drawText(text, i, i + 1, x, y, textPaint);
            x += widths[i] + space;
        }
    }

    /** Text as shown: converted to traditional characters when the setting asks for it. */
    public final String convert(String text)
    {
        if (this.isBig5 && text != null)
        {
            return ChineseConverter.convert(text);
        }
        return text;
    }

    /** Top and bottom of the text area. */
    public float[] getPoints()
    {
        return new float[] { this.topOffset, this.topOffset + this.maxLines * this.lineHeight };
    }

    /** A flip was taken back: the page before the last nextPage/prevPage is the current one again. */
    public abstract boolean resetState();

    /** A finger went down on the page; the engines keep their state until a flip starts. */
    public void onTouchDown()
    {
    }

    /** A tap the page itself handles (a link); true when it did. */
    public boolean isDoubleTap(MotionEvent event)
    {
        return false;
    }

    public boolean isLastPage()
    {
        return this.atLastPage;
    }

    public String getChapterTitle()
    {
        return getChapterName();
    }

    public void release()
    {
    }

    /** Opens the book file (or reloads the current chapter). */
    public abstract void setPath(String path) throws Exception;

    /** Draws the current page. */
    public abstract void setContent(Canvas canvas);

    /** Sets the position without laying out; the next draw lays out from there. */
    public abstract void setChapter(int chapter, int offset, int page);

    /** Moves to a position and lays out the page there. */
    public abstract void gotoChapter(int chapter, int offset, int page);

    public abstract boolean nextPage() throws Exception;

    public abstract boolean prevPage() throws Exception;

    public abstract int[] getPagePosition();

    /** Jumps to the start of a chapter by index. */
    public abstract void setPageIndex(int index);

    /** Index of the current chapter. */
    public abstract int getPageIndex();

    public abstract String[] getChapterNames();

    public abstract String getChapterName();

    public abstract float getProgress();

    public abstract void setProgress(float progress);

    public abstract String getPageText();

    /**
     * Continuous view: after a turn, the page shown before it was dragged to from and the page
     * turned to (the current one) to to (pixels). The line now at the top starts the page; returns
     * the pixels left over within a line.
     */
    public abstract float scroll(float from, float to);
}
