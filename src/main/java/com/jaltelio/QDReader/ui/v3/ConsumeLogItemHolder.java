/*
 * Caches the four text views of a log row. The byte constructor only delegates to the private
 * no-argument one.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.TextView;

final class ConsumeLogItemHolder
{

    public TextView nameText;
    public TextView priceText;
    public TextView sourceText;
    public TextView timeText;

    private ConsumeLogItemHolder()
    {
    }

    ConsumeLogItemHolder(byte b)
    {
        this();
    }

}
