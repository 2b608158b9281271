package com.jaltelio.QDReader.host;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;

/**
 * Host side, not app code: ActivityGroup with ShadowEmbeddedActivity's parent, and Android's own
 * getCurrentActivity() (the LocalActivityManager's current activity) instead of a test-set field.
 */
@Implements(ActivityGroup.class)
public class ShadowEmbeddedActivityGroup extends ShadowEmbeddedActivity {
}
