/*
 * Hosts a camera scanning fragment and routes whatever it decodes. onCreate places a
 * CaptureFragment with the my_camera layout into the container and sets scanResultListener as its
 * callback. A successful decode vibrates and passes the text to parseScanResult, which reads it as
 * XML with app, ssid, userid and guid elements. App 1 opens a user's detail screen, app 2 opens
 * the scan-login confirmation with the stored credentials, and anything else shows an error. Every
 * one of these outcomes finishes the scanner.
 */
package com.bellelin.im.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.bellelin.basdk.crypto.AesHelper;
import com.bellelin.im.R;
import com.bellelin.im.config.AppConfig;
import com.bellelin.im.util.ToastUtil;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class BAScanCodeZxingActivity extends BABaseActivity
{

    private FrameLayout scanContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_scan_code_zxing);
        scanContainer = (FrameLayout) findViewById(R.id.view_scan_fragment);
        View titleBar = findViewById(R.id.view_scan_code_title);
        initTitleBar(titleBar);
        titleView.setText("扫码");
        CaptureFragment captureFragment = new CaptureFragment();
        // Passes R.layout.my_camera to the fragment as the layout it shows for the camera view.
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera);
        captureFragment.setAnalyzeCallback(scanResultListener);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.view_scan_fragment, captureFragment).commit();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    CodeUtils.AnalyzeCallback scanResultListener = new CodeUtils.AnalyzeCallback()
    {
        @Override
        public void onAnalyzeSuccess(Bitmap bitmap, String result)
        {
            vibrate();
            parseScanResult(result);
        }

        @Override
        public void onAnalyzeFailed()
        {
            // A failed decode only shows a toast, and the scanner stays open.
            ToastUtil.showToast(BAScanCodeZxingActivity.this, "解析失败");
        }
    };

    private void vibrate()
    {
        // 震动
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // A 200 millisecond vibration confirms that a code was read.
        vibrator.vibrate(200);


    }

    private void parseScanResult(String result)
    {
        // These defaults mean a code with no app element, or an app value other than 1 or 2, ends
        // in the error branch.
        int app = 0;
        String ssid = "";
        String userid = "";
        String guid = "";

        try
        {
            ByteArrayInputStream stream = new ByteArrayInputStream(result.getBytes());
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            // result.getBytes() uses the platform charset, which is UTF-8 on Android and matches
            // the encoding given here.
            xmlPullParser.setInput(stream, "UTF8");
            int eventType = xmlPullParser.getEventType();
            String nodeName;
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                // getName returns null for text and document events, but it is only compared
                // inside the START_TAG case.
                nodeName = xmlPullParser.getName();
                switch (eventType)
                {
                    case XmlPullParser.START_TAG:
                        if (nodeName.equals("app"))
                        {
                            // nextText returns the element's text and leaves the parser on its end
                            // tag, so "<app>1</app>" sets app to 1.
                            app = Integer.valueOf(xmlPullParser.nextText());
                        } else if (nodeName.equals("ssid"))
                        {
                            ssid = xmlPullParser.nextText();
                        } else if (nodeName.equals("userid"))
                        {
                            userid = xmlPullParser.nextText();
                        } else if (nodeName.equals("guid"))
                        {
                            guid = xmlPullParser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = xmlPullParser.next();
            }

            // The payload from BAQRCodeActivity,
            // "<qrcode><app>1</app><ssid>…</ssid><userid>…</userid></qrcode>", reaches this branch
            // when both fields are non-empty. It opens that user's details with userid as the
            // "contactID" extra.
            if (app == 1 && !TextUtils.isEmpty(userid) && !TextUtils.isEmpty(ssid))
            {
                Intent intent = new Intent(this, BAUserDetailActivity.class);
                intent.putExtra("contactID", userid);
                startActivity(intent);
                finish();
            }
            else if(app == 2)
            {
                String scname = AppConfig.getInstance().getScName();
                String password = AppConfig.getInstance().getPassword();
                String encrypted = AesHelper.encryptBase64(password);
                Intent intent = new Intent(this, BAScanCodeLoginActivity.class);
                intent.putExtra("guid",guid);
                intent.putExtra("scname",scname);
                intent.putExtra("password", encrypted);
                startActivity(intent);
                finish();
            } else
            {
                ToastUtil.showToast(this, "扫码出错");
                finish();
            }
        } catch (XmlPullParserException e)
        {
            e.printStackTrace();
            ToastUtil.showToast(BAScanCodeZxingActivity.this, result);
            finish();
        } catch (IOException e)
        {
            e.printStackTrace();
        }

    }
}
