/*
 * Paginates a book read through TextSource: each chapter's files are wrapped into lines by
 * ParagraphHelper, cached per chapter and cut into pages sized by maxLines, with an image taking
 * several rows. Two cursors, each a line index plus a character offset, bound the current page.
 * nextPage lays out forward from the end cursor with layoutPage. prevPage works backward with
 * layoutPrev, or with layoutNext in scroll mode. Both cross into the neighbouring chapter at a
 * chapter edge and first snapshot their state so resetState can undo them. In scroll mode, scroll
 * stitches rows of the saved and new page together and records image rows cut at either edge for
 * the next layout; setContent draws the rows, and setPath opens the book and updates its stored
 * record and cover.
 */
package com.jaltelio.QDReader.reader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.jaltelio.QDReader.FormatUtils.ParagraphHelper;
import com.jaltelio.QDReader.FormatUtils.TextElement;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.reader.epub.LineMetrics;
import com.jaltelio.QDReader.reader.epub.TextSource;
import com.jaltelio.QDReader.textlayout.ChapterPageBase;
import com.jaltelio.QDReader.textlayout.ChineseConverter;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public final class EpubPageFactory extends ChapterPageBase {
    /**
     * Table of contents entries (LineMetrics) from TextSource.getChapters; an index into this list
     * is the chapter number used by the navigation methods and by lineCache.
     */
    public ArrayList chapters;
    /**
     * Rows of the page currently shown; setContent draws them top to bottom, one lineHeight each,
     * and scroll rebuilds this list from the rows of two pages.
     */
    private Vector elements = new Vector();
    private TextSource textSource;
    /**
     * Output of layoutPage; callers move it into elements after the call.
     */
    private Vector newElements = new Vector();
    private int chapterIndex = 0;
    /**
     * Length of the line under the cursor as getLength measures it: text length for text, 1 for an
     * image, 0 past the end. nextPage and skipToEnd read the value left by the last layout to
     * decide whether a chapter is used up.
     */
    private int curLen = 0;
    /**
     * elementIndex picks a wrapped line in currentLines and charOffset a character inside it; on
     * an image line the offset is 0 before it or 1 after it.
     */
    Cursor startCursor = new Cursor(this, 0, 0);
    Cursor endCursor = new Cursor(this, 0, 0);
    /**
     * Copies of the cursors, rows and chapter taken at the start of prevPage and nextPage,
     * restored by resetState.
     */
    Cursor startSnap = new Cursor(this, 0, 0);
    Cursor endSnap = new Cursor(this, 0, 0);
    private int savedChapterIndex = 0;
    private Vector savedElements = new Vector();
    /**
     * Output of layoutNext, filled backward in scroll mode.
     */
    private Vector tempElements = new Vector();
    /**
     * Continuation rows of an image cut at the bottom of the view by scroll; layoutPage(false)
     * places them at the top of the next page.
     */
    private Vector pendingElements = new Vector();
    /**
     * Continuation rows of an image found at the top of the view by scroll; layoutNext lowers that
     * image's continuation count by their number and then clears the list.
     */
    private Vector leadingSpaces = new Vector();
    /**
     * Wrapped lines per chapter index, filled by loadChapter; prevPage and nextPage take
     * currentLines from here again when the shown rows belong to another chapter.
     */
    private HashMap lineCache = new HashMap();
    private String encoding = "GB2312";
    /**
     * Wrapped lines of the chapter at chapterIndex, the list that both cursors index.
     */
    private ArrayList currentLines = new ArrayList();
    /**
     * Pending clause of the previous page, copied from pendingText at the start of layoutPage;
     * getPageText cuts it from the front of this page's text.
     */
    private String savedText = "";
    /**
     * Unconsumed part of the page's last line, up to and including its first clause-ending mark;
     * getPageText appends it.
     */
    private String pendingText = "";
    /**
     * When false, the next scroll-mode nextPage keeps the cursor a jump set instead of reading it
     * from the last shown row, and sets this back to true.
     */
    private boolean initialized = true;
    /**
     * Decoded images keyed by url, held through SoftReference so the garbage collector may clear
     * them; loadBitmap decodes again when a reference is cleared or its bitmap is recycled.
     */
    public HashMap bitmapCache = new HashMap();
    /** link rows */
    private Paint linkPaint;

    /**
     * Builds the paint for link rows as a copy of textPaint as the base class left it, so it
     * shares its font settings, then gives it a fixed colour and an underline.
     */
    public EpubPageFactory(int width, int height, int fontSize, int fontColor, int backColor, BookItem book, TextReadActivity activity) {
        super(width, height, fontSize, fontColor, backColor, book, activity);
        this.linkPaint = new Paint(this.textPaint);
        this.linkPaint.setColor(0xFF1E5FAF);
        this.linkPaint.setUnderlineText(true);
    }

    // Element types: 1 = image, 2 = link, 3 = continuation row of an image
    @Override
    public final void setContent(Canvas canvas) {
        // The canvas is cleared to transparent first so rows of an earlier page do not remain
        // where this page has none.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        // A page that has not been laid out yet is filled from endCursor here; layoutPage returns
        // the new end position.
        if (this.elements.size() == 0) {
            this.endCursor = this.layoutPage(false).copy();
            this.elements = this.newElements;
        }

        if (this.elements.size() > 0) {
            // A recycled background bitmap leaves the cleared canvas without any background.
            if (this.backgroundBitmap == null) {
                canvas.drawColor(this.backgroundColor);
            } else if (!this.backgroundBitmap.isRecycled() && !this.isScrollMode()) {
                canvas.drawBitmap(this.backgroundBitmap, 0.0F, 0.0F, null);
            }

            // baseline grows by lineHeight before each row, so row i's text sits at topOffset + (i
            // + 1) * lineHeight and the row occupies the band just above that line.
            float baseline = this.topOffset;
            for (TextElement element : (Vector<TextElement>) this.elements) {
                baseline += this.lineHeight;
                if (this.isBig5) {
                    // isBig5 rewrites each row's text in place through ChineseConverter
                    // while drawing.
                    element.text = ChineseConverter.convert(element.text);
                }

                // An image row's top is one line above its baseline, and it is drawn at the
                // element.width by element.height that measureImage set.
                if (element.type == 1) {
                    Bitmap bitmap = null;

                    try {
                        bitmap = this.loadBitmap(element);
                        int top = (int) (baseline - this.lineHeight);
                        // In scroll mode the image may be cut by the bottom edge; the type 3 rows
                        // at the end of the page tell how many of its rows are on screen.
                        if (this.isScrollMode()) {
                            int index = this.elements.size() - 1;

                            int trailingRows = 0;
                            for (; index >= 0 && ((TextElement) this.elements.get(index)).type == 3; --index) {
                                ++trailingRows;
                            }

                            int bottom;
                            int srcBottom;
                            // Image continues on following rows: draw only the part that fits on this page
                            if (trailingRows > 0 && this.elements.get(index) == element) {
                                bottom = (int) Math.ceil(trailingRows * this.lineHeight + baseline);
                                srcBottom = (int) ((trailingRows + 1) * this.lineHeight * bitmap.getHeight()
                                        / element.height);
                            } else {
                                // Otherwise the whole bitmap is scaled into element.width by
                                // element.height.
                                bottom = top + element.height;
                                srcBottom = bitmap.getHeight();
                            }

                            Rect dst = new Rect(this.marginLeft, top, element.width + this.marginLeft, bottom);
                            canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), srcBottom), dst, null);
                        } else {
                            Rect dst = new Rect(this.marginLeft, top, element.width + this.marginLeft,
                                    element.height + top);
                            canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), dst,
                                    null);
                        }
                    } catch (Exception e) {
                        // A failed decode, including a null bitmap from loadBitmap, which fails at
                        // getHeight, is printed and the row stays empty.
                        e.printStackTrace();
                    } finally {
                        // The bitmap is recycled after each draw, so the cached reference for this
                        // url no longer yields a usable bitmap and loadBitmap decodes it again on
                        // the next draw.
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                    }
                } else if (element.type == 2) {
                    // Links are drawn unjustified in linkPaint; isDoubleTap hit-tests them from
                    // the same marginLeft and lineWidth.
                    canvas.drawText(element.text, this.marginLeft, baseline, this.linkPaint);
                } else {
                    // Page starts with the remaining rows of an image begun on the previous page
                    if (this.isScrollMode() && this.elements.get(0) == element && element.type == 3) {
                        // Counts the run of continuation rows at the top of the page, which hold
                        // the visible lower part of the image.
                        int rows = 0;

                        while (rows < this.elements.size() && ((TextElement) this.elements.get(rows)).type == 3) {
                            ++rows;
                        }

                        if (rows > 0) {
                            float visibleHeight = rows * this.lineHeight;
                            Bitmap bitmap = null;
                            float rowHeight = this.lineHeight;
                            // remainder is how far the image reaches into its last row and gap is
                            // the empty space below it in that row; the image spans rowCount rows,
                            // the upper ones off screen.
                            float remainder = element.height % this.lineHeight;

                            try {
                                float gap = rowHeight - remainder;
                                bitmap = this.loadBitmap(element);
                                int top = (int) (baseline - this.lineHeight);
                                // The destination covers the visible rows minus the gap, and
                                // srcTop keeps the matching lower share of the bitmap. With
                                // lineHeight 40, element.height 210 and 2 visible rows: remainder
                                // 10, gap 30, destination height 80 - 30 = 50, srcTop at (210 - 80
                                // + 30) / 210 = 160/210 of the bitmap height.
                                Rect dst = new Rect(this.marginLeft, top, element.width + this.marginLeft,
                                        (int) (top + visibleHeight - gap));
                                float bitmapHeight = bitmap.getHeight();
                                int srcTop = (int) ((element.height - visibleHeight + gap) * bitmapHeight
                                        / element.height);
                                canvas.drawBitmap(bitmap,
                                        new Rect(0, srcTop, bitmap.getWidth(), bitmap.getHeight()), dst, null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (bitmap != null) {
                                    bitmap.recycle();
                                }
                            }
                        }
                    }

                    // Plain text rows and continuation rows, whose text is empty, both reach this
                    // point.
                    if (element.text != null) {
                        // A row that fills the width, within lineSpacing, is justified by
                        // splitting the spare width over the gaps between its characters; shorter
                        // rows, such as a paragraph's last row, get none. With lineWidth 300,
                        // lineSpacing 10 and 10 characters measuring 291, each of the 9 gaps gets
                        // 1 pixel.
                        if (this.lineWidth <= this.textPaint.measureText(element.text) + this.lineSpacing) {
                            float spacing = (this.lineWidth - this.textPaint.measureText(element.text))
                                    / (element.text.length() - 1);
                            this.drawJustifiedLine(element.text, baseline, this.textPaint, spacing, canvas);
                        } else {
                            this.drawJustifiedLine(element.text, baseline, this.textPaint, 0.0F, canvas);
                        }
                    }
                }
            }
        }

        // In the continuous view, which draws the background and header itself, the background bitmap
        // and the overlay are both skipped.
        if (!this.isScrollMode()) {
            this.drawHint(canvas);
        }

    }

    /**
     * Loads one chapter's files, wraps them into currentLines and caches the result in lineCache
     * under the chapter index. With an id, the id is parsed as an integer, so a non-numeric id
     * throws NumberFormatException out of this method, and the files are counted from this entry's
     * file position in textSource.names.
     */
    private boolean loadChapter(int chapter) {
        LineMetrics entry = (LineMetrics) this.chapters.get(chapter);
        String chapterId = entry.chapterId;
        ArrayList sections = new ArrayList();
        if (chapterId != null && !"".equals(chapterId)) {
            int chapterNumber = Integer.valueOf(entry.chapterId);
            int firstIndex = this.textSource.names.indexOf(entry.fileName);
            int count;
            // The count is the distance to the next chapter's file when the next entry has an id,
            // names.size() - chapterNumber when it has none, and names.size() - chapterNumber + 1
            // for the last chapter. With 10 names, this file at index 3 and the next chapter's
            // file at index 6, files 3, 4 and 5 are loaded.
            if (chapter < this.chapters.size() - 1) {
                String nextId = ((LineMetrics) this.chapters.get(chapter + 1)).chapterId;
                if (nextId != null && !"".equals(nextId)) {
                    LineMetrics next = (LineMetrics) this.chapters.get(chapter + 1);
                    count = this.textSource.names.indexOf(next.fileName) - firstIndex;
                } else {
                    count = this.textSource.names.size() - chapterNumber;
                }
            } else {
                count = this.textSource.names.size() - chapterNumber + 1;
            }

            // The loop also stops at the end of names, so a count that runs past it loads only the
            // files that exist.
            for (int i = firstIndex; i < count + firstIndex && i < this.textSource.names.size(); ++i) {
                sections.add(this.textSource.loadElement((String) this.textSource.names.get(i)));
            }
        } else {
            // Without an id only this entry's file is loaded. A failure returns false.
            try {
                sections.add(this.textSource.loadElement(entry.fileName));
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        new ParagraphHelper();
        // wrap turns the loaded sections into the wrapped TextElement lines the cursors index; the
        // previously current chapter stays reachable through lineCache.
        this.currentLines = ParagraphHelper.wrap(sections);
        this.lineCache.put(chapter, this.currentLines);
        return true;
    }

    /**
     * Returns null past the end, which getLength reads as length 0 and the layout loops treat as
     * the end of the chapter.
     */
    private TextElement getLine(int index) {
        return this.currentLines.size() > index ? (TextElement) this.currentLines.get(index) : null;
    }

    /**
     * Fills newElements forward from endCursor until maxLines rows or the chapter's end and
     * returns the position after the last row; endCursor itself is left as it is, and callers
     * assign the result. With append true the rows are added to newElements as it stands, which
     * skipToEnd uses to continue a page into the next chapter.
     */
    private Cursor layoutPage(boolean append) {
        // The last page's pending clause becomes savedText before this call computes a new one.
        this.savedText = this.pendingText;
        if (!append) {
            this.newElements = new Vector();
            // A fresh page starts with the image continuation rows that scroll left in
            // pendingElements.
            int size = this.pendingElements.size();

            for (int i = 0; i < size; ++i) {
                this.newElements.add((TextElement) this.pendingElements.get(i));
            }
        }

        Cursor cursor = this.endCursor.copy();
        TextElement line = this.getLine(cursor.elementIndex);
        this.curLen = getLength(line);
        String rest = "";

        while (this.newElements.size() < this.maxLines && cursor.elementIndex < this.currentLines.size()) {
            // When the current line is used up the cursor moves to the next one. Past the last
            // line getLine returns null and the page ends short, with elementIndex equal to the
            // line count, which nextPage reads as the chapter's end.
            if (cursor.charOffset >= this.curLen) {
                ++cursor.elementIndex;
                line = this.getLine(cursor.elementIndex);
                if (line == null) {
                    break;
                }

                cursor.charOffset = 0;
                this.curLen = getLength(line);
            }

            if (line.type != 1) {
                rest = line.text.substring(cursor.charOffset);
                // An empty text line still takes one row, added as the original element.
                if (rest.length() == 0) {
                    this.newElements.add(line);
                }

                int consumed = 0;
                // breakText with measureForwards true returns how many characters fit in
                // lineWidth. Each row records its piece's end offset and start offset in the line,
                // plus the line index; nextPage and scroll take the last row's end and the first
                // row's start as cursors. A 10-character line from offset 0 in pieces of 4 gives
                // offsets 0-4, 4-8 and 8-10.
                while (rest.length() > 0) {
                    int breakText = this.textPaint.breakText(rest, true, this.lineWidth, null);
                    consumed += breakText;
                    this.newElements.add(new TextElement(line.type, rest.substring(0, breakText), line.url,
                            cursor.charOffset + consumed, cursor.elementIndex,
                            cursor.charOffset + consumed - breakText, cursor.elementIndex, this.chapterIndex));
                    rest = rest.substring(breakText);
                    if (this.newElements.size() >= this.maxLines) {
                        break;
                    }
                }

                // If the page filled mid-line, rest holds what is left and charOffset points at
                // it; otherwise charOffset equals the length and the next pass moves on.
                cursor.charOffset = line.text.length() - rest.length();
                continue;
            }

            // For an image line measureImage gives its height in rows, or 0 when the image cannot
            // be read.
            int rows = this.measureImage(line);
            // The image is placed only if all its rows fit on this page. Its position fields make
            // a row list that ends with it yield the cursor (lineIndex, 1), and one that starts
            // with it yield (paraIndex, 0).
            if (this.newElements.size() + rows <= this.maxLines) {
                line.placed = 1;
                line.lineIndex = cursor.elementIndex;
                line.paraIndex = cursor.elementIndex;
                line.lineOffset = 0;
                line.chapter = this.chapterIndex;
                // With 0 rows nothing is added, but charOffset still becomes 1, so an unreadable
                // image is passed over.
                if (rows > 0) {
                    this.newElements.add(line);
                }

                // Rows after the first are type 3 copies carrying the url, size and sample size,
                // so setContent can draw a cut image from whichever of its rows is on screen.
                for (int row = 1; row < rows; ++row) {
                    TextElement continuation = new TextElement(3, "", line.url, 1, cursor.elementIndex, 1,
                            cursor.elementIndex, this.chapterIndex);
                    continuation.sampleSize = line.sampleSize;
                    continuation.width = line.width;
                    continuation.height = line.height;
                    this.newElements.add(continuation);
                }

                // 1 is an image line's full length in getLength, so the next pass moves past the
                // image.
                cursor.charOffset = 1;
                continue;
            }

            // Image does not fit: fill the rest of the page with empty rows
            for (int size = this.newElements.size(); size < this.maxLines; ++size) {
                this.newElements.add(new TextElement(0, "", "", cursor.charOffset, cursor.elementIndex,
                        cursor.charOffset, cursor.elementIndex, this.chapterIndex));
            }
            // The loop ends before the cursor moves, so the returned end still points at the image
            // and the next page begins with it.
            break;
        }

        // rest is non-empty only when the page filled in the middle of a line, since otherwise the
        // inner loop emptied it.
        this.pendingText = rest;

        // pendingText is cut after the first full-width comma, ideographic full stop, full-width
        // colon, question mark or exclamation mark in the remainder; with none of them the whole
        // remainder is kept. For a remainder of two characters, a full-width comma and two more,
        // the pending text is its first three characters.
        for (int i = 0; i < rest.length(); ++i) {
            char ch = rest.charAt(i);
            if (ch == '\uff0c' || ch == '\u3002' || ch == '\uff1a' || ch == '\uff1f' || ch == '\uff01') {
                this.pendingText = rest.substring(0, i + 1);
                break;
            }
        }

        return cursor;
    }

    /**
     * Walks backward from startCursor, one wrapped line per pass, and returns where a page ending
     * at startCursor should start. The rows built here only serve for counting; non-scroll
     * prevPage then lays the page out forward from the returned cursor.
     */
    private Cursor layoutPrev() {
        Vector lines = new Vector();
        Cursor cursor = this.startCursor.copy();
        TextElement line = this.getLine(cursor.elementIndex);
        this.curLen = getLength(line);

        // The loop stops at the chapter start (0, 0), so the first page of a chapter may come back
        // short, and layoutPage then fills it forward.
        while (lines.size() < this.maxLines && cursor.elementIndex >= 0
                && (cursor.elementIndex != 0 || cursor.charOffset != 0)) {
            Vector block = new Vector();
            // At the start of a line the cursor steps to the end of the previous line; an image's
            // end is offset 1.
            if (cursor.charOffset <= 0 && cursor.elementIndex > 0) {
                --cursor.elementIndex;
                line = this.getLine(cursor.elementIndex);
                if (line == null) {
                    break;
                }

                this.curLen = getLength(line);
                if (line.type == 1) {
                    cursor.charOffset = 1;
                } else {
                    cursor.charOffset = this.curLen;
                }
            }

            // An image counts as one row plus rows - 1 placeholder rows, and the cursor moves to
            // its start.
            if (line.type == 1) {
                int rows = this.measureImage(line);
                if (rows > 0) {
                    block.add(line);
                }

                for (int row = 1; row < rows; ++row) {
                    block.add(new TextElement("1", ""));
                }

                cursor.charOffset = 0;
            } else {
                // The text before the cursor is wrapped from the line's start, one row per piece,
                // and the cursor drops by each piece's length until it reaches 0.
                String rest = line.text.substring(0, cursor.charOffset);
                if (rest.length() == 0) {
                    block.add(line);
                }

                int consumed = 0;
                while (rest.length() > 0) {
                    int breakText = this.textPaint.breakText(rest, true, this.lineWidth, null);
                    consumed += breakText;
                    block.add(new TextElement(line.type, rest.substring(0, breakText), line.url,
                            cursor.charOffset + consumed, cursor.elementIndex,
                            cursor.charOffset + consumed - breakText, cursor.elementIndex, this.chapterIndex));
                    rest = rest.substring(breakText);
                    cursor.charOffset -= breakText;
                }
            }

            // Each line's rows go in front of those collected so far, keeping reading order.
            lines.addAll(0, block);
        }

        // Surplus rows are dropped from the front and the cursor moves forward by each dropped
        // row's text length. With 9 rows collected, maxLines 10 and a previous line wrapped into
        // pieces of 4, 4 and 4 characters, two rows are dropped and the page starts at offset 8 of
        // that line.
        while (lines.size() > this.maxLines) {
            int offset = cursor.charOffset;
            cursor.charOffset = ((TextElement) lines.get(0)).text.length() + offset;
            lines.remove(0);
        }

        return cursor;
    }

    /**
     * Moves to the page before the current one; returns false only when a chapter it needs fails
     * to load. The snapshot comes first so resetState can undo the move.
     */
    @Override
    public final boolean prevPage() {
        this.startSnap = this.startCursor.copy();
        this.endSnap = this.endCursor.copy();
        this.savedElements = this.elements;
        this.savedChapterIndex = this.chapterIndex;
        // In scroll mode the first shown row sets the position: its chapter and start offsets
        // become startCursor, and that chapter's cached lines become current again.
        if (this.isScrollMode() && this.elements.size() > 0) {
            TextElement first = (TextElement) this.elements.get(0);
            this.chapterIndex = first.chapter;
            this.startCursor.charOffset = first.lineOffset;
            this.startCursor.elementIndex = first.paraIndex;
            if (this.lineCache.containsKey(this.chapterIndex)) {
                this.currentLines = (ArrayList) this.lineCache.get(this.chapterIndex);
            }
        }

        this.curLen = getLength(this.getLine(this.startCursor.elementIndex));
        // At a chapter's start the previous chapter is loaded and both cursors go to the end of
        // its last line, so the backward walk begins there.
        if (this.chapterIndex >= 0 && this.startCursor.elementIndex <= 0 && this.startCursor.charOffset <= 0) {
            int previous = this.chapterIndex - 1;
            if (previous >= 0) {
                if (!this.loadChapter(previous)) {
                    return false;
                }

                this.chapterIndex = previous;
                this.startCursor.elementIndex = this.currentLines.size() - 1;
                this.endCursor.elementIndex = this.startCursor.elementIndex;
                TextElement last = this.getLine(this.startCursor.elementIndex);
                this.curLen = getLength(last);
                this.startCursor.charOffset = this.curLen;
                if (last.type == 1) {
                    this.startCursor.charOffset = 1;
                }

                this.endCursor.charOffset = this.startCursor.charOffset;
            }
        }

        // Nothing precedes the first chapter's start, so the rows stay as they are and isFirstPage is
        // set.
        if (this.startCursor.elementIndex <= 0 && this.chapterIndex <= 0 && this.startCursor.charOffset == 0) {
            this.isFirstPage = true;
        } else {
            this.isFirstPage = false;
            this.elements = new Vector();
            // Scroll mode fills backward with layoutNext. While the rows fall short and the walk
            // has reached a chapter's start, the previous chapter is loaded and layoutNext(true)
            // puts its rows in front of those in tempElements.
            if (this.isScrollMode()) {
                this.startCursor = this.layoutNext(false).copy();

                // missing is recomputed after each pass; the loop stops at the first chapter or
                // once maxLines rows are collected.
                for (int missing = this.maxLines - this.tempElements.size(); missing > 0 && this.chapterIndex >= 0
                        && this.startCursor.elementIndex <= 0 && this.startCursor.charOffset <= 0;
                        missing = this.maxLines - this.tempElements.size()) {
                    int previous = this.chapterIndex - 1;
                    if (previous < 0) {
                        break;
                    }

                    if (!this.loadChapter(previous)) {
                        return false;
                    }

                    this.chapterIndex = previous;
                    this.startCursor.elementIndex = this.currentLines.size() - 1;
                    this.endCursor.elementIndex = this.startCursor.elementIndex;
                    TextElement last = this.getLine(this.startCursor.elementIndex);
                    this.curLen = getLength(last);
                    this.startCursor.charOffset = this.curLen;
                    if (last.type == 1) {
                        this.startCursor.charOffset = 1;
                    }

                    this.endCursor.charOffset = this.startCursor.charOffset;
                    this.startCursor = this.layoutNext(true).copy();
                }

                this.elements = this.tempElements;
            } else {
                // Non-scroll mode finds the start backward, then lays the page out forward from it
                // with layoutPage, which also yields the new endCursor.
                this.startCursor = this.layoutPrev().copy();
                this.endCursor = this.startCursor.copy();
                this.endCursor = this.layoutPage(false).copy();
                this.elements = this.newElements;
            }

            this.atLastPage = false;
        }

        return true;
    }

    /**
     * Moves to the page after the current one; returns false only when a chapter it needs fails to
     * load, and true otherwise.
     */
    @Override
    public final boolean nextPage() {
        this.startSnap = this.startCursor.copy();
        this.endSnap = this.endCursor.copy();
        this.savedElements = this.elements;
        this.savedChapterIndex = this.chapterIndex;
        if (this.isScrollMode()) {
            // After a jump (initialized false) the cursor the jump set is kept for this one call;
            // otherwise the last shown row's end offset and line index give the position to
            // continue from.
            if (this.initialized) {
                if (this.elements.size() > 0) {
                    TextElement last = (TextElement) this.elements.get(this.elements.size() - 1);
                    this.chapterIndex = last.chapter;
                    this.endCursor.charOffset = last.placed;
                    this.endCursor.elementIndex = last.lineIndex;
                    if (this.lineCache.containsKey(this.chapterIndex)) {
                        this.currentLines = (ArrayList) this.lineCache.get(this.chapterIndex);
                    }
                }
            } else {
                this.initialized = true;
            }
        }

        this.curLen = getLength(this.getLine(this.endCursor.elementIndex));
        // When endCursor has reached the last line's end and a next chapter exists, that chapter
        // is loaded and layout restarts at its (0, 0). A page that stopped exactly at a chapter's
        // end leaves elementIndex on the last line with charOffset equal to its length, which also
        // passes this test.
        if (this.chapterIndex < this.chapters.size() - 1
                && this.endCursor.elementIndex >= this.currentLines.size() - 1
                && this.endCursor.charOffset >= this.curLen) {
            int next = this.chapterIndex + 1;
            if (next >= 0) {
                if (!this.loadChapter(next)) {
                    return false;
                }

                this.chapterIndex = next;
                this.startCursor.elementIndex = 0;
                this.endCursor.elementIndex = 0;
                this.startCursor.charOffset = 0;
                this.endCursor.charOffset = 0;
            }
        }

        this.elements = new Vector();
        // The new page starts where the old one ended.
        this.startCursor.elementIndex = this.endCursor.elementIndex;
        this.startCursor.charOffset = this.endCursor.charOffset;
        // Scroll mode lets skipToEnd continue a short page into the following chapters; paged mode
        // stops at the chapter's end.
        if (this.isScrollMode()) {
            this.skipToEnd();
        } else {
            this.endCursor = this.layoutPage(false).copy();
        }

        this.elements = this.newElements;
        // atLastPage is set once the last chapter's lines are all consumed.
        if (this.chapterIndex >= this.chapters.size() - 1 && this.endCursor.elementIndex >= this.currentLines.size()) {
            this.atLastPage = true;
            return true;
        } else {
            this.atLastPage = false;
            return true;
        }
    }

    /**
     * Backward fill for scroll mode: like layoutPrev, but rows collect in tempElements and carry
     * their chapter and offsets counted from the line's start, so scroll and prevPage can read
     * positions from them. Returns the cursor where the collected rows begin. With append true,
     * rows already in tempElements are kept and end up after the new ones.
     */
    private Cursor layoutNext(boolean append) {
        if (!append) {
            this.tempElements = new Vector();
        }

        Cursor cursor = this.startCursor.copy();
        TextElement line = this.getLine(cursor.elementIndex);
        this.curLen = getLength(line);

        while (this.tempElements.size() < this.maxLines && cursor.elementIndex >= 0
                && (cursor.elementIndex != 0 || cursor.charOffset != 0)) {
            Vector block = new Vector();
            if (cursor.charOffset <= 0 && cursor.elementIndex > 0) {
                --cursor.elementIndex;
                line = this.getLine(cursor.elementIndex);
                if (line == null) {
                    break;
                }

                this.curLen = getLength(line);
                if (line.type == 1) {
                    cursor.charOffset = 1;
                } else {
                    cursor.charOffset = this.curLen;
                }
            }

            // The image's continuation rows are reduced by the size of leadingSpaces, the
            // continuation rows scroll found at the top of the view. With rowCount 6 and 2 such
            // rows the image gets 3 continuation rows instead of 5.
            if (line.type == 1) {
                int rows = this.measureImage(line);
                line.placed = 1;
                line.lineIndex = cursor.elementIndex;
                line.paraIndex = cursor.elementIndex;
                line.lineOffset = 0;
                line.chapter = this.chapterIndex;
                if (rows > 0) {
                    block.add(line);
                }

                for (int row = 1; row < rows - this.leadingSpaces.size(); ++row) {
                    TextElement continuation = new TextElement(3, "", line.url, 1, cursor.elementIndex, 1,
                            cursor.elementIndex, this.chapterIndex);
                    continuation.sampleSize = line.sampleSize;
                    continuation.width = line.width;
                    continuation.height = line.height;
                    block.add(continuation);
                }

                // leadingSpaces affects only the first image met and is cleared after it.
                this.leadingSpaces.clear();
                cursor.charOffset = 0;
            } else {
                String rest = line.text.substring(0, cursor.charOffset);
                if (rest.length() == 0) {
                    block.add(line);
                }

                int consumed = 0;
                while (rest.length() > 0) {
                    int breakText = this.textPaint.breakText(rest, true, this.lineWidth, null);
                    consumed += breakText;
                    block.add(new TextElement(line.type, rest.substring(0, breakText), line.url,
                            consumed, cursor.elementIndex, consumed - breakText,
                            cursor.elementIndex, this.chapterIndex));
                    rest = rest.substring(breakText);
                    cursor.charOffset -= breakText;
                }
            }

            this.tempElements.addAll(0, block);
        }

        // Surplus rows are dropped from the front as in layoutPrev, moving the cursor forward by
        // their text length.
        while (this.tempElements.size() > this.maxLines) {
            int offset = cursor.charOffset;
            cursor.charOffset = ((TextElement) this.tempElements.get(0)).text.length() + offset;
            this.tempElements.remove(0);
        }

        return cursor;
    }

    /**
     * Lays out a scroll-mode page from endCursor. While the page is short and the chapter is used
     * up, it loads the next chapter and appends that chapter's rows with layoutPage(true), so one
     * view can hold the end of one chapter and the start of the next, each row tagged with its own
     * chapter. A load failure stops the loop, leaving the rows laid out so far in newElements.
     */
    private boolean skipToEnd() {
        for (this.endCursor = this.layoutPage(false); this.newElements.size() < this.maxLines
                && this.chapterIndex < this.chapters.size() - 1
                && this.endCursor.elementIndex >= this.currentLines.size() - 1
                && this.endCursor.charOffset >= this.curLen; this.endCursor = this.layoutPage(true)) {
            // The loop test reads curLen as the last layoutPage left it, the length of the line
            // under the end cursor.
            int next = this.chapterIndex + 1;
            if (next >= 0) {
                if (!this.loadChapter(next)) {
                    return false;
                }

                this.chapterIndex = next;
                this.endCursor.elementIndex = 0;
                this.endCursor.charOffset = 0;
            }
        }

        return false;
    }

    /**
     * Restores the state saved at the start of the last prevPage or nextPage; scroll calls it when
     * from equals to. The rows come back as the same Vector object, not a copy.
     */
    @Override
    public final boolean resetState() {
        this.startCursor = this.startSnap.copy();
        this.endCursor = this.endSnap.copy();
        this.elements = this.savedElements;
        this.chapterIndex = this.savedChapterIndex;
        return true;
    }

    /**
     * Only sets the position: no chapter is loaded and no layout is done, so currentLines stays as
     * it was until a load happens.
     */
    @Override
    public final void setChapter(int chapter, int elementIndex, int charOffset) {
        this.chapterIndex = chapter;
        this.startCursor.elementIndex = elementIndex;
        this.endCursor.elementIndex = elementIndex;
        this.startCursor.charOffset = charOffset;
        this.endCursor.charOffset = charOffset;
    }

    /**
     * Returns chapter, line index and character offset of the page start, the form gotoChapter
     * takes. In scroll mode the chapter comes from the top row, since one view can span two
     * chapters, and chapterIndex is updated to it.
     */
    @Override
    public final int[] getPagePosition() {
        if (this.isScrollMode() && this.elements != null && this.elements.size() > 0) {
            this.chapterIndex = ((TextElement) this.elements.get(0)).chapter;
        }

        return new int[]{this.chapterIndex, this.startCursor.elementIndex, this.startCursor.charOffset};
    }

    @Override
    public final float getProgress() {
        if (this.chapters != null && this.chapters.size() != 0) {
            int size = this.currentLines.size();
            int lineCount = size <= 0 ? 1 : size;

            float chapterStart = (float) this.chapterIndex / this.chapters.size();
            float chapterShare = 1.0F / this.chapters.size();
            return (float) this.startCursor.elementIndex / lineCount * chapterShare + chapterStart;
        } else {
            return 0.0F;
        }
    }

    /**
     * Titles in table of contents order, so an index matches chapterIndex.
     */
    @Override
    public final String[] getChapterNames() {
        String[] titles = new String[this.chapters.size()];

        for (int i = 0; i < this.chapters.size(); ++i) {
            titles[i] = ((LineMetrics) this.chapters.get(i)).title;
        }

        return titles;
    }

    @Override
    public final String getChapterName() {
        // Empty when no book is open or the index is past the end.
        if (this.chapters == null || this.chapterIndex >= this.chapters.size()) {
            return "";
        }
        return ((LineMetrics) this.chapters.get(this.chapterIndex)).title;
    }

    /**
     * Jumps to the start of a chapter and lays out its first page; nothing changes when the
     * chapter fails to load. initialized false makes nextPage keep the (0, 0) cursor instead of
     * reading one from old rows, and the cleared lists drop rows carried from the previous view.
     * Exceptions from the layout are printed, not passed on.
     */
    @Override
    public final void setPageIndex(int chapter) {
        if (this.loadChapter(chapter)) {
            this.chapterIndex = chapter;
            this.startCursor.elementIndex = 0;
            this.endCursor.elementIndex = 0;
            this.startCursor.charOffset = 0;
            this.endCursor.charOffset = 0;
            this.initialized = false;
            this.elements.clear();
            this.leadingSpaces.clear();
            this.pendingElements.clear();

            try {
                this.nextPage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Jumps to a given position in a chapter. Unlike setPageIndex, pendingElements and
     * leadingSpaces keep their contents, so layoutPage(false) still places any carried image rows
     * first.
     */
    @Override
    public final void gotoChapter(int chapter, int elementIndex, int charOffset) {
        if (this.loadChapter(chapter)) {
            this.chapterIndex = chapter;
            this.startCursor.elementIndex = elementIndex;
            this.endCursor.elementIndex = elementIndex;
            this.startCursor.charOffset = charOffset;
            this.endCursor.charOffset = charOffset;
            this.initialized = false;

            try {
                this.nextPage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public final void setProgress(float position) {
        int chapter = (int) ((this.chapters.size() - 1) * position);
        if (this.loadChapter(chapter)) {
            this.chapterIndex = chapter;
            this.startCursor.elementIndex = (int) (((this.chapters.size() - 1) * position - chapter)
                    * this.currentLines.size());
            this.initialized = false;
            this.endCursor.elementIndex = this.startCursor.elementIndex;
            this.startCursor.charOffset = 0;
            this.endCursor.charOffset = 0;

            try {
                this.nextPage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Needs a laid-out page; Vector.get(0) throws on an empty one.
     */
    public final String getFirstLine() {
        return ((TextElement) this.elements.get(0)).text;
    }

    @Override
    public final int getPageIndex() {
        // The chapter index is what this class reports as its page index.
        return this.chapterIndex;
    }

    /**
     * Joins the page's row texts and appends this page's pending clause, then cuts the previous
     * page's pending clause from the front when the text starts with it. If the previous page
     * ended with the clause tail of a line that this page starts with, that clause was already
     * returned with the previous page and is not repeated here.
     */
    @Override
    public final String getPageText() {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < this.elements.size(); i++) {
            buffer.append(((TextElement) this.elements.get(i)).text);
        }
        // The clause carried from the previous page is cut from the front when the page starts
        // with it, and this page's own clause tail is added at the end.
        String text = buffer.append(this.pendingText).toString();
        return text.startsWith(this.savedText) ? text.substring(this.savedText.length()) : text;
    }

    @Override
    public final void setPath(String path) throws Exception {
        // A failing open is printed and rethrown, leaving chapters as it was.
        try {
            this.textSource = new TextSource(path);
            this.chapters = this.textSource.getChapters();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        // chapterIndex is 0 unless setChapter set it before, so that chapter is loaded before any
        // layout.
        this.loadChapter(this.chapterIndex);
        // The stored record for this path, when there is one, takes the book's title and author
        // and is saved again.
        BookItem book = BaseApplication.getInstance().getDataAccess().getBookByPath(path);
        if (book != null) {
            book.bookName = this.textSource.title;
            book.author = this.textSource.author;
            // Extract the cover image when no cover file exists yet
            if (!new File(book.coverPath).exists()) {
                try {
                    // The cover goes to the settings' cover directory under a name made from the
                    // current time in milliseconds.
                    book.coverPath = new StringBuilder(String.valueOf(BaseApplication.getInstance().getSettingsHelper()
                            .getCoverDir())).append(System.currentTimeMillis()).append(".jpg").toString();
                    InputStream input = this.textSource.getEntryStream(this.textSource.coverHref);
                    if (input != null) {
                        FileOutputStream output = null;
                        try {
                            File file = new File(book.coverPath);
                            output = new FileOutputStream(file);
                            // Copies in 4096-byte blocks until read returns -1.
                            byte[] buffer = new byte[4096];
                            while (true) {
                                int read = input.read(buffer);
                                if (read == -1) {
                                    output.flush();
                                    break;
                                }
                                output.write(buffer, 0, read);
                            }
                        } finally {
                            // The nested finally closes the output even when closing the input
                            // throws.
                            try {
                                input.close();
                            } finally {
                                if (output != null) {
                                    output.close();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure during extraction sets coverPath to an empty string before the
                    // record is saved.
                    e.printStackTrace();
                    book.coverPath = "";
                }
            }
            BaseApplication.getInstance().getDataAccess().saveBook(book);
        }
    }

    // Scales the image to the page and returns how many text rows it occupies
    private int measureImage(TextElement element) {
        // Returns 0 when the image stream is null or reading fails, and callers then place no rows
        // for the image.
        int rows = 0;
        try {
            int sampleSize = 1;
            InputStream input = this.textSource.getImageStream(element.url);
            if (input != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inJustDecodeBounds fills outWidth and outHeight without decoding any pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(input, null, options);
                input.close();
                // The area is the view less marginLeft on both sides and topOffset above and
                // below.
                int maxWidth = this.viewWidth - this.marginLeft - this.marginLeft;
                int maxHeight = (int) (this.viewHeight - this.topOffset - this.topOffset);
                int outWidth = options.outWidth;
                int outHeight = options.outHeight;
                int[] size = {outWidth, outHeight};
                // Images exactly maxWidth wide and no taller than the area keep their size. Others
                // are scaled up or down to fit the area, keeping their aspect ratio. In a 600x900
                // area, 1200x800 becomes 600x400 and 300x900 stays 300x900.
                if (outWidth != maxWidth || outHeight > maxHeight) {
                    if ((float) outWidth / outHeight > (float) maxWidth / maxHeight) {
                        size = new int[]{maxWidth, outHeight * maxWidth / outWidth};
                    } else {
                        size = new int[]{maxHeight * outWidth / outHeight, maxHeight};
                    }
                }
                element.width = size[0];
                element.height = size[1];
                // sampleSize doubles while the halved width is still at least maxWidth: 1200 wide
                // into 600 gives 600 (2), then 300 (4), so sampleSize 4, while any width under
                // maxWidth keeps 1. loadBitmap decodes with this value.
                while (outWidth >= maxWidth) {
                    outWidth /= 2;
                    sampleSize *= 2;
                }
                element.sampleSize = sampleSize;
                // Rows are the scaled height in whole lines plus one: height 400 or 410 with
                // lineHeight 40 both give 11. rowCount keeps the number for scroll.
                int fullRows = size[1] / (int) this.lineHeight;
                element.rowCount = fullRows + 1;
                rows = fullRows + 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rows;
    }

    /**
     * Returns the cached bitmap for the url while its reference still holds one that is not
     * recycled; otherwise decodes with the sampleSize measureImage chose and caches the result. On
     * failure the exception is printed and the result may be null or the recycled cached bitmap.
     */
    private Bitmap loadBitmap(TextElement element) {
        SoftReference reference = (SoftReference) this.bitmapCache.get(element.url);
        Bitmap bitmap;
        if (reference != null) {
            bitmap = (Bitmap) reference.get();
        } else {
            bitmap = null;
        }
        if (bitmap == null || bitmap.isRecycled()) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = element.sampleSize;
                InputStream input = this.textSource.getImageStream(element.url);
                bitmap = BitmapFactory.decodeStream(input, null, options);
                input.close();
                this.bitmapCache.put(element.url, new SoftReference<>(bitmap));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Length in cursor units: 0 for no line, 1 for an image, otherwise the text length. Cursor
     * offsets on an image line are therefore 0 before it or 1 after it.
     */
    private static int getLength(TextElement element) {
        int length = 1;
        if (element == null) {
            length = 0;
        } else if (element.type != 1) {
            length = element.text.length();
        }
        return length;
    }

    public final String getSelection() {
        return null;
    }

    /**
     * Handles a finger lift (MotionEvent.ACTION_UP, value 1) on a link row. The href, with one
     * leading "../" removed, is matched against the chapters' file names and the first match is
     * opened through activity.setReadMode. Returns true only when a chapter was found.
     */
    @Override
    public final boolean isDoubleTap(MotionEvent event) {
        boolean handled = false;
        if (event.getAction() == 1) {
            // The row comes from the y position: with topOffset 20 and lineHeight 40, y = 125
            // gives row 2.
            int row = (int) ((event.getY() - this.topOffset) / this.lineHeight);
            if (row < this.elements.size()) {
                TextElement element = (TextElement) this.elements.get(row);
                if (element != null && element.url != null && element.type == 2) {
                    float[] widths = new float[1];
                    // A hit needs x between marginLeft and the end of the link text, whose width
                    // breakText writes into widths.
                    this.textPaint.breakText(element.text, true, this.lineWidth, widths);
                    if (event.getX() > this.marginLeft) {
                        float x = event.getX();
                        float left = this.marginLeft;
                        if (x < widths[0] + left) {
                            String href = element.url;
                            String target = href.startsWith("../") ? href.substring(3) : href;

                            int index = 0;
                            while (true) {
                                if (index >= this.chapters.size()) {
                                    index = -1;
                                    break;
                                }

                                if (((LineMetrics) this.chapters.get(index)).fileName.equals(target)) {
                                    break;
                                }

                                ++index;
                            }

                            if (index >= 0) {
                                this.activity.setReadMode(index);
                                handled = true;
                            }
                            return handled;
                        }
                    }
                }
            }
        }

        return handled;
    }

    /**
     * Rebuilds elements for a scroll-mode view from savedElements, the rows before the last page
     * change, and elements, the rows after it, putting one page's tail before the other's head by
     * the direction from versus to. Returns the view's offset within a row, the float remainder of
     * -from or -to by lineHeight. When from equals to, the last page change is undone through
     * resetState and 0 is returned.
     */
    @Override
    public final float scroll(float from, float to) {
        int firstRow = 0;
        int lastRow = 0;
        Vector visible = new Vector();
        float offset;
        // from < to: rows of savedElements from firstRow on come first, then rows 0 to lastRow of
        // elements.
        if (from < to) {
            // firstRow counts the whole saved rows hidden above the view and lastRow the new rows
            // that fit in the space below; a space that is an exact multiple of lineHeight loses
            // one row. With topOffset 20, lineHeight 40 and from -150: hidden 130, firstRow 3,
            // offset 150 % 40 = 30.
            float hidden = -from - this.topOffset;
            if (hidden > 0.0F) {
                firstRow = (int) (hidden / this.lineHeight);
            }

            offset = -from % this.lineHeight;
            float space = this.viewHeight - to - this.topOffset;
            if (space >= 0.0F) {
                lastRow = (int) (space / this.lineHeight);
                if (space % this.lineHeight == 0.0F) {
                    --lastRow;
                }
            }

            if (lastRow > this.elements.size() - 1) {
                lastRow = this.elements.size() - 1;
            }

            for (int i = firstRow < 0 ? 0 : firstRow; i < this.savedElements.size(); ++i) {
                visible.add((TextElement) this.savedElements.get(i));
            }

            // The total is capped at maxLines: with 17 saved rows, maxLines 20 and lastRow 6,
            // lastRow becomes 2 and rows 0 to 2 of the new page are added.
            if (visible.size() + lastRow >= this.maxLines) {
                lastRow = this.maxLines - visible.size() - 1;
            }

            for (int i = 0; i <= lastRow; ++i) {
                visible.add((TextElement) this.elements.get(i));
            }

            // If the view is still short, further rows of the new page follow, up to maxLines or
            // its end.
            if (visible.size() < this.maxLines) {
                int missing = this.maxLines - visible.size();

                for (int i = lastRow + 1; i < lastRow + 1 + missing && i < this.elements.size(); ++i) {
                    visible.add((TextElement) this.elements.get(i));
                }
            }

            this.elements = visible;
        } else if (from > to) {
            // from > to mirrors this: rows of elements from firstRow on, then rows 0 to lastRow of
            // savedElements, with no fill step afterwards.
            float hidden = -to - this.topOffset;
            if (hidden > 0.0F) {
                firstRow = (int) (hidden / this.lineHeight);
            }

            offset = -to % this.lineHeight;
            float space = this.viewHeight - from - this.topOffset;
            if (space > 0.0F) {
                lastRow = (int) (space / this.lineHeight);
                if (space % this.lineHeight == 0.0F) {
                    --lastRow;
                }
            }

            if (lastRow > this.savedElements.size() - 1) {
                lastRow = this.savedElements.size() - 1;
            }

            for (; firstRow < this.elements.size(); ++firstRow) {
                visible.add((TextElement) this.elements.get(firstRow));
            }

            if (visible.size() + lastRow >= this.maxLines) {
                lastRow = this.maxLines - visible.size() - 1;
            }

            for (int i = 0; i <= lastRow; ++i) {
                visible.add((TextElement) this.savedElements.get(i));
            }

            this.elements = visible;
        } else {
            this.resetState();
            offset = 0.0F;
        }

        // The cursors follow the new first and last rows: the first row's start offset and the
        // last row's end offset.
        if (visible.size() > 0) {
            this.startCursor.charOffset = ((TextElement) visible.get(0)).lineOffset;
            this.startCursor.elementIndex = ((TextElement) visible.get(0)).paraIndex;
            this.endCursor.charOffset = ((TextElement) visible.get(visible.size() - 1)).placed;
            this.endCursor.elementIndex = ((TextElement) visible.get(visible.size() - 1)).lineIndex;
        }

        // pendingElements and leadingSpaces are rebuilt from the new rows for the next layout.
        this.pendingElements.clear();
        this.leadingSpaces.clear();
        int trailingRows = 0;

        // Remember the image rows cut off at the bottom so the next page can continue them
        for (int index = this.elements.size() - 1; index >= 0; --index) {
            if (((TextElement) this.elements.get(index)).type == 3) {
                ++trailingRows;
                continue;
            }

            if (((TextElement) this.elements.get(index)).type == 1) {
                // remaining counts the image's rows minus those continuation rows on screen: with
                // rowCount 6 and 2 continuation rows at the bottom, remaining is 4, and 3 rows are
                // queued because the image row and 2 continuations are already shown.
                int remaining = ((TextElement) this.elements.get(index)).rowCount - trailingRows;

                for (int row = 1; row < remaining; ++row) {
                    Vector pending = this.pendingElements;
                    TextElement image = (TextElement) this.elements.get(index);
                    TextElement continuation = new TextElement(3, "", image.url, image.placed, image.lineIndex,
                            image.placed, image.lineIndex, image.chapter);
                    continuation.sampleSize = image.sampleSize;
                    continuation.width = image.width;
                    continuation.height = image.height;
                    pending.add(continuation);
                }
            }
            // Only the last non-continuation row is checked; a text row there means no image rows
            // are carried.
            break;
        }

        // Continuation rows at the top are collected for layoutNext.
        for (int index = 0; index < this.elements.size() && ((TextElement) this.elements.get(index)).type == 3; ++index) {
            this.leadingSpaces.add((TextElement) this.elements.get(index));
        }

        return offset;
    }

    @Override
    public final void release() {
    }
}
