/*
 * Shows an alert dialog that offers two photo sources and reports the user's pick to a listener:
 * the positive button reports the camera and the negative button reports the gallery. The listener
 * is stored by setOnClickListener and must be set before either button is tapped, because both
 * click handlers call it directly.
 */
package com.alverex.app.contests.contest_create;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.alverex.app.R;

public class ChoosePhotoDialog extends DialogFragment {
    private static String TAG = ChoosePhotoDialog.class.getSimpleName();
    /**
     * Receives the button clicks; it is assigned only through setOnClickListener.
     */
    ChoosePhotoDialogListener mListener;

    public interface ChoosePhotoDialogListener {
        void onDialogCameraClick(DialogFragment dialog);
        void onDialogGalleryClick(DialogFragment dialog);
    }

    static ChoosePhotoDialog newInstance() {
        return new ChoosePhotoDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.Choose_a_photo));
        builder.setPositiveButton(R.string.Camera, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Hands the outer fragment, not the DialogInterface, to the listener, so callers
                // get the DialogFragment they showed.
                mListener.onDialogCameraClick(ChoosePhotoDialog.this);
            }
        })
        .setNegativeButton(R.string.Gallery, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                mListener.onDialogGalleryClick(ChoosePhotoDialog.this);
            }
        });
        // Create the AlertDialog object and return it
        return builder.create();
    }

    public void setOnClickListener(ChoosePhotoDialogListener listener) {
        mListener = listener;
    }
}
