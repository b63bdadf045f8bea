/*
 * Runs the shared part of a chat screen: it binds the views, drives the bottom input bar and turns
 * picker, camera, call and location results into calls to hook methods that are empty here, so
 * subclasses decide what is sent. onCreate builds the emoji panel, recorder and handler. A
 * subclass then has to set chatTarget, messageAdapter, messageListView and historyLoader before
 * initListeners, loadOlderMessages or the scroll helpers run. The smileyPanelOpen and
 * funcPanelOpen flags, plus smileyTabIndex, decide which of the emoji, sticker and function panels
 * is shown, and closeAllPanels resets them all. Each text change updates @-mention tracking, the
 * send button and a per-target draft saved through ToastUtil and DatabaseManager.
 */
package com.bellelin.im.ui.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.services.core.PoiItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bellelin.basdk.BAManager;
import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.data.BAOrganizeBase;
import com.bellelin.basdk.data.BARecent;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.basdk.download.task.DownloadManager;
import com.bellelin.basdk.download.upload.UploadManager;
import com.bellelin.basdk.util.AtMentionManager;
import com.bellelin.basdk.util.BAUtil;
import com.bellelin.im.R;
import com.bellelin.im.config.AppConfig;
import com.bellelin.im.config.BARolesAce;
import com.bellelin.im.chat.SmileyPanel;
import com.bellelin.im.chat2.ChatFunctionItems;
import com.bellelin.im.chat2.ContextHolder;
import com.bellelin.im.chat2.SmileyManager;
import com.bellelin.im.chat2.VoicePlayer;
import com.bellelin.im.application.IMApplication;
import com.bellelin.im.av.controller.BAAVCallActivity;
import com.bellelin.im.interfaces.BIItemClickListener;
import com.bellelin.im.ui.adapter.BAChatAdapter;
import com.bellelin.im.ui.adapter.ExpressionAdapter;
import com.bellelin.im.ui.list.MessageLoader;
import com.bellelin.im.ui.widget.AudioRecorder;
import com.bellelin.im.ui.widget.BAEditText;
import com.bellelin.im.ui.widget.BARecordButton;
import com.bellelin.im.ui.widget.PopupMenu;
import com.bellelin.im.util.AppDirectories;
import com.bellelin.im.util.DrawableHelper;
import com.bellelin.im.util.FileUtils;
import com.bellelin.im.util.ToastUtil;

import image.compress.lib.ImageCompressor;
import me.nereo.multi_image_selector.MultiImageSelector;
import pub.devrel.easypermissions.EasyPermissions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own Handler.Callback, TextWatcher, click and touch listener and emoji click
 * listener, so the callbacks below are the ones wired up with `this` in onCreate and
 * initListeners.
 */
public class BABaseChatActivity extends BABaseActivity implements Handler.Callback, TextWatcher, View.OnClickListener, View.OnTouchListener, SmileyPanel.OnSmileyClickListener {

    /**
     * Set to this in onCreate and used by the inner listeners and tasks, and cast back to Activity
     * for permission requests and the popup menu.
     */
    protected Context context;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.iv_input_fun_btn)
    ImageView ivInputFunBtn;

    @BindView(R.id.et_chat_input)
    BAEditText etChatInput;

    @BindView(R.id.iv_smiley_btn)
    ImageView ivSmileyBtn;

    @BindView(R.id.vi_chat_fun_btn)
    ImageView viChatFunBtn;

    @BindView(R.id.btn_chat_send)
    Button btnChatSend;

    @BindView(R.id.ll_chat_error_tip)
    LinearLayout llChatErrorTip;

    @BindView(R.id.rb_press_to_record)
    BARecordButton rbPressToRecord;

    @BindView(R.id.chat_list_view)
    PullToRefreshListView chatListView;

    @BindView(R.id.ll_mass_msg_reply)
    LinearLayout llMassMsgReply;

    @BindView(R.id.rl_chat_input)
    RelativeLayout rlChatInput;

    @BindView(R.id.rl_chat_features)
    RelativeLayout rlChatFea;

    @BindView(R.id.ll_smiley_and_function)
    LinearLayout llSmileyAndFunction;

    @BindView(R.id.rl_chat_bottom)
    LinearLayout rlChatBottom;

    @BindView(R.id.chat_list_layout)
    LinearLayout layout;

    @BindView(R.id.btn_chat_delete)
    TextView tvDeleteMsg;

    /**
     * Not assigned in this class; scrollToBottom, updateTranscriptMode and handleMessage
     * dereference it, so a subclass must set it before they run.
     */
    protected SwipeMenuListView messageListView;
    /**
     * Not assigned here; loadOlderMessages sets a cutoff date on it, asks for self, personal or
     * group messages and then reads getMessages.
     */
    protected MessageLoader historyLoader;
    /**
     * initListeners calls setModeListener on it and loadOlderMessages reads item 0, so it has to
     * exist before either runs.
     */
    protected BAChatAdapter messageAdapter;
    /**
     * Either a BAUser, which is a self chat when its ID equals the logged-in user ID, or anything
     * else, which the code casts to BAGroup.
     */
    protected BAOrganizeBase chatTarget;
    protected ContextHolder contextHolder;
    /**
     * Keyed by target ID; after each text change saveDraft serializes the whole map to JSON and
     * stores it.
     */
    protected HashMap<String, String> drafts = new HashMap<>();
    /**
     * 0 means text input and 1 means hold-to-record voice input; toggleVoiceInput flips between
     * them.
     */
    protected int inputMode = 0;
    /**
     * smileyPanel is the type 0 emoji grid built in onCreate, funcPanel is the type 2 grid rebuilt
     * by setFuncPanel, and extraPanel is only ever hidden in closeAllPanels.
     */
    protected SmileyPanel smileyPanel, funcPanel, extraPanel;
    /**
     * One panel per sticker asset directory, in sorted directory order; tab index n of at least 1
     * shows smileyPanels.get(n - 1).
     */
    protected List<SmileyPanel> smileyPanels = new ArrayList<>();
    /**
     * Tab icons for the horizontal recycler; setupSmileyRecycler puts the default emoji icon at
     * index 0, so icon n belongs to smileyPanels.get(n - 1).
     */
    protected List<Drawable> funcIcons = new ArrayList<>();
    protected ChatFunctionItems funcPanelAdapter;

    protected Handler handler;
    /**
     * 2 is multi-select mode, entered through the adapter's mode listener; exitSelectMode sets it
     * back to 0.
     */
    protected int chatMode = 0;
    /**
     * insertAtUser clears atPickerEnabled and appendText sets it again; signMode is true between
     * the sign and sign-off function entries.
     */
    protected boolean atPickerEnabled = true, signMode;
    /**
     * After openSmileyPanel or openFuncPanel runs, at most one of these is true, because both call
     * closeAllPanels first, which clears both.
     */
    private boolean smileyPanelOpen, funcPanelOpen;
    protected AtMentionManager atMentionManager;
    /**
     * atType and atUserInfo are set just before appendText, so onTextChanged hands the inserted
     * name to atMentionManager with them; afterTextChanged then resets them to 0 and "".
     */
    protected int atType;
    protected String atUserInfo;
    /**
     * Count of messages from the last older-history page; handleMessage case 1 scrolls to
     * historyCount + 1.
     */
    private int historyCount = -1;

    /**
     * Static, so it is shared by all instances; set when the camera is launched with request 102
     * and cleared when that result arrives or is cancelled.
     */
    private static String cameraImagePath = null;
    protected SmileyManager smileyManager;
    /**
     * 0 shows the emoji panel, and any n of at least 1 shows smileyPanels.get(n - 1);
     * openSmileyPanel reopens whichever tab was picked last.
     */
    protected int smileyTabIndex;
    protected List<String[]> emojiFileGroups = new ArrayList<>();

    /**
     * Bracketed tokens are placeholders. [group_id] is replaced in openWebUrl, [token] is replaced
     * on a background thread, and the rest are left to ToastUtil.formatUrl.
     */
    private static String voteUrlTemplate = "[webserver]/Addin/vote/m_plug_add.html?ssid=[ssid]&uid=[uid]&uname=[uname]&token=[token]&group_id=[group_id]";

    /**
     * Result code 10001 is handled first, for any request code; all other results go through the
     * RESULT_OK gate and are then routed by request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The edited image path comes back under "edit_result" and is sent to the hand-draw screen
        // with request 111, whose result returns in case 111 below.
        if (resultCode == 10001) {
            String driftPath = data.getStringExtra("edit_result");
            try {
                if (FileUtils.exists(driftPath)) {
                    Intent intent = new Intent(this, BAHandDrawActivity.class);
                    intent.putExtra("image_path", driftPath);
                    startActivityForResult(intent, 111);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // Any other cancelled or failed result stops here; for the camera request the pending path
        // is dropped, so a later result cannot pick up a stale file.
        if (resultCode != RESULT_OK) {
            if (requestCode == 102) {
                cameraImagePath = null;
            }
            return;
        }

        switch (requestCode) {
            case 101:
                // Each picked image that exists is compressed into picFolder and the compressed
                // path is forwarded; an exception from one image skips the rest of the list
                // because the try wraps the whole loop.
                ArrayList<String> returnedPhotos = data.getStringArrayListExtra("select_result");

                try {
                    for (String path : returnedPhotos) {
                        if (FileUtils.exists(path)) {
                            onAttachmentPicked(new ImageCompressor(this).setOutputDir(AppDirectories.picFolder).compressToFile(new File(path)).getPath());
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                break;
            // Camera result: a media scanner broadcast makes the new photo visible to other apps,
            // and the static path is cleared before compression so it is not reused.
            case 102:
                try {
                    if (FileUtils.exists(cameraImagePath)) {
                        String path = cameraImagePath;
                        File file = new File(path);
                        Uri localUri = Uri.fromFile(file);
                        Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri);
                        sendBroadcast(localIntent);
                        cameraImagePath = null;
                        onPhotoTaken(new ImageCompressor(this).setOutputDir(AppDirectories.picFolder).compressToFile(new File(path)).getPath());
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                break;
            // File picker result: on API 19 and later the Uri goes through getPathFromUri,
            // otherwise the legacy lookup is used, and the path is forwarded with type 0.
            case 103:
                try {
                    String filePath;
                    if (Build.VERSION.SDK_INT >= 19) {
                        filePath = FileUtils.getPathFromUri(context, data);
                    } else {
                        filePath = FileUtils.getPathFromUriLegacy(context, data);
                    }
                    onShootResult(filePath, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Shoot screen result: the path under "SHOOT_PATH" is forwarded with type 4, and only
            // if the file exists.
            case 104:
                String shootPath = data.getStringExtra("SHOOT_PATH");
                if (FileUtils.exists(shootPath)) {
                    onShootResult(shootPath, 4);
                }
                break;
            // The picker returns comma-separated user IDs and only the first is used, so "u1,u2"
            // mentions u1 alone; an ID with no local user adds nothing. The mention is recorded
            // with atType 1.
            case 106:
                String selectResult = data.getStringExtra("selectResult");
                String[] atArray = selectResult.split(",");
                if (!(atArray.length == 0)) {
                    BAUser user = DatabaseManager.getUser(this, atArray[0]);
                    if (user != null) {
                        atUserInfo = user.getID() + ";" + user.getName();
                        atType = 1;
                        appendText(user.getName() + " ");
                    }
                }
                break;
            // Same as case 106, except that the mention is recorded with atType 2.
            case 107:
                String selectUserResult = data.getStringExtra("selectResult");
                String[] selectUserArray = selectUserResult.split(",");
                if (!(selectUserArray.length == 0)) {
                    BAUser user = DatabaseManager.getUser(this, selectUserArray[0]);
                    if (user != null) {
                        atUserInfo = user.getID() + ";" + user.getName();
                        atType = 2;
                        appendText(user.getName() + " ");
                    }
                }
                break;
            // If "isExit" is set the chat screen closes; otherwise a non-empty "groupName"
            // replaces the title.
            case 108:
                String newRoomName = data.getStringExtra("groupName");
                boolean isExit = data.getBooleanExtra("isExit", false);
                if (isExit) {
                    finish();
                } else {
                    // 更新Title
                    if (!TextUtils.isEmpty(newRoomName)) {
                        titleView.setText(newRoomName);
                    }
                }
                break;
            // Return from an audio or video call started in onFuncSelected; loadLocalHistory does
            // nothing here unless a subclass overrides it.
            case 109:
                loadLocalHistory();
                break;
            case 110://MAP定位返回
                PoiItem item = data.getParcelableExtra("Location");
                sendLocation(item);
                break;
            // The hand-draw screen either asks to go back to the image picker or returns the drawn
            // image, which is sent as an attachment.
            case 111:
                boolean ensureBack = data.getBooleanExtra("ensure_back", false);
                if (ensureBack) {//是否返回本地图片选择
                    openImagePicker();
                } else {//更新图片选择
                    onAttachmentPicked(data.getStringExtra("hand_image_path"));
                }
                break;
            case 112:
                onAttachmentPicked(data.getStringExtra("filepath"));
                break;
            // Passes the picked file path on to whoever started this screen and closes it.
            case 113:
                String filepath = data.getStringExtra("filepath");
                Intent intent = new Intent();
                intent.putExtra("filepath", filepath);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 发送位置信息
     */
    private void sendLocation(PoiItem item) {
        // Does nothing when chatTarget is null; a target that is not a BAUser is cast to BAGroup
        // and sent through the group builder and group resend.
        if (chatTarget != null) {
            // The body is "lat;lon;snippet;title", so latitude 31.2, longitude 121.4, snippet
            // "Main St" and title "Cafe" give "31.2;121.4;Main St;Cafe"; the localized location
            // label goes along as the message text.
            StringBuilder sb = new StringBuilder();
            sb.append(item.getLatLonPoint().getLatitude()).append(";");
            sb.append(item.getLatLonPoint().getLongitude()).append(";");
            sb.append(item.getSnippet()).append(";");
            sb.append(item.getTitle());

            String androidLocation = sb.toString();
            String location = getString(R.string.im_text_location_msg);
            if (chatTarget instanceof BAUser) {
                BAMessage textMessage = BAManager.getInstance().buildFileMsg(androidLocation, (BAUser) chatTarget, location);
                if (textMessage != null) {
                    // The message is shown in the list before it is saved and sent.
                    messageAdapter.addMessage(textMessage);
                    messageAdapter.notifyDataSetChanged();
                    // saveMessage and the resend calls run only when the build returned a message.
                    BAManager.getInstance().saveMessage(textMessage);
                    BAManager.getInstance().resendNormalMessage(textMessage.getId());
                }
            } else {
                BAMessage textMessage = BAManager.getInstance().buildGroupFileMsg(androidLocation, (BAGroup) chatTarget, location);
                if (textMessage != null) {
                    messageAdapter.addMessage(textMessage);
                    messageAdapter.notifyDataSetChanged();
                    BAManager.getInstance().saveMessage(textMessage);
                    BAManager.getInstance().resendGroupMessage(textMessage.getId());
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind, because binding looks up the views in
        // the inflated layout.
        super.onCreate(savedInstanceState);
        context = this;

        setContentView(R.layout.im_activity_chat);
        ButterKnife.bind(this);
        // The handler calls back into handleMessage on the main thread, for what 1 (keep place
        // after loading history) and what 2 (scroll to bottom).
        handler = new Handler(this);

        initTitleBar(findViewById(R.id.view_chat_title));
        initSearchBar(findViewById(R.id.view_chat_search), 105, 0);

        // Registers this screen with the shared voice player; onPause unregisters it and onDestroy
        // releases it.
        VoicePlayer.getInstance().register(BABaseChatActivity.this);
        atMentionManager = new AtMentionManager();

        smileyManager = new SmileyManager(this);
        // Type 0 panel with no labels; onSmileyClick turns its taps into inserted emoji or a
        // delete.
        smileyPanel = new SmileyPanel(this, 0, smileyManager.getDrawables(), null);
        smileyPanel.setListener(this);
        // Inserted at index 0, so it sits ahead of the function and sticker panels that are added
        // later.
        llSmileyAndFunction.addView(smileyPanel.getRootView(), 0);

        contextHolder = new ContextHolder(this);
        rbPressToRecord.setAudioRecord(new AudioRecorder());
        // When bit 0x200 of the client flag is set, the background is built from the configured
        // image path, with the activity background color as fallback; otherwise the plain color is
        // used.
        if ((AppConfig.getInstance().getClientFlag() & 0x200) != 0) {
            layout.setBackground(DrawableHelper.createBackground(this, AppConfig.getInstance().getBackgroundPath(), getResources().getColor(R.color.colorActivityBackground)));
        } else {
            layout.setBackgroundColor(getResources().getColor(R.color.colorActivityBackground));
        }
    }

    /**
     * Loads the next page of older history. It runs from pull-to-refresh,
     * with the date of the oldest shown message as the cutoff. It needs at least one message
     * already shown, because the cutoff comes from index 0.
     */
    protected void loadOlderMessages() {
        // The cutoff is the date of message 0, the oldest one shown, so each pull fetches the page
        // just before it.
        if (!messageAdapter.isEmpty() && chatTarget != null) {
            long date = messageAdapter.getItem(0).getDate(false);
            historyLoader.setBeforeDate(date);
            if (chatTarget instanceof BAUser) {
                if (chatTarget.getID().equals(AppConfig.getInstance().getUserId())) {
                    historyLoader.loadSelfMessages(chatTarget.getID());
                } else {
                    historyLoader.loadPersonalMessages(chatTarget.getID());
                }
            }
            if (chatTarget instanceof BAGroup) {
                historyLoader.loadGroupMessages(chatTarget.getID());
            }
            // prependMessages puts the page above the current rows; the handler message is
            // processed after this returns, so the list is repositioned once the new rows are in.
            historyCount = historyLoader.getMessages().size();
            messageAdapter.prependMessages(historyLoader.getMessages());
            if (historyCount > 0) {
                handler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Empty here; called when a call screen returns with request 109.
     */
    protected void loadLocalHistory() {

    }

    /**
     * Builds the function grid's drawable IDs in display order, and onFuncSelected switches on
     * these same IDs. For another user, with server type not 1 and video enabled, the list is
     * sign, photo, image, file, shoot, voice, video, location. A self chat gets only photo, image
     * and file. A group gets photo, image, file, shoot and location. A null target gives an empty
     * list.
     */
    protected ArrayList<Integer> buildFuncIcons() {
        ArrayList<Integer> icons = new ArrayList<>();

        if (chatTarget != null) {
            if (chatTarget instanceof BAUser) {
                if (!chatTarget.getID().equals(AppConfig.getInstance().getUserId()) && AppConfig.getInstance().getServerType() != 1)
                    icons.add(R.drawable.im_chat_func_sgin);
            }
            icons.add(R.drawable.im_chat_func_photo);
            icons.add(R.drawable.im_chat_func_image);
            icons.add(R.drawable.im_chat_func_file);
            if (!(chatTarget instanceof BAUser) || !chatTarget.getID().equals(AppConfig.getInstance().getUserId())) {
                icons.add(R.drawable.im_chat_func_shoot);
            }
            if (chatTarget instanceof BAUser) {
                if (AppConfig.getInstance().isVideoUse() && AppConfig.getInstance().getServerType() != 1 && !chatTarget.getID().equals(AppConfig.getInstance().getUserId())) {
                    icons.add(R.drawable.im_chat_func_voice);
                    icons.add(R.drawable.im_chat_func_video);
                }
            }
            if (!(chatTarget instanceof BAUser) || !chatTarget.getID().equals(AppConfig.getInstance().getUserId())) {
                icons.add(R.drawable.im_chat_func_location);
            }
        }

        return icons;
    }

    /**
     * The old panel is removed before a new one is added, so the container never holds two
     * function panels.
     */
    protected void setFuncPanel(ArrayList<Integer> icons) {
        if (funcPanel != null) {
            llSmileyAndFunction.removeView(funcPanel.getRootView());
        }
        funcPanelAdapter = new ChatFunctionItems(this, icons);
        // Type 2, so onSmileyClick routes its taps to onFuncSelected through funcPanelAdapter.
        funcPanel = new SmileyPanel(this, 2, funcPanelAdapter.getDrawables(), funcPanelAdapter.getLabels());
        funcPanel.setListener(this);
        llSmileyAndFunction.addView(funcPanel.getRootView());
    }

    /**
     * Asset folder whose subfolders each become one sticker tab, with gifIconName inside each
     * subfolder as that tab's icon.
     */
    private static String gifExpressionDir = "gifexpression";
    private static String gifIconName = "icon.png";

    /**
     * With no asset folders it returns before setupSmileyRecycler, so the tab recycler then gets
     * no layout manager or adapter.
     */
    protected void loadSmileyPanels() {
        String[] dirs = ToastUtil.listAssetDirs(context, gifExpressionDir);
        if (dirs == null || dirs.length == 0) {
            return;
        }
        // Sorting fixes the tab order by folder name, whatever order the asset listing returns.
        Arrays.sort(dirs);

        for (int i = 0, length = dirs.length; i < length; i++) {
            // The clicked index is looked up in assetPaths, so the drawables and the file list
            // must list a folder's files in the same order.
            final List<pl.droidsonroids.gif.GifDrawable> drawables = ToastUtil.loadGifDrawables(context, gifExpressionDir + "/" + dirs[i]);
            final List<String> assetPaths = ToastUtil.listAssetFiles(context, gifExpressionDir + "/" + dirs[i]);
            cacheAssets(assetPaths);

            // These type 3 panels get their own listener below, so their taps do not go through
            // onSmileyClick.
            SmileyPanel panel = new SmileyPanel(this, 3, drawables);
            llSmileyAndFunction.addView(panel.getRootView());
            smileyPanels.add(panel);
            funcIcons.add(ToastUtil.loadAssetDrawable(context, gifExpressionDir + "/" + dirs[i] + "/" + gifIconName));
            panel.setListener(new SmileyPanel.OnSmileyClickListener() {
                @Override
                public void onSmileyClick(int type, int index, boolean isDelete) {
                    // The cache name flattens the asset path, so "gifexpression/a/1.gif" becomes
                    // "gifexpression_a_1.gif", the same name cacheAssets writes; the cached copy
                    // is then sent as an attachment.
                    String outPath = assetPaths.get(index).replace("/", "_");
                    try {
                        outPath = ToastUtil.copyAssetToCache(outPath, getAssets().open(assetPaths.get(index)));
                        onAttachmentPicked(outPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        setupSmileyRecycler();
    }

    /**
     * Copies every asset of one sticker folder into the cache on a background thread; a failed
     * file is logged and the loop moves on to the next one.
     */
    protected void cacheAssets(final List<String> assetPaths) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                return runInBackground(params);
            }

            @Override
            protected void onPostExecute(String so) {
                handleResult(so);
            }

            protected String runInBackground(Void... params) {
                for (int i = 0, size = assetPaths.size(); i < size; i++) {
                    try {
                        ToastUtil.copyAssetToCache(assetPaths.get(i).replace("/","_"), getAssets().open(assetPaths.get(i)));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                return "";
            }

            protected void handleResult(String so) {
                // Only calls AsyncTask's own onPostExecute; the returned string is not used.
                super.onPostExecute(so);
            }
        }.execute();
    }

    protected void setupSmileyRecycler() {
        // The default emoji icon takes index 0, so icon indices line up with smileyTabIndex.
        funcIcons.add(0, context.getResources().getDrawable(R.drawable.im_default_enjoy));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, funcIcons);
        expressionAdapter.setListener(tabSelectListener);
        recyclerView.setAdapter(expressionAdapter);
        // Hidden until openSmileyPanel shows it, and hidden again by closeAllPanels.
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Must run after the title bar views and messageAdapter exist, because it attaches listeners
     * to backView and messageAdapter.
     */
    protected void initListeners() {//面板
        ivInputFunBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // When the send-file bit is set in the message permission mask, switching to voice
                // input is refused with the same toast as file sending.
                int control = AppConfig.getInstance().getMsgAce();
                if ((control & BARolesAce.ACE_MSG_DISABLE_SENDFILE) != 0) {
                    ToastUtil.showToast(BABaseChatActivity.this, R.string.im_forbid_send_file);
                } else {
                    ToastUtil.hideKeyboard(BABaseChatActivity.this);
                    toggleVoiceInput();
                }
            }
        });

        ivSmileyBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The smiley button toggles: a second tap closes every panel and hides the
                // keyboard.
                if (smileyPanelOpen) {
                    closeAllPanels(true);
                } else {
                    openSmileyPanel();
                }
            }
        });

        viChatFunBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (funcPanelOpen) {
                    closeAllPanels(true);
                } else {
                    openFuncPanel();
                }
            }
        });

        etChatInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap in the text field scrolls the list to the newest message and closes any
                // open panel.
                scrollToBottom();
                if (funcPanelOpen) {
                    closeAllPanels(true);
                }
                if (smileyPanelOpen) {
                    closeAllPanels(true);
                }
            }
        });

        // Touches on the text field close panels but keep the keyboard, while touches on the list
        // area or bottom bar also hide it; onTouch returns false, so normal handling goes on.
        layout.setOnClickListener(this);
        layout.setOnTouchListener(this);
        etChatInput.setOnTouchListener(this);
        rlChatBottom.setOnTouchListener(this);

        etChatInput.addTextChangedListener(this);

        rbPressToRecord.setRecordListener(new BARecordButton.RecordListener() {
            @Override
            public void onRecordComplete(String path) {
                onVoiceRecorded(path);
            }

            @Override
            public void onRecordStart() {
                // Recording does not start without RECORD_AUDIO; the permission is requested with
                // code 1005 and the button is flagged as waiting.
                if (!EasyPermissions.hasPermissions(context, "android.permission.RECORD_AUDIO")) {
                    EasyPermissions.requestPermissions((Activity) context, "必要权限",
                            1005, "android.permission.RECORD_AUDIO");
                    rbPressToRecord.awaitingPermission = true;
                    return;
                }
            }
        });

        etChatInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Handles delete only on key down with no selection; if the cursor sits right
                // after a mention, the whole mention is removed in one step.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    int selectionStart = etChatInput.getSelectionStart();
                    if (selectionStart == etChatInput.getSelectionEnd()) {
                        int mentionLength = atMentionManager.findMentionLength(selectionStart);
                        if (mentionLength != -1) {
                            // With a mention of length 5 ending at cursor 10, characters 5 to 10
                            // are deleted; returning true consumes the key, so the normal
                            // one-character delete does not also run.
                            etChatInput.getText().delete(selectionStart - mentionLength, selectionStart);
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        etChatInput.setOnSelectionChangeListener(new BAEditText.SelectionListener() {
            @Override
            public void onSelectionChanged(int selectionStart, int selectionEnd) {
                // Lets the mention manager widen or move the selection so it does not end inside a
                // mention; setSelection is called only when the adjusted range differs.
                AtMentionManager.Range r = atMentionManager.new Range();
                r.start = etChatInput.getSelectionStart();
                r.end = etChatInput.getSelectionEnd();
                AtMentionManager.Range r2 = atMentionManager.adjustSelection(r);
                if (r2.start != r.start || r2.end != r.end) {
                    etChatInput.setSelection(r2.start, r2.end);
                }
            }
        });
        chatListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        chatListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<SwipeMenuListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
                loadOlderMessages();
                chatListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        chatListView.onRefreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {

            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In select mode, back clears the selection and restores the normal bar instead of
                // leaving the screen.
                if (chatMode == 2) {
                    messageAdapter.clearSelection();
                    exitSelectMode();
                    messageAdapter.setMode(chatMode);
                    messageAdapter.notifyDataSetChanged();
                } else {
                    onBackPressed();
                }
            }
        });

        tvDeleteMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing outside select mode or when no message is selected.
                if (chatMode == 2) {
                    if (messageAdapter.getSelectedMessages() == null || messageAdapter.getSelectedMessages().size() <= 0) {
                        return;
                    }
                    showDeleteMenu(messageAdapter.getSelectedMessages());
                }
            }
        });

        messageAdapter.setModeListener(new BAChatAdapter.ModeListener() {
            @Override
            public void onModeChanged(int mode) {
                // Only mode 2 is handled: the title side buttons and input bar are hidden, the
                // delete button is shown, and back turns into a text-only cancel button.
                if (mode == 2) {
                    chatMode = 2;
                    leftFunView.setVisibility(View.GONE);
                    rightFunView1.setVisibility(View.GONE);
                    rlChatBottom.setVisibility(View.GONE);
                    tvDeleteMsg.setVisibility(View.VISIBLE);
                    backView.setText(R.string.im_text_cancel);
                    backView.setCompoundDrawables(null, null, null, null);
                }
            }
        });
    }

    /**
     * Empty hook; receives the compressed images, cached stickers, hand-drawn images and file
     * paths routed from onActivityResult.
     */
    protected void onAttachmentPicked(String path) {
    }

    protected void onVoiceRecorded(String path) {
    }

    protected void onPhotoTaken(String path) {

    }

    /**
     * type is 0 for a file chosen in the system file picker and 4 for the shoot screen.
     */
    protected void onShootResult(String path, int type) {

    }

    /**
     * Replaces the selection and puts the cursor after the inserted text: "abcd" with 1..3
     * selected plus "X" gives "aXd" with the cursor at 2.
     */
    protected void insertText(CharSequence s) {
        int start = etChatInput.getSelectionStart();
        int end = etChatInput.getSelectionEnd();

        if (start != end) {
            etChatInput.getText().delete(start, end);
        }

        etChatInput.getText().insert(start, s);
        etChatInput.setSelection(start + s.length());
    }

    /**
     * Inserts at the cursor like insertText rather than at the end, takes only a String, and then
     * turns atPickerEnabled back on.
     */
    protected void appendText(String s) {
        int start = etChatInput.getSelectionStart();
        int end = etChatInput.getSelectionEnd();

        if (start != end) {
            etChatInput.getText().delete(start, end);
        }

        etChatInput.getText().insert(start, s);
        etChatInput.setSelection(start + s.length());

        atPickerEnabled = true;
    }

    protected void deleteChar() {
        // Sends a synthetic delete key press straight to the text field, which the emoji panel's
        // delete cell uses.
        etChatInput.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    private void toggleVoiceInput() {
        // In voice mode the send button is always hidden and the function button shown; switching
        // back to text applies the same empty-text rule as afterTextChanged.
        if (inputMode == 0) {
            inputMode = 1;

            rbPressToRecord.setVisibility(View.VISIBLE);
            rlChatInput.setVisibility(View.GONE);
            ivSmileyBtn.setVisibility(View.GONE);
            btnChatSend.setVisibility(View.GONE);
            viChatFunBtn.setVisibility(View.VISIBLE);

            ivInputFunBtn.setImageResource(R.drawable.im_chat_bottom_text);
        } else {
            inputMode = 0;

            rbPressToRecord.setVisibility(View.GONE);
            rlChatInput.setVisibility(View.VISIBLE);
            ivSmileyBtn.setVisibility(View.VISIBLE);

            String input = etChatInput.getText().toString();
            if (TextUtils.isEmpty(input)) {
                btnChatSend.setVisibility(View.GONE);
                viChatFunBtn.setVisibility(View.VISIBLE);
            } else {
                btnChatSend.setVisibility(View.VISIBLE);
                viChatFunBtn.setVisibility(View.GONE);
            }

            ivInputFunBtn.setImageResource(R.drawable.im_chat_bottom_voice);
        }
    }

    /**
     * Clicks on the message list area close all panels and hide the keyboard.
     */
    public void onClick(View v) {
        closeAllPanels(true);
    }

    public boolean onTouch(View v, MotionEvent event) {
        if (v.equals(etChatInput)) {
            closeAllPanels(false);
        } else {
            closeAllPanels(true);
        }
        return false;
    }

    /**
     * Hides each panel's root but leaves the llSmileyAndFunction container visible; the null
     * checks cover panels that are not built yet.
     */
    protected void closeAllPanels(boolean hideKeyboard) {
        if (smileyPanel != null) {
            smileyPanel.getRootView().setVisibility(View.GONE);
        }
        if (extraPanel != null) {
            extraPanel.getRootView().setVisibility(View.GONE);
        }
        if (funcPanel != null) {
            funcPanel.getRootView().setVisibility(View.GONE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }

        hideSmileyTabs();

        if (hideKeyboard) {
            ToastUtil.hideKeyboard(this);
        }

        // Resets both bottom icons to the closed look, in line with clearing the two open flags
        // below.
        ivSmileyBtn.setImageResource(R.drawable.im_chat_bottom_smiley_closed);
        viChatFunBtn.setImageResource(R.drawable.im_chat_bottom_fun_closed);

        smileyPanelOpen = false;
        funcPanelOpen = false;
    }

    protected void hideSmileyTabs() {
        for (SmileyPanel panel : smileyPanels) {
            if (panel != null) {
                panel.getRootView().setVisibility(View.GONE);
            }
        }
    }

    private void openSmileyPanel() {
        // Closing first keeps a single panel visible at a time; the container is then made visible
        // again.
        closeAllPanels(true);
        ToastUtil.hideKeyboard(this);

        llSmileyAndFunction.setVisibility(View.VISIBLE);

        // Shows the tab picked last: the emoji grid for 0, otherwise the sticker panel at
        // smileyTabIndex - 1.
        if (smileyTabIndex == 0) {
            smileyPanel.getRootView().setVisibility(View.VISIBLE);
        } else {
            smileyPanels.get(smileyTabIndex - 1).getRootView().setVisibility(View.VISIBLE);
        }
        recyclerView.setVisibility(View.VISIBLE);

        ivSmileyBtn.setImageResource(R.drawable.im_chat_bottom_smiley_opened);
        smileyPanelOpen = true;
    }

    /**
     * Needs funcPanel to have been built by setFuncPanel, as it is used here without a null check.
     */
    private void openFuncPanel() {
        closeAllPanels(true);
        ToastUtil.hideKeyboard(this);

        llSmileyAndFunction.setVisibility(View.VISIBLE);

        funcPanel.getRootView().setVisibility(View.VISIBLE);

        viChatFunBtn.setImageResource(R.drawable.im_chat_bottom_fun_opened);
        funcPanelOpen = true;
    }

    @Override
    public void onSmileyClick(int type, int id, boolean isDelete) {
        if (type == 0) {
            if (isDelete) {
                deleteChar();
            } else {
                insertText(smileyManager.getSmileySpannable(id));
            }
        } else if (type == 2) {
            onFuncSelected(funcPanelAdapter.getFunctionId(id));
        }
    }

    protected boolean checkCanSend() {
        // Sending needs both a network connection and a logged-in session; otherwise a toast
        // explains why and false is returned.
        boolean canSend = BAUtil.isNetworkAvailable(this) && BAManager.getInstance().isLoggedIn();
        if (!canSend) {
            ToastUtil.showToast(this, R.string.im_user_not_login_or_network_unavailable);
        }
        return canSend;
    }

    /**
     * Loads the attachment rows stored for the message and deletes each by attachment ID; an empty
     * list does nothing.
     */
    protected void deleteAttachments(String msgID, String senderId) {
        List<BAAttach> attaches = DatabaseManager.getAttachesByMsg(context, msgID);
        for (int i = 0; i < attaches.size(); i++) {
            BAAttach attach = attaches.get(i);
            DatabaseManager.deleteAttach(context, attach.getAttachId());
        }
    }

    /**
     * File-type entries check the send-file permission bit first, then network and login, then
     * runtime permissions. A missing permission is requested with a code from 1000 to 1004 and the
     * method returns, and onGrantedPermission later resumes the same action.
     */
    protected void onFuncSelected(int functionId) {
        switch (functionId) {
            case R.drawable.im_chat_func_photo:
                int control = AppConfig.getInstance().getMsgAce();
                if ((control & BARolesAce.ACE_MSG_DISABLE_SENDFILE) != 0) {
                    ToastUtil.showToast(this, R.string.im_forbid_send_file);
                } else {
                    if (checkCanSend()) {
                        String[] perms = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
                        if (!EasyPermissions.hasPermissions(context, perms)) {
                            EasyPermissions.requestPermissions((Activity) context, "必要权限", 1000, perms);
                            return;
                        }
                        // The returned path is kept in the static field, so case 102 in
                        // onActivityResult can find the photo.
                        cameraImagePath = ToastUtil.takePhoto(this, 102);
                    }
                }
                break;
            case R.drawable.im_chat_func_image:
                int imageControl = AppConfig.getInstance().getMsgAce();
                if ((imageControl & BARolesAce.ACE_MSG_DISABLE_SENDFILE) != 0) {
                    ToastUtil.showToast(this, R.string.im_forbid_send_file);
                } else {
                    if (checkCanSend()) {
                        String[] perms = {"android.permission.READ_EXTERNAL_STORAGE"};
                        if (!EasyPermissions.hasPermissions(context, perms)) {
                            EasyPermissions.requestPermissions((Activity) context, "必要权限", 1001, perms);
                            return;
                        }
                        openImagePicker();
                    }
                }
                break;
            case R.drawable.im_chat_func_file:
                int fileControl = AppConfig.getInstance().getMsgAce();
                if ((fileControl & BARolesAce.ACE_MSG_DISABLE_SENDFILE) != 0) {
                    ToastUtil.showToast(this, R.string.im_forbid_send_file);
                } else {
                    if (checkCanSend()) {
                        String[] perms = {"android.permission.WRITE_EXTERNAL_STORAGE"};
                        if (!EasyPermissions.hasPermissions(context, perms)) {
                            EasyPermissions.requestPermissions((Activity) context, "必要权限", 1002, perms);
                            return;
                        }
                        openFilePicker();
                    }
                }
                break;
            case R.drawable.im_chat_func_voice:
                // Bit 0x20 of the client flag or bit 4 of the message permission mask blocks audio
                // calls.
                boolean forbidVoice = (AppConfig.getInstance().getClientFlag() & 0x20) != 0;
                boolean forbidSendVoice = (AppConfig.getInstance().getMsgAce() & 4) != 0;
                if (forbidVoice || forbidSendVoice) {
                    ToastUtil.showToast(this, R.string.im_forbid_voice_call);
                } else {
                    if (checkCanSend()) {
                        if (chatTarget instanceof BAUser) {
                            if (chatTarget != null) {
                                // A queryUser result of 0 means the contact is reported offline;
                                // otherwise the call is opened only if the audio-video SDK has
                                // started.
                                int result = BAManager.getInstance().queryUser(chatTarget.getID());
                                if (result == 0) {
                                    ToastUtil.showToast(this, R.string.im_other_side_not_online);
                                } else {
                                    if (!((IMApplication) getApplication()).isAvStarted()) {
                                        ToastUtil.showToast(this, R.string.im_av_sdk_init_failed);
                                    } else {
                                        Intent openAVIntent = new Intent(this, BAAVCallActivity.class);
                                        openAVIntent.putExtra("contactID", chatTarget.getID());
                                        openAVIntent.putExtra("isAudioOnly", true);
                                        openAVIntent.putExtra("isOutCall", true);
                                        // Request 109 makes onActivityResult reload local history
                                        // when the call screen returns.
                                        startActivityForResult(openAVIntent, 109);
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            case R.drawable.im_chat_func_video:
                // Same flow as the voice case, gated on bit 0x40 of the client flag and bit 8 of
                // the message permission mask, and launched with isAudioOnly false.
                boolean forbidVideo = (AppConfig.getInstance().getClientFlag() & 0x40) != 0;
                boolean forbidSendVideo = (AppConfig.getInstance().getMsgAce() & 8) != 0;
                if (forbidVideo || forbidSendVideo) {
                    ToastUtil.showToast(this, R.string.im_forbid_video_call);
                } else {
                    if (checkCanSend()) {
                        if (chatTarget instanceof BAUser) {
                            if (chatTarget != null) {
                                int result = BAManager.getInstance().queryUser(chatTarget.getID());
                                if (result == 0) {
                                    ToastUtil.showToast(this, R.string.im_other_side_not_online);
                                } else {
                                    if (!((IMApplication) getApplication()).isAvStarted()) {
                                        ToastUtil.showToast(this, R.string.im_av_sdk_init_failed);
                                    } else {
                                        Intent openAVIntent = new Intent(this, BAAVCallActivity.class);
                                        openAVIntent.putExtra("contactID", chatTarget.getID());
                                        openAVIntent.putExtra("isAudioOnly", false);
                                        openAVIntent.putExtra("isOutCall", true);
                                        startActivityForResult(openAVIntent, 109);
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            // Opens the vote page built from voteUrlTemplate by openWebUrl.
            case R.drawable.im_chat_func_vote:
                openWebUrl(voteUrlTemplate);
                break;
            case R.drawable.im_chat_func_location:
                // Only coarse location permission is checked before the location picker starts
                // with request 110.
                String location = "android.permission.ACCESS_COARSE_LOCATION";
                if (!EasyPermissions.hasPermissions(context, location)) {
                    EasyPermissions.requestPermissions((Activity) context, "必要权限",
                            1003, location);
                    return;
                }
                Intent intent = new Intent(this, BASendLocationInfoActivity.class);
                this.startActivityForResult(intent, 110);
                break;
            case R.drawable.im_chat_func_shoot:
                int shootControl = AppConfig.getInstance().getMsgAce();
                if ((shootControl & BARolesAce.ACE_MSG_DISABLE_SENDFILE) != 0) {
                    ToastUtil.showToast(this, R.string.im_forbid_send_file);
                } else {
                    // Shooting video needs audio, camera and storage together; the result comes
                    // back with request 104.
                    String[] perms = {"android.permission.RECORD_AUDIO", "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
                    if (!EasyPermissions.hasPermissions(context, perms)) {
                        EasyPermissions.requestPermissions((Activity) context, "必要权限", 1004, perms);
                        return;
                    }
                    Intent intent1 = new Intent(this, BAShootActivity.class);
                    startActivityForResult(intent1, 104);
                }
                break;
            case R.drawable.im_chat_func_sgin:
                // Swaps the function grid for a single sign-off entry and switches the input hint
                // while signMode is on.
                ArrayList<Integer> signFuncs = new ArrayList<>(1);
                signFuncs.add(R.drawable.im_chat_func_sign_off);

                showFuncPanel(signFuncs);

                etChatInput.setHint(R.string.im_text_sign_enter);
                signMode = true;

                break;
            case R.drawable.im_chat_func_sign_off:
                // Sign-off restores the full icon list for the current target and clears the hint.
                showFuncPanel(buildFuncIcons());

                etChatInput.setHint("");
                signMode = false;
                break;
        }
    }

    private void showFuncPanel(ArrayList<Integer> signFuncs) {
        // A panel that is already open is closed before the grid is rebuilt; openFuncPanel then
        // shows the new one.
        if (funcPanelOpen) {
            closeAllPanels(true);
        }

        setFuncPanel(signFuncs);
        openFuncPanel();
    }

    public void afterTextChanged(Editable s) {
        // Reset after every edit, so only the edit that inserted a picked name carries its mention
        // info.
        atType = 0;
        atUserInfo = "";

        // An empty field shows the function button and a non-empty field shows send; these two
        // never show together in text mode.
        if (TextUtils.isEmpty(s.toString())) {
            btnChatSend.setVisibility(View.GONE);
            viChatFunBtn.setVisibility(View.VISIBLE);
        } else {
            btnChatSend.setVisibility(View.VISIBLE);
            viChatFunBtn.setVisibility(View.GONE);
        }

        // Runs on every change, including text set from code, so the stored draft always matches
        // the field.
        saveDraft();
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Called before afterTextChanged, so the mention manager still sees the atType and
        // atUserInfo set by the caller.
        atMentionManager.onInputChanged(s, start, before, count, atType, atUserInfo);
    }

    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared voice player and clears every listener on the shared upload and
        // download managers, not only this screen's.
        VoicePlayer.getInstance().release();
        UploadManager.getInstance().clearListeners();
        DownloadManager.getInstance().clearListeners();
    }

    protected void onPause() {
        super.onPause();
        VoicePlayer.getInstance().unregister();
        // Marking the recording as cancelled before stopping it drops any recording in progress
        // when the screen leaves the foreground.
        rbPressToRecord.setIsCanceled(true);
        rbPressToRecord.stopRecording();
    }

    /**
     * Runs before any child view sees the event; a press above the bottom bar closes panels and
     * hides the keyboard, and the event is still passed on.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isTouchAboveView(rlChatBottom, ev)) {
                closeAllPanels(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares the touch Y with the view's top in window coordinates: with the bar's top at 1500
     * and a touch at 900 the result is true. It also closes panels, without hiding the keyboard,
     * as a side effect.
     */
    private boolean isTouchAboveView(View view, MotionEvent ev) {
        if (view != null) {
            int[] loc = new int[2];
            view.getLocationInWindow(loc);
            int topY = loc[1];
            if (ev.getY() < topY) {
                closeAllPanels(false);
                return true;
            }
        }
        return false;
    }

    protected void scrollToBottom() {
        // Turns on always-scroll and posts what 2 to jump to the last row; when the mode is
        // already always-scroll, nothing is posted.
        if (messageListView.getTranscriptMode() != ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL) {
            messageListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            handler.sendEmptyMessage(2);
        }
    }

    protected void updateTranscriptMode() {
        // Follows new messages only when the last row is already on screen; otherwise the normal
        // mode keeps the list where the user is reading.
        if (messageListView.getLastVisiblePosition() >= (messageAdapter.getCount() - 1)) {
            messageListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        } else {
            messageListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        }
    }

    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // After prepending older history, a page of 20 messages gives position 21.
                messageListView.setSelection(historyCount + 1);
                break;
            case 2:
                // Jumps to the last row, the newest message.
                messageListView.setSelection(messageAdapter.getCount() - 1);
                break;
            default:
                break;
        }
        // Returning false leaves the message open to the handler's own handleMessage as well.
        return false;
    }

    /**
     * On API 16 and later, READ_EXTERNAL_STORAGE is checked first and a missing grant is requested
     * with code 101, which onRequestPermissionsResult turns into another call here.
     */
    private void openImagePicker() {
        // Star image picker activity with optional parameters
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                String permission = android.Manifest.permission.READ_EXTERNAL_STORAGE;
                String rationale = getString(R.string.mis_permission_rationale);
                requestPermissionWithRationale(permission, rationale, 101);
            } else {
                // Multi-select of up to 9 images, with no camera tile and nothing preselected;
                // results come back as request 101.
                MultiImageSelector selector = MultiImageSelector.create(BABaseChatActivity.this);
                selector.showCamera(false);
                // 设置最大选择图片数目
                selector.count(9);
                selector.multi();
                // 默认选择的数据集
                selector.origin(new ArrayList<String>());
                selector.start(BABaseChatActivity.this, 101);
            }
        } else {
            MultiImageSelector selector = MultiImageSelector.create(BABaseChatActivity.this);
            selector.showCamera(false);
            // 设置最大选择图片数目
            selector.count(9);
            selector.multi();
            // 默认选择的数据集
            selector.origin(new ArrayList<String>());
            selector.start(BABaseChatActivity.this, 101);
        }

    }

    private void openFilePicker() {
        // Any MIME type that can be opened as a stream, shown in a chooser; the result comes back
        // as request 103.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            startActivityForResult(Intent.createChooser(intent, getString(R.string.im_text_select_file)), 103);
        } catch (ActivityNotFoundException e) {
            // Shows a toast when no app can handle the file pick.
            ToastUtil.showToast(this, R.string.im_can_not_find_file_manager);
        }
    }

    private void requestPermissionWithRationale(final String permission, String rationale,
                                                final int requestCode) {

        // When the system says a rationale should be shown, the request waits for the dialog's OK;
        // Cancel drops it without a request.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(
                                    BABaseChatActivity.this, new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create()
                    .show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 101, from the image picker's own check, is handled here; all other codes are
        // passed to the superclass.
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openImagePicker();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void openWebUrl(String webUrlTemplate) {
        String webUrl;
        // The group placeholder is filled with the current target's ID; the rest of the
        // placeholders, except token, are left to formatUrl on the main thread.
        if (webUrlTemplate.contains("[group_id]")) {
            webUrl = webUrlTemplate.replace("[group_id]", chatTarget.getID());
        } else {
            webUrl = webUrlTemplate;
        }

        webUrl = ToastUtil.formatUrl(webUrl);
        final String url = webUrl;

        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                return runInBackground(params);
            }

            @Override
            protected void onPostExecute(String so) {
                handleResult(so);
            }

            // The token lookup runs in doInBackground, off the main thread; an empty token leaves
            // the "[token]" placeholder in the URL.
            protected String runInBackground(Void... params) {
                String token = ToastUtil.getToken();
                if (!TextUtils.isEmpty(token)) {
                    return url.replace("[token]", token);
                }
                return url;
            }

            protected void handleResult(String so) {
                super.onPostExecute(so);
                // The finished URL is handed to the web screen as the intent's data Uri.
                Intent intent2Web = new Intent(context, BAWebActivity.class);
                intent2Web.setData(Uri.parse(so));
                context.startActivity(intent2Web);
            }
        }.execute();
    }

    /**
     * Resumes the action that onFuncSelected held back while the permission request was pending,
     * by request code.
     */
    @Override
    protected void onGrantedPermission(int requestCode) {
        super.onGrantedPermission(requestCode);
        switch (requestCode) {
            case 1000:
                cameraImagePath = ToastUtil.takePhoto(this, 102);
                break;
            case 1001:
                openImagePicker();
                break;
            case 1002:
                openFilePicker();
                break;
            case 1003:
                Intent intent = new Intent(this, BASendLocationInfoActivity.class);
                this.startActivityForResult(intent, 110);
                break;
            case 1004:
                // The shoot screen needs all three permissions, so it starts only once every one
                // of them is granted.
                String[] perms = {"android.permission.RECORD_AUDIO", "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
                if (!EasyPermissions.hasPermissions(context, perms)) {
                    return;
                }
                Intent intent1 = new Intent(this, BAShootActivity.class);
                startActivityForResult(intent1, 104);
        }
    }

    @Override
    protected void onDeniedPermission(int requestCode) {
        super.onDeniedPermission(requestCode);
    }

    /**
     * 在输入框中插入@提及的用户
     */
    public void insertAtUser(BAUser user) {
        // Stays false while the "@" is inserted, and appendText sets it back to true at the end.
        atPickerEnabled = false;
        String textTemp = etChatInput.getText().toString();
        // Skips a user already mentioned by name; otherwise "hi " with user Ann becomes "hi @Ann
        // ", with "@" added at the end and the name inserted after it with atType 1.
        if (!textTemp.contains("@" + user.getName())) {
            etChatInput.getText().insert(textTemp.length(), "@");
            // Moving the cursor to the end makes appendText insert the name right after the "@".
            etChatInput.setSelection(etChatInput.getText().length());

            atUserInfo = user.getID() + ";" + user.getName();
            atType = 1;
            appendText(user.getName() + " ");
        }
    }

    /**
     * A non-empty draft is stored and the recent-contact entry is created when missing: type 7 for
     * a self chat, 1 for another user, and 2 or 3 for a group depending on whether getGroupId() is
     * 2. An empty field removes the draft; both paths save the whole map.
     */
    protected void saveDraft() {
        if (chatTarget != null) {
            String draft = etChatInput.getText().toString();
            if (!TextUtils.isEmpty(draft) && chatTarget != null) {
                drafts.put(chatTarget.getID(), draft);
                ToastUtil.saveDrafts(ToastUtil.toJson(drafts));
                if (chatTarget instanceof BAUser) {
                    BARecent recent = DatabaseManager.getRecent(context, chatTarget.getID(), 1);
                    if (recent == null) {
                        recent = new BARecent();
                        if (chatTarget.getID().equals(BAManager.getInstance().getLoginInfo().getUserID())) {
                            recent.setType(7);
                        } else {
                            recent.setType(1);
                        }
                        recent.setFirstTime(System.currentTimeMillis());
                        recent.setContactId(chatTarget.getID());
                        DatabaseManager.saveRecent(context, recent);
                    }
                } else {
                    int groupType = ((BAGroup) chatTarget).getGroupId();
                    BARecent recent = null;
                    if (groupType != 2) {
                        recent = DatabaseManager.getRecent(context, chatTarget.getID(), 2);
                    } else {
                        recent = DatabaseManager.getRecent(context, chatTarget.getID(), 3);
                    }
                    if (recent == null) {
                        recent = new BARecent();
                        if (groupType != 2) {
                            recent.setType(2);
                        } else {
                            recent.setType(3);
                        }
                        recent.setFirstTime(System.currentTimeMillis());
                        recent.setContactId(chatTarget.getID());
                        DatabaseManager.saveRecent(context, recent);
                    }
                }
            } else {
                if (chatTarget != null) {
                    drafts.remove(chatTarget.getID());
                }
                ToastUtil.saveDrafts(ToastUtil.toJson(drafts));
            }
        }
    }

    /**
     * Restores the normal title buttons, input bar and back text; callers still have to pass
     * chatMode back to the adapter with setMode.
     */
    private void exitSelectMode() {
        chatMode = 0;
        leftFunView.setVisibility(View.VISIBLE);
        rightFunView1.setVisibility(View.VISIBLE);
        rlChatBottom.setVisibility(View.VISIBLE);
        tvDeleteMsg.setVisibility(View.GONE);
        backView.setText(R.string.im_titlebar_left_back);
    }

    /**
     * A bottom popup with three rows: the first is styled as disabled and has no listener, the
     * second deletes and the third cancels.
     */
    protected void showDeleteMenu(final List<BAMessage> messages) {
        final PopupMenu menu = new PopupMenu(context);
        View view = menu.inflate(R.layout.im_popup_menu_two_select_item);
        final TextView msgDeleteItem = (TextView) view.findViewById(R.id.tv_operation_item1);
        msgDeleteItem.setTextSize(16);
        TextView deleteItem = (TextView) view.findViewById(R.id.tv_operation_item2);
        deleteItem.setTextSize(18);
        TextView cancelItem = (TextView) view.findViewById(R.id.tv_cancel_item);
        cancelItem.setTextSize(18);
        msgDeleteItem.setText(R.string.im_text_msg_delete);
        msgDeleteItem.setTextColor(context.getResources().getColor(R.color.colorPopupItemDisable));
        deleteItem.setText(R.string.im_text_delete);
        deleteItem.setTextColor(context.getResources().getColor(R.color.colorPopupItemConfirm));
        cancelItem.setText(R.string.im_text_cancel);
        cancelItem.setTextColor(context.getResources().getColor(R.color.colorPopupItemEnable));
        deleteItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves select mode first, then saves the selected messages through BAManager and
                // removes them from the list before dismissing.
                exitSelectMode();
                messageAdapter.setMode(chatMode);
                BAManager.getInstance().saveMessages(messages);
                messageAdapter.removeMessages(messages);
                menu.dismiss();
            }
        });

        cancelItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel leaves select mode and closes the popup without touching the messages.
                exitSelectMode();
                messageAdapter.setMode(chatMode);
                menu.dismiss();
            }
        });
        menu.show((Activity) context);
    }

    /**
     * Remembers the picked tab for the next openSmileyPanel, hides all tabs, then shows the emoji
     * grid for index 0 or sticker panel index - 1.
     */
    BIItemClickListener tabSelectListener = new BIItemClickListener() {
        @Override
        public void onItemClick(View view, int index) {
            smileyTabIndex = index;
            hideSmileyTabs();
            smileyPanel.getRootView().setVisibility(View.GONE);
            if (index == 0) {
                smileyPanel.getRootView().setVisibility(View.VISIBLE);
            } else {
                smileyPanels.get(index - 1).getRootView().setVisibility(View.VISIBLE);
            }
        }
    };

}
