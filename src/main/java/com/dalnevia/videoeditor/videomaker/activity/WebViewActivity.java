/*
 * Shows a web page in a WebView with JavaScript enabled, taking the toolbar title and the URL from
 * the "title" and "link" intent extras. A progress dialog is shown while loading and dismissed at
 * full progress. Both back-press paths step back through the WebView history before finishing the
 * activity.
 */
package com.dalnevia.videoeditor.videomaker.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.dalnevia.videoeditor.videomaker.R;
import app.data.AppUtils;

public class WebViewActivity extends AppCompatActivity {

    public WebView webView;
    public Activity activity;

    @Override
    public void onBackPressed() {
        if (webView.canGoBack())
            webView.goBack();
        else
            finish();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        activity = this;

        // getExtras must return a bundle, so callers have to start this activity with both extras.
        String title = getIntent().getExtras().getString("title");
        String link = getIntent().getExtras().getString("link");

        AppUtils.setupToolbar(activity, title);
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps clicked links loading inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(link);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {

                // Progress runs from 0 to 100. Every value below 100 shows the dialog and 100
                // dismisses it, for example 40 shows it and 100 removes it.
                if (progress == 100) {
                    AppUtils.dismissProgressDialog();
                } else {
                    AppUtils.showProgressDialog(activity);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled on key down and true is returned, so the default handling, which would
        // finish the activity, is skipped.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {


            if (webView.canGoBack())
                webView.goBack();
            else
                finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
