/*
 * Wraps an inflated layout with one text field in an AlertDialog, after binding that field into
 * acet_dlg_report_photo. Report hands the fragment and the typed text to the host listener; Cancel
 * closes with no callback.
 */
package com.alverex.app.generic.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alverex.app.R;

/**
 * Asks for the reason of a photo report. Report hands the typed text to the listener, which the
 * host must set before showing the dialog.
 */
public class ReportPhotoDialogFragment extends DialogFragment {

    @BindView(R.id.acet_dlg_report_photo) AppCompatEditText acet_dlg_report_photo;

    private ReportPhotoDialogListener mListener;

    public interface ReportPhotoDialogListener {
        void onDialogReportPhotoClick(DialogFragment dialog, String reportMessage);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated without a parent, since setView below places it inside the dialog's own
        // container.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_report_photo, null);
        // Must run before the dialog appears, so the field is bound by the time Report is clicked.
        ButterKnife.bind(this, view);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.dlg_report_photo_title)
                .setView(view)
                .setPositiveButton(R.string.dlg_report, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The message is taken when Report is pressed and may be empty; it goes to
                        // the host unchanged, with no trimming or check.
                        mListener.onDialogReportPhotoClick(ReportPhotoDialogFragment.this,
                                acet_dlg_report_photo.getText().toString());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }

    public void setOnPositiveClickListener(ReportPhotoDialogListener listener) {
        mListener = listener;
    }
}
