/*
 * Shows a screen telling the user to update, with title and body filled in with the app name, and
 * a button that opens the store listing through Utils.goToGooglePlay.
 */
package com.alverex.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alverex.app.tools.Utils;

public class VersionActivity extends AppCompatActivity {

    @BindView(R.id.version_act_title)
    TextView version_act_title;
    @BindView(R.id.version_act_body)
    TextView version_act_body;
    @BindView(R.id.version_act_button)
    AppCompatButton version_act_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.version_act);
        ButterKnife.bind(this);

        // Both strings are format resources that take the app name as their argument.
        version_act_title.setText(getString(R.string.google_play_title, getString(R.string.app_name)));
        version_act_body.setText(getString(R.string.google_play_body, getString(R.string.app_name)));

        version_act_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.goToGooglePlay(VersionActivity.this);
            }
        });
    }
}
