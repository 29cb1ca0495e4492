package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Stand-in for ColorBar of the ViewPagerIndicator library (com.shizhefei): a solid line of one
 * colour along the bottom of the selected tab, as wide as the tab unless setWidth narrows it.
 */
public class ColorBar implements ScrollBar {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int height;
    private int width;

    /**
     * @param height the line's height in pixels
     */
    public ColorBar(Context context, int color, int height) {
        paint.setColor(color);
        this.height = height;
    }

    /** The line's width in pixels, centred under the tab. */
    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public void draw(Canvas canvas, int left, int top, int right, int bottom) {
        int w = width > 0 ? Math.min(width, right - left) : right - left;
        int centerX = (left + right) / 2;
        canvas.drawRect(centerX - w / 2, bottom - height, centerX + w / 2, bottom, paint);
    }
}
