package com.jaltelio.QDReader.reader;

/**
 * A place in the current epub chapter: paragraph index and character offset in it.
 */
final class Cursor
{
    final EpubPageFactory owner;
    public int elementIndex;
    public int charOffset;

    Cursor(EpubPageFactory owner, int elementIndex, int charOffset)
    {
        this.owner = owner;
        this.elementIndex = elementIndex;
        this.charOffset = charOffset;
    }

    public final Cursor copy()
    {
        return new Cursor(this.owner, this.elementIndex, this.charOffset);
    }
}
