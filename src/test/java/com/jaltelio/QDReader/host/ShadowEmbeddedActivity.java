package com.jaltelio.QDReader.host;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host side, not app code: Robolectric's ShadowActivity answers getParent() from a field of its
 * own that only tests set, so an activity embedded by LocalActivityManager would see no parent.
 * This answers the parent that Activity.attach recorded, as Android does.
 */
@Implements(Activity.class)
public class ShadowEmbeddedActivity extends ShadowActivity {
	@RealObject
	private Activity embedded;

	@Implementation
	@Override
	protected Activity getParent() {
		Activity parent = super.getParent();
		return parent != null ? parent : (Activity) ReflectionHelpers.getField(embedded, "mParent");
	}
}
