/*
 * Draws a star outline that can be traced step by step. onSizeChanged rebuilds the star path for
 * the new size and measures it. reveal animates progress from 0 to 1 and redraws on each update,
 * and onDraw draws only that share of the measured length. Until reveal runs, progress is 0 and
 * nothing is drawn.
 */
package com.alverex.app.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.alverex.app.R;

/**
 * Draws the outline of a five-pointed star that fills the view's content area. reveal() traces
 * the outline from nothing to complete over 600 ms.
 */
public class AnimatedPathView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private final Path segment = new Path();
    private final PathMeasure measure = new PathMeasure();
    /**
     * Fraction of the outline drawn, from 0 to 1; it stays at 1 once an animation completes.
     */
    private float progress;
    private ValueAnimator animator;

    public AnimatedPathView(Context context) {
        this(context, null);
    }

    public AnimatedPathView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimatedPathView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // A 4 dp stroke; onSizeChanged insets the star by this width so the stroke stays inside
        // the view.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(ContextCompat.getColor(context, R.color.white));
    }

    public void reveal() {
        // A running animation is cancelled first so two animators do not both set progress; a new
        // reveal starts again from 0.
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float inset = paint.getStrokeWidth();
        float cw = w - getPaddingLeft() - getPaddingRight() - 2 * inset;
        float ch = h - getPaddingTop() - getPaddingBottom() - 2 * inset;
        // Example: a 100 by 100 view without padding at density 1 gives inset 4, cw and ch of 92,
        // r of 46 and the centre at (50, 50). A negative content size clamps r to 0.
        float r = Math.max(0f, Math.min(cw, ch) / 2);
        float cx = getPaddingLeft() + inset + cw / 2;
        float cy = getPaddingTop() + inset + ch / 2;

        // Ten points alternating between the outer and the inner radius, starting at the top.
        star.reset();
        for (int i = 0; i < 10; i++) {
            // Steps of 36 degrees; subtracting a quarter turn puts point 0 straight above the
            // centre, since y grows downwards on screen.
            double angle = Math.PI * i / 5 - Math.PI / 2;
            float radius = i % 2 == 0 ? r : r * 0.4f;
            float x = cx + (float) (radius * Math.cos(angle));
            float y = cy + (float) (radius * Math.sin(angle));
            if (i == 0) star.moveTo(x, y);
            else star.lineTo(x, y);
        }
        star.close();
        // forceClosed is true, so the closing edge back to the top point counts in the length and
        // is traced too.
        measure.setPath(star, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress <= 0f) return;
        segment.reset();
        // Length times progress sets the end point, so 0.5 draws half the outline; startWithMoveTo
        // begins the segment at the start of the outline.
        measure.getSegment(0f, measure.getLength() * progress, segment, true);
        canvas.drawPath(segment, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops further updates once the view leaves the window.
        if (animator != null) animator.cancel();
        super.onDetachedFromWindow();
    }
}
