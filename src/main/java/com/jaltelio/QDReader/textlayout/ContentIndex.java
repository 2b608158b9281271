/*
 * Marks a spot in a book's content as a chapter index plus an offset, tied to the BookFile it
 * belongs to. clone delegates to copy, so both return a new ContentIndex with the same owner and
 * current values.
 */
package com.jaltelio.QDReader.textlayout;

final class ContentIndex       // 内容索引及其位置
{

    final BookFile owner;  //  clone实现会需要
    public int chapterIndex;
    public int offset;

    @Override
    public final Object clone()  //返回实现类型
    {
        return copy();
    }

    public ContentIndex(BookFile buttonback, int i, int j)
    {
        owner = buttonback;
        chapterIndex = i;
        offset = j;
    }

    public final ContentIndex copy()
    {
        return new ContentIndex(owner, chapterIndex, offset);
    }

    @Override
    public final String toString()
    {
		return "ContentIndex==" + chapterIndex + ",Position=" + offset;
    }
}
