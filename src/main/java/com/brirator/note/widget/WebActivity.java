/*
 * In-app browser. It loads the URL from the intent extra "url". When the boolean extra
 * "isAutoAdapterScreen" is true, it fits wide pages to the screen. A page that fails to load is
 * replaced by the page HttpActions.HTTP_404 names. Back, whether from the title-bar button or the
 * device key, first steps back through the WebView history and leaves the activity only when that
 * history is empty.
 */
package com.brirator.note.widget;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.brirator.note.R;
import com.brirator.note.ui.BaseActivity;
import com.brirator.note.utils.HttpActions;

public class WebActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initUI();
    }

    private void initUI() {
        TextView btnBack = (TextView) findViewById(R.id.text_left);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setText(getString(R.string.fa_angle_left));
        btnBack.setTypeface(font);
        btnBack.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        if (getIntent().getBooleanExtra("isAutoAdapterScreen", false)) {
            // A wide viewport together with overview mode lays the page out at its declared width,
            // then zooms out until it fits the screen width.
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                view.loadUrl(HttpActions.HTTP_404);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.text_left) {
            // The title-bar button goes through onBackPressed, so it follows the same
            // history-first rule as the device back key.
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
