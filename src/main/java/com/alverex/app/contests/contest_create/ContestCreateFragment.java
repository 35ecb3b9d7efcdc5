/*
 * Runs a form that creates a new contest or edits an existing one. The contest arrives as JSON in
 * the arguments or saved state, and showContest fills the fields from it. The user picks a gallery
 * image into a crop view, an end date within a bounded range and a map area. Publish stays
 * disabled until a photo is flagged and all four text fields are filled. Publishing crops the
 * image to a cache file and asks the presenter to upload it. Then showUploadPhotoSuccess posts the
 * contest, and showPublishSuccess closes the host activity. If a server filename is already known,
 * as for an edited contest, the crop and upload steps are skipped.
 */
package com.alverex.app.contests.contest_create;

import android.app.Activity;
import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.alverex.app.R;
import com.alverex.app.contests.contest_create.location_map.LocationMapDialog;
import com.alverex.app.data.contests.Contest;
import com.alverex.app.tools.Utils;
import com.google.android.gms.maps.model.LatLng;
import com.google.common.base.Preconditions;
import com.google.gson.Gson;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ContestCreateFragment extends Fragment  implements ContestCreateContract.View {

    /**
     * Key used for the fragment arguments, the saved instance state and the result intent, all
     * holding the contest as Gson JSON.
     */
    public static final String CONTEST = "contest";
    private static String TAG = ContestCreateFragment.class.getSimpleName();
    private static final int REQUEST_TAKE_PHOTO = 10;
    /**
     * Request code that onActivityResult matches for the gallery pick started by ChoosePhoto.
     */
    private static final int REQUEST_GALLERY_PHOTO = 11;

    /**
     * Set in onAttach; onViewCreated relies on it already being set for colours, the date picker
     * and Glide.
     */
    private Context mContext;
    /**
     * Null while creating a new contest; otherwise the contest being edited, whose id is sent on
     * publish.
     */
    private Contest mContest;
    private ContestCreateContract.Presenter mPresenter;

    @BindView(R.id.contest_create_srl)
    SwipeRefreshLayout contest_create_srl;
    @BindView(R.id.contest_create_iv_image)
    ImageView contest_create_iv_image;
    @BindView(R.id.contest_create_civ_image)
    CropImageView contest_create_civ_image;
    @BindView(R.id.contest_create_et_name)
    EditText contest_create_et_name;
    @BindView(R.id.contest_create_et_description)
    EditText contest_create_et_description;
    @BindView(R.id.contest_create_et_tags)
    EditText contest_create_et_tags;
    @BindView(R.id.contest_create_et_end_date)
    EditText contest_create_et_end_date;
    @BindView(R.id.contest_create_iv_rotate_left)
    ImageView contest_create_iv_rotate_left;
    @BindView(R.id.contest_create_iv_rotate_right)
    ImageView contest_create_iv_rotate_right;
    @BindView(R.id.contest_create_acb_publish)
    AppCompatButton contest_create_acb_publish;
    @BindView(R.id.contest_create_tv_clear)
    TextView contest_create_tv_clear;
    @BindView(R.id.contest_create_til_name)
    TextInputLayout contest_create_til_name;
    @BindView(R.id.contest_create_til_description)
    TextInputLayout contest_create_til_description;
    @BindView(R.id.contest_create_til_tags)
    TextInputLayout contest_create_til_tags;
    @BindView(R.id.contest_create_til_end_date)
    TextInputLayout contest_create_til_end_date;
    @BindView(R.id.contest_create_til_location)
    TextInputLayout contest_create_til_location;
    @BindView(R.id.contest_create_et_location)
    EditText contest_create_et_location;
    /**
     * True once a photo exists, either chosen from the gallery or from the edited contest;
     * enableRegisterButton requires it.
     */
    private boolean mFlagFilename;
    /**
     * Server filename of a photo that is already uploaded; when non-null, publishing posts
     * directly without cropping or uploading.
     */
    private String mFilename;
    private DatePickerDialog datePickerDialog;
    private SimpleDateFormat dateFormatter;
    /**
     * These three fields are filled only by the map dialog's positive click and are passed
     * unchanged, possibly null, to the presenter.
     */
    private LatLng mLatLng;
    private String mArea;
    private Double mRadius;
    private LocationMapDialog mLocationMapDialog;

    /**
     * Serializes the contest to JSON in the arguments; onViewCreated parses it back on a first
     * creation.
     */
    public static ContestCreateFragment newInstance(Contest contest) {
        ContestCreateFragment fragment = new ContestCreateFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CONTEST, new Gson().toJson(contest));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.contest_create_frag, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        // Saved state wins over the arguments, so a re-created fragment keeps the contest written
        // by onSaveInstanceState.
        if (savedInstanceState == null) {
            Bundle extras = getArguments();
            if(extras == null) {
                mContest = null;
            } else {
                mContest = new Gson().fromJson(extras.getString(CONTEST), Contest.class);
            }
        } else {
            mContest = new Gson().fromJson(savedInstanceState.getString(CONTEST), Contest.class);
        }
        contest_create_srl.setColorSchemeColors(
                ContextCompat.getColor(mContext, R.color.colorPrimary));

        // Publish starts disabled; only enableRegisterButton turns it on once every required input
        // is present.
        setLoadingIndicator(false);
        contest_create_acb_publish.setEnabled(false);
        // Chosen end dates are shown, and later posted, in this day-month-year text form.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        final Calendar newCalendar = Calendar.getInstance();
        // The picker opens on today's date.
        datePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {

            // The picker's month is zero-based like Calendar's, so it goes straight into set.
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                contest_create_et_end_date.setText(dateFormatter.format(newDate.getTime()));
            }

        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        // The allowed range runs from tomorrow to today plus 90 days: 1 day is added, then 89
        // more, so 1 + 89 = 90, with today's time of day kept.
        newCalendar.add(Calendar.DATE, 1);
        datePickerDialog.getDatePicker().setMinDate(newCalendar.getTimeInMillis());
        newCalendar.add(Calendar.DATE, 89);
        datePickerDialog.getDatePicker().setMaxDate(newCalendar.getTimeInMillis());

        mLocationMapDialog = LocationMapDialog.newInstance();
        // This must come after the formatter and the date picker are built, since showContest
        // writes into both.
        showContest(mContest);
        contest_create_et_description.setOnTouchListener(new View.OnTouchListener() {
            // Setting on Touch Listener for handling the touch inside ScrollView
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of child view
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // Masking drops the pointer index bits, so ACTION_UP matches for any pointer.
                switch (event.getAction() & MotionEvent.ACTION_MASK){
                    case MotionEvent.ACTION_UP:
                        // Allow ScrollView to intercept touch events once again.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }

                // Returning false lets the EditText still handle the touch itself for cursor
                // placement and its own scrolling.
                return false;
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onViewCreated, so a re-created form keeps editing the same contest.
        outState.putString(CONTEST, new Gson().toJson(mContest));
    }

    /**
     * The permission request happens only when none of the four permissions is granted; if any one
     * is granted, the gallery opens right away. Request code 1 is matched in
     * onRequestPermissionsResult.
     */
    @OnClick(R.id.contest_create_iv_image)
    public void uploadPhoto() {
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(mContext,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(mContext,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    && ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    && ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.ACCESS_COARSE_LOCATION)
                    && ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.CAMERA)) {

                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.CAMERA},
                        1);
            } else {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.CAMERA},
                        1);
            }
        } else {
            ChoosePhoto();
        }
    }

    @OnClick(R.id.contest_create_tv_clear)
    public void clearImage() {
        // Resets the form to the no-photo state and drops any known filename.
        showNoPhoto();
    }

    @OnClick(R.id.contest_create_iv_rotate_left)
    public void rotateImageLeft() {
        // Rotation is skipped while the crop view holds no image.
        if(contest_create_civ_image.getDrawable() != null) {
            contest_create_civ_image.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
        }
    }

    @OnClick(R.id.contest_create_iv_rotate_right)
    public void rotateImageRight() {
        if(contest_create_civ_image.getDrawable() != null) {
            contest_create_civ_image.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
        }
    }

    /**
     * Runs on every text change of the four fields. Publish is enabled only when a photo is
     * flagged and none of name, description, tags or end date is empty; the location is not
     * required. Any shown field errors are cleared on each edit.
     */
    @OnTextChanged({R.id.contest_create_et_name, R.id.contest_create_et_description,
            R.id.contest_create_et_tags, R.id.contest_create_et_end_date})
    public void enableRegisterButton() {
        if(!mFlagFilename ||
                contest_create_et_name.getText().toString().equals("") ||
                contest_create_et_description.getText().toString().equals("") ||
                contest_create_et_tags.getText().toString().equals("") ||
                contest_create_et_end_date.getText().toString().equals("")) {
            contest_create_acb_publish.setEnabled(false);
        } else {
            contest_create_acb_publish.setEnabled(true);
        }
        clearErrors();
    }

    @OnClick(R.id.contest_create_et_end_date)
    public void showDatePicker() {
        // The dialog keeps its last picked date and the min and max bounds set in onViewCreated or
        // showContest.
        datePickerDialog.show();
    }

    @OnClick(R.id.contest_create_et_location)
    public void showMapPicker() {
        // Skips the call when the dialog is already added, since showing an added fragment again
        // throws.
        if (!mLocationMapDialog.isAdded()) {
            mLocationMapDialog.show(getFragmentManager(), "LocationMapDialog");
            // The listener is replaced on each show and stores the picked area for the later
            // publish.
            mLocationMapDialog.setOnDialogListener(new LocationMapDialog.LocationMapDialogListener() {
                @Override
                public void onDialogPositiveClick(DialogFragment dialog, LatLng latLng, String area, double radius) {
                    mLatLng = latLng;
                    mArea = area;
                    mRadius = radius;
                    // Shows the area, the radius truncated by intValue and the km string; for
                    // example, radius 12.7 appears as 12.
                    contest_create_et_location.setText(String.valueOf(area + " - " +
                            mRadius.intValue() + " " + getString(R.string.km)));
                }
            });
        }
    }

    /**
     * Hides the keyboard and disables publish at once, so a second tap cannot start another
     * publish while this one runs.
     */
    @OnClick(R.id.contest_create_acb_publish)
    public void postPublishContest() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(contest_create_acb_publish.getWindowToken(), 0);
        contest_create_acb_publish.setEnabled(false);
        setLoadingIndicator(true);
        // A known filename means the photo is already on the server, so the contest is posted with
        // it directly.
        if(mFilename != null) {
            showUploadPhotoSuccess(mFilename);
        } else {
            // The crop is saved as a JPEG at quality 75 to the single cache file from
            // createSaveUri, overwriting the previous one.
            contest_create_civ_image.setCompressFormat(Bitmap.CompressFormat.JPEG);
            contest_create_civ_image.setCompressQuality(75);
            contest_create_civ_image.startCrop(
                    createSaveUri(),
                    new CropCallback() {
                        // Nothing is needed here; the save callback below carries the flow on.
                        @Override
                        public void onSuccess(Bitmap cropped) {
                        }

                        @Override
                        public void onError() {
                        }
                    },
                    new SaveCallback() {
                        @Override
                        public void onSuccess(final Uri outputUri) {
                            // After saving, cropping is turned off and the saved file is loaded
                            // back, so the view shows exactly what will be uploaded.
                            contest_create_civ_image.setCropEnabled(false);
                            contest_create_civ_image.startLoad(
                                    outputUri,
                                    new LoadCallback() {
                                        @Override
                                        public void onSuccess() {
                                        }

                                        @Override
                                        public void onError() {
                                        }
                                    }
                            );
                            // The upload runs 10 ms later on the looper of the thread that created
                            // this Handler, not inline in the save callback.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mPresenter.uploadContestPhoto("contests",
                                            outputUri.getPath());
                                }
                            }, 10);
                        }

                        @Override
                        public void onError() {
                            // A failed save undoes the loading state and re-enables publish so the
                            // user can try again.
                            setLoadingIndicator(false);
                            contest_create_acb_publish.setEnabled(true);
                        }
                    }
            );
        }
    }

    /**
     * Opens the system image picker; the chosen image returns through onActivityResult with
     * REQUEST_GALLERY_PHOTO.
     */
    private void ChoosePhoto() {
        Intent i = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, REQUEST_GALLERY_PHOTO);
    }

    /**
     * Always the same cropped.jpg in the app cache directory, so each crop replaces the last one.
     */
    public Uri createSaveUri() {
        return Uri.fromFile(new File(
                mContext.getCacheDir(), "cropped.jpg"));
    }

    @Override
    public void setPresenter(ContestCreateContract.Presenter presenter) {
        // Guava's checkNotNull throws NullPointerException at once if no presenter is given.
        mPresenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void setLoadingIndicator(final boolean active) {
        // Pull-to-refresh is enabled only while loading, and the clear link is disabled then, so
        // the photo cannot be cleared during a publish.
        contest_create_srl.setRefreshing(active);
        contest_create_srl.setEnabled(active);
        contest_create_tv_clear.setEnabled(!active);
    }

    @Override
    public void showContest(final Contest contest) {
        // A null contest leaves the form blank for creating a new one.
        if(contest != null) {
            // Keeping the existing filename lets publish reuse the uploaded photo instead of
            // uploading again.
            mFilename = contest.filename;
            mFlagFilename = true;
            contest_create_iv_image.setVisibility(View.GONE);
            contest_create_civ_image.setVisibility(View.VISIBLE);
            contest_create_iv_rotate_left.setVisibility(View.GONE);
            contest_create_iv_rotate_right.setVisibility(View.GONE);
            // An existing contest's photo is shown read-only: cropping, touch and the rotate
            // buttons are turned off.
            contest_create_civ_image.setCropEnabled(false);
            contest_create_civ_image.setEnabled(false);
            // Loads the contest's lg image path as a bitmap, centre-cropped, and caches it on
            // disk.
            Glide.with(mContext).load(contest.paths.lg)
                    .asBitmap()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new BitmapImageViewTarget(contest_create_civ_image) {
                        @Override
                        public void onResourceReady(Bitmap bitmap,
                                                    GlideAnimation anim) {
                            super.onResourceReady(bitmap, anim);
                            contest_create_civ_image.setImageBitmap(bitmap);
                        }
                    });


            contest_create_et_name.setText(contest.name);
            contest_create_et_description.setText(contest.description);

            try {
                // end_date arrives as yyyy-MM-dd'T'HH:mm:ss and is shown again as dd-MM-yyyy to
                // match the picker's output.
                contest_create_et_end_date.setText(dateFormatter.format(
                        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                        .parse(contest.end_date)));
                // An edit may not move the end date earlier than its current value; the max date
                // set in onViewCreated still applies.
                datePickerDialog.getDatePicker().setMinDate(
                        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                                .parse(contest.end_date).getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Tag names are joined with single spaces and no trailing space; for example, tags a,
            // b and c become "a b c".
            String tagsStr = "";
            for (int i = 0; i < contest.contest_tags.size(); i++) {
                tagsStr += contest.contest_tags.get(i).tag.name;
                if ((i != contest.contest_tags.size() - 1)) {
                    tagsStr += " ";
                }
            }
            contest_create_et_tags.setText(tagsStr);
            // Re-checks the publish button now that the photo flag and the fields are set.
            enableRegisterButton();
        }
    }

    @Override
    public void showEditPhoto(final Uri uri) {
        // The photo flag is set before the null check, so it counts toward enabling publish even
        // when uri is null.
        mFlagFilename = true;
        if(uri != null) {
            contest_create_iv_rotate_left.setVisibility(View.VISIBLE);
            contest_create_iv_rotate_right.setVisibility(View.VISIBLE);
            contest_create_iv_image.setVisibility(View.GONE);
            // The picked image goes into the crop view with cropping and touch enabled, and the
            // rotate buttons are shown.
            contest_create_civ_image.startLoad(
                    uri,
                    new LoadCallback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError() {
                        }
                    }
            );
            contest_create_civ_image.setCropEnabled(true);
            contest_create_civ_image.setEnabled(true);
        }
        enableRegisterButton();
    }

    @Override
    public void showNoPhoto() {
        // Clearing the filename makes the next publish crop and upload a new image; the
        // placeholder image view appears again.
        mFilename = null;
        mFlagFilename = false;
        contest_create_iv_image.setVisibility(View.VISIBLE);
        enableRegisterButton();
    }

    @Override
    public void showErrorFilename(String error) {
        // A filename problem has no input field of its own, so it appears as a long toast.
        Toast.makeText(mContext, error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showErrorName(String error) {
        // Each field error goes on its TextInputLayout; clearErrors removes them again on the next
        // edit.
        contest_create_til_name.setError(error);
    }

    @Override
    public void showErrorDescription(String error) {
        contest_create_til_description.setError(error);
    }

    @Override
    public void showErrorTags(String error) {
        contest_create_til_tags.setError(error);
    }

    @Override
    public void showErrorEndDate(String error) {
        contest_create_til_end_date.setError(error);
    }

    @Override
    public void showMessageServer(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void clearErrors() {
        contest_create_til_name.setError(null);
        // Disabling the error also removes the space the layout keeps for the error text, not just
        // the message.
        contest_create_til_name.setErrorEnabled(false);

        contest_create_til_description.setError(null);
        contest_create_til_description.setErrorEnabled(false);

        contest_create_til_tags.setError(null);
        contest_create_til_tags.setErrorEnabled(false);

        contest_create_til_end_date.setError(null);
        contest_create_til_end_date.setErrorEnabled(false);
    }

    /**
     * Called by postPublishContest when a filename is known and expected after an upload. It sends
     * the edited contest's id, or null for a new one, with the current field texts.
     */
    @Override
    public void showUploadPhotoSuccess(final String filename) {
        mFilename = filename;
        if(mContest != null) {
            mPresenter.postContestCreate(mContest.id, filename,
                    contest_create_et_name.getText().toString(),
                    contest_create_et_description.getText().toString(),
                    Utils.createTagsFromStr
                            (contest_create_et_tags.getText().toString()),
                    contest_create_et_end_date.getText().toString(), mLatLng, mArea, mRadius);
        } else {
            mPresenter.postContestCreate(null, filename,
                    contest_create_et_name.getText().toString(),
                    contest_create_et_description.getText().toString(),
                    Utils.createTagsFromStr
                            (contest_create_et_tags.getText().toString()),
                    contest_create_et_end_date.getText().toString(), mLatLng, mArea, mRadius);
        }
    }

    @Override
    public void showPublishSuccess() {
        Log.v(TAG, " published Success");
        // A new contest object is created when none was being edited, so the entered name and
        // description have a place to go.
        if(mContest == null) {
            mContest = new Contest();
        }
        mContest.name = contest_create_et_name.getText().toString();
        mContest.description = contest_create_et_description.getText().toString();
        // Closes the host activity directly; this fragment's own finish method is not called on
        // this path.
        getActivity().finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Every permission result is passed to the map dialog first, then request code 1 is
        // handled here.
        if(mLocationMapDialog != null) {
            mLocationMapDialog.onRequestPermissionsResult(requestCode, permissions,
                    grantResults);
        }
        switch (requestCode) {
            case 1: {
                // Only the first result, read storage, decides whether the gallery opens.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ChoosePhoto();
                }
            }
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Activity results also go to the map dialog before the gallery request code is checked.
        if(mLocationMapDialog != null) {
            mLocationMapDialog.onActivityResult(requestCode, resultCode, data);
        }

        switch(requestCode) {
            case REQUEST_GALLERY_PHOTO:
                // Cancelled picks and results without data leave the form as it was.
                if(resultCode == Activity.RESULT_OK){
                    if(data != null) {
                        Uri selectedImage = data.getData();
                        showEditPhoto(selectedImage);
                    }
                }
            break;
        }
    }

    /**
     * Puts the contest JSON into the host activity's own intent and sets RESULT_OK, but does not
     * finish the activity.
     */
    public void finish() {
        Intent returnIntent = getActivity().getIntent();
        returnIntent.putExtra(CONTEST, new Gson().toJson(mContest));
        getActivity().setResult(Activity.RESULT_OK, returnIntent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the attaching context for the view setup, toasts, Glide and system services used
        // elsewhere.
        mContext = context;
    }
}
