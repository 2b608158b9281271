/*
 * Passes each color the picker reports to the page view's setCustomColor.
 */
package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.ui.dialog.ColorChangeListener;

/**
 * 颜色变化回调
 * 收到新颜色时，连同 fontColor 一起交给页面重新应用颜色
 */
final class PageChangeCallback implements ColorChangeListener {
    PageChangeCallback(ReadPageView pageView) {
        owner = pageView;
    }

    @Override
    public void onColorChanged(int newColor) {
        // isPickingFontColor is read on every callback, so the view must set it before the picker
        // reports a color.
        owner.setCustomColor(owner.isPickingFontColor, newColor);
    }

    final ReadPageView owner;
}
