/*
 * Parses a UMD book file read whole into memory. After a four-byte signature the file is walked as
 * a chain of blocks: '#' blocks hold a section header and '$' blocks hold data. Headers 0x02 and
 * 0x0b carry the title and total length directly, while headers 0x81 to 0x87 mark the next '$'
 * block as their data (0x83 chapter positions, 0x84 chapter titles). Every other '$' block is kept
 * as a compressed text block in chapterLines, which getChapterBytes inflates on demand.
 */
package com.jaltelio.QDReader.textlayout.content;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.DataFormatException;

/**
 * The text of a UMD book: its compressed text blocks (chapterLines), chapter titles and the byte
 * position where each chapter starts in the whole text (positions).
 */
public final class ChapterContent
{
    public ArrayList chapterLines = new ArrayList();
    public ArrayList chapterTitles = new ArrayList();
    /**
     * One entry per 4 bytes of the section 0x83 data; stays empty if that section is absent.
     */
    public int[] positions = new int[0];
    public int totalLength = 0;
    public String title = "";

    public ChapterContent(String path) throws DataFormatException
    {
        byte[] data;
        try
        {
            data = readFile(path);
        }
        catch (IOException e)
        {
            // Read failures are rethrown as DataFormatException, so callers handle a single
            // exception type.
            throw new DataFormatException(e.toString());
        }
        // The first four bytes, read little-endian, must equal the signature constant.
        if (data.length < 4 || readInt(data, 0) != 0xde9a9b89)
        {
            throw new DataFormatException("not an umd file");
        }
        int pos = 4;
        int lastSection = 0;
        boolean sectionDataRead = true;
        while (pos < data.length)
        {
            if (data[pos] == '#')
            {
                // The section id is the little-endian 16 bits after '#'; the byte at pos + 4 is
                // the length of the whole block, header included, so the payload is [pos + 5, pos
                // + length); a length of 9 gives the 4 bytes that readInt reads for section 0x0b.
                int section = (data[pos + 1] & 0xff) | (data[pos + 2] & 0xff) << 8;
                int length = data[pos + 4] & 0xff;
                int start = pos + 5;
                int end = pos + length;
                if (section == 0x02)
                {
                    this.title = utf16(data, start, end - start);
                }
                else if (section == 0x0b)
                {
                    this.totalLength = readInt(data, start);
                }
                lastSection = section;
                // sections 0x81..0x87 carry their data in the '$' block after them
                sectionDataRead = section < 0x81 || section > 0x87;
                pos = end;
            }
            else if (data[pos] == '$')
            {
                // A '$' block's 32-bit length at pos + 5 counts from pos, and its payload follows
                // a 9-byte header.
                int length = readInt(data, pos + 5);
                int start = pos + 9;
                int end = pos + length;
                if (!sectionDataRead)
                {
                    if (lastSection == 0x83)
                    {
                        // For example, a 40-byte payload gives 10 positions.
                        this.positions = new int[(end - start) / 4];
                        for (int i = 0; i < this.positions.length; i++)
                        {
                            this.positions[i] = readInt(data, start + i * 4);
                        }
                    }
                    else if (lastSection == 0x84)
                    {
                        int p = start;
                        while (p < end)
                        {
                            // Each title is a length byte n followed by n bytes of UTF-16LE text,
                            // that is n / 2 characters.
                            int n = data[p] & 0xff;
                            this.chapterTitles.add(utf16(data, p + 1, n));
                            p += n + 1;
                        }
                    }
                    // The section's data has been consumed, so the following '$' blocks are stored
                    // as text.
                    sectionDataRead = true;
                }
                else
                {
                    // Copied so each ChapterLine holds only its own block, not the whole file.
                    byte[] block = new byte[end - start];
                    System.arraycopy(data, start, block, 0, block.length);
                    this.chapterLines.add(new ChapterLine(block));
                }
                pos = end;
            }
            else
            {
                // Any byte other than '#' or '$' where a block should start ends parsing with an
                // error.
                throw new DataFormatException("bad umd block at " + pos);
            }
        }
    }

    public final int getLength(Context context)
    {
        // Returns the length from section 0x0b, or 0 if the file has no such section.
        return this.totalLength;
    }

    /** The inflated text block i. */
    public final byte[] getChapterBytes(int index) throws DataFormatException
    {
        return ((ChapterLine)this.chapterLines.get(index)).getBytes();
    }

    private static byte[] readFile(String path) throws IOException
    {
        InputStream in = new FileInputStream(path);
        try
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0)
            {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
        finally
        {
            in.close();
        }
    }

    private static int readInt(byte[] data, int pos)
    {
        // Four bytes assembled little-endian into a signed int.
        return (data[pos] & 0xff) | (data[pos + 1] & 0xff) << 8 | (data[pos + 2] & 0xff) << 16 | (data[pos + 3] & 0xff) << 24;
    }

    private static String utf16(byte[] data, int start, int length)
    {
        try
        {
            return new String(data, start, length, "UTF-16LE");
        }
        catch (java.io.UnsupportedEncodingException e)
        {
            return "";
        }
    }
}
