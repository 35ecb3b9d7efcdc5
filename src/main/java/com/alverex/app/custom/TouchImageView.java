package com.alverex.app.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Full-screen image that the user can pinch to zoom and drag.
 */
public class TouchImageView extends ZoomableImageView {

    /**
     * Adds no behaviour; zoom and drag come entirely from ZoomableImageView.
     */
    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
