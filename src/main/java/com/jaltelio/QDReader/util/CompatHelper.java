package com.jaltelio.QDReader.util;

import com.jaltelio.QDReader.components.AnimationEndListener;

/**
 * Runs calls that need a newer platform; callers check the version before calling.
 */
public final class CompatHelper
{
    public static void run(AnimationEndListener listener)
    {
        listener.onAnimationEnd();
    }
}
