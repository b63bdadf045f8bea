package com.bellelin.im.ui.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bellelin.basdk.BAManager;
import com.bellelin.basdk.data.BAApp;
import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.data.BARecent;
import com.bellelin.basdk.data.BARevokeMsg;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.im.R;
import com.bellelin.im.config.AppConfig;
import com.bellelin.im.ui.adapter.RecentAdapter;
import com.bellelin.im.ui.list.MessageQueries;
import com.bellelin.im.ui.view.BAChatToDiscussActivity;
import com.bellelin.im.ui.view.BAChatToGroupActivity;
import com.bellelin.im.ui.view.BAChatToPersonActivity;
import com.bellelin.im.ui.view.BAContactOrgListActivity;
import com.bellelin.im.ui.view.BACreateGroupActivity;
import com.bellelin.im.ui.view.BAFriendInviteActivity;
import com.bellelin.im.ui.view.BAMainActivity;
import com.bellelin.im.ui.view.BAMassMsgListActivity;
import com.bellelin.im.ui.view.BAMeetingListActivity;
import com.bellelin.im.ui.view.BAOfficialActivity;
import com.bellelin.im.ui.view.BAScanCodeZxingActivity;
import com.bellelin.im.ui.view.BAWebActivity;
import com.bellelin.im.ui.widget.LoadingDialog;
import com.bellelin.im.util.ToastUtil;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 消息page
 */
public class BAMsgFragment extends BABaseFragment {

    private LayoutInflater inflater;
    private PullToRefreshListView recentListView;
    private RelativeLayout emptyView;
    private SwipeMenuListView swipeListView;
    private RecentAdapter adapter;
    private List<BARecent> recents;
    private int titleState;
    private LoadingDialog loadingDialog;

    private MessageQueries recentCounter;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4660:
                    if (recents.size() == 0) swipeListView.setEmptyView(emptyView);
                    adapter.setRecentList(recents);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };


    private BroadcastReceiver msgReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.bellelin.im.OnRevokeNotice":
                    handleRevoke(intent);
                    break;
                case "com.bellelin.im.inviteFriendNIVR":
                    String userId = intent.getStringExtra("userId");
                    int replayStatus = intent.getIntExtra("replyStatus", 0);
                    if (replayStatus == 0) {
                        BARecent recent = DatabaseManager.getRecent(context, userId, 1);
                        if (recent == null) {
                            recent = new BARecent();
                            recent.setContactId(userId);
                            recent.setType(1);
                            recent.setFirstTime(System.currentTimeMillis());
                            DatabaseManager.saveRecent(context, recent);
                        }
                    }
                    break;
                default:
                    break;
            }
            refreshRecents();
            updateBadge();
        }
    };

    private BroadcastReceiver groupReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleGroupIntent(intent);
        }
    };

    private String recentGroupID;
    private long lastCalledUpdateBadge = 0;
    private boolean receiverRegistered = false;
    private boolean groupReceiverRegistered = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -1 && requestCode == 1) {
            obtainDialog().show();
            String peerMember = data.getStringExtra("selectResult");
            List<String> peerMembers = new ArrayList<>();
            peerMembers.addAll(Arrays.asList(peerMember.split(",")));
            final String user = AppConfig.getInstance().getUserId();
            if (!peerMembers.contains(user)) peerMembers.add(0, user);
            BAManager.getInstance().createDefaultGroup(peerMembers);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.im_fragment_msg, container, false);
        this.recentCounter = new MessageQueries(getContext());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recentListView = (PullToRefreshListView) view.findViewById(R.id.recent_list_view);
        emptyView = (RelativeLayout) view.findViewById(R.id.recent_empty);
        initTitleViews(view.findViewById(R.id.view_msg_fragment_title));
        initSearchView(view.findViewById(R.id.view_search_bar), 102, 0);

        titleRightFun1.setCompoundDrawables(ToastUtil.getDrawable(getActivity(), R.drawable.im_recent_menu_add_no), null, null, null);
        titleRightFun1.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        updateTitle();

        adapter = new RecentAdapter(getActivity());

        swipeListView = (SwipeMenuListView) recentListView.getRefreshableView();
        swipeListView.setAdapter(adapter);

        registerMsgReceiver();

        setListeners();
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                int type = menu.getViewType();
                switch (type) {
                    case 1:
                        addMenuItem(menu, R.string.im_text_untop, R.dimen.recent_swipe_menu_top_width, R.color.colorSwipeMenuTop);
                        addMenuItem(menu, R.string.im_text_delete, R.dimen.recent_swipe_menu_normal_width, R.color.colorSwipeMenuDelete);
                        break;
                    case 2:
                        addMenuItem(menu, R.string.im_text_top, R.dimen.recent_swipe_menu_normal_width, R.color.colorSwipeMenuTop);
                        addMenuItem(menu, R.string.im_text_delete, R.dimen.recent_swipe_menu_normal_width, R.color.colorSwipeMenuDelete);
                        break;
                    default:
                        break;
                }
            }

            private void addMenuItem(SwipeMenu menu, int menuString, int width, int color) {
                SwipeMenuItem item = new SwipeMenuItem(getActivity());
                item.setBackground(new ColorDrawable(getResources().getColor(color)));
                item.setWidth((int) getActivity().getResources().getDimension(width));
                item.setTitle(menuString);
                item.setTitleSize(16);
                item.setTitleColor(Color.WHITE);
                menu.addMenuItem(item);
            }
        };

        swipeListView.setMenuCreator(creator);
        updateBadge();
        ZXingLibrary.initDisplayOpinion(getContext());
    }

    @Override
    public LoadingDialog obtainDialog() {
        if (loadingDialog == null) loadingDialog = new LoadingDialog(getActivity());
        return loadingDialog;
    }

    public void setTitleState(int state) {
        titleState = state;
        updateTitle();
    }

    private void updateTitle() {
        if (titleName == null) return;
        String basicTitle = getString(R.string.im_text_recent_message);
        switch (titleState) {
            case 0:
                titleName.setText(basicTitle);
                break;
            case 1:
                String notLoginState = getString(R.string.im_recent_title_state_not_login);
                titleName.setText(basicTitle + notLoginState);
                break;
            case 2:
                String loginingState = getString(R.string.im_recent_title_state_login_ing);
                titleName.setText(basicTitle + loginingState);
                break;
            case 3:
                String syncMsgState = getString(R.string.im_recent_title_state_getting_msg);
                titleName.setText(basicTitle + syncMsgState);
                break;
            default:
                break;
        }
    }

    private void updateBadge() {
        int wait = 500;
        long current = SystemClock.uptimeMillis();
        if (current - lastCalledUpdateBadge < wait) return;
        lastCalledUpdateBadge = current;
        final List<BARecent> recentList = recentCounter.getRecentList(20);
        final int count = countUnread(recentList);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null)
                    ((BAMainActivity) getActivity()).setMsgBadge(count);
            }
        };
        handler.postAtTime(runnable, current + wait);
    }

    private void setListeners() {
        swipeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BARecent recent = adapter.getRecent(position - 1);
                switch (recent.getType()) {
                    case 1:
                    case 7:
                        Intent intent = new Intent(getActivity(), BAChatToPersonActivity.class);
                        intent.putExtra("contactID", recent.getContactId());
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        break;
                    case 2:
                        Intent intent1 = new Intent(getActivity(), BAChatToGroupActivity.class);
                        intent1.putExtra("contactID", recent.getContactId());
                        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent1);
                        break;
                    case 3:
                        Intent intent3 = new Intent(getActivity(), BAChatToDiscussActivity.class);
                        intent3.putExtra("contactID", recent.getContactId());
                        intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent3);
                        break;
                    case 4:
                        BAApp app = RecentAdapter.parseApp(recent.getLastMessage());
                        DatabaseManager.markAppMsgsRead(getContext(), app.getAppId());
                        adapter.notifyDataSetChanged();
                        openApp(app);
                        break;
                    case 5:
                        Intent intent2 = new Intent(getContext(), BAMassMsgListActivity.class);
                        startActivity(intent2);
                        break;
                    case 6:
                        if (AppConfig.getInstance().isVideoUse() && AppConfig.getInstance().getServerType() != 1) {
                            Intent intent4 = new Intent(getContext(), BAMeetingListActivity.class);
                            startActivity(intent4);
                        } else
                            ToastUtil.showToast(getContext(), R.string.im_meeting_unsupported);
                        break;
                    case 8:
                        if (AppConfig.getInstance().isVideoUse() && AppConfig.getInstance().getServerType() != 1) {
                            Intent intent5 = new Intent(getContext(), BAMeetingListActivity.class);
                            intent5.putExtra("isMeeting", false);
                            startActivity(intent5);
                        } else
                            ToastUtil.showToast(getContext(), R.string.im_meeting_unsupported);
                        break;

                    case 9:
                        Intent intent6 = new Intent(getContext(), BAFriendInviteActivity.class);
                        startActivity(intent6);
                        break;
                    case 10:
                        BAApp officialApp = RecentAdapter.parseApp(recent.getLastMessage());
                        officialApp.setVersion(officialApp.getAppId());
                        DatabaseManager.markAppMsgsRead(getContext(), officialApp.getAppId());
                        adapter.notifyDataSetChanged();

                        Intent intent7 = new Intent(getActivity(), BAOfficialActivity.class);
                        intent7.putExtra(BAApp.class.getSimpleName(), officialApp);
                        intent7.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent7);
                        break;

                    default:
                        break;
                }
            }
        });

        //菜单项 0：置顶或取消置顶，1：删除
        swipeListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                BARecent recent = adapter.getRecent(position);
                if (index == 0) {
                    if (adapter.getItemViewType(position) == 2)
                        DatabaseManager.pinRecent(getActivity(), recent);
                    else
                        DatabaseManager.unpinRecent(getActivity(), recent);
                } else if (index == 1) {
                    DatabaseManager.deleteRecent(getActivity(), recent);
                }
                refreshRecents();
                updateBadge();
                return false;
            }
        });

        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddPopup(v);
            }
        });
    }

    private void registerMsgReceiver() {
        if (receiverRegistered) return;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bellelin.im.msgReceived");
        filter.addAction("com.bellelin.im.GMsgReceived");
        filter.addAction("com.bellelin.im.onMsgRead");
        filter.addAction("com.bellelin.im.onGMsgRead");
        filter.addAction("com.bellelin.im.fetchUserInfos");
        filter.addAction("com.bellelin.im.getAllGroupsDone");
        filter.addAction("com.bellelin.im.getEntireOrgDone");
        filter.addAction("com.bellelin.im.getAllFriendDone");
        filter.addAction("com.bellelin.im.OnRevokeNotice");
        filter.addAction("com.bellelin.im.onDeleteGroup");
        filter.addAction("com.bellelin.im.onExitGroup");
        filter.addAction("com.bellelin.im.onExitedGroup");
        filter.addAction("com.bellelin.im.OnAVMeetingReceived");
        filter.addAction("com.bellelin.im.OnLiveMeetingReceived");

        filter.addAction("com.bellelin.im.inviteFriendNotice");
        filter.addAction("com.bellelin.im.inviteFriendMD");
        filter.addAction("com.bellelin.im.inviteFriendPIVR");
        filter.addAction("com.bellelin.im.OnCreateGroupOKRecent");
        filter.addAction("com.bellelin.im.inviteFriendNIVR");

        getContext().registerReceiver(msgReceiver, filter);
        receiverRegistered = true;
    }

    private void handleGroupIntent(Intent intent) {
        String action = intent.getAction();
        if ("com.bellelin.im.OnCreateGroupOK".equals(action)) {
            recentGroupID = intent.getStringExtra("groupingID");
        } else if ("com.bellelin.im.OnFetchGroupInfo".equals(action)) {
            String id = intent.getStringExtra("groupingID");
            if (!TextUtils.isEmpty(id) && id.equals(recentGroupID)) {
                obtainDialog().dismiss();
                Intent intent1 = new Intent(getActivity(), BAChatToGroupActivity.class);
                intent1.putExtra("contactID", id);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
            }
        }
    }

    private void unregisterMsgReceiver() {
        if (receiverRegistered) {
            getActivity().unregisterReceiver(msgReceiver);
            receiverRegistered = false;
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) return;
        refreshRecents();
    }

    private void showAddPopup(View view) {
        View contentView = inflater.inflate(R.layout.im_popup_menu_recent_add, null);
        TextView mLine1 = (TextView) contentView.findViewById(R.id.line_1);
        TextView mLine2 = (TextView) contentView.findViewById(R.id.line_2);
        LinearLayout mLinDiscuss = (LinearLayout) contentView.findViewById(R.id.lin_popup_recent_add_discuss);
        LinearLayout mLinGroup = (LinearLayout) contentView.findViewById(R.id.lin_popup_recent_add_group);
        LinearLayout mLinPC = (LinearLayout) contentView.findViewById(R.id.lin_popup_recent_my_pc);
        LinearLayout mLinScan = (LinearLayout) contentView.findViewById(R.id.lin_popup_scan);
        LinearLayout mLinInvite = (LinearLayout) contentView.findViewById(R.id.lin_add_friend);
        TextView mLin = (TextView) contentView.findViewById(R.id.lin_line);

        if ((AppConfig.getInstance().getClientFlag() & 0x400) != 0) {
            mLinInvite.setVisibility(View.VISIBLE);
            mLin.setVisibility(View.VISIBLE);
        } else {
            mLinInvite.setVisibility(View.GONE);
            mLin.setVisibility(View.GONE);
        }
        //功能标志含 0x20 时，不显示讨论组和群组的创建
        if ((AppConfig.getInstance().getClientFlag() & 0x20) != 0 ) {
            mLinDiscuss.setVisibility(View.GONE);
            mLinGroup.setVisibility(View.GONE);
            mLine1.setVisibility(View.GONE);
            mLine2.setVisibility(View.GONE);
        }

        final PopupWindow window = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);

        mLinDiscuss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BAContactOrgListActivity.class);
                intent.putExtra("selectMode", 2);
                startActivityForResult(intent, 1);
                window.dismiss();
            }
        });
        mLinGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BACreateGroupActivity.class);
                startActivity(intent);
                window.dismiss();
            }
        });
        mLinPC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BAChatToPersonActivity.class);
                intent.putExtra("contactID", AppConfig.getInstance().getUserId());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                window.dismiss();
            }
        });
        mLinScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] temp = {Manifest.permission.CAMERA,
                        Manifest.permission.VIBRATE};
                if (!EasyPermissions.hasPermissions(getContext(),temp)) {
                    EasyPermissions.requestPermissions(getActivity(), "必要权限", 1000
                        , temp);
                 } else {
                    Intent intent = new Intent(getActivity(), BAScanCodeZxingActivity.class);
                    startActivity(intent);
                }
                window.dismiss();
            }
        });

        mLinInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BAFriendInviteActivity.class);
                startActivity(intent);
                window.dismiss();
            }
        });

        window.setTouchable(true);
        window.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        //当popupwindow消退，背景变回原色
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });

        window.setBackgroundDrawable(new BitmapDrawable());

        window.showAsDropDown(view);
        //窗口透明
        setWindowAlpha(0.8f);
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void setWindowAlpha(float alpha) {

        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = alpha;
        getActivity().getWindow().setAttributes(lp);

    }

    @Override
    public void onResume() {
        super.onResume();
        refreshRecents();
        updateBadge();
        registerGroupReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterGroupReceiver();
    }

    private void registerGroupReceiver() {
        if (groupReceiverRegistered) return;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bellelin.im.OnCreateGroupOK");
        filter.addAction("com.bellelin.im.OnFetchGroupInfo");
        getActivity().registerReceiver(groupReceiver, filter);
        groupReceiverRegistered = true;
    }

    private void unregisterGroupReceiver() {
        if (groupReceiverRegistered) {
            getActivity().unregisterReceiver(groupReceiver);
            groupReceiverRegistered = false;
        }
    }

    private long lastRefreshTime = 0;

    private synchronized void refreshRecents() {
        long current = SystemClock.uptimeMillis();
        if (current - lastRefreshTime < 500) return;
        lastRefreshTime = current;
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                recents = recentCounter.getRecentList(20);
                List<String> userIds = new ArrayList<String>();
                for (BARecent recent : recents) {
                    int type = recent.getType();
                    if (type == 1)
                        userIds.add(recent.getContactId());
                }
                BAManager.getInstance().fetchUsers(userIds);
                Message msg = new Message();
                msg.what = 4660;
                handler.sendMessage(msg);
            }
        };
        handler.postAtTime(runnable, current + 500);
    }

    private void handleRevoke(Intent intent) {
        //delete the msg if user receive a revoke action.
        Bundle bundle = intent.getBundleExtra("com.bellelin.im.RevokeMsgId");
        BARevokeMsg revokemsg = bundle.getParcelable("revoke");
        if (revokemsg != null) {
            DatabaseManager.deleteNormalMsg(getContext(), revokemsg.getMsgId());
            adapter.notifyDataSetChanged();
        }
        //如果是群聊
        if (!revokemsg.getGroupId().equals("")) {
            //如果自己是发送方
            if (AppConfig.getInstance().getUserId().equals(revokemsg.getFromId())) {
                adapter.notifyDataSetChanged();
            }
            DatabaseManager.deleteGroupMsg(getContext(), revokemsg.getMsgId());
        }
        // 删除相应的文件和数据库中的文件列表
        deleteAttachments(revokemsg.getMsgId(), revokemsg.getFromId());
    }

    protected void deleteAttachments(String msgID, String senderId) {
        List<BAAttach> attaches = DatabaseManager.getAttachesByMsg(getContext(), msgID);
        for (int i = 0; i < attaches.size(); i++) {
            BAAttach attach = attaches.get(i);
            // the message's text, mention and "#" items are rows too (types 10001-10003), with no file
            File local = attach.getLocalPath() == null ? null : new File(attach.getLocalPath());
            //如果不是自己发的附件，同时文件在本地存在
            if (local != null && local.exists() && !AppConfig.getInstance().getUserId().equals(senderId))
                local.delete();
            DatabaseManager.deleteAttach(getContext(), attach.getAttachId());
        }
    }

    private void openApp(final BAApp app) {

        final String url = ToastUtil.parseAppUrl(app.getDescription());
        obtainDialog().show();
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                String token = ToastUtil.getToken();
                String result = "";
                if (!TextUtils.isEmpty(token)) {
                    result = url.replace("[token]", token);
                }
                return result;
            }

            @Override
            protected void onPostExecute(String url) {
                super.onPostExecute(url);
                if (app.getSortOrder() == 1) {
                    Intent intent = new Intent(getActivity(), BAWebActivity.class);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } else if (app.getSortOrder() == 2) {
                    Intent intent1 = new Intent();
                    intent1.setAction(Intent.ACTION_VIEW);
                    intent1.setData(Uri.parse(url));
                    startActivity(intent1);
                } else {
                    ToastUtil.showToast(getActivity(), R.string.im_forbid_show_user_infos);
                }
                obtainDialog().dismiss();
            }

        }.execute();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterMsgReceiver();
    }

    /**
     * 统计全部未读信息
     *
     */
    private int countUnread(List<BARecent> list) {
        int cnt = 0;
        if (list.size() == 0) return cnt;
        for (BARecent recent : list) {
            cnt += countUnread(getContext(), recent);
        }
        return cnt;
    }

    /**
     * 一条会话的未读信息 (the recent list's rows show it too)
     */
    public static int countUnread(Context context, BARecent recent) {
        int cnt = 0;
        String user = AppConfig.getInstance().getUserId();
        switch (recent.getType()) {
            case 1:
                cnt += MessageQueries.countPendingPrivateMsgs(context, user, recent.getContactId());
                break;
            case 2:
                cnt += MessageQueries.countPendingGroupMsgs(context, recent.getContactId());
                break;
            case 3:
                cnt += MessageQueries.countPendingGroupMsgs(context, recent.getContactId());
                break;
            case 4:
                BAApp app = RecentAdapter.parseApp(recent.getLastMessage());
                cnt += DatabaseManager.countAppMsgsByStatus(context, app.getAppId());
                break;
            case 5:
                cnt += MessageQueries.countPendingConversations(context);
                break;
            case 6:
                cnt += MessageQueries.countPendingCommands(context, "MeetReq");
                break;
            case 7:
                cnt += MessageQueries.countSelfSentPending(context);
                break;
            case 8:
                cnt += MessageQueries.countPendingCommands(context, "LiveMeetReq");
                break;
            case 9:
                cnt += MessageQueries.countStateMatches(context);
                break;
        }
        return cnt;
    }
}
