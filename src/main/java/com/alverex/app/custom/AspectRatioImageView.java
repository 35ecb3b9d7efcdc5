/*
 * Sizes an image view so its height is derived from the width the normal measure pass produces,
 * divided by a stored ratio. Changing the ratio starts a fresh layout.
 */
package com.alverex.app.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView whose height follows its measured width: the aspect ratio is width / height, so 1.0
 * is square and 1.5 is a 3:2 landscape frame.
 */
public class AspectRatioImageView extends AppCompatImageView {

    /**
     * Defaults to 1.0, so a view whose ratio was never set measures square.
     */
    private double aspectRatio = 1.0;

    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAspectRatio(double aspectRatio) {
        this.aspectRatio = aspectRatio;
        // Without a new layout pass, the old height would stay until something else remeasured the
        // view.
        requestLayout();
    }

    public void setAspectRatio(Double aspectRatio) {
        // A null Double throws NullPointerException when it is unboxed here.
        setAspectRatio(aspectRatio.doubleValue());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // Example: a measured width of 300 with ratio 1.5 gives a height of round(300 / 1.5) =
        // 200. Whatever height the parent's spec allowed is overridden.
        setMeasuredDimension(width, (int) Math.round(width / aspectRatio));
    }
}
