/*
 * Adds a share menu to the web page screen for an article opened from the history list. The web
 * fragment's share callback stores the id it reports in selectedTarget and opens the popup; Copy
 * puts that value on the clipboard, Refresh reloads the web view, and Send opens the contact
 * picker through startActivityForResult. When the picker returns RESULT_OK with a selectResult,
 * sendArticle posts the article's title, description and icon from the intent extras, together
 * with selectedTarget and the login credentials, to the send_url endpoint and toasts the outcome.
 */
package com.bellelin.im.ui.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bellelin.basdk.BAManager;
import com.bellelin.im.R;
import com.bellelin.im.config.AppConfig;
import com.bellelin.im.data.BAOfficialArticleShare;
import com.bellelin.im.ui.fragment.BAWebFragment;
import com.bellelin.im.ui.widget.PopupMenu;
import com.bellelin.im.util.HttpUtil;
import com.bellelin.im.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class BAOfficialWebActivity extends BAWebActivity {
    private Context context;
    /**
     * Set from the launching intent's extras in onCreate and sent as the shared message's title,
     * description and icon.
     */
    private String articleTitle, articleDesc, articleIcon;
    /**
     * The id most recently reported by the web fragment's share callback; both Copy and Send use
     * it, and it is set just before the popup opens.
     */
    private String selectedTarget;
    /**
     * Request code for the contact picker; onActivityResult matches results against it.
     */
    public static int shareRequestCode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        readIntentExtras();
        setListeners();
    }

    private void readIntentExtras() {
        articleTitle = getIntent().getStringExtra("articleTitle");
        articleDesc = getIntent().getStringExtra("articleDesc");
        articleIcon = getIntent().getStringExtra("articleIcon");
    }

    private void setListeners() {
        webFragment.setShareListener(new BAWebFragment.ShareCallback() {
            @Override
            public void onShare(String id) {
                selectedTarget = id;
                showSharePopup();
            }
        });
    }

    /**
     * Adds the current login's ssid, uid, uname, app_id and authen to the given map and returns
     * that same map; the app_id value is read from the login property named appid.
     */
    private static Map<String,String> addAuthParams(Map<String, String> params) {
        String ssid = BAManager.getInstance().getLoginInfo().getSsid();
        String uid = BAManager.getInstance().getLoginInfo().getUid();
        String uname = BAManager.getInstance().getLoginInfo().getUserName();
        String appid = BAManager.getInstance().getLoginInfo().getProperty("appid");
        String authen = BAManager.getInstance().getLoginInfo().getAuthen();

        params.put("ssid", ssid);
        params.put("uid", uid);
        params.put("uname", uname);
        params.put("app_id", appid);
        params.put("authen", authen);

        return params;
    }

    private void showSharePopup() {
        final PopupMenu popupMenu = new PopupMenu(context);
        View layout = popupMenu.inflate(R.layout.im_popup_menu_share_select_item);

        TextView tvSend = layout.findViewById(R.id.official_web_right_send);
        TextView tvCopy = layout.findViewById(R.id.official_web_right_copy);
        TextView tvRefresh = layout.findViewById(R.id.official_web_right_refresh);
        TextView tvCancel = layout.findViewById(R.id.tv_cancel_item);
        tvCancel.setTextSize(18);
        tvCancel.setText(R.string.im_text_cancel);
        tvCancel.setTextColor(context.getResources().getColor(R.color.colorPopupItemConfirm));

        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The officialWeb extra is passed to the picker, and the chosen receiver comes
                // back through onActivityResult.
                Intent intent = new Intent(context, BAContactOrgListActivity.class);
                intent.putExtra("officialWeb", "shareWebUrl");
                startActivityForResult(intent, shareRequestCode);
                popupMenu.dismiss();
            }
        });

        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupMenu.dismiss();
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("", selectedTarget);
                cm.setPrimaryClip(mClipData);
                ToastUtil.showToast(context, R.string.im_toast_msg_copyremind);
            }
        });

        tvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click listeners already run on the main thread, where runOnUiThread runs the
                // reload immediately.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webFragment.getWebView().reload();
                    }
                });
                popupMenu.dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupMenu.dismiss();
            }
        });

        popupMenu.show(this);
    }

    private void sendArticle(final String recver) {
        // The [webserver] placeholder is replaced with the configured web server, in this endpoint
        // and in articleIcon below.
        final String url = "[webserver]/api/message/send_url.html".replace("[webserver]", AppConfig.getInstance().getWebServer());
        AsyncTask<Void, String, String> sendPage = new AsyncTask<Void, String, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                // The request is sent as a map with the login credentials added by addAuthParams;
                // target_type is fixed to "1".
                Map<String, String> params = new HashMap<>();
                params.put("sender", AppConfig.getInstance().getUserId());
                params.put("recver", recver);
                params.put("title", articleTitle);
                params.put("desc", ToastUtil.formatDescription(articleDesc));
                params.put("icon", articleIcon.replace("[webserver]", AppConfig.getInstance().getWebServer()));
                params.put("target", selectedTarget);
                params.put("target_type", "1");
                return HttpUtil.request(url, addAuthParams(params));
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // The sending dialog shown in onActivityResult is dismissed before the response is
                // checked, so it closes on every outcome.
                getLoadingDialog().dismiss();
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.showToast(context, R.string.im_official_toast);
                } else {
                    Gson gson = new Gson();
                    BAOfficialArticleShare share = gson.fromJson(s, BAOfficialArticleShare.class);
                    // Only a status of "1" counts as sent; any other status, including null, shows
                    // the failure toast.
                    if ("1".equals(share.getStatus())) {
                        ToastUtil.showToast(context, R.string.im_text_send_success);
                    } else {
                        ToastUtil.showToast(context, R.string.im_text_sent_failed);
                    }
                }
            }
        };
        sendPage.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read only after RESULT_OK with the share request code; an empty or missing
        // selectResult sends nothing and shows no dialog.
        if (resultCode == Activity.RESULT_OK && requestCode == shareRequestCode) {
            String selectResult = data.getStringExtra("selectResult");
            if (!TextUtils.isEmpty(selectResult)) {
                getLoadingDialog().setMessage(getString(R.string.im_text_sending));
                getLoadingDialog().show();
                sendArticle(selectResult);
            }
        }
    }
}
