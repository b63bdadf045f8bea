/*
 * Shows an official account's profile page, with its icon, name, introduction and department, and
 * lets the user follow or unfollow it, open its message history and clear its stored messages.
 * onCreate reads the account from the intent and fills the views, and every onResume then asks the
 * server whether the account is whitelisted. Only a whitelisted or unknown result goes on to fetch
 * the follow status, which sets isFollowing and the button labels. Follow changes post the
 * opposite state and flip isFollowing only when the reply's status is "1". The title-bar back
 * button reports through the activity result whether messages were cleared.
 */
package com.bellelin.im.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.bellelin.basdk.data.BAApp;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.im.R;
import com.bellelin.im.application.IMApplication;
import com.bellelin.im.config.AppConfig;
import com.bellelin.im.data.BAOfficialArticleMsg;
import com.bellelin.im.data.BAOfficialIsInWhite;
import com.bellelin.im.ui.holder.ItemViewHolder;
import com.bellelin.im.ui.widget.PopupMenu;
import com.bellelin.im.util.AvatarLoader;
import com.bellelin.im.util.HttpUtil;
import com.bellelin.im.util.ToastUtil;

/**
 * 公众号详情页。
 */
public class BAOfficialDetailActivity extends BABaseActivity {
    /**
     * Parsed only when the intent lacks deptName or account_id, and null otherwise. Being null or
     * not decides whether the introduction text comes from officialApp.getUrl() or from
     * getAccount_intro().
     */
    private BAOfficialArticleMsg articleMsg;
    private ImageView photoView;
    private TextView nameView;
    private TextView introView;
    private TextView deptView;
    /**
     * Set once the menu's clear action runs, and read by the back button to choose RESULT_OK over
     * RESULT_CANCELED.
     */
    private boolean messagesCleared;
    private String accountId;
    private View msgHistoryView;
    private Button followButton;
    private Button cancelFollowButton;
    /**
     * Three states: null until a follow-status reply has been parsed, then true or false. Clicks
     * and the menu check for null before unboxing it.
     */
    private Boolean isFollowing;
    private String deptName;
    /**
     * Raw one-character is_follow value last pulled from the follow-status reply.
     */
    private String followStatus;
    private BAApp officialApp;
    /**
     * Held so the anonymous listeners and async callbacks below can reach resources and show
     * toasts.
     */
    private Context context;
    private LinearLayout historyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_official_detail);
        // Must be assigned before initViews, because the image-loading listener decodes
        // placeholder bitmaps through it.
        context=this;

        // Order matters: initViews reads officialApp, deptName and articleMsg, so the intent has
        // to be parsed first.
        loadIntentData();
        initViews();
        bindListeners();
    }

    /**
     * 解析上个页面传递过来的公众号信息。
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        officialApp = intent.getParcelableExtra("BAApp");
        deptName = intent.getStringExtra("deptName");
        accountId = intent.getStringExtra("account_id");
        // Fallback path: when either extra is missing, the account JSON stored in the app's remark
        // supplies both values. This assumes officialApp itself was passed.
        if (TextUtils.isEmpty(deptName) || TextUtils.isEmpty(accountId)) {
            String remark = officialApp.getRemark();
            // For example, a remark with dept_name and account_id fields fills articleMsg and
            // overwrites both values, even if one of them was present in the intent.
            articleMsg = new Gson().fromJson(remark, BAOfficialArticleMsg.class);
            deptName = articleMsg.getDept_name();
            accountId = articleMsg.getAccount_id();
        }
    }

    /**
     * 获取控件实例，设置标题栏。
     */
    private void initViews() {
        // init title view
        initTitleBar(findViewById(R.id.official_detail_title));
        photoView = (ImageView) findViewById(R.id.official_photo);
        nameView = (TextView) findViewById(R.id.official_name);
        introView = (TextView) findViewById(R.id.tv_official_introduction);
        deptView = (TextView) findViewById(R.id.tv_official_depa);
        msgHistoryView = findViewById(R.id.view_official_msg_history);
        followButton = (Button) findViewById(R.id.official_detail_btn1);
        cancelFollowButton = (Button) findViewById(R.id.official_detail_btn2);
        historyLayout=(LinearLayout)findViewById(R.id.ll_official_history);
        // rightFunView1 and titleView are inherited from the base activity. Here they become the
        // menu trigger and the page title.
        rightFunView1.setBackgroundResource(R.drawable.im_official_menu);
        rightFunView1.setVisibility(View.VISIBLE);
        titleView.setText(officialApp.getName());
        titleView.setVisibility(View.VISIBLE);

        nameView.setText(officialApp.getName());

        // Picks the introduction source to match how loadIntentData resolved the account; the
        // history intent below makes the same choice.
        if (articleMsg==null){
            introView.setText(ToastUtil.formatDescription(officialApp.getUrl()+" "));
        }else {
            introView.setText(ToastUtil.formatDescription(articleMsg.getAccount_intro()+" "));
        }
        deptView.setText(deptName);
        // The icon path may contain a [webserver] placeholder, which is swapped for the configured
        // server. Each callback rounds its bitmap: the default image shows while loading or after
        // a cancel, and a failure image shows on error.
        ImageLoader.getInstance().displayImage(officialApp.getIcon().replace("[webserver]", AppConfig.getInstance().getWebServer()), photoView,
                IMApplication.displayOptions,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.im_image_default);
                        ((ImageView) view).setImageBitmap(AvatarLoader.toRoundBitmap(bmp));
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.im_image_load_failed);
                        ((ImageView) view).setImageBitmap(AvatarLoader.toRoundBitmap(bmp));
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        ((ImageView) view).setImageBitmap(AvatarLoader.toRoundBitmap(loadedImage));
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.im_image_default);
                        ((ImageView) view).setImageBitmap(AvatarLoader.toRoundBitmap(bmp));
                    }
                });
    }

    private void bindListeners() {
        rightFunView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMoreMenu();
            }
        });
        // The result is set before onBackPressed so the caller sees whether messages were cleared
        // on this page.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (messagesCleared) {
                    setResult(Activity.RESULT_OK);
                } else {
                    setResult(Activity.RESULT_CANCELED);
                }
                onBackPressed();
            }
        });
        // Passes the icon path as stored, with its placeholder not yet replaced, plus the same
        // description source used for introView.
        msgHistoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BAOfficialDetailActivity.this, BAOfficialHistoryActivity.class);
                intent.putExtra("accountId", accountId);
                intent.putExtra("officialPhoto", officialApp.getIcon());
                intent.putExtra("officialName", officialApp.getName());
                if (articleMsg==null){
                    intent.putExtra("officialDesc", officialApp.getUrl());
                }else {
                    intent.putExtra("officialDesc", articleMsg.getAccount_intro());
                }
                startActivity(intent);
            }
        });
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFollowing stays null until the follow status has loaded, and the click is
                // ignored until then. The button is only shown once the whitelist check passes, and
                // loadFollowStatus runs right after that.
                if (isFollowing == null) return;
                // Once the user follows, this button turns into an entry to the account page. It
                // forwards the same three extras this activity accepts.
                if (isFollowing){
                    //跳转到订阅号详情页
                    Intent intent = new Intent(BAOfficialDetailActivity.this, BAOfficialActivity.class);
                    intent.putExtra("BAApp", officialApp);
                    intent.putExtra("deptName", deptName);
                    intent.putExtra("account_id", accountId);
                    startActivity(intent);
                }else {
                    // When not yet following, the same button sends a follow request instead.
                    toggleFollow();
                }
            }
        });
        cancelFollowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFollow();
            }
        });
    }
    /**
     * Labels the history row and shows its icon, then shows the history section only while
     * following. Call it only after isFollowing is set, since it unboxes the value.
     */
    private void updateHistoryView(){
        ItemViewHolder historyHolder = new ItemViewHolder(msgHistoryView);
        historyHolder.name.setText(R.string.im_view_official_history);
        historyHolder.icon.setVisibility(View.VISIBLE);

        if (isFollowing){
            historyLayout.setVisibility(View.VISIBLE);
        }else{
            historyLayout.setVisibility(View.GONE);
        }
    }
    /**
     * 显示操作选项菜单
     */
    private void showMoreMenu() {
        // The string array must hold at least three entries; items 0 to 2 index into it directly.
        String[] officialArrays = context.getResources().getStringArray(R.array.im_official_array);
        final PopupMenu menu = new PopupMenu(context);
        View contentView = menu.inflate(R.layout.im_popup_menu_three_select_item);

        TextView tvOperationItem0 = (TextView) contentView.findViewById(R.id.tv_operation_item0);
        tvOperationItem0.setTextSize(18);

        TextView tvOperationItem1 = (TextView) contentView.findViewById(R.id.tv_operation_item1);
        tvOperationItem1.setTextSize(18);

        TextView tvOperationItem2 = (TextView) contentView.findViewById(R.id.tv_operation_item2);
        tvOperationItem2.setTextSize(18);

        TextView tvCancelItem = (TextView) contentView.findViewById(R.id.tv_cancel_item);
        tvCancelItem.setTextSize(18);

        tvOperationItem0.setText(officialArrays[0]);
        tvOperationItem0.setTextColor(context.getResources().getColor(R.color.colorPopupItemEnable));
        // Item 0 is labelled but hidden, and its click handler below does nothing.
        tvOperationItem0.setVisibility(View.GONE);

        tvOperationItem1.setText(officialArrays[1]);
        tvOperationItem1.setTextColor(context.getResources().getColor(R.color.colorPopupItemEnable));

        tvOperationItem2.setText(officialArrays[2]);
        tvOperationItem2.setTextColor(context.getResources().getColor(R.color.colorPopupItemEnable));
        // The null check allows the menu to open before the follow status loads. In that case, and
        // while not following, the unfollow entry stays hidden.
        if (isFollowing != null && isFollowing) {
            tvOperationItem2.setVisibility(View.VISIBLE);
        } else {
            tvOperationItem2.setVisibility(View.GONE);
        }

        tvCancelItem.setText(R.string.im_text_cancel);
        tvCancelItem.setTextColor(context.getResources().getColor(R.color.colorPopupItemConfirm));

        tvOperationItem0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {}
        });
        tvOperationItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the stored messages keyed by the app's getVersion value, then records the
                // clear for the back button's result.
                DatabaseManager.clearAppMessages(context, officialApp.getVersion());
                menu.dismiss();
                messagesCleared = true;
                ToastUtil.show(context,"消息已清空");
            }
        });
        tvOperationItem2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFollow();
                menu.dismiss();
            }
        });
        tvCancelItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menu.dismiss();
            }
        });

        menu.show((Activity) context);
    }

    /**
     * Posts the opposite of the current follow state and updates the buttons from the reply. While
     * the request runs, the loading dialog blocks the page.
     */
    private void toggleFollow() {
        if (isFollowing == null) return;
        getLoadingDialog().show();
        // doInBackground delegates to requestFollowChange off the main thread, and onPostExecute
        // hands the reply to handleFollowResult on the main thread.
        new AsyncTask<Void, Void, String>() {
            protected void onPostExecute(String baseEntity) {
                handleFollowResult(baseEntity);
            }
            protected String requestFollowChange(Void... p) {
                // The new state sent is the opposite of the current one, so 0 means unfollow and 1
                // means follow. isFollowing is a Boolean object, so toggleFollow returns early
                // while loadFollowStatus has not yet set it.
                int is_follow = isFollowing ? 0 : 1;
                String url = "[webserver]/index.php/ServiceAccount/ServiceAccApi/setServiceAccFollowStatus"
                        .replace("[webserver]", AppConfig.getInstance().getWebServer());
                // Example: accountId "42" while following gives
                // "account_id=42&is_follow=0&module=appliance", followed by the auth parameters.
                String params = "account_id=[account_id]&is_follow=[is_follow]&module=appliance"
                        .replace("[account_id]", accountId)
                        .replace("[is_follow]", is_follow + "");
                params = params + HttpUtil.getAuthParams();
                return HttpUtil.post(url, params);
            }
            protected void handleFollowResult(String s) {
                super.onPostExecute(s);
                getLoadingDialog().dismiss();
                // An empty reply is taken as a failed request and only shows the generic toast,
                // leaving isFollowing unchanged.
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.show(context, R.string.im_official_toast);
                } else {
                    // For a reply containing "status":"1", splitting on the marker leaves a second
                    // piece that starts with 1, and its first character is taken.
                    String status = extractSubstring(s, "status\":\"", 1, 0, 1);
                    if("0".equals(status)){
                        ToastUtil.show(context, R.string.im_official_toast);
                    }else if ("1".equals(status)){
                        // State flips only on status "1". Any other or missing status leaves the
                        // buttons as they were and shows no toast.
                        isFollowing = !isFollowing;
                        if (isFollowing) {
                            followButton.setText(BAOfficialDetailActivity.this.getString(R.string.im_official_in));
                            cancelFollowButton.setText(BAOfficialDetailActivity.this.getString(R.string.im_official_btn_noattention));
                            cancelFollowButton.setVisibility(View.VISIBLE);
                            // Following reveals the history section here directly, the same result
                            // updateHistoryView gives after a status load.
                            historyLayout.setVisibility(View.VISIBLE);
                        } else {
                            followButton.setText(BAOfficialDetailActivity.this.getString(R.string.im_official_btn_attention));
                            cancelFollowButton.setVisibility(View.GONE);
                            historyLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
            protected String doInBackground(Void... params) {
                return requestFollowChange(params);
            }
        }.execute();
         }

    /**
     * 字符串的分割
     * @param s 要处理的字符串
     * @param object    标志物
     * @return  要提取出来的字符
     */
    private String extractSubstring(String s,String object,int index ,int start,int end){
        // Returns "" for empty input, for fewer than index+1 pieces, or for a piece no longer than
        // end. Otherwise it returns piece[index] from start up to end.
        String str="";
        if (TextUtils.isEmpty(s))
            return str;
        // split treats the marker as a regular expression. The quote and colon markers used in
        // this class have no special meaning there.
        String[] splitStrings=s.split(object);
        if (splitStrings.length<=index)
            return str;
        // For example, with start 0 and end 1 the piece needs at least two characters, so a value
        // at the very end of the reply yields "".
        if (start<=end && splitStrings[index].length()>end){
            str=splitStrings[index].substring(start,end);
        }
        return str;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this page, including after the account and history pages, so the
        // whitelist and follow state are fetched again each time.
        checkWhiteList();
    }

    /**
     * 校验是否在白名单中，根据返回结果判断是否显示消息历史和关注按钮
     */
    private void checkWhiteList(){
        // Shares the base activity's loading dialog with loadFollowStatus, which shows it again
        // after this task dismisses it.
        getLoadingDialog().setMessage(getString(R.string.im_official_dialog_loading));
        getLoadingDialog().show();
        new AsyncTask<Void, Void, String>() {
            protected void onPostExecute(String baseEntity) {
                handleWhiteStatus(baseEntity);
            }
    
            protected String requestWhiteStatus(Void... p) {
                String url = "[webserver]/index.php/ServiceAccount/ServiceAccApi/getServiceAccWhiteStatus".replace("[webserver]",
                        AppConfig.getInstance().getWebServer());
                String params = "account_id=[account_id]&module=appliance".replace("[account_id]", accountId);
                params = params + HttpUtil.getAuthParams();
                String result = HttpUtil.get(url, params);
    
                return result;
            }
    
            protected void handleWhiteStatus(String s) {
                super.onPostExecute(s);
                getLoadingDialog().dismiss();
                // Gson returns null for an empty reply, and in that case isWhite stays "". An
                // empty value and "1" both count as whitelisted, so a failed request still shows
                // the controls. If the reply parses but has no data object, isWhite also stays "".
                BAOfficialIsInWhite whiteBean =new Gson().fromJson(s,BAOfficialIsInWhite.class);
                String isWhite = "";
                if (whiteBean!=null && whiteBean.getData()!=null){
                    isWhite = whiteBean.getData().getIs_white();
                }
                // An empty or "1" value reveals the controls and chains into loadFollowStatus.
                // That call is what finally sets isFollowing.
                if (TextUtils.isEmpty(isWhite)||isWhite.equals("1")){
                    historyLayout.setVisibility(View.VISIBLE);
                    followButton.setVisibility(View.VISIBLE);
                    cancelFollowButton.setVisibility(View.VISIBLE);
                    loadFollowStatus();
                }else{
                    // Any other value hides every control. isFollowing keeps its previous value,
                    // which is null on the first visit.
                    historyLayout.setVisibility(View.GONE);//消息历史整行
                    followButton.setVisibility(View.GONE);
                    cancelFollowButton.setVisibility(View.GONE);
                }
            }
    
            protected String doInBackground(Void... params) {
                return requestWhiteStatus(params);
            }
        }.execute();

    }

    /**
     * Fetches whether the user follows this account, sets isFollowing and labels both buttons to
     * match.
     */
    private void loadFollowStatus() {
        getLoadingDialog().setMessage(getString(R.string.im_official_dialog_loading));
        getLoadingDialog().show();
        new AsyncTask<Void, Void, String>() {
            protected void onPostExecute(String s) {
                handleFollowStatus(s);
            }

            protected String requestFollowStatus(Void... p) {
                String url = "[webserver]/index.php/ServiceAccount/ServiceAccApi/getServiceAccFollowStatus".replace("[webserver]",
                        AppConfig.getInstance().getWebServer());
                String params = "account_id=[account_id]&module=appliance".replace("[account_id]", accountId);
                params = params + HttpUtil.getAuthParams();
                return HttpUtil.get(url, params);
            }

            protected void handleFollowStatus(String s) {
                super.onPostExecute(s);
                // On an empty reply isFollowing is left as before. On a first load it stays null,
                // so the follow button and toggleFollow ignore clicks.
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.show(context, R.string.im_official_toast);
                    getLoadingDialog().dismiss();
                } else {
                    // Defaults to not following, so any value other than "1", including a failed
                    // extraction, counts as not followed.
                    isFollowing = false;

                    if(!TextUtils.isEmpty(s)){
                        // For example, a reply containing "is_follow":"1" yields "1" and sets
                        // isFollowing true.
                        followStatus = extractSubstring(s,"is_follow\":\"",1,0,1);
                        if("0".equals(followStatus)){
                            isFollowing = false;
                        }else if("1".equals(followStatus)){
                            isFollowing = true;
                        }
                    }
                    if (isFollowing) {
                        followButton.setText(BAOfficialDetailActivity.this.getString(R.string.im_official_in));
                        cancelFollowButton.setText(BAOfficialDetailActivity.this.getString(R.string.im_official_btn_noattention));
                        cancelFollowButton.setVisibility(View.VISIBLE);

                    } else {
                        followButton.setText(BAOfficialDetailActivity.this.getString(R.string.im_official_btn_attention));
                        cancelFollowButton.setVisibility(View.GONE);

                    }
                    getLoadingDialog().dismiss();
                    // The whitelist check has already shown the history section. This call hides
                    // it again when the user does not follow.
                    updateHistoryView();
                }
            }

            protected String doInBackground(Void... params) {
                return requestFollowStatus(params);
            }
        }.execute();
    }

}
