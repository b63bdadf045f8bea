/*
 * Shows a paged list of work messages that WorkMessagePresenter fetches, and carries out the
 * user's actions on it. Presenter callbacks from the WorkMessageView interface fill mList, set the
 * visibility of the two title buttons and redraw the adapter. Tapping an item marks it read, sends
 * a broadcast with the workMessage action, then opens a detail screen picked by the URL-decoded
 * message type. A long press or a title button asks for confirmation before delete, delete-all or
 * mark-all-read, and each success calls onRefresh. pageNumber is shared by onRefresh, onLoadMore
 * and showWorkMessage, and every presenter call needs initPresenter to have run first.
 */
package com.bellelin.im.personSelectActivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenvobex.common.widget.PullLoadMore.PullLoadMoreRecyclerView;
import com.zenvobex.common.widget.loading.VaryViewHelperController;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.find.ui.activity.TrandDetailActivity;
import com.zenvobex.wzproject.utils.DialogHelper;
import com.zenvobex.wzproject.utils.ImageUtil;
import com.zenvobex.wzproject.utils.IntentUtils;
import com.zenvobex.wzproject.utils.ToastUtils;
import com.zenvobex.wzproject.work.model.MessageJupshInfo;
import com.zenvobex.wzproject.work.model.UnReadMessage;
import com.zenvobex.wzproject.work.presenter.WorkMessagePresenter;
import com.zenvobex.wzproject.work.ui.activity.ForgetDetailActivity;
import com.zenvobex.wzproject.work.ui.activity.GoOutDetailActivity;
import com.zenvobex.wzproject.work.ui.activity.IncomeDetailActivity;
import com.zenvobex.wzproject.work.ui.activity.KeyEventDetailActivity;
import com.zenvobex.wzproject.work.ui.activity.LeaveDetailActivity;
import com.zenvobex.wzproject.work.ui.activity.MeetingDetailActivity;
import com.zenvobex.wzproject.work.ui.activity.MessageBBsDetialActivity;
import com.zenvobex.wzproject.work.ui.activity.OutgoingDetailActivity;
import com.zenvobex.wzproject.work.ui.activity.SchedulePersonDetailActivity;
import com.zenvobex.wzproject.work.ui.activity.eMailDetailActivity;
import com.zenvobex.wzproject.work.view.WorkMessageView;
import com.bellelin.im.R;
import com.bellelin.im.ui.adapter.MessageWorkNewAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class MessageWorkActivity extends BaseActivity implements WorkMessageView, PullLoadMoreRecyclerView.PullLoadMoreListener {
    private LinearLayout mLayout;
    private android.widget.ListView mListView;
    private PullLoadMoreRecyclerView mRecyclerView;
    private MessageWorkNewAdapter mAdapter;
    /**
     * The adapter is built on this same list, so every change happens in place and must be
     * followed by notifyDataSetChanged for the screen to update.
     */
    private ArrayList<MessageJupshInfo> mList = new ArrayList<MessageJupshInfo>();

    private VaryViewHelperController mController;
    private WorkMessagePresenter mWorkMessagePresenter;
    /**
     * Holds the last tapped or long-pressed item; the delete dialog reads it only when confirmed,
     * and setForDetail hands it to setForSwich.
     */
    private MessageJupshInfo mMessageJupshInfo = null;
    /**
     * pageNumber is 1-based and sent with pageSize on every request. With 20 per page, one
     * load-more asks for page 2, items 21 to 40.
     */
    private int pageSize = 20; //每页显示多少条
    private int pageNumber = 1; //当前页的号码

    /**
     * 绑定广播
     */
    public static final String workMessage = "Messagework";


    @Override
    protected void initViewAndEvents() {
        // Title listeners are wired and the list is set up before the presenter exists; any fetch
        // must wait until initPresenter has assigned mWorkMessagePresenter.
        initTitle();
        initView();
        initPresenter();
    }

    private void initPresenter() {
        mWorkMessagePresenter = new WorkMessagePresenter(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("messageWork", "onResume");
        // Reloads from the first page on every resume, so coming back from a detail screen
        // refreshes read state.
        onRefresh();
    }

    private void initView() {
        mRecyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.recycler_view);
        mLayout = (LinearLayout) findViewById(R.id.layout);

        mController = new VaryViewHelperController(mLayout);
        mRecyclerView.setLinearLayout();//设置RecyclerView展示方向
        mRecyclerView.setIsLoadMore(true);//showloadmore
        mRecyclerView.setIsRefresh(true);//showRefresh
        // This activity is the listener, so pulling down calls onRefresh and pulling up calls
        // onLoadMore.
        mRecyclerView.setOnPullLoadMoreListener(this);

        mAdapter = new MessageWorkNewAdapter(this, mList);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnRecyclerViewItemClickLister(new MessageWorkNewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes mList directly, which is valid because the adapter draws from
                // this same list.
                mMessageJupshInfo = mList.get(position);
                setForDetail(mMessageJupshInfo);
            }
        });

        mAdapter.setLongClickListener(new MessageWorkNewAdapter.OnRecyclerViewItemLongClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mMessageJupshInfo = mList.get(position);
                setForDelete();
            }
        });

        // Only the icons are set here; whether the buttons show is decided in initTitle and
        // showWorkMessage.
        titleRightFun1.setCompoundDrawables(ImageUtil.getBoundedDrawable(this, R.drawable.icon_work_delelte), null, null, null);
        titleRightFun2.setCompoundDrawables(ImageUtil.getBoundedDrawable(this, R.drawable.icon_work_noread), null, null, null);

    }

    /**
     * Deletes the item in mMessageJupshInfo after confirmation; the outcome comes back through a
     * presenter callback of the view interface.
     */
    private void setForDelete() {
        AlertDialog.Builder dialog = DialogHelper.getConfirmDialog(this, "是否删除这条信息？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String id = mMessageJupshInfo.getMessageId();
                mWorkMessagePresenter.getDelete(id);
            }
        });
        dialog.show();
    }

    //标题显示
    private void initTitle() {
        titleName.setText("工作消息");
        // Delete-all stays hidden until showWorkMessage receives a non-empty page.
        titleRightFun1.setVisibility(View.GONE);
        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialog = DialogHelper.getConfirmDialog(MessageWorkActivity.this, "是否删除全部信息？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mWorkMessagePresenter.getAllDelete();
                    }
                });
                dialog.show();
            }
        });

        titleRightFun2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialog = DialogHelper.getConfirmDialog(MessageWorkActivity.this, "是否已读全部信息？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mWorkMessagePresenter.getIsAllRead();
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_message_work;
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
    public void showIsRead(String result) {

    }

    @Override
    public void showIsAllRead(String result) {
        // Success only when the presenter returns the exact string "true"; any other text shows
        // the failure toast and leaves the list as it is.
        if (result.equals("true")) {
            ToastUtils.showToastShort(this, "已读成功");
            onRefresh();
        } else {
            ToastUtils.showToastShort(this, "已读失败");
        }
    }

    @Override
    public void showIsDeal(String result) {
        if (result.equals("true")) {
            ToastUtils.showToastShort(this, "删除成功");
            // Goes through onRefresh, so pageNumber returns to 1. The other success paths do the
            // same.
            onRefresh();
        } else {

            ToastUtils.showToastShort(this, "删除失败");
        }
    }

    /**
     * Builds a Bundle for the document, attendance, trend and bulletin types and opens the
     * matching detail screen. The item's message id goes under "id" or "attendanceId" depending on
     * the screen, next to workItemId, processId and the given isOverTime flag. Types not listed
     * open nothing.
     */
    private void setForSwich(MessageJupshInfo info, String isOverTime) {
        String type = "";
        String title = "";
        try {
            // Both fields are URL-encoded; for example "a%20b" or "a+b" decodes to "a b". If
            // decoding throws, type stays empty and matches no case below.
            type = URLDecoder.decode(info.getMessageType(), "UTF-8");
            title = URLDecoder.decode(info.getContent(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        switch (type) {
            case "发文消息":
                // The two document types mark their source with a string "tag" of "1"; the other
                // types below pass an int "flag" of 1 instead.
                Bundle bundleFa = new Bundle();
                bundleFa.putString("tag", "1");
                bundleFa.putString("id", info.getMessageId());
                bundleFa.putString("workItemId", info.getWorkItemId());
                bundleFa.putString("processId", info.getProcessId());
                bundleFa.putString("isOverTime", isOverTime);
                IntentUtils.switchActivity(MessageWorkActivity.this, OutgoingDetailActivity.class, bundleFa);
                break;
            case "收文消息":
                Bundle bundleShou = new Bundle();
                bundleShou.putString("tag", "1");
                bundleShou.putString("id", info.getMessageId());
                bundleShou.putString("workItemId", info.getWorkItemId());
                bundleShou.putString("processId", info.getProcessId());
                bundleShou.putString("isOverTime", isOverTime);
                IntentUtils.switchActivity(MessageWorkActivity.this, IncomeDetailActivity.class, bundleShou);
                break;
            case "请假消息":
                Bundle bundlePhone = new Bundle();
                bundlePhone.putInt("flag", 1);
                bundlePhone.putString("attendanceId", info.getMessageId());
                bundlePhone.putString("workItemId", info.getWorkItemId());
                bundlePhone.putString("processId", info.getProcessId());
                bundlePhone.putString("isOverTime", isOverTime);
                IntentUtils.switchActivity(MessageWorkActivity.this, LeaveDetailActivity.class, bundlePhone);
                break;
            case "外出消息":
                Bundle bundleMessage = new Bundle();
                bundleMessage.putInt("flag", 1);
                bundleMessage.putString("attendanceId", info.getMessageId());
                bundleMessage.putString("workItemId", info.getWorkItemId());
                bundleMessage.putString("processId", info.getProcessId());
                bundleMessage.putString("isOverTime", isOverTime);
                IntentUtils.switchActivity(MessageWorkActivity.this, GoOutDetailActivity.class, bundleMessage);
                break;

            case "工作动态":
                Bundle bundleWork = new Bundle();
                bundleWork.putInt("flag", 1);
                bundleWork.putString("id", info.getMessageId());
                bundleWork.putString("workItemId", info.getWorkItemId());
                bundleWork.putString("processId", info.getProcessId());
                bundleWork.putString("isOverTime", isOverTime);
                // Only the trend and bulletin screens also get the item title.
                bundleWork.putString("title", info.getTitle());
                IntentUtils.switchActivity(MessageWorkActivity.this, TrandDetailActivity.class, bundleWork);
                break;
            case "电子公告":
                Bundle bundleBoard = new Bundle();
                bundleBoard.putInt("flag", 1);
                bundleBoard.putString("id", info.getMessageId());
                bundleBoard.putString("workItemId", info.getWorkItemId());
                bundleBoard.putString("processId", info.getProcessId());
                bundleBoard.putString("isOverTime", isOverTime);
                bundleBoard.putString("title", info.getTitle());
                IntentUtils.switchActivity(MessageWorkActivity.this, MessageBBsDetialActivity.class, bundleBoard);
                break;
            case "忘签消息":
                Bundle bundleSign = new Bundle();
                bundleSign.putInt("flag", 1);
                bundleSign.putString("attendanceId", info.getMessageId());
                bundleSign.putString("workItemId", info.getWorkItemId());
                bundleSign.putString("processId", info.getProcessId());
                bundleSign.putString("isOverTime", isOverTime);
                IntentUtils.switchActivity(MessageWorkActivity.this, ForgetDetailActivity.class, bundleSign);
                break;
        }
    }

    @Override
    public void showWorkMessage(ArrayList<MessageJupshInfo> model) {
        // A non-empty first page replaces the whole list. Later pages are appended, so load-more
        // adds to the pages already fetched.
        if (model != null && model.size() > 0) {
            titleRightFun1.setVisibility(View.VISIBLE);
            if (pageNumber == 1) {
                mList.clear();
            }
            // Logs the time of the first item of the page received.
            Log.i("&&&&", "按着时间排序" + model.get(0).getTime());
            mList.addAll(model);
            if (mList.size() > 0) {
                boolean isRead = false;
                // Scans the whole accumulated list, not just the new page; one item with state 0
                // is enough to show the mark-all-read button, otherwise it becomes INVISIBLE.
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).getState() == 0) {
                        isRead = true;
                        break;
                    }
                }
                if (isRead) {
                    titleRightFun2.setVisibility(View.VISIBLE);
                } else {
                    titleRightFun2.setVisibility(View.INVISIBLE);
                }
                // Removes the loading or empty overlay left by showProgress or an earlier empty
                // first page.
                mController.restore();
                mAdapter.notifyDataSetChanged();
            }

        } else {
            // An empty page after page 1 keeps the current list and buttons and steps pageNumber
            // back; the spinner is stopped below.
            if (pageNumber == 1) {
                mList.clear();
                // An empty first page clears the list, shows the empty view and hides both title
                // buttons.
                mController.showEmpty(getString(R.string.loading_empty), null);
                titleRightFun1.setVisibility(View.GONE);
                titleRightFun2.setVisibility(View.GONE);
            } else {
                // Example: page 1 gives 20 items, load-more asks for page 2, it comes back empty,
                // pageNumber drops to 1, and the next load-more asks for page 2 again.
                pageNumber--;
            }
            mAdapter.notifyDataSetChanged();

        }
        // Runs on both branches so the refresh or load-more indicator always stops.
        mRecyclerView.setPullLoadMoreCompleted();

    }

    @Override
    public void showUnReadMessage(UnReadMessage model) {

    }

    @Override
    public void showIsDelete(String result) {
        if (result.equals("true")) {
            ToastUtils.showToastShort(this, "删除成功");
            onRefresh();
        } else {
            ToastUtils.showToastShort(this, "删除失败");
        }
    }

    @Override
    public void showIsAllDelete(String result) {

        if (result.equals("true")) {
            ToastUtils.showToastShort(this, "全部删除成功");
            onRefresh();
        } else {
            ToastUtils.showToastShort(this, "全部删除失败");
        }
    }


    /**
     * Asks the presenter to mark the item read using its process, work item and message ids, then
     * redraws the list and sends the workMessage broadcast. The local item state is not changed
     * here.
     */
    private void setForIsRead(MessageJupshInfo info) {
        mWorkMessagePresenter.getIsRead(info.getProcessId(), info.getWorkItemId(), info.getMessageId());
        mAdapter.notifyDataSetChanged();
        Intent intent = new Intent();
        intent.setAction(workMessage);
        sendBroadcast(intent);
    }

    private void setForDetail(MessageJupshInfo info) {
        // Runs before the type is decoded, so items whose type matches no case are still marked
        // read.
        setForIsRead(info);
        String type = "";
        String title = "";
        try {
            type = URLDecoder.decode(info.getMessageType(), "UTF-8");
            title = URLDecoder.decode(info.getContent(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        switch (type) {
            case "会议消息":
                // The item's tag is passed on as a string under "flag", with "tag" fixed to "1".
                IntentUtils.switchActivity(this, MeetingDetailActivity.class, "meetId", info.getMessageId(), "flag", "" + info.getTag(), "tag", "1");
                break;
            case "日程消息":
                IntentUtils.switchActivity(this, SchedulePersonDetailActivity.class, "id", info.getMessageId());
                break;
            case "发文消息":
                // Passes mMessageJupshInfo rather than info; on an item click both point to the
                // same object, set just before at the click handler.
                setForSwich(mMessageJupshInfo, "false");
                break;
            case "收文消息":
                setForSwich(mMessageJupshInfo, "false");
                break;
            case "请假消息": //请假消息
                setForIsRead(info);
                // Leave messages are the only ones opened with isOverTime "true"; the other
                // setForSwich types pass "false".
                setForSwich(mMessageJupshInfo, "true");
                break;
            case "考核消息":
                // Opens MessageOtherActvity with a fixed "msg" extra and no item data.
                IntentUtils.switchActivity(this, MessageOtherActvity.class,"msg","msg");
                break;
            case "外出消息":
                setForSwich(mMessageJupshInfo, "false");
                break;
            case "内网邮箱":
                // Opens the mail detail screen with the message id as "mailid" and flag "0".
                IntentUtils.switchActivity(this, eMailDetailActivity.class, "mailid", info.getMessageId(), "flag", "0");
                break;
            case "工作动态":
                setForSwich(mMessageJupshInfo, "false");
                break;
            case "电子公告":
                setForSwich(mMessageJupshInfo, "false");
                break;
            case "重点事项督办消息":
                IntentUtils.switchActivity(this, KeyEventDetailActivity.class, "id", info.getMessageId());
                break;
            case "忘签消息":
                setForSwich(mMessageJupshInfo, "false");
                break;

        }

    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes showWorkMessage clear the list before adding the result, so refresh
        // replaces the list instead of growing it.
        pageNumber = 1;
        mWorkMessagePresenter.getWorkMessage(pageSize, pageNumber);
    }

    @Override
    public void onLoadMore() {
        // Advances before the request; showWorkMessage moves it back if the page comes back empty.
        pageNumber++;
        mWorkMessagePresenter.getWorkMessage(pageSize, pageNumber);
    }
}
