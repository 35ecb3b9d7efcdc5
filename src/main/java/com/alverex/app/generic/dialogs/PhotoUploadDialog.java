/*
 * Shows a dialog where the user crops an image and passes the saved result to a listener. show
 * loads the given Uri into the crop view and opens the dialog. Tapping the button crops,
 * compresses and writes a cache file; on a successful save, the file Uri goes to the OnClickSendIt
 * listener and the dialog closes. The swipe-refresh spinner and the button's enabled state serve
 * as the shared busy indicator: set when a crop starts and reset on every error or save.
 */
package com.alverex.app.generic.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alverex.app.R;
import com.alverex.app.tools.Utils;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.File;

public class PhotoUploadDialog {

    /**
     * USER hides the label and the text input and keeps the default crop frame; PHOTO shows them
     * and locks the frame to 4:3.
     */
    public enum Mode {USER, PHOTO}

    @BindView(R.id.tv_dlg_photo_upload)
    TextView tv_dlg_photo_upload;

    @BindView(R.id.srl_dlg_photo_upload)
    SwipeRefreshLayout srl_dlg_photo_upload;

    @BindView(R.id.actv_dlg_photo_upload)
    AppCompatTextView actv_dlg_photo_upload;

    @BindView(R.id.acet_dlg_photo_upload)
    AppCompatEditText acet_dlg_photo_upload;

    @BindView(R.id.civ_dlg_photo_upload)
    CropImageView civ_dlg_photo_upload;

    @BindView(R.id.acb_dlg_photo_upload)
    AppCompatButton acb_dlg_photo_upload;

    private Context context;
    private OnClickSendIt onClickSendIt;

    public interface OnClickSendIt{
        void onClickSendIt(Uri uri);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {

            // The text view acts as the close control; it dismisses without cropping or notifying
            // the listener.
            if (v == tv_dlg_photo_upload) {

                dialog.dismiss();

            } else if (v == acb_dlg_photo_upload) {

                Utils.startSwipeRefresh(srl_dlg_photo_upload);
                // The button stays disabled until a crop error or a save callback fires, so a
                // second tap cannot start another crop into the same file.
                acb_dlg_photo_upload.setEnabled(false);

                // Each crop is written as JPEG at quality 75 on the 0 to 100 scale.
                civ_dlg_photo_upload.setCompressFormat(Bitmap.CompressFormat.JPEG);
                civ_dlg_photo_upload.setCompressQuality(75);
                civ_dlg_photo_upload.startCrop(createSaveUri(), new CropCallback() {
                    // The cropped bitmap is not used here; the result arrives as the saved file in
                    // the save callback.
                    @Override public void onSuccess(Bitmap cropped) { }
                    // A failed crop saves nothing, so the spinner and button are reset here.
                    @Override public void onError() {
                        Utils.stopSwipeRefresh(srl_dlg_photo_upload);
                        acb_dlg_photo_upload.setEnabled(true);
                    }
                }, new SaveCallback() {
                    @Override public void onSuccess(Uri outputUri) {
                        Utils.stopSwipeRefresh(srl_dlg_photo_upload);
                        acb_dlg_photo_upload.setEnabled(true);
                        // setOnClickSendItListener must have been called before this point, since
                        // the listener is invoked directly.
                        onClickSendIt.onClickSendIt(outputUri);
                        dismiss();
                    }
                    @Override public void onError() {
                        Utils.stopSwipeRefresh(srl_dlg_photo_upload);
                        acb_dlg_photo_upload.setEnabled(true);
                    }
                });
            }
        }
    };

    private Dialog dialog;

    /**
     * The layout is set before ButterKnife.bind because binding looks the views up in the dialog's
     * content; the spinner and button are then put in their idle state.
     */
    public PhotoUploadDialog(Context context, Mode mode) {
        this.context = context;

        dialog = new Dialog(context, R.style.DialogSlideAnimUpDown);
        dialog.setContentView(R.layout.dialog_photo_upload);

        ButterKnife.bind(this, dialog);

        Utils.stopSwipeRefresh(srl_dlg_photo_upload);
        acb_dlg_photo_upload.setEnabled(true);

        if(mode.equals(PhotoUploadDialog.Mode.USER)){
            actv_dlg_photo_upload.setVisibility(View.GONE);
            acet_dlg_photo_upload.setVisibility(View.GONE);
        }else{
            actv_dlg_photo_upload.setVisibility(View.VISIBLE);
            acet_dlg_photo_upload.setVisibility(View.VISIBLE);
            civ_dlg_photo_upload.setCropMode(CropImageView.CropMode.RATIO_4_3);
        }

        tv_dlg_photo_upload.setOnClickListener(onClickListener);
        acb_dlg_photo_upload.setOnClickListener(onClickListener);

    }

    /**
     * The load result is not acted on; the dialog is shown right after the load starts.
     */
    public void show(Uri uri){

        civ_dlg_photo_upload.startLoad(uri, new LoadCallback() {
            @Override public void onSuccess() {  }
            @Override public void onError() {  }
        });

        dialog.show();

    }

    public void dismiss(){
        dialog.dismiss();
    }

    /**
     * This is always the same file in the app cache directory, so each crop replaces the one
     * before, and a Uri already handed to the listener points at content the next crop overwrites.
     */
    public Uri createSaveUri() {
        return Uri.fromFile(new File(context.getCacheDir(), "cropped.jpg"));
    }

    public void setOnClickSendItListener(OnClickSendIt eventListener){
        this.onClickSendIt = eventListener;
    }

}
