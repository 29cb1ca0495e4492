package com.shizhefei.view.indicator.slidebar;

import android.graphics.Canvas;

/**
 * Stand-in for the ScrollBar of the ViewPagerIndicator library (com.shizhefei): the mark an
 * indicator draws under its selected tab.
 */
public interface ScrollBar {

    /** Draws the mark for a tab with the given bounds (in the tab row's coordinates). */
    void draw(Canvas canvas, int left, int top, int right, int bottom);
}
