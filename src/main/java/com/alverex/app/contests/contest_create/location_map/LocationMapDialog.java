/*
 * Builds the location-picking dialog and keeps its position, area and radius in step with the
 * views. onCreateDialog inflates the layout, sets up the radius bar and asks for fine location
 * permission when it is missing. onStart runs after the dialog is shown and either reads a
 * position or only refreshes the display, and a granted permission result reads a position too.
 * loadLocation stores any fix in mLatLng and then calls showLocation, which writes the position
 * text and enables OK only while mLatLng is set. OK reads mLatLng, the area text and the bar at
 * the moment it is clicked.
 */
package com.alverex.app.contests.contest_create.location_map;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alverex.app.R;
import com.google.android.gms.maps.model.LatLng;

/**
 * Picks the contest location: the device's last known position, an area name and a radius in km.
 * No map is drawn. OK hands the three to the listener; it stays disabled until a position is
 * known.
 */
public class LocationMapDialog extends DialogFragment {
    /**
     * Request code of the permission request made in onCreateDialog; onRequestPermissionsResult
     * acts only on this code.
     */
    private static final int REQUEST_LOCATION = 2;
    private static final int DEFAULT_RADIUS_KM = 10;

    private LocationMapDialogListener mListener;
    /**
     * Null until loadLocation finds a fix; the value is kept across later onStart calls, and
     * showLocation enables OK only while it is set.
     */
    private LatLng mLatLng;

    private TextView tvLocation;
    private EditText etArea;
    private TextView tvRadius;
    private SeekBar sbRadius;

    /**
     * Receives the choice when OK is clicked; radius is the bar value plus one, in km.
     */
    public interface LocationMapDialogListener {
        void onDialogPositiveClick(DialogFragment dialog, LatLng latLng, String area, double radius);
    }

    public static LocationMapDialog newInstance() {
        return new LocationMapDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_location_map, null);
        tvLocation = view.findViewById(R.id.tv_dlg_location_map);
        etArea = view.findViewById(R.id.acet_dlg_location_map_area);
        tvRadius = view.findViewById(R.id.tv_dlg_location_map_radius);
        sbRadius = view.findViewById(R.id.sb_dlg_location_map_radius);

        // The bar runs from 1 km (progress 0) to 50 km.
        sbRadius.setMax(49);
        sbRadius.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is zero-based, so the label adds one: progress 9 reads as 10 km.
                tvRadius.setText(getString(R.string.dlg_location_map_radius, progress + 1));
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) { }
            @Override public void onStopTrackingTouch(SeekBar seekBar) { }
        });
        // Progress 9 is the 10 km default; the label is also written directly on the next line.
        sbRadius.setProgress(DEFAULT_RADIUS_KM - 1);
        tvRadius.setText(getString(R.string.dlg_location_map_radius, DEFAULT_RADIUS_KM));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.dlg_location_map_title)
                .setView(view)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The radius is taken from the bar at click time, so progress 24 gives 25
                        // km, and the int is widened to the double the listener takes. mLatLng is
                        // set here because showLocation leaves OK enabled only while it is.
                        mListener.onDialogPositiveClick(LocationMapDialog.this, mLatLng,
                                etArea.getText().toString(), sbRadius.getProgress() + 1);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null);

        // The fragment's own requestPermissions sends the answer to this fragment's
        // onRequestPermissionsResult, not to the activity's handling of plain request codes.
        if (!hasLocationPermission()) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
        }
        return builder.create();
    }

    @Override
    public void onStart() {
        // The dialog is shown in super.onStart, so its buttons exist from here on.
        super.onStart();
        // Without permission showLocation still runs, so the text shows the unknown state and OK
        // is disabled, unless a position was stored on an earlier pass.
        if (hasLocationPermission()) {
            loadLocation();
        } else {
            showLocation();
        }
    }

    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Needs a grant for the single requested permission and a live dialog, because
        // showLocation casts getDialog() and looks up its OK button.
        if (requestCode == REQUEST_LOCATION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && getDialog() != null) {
            loadLocation();
        }
    }

    /**
     * Takes the newest last known fix among the enabled providers.
     */
    private void loadLocation() {
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        // getProviders(true) lists only enabled providers, and a provider with no cached fix
        // returns null and is skipped. For example, a GPS fix at time 1000 and a network fix at
        // time 2000 give the network fix.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        // With no fix anywhere, mLatLng keeps its previous value instead of being cleared.
        if (best != null) {
            mLatLng = new LatLng(best.getLatitude(), best.getLongitude());
        }
        showLocation();
    }

    /**
     * Writes the position text and ties the enabled state of OK to mLatLng. It must run after the
     * dialog is shown, because getButton finds the button only from then on.
     */
    private void showLocation() {
        if (mLatLng != null) {
            tvLocation.setText(getString(R.string.dlg_location_map_position, mLatLng.latitude, mLatLng.longitude));
        } else {
            tvLocation.setText(R.string.dlg_location_map_unknown);
        }
        ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(mLatLng != null);
    }

    /**
     * OK calls whatever listener is stored here, so set it before the dialog is shown.
     */
    public void setOnDialogListener(LocationMapDialogListener listener) {
        mListener = listener;
    }
}
