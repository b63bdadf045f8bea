/*
 * Shows the user's frequent contacts grouped by department and returns the chosen person ids to
 * the caller as the "selectResult" extra. initTitle reads the mode and any preselected ids from
 * the intent. initPresenter asks AddressPresenter for the groups, and showData flattens each group
 * into one row per person in mLists, which the ContactAdapter built in initView renders. In single
 * mode a tap returns that row's id at once; in multi mode, taps on people and on group headers
 * toggle flags on the shared rows, and the confirm button joins the selected ids. The department
 * button instead hands off to an org list screen and passes its result straight back.
 */
package com.bellelin.im.personSelectActivity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenvobex.common.widget.loading.VaryViewHelperController;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.utils.ToastUtils;
import com.zenvobex.wzproject.work.adapter.ContactAdapter;
import com.zenvobex.wzproject.work.model.AddressModel;
import com.zenvobex.wzproject.work.model.ContastModel;
import com.zenvobex.wzproject.work.presenter.AddressPresenter;
import com.zenvobex.wzproject.work.view.AddressView;
import com.bellelin.im.R;
import com.bellelin.im.util.ConstentModel;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 常用联系人Activity
 */
public class ContactActivity extends BaseActivity implements AddressView {

    /**
     * Intent extra key for the selection mode, the same text as the literal key initTitle reads.
     */
    public static final String SELECT_MODE = "mode";
    /**
     * Intent extra key for the preselected ids, the same text as the literal key initTitle reads.
     */
    public static final String SELECT_ID = "id";
    public static final int SELECT_MODE_FOR_MULTI = 110;   //多选
    public static final int SELECT_MODE_FOR_SINGER = 220;   //单选

    private ListView mListView;
    private LinearLayout mLayout;
    private ArrayList<ContastModel> mLists = new ArrayList<>();
    private ContactAdapter mAdapter;

    private VaryViewHelperController mController;

    private AddressPresenter mPresenter;

    private int mode; //选择模式  1 为单选  2 为多选模式
    private String mSelectId = "";  //选中的Id

    /**
     * Comma-separated ids preselected by the caller; setForAllSelect replaces it with the current
     * selection before sending it to the org list.
     */
    private String nextPersonId = "";
    /**
     * Request code for the multi-select org list; onActivityResult treats it the same as 100, the
     * single-select code.
     */
    private int dealMore = 400;

   /**
    * Preselected ids split from nextPersonId, e.g. "7,9" becomes [7, 9]; in mode 2, showData marks
    * rows with these ids as selected.
    */
   private ArrayList<String> mSelectIdArr = new ArrayList<>();

    @Override
    protected void initViewAndEvents() {
        // initTitle must come first because it sets mode, which initView hands to the adapter and
        // showData checks.
        initTitle();
        initPresenter();
        initView();
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.listview);
        mLayout = (LinearLayout) findViewById(R.id.layout);
        mController = new VaryViewHelperController(mLayout);
        // The adapter is given mLists itself, so the listeners below change rows in place and then
        // call notifyDataSetChanged to redraw.
        mAdapter = new ContactAdapter(ContactActivity.this, mLists, mode);
        mListView.setAdapter(mAdapter);

        /**
         * 单选点击
         */
        mAdapter.setSingleItemClickListener(new ContactAdapter.OnSingleItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // In single mode the tapped row's id is the whole result, and the screen closes at
                // once.
                String userId = mLists.get(position).getId();  //获取Id
                Intent intent = new Intent();
                intent.putExtra("selectResult", userId);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        /**
         * 多选点击
         */
        mAdapter.setMultiItemClickListener(new ContactAdapter.OnMultiItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // One person can appear in several groups, so the loops below match by id across
                // all rows instead of changing only the tapped row.
                String uerId = mLists.get(position).getId();
                String groupName = mLists.get(position).getGroupName();

                // When deselecting, the group's header row (isFirst) loses its all-selected flag,
                // because the group is no longer fully selected.
                if (mLists.get(position).isSelect()) {
                    //当取消某个人时  判断它的组名对应全选是否被选，取消全选
                    for (int i = 0; i < mLists.size(); i++) {
                        if (groupName.equals(mLists.get(i).getGroupName())) {
                            if (mLists.get(i).isAllSelect() && mLists.get(i).isFirst()) {
                                mLists.get(i).setAllSelect(false);
                            }
                        }
                    }

                    //清除某人的选择
                    for (int i = 0; i < mLists.size(); i++) {
                        if (uerId.equals(mLists.get(i).getId())) {
                            mLists.get(i).setSelect(false);
                        }
                    }
                } else {
                    //选中某人
                    for (int i = 0; i < mLists.size(); i++) {
                        if (uerId.equals(mLists.get(i).getId())) {
                            mLists.get(i).setSelect(true);
                        }
                    }
                    //只有当全部选择所有这个部门的人时，才选择全选
                    int size = 0;
                    for (int i = 0; i < mLists.size(); i++) {
                        if (groupName.equals(mLists.get(i).getGroupName()) && mLists.get(i).isSelect()) {
                            size++;
                        }
                    }

                    // Compares the count with the tapped row's groupSize. For example, in a group
                    // of 3 with 2 already selected, the third tap brings the count to 3, so the
                    // header row gets allSelect.
                    if (size == mLists.get(position).getGroupSize()) {
                        for (int i = 0; i < mLists.size(); i++) {
                            if (groupName.equals(mLists.get(i).getGroupName())) {
                                if (mLists.get(i).isFirst()) {
                                    mLists.get(i).setAllSelect(true);
                                }
                            }
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });

        mAdapter.setAllClickListener(new ContactAdapter.OnAllClickListener() {
            @Override
            public void onClick(View view, int position) {

                // The row at position has its allSelect toggled, and the new state is copied to
                // every row in its group and to every row that shares its id.
                String uerId = mLists.get(position).getId();
                String groupName = mLists.get(position).getGroupName();

                if (mLists.get(position).isAllSelect()) {
                    mLists.get(position).setAllSelect(false);
                    for (int i = 0; i < mLists.size(); i++) {
                        if (groupName.equals(mLists.get(i).getGroupName())) {
                            mLists.get(i).setSelect(false);
                        }
                    }

                    // Also sets the state on rows in other groups that carry the clicked row's id,
                    // so that person stays consistent across groups.
                    for (int i = 0; i < mLists.size(); i++) {
                        if (uerId.equals(mLists.get(i).getId())) {
                            mLists.get(i).setSelect(false);
                        }
                    }
                } else {
                    mLists.get(position).setAllSelect(true);
                    for (int i = 0; i < mLists.size(); i++) {
                        if (groupName.equals(mLists.get(i).getGroupName())) {
                            mLists.get(i).setSelect(true);
                        }
                    }

                    for (int i = 0; i < mLists.size(); i++) {
                        if (uerId.equals(mLists.get(i).getId())) {
                            mLists.get(i).setSelect(true);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });

    }

    private void initPresenter() {
        // Only requests the list; the groups come back through showData.
        mPresenter = new AddressPresenter(this, this);
        mPresenter.getAddressList();  //获取通讯人员
    }

    private void initTitle() {

        titleName.setText("常用人员");  //设置标题名称

        // Defaults to 1 (single) when the caller sets no mode.
        mode = getIntent().getIntExtra("mode", 1);  //获取选择模式
        nextPersonId = getIntent().getStringExtra("id");
        titleRightFun1.setText("部门");
        titleRightFun1.setVisibility(View.VISIBLE);
        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setForAllSelect();
            }
        });



        mSelectIdArr.clear();

        // An absent or empty id extra means nothing is preselected.
        if( ! TextUtils.isEmpty(nextPersonId)){
            mSelectIdArr.addAll(Arrays.asList(nextPersonId.split(",")));
        }





        titleRightFun2.setText(getString(R.string.sure));
        //单选模式  ---隐藏完成按钮
        if (mode == 1) {
            titleRightFun2.setVisibility(View.GONE);
        } else {
            titleRightFun2.setVisibility(View.VISIBLE);
        }

        titleRightFun2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a comma list of distinct selected ids with a trailing comma. For example,
                // selected rows with ids 5, 8, 5 give "5,8,"; mTempList drops the repeat from a
                // person listed in two groups.
                String userIds = "";
                ArrayList<String> mTempList = new ArrayList<>();
                for (int i = 0; i < mLists.size(); i++) {
                    if (mLists.get(i).isSelect() && !mTempList.contains(mLists.get(i).getId())) {
                        mTempList.add(mLists.get(i).getId());
                        userIds = userIds + mLists.get(i).getId() + ",";
                    }
                }

                // With nothing selected, the screen stays open and only a toast is shown.
                if (TextUtils.isEmpty(userIds)) {
                    ToastUtils.showToastShort(ContactActivity.this, "未选择人员");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("selectResult", userIds);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

    }


    /**
     * Opens the org list screen by class name, scoped to the user's department and with
     * contactType 3. Single mode uses request 100. Multi mode first replaces nextPersonId with the
     * current distinct selection, in the same trailing-comma form as the confirm button, passes it
     * as selectedIDs, and uses dealMore. If the class can't be loaded, the trace is printed and
     * nothing opens.
     */
    private void setForAllSelect() {
        try {
            String departId = ConstentModel.getDepartmentId(this);
            Class c = Class.forName("com.bellelin.im.ui.view.BAContactOrgListActivity");
            Intent i = new Intent(this, c);
            if (mode == 1) {   //单选
                i.putExtra("selectMode", 1);
                i.putExtra("contactID", departId);
                i.putExtra("contactType", 3);
                startActivityForResult(i, 100);
            }else {

                // With no rows loaded, the caller's original preselection is passed on unchanged.
                if(mLists.size()>0){
                    nextPersonId = "";
					ArrayList<String> mTempList = new ArrayList<>();
                    for (int j = 0; j < mLists.size(); j++) {
						if (mLists.get(j).isSelect() && !mTempList.contains(mLists.get(j).getId())) {
							mTempList.add(mLists.get(j).getId());
							nextPersonId = nextPersonId + mLists.get(j).getId() + ",";
						}
                    }
                }

                i.putExtra("selectMode", 2);
                i.putExtra("contactID", departId);
                i.putExtra("contactType", 3);
                i.putExtra("selectedIDs", nextPersonId);
                startActivityForResult(i, dealMore);
            }


        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }


    }


    @Override
    public int getLayoutResource() {
        return R.layout.acitivity_work_contact;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }


    /**
     * 获取人员列表showData方法
     *
     * @param list
     */
    @Override
    public void showData(ArrayList<AddressModel> list) {
        // A null or empty list shows the empty view and hides the confirm button, leaving mLists
        // as it was; otherwise mLists is cleared and rebuilt from scratch.
        if (list != null && list.size() > 0) {
            mLists.clear();
            for (int i = 0; i < list.size(); i++) {
                AddressModel model = list.get(i);
                // Groups with an empty contacts string add no rows.
                if (!TextUtils.isEmpty(model.getContacts())) {
                    if (model.getContacts().contains(",")) {
                        String[] NameArr = model.getContacts().split(",");
                        // Names and ids are paired by index, so getContactIds must have at least
                        // as many comma entries as getContacts. For example, "Ann,Bob" with "3,4"
                        // gives rows Ann/3 and Bob/4, with Ann flagged first and both rows given
                        // groupSize 2.
                        String[] idArr = model.getContactIds().split(",");
                        for (int j = 0; j < NameArr.length; j++) {
                            ContastModel contast = new ContastModel();
                            if (j == 0) {
                                contast.setFirst(true);
                            } else {
                                contast.setFirst(false);
                            }
                            contast.setGroupName(model.getGroupName());
                            contast.setName(NameArr[j]);
                            contast.setId(idArr[j]);
                            contast.setAllSelect(false);
                            contast.setGroupSize(NameArr.length);
                            // Preselection from the intent applies only in multi mode.
                            if(mode==2){
                                if(mSelectIdArr.contains(idArr[j])){
                                    contast.setSelect(true);
                                }
                            }
                            mLists.add(contast);
                        }
                    } else {
                        // In a one-person group the single row is its own header; groupSize and
                        // allSelect are not set here, so they keep ContastModel's defaults.
                        ContastModel contast = new ContastModel();
                        contast.setFirst(true);
                        contast.setGroupName(model.getGroupName());
                        contast.setName(model.getContacts());
                        contast.setId(model.getContactIds());
                        if(mode==2){
                            if(mSelectIdArr.contains(model.getContactIds())){
                                contast.setSelect(true);
                            }
                        }
                        mLists.add(contast);
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        } else {
            mController.showEmpty("暂无联系人", null);
            titleRightFun2.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result from either org list request is relayed unchanged as this screen's own result,
        // and this screen then closes.
        if (resultCode == RESULT_OK) {
            if(requestCode == 100 || requestCode == dealMore)  {
                String strIDs = data.getStringExtra("selectResult");
                Intent intent = new Intent();
                intent.putExtra("selectResult", strIDs);
                setResult(RESULT_OK, intent);
                finish();

            }

        }

    }
}
