/*
 * Shows one supervision item fetched by id through KeyEventPresenter and, when the item allows it,
 * lets the user edit its content, per-department opinions and remark and submit them.
 * initViewAndEvents runs initTitle first because it reads the "id" extra that initPresenter then
 * requests. The presenter reports back through the KeyEventView callbacks: showKeyDetail fills the
 * header fields and inflates one editable row per entry of mentIdeas. The submit click handler
 * later reads those rows back by index. It stores the results in the shared fields content, remark
 * and json, which commitData hands to the presenter, and showIsSuccess closes the page after a
 * successful save.
 */
package com.zenvobex.wzproject.work.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenvobex.common.widget.loading.VaryViewHelperController;
import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.utils.DensityUtil;
import com.zenvobex.wzproject.utils.DialogHelper;
import com.zenvobex.wzproject.utils.IntentUtils;
import com.zenvobex.wzproject.utils.ToastUtils;
import com.zenvobex.wzproject.work.model.KeyEventModel;
import com.zenvobex.wzproject.work.presenter.KeyEventPresenter;
import com.zenvobex.wzproject.work.view.KeyEventView;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class KeyEventDetailActivity extends BaseActivity implements KeyEventView {
    private TextView mTvUnit, mTvDepartment, mTvPerson, mTvTime;
    private TextView mTvTitle;
    private TextView mTvcomplete, mTvFinishTime;
    private LinearLayout mLayout, mLayoutOpinon;
    private WebView mWebView;
    private KeyEventPresenter mPresenter;
    private VaryViewHelperController mController;
    private String incomeId = "";
    private String processId = "";
    private String id;
    private LinearLayout.LayoutParams lp;
    private ScrollView mScrollView;
    private View mView;
    private EditText mEtContet, mEtRemark;
    private Button mButSubmmit;

    /**
     * Static, so it is shared by every instance; it is used only to delay finish() after a
     * successful submit.
     */
    private static final Handler handler = new Handler();


    @Override
    protected void initViewAndEvents() {
        initTitle();
        initView();
        initPresenter();
    }

    private void initPresenter() {
        mPresenter = new KeyEventPresenter(this, this);

        mPresenter.getKeyDetail(id);

    }

    private void initView() {
        mTvUnit = (TextView) findViewById(R.id.tv_unit);
        mTvDepartment = (TextView) findViewById(R.id.tv_department);
        mTvPerson = (TextView) findViewById(R.id.tv_Person);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mView = (View) findViewById(R.id.view);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mLayout = (LinearLayout) findViewById(R.id.layout);
        mTvcomplete = (TextView) findViewById(R.id.tv_complete);
        mTvFinishTime = (TextView) findViewById(R.id.tv_finishTime);

        mLayoutOpinon = (LinearLayout) findViewById(R.id.layout_opinon);
        mScrollView = (ScrollView) findViewById(R.id.scrollview);
        // The ScrollView's own params object is kept so showKeyDetail can change its bottom margin
        // and set it back, reserving room for the submit button or removing it.
        lp = (LinearLayout.LayoutParams) mScrollView.getLayoutParams();

        mButSubmmit = (Button) findViewById(R.id.submit);
        // Hidden until showKeyDetail sees flag 1 on an unfinished item, so nothing can be
        // submitted before the detail has loaded.
        mButSubmmit.setVisibility(View.GONE);
        mController = new VaryViewHelperController(mLayout);

        mButSubmmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                // 第一项为内容，最后一项为备注，其余为各部门意见
                for (int i = 0; i < mLayoutOpinon.getChildCount(); i++) {
                    View childAt = mLayoutOpinon.getChildAt(i);
                    EditText et_content = (EditText) childAt.findViewById(R.id.opinons);
                    if (i == 0) {
                        content = TextUtils.isEmpty(et_content.getText()) ? "" : et_content.getText().toString();
                    } else if (i == mLayoutOpinon.getChildCount() - 1) {
                        remark = TextUtils.isEmpty(et_content.getText()) ? "" : et_content.getText().toString();
                    } else {
                        String s = TextUtils.isEmpty(et_content.getText()) ? "" : et_content.getText().toString();
                        map.put(mentIdeas.get(i).getDepId(), s);
                    }
                }
                // Only the content row is required; empty department opinions and an empty remark
                // are sent as empty strings.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showToastShort(KeyEventDetailActivity.this, "请输入内容");
                } else {
                    // The department opinions are sent as one JSON object mapping department id to
                    // opinion text.
                    json = new Gson().toJson(map);
                    // The first listener submits with the finished flag set to true and the second
                    // with false, so the dialog only decides whether the item is marked complete.
                    AlertDialog.Builder dialog = DialogHelper.getConfirmDialog(KeyEventDetailActivity.this, "是否标记该督办事项为 已完成？\n标记为已完成后，其信息将无法被他人修改！", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            commitData(true);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            commitData(false);
                        }
                    });
                    dialog.show();
                }

            }
        });
    }

    /**
     * Sends the values the click handler just stored in content, remark and json, so it must run
     * after that handler has filled them.
     */
    private void commitData(boolean b) {
        mPresenter.addKeyEvent(id, content, remark, json, b);
    }

    private void initTitle() {
        titleName.setText("督办详情");
        titleRightFun1.setText("查看收文");
        // Read here because initPresenter, which runs next, needs it for the detail request.
        id = getIntent().getStringExtra("id");
        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("tag", "0");
                // incomeId and processId stay empty until showKeyDetail fills them; the link
                // button is only made visible once incomeId is non-empty.
                bundle.putString("id", incomeId);
                bundle.putString("workItemId", "");
                bundle.putString("processId", processId);
                bundle.putString("isOverTime", "");
                IntentUtils.switchActivity(KeyEventDetailActivity.this, IncomeDetailActivity.class, bundle);
            }
        });
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_work_keyevent_detail;
    }


    /**
     * This page does not register itself on the bus; showIsSuccess still posts to the default bus.
     */
    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void showProgress() {
        mController.showLoading(getString(R.string.loading_message));
    }

    @Override
    public void hideProgress() {
        mController.restore();

    }

    @Override
    public void showKeyData(ArrayList<KeyEventModel> mList) {
    }

    @Override
    public void showKeyDetail(KeyEventModel mDetail) {
        if (mDetail != null) {
            if (mDetail.isFinished()) {
                mButSubmmit.setVisibility(View.GONE);
                mView.setVisibility(View.GONE);
                // With no submit button shown, the scroll area keeps no bottom margin.
                lp.bottomMargin = DensityUtil.dip2px(this, 0);
                mScrollView.setLayoutParams(lp);
            } else if (mDetail.getFlag() == 0) {
                mButSubmmit.setVisibility(View.GONE);
                mView.setVisibility(View.GONE);
                lp.bottomMargin = DensityUtil.dip2px(this, 0);
                mScrollView.setLayoutParams(lp);
            } else if (mDetail.getFlag() == 1) {
                // The 52 dp margin keeps the now visible submit button from covering the end of
                // the scroll content.
                lp.bottomMargin = DensityUtil.dip2px(this, 52);
                mScrollView.setLayoutParams(lp);
                mButSubmmit.setVisibility(View.VISIBLE);

            }
            // The list always starts with a content row and ends with a remark row, with any
            // department ideas between them, so it has at least two entries; the submit handler
            // depends on this order.
            mentIdeas = new ArrayList<>();
            KeyEventModel.DepartMentIdea idea = new KeyEventModel.DepartMentIdea();
            idea.setDepName("内容");
            String mContent = "";
            if (TextUtils.isEmpty(mDetail.getContent())) {
                mContent = "";
            } else {
                mContent = mDetail.getContent();
            }
            idea.setIdea(mContent);
            mentIdeas.add(idea);
            if (mDetail.getIdeas() != null && mDetail.getIdeas().size() > 0) {
                mentIdeas.addAll(mDetail.getIdeas());

            }
            KeyEventModel.DepartMentIdea idea1 = new KeyEventModel.DepartMentIdea();
            idea1.setDepName("备注");
            String mRemark = "";
            if (TextUtils.isEmpty(mDetail.getRemark())) {
                mRemark = "";
            } else {
                mRemark = mDetail.getRemark();
            }
            idea1.setIdea(mRemark);
            mentIdeas.add(idea1);
            mTvTitle.setText(TextUtils.isEmpty(mDetail.getTitle()) ? "" : mDetail.getTitle());
            mTvUnit.setText(TextUtils.isEmpty(mDetail.getFormUnit()) ? "" : mDetail.getFormUnit());
            mTvDepartment.setText(TextUtils.isEmpty(mDetail.getDepartment()) ? "" : mDetail.getDepartment());
            mTvTime.setText(TextUtils.isEmpty(mDetail.getHoldTime()) ? "" : mDetail.getHoldTime());
            mTvPerson.setText(TextUtils.isEmpty(mDetail.getHoldLeader()) ? "" : mDetail.getHoldLeader());
            mTvcomplete.setText(mDetail.isFinished() ? "已完结" : "未完结");
            mTvFinishTime.setText(TextUtils.isEmpty(mDetail.getFinishDate()) ? "" : mDetail.getFinishDate());
            for (int i = 0; i < mentIdeas.size(); i++) {
                // Each row shows the entry's name in R.id.dapartment and its text in R.id.opinons,
                // the same id the submit handler reads back.
                View view = LayoutInflater.from(this).inflate(R.layout.activity_work_keyevent_opinon_item, null);
                TextView name = (TextView) view.findViewById(R.id.dapartment);
                EditText content = (EditText) view.findViewById(R.id.opinons);
                KeyEventModel.DepartMentIdea keyIdea = mentIdeas.get(i);
                String str = "";
                if (TextUtils.isEmpty(keyIdea.getDepName())) {
                    str = "";
                } else {
                    str = keyIdea.getDepName();
                }
                String opoin = "";
                if (TextUtils.isEmpty(keyIdea.getIdea())) {
                    opoin = "";
                } else {
                    opoin = keyIdea.getIdea();
                }
                name.setText(str);
                content.setText(opoin);
                if (mDetail.isFinished()) {
                    content.setEnabled(false);
                    content.setHint("");
                } else if (mDetail.getFlag() == 0) {//（0不可以编辑
                    content.setEnabled(false);
                    content.setHint("");
                } else if (mDetail.getFlag() == 1) {//(1可以编辑
                    content.setEnabled(true);
                    content.setHint("请输入内容");
                }
                mLayoutOpinon.addView(view);
            }
            // Missing ids become empty strings, which keeps the "view incoming document" button
            // hidden below.
            incomeId = TextUtils.isEmpty(mDetail.getIncomeId()) ? "" : mDetail.getIncomeId();
            processId = TextUtils.isEmpty(mDetail.getProcessId()) ? "" : mDetail.getProcessId();


            if (!TextUtils.isEmpty(incomeId)) {
                titleRightFun1.setVisibility(View.VISIBLE);
            }
        } else {
            // A null detail is treated as a failed load: the error view has no retry listener, and
            // the link to the incoming document is hidden.
            mController.showError(getString(R.string.Progress_overtime), null);
            titleRightFun1.setVisibility(View.GONE);
        }
    }

    /**
     * Written by the submit click handler and read by commitData.
     */
    String content = "";
    String remark = "";
    String json = "";
    /**
     * Null until showKeyDetail runs; after that, it holds the entries behind the opinion rows, in
     * display order.
     */
    ArrayList<KeyEventModel.DepartMentIdea> mentIdeas = null;

    @Override
    public void showIsSuccess(String s) {
        // Only the exact string "true" counts as success; anything else shows a failure toast and
        // leaves the page open for another try.
        if (s.equals("true")) {
            ToastUtils.showToastShort(this, getString(R.string.loading_success));
            // The posted "true" string reaches any subscriber for String events, presumably so
            // list screens can refresh.
            EventBus.getDefault().post("true");
            // Finishing 1000 ms later lets the success toast appear before the page closes.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        } else {
            ToastUtils.showToastShort(this, "提交失败");
        }

    }
}
