/*
 * Turns one chat message into the Android views that show its body, and gives each view its click
 * actions and a long-press menu. The caller builds an instance with a message and a direction,
 * calls createViews to fill the view list from the message's attachment rows in the local
 * database, and then calls bindViews to put that list into a container. The attachment type code
 * picks the builder, and a run of adjacent text, mention and tag attachments is merged into one
 * TextView. Download and upload callbacks may arrive off the UI thread, so their view changes are
 * posted through runOnUiThread, which needs the context to be an Activity. Application cards can
 * open a work-detail screen and report the read through the presenter, whose view callbacks here
 * are all empty.
 */
package com.bellelin.im.component;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.util.Log;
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
import com.zenvobex.wzproject.find.ui.activity.TrandDetailActivity;
import com.zenvobex.wzproject.utils.IntentUtils;
import com.zenvobex.wzproject.utils.SharedpreUtil;
import com.zenvobex.wzproject.work.model.ImMessageModel;
import com.zenvobex.wzproject.work.model.MessageJupshInfo;
import com.zenvobex.wzproject.work.model.UnReadMessage;
import com.zenvobex.wzproject.work.presenter.WorkMessagePresenter;
import com.zenvobex.wzproject.work.ui.activity.ForgetDetailActivity;
import com.zenvobex.wzproject.work.ui.activity.GoOutDetailActivity;
import com.zenvobex.wzproject.work.ui.activity.IncomeDetailActivity;
import com.zenvobex.wzproject.work.ui.activity.LeaveDetailActivity;
import com.zenvobex.wzproject.work.ui.activity.MeetingDetailActivity;
import com.zenvobex.wzproject.work.ui.activity.MessageBBsDetialActivity;
import com.zenvobex.wzproject.work.ui.activity.OutgoingDetailActivity;
import com.zenvobex.wzproject.work.ui.activity.SchedulePersonDetailActivity;
import com.zenvobex.wzproject.work.ui.activity.eMailDetailActivity;
import com.zenvobex.wzproject.work.view.WorkMessageView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bellelin.basdk.BAManager;
import com.bellelin.basdk.data.BAApp;
import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.data.BACollect;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BAGroupMsg;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.data.BANormalMsg;
import com.bellelin.basdk.data.BARevokeMsg;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.download.task.DownloadManager;
import com.bellelin.basdk.download.task.AttachDownloadListener;
import com.bellelin.basdk.download.upload.UploadManager;
import com.bellelin.basdk.download.upload.UploadListener;
import com.bellelin.im.R;
import com.bellelin.im.application.IMApplication;
import com.bellelin.im.config.AppSettings;
import com.bellelin.im.config.AppConfig;
import com.bellelin.im.chat2.SmileyManager;
import com.bellelin.im.chat2.VoicePlayer;
import com.bellelin.im.personSelectActivity.MessageOtherActvity;
import com.bellelin.im.ui.adapter.BAChatAdapter;
import com.bellelin.im.ui.view.BAAttachDetailActivity;
import com.bellelin.im.ui.view.BABaseChatActivity;
import com.bellelin.im.ui.view.BAContactGroupListActivity;
import com.bellelin.im.ui.view.BAContactOrgListActivity;
import com.bellelin.im.ui.view.BALocationInfoActivity;
import com.bellelin.im.ui.view.BAPlayVideoActivity;
import com.bellelin.im.ui.view.BAUserDetailActivity;
import com.bellelin.im.ui.view.BAWebActivity;
import com.bellelin.im.ui.viewholder.BAChatMsgFileHolder;
import com.bellelin.im.ui.widget.BABottomPushPopupWindow;
import com.bellelin.im.ui.widget.BAClearEditText;
import com.bellelin.im.ui.widget.BACopyPopupList;
import com.bellelin.im.ui.widget.BAGifImageView;
import com.bellelin.im.util.BABitmapUtil;
import com.bellelin.im.util.BACameraUtil;
import com.bellelin.im.util.BAFileUtil;
import com.bellelin.im.util.BAImageUtil;
import com.bellelin.im.util.BAStaticPath;
import com.bellelin.im.util.BAUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 消息内容布局工厂类
 */
public class BAChatMsgContentLayout implements WorkMessageView {
    /**
     * Cast to Activity for runOnUiThread, dp conversion and popups throughout, and to
     * BABaseChatActivity in createSignView, so it must be an Activity of that kind.
     */
    private Context context;
    /**
     * Never null once the constructor has run; a null argument is replaced by an empty BAMessage.
     */
    private BAMessage msg;
    /**
     * Told to refresh when an upload fails and after a deletion, collect or switch to mode 2, and
     * given the session id on revoke.
     */
    private BAChatAdapter adapter;
    /**
     * Created with this object as its view; only getIsRead is called here, and every result
     * callback below is empty.
     */
    private WorkMessagePresenter mWorkMessagePresenter;

    /**
     * Sizes passed to TextView.setTextSize(int), which uses scaled pixels; createTextView picks
     * one of them from the user's chat text-size setting.
     */
    public final static int CHAT_TEXT_SIZE_BIGGER = 18;
    public final static int CHAT_TEXT_SIZE_NORMAL = 16;
    public final static int CHAT_TEXT_SIZE_SMALLER = 14;
    /**
     * 0 selects the left-side layouts and the focused text colour and is the only value that can
     * show the sign placeholder; any other value selects the right-side layouts, white text and
     * the attachment background.
     */
    private int direction;
    /**
     * createViews only appends to this list. The only place it is cleared is createSignView, once
     * the message's ext type is "1", which is the path taken after the password dialog rebuilds
     * the views.
     */
    private List<View> views;
    /**
     * Loaded in the constructor and read again in createViews. setMsgPopup checks its size, and
     * getMsgSubject reads element 0, so that method expects at least one attachment.
     */
    private List<BAAttach> attachList;
    /**
     * Kept by bindViews so that a successful password entry can rebuild the views and bind them to
     * the same container again.
     */
    private LinearLayout container;
    /**
     * Intent extra key under which the whole message is handed to the contact and group pickers
     * when forwarding.
     */
    public static final String CHAT_FORWARD_MSG = "forwardMsg";

    /**
     * The presenter is created last, after msg and attachList are set, and it receives this object
     * as its view.
     */
    public BAChatMsgContentLayout(Context context, BAMessage msg, int direction, BAChatAdapter adapter) {
        this.context = context;
        this.direction = direction;
        views = new ArrayList<>();
        this.adapter = adapter;
        if (msg != null) {
            this.msg = msg;
            // Attachment rows are looked up by the message id, so a message that has no rows gives
            // an empty list and no views.
            attachList = BADataHelper.getAttachs(context,msg.getId());
        } else {
            // A blank message keeps later field access from dereferencing null, and an empty list
            // keeps the forward check in setMsgPopup from running.
            this.msg = new BAMessage();
            attachList = new ArrayList<>();
        }
        mWorkMessagePresenter = new WorkMessagePresenter(context,this);
    }

    /**
     * 依据消息体内容数据，创建View集合
     */
    public void createViews() {
        // A non-null result means the message is shown only as a "locked" placeholder, so none of
        // its attachments are rendered until the password is entered.
        TextView signTv = createSignView();
        if (signTv != null) {
            views.add(signTv);
        } else {
            // Read again so that a rebuild after decryption reflects the rows as they are now.
            attachList = BADataHelper.getAttachs(context,msg.getId());
            // The loop variable is not only advanced by i++: the text branch moves it forward past
            // every attachment it merged.
            for (int i = 0; i < attachList.size(); i++) {
                final BAAttach attach = attachList.get(i);
                switch (attach.getType()) {
                    // 0 is shown with an icon chosen from the file name and 1 with a folder icon;
                    // the index lets the divider appear on every file row except the first.
                    case 0:
                    case 1:
                        views.add(createNormalFileView(attach, i));
                        break;
                    case 2:
                        // Type 2 is shown as an image, downloaded first if there is no local copy.
                        views.add(createScreenShotView(attach));
                        break;
                    case 3:
                        // Type 3 is a voice clip whose width grows with its length.
                        views.add(createVoiceView(attach));
                        break;
                    case 4:
                        // Type 4 is a video shown as a thumbnail with a play mark.
                        views.add(createVideoFileView(attach));
                        break;
                    //地址消息解析
                    case 5:
                        // The attachment name holds semicolon-separated fields: latitude,
                        // longitude, address and an optional title.
                        views.add(createLocationView(attach));
                        break;
                    //view卡片样式 平台应用推送消息
                    case 6:
                        // Here the card fields come from extraData ("title;desc;iconUrl;uri"), not
                        // from the name.
                        views.add(createAppView(attach));
                        break;
                    case 7:

                        // Type 7 uses the location card layout, but its fields come from an XML
                        // body stored in the attachment name, parsed by fromBodyXml.
                        View view = LayoutInflater.from(context).inflate(R.layout.im_chat_msg_location, null);
                        view.setBackgroundColor(Color.WHITE);
                        TextView appText = (TextView) view.findViewById(R.id.tv_chat_location);
                        TextView appTitle = (TextView) view.findViewById(R.id.iv_chat_loc_title);
                        ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_chat_loc_icon);
                        String content = attach.getName();
                        // fromBodyXml returns null when the parser throws; in that case a
                        // format-error toast is shown and the click handler does nothing.
                        final BAApp app = fromBodyXml(content);
                        if (app != null) {
                            appText.setText(app.getDesc());
                            appTitle.setText(app.getTitle());
                            // The icon path may contain a "[webserver]" placeholder, which is
                            // replaced with the configured web server before ImageLoader fetches
                            // it.
                            ImageLoader.getInstance().displayImage(app.getIcon().replace("[webserver]", AppConfig.getInstance().getWebServer()), iv_icon, IMApplication.displayOptions);
                        } else {
                            BAUtil.showToast(context, "消息格式错误");
                        }
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (app == null) {
                                    return;
                                }
                                String target = null;
                                MessageJupshInfo mInfo = null;
                                // Only cards with ext data can open a work-detail screen; the JSON
                                // there is read for its target_mobile field.
                                if (!TextUtils.isEmpty(app.getExtData())) {
                                    ImMessageModel  mode = new Gson().fromJson(app.getExtData(), ImMessageModel.class);
                                     target = mode.getTarget_mobile();
                                    // 只有带有json内容的目标才解析为消息详情
                                    int index = TextUtils.isEmpty(target) ? -1 : target.indexOf("{");
                                    if (index >= 0) {
                                        String json = target.substring(index, target.length());
                                        try {
                                            // UTF-8 is always available on Android, so the catch
                                            // cannot run in practice; if it did, the undecoded
                                            // text would be parsed.
                                            json = URLDecoder.decode(json, "UTF-8");
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }
                                        Log.i("******", json);
                                        mInfo = (new Gson()).fromJson(json, MessageJupshInfo.class);
                                    }
                                }
                                // A target containing "{" goes to the detail screens. A target
                                // without one, or no ext data or target at all, opens the card's
                                // web target instead.
                                if (!TextUtils.isEmpty(target)) {
                                    if (target.contains("{")) {
                                        switchMessage(mInfo);
                                    } else {
                                        toWebActivity(app);

                                    }
                                } else {
                                    toWebActivity(app);
                                }
                            }
                        });
                        views.add(view);

                        break;
                    case 10001:
                    case 10002:
                    case 10003:

                        TextView tv = createTextView();

                        // LinkMovementMethod is what lets the ClickableSpans built for mentions
                        // receive taps; autolinking adds web, email, phone and map links on top.
                        tv.setMovementMethod(LinkMovementMethod.getInstance());
                        tv.setAutoLinkMask(Linkify.ALL);

                        // Incoming text (direction 0) uses the dark focused colour; outgoing text
                        // is white.
                        if (direction == 0) {
                            tv.setTextColor(context.getResources().getColor(R.color.colorTextFocused));
                        } else {
                            tv.setTextColor(context.getResources().getColor(R.color.colorWhite));
                        }
                        SpannableStringBuilder sb = new SpannableStringBuilder();
                        // getNextTextContent consumes the run of text-type attachments starting at
                        // i and returns the index of the last one it took (or the list size at the
                        // end of the list), so the loop's i++ lands on the first one it did not
                        // take. For example, types [10003, 10001, 10003, 2] with i = 0 return 2,
                        // and the next pass renders the image at 3.
                        i = getNextTextContent(attachList, i, sb);
                        try {
                            // getInstance gives null until a SmileyManager has been constructed.
                            // The catch builds one with this context and retries, which relies on
                            // that constructor making the instance available.
                            tv.setText(SmileyManager.getInstance().toSpannable(sb));
                        } catch (NullPointerException e) {
                            new SmileyManager(context);
                            tv.setText(SmileyManager.getInstance().toSpannable(sb));
                        }
                        views.add(tv);
                        // The raw builder is passed so that the menu's Copy entry copies the
                        // merged text without the smiley spans.
                        setMsgPopup(tv, sb);
                        break;
                    case 10004:
                    case 10005:

                        // Types 10004 and 10005 are call notices in red text, with an audio or
                        // video call icon before the attachment name.
                        TextView hintText = createTextView();
                        hintText.setPadding(10, 0, 0, 0);
                        hintText.setTextColor(context.getResources().getColor(R.color.colorRed));
                        hintText.setText(attach.getName());
                        Drawable draw;
                        if (10004 == attach.getType()) {
                            draw = context.getResources().getDrawable(R.drawable.im_av_call_audio);
                        } else {
                            draw = context.getResources().getDrawable(R.drawable.im_av_call_video);
                        }
                        if (draw != null) {
                            // setCompoundDrawables draws nothing without bounds, so bounds are set
                            // by hand; the left edge of -10 widens the box to the left of the
                            // icon's minimum size.
                            draw.setBounds(-10, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
                        }
                        hintText.setCompoundDrawables(draw, null, null, null);
                        views.add(hintText);
                        break;
                }
            }
        }
    }

    /**
     * 根据接收人打开日程、邮件、通知、会议等消息的详情
     *
     * @param mInfo
     */
    private void switchMessage(MessageJupshInfo mInfo) {
        // flag 1 is passed when the message's recipient id equals the stored user id, and 2
        // otherwise.
        if (mInfo.getToId().equals(SharedpreUtil.getUserId(context))) {

            switchDetail(mInfo, 1);
        } else {
            switchDetail(mInfo, 2);
        }
    }

    /**
     * Asks the presenter about the read state with the process, work item and message ids before
     * any screen opens; its answers reach the empty showIsRead callback. The Chinese message-type
     * string then picks the detail activity, and context must be an Activity for every branch.
     */
    private void switchDetail(MessageJupshInfo mess, int index) {
        mWorkMessagePresenter.getIsRead(mess.getProcessId(),mess.getWorkItemId(),mess.getMessageId());

        switch (mess.getMessageType()) {
            // Bulletin and work-update screens take the same bundle: an int "flag" with the 1/2
            // value, the ids, a title and isOverTime set to "false".
            case "电子公告":
                Bundle bbs = new Bundle();
                bbs.putInt("flag", index);
                bbs.putString("id", mess.getMessageId());
                bbs.putString("workItemId", mess.getWorkItemId());
                bbs.putString("processId", mess.getProcessId());
                bbs.putString("isOverTime", "false");
                bbs.putString("title", mess.getTitle());
                IntentUtils.switchActivity((Activity) context, MessageBBsDetialActivity.class, bbs);
                break;
            case "工作动态":
                Bundle work = new Bundle();
                work.putInt("flag", index);
                work.putString("id", mess.getMessageId());
                work.putString("workItemId", mess.getWorkItemId());
                work.putString("processId", mess.getProcessId());
                work.putString("isOverTime", "false");
                work.putString("title", mess.getTitle());
                IntentUtils.switchActivity((Activity) context, TrandDetailActivity.class, work);
                break;
            // The mail screen takes a string flag with the opposite sense: "0" when the user is
            // the recipient (index 1) and "1" otherwise.
            case "内网邮箱":
                IntentUtils.switchActivity((Activity) context, eMailDetailActivity.class, "mailid", mess.getMessageId(), "flag", index == 1 ? "0" : "1");

                break;
            case "日程消息":
                IntentUtils.switchActivity((Activity) context, SchedulePersonDetailActivity.class, "id", mess.getMessageId());

                break;

            case "会议消息":
                // The meeting screen gets the message's own tag as its flag, not the recipient
                // index, together with a fixed tag of "1".
                IntentUtils.switchActivity((Activity) context, MeetingDetailActivity.class, "meetId", mess.getMessageId(), "flag", mess.getTag() + "", "tag", "1");
                break;
            // Incoming and outgoing document screens take the recipient index as a string extra
            // "tag", not as an int "flag".
            case "收文消息":
                Bundle incomeBundle = new Bundle();
                incomeBundle.putString("tag", index + "");
                incomeBundle.putString("id", mess.getMessageId());
                incomeBundle.putString("workItemId", mess.getWorkItemId());
                incomeBundle.putString("processId", mess.getProcessId());
                incomeBundle.putString("isOverTime", "false");
                IntentUtils.switchActivity((Activity) context, IncomeDetailActivity.class, incomeBundle);
                break;
            case "发文消息":
                Bundle outgoing = new Bundle();
                outgoing.putString("tag", index + "");
                outgoing.putString("id", mess.getMessageId());
                outgoing.putString("workItemId", mess.getWorkItemId());
                outgoing.putString("processId", mess.getProcessId());
                outgoing.putString("isOverTime", "false");
                IntentUtils.switchActivity((Activity) context, OutgoingDetailActivity.class, outgoing);
                break;

            // The attendance screens (going out, leave, missed sign-in) take the message id under
            // "attendanceId" instead of "id".
            case "外出消息":
                Bundle out = new Bundle();
                out.putInt("flag", index);
                out.putString("attendanceId", mess.getMessageId());
                out.putString("workItemId", mess.getWorkItemId());
                out.putString("processId", mess.getProcessId());
                out.putString("isOverTime", "false");
                IntentUtils.switchActivity((Activity) context, GoOutDetailActivity.class, out);
                break;
            case "请假消息":
                Bundle les = new Bundle();
                les.putInt("flag", index);
                les.putString("attendanceId", mess.getMessageId());
                les.putString("workItemId", mess.getWorkItemId());
                les.putString("processId", mess.getProcessId());
                les.putString("isOverTime", "false");
                IntentUtils.switchActivity((Activity) context, LeaveDetailActivity.class, les);
                break;
            case "忘签消息":
                Bundle forget = new Bundle();
                forget.putInt("flag", index);
                forget.putString("attendanceId", mess.getMessageId());
                forget.putString("workItemId", mess.getWorkItemId());
                forget.putString("processId", mess.getProcessId());
                forget.putString("isOverTime", "false");
                IntentUtils.switchActivity((Activity) context, ForgetDetailActivity.class, forget);

                break;
            // Any type not listed here opens the generic screen and passes only the type name.
            default:
                IntentUtils.switchActivity((Activity) context, MessageOtherActvity.class, "msg", mess.getMessageType());
                break;
        }
    }


    /**
     * Requires at least three ';'-separated fields in the attachment name. "30.5;114.3;Main
     * St;Office" shows "Main St" as the text and "Office" as the title; without a fourth field the
     * title view is left as it is.
     */
    private View createLocationView(BAAttach attach) {
        View view = LayoutInflater.from(context).inflate(R.layout.im_chat_msg_location, null);
        view.setBackgroundColor(Color.WHITE);
        TextView locView = (TextView) view.findViewById(R.id.tv_chat_location);
        TextView locTitle = (TextView) view.findViewById(R.id.iv_chat_loc_title);
        String[] locInfo = attach.getName().split(";");
        locView.setText(locInfo[2]);
        // A fixed four-slot copy defaults the title to "", so the PoiItem built on click always
        // has a title string.
        final String[] loc = new String[]{locInfo[0], locInfo[1], locInfo[2], ""};
        if (locInfo.length > 3) {
            locTitle.setText(locInfo[3]);
            loc[3] = locInfo[3];
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The coordinates are parsed only when tapped, so text that is not a number fails
                // at that point rather than while the view is built.
                LatLonPoint latLon = new LatLonPoint(Double.valueOf(loc[0]), Double.valueOf(loc[1]));
                // The PoiItem gets an empty id, the point, the title and the address as its
                // snippet, and is passed whole to the location screen.
                PoiItem item = new PoiItem("", latLon, loc[3], loc[2]);
                Intent intent = new Intent(context, BALocationInfoActivity.class);
                intent.putExtra("Location", item);
                context.startActivity(intent);
            }
        });
        setMsgPopup(view, null);
        return view;
    }

    /**
     * Builds a card from extraData split on ';': [0] title, [1] description, [2] icon URL and [3]
     * the URI opened on tap. The icon is cached under IMAGE_FOLDER using the last path segment of
     * its URL, so a URL ending in "/icons/a.png" is stored as "a.png".
     */
    private View createAppView(BAAttach attach) {
        View view = LayoutInflater.from(context).inflate(R.layout.im_chat_msg_location, null);
        view.setBackgroundColor(Color.WHITE);
        // A one-element array lets the background step store the decoded bitmap and the
        // post-execute step on the UI thread read it, while the captured variable itself stays
        // final.
        final Bitmap[] bitmap = {null};
        TextView appText = (TextView) view.findViewById(R.id.tv_chat_location);
        TextView appTitle = (TextView) view.findViewById(R.id.iv_chat_loc_title);
        final ImageView iconView = (ImageView) view.findViewById(R.id.iv_chat_loc_icon);
        final String[] appInfo = attach.getExtraData().split(";");

        iconView.setImageResource(R.drawable.im_image_default);
        appTitle.setText(appInfo[0]);
        appText.setText(appInfo[1]);
        //对图片进行下载或者加载本地
        final String iconUrl = attach.getExtraData().split(";")[2];
        final File f = new File(BAStaticPath.IMAGE_FOLDER,
                iconUrl.split("/")[iconUrl.split("/").length - 1]);
        // A cached icon is shown straight from the file; the set is posted to the UI thread so it
        // runs there whatever thread builds the view.
        if (f.exists()) {

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    iconView.setImageURI(Uri.fromFile(f));

                }
            };
            ((Activity) context).runOnUiThread(runnable);
        } else {
            // With no cached file, the icon is fetched and decoded in the background, saved as PNG
            // under the same name for next time, and shown in onPostExecute. The 90 quality hint
            // has no effect on PNG output.
            AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... voids) {
                    try {
                        URL url = new URL(appInfo[2]);
                        InputStream is = url.openStream();
                        bitmap[0] = BitmapFactory.decodeStream(is);
                        is.close();
                        // A stream that does not decode is not cached; onPostExecute then sets a
                        // null bitmap, which removes the default image.
                        if (bitmap[0] == null) {
                            return null;
                        }
                        File f = new File(BAStaticPath.IMAGE_FOLDER,
                                iconUrl.split("/")[iconUrl.split("/").length - 1]);
                        FileOutputStream out = new FileOutputStream(f);
                        bitmap[0].compress(Bitmap.CompressFormat.PNG, 90, out);
                        out.flush();
                        out.close();
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    iconView.setImageBitmap(bitmap[0]);
                }
            };
            task.execute();

        }
        // Parsed once when the view is built; the tap hands it to whichever app handles
        // ACTION_VIEW for that URI.
        final Uri uri = Uri.parse(appInfo[3]);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }
        });
        setMsgPopup(view, null);
        return view;
    }

    /**
     * 创建文件信息显示条View
     */
    private View createNormalFileView(final BAAttach mAttach, int index) {
        // The holder gathers the icon, name, size, status, progress bar and divider of the
        // inflated file row.
        View view = LayoutInflater.from(context).inflate(R.layout.im_chat_msg_content_file, null);
        final BAChatMsgFileHolder holder = BAChatMsgFileHolder.init(view);
        // 判断是文件还是文件夹显示不同图标
        if (mAttach.getType() != 1) {
            holder.fileIcon.setImageResource(BAFileUtil.getFileIconByName(context, mAttach.getName()));
        } else {
            holder.fileIcon.setImageResource(R.drawable.im_file_folder);
        }
        holder.fileName.setText(mAttach.getName());
        // The name is capped at 120dp of width so long names do not stretch the bubble.
        holder.fileName.setMaxWidth(BAUtil.dp2px((Activity) context, 120));
        String size = String.valueOf(mAttach.getSize());
        holder.fileSize.setText(BAFileUtil.changFileSizeToString(size));
        // The bar stays hidden until the first progress callback; a max of 100 lets the percent be
        // used as the progress value directly.
        holder.fileProgress.setVisibility(View.GONE);
        holder.fileProgress.setMax(100);

        // Upload callbacks may come from a worker thread, so each one posts its view changes to
        // the UI thread through the Activity.
        UploadListener ULDListener = new UploadListener() {

            @Override
            public void onUploadProgress(BAAttach attach, final int percent) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.fileProgress.setVisibility(View.VISIBLE);
                        String per = percent + "%";
                        holder.fileStatus.setText(per);
                        holder.fileProgress.setProgress(percent);
                    }
                });
            }

            @Override
            public void onUploadFailed(BAAttach attach, int error) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.fileProgress.setVisibility(View.GONE);
                        holder.fileStatus.setText(R.string.im_text_upload_failed);
                        // Only a failed upload asks the adapter to redraw the whole list; a
                        // successful one just changes this row's status text.
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onUploadSuccess(BAAttach attach) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.fileProgress.setVisibility(View.GONE);
                        holder.fileStatus.setText(R.string.im_text_upload_ok);
                    }
                });
            }
        };

        // Download callbacks are posted to the UI thread in the same way as the upload ones.
        AttachDownloadListener dldListener = new AttachDownloadListener() {

            @Override
            public void onProgress(BAAttach attach, final int percent) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.fileProgress.setVisibility(View.VISIBLE);
                        String per = percent + "%";
                        holder.fileStatus.setText(per);
                        holder.fileProgress.setProgress(percent);
                    }
                });
            }

            @Override
            public void onFailed(BAAttach attach, int error) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.fileProgress.setVisibility(View.GONE);
                        holder.fileStatus.setText(R.string.im_text_download_failed);
                    }
                });
            }

            @Override
            public void onSuccess(BAAttach attach) {
                // The finished status and path are copied into the attachment this row holds, so a
                // later tap opens the detail screen with the downloaded file.
                mAttach.setStatus(attach.getStatus());
                mAttach.setPath(attach.getPath());

                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.fileProgress.setVisibility(View.GONE);
                        holder.fileStatus.setText(R.string.im_text_downloaded);
                    }
                });
            }
        };
        // The stored status picks the label and whether to listen. 1 and 4 are final
        // ("downloaded", "sent") and get no listener; 2 and any unlisted value listen for
        // downloads; 5 and 3 listen for uploads.
        int statusID;
        if (mAttach.getStatus() == 2) {
            statusID = R.string.im_text_download_failed;
            DownloadManager.getInstance().addListener(mAttach.getId(), dldListener);
        } else if (mAttach.getStatus() == 1) {
            statusID = R.string.im_text_downloaded;
        } else if (mAttach.getStatus() == 4) {
            statusID = R.string.im_text_sent;
        } else if (mAttach.getStatus() == 5) {
            statusID = R.string.im_text_sent_failed;
            UploadManager.getInstance().addListener(mAttach.getId(), ULDListener);
        } else if (mAttach.getStatus() == 3) {
            UploadManager.getInstance().addListener(mAttach.getId(), ULDListener);
            // An upload that ended after the row was read and before the listener was added tells
            // the listener nothing, so the row it saved gives the outcome.
            BAAttach saved = BADataHelper.getAttachByID(context, mAttach.getId());
            // A missing row counts as status 3. Saved status 4 shows "sent", 5 shows "sent
            // failed", and anything else shows "not sent".
            int status = saved != null ? saved.getStatus() : 3;
            statusID = status == 4 ? R.string.im_text_sent : status == 5 ? R.string.im_text_sent_failed : R.string.im_text_not_sent;
        } else {
            statusID = R.string.im_text_not_downloaded;
            DownloadManager.getInstance().addListener(mAttach.getId(), dldListener);
        }
        // Only non-incoming rows get the attachment background; incoming rows keep the layout's
        // own.
        if (direction == 1) {
            view.setBackgroundResource(R.drawable.im_msg_attach_file_background);
        }
        holder.fileStatus.setText(statusID);
        // Every file row after the first shows a divider, so several files in one message read as
        // a list.
        if (index != 0) {
            holder.fileDivider.setVisibility(View.VISIBLE);
        }

        // The attachment object held by this row, with any path filled in by a finished download,
        // is passed to the detail screen.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BAAttachDetailActivity.class);
                intent.putExtra("attach", mAttach);
                context.startActivity(intent);
            }
        });
        setMsgPopup(view, null);
        return view;
    }

    /**
     * 创建图片显示图标
     */
    private View createScreenShotView(final BAAttach attach) {
        // Starts with the default image at full size in the bubble; the real image replaces it
        // once a local file exists.
        final BAGifImageView iv = new BAGifImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        iv.setLayoutParams(params);
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv.setImageResource(R.drawable.im_image_default);

        if (attach.isFileExist()) {
            // 文件已存在则直接在UI线程加载
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    loadImage(iv, attach);
                }
            };
            ((Activity) context).runOnUiThread(runnable);
        } else {
            // 从收到图片消息进行判断是gif图片还是其他图片
            String attachName = attach.getName();
            // localName keeps only the last path segment. Non-GIF names then lose their last
            // extension, while GIF names keep theirs because loadImage tells GIFs apart by the
            // last three characters of the path. "dir\\photo.jpg" becomes ATTACH_FOLDER + "photo",
            // and "anim.gif" becomes ATTACH_FOLDER + "anim.gif".
            String localName = localFileName(attachName);
            if (attachName.endsWith("gif") || attachName.endsWith("GIF")) {
                String path = BAStaticPath.ATTACH_FOLDER + localName;
                attach.setPath(path);
            } else {
                if (localName.contains(".")) {
                    String prefix = localName.substring(0, localName.lastIndexOf("."));
                    String path = BAStaticPath.ATTACH_FOLDER + prefix;
                    attach.setPath(path);
                } else {
                    String path = BAStaticPath.ATTACH_FOLDER + localName;
                    attach.setPath(path);
                }
            }
            // The path set above is where the download is written, so the path and the later
            // loadImage call refer to the same file; progress is ignored for images.
            DownloadManager.getInstance().startDownload(attach, new AttachDownloadListener() {

                @Override
                public void onProgress(BAAttach attach, int percent) {
                }

                @Override
                public void onFailed(BAAttach attach, int error) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            iv.setImageResource(R.drawable.im_image_load_failed);
                        }
                    };
                    ((Activity) context).runOnUiThread(runnable);
                }

                @Override
                public void onSuccess(BAAttach attach) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            loadImage(iv, attach);
                        }
                    };
                    ((Activity) context).runOnUiThread(runnable);
                }
            });
        }
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (attach.isFileExist()) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.addCategory("android.intent.category.DEFAULT");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri = Uri.fromFile(new File(attach.getPath()));
                    intent.setDataAndType(uri, "image/*");
                    context.startActivity(intent);
                } else {
                    BAUtil.showToast(context, R.string.im_file_not_download_or_not_exist);
                }
            }
        });
        setMsgPopup(iv, null);
        return iv;
    }

    /**
     * 创建语音文件View
     */
    private View createVoiceView(final BAAttach attach) {
        // The sizing call runs first so the bubble has a width even before the file exists. A
        // missing file hides the length, runs an animated placeholder and downloads into
        // RECORDER_FOLDER; on success the second call shows the length and adds playback.
        View view;
        if (direction == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.im_chat_record_view_left, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.im_chat_record_view_right, null);
        }
        final TextView lengthView = (TextView) view.findViewById(R.id.tv_record_length);
        final ImageView imageView = (ImageView) view.findViewById(R.id.iv_record_image);
        updateVoiceView(attach, view, lengthView, imageView);
        if (!attach.isFileExist()) {
            lengthView.setVisibility(View.GONE);
            imageView.setBackgroundResource(R.drawable.im_custom_progress_samll_dialog);
            // The background set above is cast to AnimationDrawable and started by hand, because
            // an AnimationDrawable does not animate until start is called.
            final AnimationDrawable draw = (AnimationDrawable) imageView.getBackground();
            if (draw != null) {
                draw.start();
            }
            String path = BAStaticPath.RECORDER_FOLDER + localFileName(attach.getName());
            attach.setPath(path);
            DownloadManager.getInstance().startDownload(attach, new AttachDownloadListener() {

                @Override
                public void onProgress(BAAttach attach, int percent) {
                }

                // Nothing is done on failure, so the placeholder animation stays and no play
                // handler is attached.
                @Override
                public void onFailed(BAAttach attach, int error) {
                }

                @Override
                public void onSuccess(BAAttach attach) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            updateVoiceView(attach, view, lengthView, imageView);
                        }
                    };
                    ((Activity) context).runOnUiThread(runnable);
                }
            });
        }
        setMsgPopup(view, null);
        return view;
    }

    /**
     * 创建视频文件View
     */
    private View createVideoFileView(final BAAttach attach) {
        // A local file gives a thumbnail straight away. Otherwise the default image is shown, the
        // video downloads into ATTACH_FOLDER, and the thumbnail and play mark appear when the
        // download succeeds.
        View view = LayoutInflater.from(context).inflate(R.layout.im_chat_video_view, null);
        final ImageView videoImg = (ImageView) view.findViewById(R.id.img_chat_item_video);
        final ImageView videoStartImg = (ImageView) view.findViewById(R.id.img_video_start);
        if (attach.isFileExist()) {
            // The thumbnail is created here, on the thread that builds the view; only the check
            // and the view update below are posted.
            final Bitmap videoBm = BACameraUtil.getInstance().createVideoThumbnail(attach.getPath());
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    File file = new File(attach.getPath());
                    FileInputStream fis;
                    try {
                        fis = new FileInputStream(file);
                        // A thumbnail is shown only if the file has readable bytes and a non-empty
                        // frame; otherwise the failed image is shown and the play mark stays
                        // hidden.
                        if (fis.available() > 0 && !BAImageUtil.isEmptyBitmap(videoBm)) {
                            videoImg.setImageBitmap(BAImageUtil.GetRoundedCornerBitmap(context,
                                    videoBm));
                            videoStartImg.setVisibility(View.VISIBLE);
                        } else {
                            videoImg.setImageResource(R.drawable.im_image_load_failed);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            ((Activity) context).runOnUiThread(runnable);
        } else {
            videoImg.setImageResource(R.drawable.im_image_default);
            String path = BAStaticPath.ATTACH_FOLDER + localFileName(attach.getName());
            attach.setPath(path);
            DownloadManager.getInstance().startDownload(attach, new AttachDownloadListener() {

                @Override
                public void onProgress(BAAttach attach, int percent) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    videoImg.setImageResource(R.drawable.im_image_load_failed);
                                }
                            };
                            ((Activity) context).runOnUiThread(runnable);

                        }
                    });
                }

                @Override
                public void onFailed(BAAttach attach, int error) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    videoImg.setImageResource(R.drawable.im_image_load_failed);
                                }
                            };
                            ((Activity) context).runOnUiThread(runnable);

                        }
                    });
                }

                // On success the thumbnail is taken from the downloaded path, and the play mark is
                // shown even if no frame could be taken.
                @Override
                public void onSuccess(BAAttach attach) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            videoStartImg.setVisibility(View.VISIBLE);
                            Bitmap videoBm = BACameraUtil.getInstance().createVideoThumbnail(attach.getPath());
                            if (!BAImageUtil.isEmptyBitmap(videoBm)) {
                                videoImg.setImageBitmap(BAImageUtil.GetRoundedCornerBitmap(context, videoBm));
                            }
                        }
                    };
                    ((Activity) context).runOnUiThread(runnable);
                }
            });
        }
        if (direction == 1) {
            view.setBackgroundResource(R.drawable.im_msg_attach_file_background);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playback starts only for a file that exists now; otherwise a toast says the file
                // is not downloaded or missing.
                if (attach.isFileExist()) {
                    Intent intent = new Intent(context, BAPlayVideoActivity.class);
                    intent.putExtra("PLAY_SWITCH_MOVIE", attach.getPath());
                    context.startActivity(intent);
                } else {
                    BAUtil.showToast(context, R.string.im_file_not_download_or_not_exist);
                }
            }
        });
        setMsgPopup(view, null);
        return view;
    }

    /**
     * Backslashes become '/' so names with Windows-style separators also give their last segment:
     * "docs\\b.mp4" becomes "b.mp4". A null name returns null.
     */
    private static String localFileName(String name) {
        if (name == null) {
            return null;
        }
        return new File(name.replace('\\', '/')).getName();
    }

    /**
     * The length in seconds comes from extraData when it is present and is otherwise read from the
     * file. The width in dp is min(length, 90) * 2 + 60, so 10 seconds gives 80dp and 120 seconds
     * is capped at 240dp. extraData must be a decimal integer.
     */
    private void updateVoiceView(final BAAttach attach, View voiceView, final TextView lengthView, final ImageView imageView) {
        String extData = attach.getExtraData();
        int length;
        if (!TextUtils.isEmpty(extData)) {
            length = Integer.valueOf(extData);
        } else {
            length = BAUtil.getRecordFileDuration(attach.getPath());
        }
        int maxSeconds = 90;
        int width = (length > maxSeconds ? maxSeconds : length) * 2 + 60;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(BAUtil.dp2px((Activity) context, width), ViewGroup.LayoutParams.MATCH_PARENT);
        voiceView.setLayoutParams(params);
        lengthView.setVisibility(View.VISIBLE);
        // Colours, the still frame and the play handler are set only when the file exists; the
        // download success path calls this method again to add them.
        if (attach.isFileExist()) {
            if (direction == 0) {
                lengthView.setGravity(Gravity.START);
                lengthView.setTextColor(context.getResources().getColor(R.color.colorTextFocused));
                imageView.setBackgroundResource(R.drawable.im_chat_to_voice_playing_f3_left);
            } else {
                lengthView.setGravity(Gravity.END);
                lengthView.setTextColor(context.getResources().getColor(R.color.colorWhite));
                imageView.setBackgroundResource(R.drawable.im_chat_to_voice_playing_f3_right);
            }
            // The length is shown with a trailing double quote as the seconds mark, so 10 becomes
            // 10".
            String content = String.valueOf(length) + "\"";
            lengthView.setText(content);
            voiceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Registering before each play lets the player use the current context; the
                    // image view is passed along so the player can animate it.
                    VoicePlayer.getInstance().register(context);
                    VoicePlayer.getInstance().play(imageView, attach.getPath(), direction);
                }
            });
        }
    }

    /**
     * A null container is ignored and the stored container is left unchanged. Otherwise the
     * container is emptied and refilled with the current view list in order.
     */
    public void bindViews(LinearLayout container) {
        if (container != null) {
            this.container = container;
            container.removeAllViews();
            for (View view : views) {
                try {
                    // A View can have only one parent, so any old parent is emptied before the
                    // add; this removes every child of that parent, not only this view.
                    ViewGroup viewGroup = (ViewGroup) view.getParent();
                    if (viewGroup != null) {
                        viewGroup.removeAllViews();
                    }
                    container.addView(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private int getNextTextContent(List<BAAttach> fileList, int i, SpannableStringBuilder sb) {
        if (fileList != null && fileList.size() > i && i >= 0) {
            final BAAttach attach = fileList.get(i);
            if (attach.getType() == 10003) {
                sb.append(attach.getName());
                i = getNextTextContent(fileList, ++i, sb);
            } else if (attach.getType() == 10001
                    || attach.getType() == 10002) {
                final String info = attach.getName();
                sb.append(" ");
                String append = "";
                if (attach.getType() == 10001) {
                    append += "@";
                    // Only the part after the first ';' is shown, so "u1;Alice" adds "@Alice"; a
                    // name with no ';' shows whole, since indexOf gives -1 and the substring
                    // starts at 0.
                    append += info.substring(info.indexOf(";") + 1);
                    sb.append(append);
                    sb.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, BAUserDetailActivity.class);
                            // The id is the part before the first ';' and is passed as contactID
                            // to the user detail screen.
                            intent.putExtra("contactID", info.substring(0, info.indexOf(";")));
                            context.startActivity(intent);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(0xff0000ff);
                            ds.setUnderlineText(false);
                        }
                    }, sb.length() - append.length(), sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    append += "#";
                    append += info.substring(info.indexOf(";") + 1);
                    sb.append(append);
                    // Tag tokens are styled teal and underlined, but tapping them does nothing.
                    sb.setSpan(new ClickableSpan() {

                        @Override
                        public void onClick(View arg0) {
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(0xff05a4cb);
                            ds.setUnderlineText(true);

                        }
                    }, sb.length() - append.length(), sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                sb.append(" ");
                i = getNextTextContent(fileList, ++i, sb);
            } else {
                // Stepping back one place makes the return value point at the last text attachment
                // consumed, not at the first one that is not text.
                i--;
            }
        }
        return i;
    }

    /**
     * Builds the long-press menu in order: collect; copy (TextViews only); revoke; forward;
     * delete; more. The click handler matches the tapped entry by its label, not by its position,
     * so entries that are left out do not shift the actions. sb is used only by Copy and may be
     * null for other views.
     */
    public void setMsgPopup(final View view, final SpannableStringBuilder sb) {

        final List<String> popupMenuItemList = new ArrayList<>();
        popupMenuItemList.add(context.getString(R.string.im_msg_collection));

        if (view instanceof TextView) {
            popupMenuItemList.add(context.getString(R.string.im_msg_copy));
        }

        // Revoke is offered only for messages sent by the current user; for a normal message it is
        // also left out when the receiver is the same user.
        if (msg.getFromID().equalsIgnoreCase(AppConfig.getInstance().getUserID())) {
            if (msg instanceof BANormalMsg) {
                String receiver = ((BANormalMsg) msg).getReceivers();
                if (!receiver.equalsIgnoreCase(AppConfig.getInstance().getUserID())) {
                    popupMenuItemList.add(context.getString(R.string.im_msg_revoke));
                }
            } else {
                popupMenuItemList.add(context.getString(R.string.im_msg_revoke));
            }
        }
        // 转发该消息(纯文本、文件消息)
        if (attachList.size() == 1 && 8192 != msg.getType()) {
            // When bit 0 of the message access setting is set, only attachments that isFile
            // rejects (types 10003 and 5) can be forwarded; otherwise any single attachment can.
            if ((AppConfig.getInstance().getMsgAce() & 1) != 0) {
                int attachType = attachList.get(0).getType();
                if (!isFile(attachType)) {
                    popupMenuItemList.add(context.getString(R.string.im_msg_forward));
                }
            } else {
                popupMenuItemList.add(context.getString(R.string.im_msg_forward));
            }
        }
        popupMenuItemList.add(context.getString(R.string.im_text_delete));
        popupMenuItemList.add(context.getString(R.string.im_msg_more));
        BACopyPopupList popupList = new BACopyPopupList();
        popupList.init(context, view, popupMenuItemList, new BACopyPopupList.OnPopupListClickListener() {
            @Override
            public void onPopupListClick(View contextView, int contextPosition, int position) {
                if (context.getString(R.string.im_msg_copy).equals(popupMenuItemList.get(position))) {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 创建普通字符型ClipData
                    ClipData clipData = ClipData.newPlainText("", sb);
                    // 将ClipData内容放到系统剪贴板
                    clipboard.setPrimaryClip(clipData);
                    Toast.makeText(context, context.getString(R.string.im_toast_msg_copyremind), Toast.LENGTH_SHORT).show();
                } else if (context.getString(R.string.im_msg_revoke).equals(popupMenuItemList.get(position))) {// 撤销消息
                    revokeMsg();
                } else if (context.getString(R.string.im_msg_forward).equals(popupMenuItemList.get(position))) {// 转发消息
                    forwardMsg();
                } else if (context.getString(R.string.im_text_delete).equals(popupMenuItemList.get(position))) {// 删除消息
                    selectDeleteDialog();
                } else if (context.getString(R.string.im_msg_more).equals(popupMenuItemList.get(position))) {// 更多选项
                    // Switches the adapter to mode 2 and redraws the list, which rebuilds the rows
                    // for that mode.
                    adapter.setMode(2);
                    adapter.notifyDataSetChanged();
                } else if (context.getString(R.string.im_msg_collection).equals(popupMenuItemList.get(position))) {//消息收藏
                    BACollect collect = new BACollect();
                    // Type 11 messages are treated as group messages and cast to BAGroupMsg. The
                    // source becomes "<discussion label>-<name>" for group type 2 and "<group
                    // label>-<name>" otherwise; any other message uses the sender's name.
                    if (msg.getType() == 11) {
                        BAGroup group = BADataHelper.getGroupByID(context, ((BAGroupMsg) msg).getGroupID());
                        if (group.getType() == 2) {
                            collect.setSource(context.getResources().getString(R.string.im_contact_item_discuss) + "-" + group.getName());
                        } else {
                            collect.setSource(context.getResources().getString(R.string.im_contact_item_group) + "-" + group.getName());
                        }
                    } else {
                        collect.setSource(msg.getFromName());
                    }
                    collect.setSendID(msg.getFromID());
                    collect.setSendName(msg.getFromName());
                    collect.setContent(msg.getBody());
                    collect.setContentType(msg.getContentType());
                    Intent intent = new Intent();
                    context.sendBroadcast(intent);
                    // The same collect object goes to the adapter and to BAManager.collectMessage.
                    adapter.setCollect(collect);
                    BAManager.getInstance().collectMessage(collect);
                }

            }
        });

        // The popup's pointer is a 16dp by 8dp dark gray indicator.
        popupList.setIndicatorView(popupList.getDefaultIndicatorView(
                popupList.dp2px(16),
                popupList.dp2px(8),
                Color.DKGRAY));
    }

    /**
     * Fills the parent's width and height; a size setting that is neither smaller nor bigger falls
     * back to 16.
     */
    public TextView createTextView() {
        TextView tv = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tv.setLayoutParams(params);
        int textSize;
        switch (AppSettings.getInstance().getChatTextSize()) {
            case AppSettings.CHAT_TEXT_SIZE_SMALLER:
                textSize = CHAT_TEXT_SIZE_SMALLER;
                break;
            case AppSettings.CHAT_TEXT_SIZE_BIGGER:
                textSize = CHAT_TEXT_SIZE_BIGGER;
                break;
            default:
                textSize = CHAT_TEXT_SIZE_NORMAL;
                break;
        }
        tv.setTextSize(textSize);
        return tv;
    }

    private void showInputPassDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.im_dialog_input, null);
        final BAClearEditText et = (BAClearEditText) view.findViewById(R.id.im_dialog_et);

        // The positive button is given no listener here and gets one after show(), because a
        // builder listener would always dismiss the dialog; the dialog now stays open on empty or
        // wrong input.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.im_text_confirm_pass)
                .setMessage(R.string.im_text_sign_prompt)
                .setView(view)
                .setPositiveButton(R.string.im_text_ensure, null)
                .setNegativeButton(R.string.im_text_cancel, null);
        final AlertDialog dialog = alertDialog.create();
        dialog.show();
        // getButton returns the button only after show(), which is why the listener is attached at
        // this point.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = et.getText().toString();
                String selfPass = AppConfig.getInstance().getPassword();
                if (TextUtils.isEmpty(input)) {
                    BAUtil.showToast(context, context.getString(R.string.im_text_pwd_not_empty));
                } else if (selfPass.equals(input)) {
                    String subject = getMsgSubject();

                    msg.setMsgExtType("1");
                    msg.setSubject(subject);
                    BADataHelper.updateNormalMsgExtType(context, msg.getId(), 1, subject);
                    createViews();
                    bindViews(container);

                    dialog.dismiss();
                } else {
                    BAUtil.showToast(context, context.getString(R.string.im_text_pwd_error));
                }
            }
        });
    }

    /**
     * Labels the message by its first attachment: file, folder, image, voice, video or "[Custom]".
     * A leading text run is merged with its smileys applied. Any other type, such as 5, 6 or the
     * call notices, gives an empty string.
     */
    private String getMsgSubject() {
        String subject = "";
        int type = attachList.get(0).getType();
        switch (type) {
            case 0:
                subject = context.getResources().getString(R.string.im_text_file);
                break;
            case 1:
                subject = context.getResources().getString(R.string.im_text_folder);
                break;
            case 2:
                subject = context.getResources().getString(R.string.im_text_image);
                break;
            case 3:
                subject = context.getResources().getString(R.string.im_text_voice);
                break;
            case 4:
                subject = context.getResources().getString(R.string.im_text_tiny_video);
                break;
            case 7:
                subject = "[Custom]";
                break;
            case 10001:
            case 10002:
            case 10003:
                SpannableStringBuilder sb = new SpannableStringBuilder();
                // The returned index is not needed here; only the text gathered into sb is used.
                getNextTextContent(attachList, 0, sb);
                try {
                    subject = SmileyManager.getInstance().toSpannable(sb).toString();
                } catch (NullPointerException e) {
                    new SmileyManager(context);
                    subject = SmileyManager.getInstance().toSpannable(sb).toString();
                }
                break;

        }
        return subject;
    }

    private TextView createSignView() {
        TextView signView = null;
        // Only incoming messages with flag bit 0x20000 are gated, and anything else returns null
        // at once.
        if (direction == 0 && (msg.getFlag() & 0x20000) != 0) {
            if ("1".equals(msg.getMsgExtType())) {// 该消息已经解密
                // Returning null after clearing makes createViews render the attachments into an
                // empty list.
                views.clear();
            } else {// 没解密
                signView = createTextView();
                signView.setMovementMethod(LinkMovementMethod.getInstance());
                signView.setAutoLinkMask(Linkify.ALL);
                signView.setTextColor(context.getResources().getColor(R.color.colorTextFocused));
                signView.setText(context.getString(R.string.im_sign_msg_hint));
                // The hint is capped at 200dp wide; this cast requires the context to be a
                // BABaseChatActivity.
                signView.setMaxWidth(BAUtil.dp2px((BABaseChatActivity) context, 200));
                signView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showInputPassDialog();
                    }
                });
            }
        }
        return signView;
    }

    /**
     * Builds a revoke request with the message id, data path and send date, adds the group id for
     * group messages, and collects the ids of attachments of types 0 to 4 as a comma list with a
     * trailing comma (ids 7 and 9 give "7,9,"). The adapter gets the message id before BAManager
     * sends the request.
     */
    private void revokeMsg() {
        if (msg != null) {
            BARevokeMsg revokeMsg = new BARevokeMsg();
            revokeMsg.setMsgId(msg.getId());
            adapter.setSessionId(msg.getId());
            revokeMsg.setDataPath(msg.getDataPath());
            revokeMsg.setSendDate(msg.getDate(false) + ""); // send date
            long offLine = System.currentTimeMillis() - msg.getDate(true);

            if (msg instanceof BAGroupMsg) {
                BAGroupMsg gMsg = (BAGroupMsg) msg;
                revokeMsg.setGroupId(gMsg.getGroupID());
            }
            String attachIds = "";
            for (BAAttach baAttach : attachList) {
                int attachType = baAttach.getType();
                if (attachType == 0 ||
                        attachType == 1 ||
                        attachType == 2 ||
                        attachType == 3 ||
                        attachType == 4) {
                    attachIds += baAttach.getId() + ",";
                }
            }
            revokeMsg.setfGuid(attachIds);

            BAManager.getInstance().revokeMessage(revokeMsg);
        }
    }

    private void forwardMsg() {
        if (msg != null) {
            // For a message with flag bit 0x20000, the subject is replaced by the summary of its
            // attachments before it is handed to the pickers.
            if ((msg.getFlag() & 0x20000) != 0) {// 解密
                msg.setSubject(getMsgSubject());
            }
            selectForwardDialog();
        }
    }

    /**
     * The first two entries of im_forward_array label the options: the first opens the org picker
     * with the message, and the second opens the group list with an empty contactID and
     * contactType 5. Every option dismisses the popup.
     */
    private void selectForwardDialog() {
        final String[] forwardItems = context.getResources().getStringArray(R.array.im_forward_array);
        final BABottomPushPopupWindow forwardPopup = new BABottomPushPopupWindow(context);
        View popView = forwardPopup.initView(R.layout.im_popup_menu_two_select_item);
        final TextView forwardUser = (TextView) popView.findViewById(R.id.tv_operation_item1);
        forwardUser.setTextSize(18);
        final TextView forwardGroup = (TextView) popView.findViewById(R.id.tv_operation_item2);
        forwardGroup.setTextSize(18);
        TextView cancelItem = (TextView) popView.findViewById(R.id.tv_cancel_item);
        cancelItem.setTextSize(18);
        forwardUser.setText(forwardItems[0]);
        forwardUser.setTextColor(context.getResources().getColor(R.color.colorPopupItemEnable));
        forwardGroup.setText(forwardItems[1]);
        forwardGroup.setTextColor(context.getResources().getColor(R.color.colorPopupItemEnable));
        cancelItem.setText(R.string.im_text_cancel);
        cancelItem.setTextColor(context.getResources().getColor(R.color.colorPopupItemConfirm));

        forwardUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BAContactOrgListActivity.class);
                intent.putExtra(CHAT_FORWARD_MSG, msg);
                context.startActivity(intent);
                forwardPopup.dismiss();
            }
        });
        forwardGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, BAContactGroupListActivity.class);
                i.putExtra("contactID", new String());
                i.putExtra("contactType", 5);
                i.putExtra(CHAT_FORWARD_MSG, msg);
                context.startActivity(i);
                forwardPopup.dismiss();
            }
        });
        cancelItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forwardPopup.dismiss();
            }
        });
        forwardPopup.show((Activity) context);
    }

    /**
     * The first item acts as a grey title, the second confirms and the third cancels. Confirming
     * passes a one-element list with this message to BAManager.saveMessages and to
     * adapter.removeMessages, then closes the popup.
     */
    private void selectDeleteDialog() {
        BABottomPushPopupWindow deletePopup = new BABottomPushPopupWindow(context);
        View popView = deletePopup.initView(R.layout.im_popup_menu_two_select_item);
        TextView deleteTitle = (TextView) popView.findViewById(R.id.tv_operation_item1);
        deleteTitle.setTextSize(16);
        TextView deleteOK = (TextView) popView.findViewById(R.id.tv_operation_item2);
        deleteOK.setTextSize(18);
        TextView cancelItem = (TextView) popView.findViewById(R.id.tv_cancel_item);
        cancelItem.setTextSize(18);
        deleteTitle.setText(R.string.im_text_msg_delete);
        deleteTitle.setTextColor(context.getResources().getColor(R.color.colorPopupItemDisable));
        deleteOK.setText(R.string.im_text_delete);
        deleteOK.setTextColor(context.getResources().getColor(R.color.colorPopupItemConfirm));
        cancelItem.setText(R.string.im_text_cancel);
        cancelItem.setTextColor(context.getResources().getColor(R.color.colorPopupItemEnable));
        deleteOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<BAMessage> messages = new ArrayList<>(1);
                messages.add(msg);
                BAManager.getInstance().saveMessages(messages);
                adapter.removeMessages(messages);
                deletePopup.dismiss();
            }
        });
        cancelItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deletePopup.dismiss();
            }
        });
        deletePopup.show((Activity) context);
    }

    /**
     * Paths of four characters or fewer are left alone, so the view keeps whatever image it had.
     * If the last three characters are "gif" or "GIF" the file is shown through its URI, so
     * "anim.gif" animates; any other path is decoded to fit 200 by 150, and a null or recycled
     * result shows the failed image.
     */
    private void loadImage(final BAGifImageView view, BAAttach attach) {
        String attachPath = attach.getPath();
        if (attachPath.length() > 4) {
            String attachPattern = attachPath.substring(attachPath.length() - 3);
            if ("gif".equals(attachPattern) || "GIF".equals(attachPattern)) {
                Uri uri = Uri.fromFile(new File(attach.getPath()));
                view.setImageURI(uri);
            } else {
                final Bitmap bitmap = BABitmapUtil.getBitmap(attach.getPath(), 200, 150);
                if (bitmap == null || bitmap.isRecycled()) {
                    view.setImageResource(R.drawable.im_image_load_failed);
                } else {
                    view.setImageBitmap(bitmap);
                }
            }
        }
    }

    /**
     * 解析应用消息的xml内容
     *
     * @param xml
     * @return 解析失败时返回null
     */
    private BAApp fromBodyXml(String xml) {
        // Walks the XML with a pull parser and sets a BAApp field for each known tag found at any
        // depth; other tags are skipped. nextText leaves the parser on the closing tag, so next()
        // moves on from there. An empty target_type becomes 1. Returns null only when the parser
        // throws an XML or IO error; missing tags just leave their fields unset.
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // 得到解析器
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(xml));
            int event = parser.getEventType();
            BAApp app = new BAApp();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    // 开始元素事件
                    case XmlPullParser.START_TAG:
                        String TagName = parser.getName();
                        if (TagName.equals("app_name")) {
                            app.setName(parser.nextText());

                        } else if (TagName.equals("app_code")) {
                            app.setCode(parser.nextText());

                        } else if (TagName.equals("target")) {
                            app.setTarget(parser.nextText());

                        } else if (TagName.equals("icon")) {
                            app.setIcon(parser.nextText());

                        } else if (TagName.equals("title")) {
                            app.setTitle(parser.nextText());
                        } else if (TagName.equals("desc")) {
                            app.setDesc(parser.nextText());
                        } else if (TagName.equals("target_type")) {
                            String type = parser.nextText();
                            if (TextUtils.isEmpty(type)) {
                                app.setTargetType(1);
                            } else {
                                // A non-empty target_type must be a decimal integer; the value
                                // picks the opening style in toWebActivity.
                                app.setTargetType(Integer.valueOf(type));
                            }
                        } else if (TagName.equals("ext")) {
                            app.setExtData(parser.nextText());
                        }
                }
                event = parser.next();// 进入下一个元素并触发相应事件
            }
            return app;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 判断附件类型
     *
     * @param type
     * @return true = 非文本、非位置的附件
     */

    private boolean isFile(int type) {
        // Only 10003 and 5 return false, so mention and tag types (10001, 10002) count as files
        // here; the result is used only to decide whether forwarding is offered.
        return type != 10003
                && type != 5;
    }

    /**
     * Fills in URL parameters, then fetches a token in the background and puts it in place of
     * "[token]". Without a token the result is "" and nothing opens. targetType 1 opens the in-app
     * web screen, 2 hands the URL to the system, and any other value shows a toast.
     */
    private void toWebActivity(final BAApp app) {
        final String url = BAUtil.replaceUrlParams(app.getTarget());
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String token = BAUtil.getTokenFormServer();
                if (!TextUtils.isEmpty(token)) {
                    return url.replace("[token]", token);
                }
                return "";
            }

            @Override
            protected void onPostExecute(String str) {
                super.onPostExecute(str);
                if (TextUtils.isEmpty(str)) {
                    return;
                }
                if (app.getTargetType() == 1) {
                    Intent intent = new Intent(context, BAWebActivity.class);
                    intent.setData(Uri.parse(str));
                    context.startActivity(intent);
                } else if (app.getTargetType() == 2) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(str));
                    context.startActivity(intent);
                } else {
                    BAUtil.showToast(context, R.string.im_forbid_show_user_infos);
                }
            }
        };
        task.execute();
    }

    public List<View> getViews() {
        return views;
    }

    /**
     * Changes only the views this object built, not the container they were bound to.
     */
    public void setViewsEnabled(boolean enabled) {
        for (View view : views) {
            view.setEnabled(enabled);
        }
    }

    /**
     * The presenter's results are not used here, so all the view callbacks below are intentionally
     * empty.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showIsRead(String s) {

    }

    @Override
    public void showIsAllRead(String s) {

    }

    @Override
    public void showIsDeal(String s) {

    }

    @Override
    public void showWorkMessage(ArrayList<MessageJupshInfo> model) {

    }

    @Override
    public void showUnReadMessage(UnReadMessage model) {

    }

    @Override
    public void showIsDelete(String s) {

    }

    @Override
    public void showIsAllDelete(String s) {

    }

}
