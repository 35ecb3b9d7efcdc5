/*
 * Shows one nearby contest as a page: its large image, name, description and remaining time.
 * newInstance stores the contest in the argument bundle, and onCreateView reads it back, binds the
 * views and fills them. Glide uses the context saved in onAttach, which the fragment lifecycle
 * runs before onCreateView.
 */
package com.alverex.app.contests.contest_nearest;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.alverex.app.R;
import com.alverex.app.data.contests.NearestContest;

public class ContestsSlideFragment extends Fragment {
    public static final String EXTRA_NEAREST_CONTEST = "EXTRA_NEAREST_CONTEST";
    private Context mContext;
    private NearestContest mNearestContest;
    @BindView(R.id.image_photo)
    ImageView imagePhoto;
    @BindView(R.id.text_name)
    TextView textName;
    @BindView(R.id.text_category)
    TextView textCategory;
    @BindView(R.id.text_address)
    TextView textAddress;

    /**
     * Passing the contest through arguments rather than a field lets it survive the framework
     * recreating the fragment; NearestContest has to be Serializable for putSerializable.
     */
    public static ContestsSlideFragment newInstance(NearestContest nearestContest) {
        ContestsSlideFragment viewPagerFragment = new ContestsSlideFragment();
        Bundle args = new Bundle(1);
        args.putSerializable(EXTRA_NEAREST_CONTEST, nearestContest);
        viewPagerFragment.setArguments(args);
        return viewPagerFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater
                .inflate(R.layout.fragment_contest_slide_page, container, false);
        // Must run before showVenue, since the view fields stay null until bound.
        ButterKnife.bind(this, rootView);
        mNearestContest = (NearestContest) getArguments().getSerializable(EXTRA_NEAREST_CONTEST);
        showVenue(mNearestContest);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return rootView;
    }

    private void showVenue(NearestContest nearestContest) {
        // Using the application context ties the image load to the app rather than to this
        // fragment; the image is requested at 1024 by 1024 pixels and faded in.
        Glide.with(mContext.getApplicationContext())
                .load(nearestContest.contest.paths.lg)
                .override(1024, 1024)
                .crossFade()
                .into(imagePhoto);
        textName.setText(nearestContest.contest.name);
        textCategory.setText(nearestContest.contest.description);
        textAddress.setText(nearestContest.contest.remaining_time);
    }

    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }
}
