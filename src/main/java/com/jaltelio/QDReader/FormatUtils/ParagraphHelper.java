package com.jaltelio.QDReader.FormatUtils;

import java.util.ArrayList;

/**
 * Joins the paragraph lists of the files of an epub chapter into one list: blank text paragraphs
 * are dropped, text paragraphs get the two-space first-line indent.
 */
public final class ParagraphHelper
{
    public static ArrayList wrap(ArrayList sections)
    {
        ArrayList lines = new ArrayList();
        for (int i = 0; i < sections.size(); i++)
        {
            ArrayList section = (ArrayList)sections.get(i);
            if (section == null)
            {
                continue;
            }
            for (int j = 0; j < section.size(); j++)
            {
                TextElement element = (TextElement)section.get(j);
                if (element.type == 1)
                {
                    lines.add(element);
                    continue;
                }
                String text = element.text == null ? "" : element.text.trim();
                if (text.length() == 0)
                {
                    continue;
                }
                element.text = element.type == 0 ? "\u3000\u3000" + text : text;
                lines.add(element);
            }
        }
        return lines;
    }
}
