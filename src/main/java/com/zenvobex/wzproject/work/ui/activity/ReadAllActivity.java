/*
 * Lists the to-do items passed in the "list" intent extra and sends them all in one commit
 * request. The "list" extra is copied into mTodoModels, which backs the adapter. On click,
 * serForCommit joins the ids and calls commitList, and the presenter's answer comes back through
 * showIsSuccess. On success it posts "commit" on the default EventBus and closes the screen.
 */
package com.zenvobex.wzproject.work.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenvobex.common.widget.loading.VaryViewHelperController;
import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.utils.ToastUtils;
import com.zenvobex.wzproject.work.adapter.TodoReadWorkAdapter;
import com.zenvobex.wzproject.work.model.TodoModel;
import com.zenvobex.wzproject.work.presenter.TodoWorkPresenter;
import com.zenvobex.wzproject.work.view.TodoWorkView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 批量操作
 */
public class ReadAllActivity extends BaseActivity implements TodoWorkView {
    private VaryViewHelperController mController;
    private ListView mListView;
    private TodoReadWorkAdapter mTodoReadWorkAdapter;
    private Button mButton;
    private ArrayList<TodoModel> mTodoModels = new ArrayList<>();
    private TodoWorkPresenter mWorkPresenter;


    @Override
    protected void initViewAndEvents() {
        titleName.setText("批量操作");
        LinearLayout mlayout = (LinearLayout) findViewById(R.id.layout);
        mListView = (ListView) findViewById(R.id.listview);
        mButton = (Button) findViewById(R.id.commit);
        // The extra is cast to the list type unchecked. Its items are copied into the field that
        // backs the adapter.
        ArrayList<TodoModel> model = (ArrayList<TodoModel>) getIntent().getSerializableExtra("list");
        mTodoModels.addAll(model);
        mTodoReadWorkAdapter = new TodoReadWorkAdapter(this, mTodoModels);
        mListView.setAdapter(mTodoReadWorkAdapter);
        mWorkPresenter = new TodoWorkPresenter(this, this);
        mController = new VaryViewHelperController(mlayout);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                serForCommit();
            }
        });
    }

    private void serForCommit() {
        String itemId = "";
        String workItemId = "";
        // Both strings are built in list order with a trailing comma, so the two lists line up by
        // position. Example: items with item ids a and b give "a,b,". An empty list sends two
        // empty strings.
        for (int i = 0; i < mTodoModels.size(); i++) {
            itemId = itemId + mTodoModels.get(i).getItemId() + ",";
            workItemId = workItemId + mTodoModels.get(i).getWorkItemId() + ",";
        }
        mWorkPresenter.commitList(itemId, workItemId);
    }


    @Override
    public int getLayoutResource() {
        return R.layout.acitivity_work_all_read;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void showProgress() {
        mController.showLoading("正在提交中...");
    }

    @Override
    public void hideProgress() {
        mController.restore();
    }

    @Override
    public void netWorkError() {

    }

    @Override
    public void showList(ArrayList<TodoModel> mList) {

    }

    @Override
    public void showType(ArrayList<String> mType) {

    }

    @Override
    public void showIsSuccess(String s) {
        // Success means exactly "true". On success the String "commit" goes to EventBus
        // subscribers before the screen closes.
        if (!TextUtils.isEmpty(s) && s.equals("true")) {
            EventBus.getDefault().post("commit");
            ToastUtils.showToastShort(this, "提交成功");
            finish();
        } else {
            ToastUtils.showToastShort(this, "提交失败");
        }
    }

    @Override
    public void showIsSend(String s) {

    }

    @Override
    public void showIsAllRead(String s) {

    }
}
