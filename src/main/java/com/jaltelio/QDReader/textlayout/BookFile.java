/*
 * Pages through a book held as UTF-16 bytes in blocks, which the position arithmetic treats as
 * 32768 bytes each, and draws one page of wrapped lines on a Canvas. A position is a ContentIndex
 * of block index and byte offset. readIndex marks where the shown page starts and endIndex where
 * the next forward layout begins. readLineForward and readLineBackward pull one raw paragraph
 * across block borders, and layoutForward and layoutBackward wrap paragraphs into at most maxLines
 * lines. nextPage, prevPage and the jump methods move the two indices through them, while backup
 * fields keep the previous page for resetState and scroll. setPath must run first, since it builds
 * the chapterContent that layout reads.
 */
package com.jaltelio.QDReader.textlayout;

import android.graphics.Canvas;
import android.graphics.PorterDuff;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.textlayout.content.ChapterContent;
import com.jaltelio.QDReader.textlayout.content.ChapterLine;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Vector;
import java.util.zip.DataFormatException;

public final class BookFile extends ChapterPageBase
{
    /**
     * Bytes of block currentChapter, reloaded by the line readers whenever a position points at
     * another block; nextPage and layoutBackward compare offsets against its length, so it
     * reflects the last block read.
     */
    private byte[] contentBytes;
    private ChapterContent chapterContent;
    private int currentChapter;
    /**
     * Where the next forward layout starts; after a layout it is the position just past the last
     * byte the page consumed.
     */
    private ContentIndex endIndex;
    /**
     * Lines built by the latest layoutForward call; callers copy the reference into pageLines.
     */
    private Vector tempLines;
    private int totalLength;
    /**
     * Start of the page on screen, and the anchor layoutBackward reads back from.
     */
    private ContentIndex readIndex;
    /**
     * Lines now drawn, matched to linePositions by index.
     */
    private Vector pageLines;
    /**
     * Page state saved by prevPage and nextPage before they move; these fields take the same
     * objects by reference, and resetState and scroll read them back.
     */
    ContentIndex backupReadIndex;
    ContentIndex backupEndIndex;
    private Vector backupPageLines;
    /**
     * Carry text from the previous layout's split paragraph; getPageText drops this many leading
     * characters.
     */
    private String currentLine;
    /**
     * Head of the text that did not fit on the page, cut after the first full-width comma, period,
     * colon, question or exclamation mark when one occurs.
     */
    private String remainingLine;
    /**
     * One two-element ContentIndex array per line in pageLines, holding that line's start and end
     * position.
     */
    private Vector linePositions;
    private Vector backupLinePositions;

    /**
     * Every position starts at block 0, offset 0, and both carry strings start empty so
     * getPageText's substring call has a valid length before any layout.
     */
    public BookFile(int x, int y, int width, int height, int paddingX, BookItem bookItem, TextReadActivity readActivity)
    {
        super(x, y, width, height, paddingX, bookItem, readActivity);
        chapterContent = null;
        readIndex = new ContentIndex(this, 0, 0);
        endIndex = new ContentIndex(this, 0, 0);
        currentChapter = 0;
        pageLines = new Vector();
        tempLines = new Vector();
        backupReadIndex = new ContentIndex(this, 0, 0);
        backupEndIndex = new ContentIndex(this, 0, 0);
        backupPageLines = new Vector();
        currentLine = "";
        remainingLine = "";
        linePositions = new Vector();
        backupLinePositions = new Vector();
    }

    @Override
    public final void setPath(String content)
        throws DataFormatException
    {
        // Builds the block store from content, then loads the block readIndex points at so
        // contentBytes and currentChapter agree before the first read.
        chapterContent = new ChapterContent(content);
        totalLength = chapterContent.getLength(activity);
        currentChapter = readIndex.chapterIndex;
        contentBytes = chapterContent.getChapterBytes(readIndex.chapterIndex);
    }

    /**
     * Finds the paragraph that ends at position and moves position back to its first byte. The
     * scan starts two bytes before the end, then walks back one byte at a time; on reaching a
     * block's start it saves the bytes seen so far and continues from the end of the previous
     * block. The result is the paragraph in reading order, ending with the bytes of its own break.
     */
    private byte[] readLineBackward(ContentIndex position)
        throws DataFormatException
    {
        if (currentChapter != position.chapterIndex)
        {
            contentBytes = chapterContent.getChapterBytes(position.chapterIndex);
            currentChapter = position.chapterIndex;
        }
        int endIndex = position.offset;
        position.offset = position.offset - 2;
        ArrayList chunks = new ArrayList();
        do
        {
            // Reaching offset 0 ends the scan in place, so the paragraph begins at the block
            // start.
            if (position.offset <= 0)
            {
                break;
            }
            // a line ends at a UTF-16 line feed or paragraph separator
            if ((contentBytes[position.offset] == 0 && contentBytes[position.offset + 1] == 10 || (new BigInteger(new byte [] {
    contentBytes[position.offset], contentBytes[position.offset + 1]
}
)).shortValue() == 8233) && (position.offset != endIndex - 2 || !chunks.isEmpty()))
            {
                // The break found closes the earlier paragraph, so the result starts two bytes
                // after it. A break at the very first pair checked, before any block has been
                // crossed, is this paragraph's own ending and is passed over.
                position.offset = position.offset + 2;
                break;
            }
            position.offset = position.offset - 1;
            // Crossing below the block start: the bytes from here to endIndex become one piece,
            // and scanning resumes at the last pair of the previous block with endIndex set to
            // that block's full length.
            if (position.offset <= 0)
            {
                int length1 = endIndex - position.offset;
                byte charBytes[] = new byte[length1];
                for (int i = 0; i < length1; i++)
                {
                    charBytes[i] = contentBytes[position.offset + i];
                }

                chunks.add(charBytes);
                position.chapterIndex = position.chapterIndex - 1;
                contentBytes = chapterContent.getChapterBytes(position.chapterIndex);
                currentChapter = position.chapterIndex;
                position.offset = contentBytes.length - 2;
                endIndex = contentBytes.length;
            }
        } while (true);
        // Clamping keeps the final copy inside the array when the scan stopped at or below zero.
        if (position.offset < 0)
        {
            position.offset = 0;
        }
        if (endIndex < 0)
        {
            endIndex = 0;
        }
        if (position.chapterIndex < 0)
        {
            position.chapterIndex = 0;
        }
        int length = endIndex - position.offset;
        byte charBytes[] = new byte[length];
        for (int i = 0; i < length; i++)
        {
            charBytes[i] = contentBytes[position.offset + i];
        }

        chunks.add(charBytes);
        for (int i = 0; i < chunks.size(); i++)
        {
            chunks.get(i);
        }

        // Pieces were gathered back to front, so joining from the list's end restores reading
        // order: a piece from block 3 added first and one from block 2 added next come out as
        // block 2 bytes, then block 3 bytes.
        ArrayList finalLine = new ArrayList();
        for (int i = chunks.size() - 1; i >= 0; i--)
        {
            byte chunk[] = (byte[])chunks.get(i);
            for (int j = 0; j < chunk.length; j++)
            {
                finalLine.add(Byte.valueOf(chunk[j]));
            }

        }

        byte finalChars[] = new byte[finalLine.size()];
        for (int i = 0; i < finalChars.length; i++)
        {
            finalChars[i] = ((Byte)finalLine.get(i)).byteValue();
        }

        return finalChars;
    }

    /**
     * Reads one paragraph starting at position, two bytes per step, and leaves position just past
     * its break. A paragraph that runs off a block's end continues at offset 0 of the next block,
     * each block's share being a separate piece joined in order. In the last block the read ends
     * at the block end, and a position already there yields an empty array.
     */
    private byte[] readLineForward(ContentIndex position)
        throws DataFormatException
    {
        if (currentChapter != position.chapterIndex)
        {
            contentBytes = chapterContent.getChapterBytes(position.chapterIndex);
            currentChapter = position.chapterIndex;
        }
        int startIndex = position.offset;
        ArrayList chunks = new ArrayList();
        do
        {
            if (position.offset >= contentBytes.length - 1)
            {
                break;
            }
            // Each step consumes one UTF-16 code unit, read big-endian by the check below; the
            // break pair stays in the returned bytes.
            byte b1 = contentBytes[position.offset++];
            byte b2 = contentBytes[position.offset++];
            if ((new BigInteger(new byte[] {
    b1, b2
}
)).shortValue() == 8233 || b1 == 0 && b2 == 10)
            {
                int length = position.offset - startIndex;
                byte charBytes[] = new byte[length];
                for (int i = 0; i < length; i++)
                {
                    charBytes[i] = contentBytes[startIndex + i];
                }

                chunks.add(charBytes);
                break;
            }
            // The block ran out mid-paragraph: keep its share and move to the next block if one
            // exists; otherwise the check at the loop's top ends the read.
            if (position.offset >= contentBytes.length - 1)
            {
                int length2 = position.offset - startIndex;
                byte charBytes[] = new byte[length2];
                for (int i = 0; i < length2; i++)
                {
                    charBytes[i] = contentBytes[startIndex + i];
                }

                chunks.add(charBytes);
                if (position.chapterIndex + 1 < chapterContent.chapterLines.size())
                {
                    position.chapterIndex = position.chapterIndex + 1;
                    contentBytes = chapterContent.getChapterBytes(position.chapterIndex);
                    currentChapter = position.chapterIndex;
                    position.offset = 0;
                    startIndex = 0;
                }
            }
        } while (true);
        for (int i = 0; i < chunks.size(); i++)
        {
            chunks.get(i);
        }

        ArrayList finalLine = new ArrayList();
        for (int i = 0; i < chunks.size(); i++)
        {
            byte chunk[] = (byte[])chunks.get(i);
            for (int j = 0; j < chunk.length; j++)
            {
                finalLine.add(Byte.valueOf(chunk[j]));
            }

        }

        byte finalChars[] = new byte[finalLine.size()];
        for (int i = 0; i < finalChars.length; i++)
        {
            finalChars[i] = ((Byte)finalLine.get(i)).byteValue();
        }

        return finalChars;
    }

    /**
     * Fills tempLines with up to maxLines wrapped lines starting at endIndex, and returns where
     * the following page should start. Each paragraph is decoded, its break removed, and cut to
     * lineWidth; each cut line gets a start and end ContentIndex in linePositions. When the page
     * fills mid-paragraph, the returned position is rewound to the first unused character and the
     * unused text goes to remainingLine.
     */
    private ContentIndex layoutForward()
        throws UnsupportedEncodingException, DataFormatException
    {
        // The previous layout's carry text becomes currentLine, so getPageText can skip what the
        // earlier page already covered.
        currentLine = remainingLine;
        tempLines = new Vector();
        ContentIndex readPos = endIndex.copy();
        linePositions = new Vector();
        String line = "";
        // Stops once the page is full or the read position has left the last block.
        while (tempLines.size() < maxLines && readPos.chapterIndex < chapterContent.chapterLines.size())
        {
            byte bs[] = readLineForward(readPos);
            try
            {
                line = new String(bs, "unicode");
            }
            catch (UnsupportedEncodingException unsupportedencodingexception)
            {
                unsupportedencodingexception.printStackTrace();
            }
            // byte length of the removed line break
            int i;
            // i records how many bytes the removed break took, so the rewind below can step back
            // over it: a \r\n pair is four bytes, a lone \n or U+2029 two.
            if (line.indexOf("\r\n") != -1)
            {
                line = line.replaceAll("\r\n", "");
                i = 4;
            } else
            if (line.indexOf("\n") != -1)
            {
                line = line.replaceAll("\n", "");
                i = 2;
            } else
            {
                i = 0;
            }
            if (line.indexOf("\u2029") != -1)
            {
                i = 2;
                line = line.replace("\u2029", "");
            }
            // A blank paragraph still takes one display line, spanning its raw bytes.
            if (line.length() == 0)
            {
                tempLines.add(line);
                ContentIndex position1[] = {
                    new ContentIndex(this, readPos.chapterIndex, readPos.offset - bs.length), new ContentIndex(this, readPos.chapterIndex, readPos.offset)
                };
                linePositions.add(position1);
            }
            // j is the byte offset where the current line starts: the read position, now past the
            // paragraph, less the paragraph's byte length.
            int j = readPos.offset - bs.length;
            while (line.length() > 0)
            {
                // breakText returns how many characters, measured forward, fit in lineWidth.
                int k = textPaint.breakText(line, true, lineWidth, null);
                // keep up to two following punctuation marks on the same line
                for (int l = 0; l < 2 && k < line.length()
                        && "\u3002.\uFF0C,\u201D\"\uFF1F?\uFF01!\uFF1A:\u3001\uFF1B;}\u3011\uFF09)\u300B>\u2026\u2014".contains(line.substring(k, k + 1)); k++, l++)
                {
                }
                // less the 2-byte byte order mark
                int length = line.substring(0, k).getBytes("unicode").length - 2;
                // Worked: a 10-character piece encodes to 22 bytes with the mark, so length is 20
                // and j moves from, say, 100 to 120 for the next piece.
                ContentIndex position2[] = {
                    new ContentIndex(this, readPos.chapterIndex, j), new ContentIndex(this, readPos.chapterIndex, j + length)
                };
                linePositions.add(position2);
                j += length;
                tempLines.add(line.substring(0, k));
                line = line.substring(k);
                // A full page stops wrapping mid-paragraph and leaves the rest in line.
                if (tempLines.size() >= maxLines)
                {
                    break;
                }
            }
            // a finished paragraph's last line ends after its line break
            if (line.length() == 0 && linePositions.size() > 0)
            {
                ((ContentIndex[])linePositions.lastElement())[1] = readPos.copy();
            }

            // Text is left only when the page filled. The read position sits after the whole
            // paragraph and its break, so stepping back by the break bytes plus the leftover bytes
            // lands on the first character not shown: offset 100, a 2-byte break and 3 characters
            // left give k = 8 and offset 92.
            if (line.length() != 0)
            {
                try
                {
                    // the "unicode" encoding prepends a 2-byte byte order mark
                    int k = i + (line.getBytes("unicode").length - 2);
                    // When the rewind passes the block start, the position moves into the previous
                    // block, measured back from 32768: offset 4 with k = 10 gives offset 32762
                    // there.
                    if (readPos.offset - k < 0)
                    {
                        readPos.chapterIndex = readPos.chapterIndex - 1;
                        readPos.offset = 32768 + readPos.offset - k;
                        // continue skips the subtraction below, and the outer loop then ends
                        // because the page is full.
                        continue;
                    }
                    readPos.offset = readPos.offset - k;
                }
                catch (UnsupportedEncodingException unsupportedencodingexception1)
                {
                    unsupportedencodingexception1.printStackTrace();
                }
            }
        }

        // Keeps the leftover text, trimmed after its first full-width clause mark; with no
        // leftover it becomes empty.
        remainingLine = line;
        for (int i1 = 0; i1 < line.length(); i1++)
        {
            char c = line.charAt(i1);
            if (c == '\uFF0C' || c == '\u3002' || c == '\uFF1A' || c == '\uFF1F' || c == '\uFF01')
            {
                i1++;
                remainingLine = line.substring(0, i1);
                break;
            }
        }
        return readPos;
    }

    /**
     * Finds where a page ending at readIndex should start. It reads whole paragraphs backward,
     * wraps each with the same rules as layoutForward and puts its lines in front of those already
     * gathered. Once the line count reaches maxLines, the returned position is the earliest
     * paragraph start moved forward past the surplus top lines.
     */
    private ContentIndex layoutBackward()
        throws DataFormatException
    {
        Vector lines = new Vector();
        String strLine = "";
        ContentIndex readPos = readIndex.copy();
        do
        {
            if (lines.size() >= maxLines || readPos.chapterIndex < 0 || readPos.offset < 0)
            {
                break;
            }
            Vector blist = new Vector();
            byte bs[] = readLineBackward(readPos);
            try
            {
                strLine = new String(bs, "unicode");
            }
            catch (UnsupportedEncodingException unsupportedencodingexception)
            {
                unsupportedencodingexception.printStackTrace();
            }
            // Line positions are not recorded here; prevPage rebuilds them with layoutForward from
            // the returned start.
            strLine = strLine.replaceAll("\r\n", "").replaceAll("\n", "").replaceAll("\u2029", "");
            if (strLine.length() == 0)
            {
                blist.add(strLine);
            }
            int i;
            for (; strLine.length() > 0; strLine = strLine.substring(i))
            {
                i = textPaint.breakText(strLine, true, lineWidth, null);
                for (int j = 0; j < 2 && i < strLine.length()
                        && "\u3002.\uFF0C,\u201D\"\uFF1F?\uFF01!\uFF1A:\u3001\uFF1B;}\u3011\uFF09)\u300B>\u2026\u2014".contains(strLine.substring(i, i + 1)); i++, j++)
                {
                }
                blist.add(strLine.substring(0, i));
            }

            // Each paragraph's lines go in front, so lines stays in reading order.
            lines.addAll(0, blist);
        } while (true);
        // Each dropped top line moves the start forward by its UTF-16 byte length, less the 2-byte
        // mark.
        do
        {
            if (lines.size() <= maxLines)
            {
                break;
            }
            try
            {
                int i = (readPos.offset + ((String)lines.get(0)).getBytes("unicode").length) - 2;
                // Passing the end of the loaded block carries into the next block: with a
                // 32768-byte block, offset 32760 plus a 20-byte line gives 32780, which becomes
                // offset 12 of the next block.
                if (i >= contentBytes.length)
                {
                    readPos.chapterIndex = readPos.chapterIndex + 1;
                    readPos.offset = i - 32768;
                } else
                {
                    readPos.offset = i;
                }
                lines.remove(0);
            }
            catch (UnsupportedEncodingException unsupportedencodingexception1)
            {
                unsupportedencodingexception1.printStackTrace();
            }
        } while (true);
        return readPos;
    }

    /**
     * Saves the current page and, unless already at the start, lays out the page that ends where
     * this one began: layoutBackward finds its start and layoutForward rebuilds its lines and
     * positions from there. Returns true either way.
     */
    @Override
    public final boolean prevPage()
        throws UnsupportedEncodingException, DataFormatException
    {
        // The backups take the same ContentIndex objects, so the clamps below also change
        // backupReadIndex.
        backupReadIndex = readIndex;
        backupEndIndex = endIndex;
        backupPageLines = pageLines;
        backupLinePositions = linePositions;
        if (readIndex.chapterIndex <= 0)
        {
            readIndex.chapterIndex = 0;
        }
        if (readIndex.offset <= 0)
        {
            readIndex.offset = 0;
        }
        // At the book's start only isFirstPage changes; lines and positions stay as they were.
        if (readIndex.chapterIndex == 0 && readIndex.offset == 0)
        {
            isFirstPage = true;
        } else
        {
            isFirstPage = false;
            pageLines = new Vector();
            readIndex = layoutBackward();
            // endIndex must hold the new start because layoutForward begins reading there.
            endIndex = readIndex.copy();
            endIndex = layoutForward();
            pageLines = tempLines;
            atLastPage = false;
        }
        return true;
    }

    /**
     * The next page begins where the current one ended. The old page is kept for resetState
     * and scroll.
     */
    @Override
    public final boolean nextPage()
        throws UnsupportedEncodingException, DataFormatException
    {
        backupReadIndex = readIndex;
        backupEndIndex = endIndex;
        backupPageLines = pageLines;
        backupLinePositions = linePositions;
        pageLines = new Vector();
        readIndex = endIndex.copy();
        isFirstPage = readIndex.chapterIndex == 0 && readIndex.offset == 0;
        endIndex = layoutForward();
        pageLines = tempLines;
        // The last page is flagged when the layout ended in or past the last block and at or past
        // the end of the bytes last loaded.
        if (endIndex.chapterIndex >= chapterContent.chapterLines.size() - 1 && endIndex.offset >= contentBytes.length)
        {
            atLastPage = true;
        } else
        {
            atLastPage = false;
        }
        return true;
    }

    /**
     * Turns the global byte start of chapter chapterIndex into a block and offset, then lays out
     * the page there. Position 70000 counts up to 98304 over three blocks, then steps one back:
     * block 2, offset 70000 - 65536 = 4464. Position 0 stays at block 0, offset 0, and 32768 gives
     * offset 32768 of block 0.
     */
    @Override
    public final void setPageIndex(int chapterIndex)
    {
        int readLength = 0;
        int chapter = 0;
        int relativePos = chapterContent.positions[chapterIndex];
        for (; relativePos > readLength; chapter++)
        {
            readLength += 32768;
        }

        if (readLength == 0)
        {
            relativePos -= readLength;
        } else
        {
            readLength -= 32768;
            relativePos -= readLength;
            chapter--;
        }
        ContentIndex targetIndex = new ContentIndex(this, chapter, relativePos);
        readIndex = targetIndex.copy();
        endIndex = targetIndex.copy();
        // With no carry text after a jump, layoutForward sets currentLine empty and getPageText
        // returns the page from its first character.
        remainingLine = "";
        try
        {
            nextPage();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Draws pageLines on canvas, first laying out a page from endIndex if none is held.
     */
    @Override
    public final void setContent(Canvas canvas)
    {
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        if (pageLines.size() == 0)
        {
            try
            {
                endIndex = layoutForward();
                pageLines = tempLines;
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
        }
        if (pageLines.size() > 0)
        {
            if (backgroundBitmap == null)
            {
                canvas.drawColor(backgroundColor);
            } else
            if (!backgroundBitmap.isRecycled() && !isScrollMode())
            {
                canvas.drawBitmap(backgroundBitmap, 0.0F, 0.0F, null);
            }
            float currentY = topOffset;
            for (String line : (Vector<String>) pageLines)
            {
                // Each line's baseline sits one lineHeight below the last, starting from
                // topOffset.
                currentY += lineHeight;
                if (isBig5)
                {
                    line = ChineseConverter.convert(line);
                }
                // A line within one lineHeight of full width is stretched, its shortfall split
                // evenly across the gaps between characters: lineWidth 600, text width 580 and 21
                // characters give 20 / 20 = 1 pixel per gap. Shorter lines, such as a paragraph's
                // last, get no extra spacing.
                if (lineWidth <= textPaint.measureText(line) + lineHeight)
                {
                    float space = (lineWidth - textPaint.measureText(line)) / (line.length() - 1);
                    drawJustifiedLine(line, currentY, textPaint, space, canvas);
                } else
                {
                    drawJustifiedLine(line, currentY, textPaint, 0.0F, canvas);
                }
            }

        }
        if (!isScrollMode())
        {
            drawHint(canvas);
        }
    }

    /**
     * Moves the start to block chapter and byte offset paragraph without laying out; endIndex is
     * set equal so the next forward layout begins there.
     */
    @Override
    public final void setChapter(int chapter, int paragraph, int offset)
    {
        readIndex.chapterIndex = chapter;
        readIndex.offset = paragraph;
        isFirstPage = chapter == 0 && paragraph == 0;
        endIndex = readIndex.copy();
        remainingLine = "";
    }

    @Override
    public final int[] getPagePosition()
    {
        // The page start as {block, byte offset}.
        return (new int[] {
            readIndex.chapterIndex, readIndex.offset
        });
    }

    @Override
    public final String[] getChapterNames()
    {
        // Returns an empty array when no content or titles are loaded.
        if (chapterContent == null || chapterContent.chapterTitles == null)
        {
            return new String[0];
        }
        String chapters[] = new String[chapterContent.chapterTitles.size()];
        for (int i = 0; i < chapterContent.chapterTitles.size(); i++)
        {
            chapters[i] = (String)chapterContent.chapterTitles.get(i);
        }

        return chapters;
    }

    @Override
    public final void release()
    {
    }

    @Override
    public final float getProgress()
    {
        // Fraction of the content before the page end: block 2, offset 4464 gives 70000 bytes,
        // divided by the total length.
        if (endIndex == null || chapterContent == null)
        {
            return 0.0F;
        } else
        {
            // content is addressed in blocks of 32768 bytes
            return (float)((endIndex.offset + endIndex.chapterIndex * 32768 * 1.0D) / chapterContent.totalLength);
        }
    }

    @Override
    public final void gotoChapter(int chapter, int paragraph, int offset)
    {
        // Jumps to block chapter, byte offset paragraph and lays out a page there; nextPage starts
        // from endIndex, which is why both indices are set. Layout errors are printed, not thrown.
        ContentIndex targetIndex = new ContentIndex(this, chapter, paragraph);
        readIndex = targetIndex.copy();
        endIndex = targetIndex.copy();
        remainingLine = "";
        try
        {
            nextPage();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public final String getFirstLine()
    {
        // Throws when pageLines is empty, since Vector.get(0) has no element to return.
        return (String)pageLines.get(0);
    }

    @Override
    public final int getPageIndex()
    {
        // Finds the chapter the page start falls in by scanning chapter start positions in order.
        // With starts {0, 5000, 70000}, position 6000 first falls below 70000 at index 2, giving
        // chapter 1, and 80000 reaches the last entry, giving 2. A position before the first start
        // gives -1.
        if (chapterContent == null || chapterContent.positions == null)
        {
            return 0;
        }
        int globalPos = readIndex.chapterIndex * 32768 + readIndex.offset;
        for (int i = 0; i < chapterContent.positions.length; i++)
        {
            if (globalPos < chapterContent.positions[i])
            {
                return i - 1;
            }
            if (i == chapterContent.positions.length - 1 && globalPos >= chapterContent.positions[i])
            {
                return i;
            }
        }

        return 0;
    }

    @Override
    public final void setProgress(float percent)
    {
        // Uses the same fraction for the block and for the offset within it: 10 blocks at 0.35
        // give block 3, and a 1003-byte block gives 351, rounded down to 350 to stay on a UTF-16
        // code unit. Values of 1 and above are ignored.
        if (percent < 1.0F)
        {
            int chapterIndex = (int)(chapterContent.chapterLines.size() * percent);
            int offset = (int)(((ChapterLine)chapterContent.chapterLines.get(chapterIndex)).getLength() * percent);
            if (offset % 2 == 1)
            {
                offset--;
            }
            gotoChapter(chapterIndex, offset, 0);
        }
    }

    @Override
    public final String getPageText()
    {
        // Joins the page lines with the overflow head in remainingLine, then drops the first
        // currentLine.length() characters, the part the previous page's text already ended with.
        StringBuffer textContent = new StringBuffer();
        for (int i = 0; i < pageLines.size(); i++)
        {
            textContent.append((String)pageLines.get(i));
        }

        textContent.append(remainingLine);
        String finalText = textContent.substring(currentLine.length());
        return finalText;
    }

    @Override
    public final String getChapterName()
    {
        // Returns null when getPageIndex gives -1 or an index past the titles.
        int i = getPageIndex();
        if (i >= 0 && i < chapterContent.chapterTitles.size())
        {
            return (String)chapterContent.chapterTitles.get(i);
        } else
        {
            return null;
        }
    }

    @Override
    public final boolean resetState()
    {
        // Restores the page saved by the last prevPage or nextPage and reports false.
        readIndex = backupReadIndex;
        endIndex = backupEndIndex;
        pageLines = backupPageLines;
        linePositions = backupLinePositions;
        return false;
    }

    /**
     * Builds a window from the saved page and the current page for continuous scrolling. Pixel
     * distances are divided by lineHeight to get line counts. The return value is the leftover
     * pixel offset within one line.
     */
    public final float scroll(float maxScrollUp, float scrolledHeight)
    {
        Vector targetPosition = new Vector();
        Vector newPageLines = new Vector();
        float newScrolledDistance;
        // First case: the window is the tail of the saved page followed by the head of the current
        // page. startIndex counts saved lines scrolled past the top, and pageEndLine the last
        // current-page line reaching into view: maxScrollUp -130, topOffset 10 and lineHeight 50
        // give topDistance 120 and startIndex 2.
        if (maxScrollUp < scrolledHeight)
        {
            float topDistance = -maxScrollUp - topOffset;
            int startIndex;
            if (topDistance > 0.0F)
            {
                startIndex = (int)(topDistance / lineHeight);
            } else
            {
                startIndex = 0;
            }
            // For example, a maxScrollUp of -130 with a lineHeight of 50 leaves 30.
            newScrolledDistance = -maxScrollUp % lineHeight;
            float bottomDistance = viewHeight - scrolledHeight - topOffset;
            int pageEndLine;
            if (bottomDistance > 0.0F)
            {
                pageEndLine = (int)(bottomDistance / lineHeight);
            } else
            {
                pageEndLine = 0;
            }
            // Both bounds are clamped to existing lines and to zero.
            if (pageEndLine > pageLines.size() - 1)
            {
                pageEndLine = pageLines.size() - 1;
            }
            if (startIndex < 0)
            {
                startIndex = 0;
            }
            if (pageEndLine < 0)
            {
                pageEndLine = 0;
            }
            for (; startIndex < backupPageLines.size(); startIndex++)
            {
                newPageLines.add((String)backupPageLines.get(startIndex));
                targetPosition.add((ContentIndex[])backupLinePositions.get(startIndex));
            }

            if (newPageLines.size() + pageEndLine >= maxLines)
            {
                pageEndLine = (maxLines - newPageLines.size()) - 1;
            }
            for (int insertIndex = 0; insertIndex <= pageEndLine; insertIndex++)
            {
                newPageLines.add((String)pageLines.get(insertIndex));
                targetPosition.add((ContentIndex[])linePositions.get(insertIndex));
            }
            // The first and last line positions of the window become the new page bounds, so later
            // paging continues from the visible text.
            if (targetPosition.size() > 0)
            {
                readIndex = ((ContentIndex[])targetPosition.get(0))[0];
                endIndex = ((ContentIndex[])targetPosition.get(targetPosition.size() - 1))[1];
            }
            pageLines = newPageLines;
            linePositions = targetPosition;
            activity.readView.redrawPage();
            return newScrolledDistance;
        }
        // Second case, with the pages swapped: the current page's tail comes first and the saved
        // page's head follows.
        if (maxScrollUp > scrolledHeight)
        {
            float topDistance = -scrolledHeight - topOffset;
            int startIndex;
            if (topDistance > 0.0F)
            {
                startIndex = (int)(topDistance / lineHeight);
            } else
            {
                startIndex = 0;
            }
            newScrolledDistance = -scrolledHeight % lineHeight;
            float bottomDistance = viewHeight - maxScrollUp - topOffset;
            int pageEndLine;
            if (bottomDistance > 0.0F)
            {
                pageEndLine = (int)(bottomDistance / lineHeight);
            } else
            {
                pageEndLine = 0;
            }
            if (pageEndLine > backupPageLines.size() - 1)
            {
                pageEndLine = backupPageLines.size() - 1;
            }
            if (startIndex < 0)
            {
                startIndex = 0;
            }
            if (pageEndLine < 0)
            {
                pageEndLine = 0;
            }
            for (; startIndex < pageLines.size(); startIndex++)
            {
                newPageLines.add((String)pageLines.get(startIndex));
                targetPosition.add((ContentIndex[])linePositions.get(startIndex));
            }

            if (newPageLines.size() + pageEndLine >= maxLines)
            {
                pageEndLine = (maxLines - newPageLines.size()) - 1;
            }
            for (int insertIndex = 0; insertIndex <= pageEndLine; insertIndex++)
            {
                newPageLines.add((String)backupPageLines.get(insertIndex));
                targetPosition.add((ContentIndex[])backupLinePositions.get(insertIndex));
            }

            if (targetPosition.size() > 0)
            {
                readIndex = ((ContentIndex[])targetPosition.get(0))[0];
                endIndex = ((ContentIndex[])targetPosition.get(targetPosition.size() - 1))[1];
            }
            pageLines = newPageLines;
            linePositions = targetPosition;
            activity.readView.redrawPage();
            return newScrolledDistance;
        }
        // Equal distances leave no shift between pages, so the saved page is restored and no
        // offset remains.
        resetState();
        return 0.0F;
    }
}
