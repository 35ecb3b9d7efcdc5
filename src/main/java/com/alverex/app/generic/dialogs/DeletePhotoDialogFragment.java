/*
 * Builds a plain confirm dialog with a title, a message, Delete and Cancel. Only Delete reaches
 * the host, through the listener stored by setOnPositiveClickListener; Cancel dismisses with no
 * callback.
 */
package com.alverex.app.generic.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.alverex.app.R;

/**
 * Asks the user to confirm deleting a photo. Delete calls the listener, which the host must set
 * before showing the dialog.
 */
public class DeletePhotoDialogFragment extends DialogFragment {

    private DeletePhotoDialogListener mListener;

    public interface DeletePhotoDialogListener {
        void onDialogDeletePhotoClick(DialogFragment dialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.Delete_Photo)
                .setMessage(R.string.dlg_delete_photo_message)
                .setPositiveButton(R.string.Delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Passes the fragment rather than the DialogInterface, so the host gets
                        // back the same object it created and showed, and can tell which dialog
                        // answered.
                        mListener.onDialogDeletePhotoClick(DeletePhotoDialogFragment.this);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }

    public void setOnPositiveClickListener(DeletePhotoDialogListener listener) {
        mListener = listener;
    }
}
