/*
 * Shows the stored weekly record named by the "id" intent extra and lets the user edit and
 * re-submit it. After initTitle reads the id, initPresenter requests the detail, and
 * showRecordDetail fills the screen and reveals the confirm button. Content is shown as HTML.
 * HtmlImageGetter gives each image a placeholder drawable at once and starts a LoadImage task;
 * when the download finishes, the task swaps the bitmap in, scales it to screen width and re-sets
 * the text so the box lays out again. On submit, the edit box is turned back into HTML and sent
 * through the same addPersonRecord call as the add screen.
 */
package com.zenvobex.wzproject.work.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvobex.common.widget.loading.VaryViewHelperController;
import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.utils.ToastUtils;
import com.zenvobex.wzproject.work.model.PersonRecordDetailModel;
import com.zenvobex.wzproject.work.model.PersonRecordModel;
import com.zenvobex.wzproject.work.presenter.PesonRecordPresenter;
import com.zenvobex.wzproject.work.view.PersonRecordView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * 个人纪实详情
 */
public class PersonRecordDetailActivity extends BaseActivity implements PersonRecordView {
    private TextView mTvName;
    private TextView mTvUnit;
    private TextView mTvStartTime;
    private TextView mTvEndTime;
    private EditText mEtContent;
    private LinearLayout mLayout;
    private PesonRecordPresenter mPresenter;
    private VaryViewHelperController mController;
    private String id;
    private TextView mTvDate;
    /**
     * Set only from a non-null detail. setForSubmit relies on it being present, which holds
     * because the confirm button is visible only after such a detail has arrived.
     */
    private PersonRecordDetailModel mRecordModel = null;
    private Button mButSubmmit;
    private WebView mWebView;
    private RelativeLayout mRelativeLayout;

    @Override
    protected void initViewAndEvents() {
        // Order matters here: initTitle reads the id that initPresenter sends, and initView
        // creates mController, which the progress callbacks use.
        initTitle();
        initView();
        initPresenter();
    }

    private void initPresenter() {
        mPresenter = new PesonRecordPresenter(this, this);
        mPresenter.getRecordDetail(id);
    }

    private void initView() {
        mTvName = (TextView) findViewById(R.id.tv_name);
        mEtContent = (EditText) findViewById(R.id.edit_content);
        mTvUnit = (TextView) findViewById(R.id.tv_unit);
        mTvStartTime = (TextView) findViewById(R.id.tv_startTime);
        mLayout = (LinearLayout) findViewById(R.id.layout);
        mController = new VaryViewHelperController(mLayout);
    }

    private void initTitle() {
        titleName.setText("个人纪实详情");
        id = getIntent().getStringExtra("id");
        titleRightFun1.setText(getString(R.string.sure));
        // The confirm button stays hidden until a record has loaded, so submit can't run without
        // mRecordModel.
        titleRightFun1.setVisibility(View.GONE);
        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setForSubmit();
            }
        });
    }

    /**
     * 提交所填的信息
     */
    private void setForSubmit() {
        if (prepareForSummit()) {
            // Html.toHtml turns the box's spans, including the image spans, back into markup.
            // Non-breaking space entities are turned into plain spaces before sending.
            String content = Html.toHtml(mEtContent.getText()).replaceAll("&nbsp;", " ");
            mPresenter.addPersonRecord(mRecordModel.getBeginDate(), mRecordModel.getEndDate(), content, TextUtils.isEmpty(mRecordModel.getWorkRecordId()) == true ? "" : mRecordModel.getWorkRecordId(), mRecordModel.getWeekNo(), mRecordModel.getIsShow(), mRecordModel.getYear());
        }

    }

    /**
     * 判断内容是否填写
     */
    private boolean prepareForSummit() {
        boolean mBoolean = true;
        if (TextUtils.isEmpty(mEtContent.getText().toString())) {
            ToastUtils.showToastShort(this, "请输入内容");
            mBoolean = false;
        }


        return mBoolean;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_work_person_record_detail;
    }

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
    public void networkError() {

    }

    @Override
    public void isSuccess(String result) {
        // Only "true" gives the toast and closes the screen; any other result, empty or not, does
        // nothing visible.
        if (!TextUtils.isEmpty(result)) {
            if (result.equals("true")) {
                ToastUtils.showToastShort(this, "修改成功");
                finish();
            }
        }
    }

    @Override
    public void showRecordData(ArrayList<PersonRecordModel> mList) {

    }

    @Override
    public void showRecordDetail(PersonRecordDetailModel mDetail) {
        if (mDetail != null) {
            titleRightFun1.setVisibility(View.VISIBLE);
            mRecordModel = mDetail;
            mTvName.setText(mDetail.getUserName());
            // Both dates are shown in one view, joined by "~".
            String time = mDetail.getBeginDate() + "~" + mDetail.getEndDate();
            mTvStartTime.setText(time);
            mTvUnit.setText(TextUtils.isEmpty(mDetail.getOrganizationName()) == true ? "" : mDetail.getOrganizationName());

            String s = TextUtils.isEmpty(mDetail.getContent()) == true ? "" : mDetail.getContent();
            // A new getter for each fill, so images load again every time a detail is shown.
            HtmlImageGetter htmlImageGetter = new HtmlImageGetter();
            // Images appear as placeholders first and are filled in later by LoadImage.
            mEtContent.setText(Html.fromHtml(s, htmlImageGetter, null));

        } else {
            titleRightFun1.setVisibility(View.GONE);
            mController.showError(getString(R.string.loading_error), null);
        }
    }


    /**
     * 定义内部类来实现HTML中图片的处理
     */
    public class HtmlImageGetter implements Html.ImageGetter {
        @Override
        public Drawable getDrawable(String source) {
            // Placeholder returned at once. Level 0 holds the error icon, sized to that icon,
            // until the download adds level 1.
            LevelListDrawable d = new LevelListDrawable();
            Drawable empty = getResources().getDrawable(R.drawable.icon_pic_error);
            d.addLevel(0, 0, empty);
            d.setBounds(0, 0, empty.getIntrinsicWidth(), empty.getIntrinsicHeight());
            // Runs on the AsyncTask default executor, one task for each image tag.
            new LoadImage().execute(source, d);
            return d;
        }

        /**
         * 获取屏幕宽度的方法
         */
        public int getScreenWidth(Context context) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            // Uses the display width in pixels as the target width for every loaded image.
            return display.getWidth();
        }


        /**
         * 内部类的AsyncTask异步获取图片并将图片放入TextView中显示
         */
        class LoadImage extends AsyncTask<Object, Void, Bitmap> {
            private LevelListDrawable mDrawable;

            @Override
            protected Bitmap doInBackground(Object... params) {
                // Arguments come in the order getDrawable passes them: the image URL first, then
                // the placeholder drawable.
                String source = (String) params[0];
                mDrawable = (LevelListDrawable) params[1];
                try {
                    // Any error while opening or reading the URL is printed and null is returned,
                    // which leaves the placeholder in place. BitmapFactory also returns null for
                    // data it can't decode.
                    InputStream is = new URL(source).openStream();
                    return BitmapFactory.decodeStream(is);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return null;
            }

            @SuppressWarnings("deprecation")
            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null) {

                    BitmapDrawable d = new BitmapDrawable(bitmap);
                    // Adds the bitmap as level 1 beside the placeholder's level 0; setLevel below
                    // switches the visible level.
                    mDrawable.addLevel(1, 1, d);


                    // Returns the same drawable with new bounds, so the span already in the text
                    // now has the scaled size.
                    mDrawable = getDrawableAdapter(PersonRecordDetailActivity.this, mDrawable, bitmap.getWidth(), bitmap.getHeight());
                    mDrawable.setLevel(1);


                    mEtContent.invalidate();

                    // re-set text to force refreshing
                    CharSequence t = mEtContent.getText();
                    // Invalidating alone only redraws; setting the same text again makes the box
                    // measure the spans again so the taller image gets room.
                    mEtContent.setText(t);
                }

            }

            /**
             * 为LevelListDrawable设置适当的大小，宽度为屏幕宽度，高度按原始图片比例缩放
             */
            public LevelListDrawable getDrawableAdapter(Context context, LevelListDrawable drawable, int bitmapWidth, int bitmapHeight) {
                LevelListDrawable mDrawable = drawable;
                int width = getScreenWidth(context);
                // 图片高度=屏幕的宽度*原始图片的高度/原始图片的宽度
                long height = bitmapHeight * width / bitmapWidth;
                mDrawable.setBounds(0, 0, width, (int) height);
                return mDrawable;
            }
        }
    }
}
