/*
 * Shows a paged list of followed people with pull-to-refresh and load-more, lets the user unfollow
 * one after a confirmation dialog, and adds new follows picked in a contact picker. User actions
 * go into LabelPresenter (getLabelList, deleteLabel, addLabel), and the presenter answers through
 * the LabelView callbacks showLabelData, isDeleteSuccess and isAddSuccess. The fields pageNum,
 * keyWord and index carry state from each request to its callback. showLabelData reads pageNum to
 * decide whether to replace or append, and isDeleteSuccess removes the row stored in index.
 * initView must run before initPresenter, because the first list request is sent there and its
 * answer needs the adapter.
 */
package com.bellelin.im.personSelectActivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenvobex.common.widget.PullLoadMore.PullLoadMoreRecyclerView;
import com.zenvobex.common.widget.loading.VaryViewHelperController;
import com.zenvobex.wzproject.base.BaseSearchActivity;
import com.zenvobex.wzproject.mine.adapter.LabelAdapter;
import com.zenvobex.wzproject.mine.model.LabelModel;
import com.zenvobex.wzproject.mine.presenter.LabelPresenter;
import com.zenvobex.wzproject.mine.view.LabelView;
import com.zenvobex.wzproject.utils.DialogHelper;
import com.zenvobex.wzproject.utils.ImageUtil;
import com.zenvobex.wzproject.utils.Utils;
import com.zenvobex.wzproject.work.model.UserItemModle;
import com.bellelin.im.R;
import com.bellelin.im.util.BAContactHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的关注列表
 */

public class LabelAcitivty extends BaseSearchActivity implements LabelView, PullLoadMoreRecyclerView.PullLoadMoreListener {

    private LinearLayout mLayout;
    private VaryViewHelperController mController;
    private LabelAdapter mLabelAdapter;
    private PullLoadMoreRecyclerView mRecyclerView;
    private ImageView mImageView;
    private LabelPresenter mPresenter;
    private EditText mEditText;
    private RelativeLayout mEtLayout, mTvLayout;
    private int pageNum = 1;

    /**
     * Page size sent with every list request, so load-more asks for page pageNum with up to this
     * many rows.
     */
    private int pageCount = 20;
    /**
     * Position of the row whose unfollow request is in flight. The dialog's confirm handler sets
     * it and isDeleteSuccess reads it, so a later confirmation replaces it.
     */
    private int index = 0;

    //条目数组
    private ArrayList<LabelModel> mLists = new ArrayList<>();
    //用户数组
    private ArrayList<UserItemModle> mList = new ArrayList<>();
    //选择人员数组
    private ArrayList<UserItemModle> mSelectList = new ArrayList<>();
    /** Not used. */
    private ArrayList<UserItemModle> mSelectDeleteList = new ArrayList<>();
    private boolean isKeyword = false;
    private String keyWord = "";
    /**
     * Comma-joined names of the last picked people, built in onActivityResult and sent with
     * addLabel.
     */
    private String personName = "";



    @Override
    protected void initViewAndEvents() {
        // Views and the adapter are set up before the presenter, whose first request fills that
        // adapter.
        initTitle();
        initView();
        initPresenter();
    }

    @Override
    protected void getForRefresh() {
        // Clears the search so the refresh lists every follow; onRefresh also resets pageNum to 1.
        keyWord = "";
        onRefresh();
    }

    @Override
    protected void getForKeyWord(String s) {
        // Search starts again from page 1 and keeps the keyword for later load-more requests.
        keyWord = s;
        pageNum = 1;
        mPresenter.getLabelList(keyWord, pageNum, pageCount);
    }

    private void initPresenter() {
        mPresenter = new LabelPresenter(this, this);
        mPresenter.getLabelList(keyWord, pageNum, pageCount);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // mLists is the adapter's backing list, so it is emptied before the adapter is built on
        // it; later changes show only after notifyDataSetChanged.
        mLists.clear();
        mRecyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.recycler_view);
        mLayout = (LinearLayout) findViewById(R.id.layout);
        mController = new VaryViewHelperController(mLayout);
        mRecyclerView.setLinearLayout();
        mRecyclerView.setIsLoadMore(true);
        mRecyclerView.setIsRefresh(true);
        mRecyclerView.setFooterViewText("正在加载中...");
        mRecyclerView.setOnPullLoadMoreListener(this);

        mLabelAdapter = new LabelAdapter(this, mLists);
        mRecyclerView.setAdapter(mLabelAdapter);
        mLabelAdapter.setOnRecyclerViewItemClickLister(new LabelAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                setForEvent(position);
            }
        });
    }

    private void setForEvent(final int position) {
        // The position is stored in index only on confirm, because isDeleteSuccess needs it to
        // know which row to drop once the server answers.
        AlertDialog.Builder dialog = DialogHelper.getMessageDialog(this, "是否取消关注？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                index = position;
                // The row is read by position at confirm time, so the person ID comes from the
                // list as it stands then.
                LabelModel model = mLists.get(position);
                mPresenter.deleteLabel(model.getPersonId());

            }
        });
        dialog.show();
    }


    /**
     * 初始化标题
     */
    private void initTitle() {
        titleName.setText(getString(R.string.self_label_manage));
        titleRightFun1.setVisibility(View.VISIBLE);
        titleRightFun1.setCompoundDrawables(ImageUtil.getBoundedDrawable(this, R.drawable.icon_menu_add_no), null, null, null);
        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The picker is loaded by class name through reflection; on
                    // ClassNotFoundException the stack trace is printed and nothing opens.
                    Class clazz = Class.forName("com.bellelin.im.ui.view.BAContactOrgListActivity");
                    Intent intent = new Intent(LabelAcitivty.this, clazz);
                    // Select mode 2 with request code 200; onActivityResult handles only code 200
                    // with RESULT_OK.
                    intent.putExtra("selectMode", 2);
                    startActivityForResult(intent, 200);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 200) {
                // selectResult holds comma-separated user IDs, e.g. "u1,u2" becomes ["u1", "u2"]
                // after the split below.
                String strIDs = data.getStringExtra("selectResult");
                Log.i("######", strIDs);

                mList.clear();
                List<String> arrIDs = new ArrayList<>();
                arrIDs.addAll(
                        Arrays.asList(strIDs.split(",")));

                ArrayList<UserItemModle> mUsers = BAContactHelper.getUserByID(this, arrIDs);
                // The new users replace earlier picks in mSelectList, and duplicates are removed
                // by getRepeatData.
                mSelectList.clear();
                mSelectList.addAll(mUsers);
                ArrayList<UserItemModle> modles = Utils.getRepeatData(mSelectList);
                mList.addAll(modles);
                // If no user comes back, the method returns before addLabel, so an empty ID string
                // is not sent.
                if (modles.isEmpty()) {
                    return;
                }

                StringBuffer sb = new StringBuffer();
                StringBuffer name = new StringBuffer();
                for (int i = 0; i < modles.size(); i++) {
                    sb = sb.append(modles.get(i).getID()).append(",");
                    name = name.append(modles.get(i).getName()).append(",");
                }
                // Cuts the last comma, e.g. "a,b," becomes "a,b"; the buffers are never empty here.
                String personId = sb.substring(0, sb.length() - 1);
                personName = name.substring(0, name.length() - 1);
                // The list is not touched here; isAddSuccess reloads from page 1 when the server
                // answers "true".
                mPresenter.addLabel(personName, personId);


            }
        }

    }


    @Override
    public int getLayoutResource() {
        return R.layout.activity_self_label;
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
    public void isAddSuccess(String s) {
        // Any answer other than "true" leaves the list unchanged and shows nothing.
        if (s.equals("true")) {
            onRefresh();
        }
    }

    @Override
    public void isDeleteSuccess(String s) {
        if (s.equals("true")) {
            // Drops the stored row locally instead of reloading, so the rows already loaded stay
            // in place.
            mLists.remove(index);
            mLabelAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLabelData(ArrayList<LabelModel> models) {
        // Page 1 replaces the list (first load, refresh or new search) and later pages append;
        // e.g. page 2 with 20 rows after a full page 1 gives 40 rows.
        if (pageNum == 1) mLists.clear();
        mLists.addAll(models);
        if (mLists.size() > 0) {
            if (mController != null) {
                mController.restore();
            }
            mLabelAdapter.notifyDataSetChanged();
        } else {
            // An empty later page keeps the rows already shown; the empty view appears only for an
            // empty first page.
            if (pageNum == 1) {
                mController.showEmpty(getString(R.string.loading_empty), null);
            }
        }
        // Runs on every answer, so the refresh or load-more indicator stops even when no rows came
        // back.
        mRecyclerView.setPullLoadMoreCompleted();
    }


    @Override
    public void onRefresh() {
        // Rows are cleared at once, so old rows are not shown while the first page loads.
        mLists.clear();
        mLabelAdapter.notifyDataSetChanged();
        pageNum = 1;
        keyWord = "";
        mPresenter.getLabelList(keyWord, pageNum, pageCount);
    }

    @Override
    public void onLoadMore() {
        // pageNum is raised before the request, and showLabelData reads it to append rather than
        // replace.
        pageNum = pageNum + 1;
        mPresenter.getLabelList(keyWord, pageNum, pageCount);
    }
}
