/*
 * Wraps a Dialog that shows the web page at Config.TermsUrl in a WebView, with a
 * SwipeRefreshLayout used only as a loading indicator. The constructor inflates the layout, binds
 * the views and hides the indicator. show() opens the dialog, starts the indicator and loads the
 * page. The WebViewClient's onPageFinished stops the indicator again. Tapping the close text
 * dismisses the dialog.
 */
package com.alverex.app.login;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alverex.app.Config;
import com.alverex.app.R;

public class DialogTerms {


    /**
     * Assigned by DialogTerms_ViewBinding when ButterKnife.bind runs; package-private so that
     * class can set them directly.
     */
    @BindView(R.id.tv_close_dlg_terms)
    TextView tv_close_dlg_terms;
    @BindView(R.id.srl_dlg_terms)
    SwipeRefreshLayout srl_dlg_terms;
    @BindView(R.id.wb_dlg_terms)
    WebView wb_dlg_terms;

    private Dialog dialog;
    private Context context;

    /**
     * One listener shared by the clickable views, dispatching by identity; only the close text is
     * handled.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == tv_close_dlg_terms) {
                dialog.dismiss();
            }
        }
    };

    public DialogTerms(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.DialogSlideAnimUpDown);


        dialog.setContentView(R.layout.dialog_terms);
        // Must come after setContentView, because the views are looked up inside the dialog's
        // content and a missing required view makes binding throw.
        ButterKnife.bind(this, dialog);

        srl_dlg_terms.setColorSchemeColors(ContextCompat.getColor(context, R.color.colorPrimary));
        // Starts disabled so a pull gesture cannot trigger a refresh; the layout only signals
        // loading.
        stopSwipeRefresh();

        wb_dlg_terms.getSettings().setJavaScriptEnabled(true);
        wb_dlg_terms.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                stopSwipeRefresh();
            }
        });

        tv_close_dlg_terms.setOnClickListener(onClickListener);

    }

    public void show() {
        // Skips a second show while visible; each fresh show reloads the page.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();

            startSwipeRefresh();
            wb_dlg_terms.loadUrl(Config.TermsUrl);

        }
    }


    public void dismiss() {
        dialog.dismiss();
    }


    public void startSwipeRefresh() {
        srl_dlg_terms.setEnabled(true);
        srl_dlg_terms.setRefreshing(true);

    }

    /**
     * Disabling together with clearing the spinner keeps the pull gesture inert whenever nothing
     * is loading.
     */
    public void stopSwipeRefresh() {
        srl_dlg_terms.setEnabled(false);
        srl_dlg_terms.setRefreshing(false);

    }


}
