/*
 * Puts the held PageFlipView on a software-rendered layer, with no layer paint, whenever an
 * animation reports its start.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

import com.jaltelio.QDReader.FormatUtils.AnimationListener;

final class LayerSwitchListener implements AnimationListener {
    final PageFlipView pageView;

    LayerSwitchListener(PageFlipView pageView) {
        this.pageView = pageView;
    }

    @Override
    public final void onAnimationStart() {
        pageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
}
