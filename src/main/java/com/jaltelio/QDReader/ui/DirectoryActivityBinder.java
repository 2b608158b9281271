package com.jaltelio.QDReader.ui;

/**
 * Only holds the activity reference; it has no behaviour of its own.
 */
final class DirectoryActivityBinder implements UiMarker {
    final QDDirectoryActivity directoryActivity;

    DirectoryActivityBinder(QDDirectoryActivity qDDirectoryActivity) {
        super();
        this.directoryActivity = qDDirectoryActivity;
    }
}
