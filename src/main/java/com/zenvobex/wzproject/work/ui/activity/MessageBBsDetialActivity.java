/*
 * Shows one electronic-board notice in detail; the intent's "flag" extra, stored as the string
 * tag, decides which actions the screen offers. initTitle reads the extras first, and initView and
 * initPresenter then branch on tag. On each resume the detail is requested again.
 * showMessageDetail stores the model and calls setForDetail, which renders escaped header fields,
 * the body and the image attachments as HTML in the WebView and also asks OverTimePresenter for
 * the work item's overtime state. showIsOvertime then decides whether the bottom button offers
 * handling, offers retrieving or stays hidden. Tag 5 turns the title action into a collect toggle
 * through CollectPresenter. A completed handle or retrieve sends a "bbs" broadcast carrying the
 * tag and closes the screen.
 */
package com.zenvobex.wzproject.work.ui.activity;

import com.zenvobex.common.Constants;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenvobex.common.widget.loading.VaryViewHelperController;
import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.mine.model.CollectModel;
import com.zenvobex.wzproject.mine.model.EventModel;
import com.zenvobex.wzproject.mine.presenter.CollectPresenter;
import com.zenvobex.wzproject.utils.DensityUtil;
import com.zenvobex.wzproject.utils.FileLoadUtil;
import com.zenvobex.wzproject.utils.ImageUtil;
import com.zenvobex.wzproject.utils.IntentUtils;
import com.zenvobex.wzproject.utils.SharedpreUtil;
import com.zenvobex.wzproject.utils.ToastUtils;
import com.zenvobex.wzproject.widget.NoScrollGridView;
import com.zenvobex.wzproject.work.model.AttachmentFileArrBean;
import com.zenvobex.wzproject.work.model.MessageBBSDetailModel;
import com.zenvobex.wzproject.work.model.MessageBBSModel;
import com.zenvobex.wzproject.work.presenter.MessageBBsPresenter;
import com.zenvobex.wzproject.work.presenter.OverTimePresenter;
import com.zenvobex.wzproject.work.view.CollectView;
import com.zenvobex.wzproject.work.view.MessageBBsView;
import com.zenvobex.wzproject.work.view.OverTimeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MessageBBsDetialActivity extends BaseActivity implements CollectView, MessageBBsView, OverTimeView {
    private MessageBBsPresenter mMessageBBsPresenter;
    private OverTimePresenter mOverTimePresenter;
    private CollectPresenter mPresenter;
    private TextView mTvTitle, mTvName, mTvTime, mTvSend;
    private String mTitle;
    private NoScrollGridView mGridView;
    private WebView mWebView;
    private VaryViewHelperController mController;
    private LinearLayout mLayout;
    private Button mSubmit;
    private String mId;
    /**
     * Collect state: 0 means not collected and 1 means collected. It is set from
     * showIsContentCollect and flipped before each collectContent request, so showIsCollect reads
     * the requested state.
     */
    private int flag = 0;

    /**
     * Stays null until showMessageDetail runs; taps on the bottom button are ignored while it is
     * null.
     */
    private MessageBBSDetailModel mDetailModel = null;

    private String mWorkItemId = "";
    private String mProcessId = "";
    private String isOverTime = "";
    private String tag = "";
    private ScrollView mScrollView;
    /**
     * Layout params of the scroll view. The bottom margin is 50dp while the bottom button is
     * visible and 0 while it is hidden, so the button never covers the content.
     */
    private LinearLayout.LayoutParams lp;
    private LinearLayout mBottmLayout;
    private TextView mTvBack;
    /**
     * Filled from the loaded detail and passed on to the handling screen.
     */
    private String currentStep = "";

    @Override
    protected void initViewAndEvents() {
        // initTitle must run first because it fills tag, mId and the other extras that initView
        // and initPresenter read.
        initTitle();
        initView();
        initPresenter();
    }

    private void initPresenter() {
        // Only tag "5" creates CollectPresenter. Otherwise mPresenter stays null, and only the
        // tag-5 branch of the title click uses it.
        if (tag.equals("5")) {
            mPresenter = new CollectPresenter(this, this);
            mPresenter.isContentCollect(mId, "电子公告");
        }
        mMessageBBsPresenter = new MessageBBsPresenter(this, this);
        mOverTimePresenter = new OverTimePresenter(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The detail is reloaded on every resume, including on return from the handling screen.
        mMessageBBsPresenter.getMessageDetail(mId);
    }

    private void initTitle() {
        titleName.setText("电子公告详情");
        Bundle bundle = getIntent().getExtras();
        // The int flag is turned into a string, and a missing flag defaults to "1"; for example,
        // the list screen passes 5, which gives "5".
        tag = "" + bundle.getInt("flag", 1);
        mId = bundle.getString("id");
        mWorkItemId = bundle.getString("workItemId");
        mProcessId = bundle.getString("processId");
        mTitle = bundle.getString("title");
        // A missing or empty extra becomes "" so that later equals checks never meet null.
        isOverTime = TextUtils.isEmpty(bundle.getString("isOverTime")) ? "" : bundle.getString("isOverTime");
        titleRightFun1.setVisibility(View.VISIBLE);
        if (!tag.equals("5")) {
            titleRightFun1.setText("办理过程");
        } else {
            // In collect mode the title action has no text; its icon is set later by
            // showIsContentCollect.
            titleRightFun1.setText("");
        }

        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tag.equals("5")) {
                    // The state is flipped before the request. For example, flag 0 becomes 1 and
                    // is sent as 1, and showIsCollect then treats 1 as a successful collect.
                    if (flag == 0) {
                        flag = 1;
                        mPresenter.collectContent(mId, "电子公告", mTitle, "", "", flag);
                    } else if (flag == 1) {
                        flag = 0;
                        mPresenter.collectContent(mId, "电子公告", mTitle, "", "", flag);
                    }

                } else {
                    IntentUtils.switchActivity(MessageBBsDetialActivity.this, DidProcessActivity.class, "id", mProcessId);
                }

            }
        });
    }

    private void initView() {
        mWebView = (WebView) findViewById(R.id.webview);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mGridView = (NoScrollGridView) findViewById(R.id.gridview);
        mSubmit = (Button) findViewById(R.id.submit);
        mScrollView = (ScrollView) findViewById(R.id.scrollview);
        mLayout = (LinearLayout) findViewById(R.id.layout);
        mController = new VaryViewHelperController(mLayout);
        lp = (LinearLayout.LayoutParams) mScrollView.getLayoutParams();

        // Tag "1" starts with the handling button visible. Other tags start with the retrieve
        // label hidden, and showIsOvertime may show it later.
        if (tag.equals("1")) {
            mSubmit.setText("处理");
            mSubmit.setVisibility(View.VISIBLE);
            lp.bottomMargin = DensityUtil.dip2px(this, 50);
            mScrollView.setLayoutParams(lp);
        } else {
            mSubmit.setText("取回");
            mSubmit.setVisibility(View.GONE);
            lp.bottomMargin = DensityUtil.dip2px(this, 0);
            mScrollView.setLayoutParams(lp);
        }

        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDetailModel != null) {
                    // The button's current label picks the action: the retrieve label calls
                    // getBackProcess, whose reply comes to showBackProcess, and any other label
                    // opens the handling screen.
                    if (mSubmit.getText().equals("取回")) {

                        mOverTimePresenter.getBackProcess(mId, 2, mProcessId);

                    } else {

                        try {
                            // The handling screen is looked up by class name at runtime. If the
                            // class is not present, the exception is caught and nothing opens.
                            // Request code 90 is matched in onActivityResult.
                            Class forName = Class.forName("com.bellelin.im.personSelectActivity.AttandenceDealActivity");
                            IntentUtils.switchActivity(MessageBBsDetialActivity.this, forName,
                                    "mWorkItemId", mWorkItemId,
                                    "attendanceId", mId,
                                    "tag", "电子公告",
                                    "currentStep", currentStep, 90);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }

                    }

                }
            }
        });

        mWebView.getSettings().setSupportZoom(true);
    }

    private WebViewClient LoadWebVIewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mController.restore();
            setForDetail(mDetailModel);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mController.showLoading(getString(R.string.loading_message));
        }
    };

    @Override
    public void showProgress() {
        mController.showLoading(getString(R.string.loading_message));
    }

    @Override
    public void hideProgress() {
        mController.restore();
    }

    @Override
    public void networkError() {
        mController.showError(getString(R.string.loading_net_error), null);
        // After a failed load there is no detail to act on, so the bottom button is hidden.
        mSubmit.setVisibility(View.GONE);
    }

    @Override
    public void showMessageData(ArrayList<MessageBBSModel> mList) {

    }

    @Override
    public void showMessageDetail(MessageBBSDetailModel model) {
        mDetailModel = model;
        currentStep = mDetailModel.getCurrentStep();
        // The button is shown here, but showIsOvertime, which is triggered from setForDetail, may
        // hide it again.
        mSubmit.setVisibility(View.VISIBLE);
        setForDetail(mDetailModel);
    }

    @Override
    public void submitMessageOpenData(String result) {
        // The reply is compared as the literal string "true"; any other value counts as failure.
        if (result.equals("true")) {
            ToastUtils.showToastShort(this, getString(R.string.loading_success));
            Intent intent = new Intent();
            intent.putExtra("flag", tag);
            intent.setAction("bbs");
            sendBroadcast(intent);
            finish();
        } else {
            ToastUtils.showToastShort(this, getString(R.string.loading_error));
        }

    }

    private void setForDetail(MessageBBSDetailModel model) {
        if (model != null) {
            // The overtime query is sent each time a detail is rendered, and its reply drives the
            // button layout in showIsOvertime.
            mOverTimePresenter.getIsOverTime(mWorkItemId);
            // Title, time, author and range are HTML-escaped before they go into the markup, so
            // text holding < or & shows literally. The TextViews receive the raw text.
            String title = TextUtils.htmlEncode(TextUtils.isEmpty(model.getTitle()) ? "" : model.getTitle());
            String time = TextUtils.htmlEncode(TextUtils.isEmpty(model.getTime()) ? "" : model.getTime());
            mTvTitle.setText(TextUtils.isEmpty(model.getTitle()) ? "" : model.getTitle());
            mTvTime.setText(TextUtils.isEmpty(model.getTime()) ? "" : model.getTime());
            // The department is added to the author in parentheses: author A with department B
            // gives "A(B)", and with no department just "A".
            String departMent = TextUtils.isEmpty(model.getDepartment()) ? "" : "(" + model.getDepartment() + ")";
            String authorInfo = (TextUtils.isEmpty(model.getAuthor()) ? "" : model.getAuthor()) + departMent;
            mTvName.setText(authorInfo);
            String authorHtml = TextUtils.htmlEncode(authorInfo);
            String infoRange = TextUtils.htmlEncode("发布范围：" + model.getInfoRange());
            String stick = TextUtils.htmlEncode(String.valueOf(model.getStick()));
            String head = "<head><style>img{max-width:100%;height:auto}</style></head>" +
                    "<h3 style=\"text-align: center;\"><span style=\"color: #3e454D;\">" + title + "</span></h3>" +
                    "<p style=\"text-seize:14px;color: #616872\"><span style=\"float: left;\">" + authorHtml + "</span><span style=\"float: right;\">" + time + "</span></p>" +
                    "<p style=\"clear:both;margin-top: 10px;\"></p>";
            // Adds a row with the release range and the stick value in an invisible span, followed
            // by a divider.
            String tag0 = "<p style=\"text-seize:14px;color: #616872\"><span style=\"float: left;display: inline-block;width: 70%\">" + infoRange + "</span><span style=\"float: right;display: inline-block;width: 29%;text-align: right;visibility: hidden;\">" + stick + "</span></p>" +
                    "<p style=\"clear:both;margin-top: 10px;\"></p>" +
                    "<hr style=\"height:1px;border:none;border-top:1px solid #E7E7E7;\"/>";

            // Header with title, author and time but no range row, followed by a divider; it is
            // used only in collect mode.
            String head0_1 = "<head><style>img{max-width:100%;height:auto}</style></head>" +
                    "<h3 style=\"text-align: center;\"><span style=\"color: #3e454D;\">" + title + "</span></h3>" +
                    "<p style=\"text-seize:14px;color: #616872\"><span style=\"float: left;\">" + authorHtml + "</span><span style=\"float: right;\">" + time + "</span></p>" +
                    "<p style=\"clear:both;margin-top: 10px;\"></p>" +
                    "<hr style=\"height:1px;border:none;border-top:1px solid #E7E7E7;\"/>";


            String head0 = "";
            if (tag.equals("5")) {
                head0 = head0_1;
            } else {
                head0 = head + tag0;
            }

            String mFinalhtml = "";
            String imgs = "";
            if (model.getImgs() != null && model.getImgs().size() > 0) {
                for (AttachmentFileArrBean bean : model.getImgs()) {
                    // Each image URL is built from the base URL, the attachment id and the session
                    // id, so the WebView can download it under the current session.
                    String path = Constants.BASE_URL + "/mobile/mobile/download.do?fileId=" + bean.getAttachmentId() + "&mobileSessionId=" + SharedpreUtil.getSessionId(this);
                    imgs += "<img  style=\"text-algin:center；max-width: 100%;height: auto;margin-top: 0px\"  src='" + path + "'/><br/>";
                }
                // All images are stacked in one centered block, with a line break after each.
                imgs = "<div align=\"center\">" + imgs + "</div>";
            }

            String htmlcontent = TextUtils.isEmpty(model.getHtmlContent()) ? "" : model.getHtmlContent();
            // The page is built in this order: header, notice body, a line break, then the images.
            mFinalhtml = head0 + htmlcontent + "<br/>" + imgs;
            // loadDataWithBaseURL with an explicit UTF-8 encoding keeps the Chinese text readable.
            mWebView.loadDataWithBaseURL(null, mFinalhtml, "text/html", "UTF-8", null);

            // image URLs carry the session id, so they stay out of the log
            Log.i("######", head0 + htmlcontent + "<br/>");
            // Non-image attachments are listed separately in the grid and are skipped when there
            // are none.
            if (model.getFiles() != null && !model.getFiles().isEmpty()) {
                FileLoadUtil.showForFile(this, mGridView, model.getFiles());
            }
        } else {
            // A null detail shows an error and hides both the bottom button and the title action.
            mController.showError(getString(R.string.Progress_overtime), null);
            mSubmit.setVisibility(View.GONE);
            titleRightFun1.setVisibility(View.GONE);

        }
    }

    @Override
    public void showIsContentCollect(String key) {
        // Only the exact strings "true" and "false" change the flag and the icon; any other reply
        // leaves both as they are.
        if (key.equals("true")) {
            flag = 1;
            titleRightFun1.setCompoundDrawables(ImageUtil.getBoundedDrawable(this, R.drawable.icon_collect_solid),
                    null, null, null);
        } else if (key.equals("false")) {
            flag = 0;
            titleRightFun1.setCompoundDrawables(ImageUtil.getBoundedDrawable(this, R.drawable.icon_collect_border),
                    null, null, null);
        }
    }

    @Override
    public void showIsCollect(String key) {
        if (key.equals("true")) {
            // Every successful collect or uncollect posts a "BBS" EventModel. The toast and icon
            // then follow the state that was just requested.
            EventBus.getDefault().post(new EventModel("BBS", true));
            if (flag == 1) {
                ToastUtils.showToastShort(this, getString(R.string.collect_success));
                titleRightFun1.setCompoundDrawables(ImageUtil.getBoundedDrawable(this, R.drawable.icon_collect_solid),
                        null, null, null);
            } else if (flag == 0) {
                ToastUtils.showToastShort(this, getString(R.string.collect_cancel));
                titleRightFun1.setCompoundDrawables(ImageUtil.getBoundedDrawable(this, R.drawable.icon_collect_border),
                        null, null, null);

            }

        } else if (key.equals("false")) {
            ToastUtils.showToastShort(this, "提交失败");
        }

    }

    @Override
    public void showCollectData(ArrayList<CollectModel> mList) {

    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_message_open_bbs_detail;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 90:
                // Only result code 30 from the handling screen counts as done, which sends the
                // broadcast and closes the screen; other codes leave it open.
                if (resultCode == 30) {
                    Intent intent = new Intent();
                    intent.putExtra("flag", tag);
                    intent.setAction("bbs");
                    sendBroadcast(intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showIsOvertime(String isOvertime) {
        // An empty overtime reply is treated as "true".
        isOverTime = TextUtils.isEmpty(isOvertime) ? "true" : isOvertime;
        if (isOverTime.equals("true")) {
            titleRightFun1.setVisibility(View.VISIBLE);
        }
        // Tag "1" offers handling only when the item is not overtime. Otherwise the button is
        // hidden and the margin goes to 0.
        if (tag.equals("1")) {
            if (isOverTime.equals("true")) {
                mSubmit.setVisibility(View.GONE);
                titleRightFun1.setVisibility(View.VISIBLE);
                lp.bottomMargin = DensityUtil.dip2px(this, 0);
                mScrollView.setLayoutParams(lp);
            } else {
                mSubmit.setVisibility(View.VISIBLE);
            }

        }
        else if (tag.equals("3")||tag.equals("2")) {
            // For tags "2" and "3", a detail that is not over offers retrieve with a 50dp margin.
            // This reads mDetailModel, which showMessageDetail sets before the query is sent.
            if (mDetailModel.isNotOver()) {
                mSubmit.setVisibility(View.VISIBLE);
                mSubmit.setText("取回");
                lp.bottomMargin = DensityUtil.dip2px(this, 50);
                mScrollView.setLayoutParams(lp);
            } else {
                mSubmit.setVisibility(View.GONE);
                titleRightFun1.setVisibility(View.VISIBLE);
                lp.bottomMargin = DensityUtil.dip2px(this, 0);
                mScrollView.setLayoutParams(lp);
            }

        }
        else {
            // Every other tag, collect mode included, has no bottom button.
            mSubmit.setVisibility(View.GONE);
        }
    }

    @Override
    public void showBackProcess(String key) {
        // A successful retrieve closes the screen in the same way as a finished handle, after
        // sending the "bbs" broadcast with the tag.
        if (key.equals("true")) {
            ToastUtils.showToastShort(this, getString(R.string.backprocess_success));
            Intent intent = new Intent();
            intent.putExtra("flag", tag);
            intent.setAction("bbs");
            sendBroadcast(intent);
            finish();
        }else{
            ToastUtils.showToastShort(this, getString(R.string.backprocess_error));
        }

    }
}
