/*
 * Shows one saved collection entry: its time, the sender's avatar and name, a view for each
 * attachment of the saved message, and a way to forward it. onCreate reads the BACollect from the
 * intent and loads the message's attachments from the database. It then decides whether the
 * forward button shows, and either loads the stored message or builds one from the collection for
 * forwarding. addAttachView sends each attachment, by type, to a text, voice, video, file,
 * location or image view; media not yet on disk is downloaded, and the download callbacks update
 * the view on the UI thread. The recursive appendAttachText joins runs of text, mention and topic
 * attachments into one styled string, which both the text view and the forward subject use.
 */
package com.bellelin.im.ui.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.bellelin.basdk.BAManager;
import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.data.BACollect;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.basdk.download.task.AttachDownloadListener;
import com.bellelin.basdk.download.task.DownloadManager;
import com.bellelin.basdk.download.upload.UploadListener;
import com.bellelin.basdk.download.upload.UploadManager;
import com.bellelin.im.R;
import com.bellelin.im.config.AppConfig;
import com.bellelin.im.config.AppSettings;
import com.bellelin.im.chat2.SmileyManager;
import com.bellelin.im.chat2.VoicePlayer;
import com.bellelin.im.ui.holder.FileMessageHolder;
import com.bellelin.im.ui.widget.ItemSheet;
import com.bellelin.im.ui.widget.OptionPopup;
import com.bellelin.im.util.AppDirectories;
import com.bellelin.im.util.AudioRouter;
import com.bellelin.im.util.AvatarLoader;
import com.bellelin.im.util.BitmapCache;
import com.bellelin.im.util.BitmapDecoder;
import com.bellelin.im.util.DateFormatter;
import com.bellelin.im.util.FileUtils;
import com.bellelin.im.util.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class BACollectionContentActivity extends BABaseActivity implements View.OnClickListener {
    /**
     * 数据传递
     */
    public static String collectExtraKey = "collects";

    TextView timeView; // UI 时间
    ImageView photoView; // UI 头像
    TextView userNameView; // UI 用户名
    LinearLayout contentLayout; // UI 消息内容的布局

    /**
     * Set once in onCreate and used by every later step; its collect time is held as a string of
     * milliseconds.
     */
    BACollect collect; // 收藏实例
    /**
     * Loaded by the collection's message id. The first element's message id keys the forward
     * message, and appendAttachText indexes into this same list.
     */
    List<BAAttach> attachments; // 收藏消息的的相关附件
    /**
     * Stays null when there are no attachments. Otherwise it is the stored message or one built by
     * buildForwardMessage, and both forward menu entries pass it as the forwardMsg extra.
     */
    private BAMessage forwardMsg; // 转发的消息实体
    private boolean textRunAdded; // 文本内容是否已添加

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_collection_contant);

        initTitleBar(findViewById(R.id.view_collectionContent_title));
        timeView = (TextView) findViewById(R.id.tv_collection_time);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);

        collect = getIntent().getParcelableExtra(collectExtraKey);
        // The string is parsed as a long of milliseconds and divided by 1000, so 1700000000123
        // becomes 1700000000 seconds for the formatter; a non-numeric string makes parseLong throw
        // NumberFormatException here.
        timeView.setText(DateFormatter.formatTimestamp(Long.parseLong(collect.getCollectTime()) / 1000)); // 时间戳为描述的毫秒时间值
        attachments = DatabaseManager.getAttachesByMsg(this, collect.getMsgId());

        // Must run before setupClickListeners and before onResume's loadUserInfo, because this is
        // where photoView and userNameView are looked up.
        setupForwardButton();
        // With no attachments, forwardMsg stays null and no content views are added; the forward
        // button also stays hidden then, since it needs exactly one attachment.
        if (attachments.size() != 0) {
            // Prefers the stored message, found by the first attachment's message id; only when
            // none is found is one assembled from the collection's own fields.
            forwardMsg = DatabaseManager.findNormalMsgById(BACollectionContentActivity.this, attachments.get(0).getMsgId());
            if (forwardMsg == null) {
                buildForwardMessage();
            }
            for (BAAttach attach : attachments) {
                addAttachView(attach);
            }
        }

        setupClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the avatar and name are read again from the database each time
        // the screen comes back to the front.
        loadUserInfo();
    }

    private void setupClickListeners()
    {
        // All three views use this activity's onClick, which acts only on the title bar button's
        // id.
        rightFunView1.setOnClickListener(this); // 转发

        // 用户信息
        photoView.setOnClickListener(this);
        userNameView.setOnClickListener(this);
    }

    /**
     * 构建转发的消息实体
     */
    private void buildForwardMessage() {
        // Copies body, sender id, sender name and content type from the collection, and takes the
        // id from the first attachment's message id; the subject is then chosen from that
        // attachment's type.
        forwardMsg = new BAMessage();
        forwardMsg.setBody(collect.getBody());
        forwardMsg.setId(attachments.get(0).getMsgId());
        forwardMsg.setFromID(collect.getFromId());
        forwardMsg.setContentType(collect.getContentType());
        forwardMsg.setFromName(collect.getFromName());

        // Types 0 to 4 map to the file, folder, image, voice and short video labels, 7 to a fixed
        // text, and 10001 to 10003 to the plain text of the joined run. Any other type, such as 5,
        // leaves the subject unset.
        switch (attachments.get(0).getType()) {
            case 0:
                forwardMsg.setSubject(getString(R.string.im_text_file));
                break;
            case 1:
                forwardMsg.setSubject(getString(R.string.im_text_folder));
                break;
            case 2:
                forwardMsg.setSubject(getString(R.string.im_text_image));
                break;
            case 3:
                forwardMsg.setSubject(getString(R.string.im_text_voice));
                break;
            case 4:
                forwardMsg.setSubject(getString(R.string.im_text_tiny_video));
                break;
            case 7:
                forwardMsg.setSubject("[Custom]");
                break;
            case 10001:
            case 10002:
            case 10003:
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                // The run starts at index 0, so the subject is the text run at the head of the
                // list. For example, a 10003 "hi" followed by a 10001 "u1;Bob" gives "hi @Bob ",
                // and toString drops the spans.
                appendAttachText(attachments, 0, ssb);
                // If getInstance yields no manager, calling toSpannable throws
                // NullPointerException; the catch constructs a SmileyManager with this activity
                // and repeats the same conversion.
                try {
                    Spannable textMsg = SmileyManager.getInstance().toSpannable(ssb);
                    forwardMsg.setSubject(textMsg.toString());
                } catch (NullPointerException ex) {
                    new SmileyManager(this);
                    Spannable textMsg = SmileyManager.getInstance().toSpannable(ssb);
                    forwardMsg.setSubject(textMsg.toString());
                }
                break;
        }
    }

    /**
     * 设置转发允许权限
     */
    private void setupForwardButton()
    {
        // The button starts hidden and is shown only by the checks below.
        photoView = (ImageView) findViewById(R.id.iv_collection_photo);
        userNameView = (TextView) findViewById(R.id.tv_collection_user_name);
        rightFunView1.setText(getString(R.string.im_msg_forward));
        rightFunView1.setVisibility(View.GONE);

        // 转发是否可行设定
        if (attachments.size() == 1 ) {
            // Forwarding is offered only when the message has exactly one attachment, and only
            // that attachment's type is checked.
            int type = attachments.get(0).getType();
            // When the lowest bit of the client flag is set, only text (10003) or location (5) can
            // be forwarded; otherwise every type but voice (3) can. For example, a lone image (2)
            // shows the button with flag 0 and stays hidden with flag 1.
            if ((AppConfig.getInstance().getClientFlag() & 1) != 0) {
                if (!isNotTextOrLocation(type)) {
                    rightFunView1.setVisibility(View.VISIBLE);
                }
            } else {
                if (type != 3) {
                    rightFunView1.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 绑定用户信息
     */
    private void loadUserInfo()
    {
        // The avatar comes from the user record for the sender id, while the name shown is the
        // collection's own display name, not one from that record.
        BAUser user = DatabaseManager.getUser(this, collect.getFromId());
        AvatarLoader.getInstance().loadAvatar(this, user, photoView);
        userNameView.setText(collect.getDisplayName());
    }

    /**
     * 大部分附件的绑定
     */
    private void addAttachView(BAAttach attach) {
        // A 10003 attachment renders the text run from index 0 of the whole list, not from this
        // attachment. Only the first 10003 item in the list adds it, so the text is shown once.
        if (attach.getType() == 10003) {
            if (textRunAdded) {
                return;
            }
            textRunAdded = true;
            TextView textView = createTextView();
            // LinkMovementMethod lets the ClickableSpans added by appendAttachText receive taps,
            // and the Linkify.ALL mask also turns web addresses, emails, phone numbers and map
            // addresses in the text into links.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setAutoLinkMask(Linkify.ALL);
            textView.setTextColor(getResources().getColor(R.color.colorTextFocused));

            SpannableStringBuilder ssb = new SpannableStringBuilder();
            appendAttachText(attachments, 0, ssb);
            try {
                // Same smiley conversion and retry as in buildForwardMessage, but here the
                // Spannable itself is set, so the mention spans stay clickable.
                Spannable textMsg = SmileyManager.getInstance().toSpannable(ssb);
                textView.setText(textMsg);
            } catch (NullPointerException ex) {
                new SmileyManager(this);
                Spannable textMsg = SmileyManager.getInstance().toSpannable(ssb);
                textView.setText(textMsg);
            }
            contentLayout.addView(textView);

        } else if (attach.getType() == 3) {
            // Inflated without a parent, so the layout params set by bindVoiceView decide its size
            // inside contentLayout.
            final View recordView = LayoutInflater.from(this).inflate(R.layout.im_chat_record_view_left, null);
            // When a voice item is present, the whole content area takes the left bubble
            // background.
            contentLayout.setBackgroundResource(R.drawable.im_chat_collection_item_content_left_normal);
            final TextView lengthView = (TextView) recordView.findViewById(R.id.tv_record_length);
            final ImageView recordImage = (ImageView) recordView.findViewById(R.id.iv_record_image);
            // Binding runs before the download check, so width and click handler are set even for
            // a file not yet on disk; the branch below then hides the length and shows a progress
            // animation instead.
            bindVoiceView(attach, recordView, lengthView, recordImage);

            if (!attach.isDownloaded()) {
                lengthView.setVisibility(View.GONE);
                recordImage.setBackgroundResource(R.drawable.im_custom_progress_samll_dialog);
                // The cast relies on the progress drawable being an AnimationDrawable, and start
                // runs its frames.
                AnimationDrawable progressAnimation = (AnimationDrawable) recordImage.getBackground();
                if (progressAnimation != null) {
                    progressAnimation.start();
                }
                // The download target is the recorder folder plus the last path part of the
                // attachment name, so a name "voice/a.amr" gives recorderFolder + "a.amr".
                attach.setLocalPath(AppDirectories.recorderFolder + localFileName(attach));
                // Progress and failure callbacks do nothing. On success the view is bound again on
                // the UI thread; if the attachment then reports downloaded, bindVoiceView shows
                // the length and replaces the progress background.
                DownloadManager.getInstance().startDownload(attach, new AttachDownloadListener() {
                    @Override
                    public void onProgress(BAAttach atch, int progress) {

                    }

                    @Override
                    public void onFailed(BAAttach atch, int error) {

                    }

                    @Override
                    public void onSuccess(final BAAttach localAttach) {
                        BACollectionContentActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                bindVoiceView(localAttach, recordView, lengthView, recordImage);
                            }
                        });
                    }
                });
            }
            contentLayout.addView(recordView);

        } else if (attach.getType() == 4) {
            // Type 4 is the short video. The later branches give 0 or 1 a file view, 5 a location
            // view and 2 an image view, and any other type, such as 7, adds no view here.
            final View videoView = createVideoView(attach);
            contentLayout.addView(videoView);
        } else if (attach.getType() == 0 || attach.getType() == 1) {
            final View attachView = createFileView(attach);
            contentLayout.addView(attachView);
        } else if (attach.getType() == 5) {
            final View attachView = createLocationView(attach);
            contentLayout.addView(attachView);
        } else if (attach.getType() == 2) {
            final View imageView = createImageView(attach);
            contentLayout.addView(imageView);
        }
    }

    /**
     * 创建一个新的 TextView
     *
     * @return
     */
    public TextView createTextView() {
        // The view fills its parent both ways. Its size follows the chat text size setting: 14 sp
        // for smaller, 18 sp for bigger, and 16 sp for any other value.
        TextView textView = new TextView(this);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        int fontSize = 16;
        switch (AppSettings.getInstance().getChatTextSize()) {
            case AppSettings.CHAT_TEXT_SIZE_SMALLER:
                fontSize = 14;
                break;
            case AppSettings.CHAT_TEXT_SIZE_BIGGER:
                fontSize = 18;
                break;
            default:
                break;
        }
        textView.setTextSize(fontSize);
        return textView;
    }

    /**
     * @param view 通用监听
     */
    @Override
    public void onClick(View view)
    {
        // Only the title bar button's id is matched, and it opens the forward menu.
        switch (view.getId()){
            case R.id.tv_title_right_fun1: // 转发
                showForwardPopup();
                break;
        }
    }

    /**
     * 转发弹出菜单
     */
    private void showForwardPopup()
    {
        // The two forward labels come from the first two entries of this array, so it must hold at
        // least two.
        final String[] items = getResources().getStringArray(R.array.im_forward_array);

        // 静态菜单弹窗
        final OptionPopup popup = new OptionPopup(this);
        View forwardMenu = popup.inflate(R.layout.im_popup_menu_two_select_item);

        TextView btnOperation1 = forwardMenu.findViewById(R.id.tv_operation_item1);
        btnOperation1.setTextSize(18);
        TextView btnOperation2 = forwardMenu.findViewById(R.id.tv_operation_item2);
        btnOperation2.setTextSize(18);
        TextView btnCancel = forwardMenu.findViewById(R.id.tv_cancel_item);
        btnCancel.setTextSize(18);

        btnOperation1.setText(items[0]);
        btnOperation1.setTextColor(getResources().getColor(R.color.colorPopupItemEnable));
        btnOperation2.setText(items[1]);
        btnOperation2.setTextColor(getResources().getColor(R.color.colorPopupItemEnable));
        btnCancel.setText(R.string.im_text_cancel);
        btnCancel.setTextColor(getResources().getColor(R.color.colorPopupItemConfirm));

        btnOperation1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) { // 转发至同事
                // Forwarding to a colleague opens the organisation contact list with forwardMsg as
                // the extra, then closes the menu.
                Intent intent = new Intent(BACollectionContentActivity.this, BAContactOrgListActivity.class);
                intent.putExtra("forwardMsg", forwardMsg);
                startActivity(intent);
                popup.dismiss();
            }
        });
        btnOperation2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) { // 转发至群组
                // The group list also gets an empty contactID and contactType 5 beside the same
                // forwardMsg extra.
                Intent intent = new Intent(BACollectionContentActivity.this, BAContactGroupListActivity.class);
                intent.putExtra("contactID", new String());
                intent.putExtra("contactType", 5);
                intent.putExtra("forwardMsg", forwardMsg);
                startActivity(intent);
                popup.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) { // 取消
                popup.dismiss();
            }
        });

        popup.show(this);
    }

    private View createLocationView(BAAttach attach) {
        final View view = LayoutInflater.from(this).inflate(R.layout.im_chat_msg_location, null);
        view.setBackgroundColor(Color.WHITE);

        TextView locationDesc = view.findViewById(R.id.tv_chat_location);
        TextView locationTitle = view.findViewById(R.id.iv_chat_loc_title);
        ImageView loctaionImage = view.findViewById(R.id.iv_chat_loc_icon);
        loctaionImage.setImageResource(R.drawable.im_msg_loc_icon);
        // The attachment name holds ';'-separated fields read as latitude, longitude, description
        // and an optional title. For example, "31.2;121.4;Some Road;Cafe" shows "Some Road" with
        // the title "Cafe".
        final String[] loc = attach.getName().split(";");
        locationDesc.setText(loc[2]);
        // detailLoc copies the fields with an empty title by default, so the click handler can
        // read index 3 even when the name had only three fields.
        final String[] detailLoc = {loc[0], loc[1], loc[2], ""};
        if (loc.length > 3){
            locationTitle.setText(loc[3]);
            detailLoc[3] = loc[3];
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parsing happens on each tap. The PoiItem gets an empty id, the point, field 3
                // and field 2, and is sent to the location screen under the Location key.
                Double lat = Double.valueOf(detailLoc[0]);
                Double lon = Double.valueOf(detailLoc[1]);
                LatLonPoint point = new LatLonPoint(lat, lon);
                PoiItem item = new PoiItem("", point, detailLoc[3], detailLoc[2]);
                Intent intent = new Intent(BACollectionContentActivity.this, BALocationInfoActivity.class);
                intent.putExtra("Location", item);
                startActivity(intent);
            }
        });

        // The location view is not a TextView, so the copy entry is not added, the item list stays
        // empty and the null text is never used.
        showCopyMenu(view, null);

        return view;
    }

    private void bindVoiceView(BAAttach attach, View recordView, TextView lengthValue, ImageView recordImage) {
        // Duration in seconds is the stored string when present, otherwise it is read from the
        // local file by ToastUtil.getVoiceDuration; a non-numeric string makes Integer.valueOf
        // throw.
        String durationStr = attach.getDuration();
        int duration;
        if (!TextUtils.isEmpty(durationStr)) {
            duration = Integer.valueOf(durationStr);
        } else {
            duration = ToastUtil.getVoiceDuration(attach.getLocalPath());
        }
        // 宽度最多按90秒计算
        int width = 60 + (duration > 90 ? 90 : duration) * 2;
        // Width in dp is 60 plus 2 per second, so 10 s gives 80 dp and anything from 90 s up gives
        // 240 dp. The length view is made visible on every bind, which is how the rebind after a
        // download undoes the GONE set while downloading.
        recordView.setLayoutParams(new LinearLayout.LayoutParams(ToastUtil.dp2px(this, width),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        lengthValue.setVisibility(View.VISIBLE);

        // Only a downloaded file gets the duration text, such as 12 shown as 12", and the playing
        // icon as the image background.
        if (attach.isDownloaded()) {
            lengthValue.setGravity(Gravity.START | Gravity.LEFT);
            lengthValue.setTextColor(getResources().getColor(R.color.colorTextFocused));
            recordImage.setBackgroundResource(R.drawable.im_chat_to_voice_playing_f3_left);
            lengthValue.setText(String.valueOf(duration) + "\"");
        }

        recordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap sets the audio route from the vibrate setting: call mode when it is
                // enabled, normal mode otherwise. Then the shared VoicePlayer is registered with
                // this activity and plays the local path, with recordImage passed in for the icon.
                AudioRouter audioRouter = new AudioRouter(BACollectionContentActivity.this);
                if (BAManager.getInstance().isVibrateEnabled()) {
                    audioRouter.enterCallMode();
                } else {
                    audioRouter.exitCallMode();
                }
                VoicePlayer.getInstance().register(BACollectionContentActivity.this);
                VoicePlayer.getInstance().play(recordImage, attach.getLocalPath(), 0);
            }
        });
    }

    /**
     * <br>描述：弹出消息复制菜单
     *
     * @param view
     */
    public void showCopyMenu(View view, final SpannableStringBuilder ssb) {
        // items holds at most the copy entry, and the listener matches the tapped entry by its
        // text against the copy, forward and more strings.
        final List<String> items = new ArrayList<>();
        if (view instanceof TextView) {
            items.add(getString(R.string.im_msg_copy));
        }

        // 菜单的弹出
        final ItemSheet itemSheet = new ItemSheet();
        // datePos indexes items. The copy branch puts ssb on the clipboard as plain text with an
        // empty label and confirms with a toast.
        itemSheet.show(BACollectionContentActivity.this, view, items, new ItemSheet.ItemClickListener() {
            @Override
            public void onItemClick(View view, int viewPos, int datePos) {
                if (getString(R.string.im_msg_copy).equals(items.get(datePos))) {
                    // 复制消息文本到剪切板
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData myClip = ClipData.newPlainText("", ssb);
                    cmb.setPrimaryClip(myClip);
                    Toast.makeText(BACollectionContentActivity.this,
                            getString(R.string.im_toast_msg_copyremind),
                            Toast.LENGTH_SHORT).show();

                } else if (getString(R.string.im_msg_forward).equals(items.get(datePos))) {
                    // 转发（尚未启用）

                } else if (getString(R.string.im_msg_more).equals(items.get(datePos))) {
                    // 更多功能选项（尚未启用）
                }
            }
        });
        itemSheet.setShadow(itemSheet.shadow(itemSheet.dp(16), itemSheet.dp(8), 0xff444444));
    }

    private View createImageView(BAAttach attach) {
        // A GifImageView, so GIF files can animate once loadGifImage sets them. It shows the
        // default placeholder until the file is loaded or the download fails.
        final pl.droidsonroids.gif.GifImageView imageView = new pl.droidsonroids.gif.GifImageView(this);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageResource(R.drawable.im_image_default);

        if (attach.isDownloaded()) { // 图像可在本地加载
            // Called from onCreate on the UI thread, runOnUiThread runs the load at once rather
            // than posting it.
            BACollectionContentActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadGifImage(imageView, attach);
                }
            });
        } else { // 去下载
            // When not downloaded, the target path is the video folder plus the local file name.
            // The callbacks switch to the failed image or load the file, each on the UI thread.
            attach.setLocalPath(AppDirectories.recorderVideoFolder + localFileName(attach));
            DownloadManager.getInstance().startDownload(attach, new AttachDownloadListener() {
                @Override
                public void onProgress(BAAttach atch, int progress) {
                }

                @Override
                public void onFailed(BAAttach atch, int error) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageResource(R.drawable.im_image_load_failed);
                        }
                    };
                    BACollectionContentActivity.this.runOnUiThread(runnable);
                }

                @Override
                public void onSuccess(final BAAttach localAttach) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            loadGifImage(imageView, localAttach);
                        }
                    };
                    BACollectionContentActivity.this.runOnUiThread(runnable);
                }
            });
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (attach.isDownloaded()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.fromFile(new File(attach.getLocalPath())), "image/*");
                    startActivity(intent);
                } else {
                    ToastUtil.showToast((Context) BACollectionContentActivity.this, R.string.im_file_not_download_or_not_exist);
                }
            }
        });
        return imageView;
    }

    private View createVideoView(BAAttach attach) {
        View videoView = LayoutInflater.from(this).inflate(R.layout.im_chat_video_view, null);
        final ImageView wrapView = (ImageView) videoView.findViewById(R.id.img_chat_item_video);
        final ImageView startIcon = (ImageView) videoView.findViewById(R.id.img_video_start);

        if (attach.isDownloaded()) {
            // For a downloaded video the thumbnail comes from BitmapCache by local path. The check
            // below shows the failed image when the file has no bytes available or the bitmap is
            // invalid, and otherwise the scaled thumbnail and the play icon.
            final Bitmap bitmap = BitmapCache.getInstance().getBitmap(attach.getLocalPath());
            BACollectionContentActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    File file = new File(attach.getLocalPath());
                    try {
                        FileInputStream inputStream = new FileInputStream(file);
                        if(inputStream.available()<=0 || AvatarLoader.isInvalid(bitmap)) {
                            wrapView.setImageResource(R.drawable.im_image_load_failed);
                        } else {
                            wrapView.setImageBitmap(AvatarLoader.scaleBitmap(BACollectionContentActivity.this, bitmap));
                            startIcon.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        // Any exception, such as a missing file, is only printed, and the image
                        // stays as inflated.
                        e.printStackTrace();
                    }
                }
            });
        } else {
            wrapView.setImageResource(R.drawable.im_image_default);
            // An undownloaded video shows the default image and downloads to the video folder
            // under the local file name.
            attach.setLocalPath(AppDirectories.recorderVideoFolder + localFileName(attach));
            DownloadManager.getInstance().startDownload(attach, new AttachDownloadListener() {
                @Override
                public void onProgress(BAAttach atch, int progress) {
                    // Every progress callback keeps the default image, and only onSuccess replaces
                    // it with the thumbnail.
                    BACollectionContentActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    wrapView.setImageResource(R.drawable.im_image_default);
                                }
                            };
                            BACollectionContentActivity.this.runOnUiThread(runnable);
                        }
                    });
                }

                @Override
                public void onFailed(BAAttach atch, int error) {
                    BACollectionContentActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    wrapView.setImageResource(R.drawable.im_image_load_failed);
                                }
                            };
                            BACollectionContentActivity.this.runOnUiThread(runnable);
                        }
                    });
                }

                @Override
                public void onSuccess(final BAAttach attach) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            // On success the play icon is shown even when the cached bitmap is
                            // invalid; the thumbnail is replaced only for a valid bitmap.
                            startIcon.setVisibility(View.VISIBLE);
                            Bitmap bitmap = BitmapCache.getInstance().getBitmap(attach.getLocalPath());
                            if(!AvatarLoader.isInvalid(bitmap)) {
                                wrapView.setImageBitmap(AvatarLoader.scaleBitmap(BACollectionContentActivity.this, bitmap));
                            }
                        }
                    };
                    BACollectionContentActivity.this.runOnUiThread(runnable);
                }
            });
        }

        videoView.setBackgroundResource(R.drawable.im_msg_attach_file_background);
        // 短视频的点击事件
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback opens the video screen with the local path under PLAY_SWITCH_MOVIE, but
                // only if the attachment reports downloaded at tap time.
                if (attach.isDownloaded()) {
                    Intent intent = new Intent(BACollectionContentActivity.this,BAPlayVideoActivity.class);
                    intent.putExtra("PLAY_SWITCH_MOVIE",attach.getLocalPath());
                    startActivity(intent);
                } else {
                    ToastUtil.showToast((Context) BACollectionContentActivity.this, R.string.im_file_not_download_or_not_exist);
                }
            }
        });
        return videoView;
    }

    /**
     * 文件 功能
     * @param attach
     * @return
     */
    private View createFileView(final BAAttach attach) {
        // Builds the file row through FileMessageHolder: the icon comes from the file name for
        // type 0 or is the folder icon for type 1, the name is capped at 120 dp wide, the size is
        // formatted by FileUtils, and the progress bar is hidden with a 0 to 100 range.
        int statusResId;
        View baseView = LayoutInflater.from(BACollectionContentActivity.this).
                inflate(R.layout.im_chat_msg_content_file, null);
        final FileMessageHolder holder = FileMessageHolder.bind(baseView);
        if (attach.getType() != 1) { // 0 文件, 1 文件夹
            holder.fileIcon.setImageResource(FileUtils.getFileIconRes(BACollectionContentActivity.this, attach.getName()));
        } else {
            holder.fileIcon.setImageResource(R.drawable.im_file_folder);
        }
        holder.fileName.setText(attach.getName());
        holder.fileName.setMaxWidth(ToastUtil.dp2px(BACollectionContentActivity.this, 120));
        String fileLenghtStr = String.valueOf(attach.getSize());
        holder.fileSize.setText(FileUtils.formatFileSize(fileLenghtStr));
        holder.progress.setVisibility(View.GONE);
        holder.progress.setMax(100);

        // Both listeners are created for every row, but at most one is registered below. Each
        // callback posts to the UI thread and either shows the percent in the status text, such as
        // 42 shown as "42%", or sets a final status with the bar hidden.
        UploadListener uploadListener = new UploadListener() {
            @Override
            public void onUploadProgress(BAAttach atch, final int progress) {
                BACollectionContentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.progress.setVisibility(View.VISIBLE);
                        String uploadStatusText = String.valueOf(progress) + "%";
                        holder.fileStatus.setText(uploadStatusText);
                        holder.progress.setProgress(progress);
                    }
                });
            }
            @Override
            public void onUploadFailed(BAAttach atch, int error) {
                BACollectionContentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.progress.setVisibility(View.GONE);
                        holder.fileStatus.setText(R.string.im_text_upload_failed);
                    }
                });
            }
            @Override
            public void onUploadSuccess(BAAttach atch) {
                BACollectionContentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.progress.setVisibility(View.GONE);
                        holder.fileStatus.setText(R.string.im_text_upload_ok);
                    }
                });
            }
        };
        AttachDownloadListener downloadListener = new AttachDownloadListener() {
            @Override
            public void onProgress(BAAttach atch, final int progress) {
                BACollectionContentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.progress.setVisibility(View.VISIBLE);
                        String dowwnloadStatusText = String.valueOf(progress) + "%";
                        holder.fileStatus.setText(dowwnloadStatusText);
                        holder.progress.setProgress(progress);
                    }
                });
            }
            @Override
            public void onFailed(BAAttach atch, int error) {
                BACollectionContentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.progress.setVisibility(View.GONE);
                        holder.fileStatus.setText(R.string.im_text_download_failed);
                    }
                });
            }

            @Override
            public void onSuccess(BAAttach atch) {
                BACollectionContentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.progress.setVisibility(View.GONE);
                        holder.fileStatus.setText(R.string.im_text_downloaded);
                    }
                });
            }
        };

        // Status picks the first label and the listener. Status 2 and any unlisted value register
        // for download updates, 3 and 5 register for upload updates, and 1 and 4 register nothing.
        // Listeners are keyed by attachment id in the shared managers.
        if (attach.getStatus() == 2) { // 下载失败
            statusResId = R.string.im_text_download_failed;
            DownloadManager.getInstance().addListener(attach.getId(), downloadListener);
        } else if (attach.getStatus() == 1) { // 下载成功
            statusResId = R.string.im_text_downloaded;
        } else if (attach.getStatus() == 4) { // 上传成功
            statusResId = R.string.im_text_sent;
        } else if (attach.getStatus() == 5) { // 上传失败
            statusResId = R.string.im_text_sent_failed;
            UploadManager.getInstance().addListener(attach.getId(), uploadListener);
        } else if (attach.getStatus() == 3) { // 未发送
            statusResId = R.string.im_text_not_sent;
            UploadManager.getInstance().addListener(attach.getId(), uploadListener);
        } else {
            statusResId = R.string.im_text_not_downloaded;
            DownloadManager.getInstance().addListener(attach.getId(), downloadListener);
        }
        baseView.setBackgroundResource(R.drawable.im_msg_attach_file_background);
        holder.fileStatus.setText(statusResId);
        holder.divider.setVisibility(View.VISIBLE);

        //点击文件进入，查看文件详情
        baseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row opens the detail screen with the attachment passed under the
                // attach extra.
                Intent intent = new Intent(BACollectionContentActivity.this, BAAttachDetailActivity.class);
                intent.putExtra("attach", attach);
                startActivity(intent);
            }
        });
        return baseView;
    }

    private void loadGifImage(pl.droidsonroids.gif.GifImageView imageView, BAAttach attach) {
        // Paths of four characters or fewer keep the placeholder. Otherwise the last three
        // characters pick the path: "a.gif" ends in "gif" and is set by Uri, so the GifImageView
        // can animate it, while any other ending, including "Gif", is decoded downsampled with 200
        // and 150 as the target size.
        String fileName = attach.getLocalPath();
        if (fileName.length() > 4) {
            String fileType = fileName.substring(fileName.length() - 3);
            if ("gif".equals(fileType) || "GIF".equals(fileType)) {
                imageView.setImageURI(Uri.fromFile(new File(attach.getLocalPath())));
            } else {
                imageView.setImageBitmap(BitmapDecoder.decodeSampled(attach.getLocalPath(),
                        200,
                        150));
            }
        }
    }

    /**
     * 递归函数：处理完一系列连续的链接后，才退出
     */
    private int appendAttachText(List<BAAttach> attachments, int index, SpannableStringBuilder ssb) {
        // Consumes the run of consecutive text (10003), mention (10001) and topic (10002) items
        // from index onward, appending each to ssb. A mention or topic is wrapped in spaces, so
        // 10003 "hi" then 10001 "u1;Bob" gives "hi @Bob ". An out-of-range index appends nothing
        // and returns it unchanged.
        if (attachments != null && attachments.size() > index && index >= 0) {
            BAAttach attach = attachments.get(index);
            if (attach.getType() == 10003){
                ssb.append(attach.getName());
                index = appendAttachText(attachments, ++index, ssb);
            } else if (attach.getType() == 10001 || attach.getType() == 10002) {
                final String text = attach.getName();
                ssb.append(" ");
                if (attach.getType() == 10001) {
                    String mentionContact = "";
                    // A mention name is "id;name"; the text after the first ';' is shown after
                    // '@', and the part before it is the contactID passed to the user detail
                    // screen on tap.
                    mentionContact = mentionContact + "@" + text.substring(text.indexOf(";") + 1);
                    ssb.append(mentionContact);
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(BACollectionContentActivity.this, BAUserDetailActivity.class);
                            intent.putExtra("contactID", text.substring(0, text.indexOf(";")));
                            startActivity(intent);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(Color.BLUE);
                            ds.setUnderlineText(false);
                        }
                    };
                    // The span covers only the just-appended "@name", from length minus its size
                    // to the end, in blue without underline.
                    ssb.setSpan(clickableSpan, ssb.length() - mentionContact.length(), ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else { // 主题样式的链接
                    // A topic shows '#' and the text after the first ';', underlined in a fixed
                    // color; tapping it does nothing.
                    String topic = "";
                    topic = topic + "#" + text.substring(text.indexOf(";") + 1);
                    ssb.append(topic);
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View v) {
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(0xff05a4cb);
                            ds.setUnderlineText(true);
                        }
                    };
                    ssb.setSpan(clickableSpan, ssb.length() - topic.length(), ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                ssb.append(" ");
                index = appendAttachText(attachments, ++index, ssb);
            } else {
                // A non-text type ends the run, and stepping back one makes the return value the
                // last consumed index: text, mention, image gives 1. A run that reaches the list
                // end returns the list size instead, and no caller here uses the value.
                index--;
            }
        }
        return index;
    }

    /**
     * 判断附件类型是否既不是纯文本也不是地理位置
     * @param subject 附件类型
     * @return true 表示既不是纯文本也不是地理位置
     */
    private boolean isNotTextOrLocation(int subject) {
        // setupForwardButton negates this, so with the client flag bit set only types 10003 and 5
        // allow forwarding.
        return subject != 10003 && subject != 5;
    }

    /**
     * 取附件名称中的文件名部分，作为本地保存的文件名
     */
    private static String localFileName(BAAttach attach) {
        // A null name returns null, and the callers then append it to a folder path.
        String rawName = attach.getName();
        if (rawName == null) {
            return null;
        }
        // File.getName keeps only the part after the last separator, so "dir/a.png" gives "a.png";
        // an empty, "." or ".." result falls back to the attachment id.
        String name = new File(rawName).getName();
        if (name.isEmpty() || ".".equals(name) || "..".equals(name)) {
            name = String.valueOf(attach.getId());
        }
        return name;
    }

}
