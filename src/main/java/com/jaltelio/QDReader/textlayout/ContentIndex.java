package com.jaltelio.QDReader.textlayout;

final class ContentIndex       // 内容索引及其位置
{

    final backButton owner;  //  clone实现会需要
    public int index;
    public int position;

    /**
     * Uses copy(), not super.clone(), so it works without Cloneable; owner stays shared.
     */
    @Override
    public final Object clone()  //返回实现类型
    {
        return copy();
    }

    public ContentIndex(backButton buttonback, int i, int j)
    {
        owner = buttonback;
        index = i;
        position = j;
    }

    public final ContentIndex copy()
    {
        return new ContentIndex(owner, index, position);
    }

    /**
     * Index 3, position 120 gives ContentIndex==3,Position=120.
     */
    @Override
    public final String toString()
    {
		return "ContentIndex==" + index + ",Position=" + position;
    }
}
