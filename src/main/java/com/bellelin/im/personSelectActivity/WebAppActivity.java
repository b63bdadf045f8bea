package com.bellelin.im.personSelectActivity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenvobex.wzproject.base.BaseActivity;
import com.bellelin.im.R;

/**
 * Web app page opened from the work home: loads the "url" extra (the app's address with its
 * parameters appended) in a WebView, titled with the "name" extra.
 */
public class WebAppActivity extends BaseActivity {

    @Override
    protected void initViewAndEvents() {
        titleName.setText(getIntent().getStringExtra("name"));
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_work_streetscape;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }
}
