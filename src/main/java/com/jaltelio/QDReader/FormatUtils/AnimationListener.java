package com.jaltelio.QDReader.FormatUtils;

/**
 * Told when a page animation starts.
 */
public interface AnimationListener
{
    void onAnimationStart();
}
