/*
 * Lists companies page by page in a pull-to-refresh list, filtered by a search keyword, a region,
 * an industry type and whether scanned files exist. The activity is both the refresh/load-more
 * listener and the view that CompanyPresenter reports back to. Each user action updates the shared
 * fields pageNum, keyword, industryTypeId, divisionId and hasFile, then calls newWork.
 * showCompanyList then merges the answer into mCompanyInfos. Region and type options arrive from
 * getCompanyType through showCompanyType, while the scan options are built locally in initTitle.
 * Tapping a row opens CompanyDetailActivity with that company's id, name and source.
 */
package com.zenvobex.wzproject.work.ui.activity;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvobex.common.widget.PullLoadMore.PullLoadMoreRecyclerView;
import com.zenvobex.common.widget.loading.VaryViewHelperController;
import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseSearchActivity;
import com.zenvobex.wzproject.utils.IntentUtils;
import com.zenvobex.wzproject.widget.CompanyTypeDialog;
import com.zenvobex.wzproject.work.adapter.CompanyAdapter;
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
 * 一厂一档
 */

public class CompanyActivity extends BaseSearchActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener,CompanyView {
    /**
     * 1-based page index; each new search, refresh or filter resets it to 1 so showCompanyList
     * replaces the rows instead of appending.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    private String keyword = "";
    /**
     * Scan filter sent with each request: "1" or "0" from the scan popup, or empty for no filter,
     * matching the empty defaults of industryTypeId and divisionId.
     */
    private String hasFile = "";
    private LinearLayout mLayout;
    private TextView mTvRange_name,mTvType_name,mTvScan;
    private PullLoadMoreRecyclerView mRecyclerView;
    private VaryViewHelperController mController;
    private ArrayList<CompanyInfo> mCompanyInfos = new ArrayList<>();
    private CompanyAdapter mCompanyAdapter;
    private CompanyPresenter mPresenter;
    private String industryTypeId="";
    private String divisionId="";
    /**
     * Id last picked in the scan popup; only its value decides hasFile.
     */
    private String scanId="";
    //区域范围
    private ArrayList<CompanyTypeModel> mRangeList = new ArrayList<>();
    //行业类型
    private ArrayList<CompanyTypeModel> mTypeList = new ArrayList<>();
    /**
     * Scan filter options, filled once by initTitle.
     */
    private ArrayList<CompanyTypeModel> mScanList = new ArrayList<>();
    @Override
    protected void initViewAndEvents() {
        // initTitle runs first so mScanList is ready, and the presenter is created before newWork,
        // which dereferences it.
        initTitle();
        initView();
        mPresenter = new CompanyPresenter(this, this);
        mPresenter.getCompanyType();
        // First request uses the empty keyword and filters, which asks for the unfiltered first
        // page.
        newWork(keyword,industryTypeId,divisionId,hasFile);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Every request carries the full query state: all filters plus the current pageNum and a
     * pageSize of 20.
     */
    private void newWork(String keyword, String industryTypeId, String divisionId,String hasFile){
        mPresenter.getCompanyList(keyword, industryTypeId, divisionId,hasFile,pageNum, pageSize);
    }
    private void initView(){
        mLayout = (LinearLayout)findViewById(R.id.layout);
        mRecyclerView=(PullLoadMoreRecyclerView)findViewById(R.id.recycler_view);
        mTvRange_name = (TextView)findViewById(R.id.range_name);
        mTvType_name = (TextView)findViewById(R.id.type_name);
        mTvScan = (TextView)findViewById(R.id.type_scan);
        mRecyclerView.setLinearLayout();
        mRecyclerView.setIsLoadMore(true);
        mRecyclerView.setIsRefresh(true);
        mRecyclerView.setFooterViewText("正在加载中...");
        mRecyclerView.setOnPullLoadMoreListener(this);
        mController = new VaryViewHelperController(mLayout);
        mCompanyInfos.clear();
        mCompanyAdapter = new CompanyAdapter(this,mCompanyInfos);
        mRecyclerView.setAdapter(mCompanyAdapter);
        mCompanyAdapter.setOnRecyclerViewItemClickLister(new CompanyAdapter.OnRecyclerViewItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // The position indexes mCompanyInfos, the same list the adapter was built over, so
                // the tapped row and the data match.
                CompanyInfo info = mCompanyInfos.get(position);
                IntentUtils.switchActivity(CompanyActivity.this, CompanyDetailActivity.class, "companyid",info.getCompanyId(),"companyName",info.getCompanyName(),"source",info.getSource());
            }
        });
        mTvRange_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setForRange();
            }
        });
        mTvType_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setForType();
            }
        });
        mTvScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setForScan();
            }
        });
    }
    private void setForScan(){
        // Each tap builds a new popup over the current options; all three filter popups use
        // mTvRange_name as the anchor view and open at the bottom.
        CompanyTypeDialog dialog = new CompanyTypeDialog(this,mScanList);
        dialog.setOutsideTouchable(true);
        dialog.setBackgroundDrawable(new BitmapDrawable());
        dialog.showAtLocation(mTvRange_name, Gravity.BOTTOM,0,0);
        dialog.setAnimationStyle(R.style.PopupAnimation);
        dialog.setListener(new CompanyTypeDialog.OnSlecteClick(){

            @Override
            public void onItemSlecte(CompanyTypeModel model) {
                scanId=model.getId();
                // Ids map to hasFile: picking 是 (id "1") gives hasFile "1" and the label 扫描件（是）,
                // while 全部 (id "2") falls to the else branch, clearing both the filter and the
                // label suffix.
                if(scanId.equals("1")){
                    hasFile = "1";
                    mTvScan.setText("扫描件（"+model.getName()+"）");
                }else if(scanId.equals("0")){
                    hasFile = "0";
                    mTvScan.setText("扫描件（"+model.getName()+"）");
                }else{
                    hasFile="";
                    mTvScan.setText("扫描件");
                }
                // A changed filter restarts from page 1 so the earlier pages are dropped when the
                // results arrive.
                pageNum = 1;
                newWork(keyword,industryTypeId,divisionId,hasFile);
            }
        });
    }

    private void setForType(){
        CompanyTypeDialog dialog = new CompanyTypeDialog(this,mTypeList);
        dialog.setOutsideTouchable(true);
        dialog.setBackgroundDrawable(new BitmapDrawable());
        dialog.showAtLocation(mTvRange_name, Gravity.BOTTOM,0,0);
        dialog.setAnimationStyle(R.style.PopupAnimation);
        dialog.setListener(new CompanyTypeDialog.OnSlecteClick(){

            @Override
            public void onItemSlecte(CompanyTypeModel model) {
                // The 全部 entry carries id "", which clears the industry filter.
                industryTypeId = model.getId();
                mTvType_name.setText(model.getName()+"");
                pageNum = 1;
                newWork(keyword,industryTypeId,divisionId,hasFile);
            }
        });
    }
    private void setForRange(){
        CompanyTypeDialog dialog = new CompanyTypeDialog(this,mRangeList);
        dialog.setOutsideTouchable(true);
        dialog.setBackgroundDrawable(new BitmapDrawable());
        dialog.showAtLocation(mTvRange_name, Gravity.BOTTOM,0,0);
        dialog.setAnimationStyle(R.style.PopupAnimation);
        dialog.setListener(new CompanyTypeDialog.OnSlecteClick(){

            @Override
            public void onItemSlecte(CompanyTypeModel model) {
                // As with the type popup, picking 全部 sets an empty id and clears the region
                // filter.
                divisionId = model.getId();
                mTvRange_name.setText(model.getName()+"");
                pageNum = 1;
                newWork(keyword,industryTypeId,divisionId,hasFile);
            }
        });
    }

    private void initTitle(){
        titleName.setText(getString(R.string.one_factory_one_file));
        mScanList.clear();
        // These ids must match setForScan: "2" means no filter, and "1" and "0" become hasFile.
        CompanyTypeModel model = new CompanyTypeModel();
        model.setName("全部");
        model.setId("2");
        mScanList.add(model);
        CompanyTypeModel model1 = new CompanyTypeModel();
        model1.setName("是");
        model1.setId("1");
        mScanList.add(model1);
        CompanyTypeModel model2 = new CompanyTypeModel();
        model2.setName("否");
        model2.setId("0");
        mScanList.add(model2);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_work_company;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void getForRefresh() {
        // Refresh clears the keyword but keeps all three filters.
        pageNum = 1;
        keyword = "";
        newWork(keyword,industryTypeId,divisionId,hasFile);
    }

    @Override
    protected void getForKeyWord(String text) {
        pageNum = 1;
        keyword = text;
        newWork(keyword,industryTypeId,divisionId,hasFile);
    }

    @Override
    public void onRefresh() {
        // Same reset as getForRefresh; pull-to-refresh also drops the search text that later pages
        // would use.
        pageNum = 1;
        keyword = "";
        newWork(keyword,industryTypeId,divisionId,hasFile);
    }

    @Override
    public void onLoadMore() {
        // The next page uses the current keyword and filters. If a load fails, netWorkError
        // steps pageNum back.
        pageNum++;
        newWork(keyword,industryTypeId,divisionId,hasFile);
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
        // Ends the refresh or load-more spinner even though no data arrived.
        mRecyclerView.setPullLoadMoreCompleted();
        // Undoes the increment from onLoadMore so the next pull retries the same page. For
        // example, a failed load of page 3 leaves pageNum at 2, and the next pull asks for page 3
        // again; page 1 is never decremented.
        if (pageNum > 1) {
            pageNum--;
        }
    }

    @Override
    public void showImgUrl(String imgUrl) {

    }

    @Override
    public void showImage(FileUrlModel urlModel) {

    }

    @Override
    public void showCompanyList(ArrayList<CompanyInfo> mList) {
        // Page 1 replaces the list and later pages append, so two full pages of 20 give 40 rows.
        if (pageNum == 1) {
            mCompanyInfos.clear();
        }
        mCompanyInfos.addAll(mList);
        if (mCompanyInfos.size() > 0) {
            if (mController != null) {
                mController.restore();
            }
            mCompanyAdapter.notifyDataSetChanged();
        } else {
            // An empty later page leaves the shown rows as they are; only an empty first page
            // shows the empty view.
            if (pageNum == 1) {
                mCompanyAdapter.notifyDataSetChanged();
                mController.showEmpty(getString(R.string.loading_empty), null);
            }
        }
        // Ends both the refresh and the load-more state whatever the result.
        mRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void showCompanyFiles(ArrayList<AttachmentFileArrBean> models) {

    }

    @Override
    public void showCompanyMessage(List<CompanyMessage> messages) {

    }

    @Override
    public void showCompanyType(List<List<CompanyTypeModel>> mList) {
        // Expects mList.get(0) to hold the region tree and mList.get(1) the industry types; a null
        // or empty mList leaves both option lists unchanged.
        if(mList != null && mList.size()>0){
            mRangeList.clear();
            mTypeList.clear();
            // A single 全部 object with id "" is added to both lists, so choosing it clears either
            // filter.
            CompanyTypeModel companyTypeModel = new CompanyTypeModel();
            companyTypeModel.setId("");
            companyTypeModel.setName("全部");
            mRangeList.add(companyTypeModel);
            mTypeList.add(companyTypeModel);
            // The region options are the first node of the first group followed by its children.
            // For example, top region A with children B and C gives 全部, A, B, C.
            CompanyTypeModel model = mList.get(0).get(0);
            CompanyTypeModel companyTypeModel1 = new CompanyTypeModel();
            companyTypeModel1.setId(model.getId());
            companyTypeModel1.setName(model.getName());
            mRangeList.add(companyTypeModel1);
            mRangeList.addAll(model.getChildren());
            mTypeList.addAll(mList.get(1));
        }
    }
}
