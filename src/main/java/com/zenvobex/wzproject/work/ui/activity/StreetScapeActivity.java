/*
 * Shows a 360 street-view panorama in a WebView: setup sets the title, configures the WebView, and
 * then loads one fixed panorama page.
 */
package com.zenvobex.wzproject.work.ui.activity;

import android.webkit.WebView;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseActivity;

public class StreetScapeActivity extends BaseActivity{
    private WebView mWebview;

    @Override
    protected void initViewAndEvents() {
            initView();
    }

    private void initView() {
        titleName.setText("360街景");
        mWebview=(WebView)findViewById(R.id.webview);

        setForWebset();
    }

    private void setForWebset() {
        // Pop-up windows, JavaScript, zoom controls, a wide viewport with overview scaling, app
        // cache and DOM storage are all set before loadUrl, so the page loads with them.
        mWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

            mWebview.getSettings().setJavaScriptEnabled(true);
             //设置是否支持缩放模式
            mWebview.getSettings().setSupportZoom(true);
            //设置内置缩放按钮
            mWebview.getSettings().setBuiltInZoomControls(true);
            //将图片调整到适合webView的大小
            mWebview.getSettings().setUseWideViewPort(true);
            //缩放到屏幕的大小
            mWebview.getSettings().setLoadWithOverviewMode(true);
            //开启应用程序缓存。默认是关闭
            mWebview.getSettings().setAppCacheEnabled(true);
            //开启DOM存储
            mWebview.getSettings().setDomStorageEnabled(true);
            // The query string fixes the panorama and its view parameters, so every visit opens
            // the same view.
            mWebview.loadUrl("http://203.0.113.25:3000/dmi/?panoID=00010007-01-20170710082153617&yaw=224&pitch=-2&fov=80&t=2");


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
