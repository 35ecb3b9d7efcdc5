package com.alverex.app.custom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * ImageView that fits its image to the view and zooms it about the view's centre, by setZoom or
 * by pinching; while zoomed in, one finger drags the image within its bounds.
 */
public class ZoomableImageView extends AppCompatImageView {

    private static final float MAX_ZOOM = 4f;

    private Matrix drawMatrix;
    private ScaleGestureDetector scaleDetector;
    private float zoom = 1f;
    private float panX, panY;
    private float lastX, lastY;

    public ZoomableImageView(Context context) {
        this(context, null);
    }

    public ZoomableImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        drawMatrix = new Matrix();
        // The image matrix is applied only with ScaleType.MATRIX.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scale factors compound from event to event; setZoom clamps the product.
                setZoom(zoom * detector.getScaleFactor());
                return true;
            }
        });
    }

    /**
     * 1 shows the whole image fitted to the view; larger values magnify it about the centre.
     */
    public void setZoom(float zoom) {
        // Clamped to 1..MAX_ZOOM: 0.5 becomes 1, and 6 becomes 4.
        this.zoom = Math.max(1f, Math.min(MAX_ZOOM, zoom));
        updateMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The super constructor may set a drawable before this class's fields exist.
        if (drawMatrix != null) updateMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so isInProgress is current for the move check
        // below.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (zoom > 1f && !scaleDetector.isInProgress()) {
                    panX += event.getX() - lastX;
                    panY += event.getY() - lastY;
                    updateMatrix();
                }
                // Updated even when not panning, so a drag after a pinch starts without a jump.
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
        // Keeps a swipe-to-refresh or pager parent from taking the gesture while zoomed.
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(zoom > 1f || event.getPointerCount() > 1);
        // Consuming ACTION_DOWN is what makes the later moves of the gesture arrive here.
        return true;
    }

    private void updateMatrix() {
        Drawable d = getDrawable();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        // There is nothing to fit until both a drawable and a laid-out size exist; onSizeChanged
        // calls this again.
        if (d == null || vw <= 0 || vh <= 0) return;
        // A drawable with no intrinsic size is fitted as if it matched the view.
        int dw = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : vw;
        int dh = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : vh;

        // For a 1000 by 500 view and a 2000 by 2000 image, the fit is 0.25 and zoom 2 gives 0.5,
        // so maxX is 0 and maxY is 250.
        float scale = Math.min((float) vw / dw, (float) vh / dh) * zoom;
        // The image may move only as far as its scaled size exceeds the view.
        float maxX = Math.max(0f, (dw * scale - vw) / 2);
        float maxY = Math.max(0f, (dh * scale - vh) / 2);
        // Clamping here also pulls the image back after zooming out or resizing.
        panX = Math.max(-maxX, Math.min(maxX, panX));
        panY = Math.max(-maxY, Math.min(maxY, panY));

        drawMatrix.setScale(scale, scale);
        drawMatrix.postTranslate((vw - dw * scale) / 2 + panX, (vh - dh * scale) / 2 + panY);
        setImageMatrix(drawMatrix);
    }
}
