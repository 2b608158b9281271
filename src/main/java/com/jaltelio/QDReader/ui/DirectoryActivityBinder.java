/*
 * Marker object that only keeps a reference to a directory activity and has no behaviour of its
 * own.
 */
package com.jaltelio.QDReader.ui;

final class DirectoryActivityBinder implements UiMarker {
    final DirectoryActivity directoryActivity;

    DirectoryActivityBinder(DirectoryActivity qDDirectoryActivity) {
        super();
        this.directoryActivity = qDDirectoryActivity;
    }
}
