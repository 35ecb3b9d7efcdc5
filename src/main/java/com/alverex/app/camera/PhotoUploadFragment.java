/*
 * Lets the user take a photo with the camera or pick one from the gallery, shows it in a crop
 * view, and uploads the cropped result with its metadata and tags. Picking an image reads EXIF
 * fields into shared fields and enables the upload button; tapping it crops to a JPEG in the cache
 * and, after a short delay, hands the file path to the presenter. When the presenter reports the
 * stored filename, showUploadPhotoSuccess posts the metadata. Its callback posts the user's tags
 * against the new photo id, and the tag callback shows the final toast. The context saved in
 * onAttach must be set before onCreate uses it for the font and the API client.
 */
package com.alverex.app.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alverex.app.R;
import com.alverex.app.api.PhotosApi;
import com.alverex.app.api.UtilsApi;
import com.alverex.app.data.photos.source.PhotosRepository;
import com.alverex.app.data.photos.source.remote.PhotosRemoteDataSource;
import com.alverex.app.models.tags.TagsResponse;
import com.alverex.app.models.upload_photo.UploadPhotoResponse;
import com.alverex.app.tools.Utils;
import com.google.common.base.Preconditions;
import com.google.gson.Gson;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhotoUploadFragment extends Fragment implements PhotoUploadContract.View {

    private static final String TAG = PhotoUploadFragment.class.getSimpleName();

    /**
     * Camera requests use this code and gallery picks use 1, which is how onActivityResult tells
     * them apart.
     */
    private static final int REQUEST_TAKE_PHOTO = 10;

    /**
     * Set in onAttach and used for the font, the API client, file paths, every toast and the auth
     * header.
     */
    private Context context;
    private PhotosApi photosApi;
    private Typeface typeface;
    private PhotoUploadContract.Presenter mPresenter;
    private Call<TagsResponse> tagsResponseCall;
    private Call<UploadPhotoResponse> uploadPhotoResponseCall;
    /**
     * FileProvider content URI the camera app writes into; it is loaded into the crop view when
     * the camera returns OK.
     */
    private Uri photoURI;
    /**
     * Absolute path of the same temp file, used to read EXIF after capture.
     */
    private String mCurrentPhotoPath;
    /**
     * Sent with the metadata; it matches the JPEG format the crop is saved in.
     */
    private String mimeType = "image/jpeg";
    /**
     * Date, make, model, orientation and location come from setMetaData when an image is picked.
     * Height, width and size come from the cropped bitmap in showUploadPhotoSuccess, and all are
     * sent together in postUploadPhoto.
     */
    private String metaDate, manufacturer, model, height, width, size, orientation, longitude, latitude, filename;

    @BindView(R.id.acet_fr_photo_upload)
    AppCompatEditText acet_fr_photo_upload;
    @BindView(R.id.civ_fr_photo_upload)
    CropImageView civ_fr_photo_upload;
    @BindView(R.id.iv_fr_photo_upload_rotate_left)
    ImageView iv_fr_photo_upload_rotate_left;
    @BindView(R.id.iv_fr_photo_upload_rotate_right)
    ImageView iv_fr_photo_upload_rotate_right;
    @BindView(R.id.acb_fr_photo_upload)
    AppCompatButton acb_fr_photo_upload;
    @BindView(R.id.tv_camera_fr_photo_upload)
    TextView tv_camera_fr_photo_upload;
    @BindView(R.id.tv_album_fr_photo_upload)
    TextView tv_album_fr_photo_upload;

    /**
     * One listener serves all five clickable views and tells them apart by identity.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v == iv_fr_photo_upload_rotate_left) {
                // Rotation only runs once an image is loaded; left turns by -90 degrees, right by
                // 90.
                if (civ_fr_photo_upload.getDrawable() != null)
                    civ_fr_photo_upload.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
            }
            else if (v == iv_fr_photo_upload_rotate_right) {
                if (civ_fr_photo_upload.getDrawable() != null)
                    civ_fr_photo_upload.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
            }
            else if (v == acb_fr_photo_upload) {
                // Disabled first so a second tap cannot start another crop; a crop or save error
                // turns it back on.
                acb_fr_photo_upload.setEnabled(false);
                civ_fr_photo_upload.setCompressFormat(Bitmap.CompressFormat.JPEG);
                // The save step writes the JPEG at quality 75 out of 100.
                civ_fr_photo_upload.setCompressQuality(75);
                // The crop is written to the fixed cache file from createSaveUri, replacing any
                // earlier crop; only the save step's success leads to an upload.
                civ_fr_photo_upload.startCrop(createSaveUri(), new CropCallback() {
                    @Override
                    public void onSuccess(Bitmap cropped) {

                    }

                    @Override
                    public void onError() {
                        acb_fr_photo_upload.setEnabled(true);
                    }
                }, new SaveCallback() {
                    @Override
                    public void onSuccess(final Uri outputUri) {
                        // Turning cropping off and loading the saved file shows the user the image
                        // that is sent.
                        civ_fr_photo_upload.setCropEnabled(false);
                        civ_fr_photo_upload.startLoad(outputUri, new LoadCallback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError() {

                            }
                        });
                        // After 500 ms the file upload starts and the activity closes, unless the
                        // user has left it already; the upload result still reaches this fragment
                        // through the presenter callback after that.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The presenter uploads the saved crop's path, not the original
                                // picture, under the "photos" resource.
                                mPresenter.uploadPhoto("photos", outputUri.getPath());
                                if (getActivity() != null) getActivity().finish();
                            }
                        }, 500);
                    }

                    @Override
                    public void onError() {
                        acb_fr_photo_upload.setEnabled(true);
                    }
                });
            }
            else if (v == tv_camera_fr_photo_upload) {
                takePhoto();
            }
            else if (v == tv_album_fr_photo_upload) {
                openAlbum();
            }
        }
    };

    /**
     * Second request of the chain: a successful metadata post returns the new photo id that the
     * tags request needs, and any error response is turned into text by parseError.
     */
    Callback< UploadPhotoResponse > uploadPhotoResponseCallback= new Callback<UploadPhotoResponse>() {
        @Override
        public void onResponse(Call<UploadPhotoResponse> call, Response<UploadPhotoResponse> response) {
            if(response.isSuccessful()) {
                // Tags are read from the text field as it stands when the metadata response
                // arrives.
                tagsResponseCall = photosApi.postTagsPhoto(Utils.createTagsFromStr(acet_fr_photo_upload.getText().toString()), response.body().response.photo.id, UtilsApi.getLocale(),
                        UtilsApi.getAuthorization(context));
                tagsResponseCall.enqueue(tagsResponseCallback);
            } else {
                Toast.makeText(context, UtilsApi.parseError(context, response), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onFailure(Call<UploadPhotoResponse> call, Throwable t) {
            Toast.makeText(context, context.getString(R.string.Server_data_error), Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Last request of the chain; it logs the status code and body as JSON, then shows success or
     * the parsed error.
     */
    Callback<TagsResponse> tagsResponseCallback = new Callback<TagsResponse>() {
        @Override
        public void onResponse(Call<TagsResponse> call, Response<TagsResponse> response) {

            Log.v(TAG, response.code()+" "+ new Gson().toJson(response.body()));

            if (response.isSuccessful()) {

                Toast.makeText(context, context.getString(R.string.Your_photo_has_been_uploaded_successfully), Toast.LENGTH_LONG).show();

            } else {
                Toast.makeText(context, UtilsApi.parseError(context, response), Toast.LENGTH_LONG).show();
            }

        }
        @Override
        public void onFailure(Call<TagsResponse> call, Throwable t) {
            Toast.makeText(context, context.getString(R.string.Server_data_error), Toast.LENGTH_LONG).show();
        }
    };

    public static Fragment newInstance() {
        return new PhotoUploadFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the context from onAttach, which Android calls before onCreate.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/fontastic.ttf");
        // This call also builds the shared Retrofit client that parseError needs.
        photosApi = UtilsApi.getClient(context).create(PhotosApi.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_photo_upload, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        tv_camera_fr_photo_upload.setTypeface(typeface);
        tv_album_fr_photo_upload.setTypeface(typeface);
        // Stays disabled until onActivityResult has loaded an image.
        acb_fr_photo_upload.setEnabled(false);

        iv_fr_photo_upload_rotate_left.setOnClickListener(onClickListener);
        iv_fr_photo_upload_rotate_right.setOnClickListener(onClickListener);
        acb_fr_photo_upload.setOnClickListener(onClickListener);
        tv_camera_fr_photo_upload.setOnClickListener(onClickListener);
        tv_album_fr_photo_upload.setOnClickListener(onClickListener);

        // The presenter's constructor calls setPresenter on this view, so mPresenter already holds
        // the same object before this assignment completes.
        mPresenter = new PhotoUploadPresenter(PhotosRepository.getInstance(PhotosRemoteDataSource.getInstance(context)), this);
        mPresenter.start();
    }

    private void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 1 marks a gallery pick.
        startActivityForResult(intent, 1);
    }

    private void takePhoto() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Launches only when some app can handle the capture intent; otherwise the tap does
        // nothing.
        if (takePictureIntent.resolveActivity(context.getPackageManager()) != null) {
            File photoFile = null;
            // If the file cannot be created the exception is dropped, photoFile stays null and no
            // camera starts.
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {

            }
            if (photoFile != null) {
                // The authority must match a FileProvider declared for the app, or getUriForFile
                // throws.
                photoURI = FileProvider.getUriForFile(context,
                        context.getApplicationContext().getPackageName() + ".fileprovider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri selectedImage;
        // A camera result without a saved temp path returns early, leaving the crop view and the
        // button as they were.
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK && photoURI != null) {
            if(mCurrentPhotoPath != null) {
                selectedImage = photoURI;
                setMetaData(mCurrentPhotoPath);
            } else {
                return;
            }
        }
        else if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            selectedImage = data.getData();
            setMetaData(Utils.getRealPathFromUri(context, selectedImage));
        }
        else {
            // Cancelled or unknown results change nothing.
            return;
        }
        civ_fr_photo_upload.startLoad(selectedImage, new LoadCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {

            }
        });
        // Cropping and the upload button are enabled only after one of the two branches has chosen
        // an image.
        civ_fr_photo_upload.setCropEnabled(true);
        acb_fr_photo_upload.setEnabled(true);
    }

    /**
     * Fields read from EXIF stay null when a tag is missing, latitude and longitude too when this
     * image has no location.
     */
    private void setMetaData(String path) {
        ExifInterface exif;
        try {
            // On IOException the stack trace is printed and every metadata field keeps whatever
            // the previous image left in it.
            exif = new ExifInterface(path);
            metaDate = exif.getAttribute(ExifInterface.TAG_DATETIME);
            manufacturer = exif.getAttribute(ExifInterface.TAG_MAKE);
            model = exif.getAttribute(ExifInterface.TAG_MODEL);
            orientation = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
            float[] latLong = new float[2];
            // getLatLong fills the array as latitude then longitude, and returns false when the
            // image has no GPS tags.
            boolean hasLatLong = exif.getLatLong(latLong);
            if (hasLatLong) {
                latitude = String.valueOf(latLong[0]);
                longitude = String.valueOf(latLong[1]);
                Log.v(TAG, "Latitude " +latitude);
                Log.v(TAG, "Longitude " +longitude);
            } else {
                latitude = null;
                longitude = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private File createImageFile()  throws IOException {
        // The name uses yyyyMMdd_HHmmss in the default locale; createTempFile then adds random
        // characters before ".jpg", so two shots in the same second still get separate files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // App-specific pictures folder; if this returns null, createTempFile uses the system temp
        // directory instead.
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    public Uri createSaveUri() {
        // Same file every time, so each new crop replaces the last one.
        return Uri.fromFile(new File(context.getCacheDir(), "cropped.jpg"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void setPresenter(PhotoUploadContract.Presenter presenter) {
        // A null presenter throws NullPointerException here.
        mPresenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void setLoadingIndicator(boolean active) {

    }

    @Override
    public void showUploadPhotoSuccess(String filename) {

        // The cropped bitmap's height, width and size are read only now, once the file upload has
        // returned a filename, and are sent as strings.
        height = String.valueOf(civ_fr_photo_upload.getCroppedBitmap().getHeight());
        width = String.valueOf(civ_fr_photo_upload.getCroppedBitmap().getWidth());
        size = String.valueOf(Utils.getBitmapSize(civ_fr_photo_upload.getCroppedBitmap()));

        Log.v(TAG, "postsgwrgwgwr " + filename + "\n" + mimeType + "\n" + metaDate + "\n" + manufacturer + "\n" + model + "\n" + height + "\n" + width + "\n" + size + "\n" + orientation + "\n" + latitude + "\n" + longitude);

        uploadPhotoResponseCall = photosApi.postUploadPhoto(filename, mimeType, metaDate, manufacturer, model, height, width, size, orientation, longitude, latitude,
                UtilsApi.getLocale(), UtilsApi.getAuthorization(context));
        // Starts the second request; its callback carries the chain on.
        uploadPhotoResponseCall.enqueue(uploadPhotoResponseCallback);
    }

    @Override
    public void showMessageServer(String error) {
        // Upload errors relayed by the presenter show as a long toast.
        Toast.makeText(context, error, Toast.LENGTH_LONG).show();
    }
}
