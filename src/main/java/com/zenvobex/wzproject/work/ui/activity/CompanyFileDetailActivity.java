/*
 * Shows a scanned company file one page image at a time, with previous, next and jump-to-page
 * controls. initTitle reads the AttachmentFileArrBean extra and builds a URL prefix, initView
 * binds the views and loads page 1, and the presenter then asks for the page total, which comes
 * back through showImage into pageCount. Every page change goes through showForImage. It loads a
 * locally cached image when a non-empty one exists and otherwise loads the page URL through
 * Picasso. The page, pageCount and urlPrefix fields are shared between these steps.
 */
package com.zenvobex.wzproject.work.ui.activity;

import com.zenvobex.common.Constants;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvobex.common.widget.loading.VaryViewHelperController;
import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.utils.FileUtils;
import com.zenvobex.wzproject.utils.ToastUtils;
import com.zenvobex.wzproject.utils.Utils;
import com.zenvobex.wzproject.work.model.AttachmentFileArrBean;
import com.zenvobex.wzproject.work.model.CompanyInfo;
import com.zenvobex.wzproject.work.model.CompanyMessage;
import com.zenvobex.wzproject.work.model.CompanyTypeModel;
import com.zenvobex.wzproject.work.model.FileUrlModel;
import com.zenvobex.wzproject.work.presenter.CompanyPresenter;
import com.zenvobex.wzproject.work.view.CompanyView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class CompanyFileDetailActivity extends BaseActivity implements CompanyView{
    private CompanyPresenter mCompanyPresenter;
    private TextView mTvLast,mTvPage,mTvSure,mTvNext;
    private EditText mEtPage;
    private ImageView mImage;
    private PhotoView mPhotoView;
    private RelativeLayout mLayout;
    private VaryViewHelperController mController;
    private String attachmentId = "",name = "";
    private String imageUrl = "";
    /**
     * page is 1-based and is the single current-page value used by all three buttons; pageCount
     * stays 0 until showImage reports the total, so until then next and jump reject every page.
     */
    private int  page = 1,pageCount = 0;
    /**
     * Ends with "&pageNum=", so appending a page number gives a complete page URL.
     */
    private String urlPrefix = "";
    @Override
    protected void initViewAndEvents() {
        initTitle();
        initView();
        mCompanyPresenter = new CompanyPresenter(this,this);
        netWork(page);
    }
    /**
     * Asks the presenter for the attachment's page data; the total arrives later through
     * showImage.
     */
    private void netWork(int page) {
        mCompanyPresenter.getImageUrl(attachmentId,page);
    }

    private void initView() {
        mTvLast = (TextView) findViewById(R.id.tv_last);
        mTvPage = (TextView) findViewById(R.id.tv_page);
        mTvSure = (TextView) findViewById(R.id.tv_sure);
        mTvNext = (TextView) findViewById(R.id.tv_next);
        mTvSure = (TextView) findViewById(R.id.tv_sure);
        mEtPage = (EditText) findViewById(R.id.et_page);
        mPhotoView = (PhotoView) findViewById(R.id.image);
        mLayout = (RelativeLayout) findViewById(R.id.layout);
        mController = new VaryViewHelperController(mLayout);
        setListener();
        showForImage(page);
    }
   private void showForImage(int page){
       // For example, page 3 becomes urlPrefix + "3", and the label reads "3/10" when pageCount is
       // 10.
       imageUrl = urlPrefix+page;
       mTvPage.setText(page+"/"+pageCount);
           // a page already cached locally is stored under the MD5 of its URL
           String mMD5Url = Utils.getMD5(imageUrl);
           // The cache lookup name is the hash followed by ".1", not the bare hash.
           mMD5Url = mMD5Url + ".1";
           Log.i("MD5加密", mMD5Url);
           File image = new File(FileUtils.FILE_APP_SAOMIAOJIAN + mMD5Url);
           // A local file is used only when its size is above zero; otherwise Picasso fetches the
           // page from imageUrl, showing the placeholder and then the failure drawable on error.
           if (FileUtils.getFileSize(image) > 0) {
           Picasso.with(this).load(image).placeholder(R.drawable.image_loading).error(R.drawable.mage_load_fail).into(mPhotoView);
           } else {
           Picasso.with(this).load(imageUrl).placeholder(R.drawable.image_loading).error(R.drawable.mage_load_fail).into(mPhotoView);
           }
       }
    private void setListener() {
        mTvLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decrements first and then checks; from page 1 the value drops to 0, is restored
                // to 1, and the button is greyed without reloading.
                page --;
                if(page>0){
                    mTvLast.setTextColor(getResources().getColor(R.color.text_title_large_color));
                    showForImage(page);
                }else {
                    page = 1;
                    mTvLast.setTextColor(getResources().getColor(R.color.text_content_normal_color));
                }

            }
        });
        mTvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Increments first; with pageCount 10, going from page 10 to 11 steps back to 10,
                // greys the next button and shows a toast instead of loading.
                page ++;
                if(page>1){
                    if (page > pageCount) {
                        Log.i("page",""+page);
                        page --;
                        mTvNext.setTextColor(getResources().getColor(R.color.text_content_normal_color));
                        ToastUtils.showToastShort(CompanyFileDetailActivity.this, "不能超过总页数");
                    }else {
                        // A successful forward move re-enables the previous button colour, since
                        // there is now a page to go back to.
                        mTvLast.setTextColor(getResources().getColor(R.color.text_title_large_color));
                        showForImage(page);
                    }

                }
            }
        });
        mTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mPage = mEtPage.getText().toString().trim();
                if (!TextUtils.isEmpty(mPage)) {
                    // Non-numeric text or a value outside 1..pageCount is rejected and page is kept.
                    int target;
                    try {
                        target = Integer.parseInt(mPage);
                    } catch (NumberFormatException e) {
                        // Setting 0 routes unparsable text into the rejection branch below,
                        // because 0 is below the lowest page.
                        target = 0;
                    }
                    // With pageCount 10, "12" and "0" are rejected while "7" sets page to 7 and
                    // loads it.
                    if (target < 1 || target > pageCount ){
                        ToastUtils.showToastShort(CompanyFileDetailActivity.this, "不能超过总页数");
                    } else {
                        page = target;
                        showForImage(page);
                    }

                }

            }
        });
    }

    private void initTitle() {
        // The launching intent must carry an AttachmentFileArrBean under "bean"; its id selects
        // the file on the server and its name becomes the title.
        AttachmentFileArrBean bean = (AttachmentFileArrBean) getIntent().getSerializableExtra("bean");
        name = bean.getName();
        attachmentId = bean.getAttachmentId();
        titleName.setText(name);
        urlPrefix = Constants.BASE_URL + "/mobile/scanFile/getFileImg.do?attachmentId="+attachmentId+"&pageNum=";
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_work_company_file_detail;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void showProgress() {
        // Shows the loading view over the page layout while the presenter works; hideProgress
        // restores the layout.
        mController.showLoading(getString(R.string.loading_message));
    }

    @Override
    public void hideProgress() {
        mController.restore();
    }

    @Override
    public void netWorkError() {

    }

    @Override
    public void showImgUrl(String url) {

    }

    @Override
    public void showImage(FileUrlModel url) {
        // Integer.parseInt throws NumberFormatException if the total is not a number.
        pageCount = Integer.parseInt(url.getTotal());
        // A total of 0 leaves the page label untouched, so no "page/0" text is shown.
        if(pageCount!=0){
            mTvPage.setVisibility(View.VISIBLE);
            mTvPage.setText(page+"/"+pageCount);
        }
    }
    @Override
    public void showCompanyList(ArrayList<CompanyInfo> mList) {

    }

    @Override
    public void showCompanyFiles(ArrayList<AttachmentFileArrBean> models) {

    }

    @Override
    public void showCompanyType(List<List<CompanyTypeModel>> mTypeList) {

    }

    @Override
    public void showCompanyMessage(List<CompanyMessage> messages) {

    }
}
