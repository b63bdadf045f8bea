/*
 * Builds the Android views that show a collected chat message, choosing one view from the type of
 * the message's first attachment: a file, a screenshot image, a voice clip, a video, a location,
 * an app card, a single line of text with @ and # spans, or an audio or video call label. The
 * constructor loads the attachments by message id. createViews fills the internal views list, and
 * bindViews then moves that list into a LinearLayout, so createViews must run first or nothing
 * appears. Attachments not yet on disk are queued with BAFileDLManager. Transfer callbacks post
 * their view changes through runOnUiThread, which requires the Context to be an Activity.
 */
package com.bellelin.im.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.filetransfer.download.BAFileDLManager;
import com.bellelin.basdk.filetransfer.download.BIFileDldListener;
import com.bellelin.basdk.filetransfer.upload.BAFileULManager;
import com.bellelin.basdk.filetransfer.upload.BIFileULDListener;
import com.bellelin.im.R;
import com.bellelin.im.config.AppSettings;
import com.bellelin.im.function.BAChatSmiley;
import com.bellelin.im.function.BAVoicePlayer;
import com.bellelin.im.ui.adapter.BACollectionAdapter;
import com.bellelin.im.ui.view.BAAttachDetailActivity;
import com.bellelin.im.ui.view.BALocationInfoActivity;
import com.bellelin.im.ui.view.BAPlayVideoActivity;
import com.bellelin.im.ui.view.BAUserDetailActivity;
import com.bellelin.im.ui.viewholder.BAChatMsgFileHolder;
import com.bellelin.im.util.BABitmapUtil;
import com.bellelin.im.util.BACameraUtil;
import com.bellelin.im.util.BAFileUtil;
import com.bellelin.im.util.BAImageUtil;
import com.bellelin.im.util.BASpeakerMode;
import com.bellelin.im.util.BAStaticPath;
import com.bellelin.im.util.BAUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * 收藏消息内容布局
 * 文件、图片、语音、视频、位置、应用
 */

public class BACollectionContentLayout {
    /**
     * Used both as a plain Context and cast to Activity for runOnUiThread and dp2px, so callers
     * must pass an Activity.
     */
    private Context context;
    /**
     * Refreshed only when a file upload fails.
     */
    private BACollectionAdapter adapter;
    private LinearLayout container;
    /**
     * Attachments of msg in the order BADataHelper returns them; the first one picks the view,
     * while a text run is read onward from index 0.
     */
    private List<BAAttach> attachList;
    /**
     * Filled by createViews and drained into a container by bindViews; each createViews call
     * appends, so calling it twice adds a second view.
     */
    private List<View> views;
    private BAMessage msg;

    /**
     * A null message yields an empty BAMessage and an empty attachment list, so createViews later
     * adds nothing.
     */
    public BACollectionContentLayout(Context context, BAMessage msg , BACollectionAdapter adapter) {
        this.context = context;
        views = new ArrayList<>();
        this.adapter = adapter;
        if(msg != null){
            this.msg = msg;
            // Loads the attachments stored for this message id.
            attachList = BADataHelper.getAttachs(context, msg.getId());
        }else {
            this.msg=new BAMessage();
            attachList = new ArrayList<>();
        }

    }

    // 创建消息布局
    public void createViews() {
        // With no attachments no view is built, and a later bindViews only empties its container.
        if(attachList.size() == 0||attachList == null){
            return;
        };

            // Only the first attachment chooses the layout; the text branch still reads the
            // entries that follow it.
            BAAttach attach = attachList.get(0);
            switch (attach.getType()) {
                // Types 0 and 1 share the file view; createNormalFileView shows a folder icon for
                // type 1 and an icon chosen from the file name for the others.
                case 0:
                case 1://文件
                    View fileView = createNormalFileView(attach);
                    views.add(fileView);
                    break;
                case 2://获取截屏上传的图片
                    View callImageView = createScreenShotView(attach);
                    views.add(callImageView);
                    break;
                case 3://语音消息
                    View voiceView = createVoiceView(attach);
                    views.add(voiceView);
                    break;
                case 4://视频消息
                    View videoView = createVideoFileView(attach);
                    views.add(videoView);
                    break;
                case 5://位置信息
                    View locationView = createLocationView(attach);
                    views.add(locationView);
                    break;
                case 6://应用消息
                    View appView = createAppView(attach);
                    views.add(appView);
                    break;
                // 10001 entries become @mentions, 10002 become # tags and 10003 is plain text;
                // getNextTextContent merges a run of these into one line.
                case 10001:
                case 10002:
                case 10003:
                    TextView msgView = createTextView();
                    msgView.setTextColor(context.getResources().getColor(R.color.colorTextFocused));
                    // 设置内容只显示一行
                    msgView.setMaxLines(1);

                    SpannableStringBuilder sb = new SpannableStringBuilder();
                    getNextTextContent(attachList, 0, sb);
                    // If strToSmiley throws NullPointerException, a BAChatSmiley is built with
                    // this context and the conversion runs once more; a second failure is not
                    // caught.
                    try {
                        msgView.setText(BAChatSmiley.getInstance().strToSmiley(sb));
                    }catch (NullPointerException e){
                        new BAChatSmiley(context);
                        msgView.setText(BAChatSmiley.getInstance().strToSmiley(sb));
                    }

                    views.add(msgView);
                    break;
                // 10004 shows the audio-call icon and 10005 the video-call icon, both next to the
                // attachment name in red.
                case 10004:
                case 10005:
                    TextView callView = createTextView();
                    callView.setPadding(10, 0, 0, 0);
                    callView.setTextColor(context.getResources().getColor(R.color.colorRed));
                    callView.setText(attach.getName());


                    Drawable draw = null;
                    if (attach.getType() == 10004) {  // 语音通话添加的图片
                        draw = context.getResources().getDrawable(R.drawable.im_av_call_audio);
                    } else {   // 视频通话添加的图片
                        draw = context.getResources().getDrawable(R.drawable.im_av_call_video);
                    }
                    if (draw != null) {
                        // setCompoundDrawables draws the drawable with its existing bounds, so
                        // they must be set here; starting at -10 moves the icon 10 px left of its
                        // slot.
                        draw.setBounds(-10, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
                    }

                    callView.setCompoundDrawables(draw, null, null, null);

                    views.add(callView);
                    break;

                default:
                    break;
            }

    }


    /**
     * The attachment name holds "lat;lon;address[;title]" and must have at least three parts, for
     * example "22.5;113.9;addr;title" shows addr as text and title as the heading.
     */
    private View createLocationView(BAAttach attach) {
        final View view = LayoutInflater.from(context).inflate(R.layout.im_chat_msg_location, null);
        view.setBackgroundColor(Color.WHITE);
        TextView locView = (TextView) view.findViewById(R.id.tv_chat_location);
        TextView locTitle =(TextView)view.findViewById(R.id.iv_chat_loc_title);
        String[] locInfo = attach.getName().split(";");
        locView.setText(locInfo[2]);
        // Copies the parts into a four-slot array with an empty title by default, so the click
        // handler always finds four values.
        final String[] loc = new String[]{locInfo[0],locInfo[1],locInfo[2],""};
        if(locInfo.length>3){
            locTitle.setText(locInfo[3]);
            loc[3] = locInfo[3];
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Latitude and longitude are parsed with Double.valueOf, which throws
                // NumberFormatException on text that is not a number.
                LatLonPoint latLon = new LatLonPoint(Double.valueOf(loc[0]),Double.valueOf(loc[1]));
                // The title goes in the third argument and the address in the fourth; the id is
                // left empty.
                PoiItem item = new PoiItem("",latLon,loc[3],loc[2]);
                Intent intent = new Intent(context, BALocationInfoActivity.class);
                intent.putExtra("Location",item);
                context.startActivity(intent);
            }
        });

        return view;
    }

    /**
     * Reuses the location layout for an app card whose extra data is "title;text;iconUrl;linkUri",
     * split on ';'.
     */
    private View createAppView(BAAttach attach) {
        final View view = LayoutInflater.from(context).inflate(R.layout.im_chat_msg_location, null);
        view.setBackgroundColor(Color.WHITE);
        // A one-element array lets the background task hand the decoded bitmap to onPostExecute,
        // because anonymous classes can only capture effectively final locals.
        final Bitmap[] bitmap = {null};
        TextView appText = (TextView) view.findViewById(R.id.tv_chat_location);
        TextView appTitle = (TextView)view.findViewById(R.id.iv_chat_loc_title);

        final ImageView iv_icon = (ImageView)view.findViewById(R.id.iv_chat_loc_icon);
        iv_icon.setImageResource(R.drawable.im_image_default);
        String[] appInfo = attach.getExtraData().split(";");
        appTitle.setText(appInfo[0]);
        appText.setText(appInfo[1]);
        final String iconUrl = attach.getExtraData().split(";")[2];
        // The icon is cached in IMAGE_FOLDER under the last path segment of its URL, for example
        // "a/b/icon.png" is stored as icon.png.
        File f =new File(BAStaticPath.IMAGE_FOLDER,iconUrl.split("/")[iconUrl.split("/").length-1]);
        // A cached icon is shown from its file; otherwise it is downloaded, saved and then shown.
        if(f.exists()){
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    iv_icon.setImageURI(Uri.fromFile(f));
                }
            };
            ((Activity) context).runOnUiThread(runnable);
        }else {
            // doInBackground fetches and saves the icon off the UI thread, and onPostExecute sets
            // it on the UI thread.
            AsyncTask<Void,Void,Void> task = new AsyncTask<Void,Void,Void>(){

                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        // appInfo[2] is the same string as iconUrl.
                        URL url = new URL(appInfo[2]);
                        InputStream is = url.openStream();
                        bitmap[0] =BitmapFactory.decodeStream(is);
                        is.close();
                        // If the stream does not decode to an image nothing is saved, and
                        // onPostExecute sets a null bitmap.
                        if (bitmap[0] == null) {
                            return null;
                        }
                        File f =new File(BAStaticPath.IMAGE_FOLDER,iconUrl.split("/")[iconUrl.split("/").length-1]);
                        FileOutputStream out = new FileOutputStream(f);
                        // PNG is lossless, so Bitmap.compress ignores the quality value 90.
                        bitmap[0].compress(Bitmap.CompressFormat.PNG,90,out);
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
                    iv_icon.setImageBitmap(bitmap[0]);
                }
            };
            task.execute();
        }
        // The fourth part is parsed once here and opened with ACTION_VIEW on each click.
        final Uri uri = Uri.parse(appInfo[3]);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }
        });

        return view;
    }

    /**
     * Shows a file card with icon, name, size and a status line, and keeps that line updated from
     * the upload or download manager.
     */
    private View createNormalFileView(BAAttach attach) {
        View view = LayoutInflater.from(context).inflate(R.layout.im_chat_msg_content_file, null);
        final BAChatMsgFileHolder holder = BAChatMsgFileHolder.init(view);
        if (attach.getType() != 1) {
            int icon = BAFileUtil.getFileIconByName(context, attach.getName());
            holder.fileIcon.setImageResource(icon);
        } else {
            holder.fileIcon.setImageResource(R.drawable.im_file_folder);
        }

        holder.fileName.setText(attach.getName());
        // Caps the name width at 120 dp, converted to pixels for this screen.
        holder.fileName.setMaxWidth(BAUtil.dp2px((Activity)context,120));
        String size = String.valueOf(attach.getSize());
        holder.fileSize.setText(BAFileUtil.changFileSizeToString(size));
        // The progress bar stays hidden until the first progress callback.
        holder.fileProgress.setVisibility(View.GONE);
        holder.fileProgress.setMax(100);// 设置进度条的最大值
        int statusID;

        // Every callback posts its view changes through runOnUiThread, so it works whichever
        // thread the manager calls it from.
        BIFileULDListener ULDListener = new BIFileULDListener() {

            @Override
            public void onUploading(BAAttach attach, final int percent) {
                ((Activity) context).runOnUiThread(new Runnable() {// 创建一个runnable，并将其放入到消息队列的队尾
                    @Override
                    public void run() {
                        holder.fileProgress.setVisibility(View.VISIBLE);
                        // The percent is shown as text, for example 42 becomes "42%", and also
                        // sets the bar, whose maximum is 100.
                        String per =percent+"%";
                        holder.fileStatus.setText(per);
                        holder.fileProgress.setProgress(percent);// 设置进度条的当前进度值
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
                        // Only an upload failure asks the adapter to redraw its list.
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onUploadOk(BAAttach attach) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.fileProgress.setVisibility(View.GONE);
                        holder.fileStatus.setText(R.string.im_text_upload_ok);
                    }
                });
            }
        };

        BIFileDldListener dldListener = new BIFileDldListener() {

            @Override
            public void onDownloading(BAAttach attach, final int percent) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.fileProgress.setVisibility(View.VISIBLE);
                        String per =percent+"%";
                        holder.fileStatus.setText(per);
                        holder.fileProgress.setProgress(percent);
                    }
                });
            }

            @Override
            public void onDownloadFailed(BAAttach attach, int error) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.fileProgress.setVisibility(View.GONE);
                        holder.fileStatus.setText(R.string.im_text_download_failed);
                    }
                });
            }

            @Override
            public void onDownloadOk(final BAAttach attach1) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.fileProgress.setVisibility(View.GONE);
                        holder.fileStatus.setText(R.string.im_text_downloaded);
                        // Copies the downloaded path and status into the captured attachment, so a
                        // later click passes the updated copy to the detail screen.
                        attach.setPath(attach1.getPath());
                        attach.setStatus(attach1.getStatus());
                    }
                });
            }
        };

        // The status picks both the label and which manager receives a listener; the downloaded
        // and sent states register none.
        if (attach.getStatus() == 2) {// 下载失败
            statusID = R.string.im_text_download_failed;
            // Only registers a listener under the attachment id; no download is queued here.
            BAFileDLManager.getInstance().addListener(attach.getId(), dldListener);
        } else if (attach.getStatus() == 1) {// 已下载
            statusID = R.string.im_text_downloaded;
        } else if (attach.getStatus() == 4) {// 已发送
            statusID = R.string.im_text_sent;
        } else if (attach.getStatus() == 5) {// 发送失败
            statusID = R.string.im_text_sent_failed;
            BAFileULManager.getInstance().addListener(attach.getId(), ULDListener);
        } else if (attach.getStatus() == 3) {// 未发送
            statusID = R.string.im_text_not_sent;
            BAFileULManager.getInstance().addListener(attach.getId(), ULDListener);
        } else {// 未下载
            statusID = R.string.im_text_not_downloaded;
            BAFileDLManager.getInstance().addListener(attach.getId(), dldListener);
        }


        view.setBackgroundResource(R.drawable.im_msg_attach_file_background);

        holder.fileStatus.setText(statusID);

        // Opens the attachment detail screen with the attachment passed under the "attach" extra.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BAAttachDetailActivity.class);
                intent.putExtra("attach", attach);
                context.startActivity(intent);
            }
        });

        return view;
    }

    /**
     * Shows an image attachment in a GifImageView, downloading it first if the file is not on
     * disk.
     */
    private View createScreenShotView(BAAttach attach) {
        // Fills its parent, keeps the image inside it and shows the default picture until
        // loadImage runs.
        final GifImageView iv = new GifImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        iv.setLayoutParams(params);
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        iv.setImageResource(R.drawable.im_image_default);
        // When already called on the UI thread, runOnUiThread runs the load at once.
        if (attach.isFileExist()) {// 文件已下载
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    loadImage(iv, attach);
                }
            };
            ((Activity) context).runOnUiThread(runnable);

        } else {   // 文件未下载，需要下载后显示
            // Sets the target path to ATTACH_FOLDER plus the base name of the attachment name
            // before queuing, so the downloaded file is saved there.
            String path = BAStaticPath.ATTACH_FOLDER + attachFileName(attach.getName());
            attach.setPath(path);

            BAFileDLManager.getInstance().addDownloadFile(attach, new BIFileDldListener() {

                @Override
                public void onDownloading(BAAttach attach, int percent) {
                }

                // A failed download swaps in the load-failed picture; progress updates are
                // ignored.
                @Override
                public void onDownloadFailed(BAAttach attach, int error) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            iv.setImageResource(R.drawable.im_image_load_failed);
                        }
                    };
                    ((Activity)context).runOnUiThread(runnable);


                }

                @Override
                public void onDownloadOk(final BAAttach attach) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            loadImage(iv,attach);
                        }
                    };
                    ((Activity)context).runOnUiThread(runnable);

                }
            });
        }


        // Hands an existing file to any image viewer as a file Uri in a new task; otherwise shows
        // a toast.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (attach.isFileExist()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri = Uri.fromFile(new File(attach.getPath()));
                    intent.setDataAndType(uri, "image/*");
                    context.startActivity(intent);
                } else {
                    BAUtil.showToast(context, R.string.im_file_not_download_or_not_exist);
                }
            }
        });
        return iv;
    }

    /**
     * Builds a voice bubble; if the clip is missing, it shows a spinner and downloads the clip
     * into RECORDER_FOLDER.
     */
    private View createVoiceView(BAAttach attach) {
        View view = LayoutInflater.from(context).inflate(R.layout.im_chat_record_view_left, null);
        final TextView lengthView = (TextView) view.findViewById(R.id.tv_record_length);
        final ImageView imageView = (ImageView) view.findViewById(R.id.iv_record_image);
        // Runs first so the bubble width is already set; the missing-file branch then hides the
        // length and shows the spinner.
        updateVoiceView(attach, view, lengthView, imageView);


        if (!attach.isFileExist()) {   // 语音文件不存在
            lengthView.setVisibility(View.GONE);
            // The progress drawable is set as a background and started if it is an
            // AnimationDrawable.
            imageView.setBackgroundResource(R.drawable.im_custom_progress_samll_dialog);
            // 获得动画对象
            AnimationDrawable background = (AnimationDrawable) imageView.getBackground();
            if (background != null) {
                background.start();
            }

            String path = BAStaticPath.RECORDER_FOLDER + attachFileName(attach.getName());
            attach.setPath(path);
            BAFileDLManager.getInstance().addDownloadFile(attach, new BIFileDldListener() {


                @Override
                public void onDownloading(BAAttach attach, int percent) {

                }

                @Override
                public void onDownloadFailed(BAAttach attach, int error) {

                }

                // After download, updateVoiceView runs again on the UI thread to show the length,
                // icon and click handler; a failed download leaves the spinner.
                @Override
                public void onDownloadOk(BAAttach attach) {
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

        return view;
    }

    /**
     * Sizes the bubble from the clip length and, only when the file exists, fills in the length
     * text, the icon and the play handler.
     */
    private void updateVoiceView(BAAttach attach, View voiceView, TextView lengthView, ImageView imageView) {
        // 设置视图长度
        int length;
        String extData = attach.getExtraData();
        if (!TextUtils.isEmpty(extData)) {
            // The length in seconds comes from extra data when present, else from the file;
            // Integer.valueOf throws on non-numeric extra data.
            length = Integer.valueOf(extData);
        } else {
            length = BAUtil.getRecordFileDuration(attach.getPath());
        }

        // The length is capped at 90, then doubled plus 60 dp: 0 s gives 60 dp, 30 s gives 120 dp,
        // and 120 s is capped to 90 and gives 240 dp.
        int width = (length > 90 ? 90 : length) * 2 + 60;// 最小60dp 最大240dp
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(BAUtil.dp2px((Activity) context, width), LinearLayout.LayoutParams.MATCH_PARENT);
        voiceView.setLayoutParams(params);
        // Shows the length view again, because createVoiceView hides it while a download is
        // pending.
        lengthView.setVisibility(View.VISIBLE);

        if (attach.isFileExist()) {
            lengthView.setGravity(Gravity.START);
            lengthView.setTextColor(context.getResources().getColor(R.color.colorTextFocused));
            imageView.setBackgroundResource(R.drawable.im_chat_to_voice_playing_f3_left);

            // Shows the seconds followed by a double quote, for example 12".
            lengthView.setText(String.valueOf(length) + "\"");

            voiceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {// 设置播放模式
                    BASpeakerMode speakerMode = new BASpeakerMode(context);
                    // The earphone setting is read on every click, so each play uses the current
                    // choice of receiver or speaker.
                    if (BAIM.getInstance().getEarphoneConfig()) {   // 听筒播放
                        speakerMode.setToReceiver();
                    } else {    // 外放播放
                        speakerMode.setToSpeaker();
                    }
                    BAVoicePlayer.getInstance().init(context);
                    BAVoicePlayer.getInstance().startOrStopPlay(imageView, attach.getPath(), 0);
                }
            });
        }
    }

    /**
     * Builds a video tile that shows a rounded thumbnail and a play icon, downloading the file
     * first if needed.
     */
    private View createVideoFileView(BAAttach attach) {
        View view = LayoutInflater.from(context).inflate(R.layout.im_chat_video_view, null);
        final ImageView videoImg = (ImageView) view.findViewById(R.id.img_chat_item_video);
        final ImageView videoStartImg = (ImageView) view.findViewById(R.id.img_video_start);
        if (attach.isFileExist()) {
            // The thumbnail is made on the calling thread before the UI update is posted.
            final Bitmap videoBm = BACameraUtil.getInstance().createVideoThumbnail(attach.getPath());
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    File file = new File(attach.getPath());
                    try {
                        FileInputStream fis = new FileInputStream(file);

                        // A file that reports no available bytes, or an empty thumbnail, shows the
                        // load-failed picture and keeps the play icon hidden.
                        if (fis.available() <= 0 || BAImageUtil.isEmptyBitmap(videoBm)) {
                            videoImg.setImageResource(R.drawable.im_image_load_failed);
                        } else {
                            videoImg.setImageBitmap(BAImageUtil.GetRoundedCornerBitmap(context, videoBm));
                            videoStartImg.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            };
            ((Activity) context).runOnUiThread(runnable);

        } else {    // 视频文件未下载 开始下载
            videoImg.setImageResource(R.drawable.im_image_default);

            String path = BAStaticPath.ATTACH_FOLDER + attachFileName(attach.getName());
            attach.setPath(path);
            BAFileDLManager.getInstance().addDownloadFile(attach, new BIFileDldListener() {

                // Each progress callback puts the default picture back.
                @Override
                public void onDownloading(BAAttach attach, int percent) {
                    ((Activity) context).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    videoImg.setImageResource(R.drawable.im_image_default);
                                }
                            };
                            ((Activity) context).runOnUiThread(runnable);
                        }
                    });
                }

                @Override
                public void onDownloadFailed(BAAttach attach, int error) {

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

                // The play icon is shown before the thumbnail is checked; an empty thumbnail
                // leaves the current picture in place.
                @Override
                public void onDownloadOk(BAAttach attach) {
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


        // Plays the video only if the file exists, passing its path under "PLAY_SWITCH_MOVIE";
        // otherwise shows a toast.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (attach.isFileExist() == true) {
                    Intent intent = new Intent(context,
                            BAPlayVideoActivity.class);
                    intent.putExtra("PLAY_SWITCH_MOVIE", attach.getPath());
                    context.startActivity(intent);
                } else {
                    BAUtil.showToast(context, R.string.im_file_not_download_or_not_exist);
                }
            }
        });
        return view;
    }

    /**
     * Replaces the container's content with the views built by createViews; a null container is
     * ignored and not stored.
     */
    public void bindViews(LinearLayout container) {
        if (container != null) {

            this.container = container;
            // Clears the container first, so a reused row never keeps views from an earlier
            // message.
            container.removeAllViews();
            for (View view : views) {
                try {
                    // addView throws IllegalStateException when a view still has a parent, for
                    // example when it was bound to another container; that view is skipped after
                    // the error is printed.
                    container.addView(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    private int getNextTextContent(List<BAAttach> fileList, int i, SpannableStringBuilder sb) {
        // An index past the end or below zero ends the recursion, and the index is returned
        // unchanged.
        if (fileList == null || fileList.size() <= i || i < 0) {
            return i;
        }
        BAAttach attach = fileList.get(i);

        if (attach.getType() == 10003) {
            sb.append(attach.getName());
            i = getNextTextContent(fileList, ++i, sb);
        } else if (attach.getType() == 10001
                || attach.getType() == 10002) {

            final String info = attach.getName();
            sb.append(" ");
            String append = "";

            if (attach.getType() == 10001) {
                append = append + "@";
                // Takes the text after the first ';'; with no ';' present, indexOf gives -1 and
                // the whole string is used.
                append = append + info.substring(info.indexOf(";") + 1);
                sb.append(append);
                // 特殊效果
                sb.setSpan(new ClickableSpan() {

                    @Override
                    public void onClick(View view) {

                        // 跳转到用户详情
                        Intent intent = new Intent(context, BAUserDetailActivity.class);
                        // The contact id is the part of the name before the first ';'.
                        intent.putExtra("contactID", info.substring(0, info.indexOf(";")));
                        context.startActivity(intent);

                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Mentions are drawn blue without the default underline.
                        ds.setColor(Color.BLUE);
                        ds.setUnderlineText(false);
                    }


                }, sb.length() - append.length(), sb.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {

                append = append + "#";
                append = append + info.substring(info.indexOf(";") + 1);

                sb.append(append);
                // 特殊效果
                sb.setSpan(new ClickableSpan() {

                    @Override
                    public void onClick(View view) {

                    }


                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Tags use a fixed ARGB colour and keep the underline.
                        ds.setColor(0xff05a4cb);
                        ds.setUnderlineText(true);
                    }

                }, sb.length() -
                        append.length(),
                        sb.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            sb.append(" ");
            i = getNextTextContent(fileList, ++i, sb);
        } else {
            // Stepping back one makes the returned value the index of the last text entry
            // consumed.
            i--;
        }

        return i;
    }

    /**
     * setTextSize(float) takes scaled pixels, so these sizes are in sp.
     */
    public final static int CHAT_TEXT_SIZE_SMALLER = 14;

    public final static int CHAT_TEXT_SIZE_NORMAL = 16;

    public final static int CHAT_TEXT_SIZE_BIGGER = 18;


    /**
     * Builds a text view that fills its parent, with the chat text size chosen in AppSettings.
     */
    public TextView createTextView() {
        TextView tv = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        tv.setLayoutParams(params);

        int textSize;
        // Maps the AppSettings level to a size; any unknown level falls back to the normal size.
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
    /**
     * Returns only the last path segment, for example "dir/shot.png" becomes "shot.png"; null
     * stays null.
     */
    private static String attachFileName(String name) {
        if (name == null) {
            return null;
        }
        return new File(name).getName();
    }

    /**
     * Picks the loader from the path's last three characters: "gif" or "GIF" goes through
     * setImageURI on the GifImageView, and anything else is decoded by BABitmapUtil.getBitmap with
     * 200 and 150. A path of four characters or fewer leaves the view as it was.
     */
    private void loadImage(final GifImageView view, final BAAttach attach){
        String attachPath = attach.getPath();
        if(attachPath.length()>4){
            String attachPattern=attachPath.substring(attachPath.length()-3);
        if("gif".equals(attachPattern)||"GIF".equals(attachPattern)){
            Uri uri = Uri.fromFile(new File(attach.getPath()));
            view.setImageURI(uri);

        }else {
            Bitmap bitmap = BABitmapUtil.getBitmap(attach.getPath(), 200, 150);
            view.setImageBitmap(bitmap);
        }
        }
    }
}
