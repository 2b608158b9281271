package com.jaltelio.QDReader.textlayout.content;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * One zlib-compressed text block of a UMD book (UTF-16LE, at most 32768 bytes once inflated).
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
            this.text = new byte[length];
            System.arraycopy(buffer, 0, this.text, 0, length);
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
