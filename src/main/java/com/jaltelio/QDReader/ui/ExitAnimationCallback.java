/*
 * When the animation ends, sets the activity's next transition to the platform slide-in-left and
 * slide-out-right animations.
 */
package com.jaltelio.QDReader.ui;

import com.jaltelio.QDReader.components.AnimationEndListener;

final class ExitAnimationCallback implements AnimationEndListener {
    final TextReadActivity activity;
    
    ExitAnimationCallback(TextReadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd() {
        activity.overridePendingTransition(android.R.anim.slide_in_left,
            android.R.anim.slide_out_right);
    }
}
