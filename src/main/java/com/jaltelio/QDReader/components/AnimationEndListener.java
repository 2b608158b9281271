package com.jaltelio.QDReader.components;

/**
 * Run when a screen transition is set up.
 */
public interface AnimationEndListener
{
    void onAnimationEnd();
}
