/*
 * Lists one company's files, lets the user search them by keyword, and opens a file's detail on
 * tap. The company id and name arrive as intent extras from CompanyDetailActivity. onResume
 * fetches through CompanyPresenter.getCompanyFiles with the current keyword, and the presenter
 * answers through showCompanyFiles and the progress callbacks. Tapping a row passes the whole
 * AttachmentFileArrBean to CompanyFileDetailActivity under the key "bean".
 */
package com.zenvobex.wzproject.work.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenvobex.common.widget.loading.VaryViewHelperController;
import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseSearchActivity;
import com.zenvobex.wzproject.utils.IntentUtils;
import com.zenvobex.wzproject.work.adapter.CompanyFileAdapter;
import com.zenvobex.wzproject.work.model.AttachmentFileArrBean;
import com.zenvobex.wzproject.work.model.CompanyInfo;
import com.zenvobex.wzproject.work.model.CompanyMessage;
import com.zenvobex.wzproject.work.model.CompanyTypeModel;
import com.zenvobex.wzproject.work.model.FileUrlModel;
import com.zenvobex.wzproject.work.presenter.CompanyPresenter;
import com.zenvobex.wzproject.work.view.CompanyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 一厂一档文件
 */

public class CompanyFileActivity extends BaseSearchActivity implements CompanyView {
    /**
     * Nothing in this class changes it, so it stays 1 and each result replaces the list.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    private String keyword = "";
    private String companyId ="";
    private LinearLayout mLayout;
    private ListView mListView;
    private VaryViewHelperController mController;
    private ArrayList<AttachmentFileArrBean> mCompanyInfos = new ArrayList<>();
    private CompanyFileAdapter mCompanyAdapter;
    private CompanyPresenter mPresenter;
    private CompanyInfo mCompanyInfo;
    private String companyName = "";
    @Override
    protected void initViewAndEvents() {
        initTitle();
        initView();
        // The presenter is only created here, while the fetch runs in onResume, so this must
        // happen before the first onResume.
        mPresenter = new CompanyPresenter(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume reloads the list when the user returns from a file's detail,
        // and the last keyword is kept.
        newWork(keyword,companyId);
    }

    private void newWork(String keyword,String companyId){
        mPresenter.getCompanyFiles(keyword,companyId);
    }
    private void initView(){
        mLayout = (LinearLayout)findViewById(R.id.layout);
        mListView=(ListView)findViewById(R.id.listview);
        mController = new VaryViewHelperController(mLayout);
        mCompanyInfos.clear();
        mCompanyAdapter = new CompanyFileAdapter(this,mCompanyInfos);
        mListView.setAdapter(mCompanyAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mCompanyInfos, the list backing the adapter.
                AttachmentFileArrBean bean = mCompanyInfos.get(position);
                IntentUtils.switchActivity(CompanyFileActivity.this,CompanyFileDetailActivity.class,"bean",bean);
            }
        });
    }

    private void initTitle(){
        titleName.setText(getString(R.string.one_factory_one_file));
        companyId = getIntent().getStringExtra("companyid");
        companyName = getIntent().getStringExtra("companyName");
        // Replaces the default title set above with the company name from the extras.
        titleName.setText(companyName);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_work_company_file;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void getForRefresh() {
        // Refresh clears the keyword and reloads all of the company's files.
        keyword = "";
        newWork(keyword,companyId);
    }
    @Override
    protected void getForKeyWord(String text) {
        keyword = text;
        newWork(keyword,companyId);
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
    public void netWorkError() {

    }

    @Override
    public void showImgUrl(String imgUrl) {

    }

    @Override
    public void showImage(FileUrlModel urlModel) {

    }

    @Override
    public void showCompanyList(ArrayList<CompanyInfo> mList) {

    }

    @Override
    public void showCompanyFiles(ArrayList<AttachmentFileArrBean> models) {
        // Because pageNum stays 1, an empty result clears the list and shows the empty view.
        if (pageNum == 1) {
            mCompanyInfos.clear();
        }
        mCompanyInfos.addAll(models);
        if (mCompanyInfos.size() > 0) {
            if (mController != null) {
                mController.restore();
            }
            mCompanyAdapter.notifyDataSetChanged();
        } else {
            if (pageNum == 1) {
                mCompanyAdapter.notifyDataSetChanged();
                mController.showEmpty(getString(R.string.loading_empty), null);
            }
        }
    }

    @Override
    public void showCompanyType(List<List<CompanyTypeModel>> mTypeList) {

    }

    @Override
    public void showCompanyMessage(List<CompanyMessage> messages) {

    }
}
