/*
 * Callback that receives the index of a newly selected page.
 */
package com.jaltelio.QDReader.ui.view;

public interface OnIndexSelectedListener {
    void onIndexSelected(int i);
}
