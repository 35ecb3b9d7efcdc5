/*
 * Draws a turning three-quarter arc in the primary colour, centred in the largest square that fits
 * inside the padding. The start angle comes from wall-clock time elapsed since the first draw.
 * Each draw requests the next frame while the view is shown, which keeps the animation running.
 */
package com.alverex.app.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.alverex.app.R;

/**
 * Indeterminate spinner: an arc that turns while the view is shown.
 */
public class ProgressWheel extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /**
     * -1 marks that nothing has been drawn yet; the first onDraw stores its own time here, and
     * later frames measure from it.
     */
    private long startTime = -1;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Three density-independent pixels, converted to pixels for this screen.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = System.currentTimeMillis();
        if (startTime < 0) startTime = now;
        // One turn per second.
        float angle = ((now - startTime) % 1000) * 360f / 1000f;

        // Half the stroke lies outside the path, so the oval is pulled in by that much on every
        // side to keep the whole stroke inside the square.
        float inset = paint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        bounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
        // Example: 250 ms after the start the angle is 90, so the 270-degree sweep begins at 0
        // degrees, the 3 o'clock position. The -90 offset makes angle 0 start at 12 o'clock.
        canvas.drawArc(bounds, angle - 90, 270, false, paint);

        // Once the view is no longer shown, no further frame is requested and the redraw loop
        // stops.
        if (isShown()) postInvalidateOnAnimation();
    }
}
