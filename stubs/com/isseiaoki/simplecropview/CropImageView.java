/*
 * Small working replacement for SimpleCropView's CropImageView (com.isseiaoki.simplecropview), a
 * library that cannot be had. An ImageView that loads an image from a Uri, rotates it, crops it to
 * the largest centred frame of its crop mode's ratio (the whole image when cropping is off or the
 * mode is FREE) and writes the crop to a Uri. There is no frame for the user to drag. The work is
 * done synchronously on the calling thread, and the callbacks are called before the methods return.
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageView extends ImageView {

    /**
     * Only two of SimpleCropView's crop modes exist here.
     */
    public enum CropMode {
        FREE(0, 0), RATIO_4_3(4, 3);

        final int ratioX;
        final int ratioY;

        CropMode(int ratioX, int ratioY) {
            this.ratioX = ratioX;
            this.ratioY = ratioY;
        }
    }

    /**
     * Only the ±90 turns of SimpleCropView's rotations exist here.
     */
    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_M90D(-90);

        final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }

    private CropMode cropMode = CropMode.FREE;
    private boolean cropEnabled = true;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
    private int compressQuality = 100;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCropMode(CropMode cropMode) {
        this.cropMode = cropMode;
    }

    public void setCropEnabled(boolean cropEnabled) {
        this.cropEnabled = cropEnabled;
    }

    public void setCompressFormat(Bitmap.CompressFormat compressFormat) {
        this.compressFormat = compressFormat;
    }

    public void setCompressQuality(int compressQuality) {
        this.compressQuality = compressQuality;
    }

    /** Decodes the image at the Uri and shows it. */
    public void startLoad(Uri uri, LoadCallback callback) {
        Bitmap bitmap;
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            bitmap = null;
        }
        if (bitmap == null) {
            callback.onError();
            return;
        }
        setImageBitmap(bitmap);
        callback.onSuccess();
    }

    public void rotateImage(RotateDegrees degrees) {
        Bitmap source = getBitmap();
        if (source == null) return;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees.degrees);
        setImageBitmap(Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true));
    }

    /** The shown image cut to the crop frame, or null when no image is shown. */
    public Bitmap getCroppedBitmap() {
        Bitmap source = getBitmap();
        if (source == null || !cropEnabled || cropMode.ratioX == 0) return source;
        int width = source.getWidth();
        int height = source.getHeight();
        int frameWidth = width;
        int frameHeight = height;
        if ((long) width * cropMode.ratioY > (long) height * cropMode.ratioX) {
            frameWidth = (int) ((long) height * cropMode.ratioX / cropMode.ratioY);
        } else {
            frameHeight = (int) ((long) width * cropMode.ratioY / cropMode.ratioX);
        }
        return Bitmap.createBitmap(source, (width - frameWidth) / 2, (height - frameHeight) / 2, frameWidth, frameHeight);
    }

    /** Crops, then writes the crop to saveUri in the set format and quality. */
    public void startCrop(Uri saveUri, CropCallback cropCallback, SaveCallback saveCallback) {
        Bitmap cropped = getCroppedBitmap();
        if (cropped == null) {
            cropCallback.onError();
            saveCallback.onError();
            return;
        }
        cropCallback.onSuccess(cropped);
        boolean saved;
        try (OutputStream out = openOutputStream(saveUri)) {
            saved = cropped.compress(compressFormat, compressQuality, out);
        } catch (IOException | RuntimeException e) {
            saved = false;
        }
        if (saved) {
            saveCallback.onSuccess(saveUri);
        } else {
            saveCallback.onError();
        }
    }

    /**
     * File Uris (the app's save Uris) are written directly: through the ContentResolver, closing the
     * stream fails on the JVM host unless java.io is opened to Robolectric.
     */
    private OutputStream openOutputStream(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) return new FileOutputStream(uri.getPath());
        return getContext().getContentResolver().openOutputStream(uri);
    }

    /** The shown image as a bitmap (images set by others, e.g. Glide, included), or null. */
    private Bitmap getBitmap() {
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable) return ((BitmapDrawable) drawable).getBitmap();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
