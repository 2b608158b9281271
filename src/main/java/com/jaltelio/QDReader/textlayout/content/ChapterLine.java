package com.jaltelio.QDReader.textlayout.content;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * One zlib-compressed text block of a UMD book (UTF-16LE in the file, at most 32768 bytes once
 * inflated), handed out as big-endian UTF-16.
 */
public final class ChapterLine
{
    private final byte[] compressed;
    private byte[] text;

    ChapterLine(byte[] compressed)
    {
        this.compressed = compressed;
    }

    public final byte[] getBytes() throws DataFormatException
    {
        if (this.text == null)
        {
            Inflater inflater = new Inflater();
            inflater.setInput(this.compressed);
            byte[] buffer = new byte[65536];
            int length = inflater.inflate(buffer);
            inflater.end();
            // the file holds UTF-16LE; BookFile reads big-endian units (line feed = 0, 10), so
            // the two bytes of each unit are swapped
            this.text = new byte[length];
            for (int i = 0; i + 1 < length; i += 2)
            {
                this.text[i] = buffer[i + 1];
                this.text[i + 1] = buffer[i];
            }
        }
        return this.text;
    }

    /** Inflated length in bytes; 0 for a damaged block. */
    public final int getLength()
    {
        try
        {
            return getBytes().length;
        }
        catch (DataFormatException e)
        {
            return 0;
        }
    }
}
