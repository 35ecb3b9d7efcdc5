/*
 * Shows and edits the stored user's profile, reading the first User from Realm and keeping the
 * form in sync through a Realm change listener. Saving posts the form fields directly to the users
 * API, and on success writes the returned user back to Realm, which fires the listener and refills
 * the form. A photo change goes from the gallery picker to the upload dialog, then to the
 * presenter's upload, then to showUploadPhotoSuccess, which posts the file name to the API and
 * stores the returned user the same way. The save button and the swipe spinner are switched off
 * and on when a request is sent, and restored in the Retrofit callbacks. Logout is handed to the
 * presenter.
 */
package com.alverex.app.settings;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatSpinner;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.alverex.app.R;
import com.alverex.app.api.ErrorUtils;
import com.alverex.app.api.UsersApi;
import com.alverex.app.api.UtilsApi;
import com.alverex.app.custom.GlideCircleTransform;
import com.alverex.app.data.photos.source.PhotosRepository;
import com.alverex.app.data.photos.source.remote.PhotosRemoteDataSource;
import com.alverex.app.data.users.User;
import com.alverex.app.data.users.source.UsersRepository;
import com.alverex.app.data.users.source.local.UsersLocalDataSource;
import com.alverex.app.data.users.source.remote.UsersRemoteDataSource;
import com.alverex.app.data.users.source.remote.responses.UserProfileResponse;
import com.alverex.app.generic.dialogs.PhotoUploadDialog;
import com.alverex.app.models.upload_user_photo.UploadUserPhotoResponse;
import com.alverex.app.tools.Utils;
import com.google.common.base.Preconditions;

import io.realm.Realm;
import io.realm.RealmChangeListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements the contract view. The presenter is created in onViewCreated and hands itself back
 * through setPresenter.
 */
public class SettingsFragment extends Fragment implements SettingsContract.View {

    private static final String TAG = SettingsFragment.class.getSimpleName();
    /**
     * Request code for the gallery pick. onActivityResult opens the upload dialog for any result
     * that carries an intent.
     */
    private static final int IMAGE_PICKER_SELECT = 999;
    /**
     * Views bound in onViewCreated, and null until then.
     */
    @BindView(R.id.srl_fr_settings)
    SwipeRefreshLayout srl_fr_settings;
    @BindView(R.id.iv_photo_fr_settings)
    ImageView iv_photo_fr_settings;
    @BindView(R.id.ed_username_fr_settings)
    EditText ed_username_fr_settings;
    @BindView(R.id.ed_firstname_fr_settings)
    EditText ed_firstname_fr_settings;
    @BindView(R.id.ed_lastname_fr_settings)
    EditText ed_lastname_fr_settings;
    @BindView(R.id.tv_date_fr_settings)
    TextView tv_date_fr_settings;
    @BindView(R.id.acs_gender_fr_settings)
    AppCompatSpinner acs_gender_fr_settings;
    @BindView(R.id.acb_save_fr_settings)
    AppCompatButton acb_save_fr_settings;
    @BindView(R.id.acb_logout_fr_settings)
    AppCompatButton acb_logout_fr_settings;
    private Context context;
    private Realm realm;
    /**
     * Normally the managed Realm user that carries the change listener and supplies the email sent
     * with saves. Just after a response it briefly holds the unmanaged user being written.
     */
    private User user;
    /**
     * Day-month-year formatter shared by the initial date text and the picker callback. It is
     * recreated on each setDateTimeField.
     */
    private SimpleDateFormat dateFormatter;
    /**
     * Rebuilt on each updateUser so its start date follows the stored birthday. It is only shown
     * from the date text click.
     */
    private DatePickerDialog datePickerDialog;
    private ArrayAdapter<CharSequence> genderArrayAdapter;
    /**
     * Spinner index 0 to 2, chosen by the user or derived from the stored gender. getGenderField
     * turns it back into the string posted on save.
     */
    private int genderPosition;
    private UsersApi usersApi;
    /**
     * Kept, like the upload call below, so onDestroy can cancel a pending request.
     */
    private Call<UserProfileResponse> userProfileResponseCall;
    private Call<UploadUserPhotoResponse> uploadUserPhotoResponseCall;
    private SettingsContract.Presenter mPresenter;
    /**
     * Single listener for the photo, date, save and logout views, dispatched by comparing the
     * clicked view against the bound fields.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == iv_photo_fr_settings) {
                Intent i = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, IMAGE_PICKER_SELECT);
            } else if (v == tv_date_fr_settings) {
                datePickerDialog.show();
            } else if (v == acb_save_fr_settings) {
                // Posts the current form values with the stored email and the gender string for
                // genderPosition. The date goes as the displayed dd-MM-yyyy text, for example
                // 05-03-1990.
                userProfileResponseCall = usersApi.postUserProfile(
                        ed_username_fr_settings.getText().toString(),
                        user.getEmail(),
                        ed_firstname_fr_settings.getText().toString(),
                        ed_lastname_fr_settings.getText().toString(),
                        getGenderField(genderPosition),
                        tv_date_fr_settings.getText().toString(),
                        UtilsApi.getLocale(),
                        UtilsApi.getAuthorization(context));

                Log.v(TAG, "wrwrhwrhrwehwrh " + ed_username_fr_settings.getText().toString() + " " +
                        user.getEmail() + " " +
                        ed_firstname_fr_settings.getText().toString() + " " +
                        ed_lastname_fr_settings.getText().toString() + " " +
                        getGenderField(genderPosition) + " " +
                        tv_date_fr_settings.getText().toString());

                // Asynchronous. userProfileResponseCallback runs when the server answers, or when
                // the call fails or is cancelled.
                userProfileResponseCall.enqueue(userProfileResponseCallback);
                // Stays disabled until the callback answers, so a second tap cannot enqueue
                // another save over the kept call.
                acb_save_fr_settings.setEnabled(false);
                Utils.startSwipeRefresh(srl_fr_settings);
            } else if (v == acb_logout_fr_settings) {
                mPresenter.logout();
            }
        }
    };
    /**
     * Fires when the stored user changes, such as after a save or photo upload writes it, and
     * refills the form from Realm.
     */
    RealmChangeListener<User> userRealmChangeListener = new RealmChangeListener<User>() {
        @Override
        public void onChange(User element) {
            user = element;
            updateUser();
        }
    };
    /**
     * Only records the index. The gender string is computed at save time.
     */
    AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            genderPosition = position;
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };
    /**
     * Handles the save sent by the click listener. Both response branches and onFailure restore
     * the button and the spinner.
     */
    retrofit2.Callback<UserProfileResponse> userProfileResponseCallback = new retrofit2.Callback<UserProfileResponse>() {
        @Override
        public void onResponse(Call<UserProfileResponse> call, Response<UserProfileResponse> response) {
            // Success needs both a 2xx status and a non-null inner response. Anything else goes to
            // the error branch.
            if (response.isSuccessful() && response.body().response != null) {
                if (user != null && user.getEmail() != null) {
                    // The returned user's email is replaced with the locally known one before
                    // storing, so the overwrite keeps the stored email.
                    response.body().response.user.setEmail(user.getEmail());
                }
                user = response.body().response.user;
                // copyToRealmOrUpdate overwrites the stored user, which triggers the change
                // listener on the managed object and refreshes the form.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        realm.copyToRealmOrUpdate(user);
                    }
                });
            } else {
                // get error http
                Map<String, String> stringMap = ErrorUtils.parseError(context, response);
                // Builds one line per field error, so a map holding username mapped to taken gives
                // "username: taken" and a newline. Null messages are skipped, so an empty map
                // shows an empty toast.
                String error = "";
                for (Map.Entry<String, String> entry : stringMap.entrySet()) {
                    if (entry.getValue() != null)
                        error += entry.getKey() + ": " + entry.getValue() + "\n";
                }
                Toast.makeText(context, error, Toast.LENGTH_LONG).show();
            }
            acb_save_fr_settings.setEnabled(true);
            Utils.stopSwipeRefresh(srl_fr_settings);
        }

        @Override
        public void onFailure(Call<UserProfileResponse> call, Throwable t) {
            // Network failure or cancellation restores only the controls and shows no message.
            acb_save_fr_settings.setEnabled(true);
            Utils.stopSwipeRefresh(srl_fr_settings);
        }
    };
    /**
     * Handles the second step of a photo change, sent from showUploadPhotoSuccess.
     */
    retrofit2.Callback<UploadUserPhotoResponse> uploadUserPhotoResponseCallback = new retrofit2.Callback<UploadUserPhotoResponse>() {
        @Override
        public void onResponse(Call<UploadUserPhotoResponse> call, Response<UploadUserPhotoResponse> response) {
            if (response.isSuccessful()) {
                // Replaces the stored user with the one returned by the photo endpoint, which
                // refreshes the avatar via the Realm listener; like a profile save, it keeps the
                // locally known email.
                if (user != null && user.getEmail() != null) {
                    response.body().response.response.setEmail(user.getEmail());
                }
                user = response.body().response.response;
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        realm.copyToRealmOrUpdate(user);
                    }
                });
            } else {
                // Error text comes from UtilsApi.parseError here, not from the per-field map used
                // for profile saves.
                Toast.makeText(context, UtilsApi.parseError(context, response), Toast.LENGTH_LONG).show();
            }
            // The save button was disabled when the photo was sent, so it is re-enabled here
            // whatever the outcome.
            acb_save_fr_settings.setEnabled(true);
            Utils.stopSwipeRefresh(srl_fr_settings);
        }

        @Override
        public void onFailure(Call<UploadUserPhotoResponse> call, Throwable t) {
            acb_save_fr_settings.setEnabled(true);
            Utils.stopSwipeRefresh(srl_fr_settings);
        }
    };

    /**
     * Factory for the hosting activity. The fragment takes no arguments.
     */
    public static Fragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the context stored in onAttach, which the framework calls before onCreate.
        usersApi = UtilsApi.getClient(context).create(UsersApi.class);
        // This Realm is closed in onDestroy. The user object and its listener belong to it.
        realm = Realm.getDefaultInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding must come before any view access below, including updateUser.
        ButterKnife.bind(this, view);

        //Prepare refresh layout
        srl_fr_settings.setColorSchemeColors(ContextCompat.getColor(context, R.color.colorPrimary));

        // Starts with the refresh layout disabled and not spinning, so pull-to-refresh stays off
        // until a presenter action turns it on.
        setLoadingIndicator(false);

        // Set up
        updateUser();
        iv_photo_fr_settings.setOnClickListener(onClickListener);
        tv_date_fr_settings.setOnClickListener(onClickListener);
        acb_save_fr_settings.setOnClickListener(onClickListener);
        acb_logout_fr_settings.setOnClickListener(onClickListener);

        // Create the presenter
        mPresenter = new SettingsPresenter(
                UsersRepository.getInstance(UsersRemoteDataSource.getInstance(context), UsersLocalDataSource.getInstance(context)),
                PhotosRepository.getInstance(PhotosRemoteDataSource.getInstance(context)),
                this);

        // The constructor above has already called setPresenter with itself. start has an empty
        // body in SettingsPresenter.
        mPresenter.start();
    }

    /**
     * Reads the first User row in Realm. With no row, the form keeps its layout defaults and the
     * date picker is not built.
     */
    private void updateUser() {
        // Realm get user; the listener moves from the object read last to this one, since
        // onChange calls back into this method.
        if (user != null) user.removeAllChangeListeners();
        user = realm.where(User.class).findFirst();
        if (user != null) {
            // After registering the listener, loads the avatar from the CDN base plus users/sm/
            // plus the avatar name, scaled to 512 px and circle-cropped, with the default image
            // shown while loading.
            user.addChangeListener(userRealmChangeListener);
            // Get Photo
            Glide.with(context.getApplicationContext())
                    .load(user.getCdn() + "users/sm/" + user.getAvatar())
                    .override(512, 512) // PX
                    .transform(new GlideCircleTransform(context))
                    .placeholder(R.drawable.default_user)
                    .crossFade()
                    .into(iv_photo_fr_settings);

            ed_username_fr_settings.setText(user.getUsername());
            ed_firstname_fr_settings.setText(user.getFirstname());
            ed_lastname_fr_settings.setText(user.getLastname());

            // Both helpers read user, so they run only inside the null check.
            setGenderField();
            setDateTimeField();
        }
    }

    private void setDateTimeField() {

        Date birthday = null;
        // Display and send format is day-month-year, e.g. "05-03-1990", in Latin digits whatever
        // the device locale, so the server can parse it.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        try {
            // The stored birthday has no zone, so "1990-03-05T00:00:00" becomes "05-03-1990". A
            // null or differently shaped value is caught and leaves the text unchanged and
            // birthday null.
            SimpleDateFormat srcDf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            birthday = srcDf.parse(user.getBirthday());

            tv_date_fr_settings.setText(dateFormatter.format(birthday));
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        Calendar newCalendar = Calendar.getInstance();

        // Without a parsed birthday, the picker opens on today's date.
        if (birthday != null)
            newCalendar.setTime(birthday);

        // The picker uses the same dateFormatter, so a picked date replaces the text in the format
        // the save sends.
        datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // monthOfYear is zero-based like Calendar's, so it passes through unchanged. For
                // example, 1990, 2, 5 formats as 05-03-1990.
                newDate.set(year, monthOfYear, dayOfMonth);
                tv_date_fr_settings.setText(dateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Indices 0, 1 and 2 here must match those getGenderField maps back, and the entry order of
     * R.array.Gender.
     */
    private void setGenderField() {
        // Create an ArrayAdapter using the string array and a default spinner layout
        genderArrayAdapter = ArrayAdapter.createFromResource(
                context,
                R.array.Gender,
                R.layout.item_spinner);


        acs_gender_fr_settings.setAdapter(genderArrayAdapter);
        acs_gender_fr_settings.setOnItemSelectedListener(onItemSelectedListener);

        // An unrecognised gender falls back to index 0. A null one skips the selection and leaves
        // genderPosition as it was.
        if (user.getGender() != null)
            switch (user.getGender()) {
                case "male":
                    acs_gender_fr_settings.setSelection(0);
                    genderPosition = 0;
                    break;
                case "female":
                    acs_gender_fr_settings.setSelection(1);
                    genderPosition = 1;
                    break;
                case "other":
                    acs_gender_fr_settings.setSelection(2);
                    genderPosition = 2;
                    break;
                default:
                    acs_gender_fr_settings.setSelection(0);
                    genderPosition = 0;
                    break;
            }
    }

    /**
     * Reverse of setGenderField. Any index outside 0 to 2, such as -1 or 3, gives "other".
     */
    private String getGenderField(int position) {
        String gender;

        switch (position) {
            case 0:
                gender = "male";
                break;
            case 1:
                gender = "female";
                break;
            case 2:
                gender = "other";
                break;
            default:
                gender = "other";
                break;
        }

        return gender;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Means any image is picked
        if (data != null) {
            // The picked content URI goes to the dialog. A result with no intent does nothing.
            Uri selectedImage = data.getData();

            // Dialog Photo upload; the save button is disabled only once the photo is sent, so
            // closing the dialog leaves it as it was.
            PhotoUploadDialog photoUploadDialog = new PhotoUploadDialog(context, PhotoUploadDialog.Mode.USER);
            photoUploadDialog.show(selectedImage);
            photoUploadDialog.setOnClickSendItListener(new PhotoUploadDialog.OnClickSendIt() {
                @Override
                public void onClickSendIt(Uri uri) {
                    acb_save_fr_settings.setEnabled(false);
                    Utils.startSwipeRefresh(srl_fr_settings);
                    // Passes the URI path, not the full URI string, with the upload type "users".
                    // The presenter answers through showUploadPhotoSuccess or showMessageServer.
                    mPresenter.uploadPhoto("users", uri.getPath());
                }
            });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored for later use by onCreate, the view setup and every callback.
        this.context = context;
    }

    /**
     * Cancels pending calls so their callbacks don't touch views after destruction, removes the
     * user listener and closes the Realm opened in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (userProfileResponseCall != null) {
            userProfileResponseCall.cancel();
        }

        if (uploadUserPhotoResponseCall != null) {
            uploadUserPhotoResponseCall.cancel();
        }

        if (user != null) user.removeAllChangeListeners();
        realm.close();
    }

    @Override
    public void setPresenter(SettingsContract.Presenter presenter) {
        // Called from the SettingsPresenter constructor with the same instance that onViewCreated
        // assigns.
        mPresenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        // Enabling follows the spinner, so pull-to-refresh is active only while a presenter action
        // runs.
        srl_fr_settings.setEnabled(active);
        srl_fr_settings.setRefreshing(active);
    }

    @Override
    public void showUploadPhotoSuccess(String filename) {
        // Second step of a photo change. The presenter has uploaded the file and received its
        // name, which is now sent to the user photo endpoint, whose response carries the updated
        // user.
        uploadUserPhotoResponseCall = usersApi.postUploadUserPhoto(
                filename,
                UtilsApi.getLocale(),
                UtilsApi.getAuthorization(context));
        uploadUserPhotoResponseCall.enqueue(uploadUserPhotoResponseCallback);
    }

    @Override
    public void showSuccessLogout() {
        // Leaves this screen for login through Utils once the server has accepted the logout.
        Utils.goLoginActMain(context);
    }

    @Override
    public void showMessageServer(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        // A failed photo upload ends here, so the save button disabled when it was sent is
        // turned back on.
        acb_save_fr_settings.setEnabled(true);
    }
}
