/*
 * Filename filter that accepts names ending in ".ttf" in any letter case; it never reads the
 * directory argument or the stored activity.
 */
package com.jaltelio.QDReader.ui.v3;

import java.io.File;
import java.io.FilenameFilter;

final class TtfFileFilter implements FilenameFilter {

    final ReadStyleActivity activity;

    TtfFileFilter(ReadStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean accept(File file, String s) {
        return s.toLowerCase().endsWith(".ttf");
    }
}
