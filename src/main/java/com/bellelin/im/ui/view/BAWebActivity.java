package com.bellelin.im.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bellelin.im.R;
import com.bellelin.im.ui.fragment.BAWebFragment;

/**
 * 打开网页的界面：加载 intent 的 data 或 "HomeUrl" 中的地址，标题取 "Title"。
 * 页面调用 closeWindow 时把其参数以 "CloseParams" 返回给打开者。
 */
public class BAWebActivity extends BABaseActivity {
    protected BAWebFragment webFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_web);

        String url = getIntent().getStringExtra("HomeUrl");
        if (TextUtils.isEmpty(url) && getIntent().getData() != null) {
            url = getIntent().getData().toString();
        }
        webFragment = new BAWebFragment();
        webFragment.setUrl(url);
        webFragment.setMenuTitle(getIntent().getStringExtra("Title"));
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_web_content, webFragment).commitNow();
    }

    @Override
    public void onBackPressed() {
        if (webFragment.getWebView() != null && webFragment.getWebView().canGoBack()) {
            webFragment.getWebView().goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        if (webFragment != null && webFragment.getReturnValue() != null) {
            Intent data = new Intent();
            data.putExtra("CloseParams", webFragment.getReturnValue());
            setResult(RESULT_OK, data);
        }
        super.finish();
    }
}
