/*
 * Draws a page turn with a horizontal edge at offset: the current page fills the view, the next
 * page covers only the band above offset, and a 20-pixel gradient shadow sits just under that
 * edge. The edge moves only through setOffset, which does not invalidate, so whoever changes it
 * must also trigger a redraw. The inherited touch and animation methods are inert here: touches
 * are not handled, getDirection returns 0 and isAnimating always returns true.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;

public final class ShadowPageView extends BasePageView
{
    private float offset;
    int[] gradientColors = { -2146365167, 1118481 };
    GradientDrawable shadowDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors);
    
    public ShadowPageView(Context context)
    {
        super(context);
        // Type 0 is GradientDrawable's linear gradient, running top to bottom as set in the field.
        this.shadowDrawable.setGradientType(0);
    }
    
    @Override
    public final void abortAnimation()
    {
    }
    
    @Override
    public final void setStartPoint(float x, float y)
    {
    }
    
    @Override
    public final boolean isInTopHalf()
    {
        return false;
    }
    
    @Override
    public final boolean handleTouchEvent(MotionEvent event)
    {
        return false;
    }
    
    @Override
    public final boolean isAnimating()
    {
        return true;
    }
    
    @Override
    public final void showPrevious()
    {
    }
    
    @Override
    public final void showNext()
    {
    }
    
    @Override
    protected final void onDraw(Canvas canvas)
    {
        canvas.drawColor(-5592406);
        canvas.save();
        Bitmap bitmap = this.currentBitmap;
        if (bitmap != null && !bitmap.isRecycled())
        {
            canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
        }
        // The next page is only visible above the offset line
        canvas.clipRect(0.0F, 0.0F, this.viewWidth, this.offset);
        Bitmap bitmap2 = this.nextBitmap;
        if (bitmap2 != null && !bitmap2.isRecycled())
        {
            canvas.drawBitmap(bitmap2, 0.0F, 0.0F, null);
        }
        // Restoring drops the clip so the shadow strip below offset is not cut away.
        canvas.restore();
        canvas.save();
        // 20px shadow strip just below the offset line
        GradientDrawable gradientDrawable = this.shadowDrawable;
        // The offset is truncated to an int, so 120.7 puts the strip at rows 120 to 140.
        gradientDrawable.setBounds(0, (int)this.offset, this.viewWidth, (int)this.offset + 20);
        gradientDrawable.draw(canvas);
        canvas.restore();
    }
    
    public final void setOffset(float offset)
    {
        this.offset = offset;
    }
    
    public final float getOffset()
    {
        return this.offset;
    }
    
    @Override
    public final void resetTouch()
    {
    }
    
    @Override
    public final int getDirection(float x, float y)
    {
        return 0;
    }
}
