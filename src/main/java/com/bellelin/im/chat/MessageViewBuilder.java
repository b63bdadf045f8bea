/*
 * Turns one chat message's attachments into Android views for a chat row, and wires each view's
 * tap and long-press actions. The constructor loads the attachment list from the database.
 * buildViews walks that list and appends one view per attachment, or a single locked hint view, to
 * the views list. attachTo then moves those views into a LinearLayout row. Each view gets a
 * ChatPopupMenu from showMessageMenu, whose items lead to copy, revoke, forward, delete,
 * multi-select and collect actions through BAManager and the adapter. Download and upload
 * listeners post UI updates with runOnUiThread, so the context must be an Activity.
 */
package com.bellelin.im.chat;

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
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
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
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.basdk.download.upload.UploadListener;
import com.bellelin.basdk.download.upload.UploadManager;
import com.bellelin.basdk.download.task.AttachDownloadListener;
import com.bellelin.basdk.download.task.DownloadManager;
import com.bellelin.im.R;
import com.bellelin.im.application.IMApplication;
import com.bellelin.im.config.AppConfig;
import com.bellelin.im.config.AppSettings;
import com.bellelin.im.chat2.SmileyManager;
import com.bellelin.im.chat2.VoicePlayer;
import com.bellelin.im.data.BAExtData;
import com.bellelin.im.ui.adapter.BAChatAdapter;
import com.bellelin.im.ui.holder.FileMessageHolder;
import com.bellelin.im.ui.holder.LocationHolder;
import com.bellelin.im.ui.view.BAAttachDetailActivity;
import com.bellelin.im.ui.view.BABaseChatActivity;
import com.bellelin.im.ui.view.BAContactGroupListActivity;
import com.bellelin.im.ui.view.BAContactOrgListActivity;
import com.bellelin.im.ui.view.BALocationInfoActivity;
import com.bellelin.im.ui.view.BAOfficialWebActivity;
import com.bellelin.im.ui.view.BAPlayVideoActivity;
import com.bellelin.im.ui.view.BAUserDetailActivity;
import com.bellelin.im.ui.view.BAWebActivity;
import com.bellelin.im.ui.widget.BAClearEditText;
import com.bellelin.im.ui.widget.BAGifImageView;
import com.bellelin.im.ui.widget.ChatPopupMenu;
import com.bellelin.im.ui.widget.LoadingDialog;
import com.bellelin.im.ui.widget.PopupMenu;
import com.bellelin.im.util.AppDirectories;
import com.bellelin.im.util.AvatarLoader;
import com.bellelin.im.util.BitmapCache;
import com.bellelin.im.util.FileUtils;
import com.bellelin.im.util.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class MessageViewBuilder {
    /**
     * Message whose attachments are rendered. It is never null after construction, because a null
     * argument is replaced by an empty BAMessage.
     */
    private BAMessage message;
    /**
     * Used for inflation, resources and starting activities. It is cast to Activity, and to
     * BABaseChatActivity in buildSignView, so it must be an activity instance.
     */
    private Context context;
    /**
     * Loaded once in the constructor and read by buildViews, showMessageMenu, getSummaryText and
     * revokeMessage. Index 0 decides the summary text and whether forwarding is offered.
     */
    private List<BAAttach> attaches;
    /**
     * Output of buildViews. Entries accumulate across calls and are cleared only in buildSignView,
     * when the message is already unlocked.
     */
    private List<View> views;
    /**
     * Remembered by attachTo so the password dialog can rebuild and reattach the row later. It
     * stays null until attachTo receives a non-null layout.
     */
    private LinearLayout container;
    private BAChatAdapter adapter;
    /**
     * 0 selects the left-hand layouts and dark text. 1 selects the right-hand voice layout, white
     * text and the attach-file background.
     */
    private int side;
    /**
     * Created on each tap of an app message (type 7) and dismissed when openAppMessage finishes
     * resolving the URL.
     */
    private LoadingDialog loadingDialog;

    /**
     * With a non-null message, attachments are queried by message id. With null, an empty
     * BAMessage and an empty list let buildViews produce nothing without further null checks.
     */
    public MessageViewBuilder(Context context, BAMessage message, int side, BAChatAdapter adapter) {
        this.context = context;
        this.side = side;
        views = new ArrayList<>();
        this.adapter = adapter;
        if (message != null) {
            this.message = message;
            attaches = DatabaseManager.getAttachesByMsg(context, message.getId());
        } else {
            this.message = new BAMessage();
            attaches = new ArrayList<>();
        }
    }



    /**
     * Appends views to the views list; attachTo must be called afterwards to show them. When
     * buildSignView returns a hint view, that view alone is added and no attachment is rendered.
     */
    public void buildViews() {
        //判断是否启用敏感词,并且对应的消息有标签
        TextView signView = buildSignView();
        if (null != signView){
            views.add(signView);
        }else {
            // The index can move forward inside the text case, because appendAttachText consumes a
            // whole run of adjacent text attachments at once.
            for (int i = 0; i < attaches.size(); i++) {
                View view = null;
                BAAttach attach = attaches.get(i);
                switch (attach.getType()) {
                    // Types 0 and 1 share the file row. buildFileView picks a folder icon for 1
                    // and uses the index to show a divider on every row but the first.
                    case 0:
                    case 1:
                        view = buildFileView(attach, i);
                        views.add(view);
                        break;
                    case 2:
                        view = buildImageView(attach);
                        views.add(view);
                        break;
                    case 3:
                        view = buildVoiceView(attach);
                        views.add(view);
                        break;
                    case 4:
                        view = buildVideoView(attach);
                        views.add(view);
                        break;
                    case 5:
                        view = buildLocationView(attach);
                        views.add(view);
                        break;
                    case 6:
                        view = buildLinkView(attach);
                        views.add(view);
                        break;
                    // Type 7 carries app-message XML in its name. It reuses the location layout
                    // with a white background to show icon, title and description.
                    case 7:
                        view = LayoutInflater.from(context).inflate(R.layout.im_chat_msg_location, null);
                        view.setBackgroundColor(Color.WHITE);
                        TextView location = (TextView) view.findViewById(R.id.tv_chat_location);
                        TextView title = (TextView) view.findViewById(R.id.iv_chat_loc_title);
                        ImageView icon = (ImageView) view.findViewById(R.id.iv_chat_loc_icon);
                        // Parsed once at build time, and the click listener reuses the same
                        // result. Malformed XML therefore shows the error toast now and again on
                        // every tap.
                        final BAApp app = parseAppXml(attach.getName());
                        if (app != null) {
                            location.setText(app.getDesc());
                            title.setText(app.getTitle());
                            // The icon URL may contain the placeholder [webserver], which is
                            // replaced by the configured web server before ImageLoader fetches it.
                            ImageLoader.getInstance().displayImage(app.getIcon().replace("[webserver]", AppConfig.getInstance().getWebServer()), icon, IMApplication.displayOptions);

                        } else {
                            ToastUtil.showToast(context, "消息格式错误");
                        }
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 打开应用消息显示界面
                                if (app == null) {
                                    ToastUtil.showToast(context, "消息格式错误");
                                    return;
                                }
                                // The dialog must be assigned before openAppMessage runs, because
                                // that task's post-execute step dismisses this field.
                                loadingDialog = new LoadingDialog(context);
                                loadingDialog.show();
                                openAppMessage(app);
                            }
                        });
                        views.add(view);
                        break;
                    // Types 10003 (plain text), 10001 (mention) and 10002 (tagged text) render
                    // into one TextView together with any following attachments of these types.
                    case 10001:
                    case 10002:
                    case 10003:
                        TextView textView = createTextView();
                        textView.setMovementMethod(LinkMovementMethod.getInstance());//流动方式
                        // 0xf is the Linkify mask that combines web, email, phone and map-address
                        // links.
                        textView.setAutoLinkMask(0xf);
                        if (this.side == 0) {
                            textView.setTextColor(this.context.getResources().getColor(R.color.colorTextFocused));
                        } else {
                            textView.setTextColor(this.context.getResources().getColor(R.color.colorWhite));
                        }
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        //这里是有判断有多个标签相连的时候做出的动作
                        i = appendAttachText(attaches, i, builder);
                        // If getInstance throws NullPointerException, a SmileyManager is
                        // constructed with this context and the conversion is retried once. A
                        // second failure propagates to the caller.
                        try {
                            textView.setText(SmileyManager.getInstance().toSpannable(builder));
                        } catch (NullPointerException e) {
                            new SmileyManager(context);
                            textView.setText(SmileyManager.getInstance().toSpannable(builder));
                        }
                        views.add(textView);
                        // The builder is handed to the menu so Copy puts this text, including the
                        // inserted @ and # labels, on the clipboard.
                        showMessageMenu(textView, builder);
                        break;
                    // Types 10004 and 10005 show the attachment name in red with an audio or video
                    // call icon. They get no click listener and no long-press menu.
                    case 10004:
                    case 10005:
                        TextView call = createTextView();
                        call.setPadding(10, 0, 0, 0);
                        call.setTextColor(this.context.getResources().getColor(R.color.colorRed));
                        call.setText(attach.getName());
                        Drawable drawable;
                        if (attach.getType() == 10004) {
                            drawable = this.context.getResources().getDrawable(R.drawable.im_av_call_audio);
                        } else {
                            drawable = this.context.getResources().getDrawable(R.drawable.im_av_call_video);
                        }
                        // setCompoundDrawables draws with the drawable's own bounds, so they are
                        // set explicitly here. A null drawable is passed through and shows no
                        // icon.
                        if (drawable != null) {
                            drawable.setBounds(-10, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        }
                        call.setCompoundDrawables(drawable, null, null, null);
                        views.add(call);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Location attachments encode latitude;longitude;address[;title] in the name. For example,
     * "31.2;121.5;Main St;Office" gives address Main St and title Office. Fewer than three fields
     * throws ArrayIndexOutOfBoundsException while building.
     */
    private View buildLocationView(BAAttach attach) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.im_chat_msg_location, null);
        LocationHolder holder = LocationHolder.bind(view);
        String[] array = attach.getName().split(";");
        holder.location.setText(array[2]);
        holder.icon.setImageResource(R.drawable.im_msg_loc_icon);
        // Copied into a final array so the click listener can read the fields. The title slot
        // stays empty when the name has only three fields.
        final String[] coords = {array[0], array[1], array[2], ""};
        if (array.length > 3) {
            holder.locTitle.setText(array[3]);
            coords[3] = array[3];
        }
        if (this.side == 1) {
            view.setBackgroundResource(R.drawable.im_msg_attach_file_background);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Double.valueOf runs only on tap, so non-numeric coordinates fail at that moment
                // rather than at build time.
                LatLonPoint point = new LatLonPoint(Double.valueOf(coords[0]), Double.valueOf(coords[1]));
                PoiItem item = new PoiItem("", point, coords[3], coords[2]);
                Intent intent = new Intent(context, BALocationInfoActivity.class);
                intent.putExtra("Location", item);
                context.startActivity(intent);
            }
        });
        showMessageMenu(view, null);
        return view;
    }

    /**
     * Link attachments keep title;description;imageUrl;linkUrl in extInfo. The image is cached in
     * the temporary image folder under the last path segment of its URL, so a/b/logo.png becomes
     * logo.png.
     */
    private View buildLinkView(BAAttach attach) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.im_chat_msg_location, null);
        view.setBackgroundColor(Color.WHITE);
        // A one-element array lets the background task hand the decoded bitmap to onPostExecute.
        Bitmap[] bitmaps = {null};
        TextView location = (TextView) view.findViewById(R.id.tv_chat_location);
        TextView title = (TextView) view.findViewById(R.id.iv_chat_loc_title);
        ImageView icon = (ImageView) view.findViewById(R.id.iv_chat_loc_icon);
        icon.setImageResource(R.drawable.im_image_default);
        final String[] parts = attach.getExtInfo().split(";");
        title.setText(parts[0]);
        location.setText(parts[1]);
        final String url = attach.getExtInfo().split(";")[2];
        final File file = new File(AppDirectories.tmpImageFolder, url.split("/")[url.split("/").length - 1]);
        // A cached file is shown directly. runOnUiThread runs the runnable immediately when
        // already on the UI thread.
        if (file.exists()) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    icon.setImageURI(Uri.fromFile(file));
                }
            };
            ((Activity)context).runOnUiThread(runnable);
        } else {
            // Only when no cached copy exists: the image is fetched off the UI thread and shown
            // when the task completes.
            AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                @Override
                protected void onPostExecute(Void aVoid) {
                    applyBitmap(aVoid);
                }

                @Override
                protected Void doInBackground(Void... params) {
                    return downloadImage(params);
                }

                // Runs on the worker thread. It opens parts[2], decodes the stream and writes a
                // PNG copy to the cache file so later builds skip the download; PNG ignores the
                // quality value 90. Errors are only logged, leaving the bitmap null.
                protected Void downloadImage(Void... params) {
                    try {
                        InputStream inputStream = new URL(parts[2]).openStream();
                        bitmaps[0] = BitmapFactory.decodeStream(inputStream);
                        if (bitmaps[0] != null) {
                            File file = new File(AppDirectories.tmpImageFolder, url.split("/")[url.split("/").length - 1]);
                            FileOutputStream fos = new FileOutputStream(file);
                            bitmaps[0].compress(Bitmap.CompressFormat.PNG, 90, fos);
                            fos.flush();
                            fos.close();
                        }
                        inputStream.close();
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                // Runs on the UI thread. A null bitmap, from a failed download or decode, replaces
                // the placeholder with no image.
                protected void applyBitmap(Void aVoid) {
                    super.onPostExecute(aVoid);
                    icon.setImageBitmap(bitmaps[0]);
                }
            };
            task.execute();
        }



        // parts[3] is parsed now and opened with ACTION_VIEW on tap, so any installed app that
        // handles the link can open it.
        final Uri uri = Uri.parse(parts[3]);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }
        });
        showMessageMenu(view, null);
        return view;
    }

    /**
     * Renders file (type 0) and folder (type 1) attachments with name, size and a status label. It
     * registers upload or download listeners according to status, so transfer progress updates
     * this row.
     */
    private View buildFileView(final BAAttach fileAttach, int i) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.im_chat_msg_content_file, null);
        final FileMessageHolder holder = FileMessageHolder.bind(view);
        if (fileAttach.getType() != 1) {
            holder.fileIcon.setImageResource(FileUtils.getFileIconRes(context, fileAttach.getName()));
        } else {
            holder.fileIcon.setImageResource(R.drawable.im_file_folder);
        }
        holder.fileName.setText(fileAttach.getName());
        // Caps the name width at 120dp so long names wrap instead of widening the bubble.
        holder.fileName.setMaxWidth(ToastUtil.dp2px((Activity)context, 120));
        // The size is passed on as a decimal string, so 2048 becomes "2048" before formatting.
        String fileSize = String.valueOf(fileAttach.getSize());
        holder.fileSize.setText(FileUtils.formatFileSize(fileSize));
        // Progress stays hidden until a listener reports a value. Max 100 matches the percentages
        // the listeners display.
        holder.progress.setVisibility(View.GONE);
        holder.progress.setMax(100);
        // Every callback posts to the UI thread, because the holder's views may only be changed
        // there.
        UploadListener uploadListener = new UploadListener() {
            @Override
            public void onUploadProgress(BAAttach attach, final int progress) {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.progress.setVisibility(View.VISIBLE);
                        String status = progress + "%";
                        holder.fileStatus.setText(status);
                        holder.progress.setProgress(progress);
                    }
                });
            }

            @Override
            public void onUploadFailed(final BAAttach attach, int progress) {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.progress.setVisibility(View.GONE);
                        holder.fileStatus.setText(R.string.im_text_upload_failed);
                        // Upload failure also refreshes the whole adapter. The other callbacks
                        // only update this row.
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onUploadSuccess(final BAAttach attach) {
                ((Activity)context).runOnUiThread(new Runnable() {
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
            public void onProgress(BAAttach downingAttach, final int rate) {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.progress.setVisibility(View.VISIBLE);
                        String ratePro = rate + "%";
                        holder.fileStatus.setText(ratePro);
                        holder.progress.setProgress(rate);
                    }
                });
            }

            @Override
            public void onFailed(BAAttach failedAttach, int errorCode) {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.progress.setVisibility(View.GONE);
                        holder.fileStatus.setText(R.string.im_text_download_failed);
                    }
                });
            }

            @Override
            public void onSuccess(final BAAttach successAttach) {
                // Status and path are copied into fileAttach before the UI post, so a later tap
                // passes the downloaded path to the detail screen.
                fileAttach.setStatus(successAttach.getStatus());
                fileAttach.setPath(successAttach.getPath());
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.progress.setVisibility(View.GONE);
                        holder.fileStatus.setText(R.string.im_text_downloaded);
                    }
                });
            }
        };
        // Maps the status code to a label and a listener. 2 (download failed) and any unlisted
        // value (not downloaded) listen for downloads. 5 (sent failed) and 3 (not sent) listen for
        // uploads. 1 (downloaded) and 4 (sent) register nothing.
        int downloadStatus;
        if (fileAttach.getStatus() == 2) {
            downloadStatus = R.string.im_text_download_failed;
            DownloadManager.getInstance().addListener(fileAttach.getFileId(), downloadListener);
        } else if (fileAttach.getStatus() == 1) {
            downloadStatus = R.string.im_text_downloaded;
        } else if (fileAttach.getStatus() == 4) {
            downloadStatus = R.string.im_text_sent;
        } else if (fileAttach.getStatus() == 5) {
            downloadStatus = R.string.im_text_sent_failed;
            UploadManager.getInstance().addListener(fileAttach.getFileId(), uploadListener);
        } else if (fileAttach.getStatus() == 3) {
            downloadStatus = R.string.im_text_not_sent;
            UploadManager.getInstance().addListener(fileAttach.getFileId(), uploadListener);
        } else {
            downloadStatus = R.string.im_text_not_downloaded;
            DownloadManager.getInstance().addListener(fileAttach.getFileId(), downloadListener);
        }
        if (this.side == 1) {
            view.setBackgroundResource(R.drawable.im_msg_attach_file_background);
        }
        holder.fileStatus.setText(downloadStatus);
        // The divider separates stacked file rows, so it is shown for every attachment except
        // index 0.
        if (i != 0) {
            holder.divider.setVisibility(View.VISIBLE);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registers the download listener for this file id on every tap, including
                // statuses that registered none while building.
                DownloadManager.getInstance().addListener(fileAttach.getFileId(), downloadListener);
                Intent intent = new Intent(context, BAAttachDetailActivity.class);
                intent.putExtra("attach", fileAttach);
                context.startActivity(intent);
            }
        });
        showMessageMenu(view, null);
        return view;
    }

    /**
     * Shows an image attachment scaled to at most 200 by 150 dp, with a default placeholder until
     * the bitmap loads. The file is downloaded first when it is missing locally.
     */
    private View buildImageView(final BAAttach attach) {
        final BAGifImageView image = new BAGifImageView(this.context);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        image.setAdjustViewBounds(true);
        image.setMaxWidth(ToastUtil.dp2px((Activity)context, 200));
        image.setMaxHeight(ToastUtil.dp2px((Activity)context, 150));
        image.setLayoutParams(params);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageResource(R.drawable.im_image_default);
        // When the file exists it is loaded immediately. runOnUiThread runs at once on the UI
        // thread and posts the runnable otherwise.
        if (attach.isFileExist()) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    loadImage(image, attach);
                }
            };
            ((Activity)context).runOnUiThread(runnable);
        } else {
            // Download path rule: GIF names keep their full name. Other names containing a dot
            // lose everything from the last dot, so photo.jpg becomes attachFolder + photo. Names
            // without a dot are used as they are.
            String name = attach.getName();
            if (name.endsWith("gif") || name.endsWith("GIF")) {
                attach.setPath(AppDirectories.attachFolder + attach.getName());
            } else if (name.contains(".")) {
                String suffix = name.substring(0, name.lastIndexOf("."));
                attach.setPath(AppDirectories.attachFolder + suffix);
            } else {
                attach.setPath(AppDirectories.attachFolder + attach.getName());
            }
            // Progress is ignored. Failure swaps in the load-failed image, and success loads from
            // the attachment the downloader returns.
            DownloadManager.getInstance().startDownload(attach, new AttachDownloadListener() {
                @Override
                public void onProgress(BAAttach downingAttach, int rate) {

                }

                @Override
                public void onFailed(BAAttach failedAttach, int errorCode) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            image.setImageResource(R.drawable.im_image_load_failed);
                        }
                    };
                    ((Activity)context).runOnUiThread(runnable);
                }

                @Override
                public void onSuccess(final BAAttach successAttach) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            loadImage(image, successAttach);
                        }
                    };
                    ((Activity)context).runOnUiThread(runnable);
                }
            });
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attach.isFileExist()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.fromFile(new File(attach.getPath())), "image/*");
                    context.startActivity(intent);
                } else {
                    ToastUtil.show(context, R.string.im_file_not_download_or_not_exist);
                }
            }
        });
        showMessageMenu(image, null);
        return image;
    }

    /**
     * Voice rows use the left or right record layout depending on side. Their width grows with
     * duration through bindVoiceLength.
     */
    private View buildVoiceView(final BAAttach attach) {
        View view;
        if (this.side == 0) {
            view = LayoutInflater.from(this.context).inflate(R.layout.im_chat_record_view_left, null);
        } else {
            view = LayoutInflater.from(this.context).inflate(R.layout.im_chat_record_view_right, null);
        }
        final TextView textView = (TextView) view.findViewById(R.id.tv_record_length);
        final ImageView imageView = (ImageView) view.findViewById(R.id.iv_record_image);
        bindVoiceLength(attach, view, textView, imageView);
        // When the audio is missing, the length is hidden and the icon background plays a progress
        // animation until the download completes.
        if (!attach.isFileExist()) {
            textView.setVisibility(View.GONE);
            imageView.setBackgroundResource(R.drawable.im_custom_progress_samll_dialog);
            AnimationDrawable background = (AnimationDrawable)imageView.getBackground();
            if (background != null) {
                background.start();
            }
            // The recording is stored in the recorder folder under its attachment name.
            attach.setPath(AppDirectories.recorderFolder + attach.getName());
            // Only success is handled. bindVoiceLength replaces the animation with the static
            // voice icon, shows the length and enables playback. On failure the animation keeps
            // running.
            DownloadManager.getInstance().startDownload(attach, new AttachDownloadListener() {
                @Override
                public void onProgress(BAAttach downingAttach, int rate) {

                }

                @Override
                public void onFailed(BAAttach failedAttach, int errorCode) {

                }

                @Override
                public void onSuccess(final BAAttach recorded) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            bindVoiceLength(recorded, view, textView, imageView);
                        }
                    };
                    ((Activity)context).runOnUiThread(runnable);
                }
            });
        }
        showMessageMenu(view, null);
        return view;
    }

    /**
     * Video rows show a thumbnail from BitmapCache, keyed by the file path. The play icon appears
     * only when that thumbnail is usable.
     */
    private View buildVideoView(final BAAttach attach) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.im_chat_video_view, null);
        final ImageView imageView = (ImageView) view.findViewById(R.id.img_chat_item_video);
        final ImageView video = (ImageView) view.findViewById(R.id.img_video_start);
        if (attach.isFileExist()) {
            final Bitmap cacheImage = BitmapCache.getInstance().getBitmap(attach.getPath());
            // 本地已经存在对应图片
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    File file = new File(attach.getPath());
                    try {
                        // An empty file or an invalid cached bitmap shows the load-failed image.
                        // Any exception from opening the file is logged and leaves the current
                        // image in place.
                        if (new FileInputStream(file).available() <= 0 || AvatarLoader.isInvalid(cacheImage)) {
                            imageView.setImageResource(R.drawable.im_image_load_failed);
                        } else {
                            imageView.setImageBitmap(AvatarLoader.scaleBitmap(context, cacheImage));
                            video.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            ((Activity) context).runOnUiThread(runnable);
        } else {
            // 本地还未存在对应资源, 则通过文件ID去服务端下载
            imageView.setImageResource(R.drawable.im_image_default);
            // Downloaded video is saved in the attachment folder under its full name, unlike
            // non-GIF images, which lose the extension.
            attach.setPath(AppDirectories.attachFolder + attach.getName());
            DownloadManager.getInstance().startDownload(attach, new AttachDownloadListener() {
                @Override
                public void onProgress(BAAttach downingAttach, int rate) {
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    imageView.setImageResource(R.drawable.im_image_load_failed);
                                }
                            };
                            ((Activity)context).runOnUiThread(runnable);
                        }
                    });
                }

                @Override
                public void onFailed(BAAttach failedAttach, int errorCode) {
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    imageView.setImageResource(R.drawable.im_image_load_failed);
                                }
                            };
                            ((Activity)context).runOnUiThread(runnable);
                        }
                    });
                }

                // On success the play icon is shown first. The thumbnail is replaced only when the
                // cache returns a valid bitmap; otherwise the default image stays.
                @Override
                public void onSuccess(final BAAttach successAttach) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            video.setVisibility(View.VISIBLE);
                            final Bitmap bitmap = BitmapCache.getInstance().getBitmap(successAttach.getPath());
                            if (!AvatarLoader.isInvalid(bitmap)) {
                                imageView.setImageBitmap(AvatarLoader.scaleBitmap(context, bitmap));
                            }
                        }
                    };
                    ((Activity)context).runOnUiThread(runnable);
                }
            });
        }
        if (this.side == 1) {
            view.setBackgroundResource(R.drawable.im_msg_attach_file_background);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playback checks existence at tap time and passes the local path to
                // BAPlayVideoActivity under PLAY_SWITCH_MOVIE.
                if (attach.isFileExist()) {
                    Intent intent = new Intent(context, BAPlayVideoActivity.class);
                    intent.putExtra("PLAY_SWITCH_MOVIE", attach.getPath());
                    context.startActivity(intent);
                } else {
                    ToastUtil.show(context, R.string.im_file_not_download_or_not_exist);
                }
            }
        });
        showMessageMenu(view, null);
        return view;
    }

    /**
     * Duration comes from extInfo as whole seconds, or from the audio file when extInfo is empty;
     * a non-numeric extInfo throws NumberFormatException. The row is max*2+60 dp wide, with max
     * capped at 90. For example, 10 s gives 80 dp, and anything from 90 s up gives 240 dp. Height
     * -1 is MATCH_PARENT.
     */
    private void bindVoiceLength(BAAttach attach, View view, TextView textView, final ImageView icon) {
        String extInfo = attach.getExtInfo();
        int length = 0;
        if (!TextUtils.isEmpty(extInfo)) {
            length = Integer.valueOf(extInfo);
        } else {
            length = ToastUtil.getVoiceDuration(attach.getPath());
        }
        int max = length <= 90 ? length : 90;
        view.setLayoutParams(new LinearLayout.LayoutParams(ToastUtil.dp2px((Activity)context, max * 2 + 60), -1));
        textView.setVisibility(View.VISIBLE);
        // Without a local file, only the width and label visibility change. The icon, label text
        // and click listener are set once the file exists, which is why the download callback
        // calls this method again.
        if (attach.isFileExist()) {
            if (this.side == 0) {
                textView.setGravity(Gravity.START);
                textView.setTextColor(this.context.getResources().getColor(R.color.colorTextFocused));
                icon.setBackgroundResource(R.drawable.im_chat_to_voice_playing_f3_left);
            } else {
                textView.setGravity(Gravity.END);
                textView.setTextColor(this.context.getResources().getColor(R.color.colorWhite));
                icon.setBackgroundResource(R.drawable.im_chat_to_voice_playing_f3_right);
            }
            textView.setText(String.valueOf(length) + "\"");
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The player is registered with the context before every play, and receives
                    // the icon, the local path and side.
                    VoicePlayer.getInstance().register(context);
                    VoicePlayer.getInstance().play(icon, attach.getPath(), side);
                }
            });
        }
    }

    /**
     * Replaces the container's children with the built views and remembers the container for later
     * rebuilds. A null container is ignored.
     */
    public void attachTo(LinearLayout container) {
        if (container != null) {
            this.container = container;
            container.removeAllViews();
            for (int i = 0; i < views.size(); i++) {
                View view = views.get(i);
                try {
                    // A view can have only one parent, so any previous parent is emptied first.
                    // This removes all of that parent's children, not just this view. Exceptions
                    // are logged and the view is skipped.
                    ViewGroup parent = (ViewGroup) view.getParent();
                    if (parent != null) {
                        parent.removeAllViews();
                    }
                    container.addView(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private int appendAttachText(List<BAAttach> attaches, int i, final SpannableStringBuilder builder) {
        int k = i;
        if (null != attaches && attaches.size() > k && k >= 0) {
            BAAttach attach = attaches.get(k);
            if (attach.getType() == 10003) {
                builder.append(attach.getName());
                i = appendAttachText(attaches, k + 1, builder);
            } else if (attach.getType() == 10001 || attach.getType() == 10002) {
                final String text = attach.getName();
                builder.append(" ");
                if (attach.getType() == 10001) {
                    String username = "" + "@" + text.substring(text.indexOf(";") + 1);
                    builder.append(username);
                    // The span covers only the @label part, located by counting back from the
                    // builder's end after appending.
                    builder.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, BAUserDetailActivity.class);
                            // The part before the first semicolon is the contact id passed to the
                            // user detail screen.
                            intent.putExtra("contactID", text.substring(0, text.indexOf(";")));
                            context.startActivity(intent);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(Color.BLUE);//设置显示超级链接的颜色
                            ds.setUnderlineText(false);//设置不显示下滑线
                        }
                    }, builder.length() - username.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    String jobs = "" + "#" + text.substring(text.indexOf(";") + 1);
                    builder.append(jobs);
                    // Tagged text is drawn as an underlined colored link, but its click does
                    // nothing.
                    builder.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View v) {

                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(0xff05a4cb);//设置显示超级链接的颜色
                            ds.setUnderlineText(true);//设置显示下滑线
                        }
                    }, builder.length() - jobs.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                builder.append(" ");
                i = appendAttachText(attaches, k + 1, builder);
            } else {
                // Steps back one so the caller's loop increment lands on this non-text attachment
                // instead of skipping it.
                i--;
            }
        }
        return i;
    }

    /**
     * Builds the long-press menu for view. Collect is always offered. Copy appears only for
     * TextViews, Revoke for the user's own messages, and Forward only for single-attachment
     * messages; Delete and More come last. builder is read only by Copy, which is offered only for
     * TextViews, and may be null for other views.
     */
    public void showMessageMenu(View view, final SpannableStringBuilder builder) {
        final List<String> menuItems = new ArrayList<>();
        menuItems.add(this.context.getString(R.string.im_msg_collection));
        if ((view instanceof TextView)) {
            menuItems.add(this.context.getString(R.string.im_msg_copy));
        }
        // Own messages can be revoked, except a BANormalMsg whose receiver is also the current
        // user.
        if (this.message.getFromID().equals(AppConfig.getInstance().getUserId())) {
            if (this.message instanceof BANormalMsg) {
                if (!((BANormalMsg) this.message).getReceiverId().equals(AppConfig.getInstance().getUserId())) {
                    menuItems.add(this.context.getString(R.string.im_msg_revoke));
                }
            } else {
                menuItems.add(this.context.getString(R.string.im_msg_revoke));
            }
        }
        // Forward needs exactly one attachment. With bit 1 of the client flag set, it is offered
        // only when isForwardable returns false for the type. Otherwise it is offered for every
        // type except 3 (voice).
        if (attaches.size() == 1) {
            int at = attaches.get(0).getType();
            if ((AppConfig.getInstance().getClientFlag() & 1) != 0) {
                if (!this.isForwardable(at)) {
                    menuItems.add(this.context.getString(R.string.im_msg_forward));
                }
            } else if (at != 3) {
                menuItems.add(this.context.getString(R.string.im_msg_forward));
            }
        }
        menuItems.add(this.context.getString(R.string.im_text_delete));
        menuItems.add(this.context.getString(R.string.im_msg_more));
        ChatPopupMenu popup = new ChatPopupMenu();
        popup.attachToView(this.context, view, menuItems, new ChatPopupMenu.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int popupPosition, int targetPosition) {
                // The tapped item is identified by comparing its label with each string resource
                // in turn, so the first matching branch wins.
                if (context.getString(R.string.im_msg_copy).equals(menuItems.get(targetPosition))) {
                    ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("", builder);
                    clipboardManager.setPrimaryClip(clipData);
                    Toast.makeText(context, context.getString(R.string.im_toast_msg_copyremind), Toast.LENGTH_SHORT).show();
                } else if (context.getString(R.string.im_msg_revoke).equals(menuItems.get(targetPosition))) {
                    revokeMessage();
                } else if (context.getString(R.string.im_msg_forward).equals(menuItems.get(targetPosition))) {
                    forwardMessage();
                } else if (context.getString(R.string.im_text_delete).equals(menuItems.get(targetPosition))) {
                    showDeleteMenu();
                } else if (context.getString(R.string.im_msg_more).equals(menuItems.get(targetPosition))) {
                     // More puts the adapter into mode 2 with this message and then refreshes the
                     // whole list.
                     adapter.setModeAndSelect(2, message);
                     adapter.notifyDataSetChanged();
                } else if (context.getString(R.string.im_msg_collection).equals(menuItems.get(targetPosition))) {
                    BACollect billCollect = new BACollect();
                    // For type 11 the message is cast to BAGroupMsg, whose content holds the group
                    // id. Group id 2 gets the discussion prefix and any other id the group prefix,
                    // each joined to the group name with a hyphen.
                    if (message.getType() == 11) {
                        BAGroup group = DatabaseManager.getGroup(context, ((BAGroupMsg) message).getContent());
                        if (group.getGroupId() == 2) {
                            billCollect.setSourceName(context.getResources().getString(R.string.im_contact_item_discuss)+"-"+group.getName());
                        } else {
                            billCollect.setSourceName(context.getResources().getString(R.string.im_contact_item_group)+"-"+group.getName());
                        }
                    } else {
                        billCollect.setSourceName(message.getFromName());
                    }
                    billCollect.setFromID(message.getFromID());
                    billCollect.setFromName(message.getFromName());
                    billCollect.setBody(message.getBody());
                    billCollect.setContentType(message.getContentType());
                    Intent intent = new Intent();
                    context.sendBroadcast(intent);
                    // The collect record is handed to the adapter first and then submitted through
                    // BAManager.
                    adapter.setCollect(billCollect);
                    BAManager.getInstance().collectMessage(billCollect);
                }
            }
        });
        popup.setPopupBackground((popup.createBackground(popup.dp2px(16.0F), popup.dp2px(8.0F), Color.DKGRAY)));
    }

    /**
     * Creates a full-size TextView sized by the chat text setting: 14 for smaller, 18 for bigger
     * and 16 for anything else. The units are sp, because setTextSize defaults to scaled pixels.
     */
    public TextView createTextView() {
        TextView content = new TextView(context);
        content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        int size = AppSettings.getInstance().getChatTextSize();
        int textSize;
        if (size == AppSettings.CHAT_TEXT_SIZE_SMALLER) { //小
            textSize = 14;
        } else if (size == AppSettings.CHAT_TEXT_SIZE_BIGGER) { //大
            textSize = 18;
        } else {
            textSize  = 16;
        }
        content.setTextSize(textSize);
        return content;
    }

    /**
     * 敏感词处理
     * 显示对话框
     */
    private void showPasswordDialog() {
        // The dialog shows an input field for the account password.
        View contentView = LayoutInflater.from(context).inflate(R.layout.im_dialog_input, null);
        final BAClearEditText editText = (BAClearEditText) contentView.findViewById(R.id.im_dialog_et);
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.im_text_confirm_pass)
                .setMessage(R.string.im_text_sign_prompt)
                .setView(contentView)
                .setPositiveButton(R.string.im_text_ensure, null)
                .setNegativeButton(R.string.im_text_cancel, null)
                .create();
        dialog.show();
        // The listener is attached after show, because getButton returns null before then. A
        // listener set this way also keeps the dialog open on an empty or wrong password.
        Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputPwd = editText.getText().toString();
                String pwd = AppConfig.getInstance().getPassword();
                if (TextUtils.isEmpty(inputPwd)) {
                    ToastUtil.showToast(context, context.getString(R.string.im_text_pwd_not_empty));
                } else if (pwd.equals(inputPwd)) {
                    String summaryText = getSummaryText();
                    // The extension type must become "1" before buildViews, so that buildSignView
                    // clears the old hint view and the attachments render. The change is also
                    // saved to the database, with the summary as subject.
                    message.setMsgExtType("1");
                    message.setSubject(summaryText);
                    DatabaseManager.updateMsgExtType(context, message.getId(), 1, summaryText);
                    buildViews();
                    // Reuses the container saved by attachTo. If attachTo never received one, the
                    // rebuilt views are not shown.
                    attachTo(container);
                    dialog.dismiss();
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.im_text_pwd_error));
                }
            }
        });
    }

    /**
     * Returns a short label for the first attachment's type: a resource string for file, folder,
     * image, video and voice, [Custom] for app messages, or the text itself for text runs. Other
     * types give an empty string. The attachment list must not be empty.
     */
    private String getSummaryText() {
        String summaryText = "";
        switch (attaches.get(0).getType()) {
            case 0:
                summaryText = context.getResources().getString(R.string.im_text_file);
                break;
            case 1:
                summaryText = context.getResources().getString(R.string.im_text_folder);
                break;
            case 2:
                summaryText = context.getResources().getString(R.string.im_text_image);
                break;
            case 4:
                summaryText = context.getResources().getString(R.string.im_text_tiny_video);
                break;
            case 3:
                summaryText = context.getResources().getString(R.string.im_text_voice);
                break;
            case 7:
                summaryText = "[Custom]";
                break;
            case 10001:
            case 10002:
            case 10003:
                SpannableStringBuilder builder = new SpannableStringBuilder();
                // Text runs are rebuilt from index 0 and converted through SmileyManager, with the
                // same one-time retry as in buildViews.
                appendAttachText(attaches, 0, builder);
                try {
                    summaryText = SmileyManager.getInstance().toSpannable(builder).toString();
                } catch (NullPointerException e) {
                    new SmileyManager(context);
                    summaryText = SmileyManager.getInstance().toSpannable(builder).toString();
                }
                break;
        }
        return summaryText;
    }

    /**
     * Returns a hint view only for side 0 messages with flag bit 0x20000 set and an extension type
     * other than "1"; tapping the hint opens the password dialog. Once the type is "1", the views
     * list is cleared and null is returned, so attachments render normally. All other messages get
     * null without touching the list.
     */
    private TextView buildSignView() {
        TextView view = null;
        if (side == 0 && (message.getFlag() & 0x20000) != 0) {
            if (!"1".equals(message.getMsgExtType())) {
                view = createTextView();
                view.setMovementMethod(LinkMovementMethod.getInstance());//流动方式
                view.setAutoLinkMask(0xf);
                view.setTextColor(context.getResources().getColor(R.color.colorTextFocused));
                view.setText(context.getString(R.string.im_sign_msg_hint));
                view.setMaxWidth(ToastUtil.dp2px((BABaseChatActivity) context, 200));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPasswordDialog();
                    }
                });
            } else {
                views.clear();
            }
        }
        return view;
    }

    /**
     * 撤回消息
     */
    private void revokeMessage() {
        // Builds a revoke request from the message id, data path and date. Group messages also
        // carry the group id, taken from the content.
        if (message != null) {
            final BARevokeMsg revokeMsg = new BARevokeMsg();
            revokeMsg.setMsgId(message.getId());
            adapter.setSessionId(message.getId());
            revokeMsg.setDataPath(message.getDataPath());
            revokeMsg.setMsgDate("" + message.getDate(false));
            long revokeTime = System.currentTimeMillis() - message.getDate(true);
            if (message instanceof BAGroupMsg) {
                BAGroupMsg msg = (BAGroupMsg) message;
                revokeMsg.setGroupId(msg.getContent());
            }
            // Collects the file ids of file, folder, image, voice and video attachments (types 0
            // to 4), each followed by a comma, so two files give "a1,b2,". Other types add
            // nothing.
            String attachId = "";
            for (BAAttach attach : attaches) {
                int attachType = attach.getType();
                if (attachType == 0 || attachType == 1 ||
                        attachType == 2 ||attachType == 3
                        || attachType == 4) {
                    attachId = attachId + attach.getFileId() + ",";
                }
            }
            revokeMsg.setAttachIds(attachId);
            BAManager.getInstance().revokeMessage(revokeMsg);
        }
    }

    /**
     * 转发消息
     */
    private void forwardMessage() {
        if (message != null) {
            // Messages with flag bit 0x20000 have their subject replaced by the summary before the
            // forward choices are shown.
            if ((message.getFlag() & 0x20000) != 0) {
                message.setSubject(getSummaryText());
            }
            showForwardMenu();
        }
    }

    /**
     * Shows two forward targets taken from im_forward_array. Index 0 opens the organization
     * contact list, and index 1 opens the group list with contact type 5 and an empty contact id.
     * Both pass the message as forwardMsg, and every choice dismisses the menu.
     */
    private void showForwardMenu() {
        String[] array = context.getResources().getStringArray(R.array.im_forward_array);
        PopupMenu popupMenu = new PopupMenu(context);
        final View popView = popupMenu.inflate(R.layout.im_popup_menu_two_select_item);
        TextView forwardUser = (TextView) popView.findViewById(R.id.tv_operation_item1);
        forwardUser.setTextSize(18);
        TextView forwardGroup = (TextView) popView.findViewById(R.id.tv_operation_item2);
        forwardGroup.setTextSize(18);
        TextView cancelItem = (TextView) popView.findViewById(R.id.tv_cancel_item);
        cancelItem.setTextSize(18);
        forwardUser.setText(array[0]);
        forwardUser.setTextColor(context.getResources().getColor(R.color.colorPopupItemEnable));
        forwardGroup.setText(array[1]);
        forwardGroup.setTextColor(context.getResources().getColor(R.color.colorPopupItemEnable));
        cancelItem.setText(R.string.im_text_cancel);
        cancelItem.setTextColor(context.getResources().getColor(R.color.colorPopupItemConfirm));
        forwardUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BAContactOrgListActivity.class);
                intent.putExtra("forwardMsg", message);
                context.startActivity(intent);
                popupMenu.dismiss();
            }
        });
        forwardGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BAContactGroupListActivity.class);
                intent.putExtra("contactID", new String());
                intent.putExtra("contactType", 5);
                intent.putExtra("forwardMsg", message);
                context.startActivity(intent);
                popupMenu.dismiss();
            }
        });
        cancelItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupMenu.dismiss();
            }
        });
        popupMenu.show((Activity)context);
    }

    /**
     * 删除对应消息
     */
    private void showDeleteMenu() {
        // The first item is a title colored as disabled, with no listener; only the second item
        // deletes.
        PopupMenu popupMenu = new PopupMenu(context);
        final View view = popupMenu.inflate(R.layout.im_popup_menu_two_select_item);
        TextView deleteTitle = (TextView) view.findViewById(R.id.tv_operation_item1);
        deleteTitle.setTextSize(16);
        TextView deleteOK = (TextView) view.findViewById(R.id.tv_operation_item2);
        deleteOK.setTextSize(18);
        TextView cancelItem = (TextView) view.findViewById(R.id.tv_cancel_item);
        cancelItem.setTextSize(18);
        deleteTitle.setText(R.string.im_text_msg_delete);
        deleteTitle.setTextColor(context.getResources().getColor(R.color.colorPopupItemDisable));
        deleteOK.setText(R.string.im_text_delete);
        deleteOK.setTextColor(context.getResources().getColor(R.color.colorPopupItemConfirm));
        cancelItem.setText(R.string.im_text_cancel);
        cancelItem.setTextColor(context.getResources().getColor(R.color.colorPopupItemEnable));
        deleteOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The single message is passed to BAManager.saveMessages in a one-element list,
                // and the same list is then removed from the adapter.
                List<BAMessage> list = new ArrayList<>(1);
                list.add(message);
                BAManager.getInstance().saveMessages(list);
                adapter.removeMessages(list);
                popupMenu.dismiss();
            }
        });
        cancelItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupMenu.dismiss();
            }
        });
        popupMenu.show((Activity)context);
    }

    /**
     * 加载图片
     */
    private void loadImage(BAGifImageView image, BAAttach attach) {
        String path = attach.getPath();
        if (path.length() > 4) {
            String type = path.substring(path.length() - 3);
            if ("gif".equals(type) || "GIF".equals(type)) {
                image.setImageURI(Uri.fromFile(new File(attach.getPath())));
            } else {
                ImageLoader.getInstance().displayImage("file://" + path, image, IMApplication.displayOptions);
            }
        }
    }

    /**
     * Reads app fields from XML by element name, taking each element's text with nextText; unknown
     * tags are skipped. An empty target_type becomes 1, and a non-numeric one throws
     * NumberFormatException. Malformed XML or IO errors are logged and give null, which the caller
     * treats as a format error.
     */
    private BAApp parseAppXml(String xmlStr) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(xmlStr));
            int next = parser.getEventType();
            BAApp app = new BAApp();
            while (next != XmlPullParser.END_DOCUMENT) {
                switch (next) {
                    case XmlPullParser.START_TAG:
                        String tag = parser.getName();
                        if (tag.equals("app_name")) {
                            app.setAppName(parser.nextText());
                        } else if (tag.equals("app_code")) {
                            app.setAppCode(parser.nextText());
                        } else if (tag.equals("target")) {
                            app.setTarget(parser.nextText());
                        } else if (tag.equals("icon")) {
                            app.setIcon(parser.nextText());
                        } else if (tag.equals("title")) {
                            app.setTitle(parser.nextText());
                        } else if (tag.equals("desc")) {
                            app.setDesc(parser.nextText());
                        } else if (tag.equals("target_type")) {
                            String type = parser.nextText();
                            if (TextUtils.isEmpty(type)) {
                                app.setTargetType(1);
                            } else {
                                app.setTargetType(Integer.valueOf(type));
                            }
                        } else if (tag.equals("ext")) {
                            app.setExt(parser.nextText());
                        }
                        break;
                }
                next = parser.next();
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
     * Returns false only for types 10003 and 5; every other type returns true.
     */
    private boolean isForwardable(int attachType) {
        if (attachType == 10003 || attachType == 5) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 打开应用消息显示界面
     */
    private void openAppMessage(final BAApp app) {
        // Resolves the target URL on a worker thread and opens it on the UI thread. When ext JSON
        // is present, Gson parses it into a one-element array so both steps share the result.
        final String extJson = app.getExt();
        final BAExtData[] extData = {new BAExtData()};
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPostExecute(String s) {
                onResult(s);
            }

            @Override
            protected String doInBackground(Void... params) {
                return resolveUrl(params);
            }

            protected String resolveUrl(Void... params) {
                if (!TextUtils.isEmpty(extJson)) {
                    Gson gson = new Gson();
                    extData[0] = gson.fromJson(extJson, BAExtData.class);
                }
                String url;
                // target_mobile in the ext data overrides the app target. The chosen URL is
                // formatted and its [token] placeholder replaced by the current token.
                if (TextUtils.isEmpty(extData[0].getTarget_mobile())) {
                    url = ToastUtil.formatUrl(app.getTarget());
                } else {
                    url = ToastUtil.formatUrl(extData[0].getTarget_mobile());
                }
                url = url.replace("[token]", ToastUtil.getToken());
                return url;
            }

            protected void onResult(String s) {
                super.onPostExecute(s);
                // Relies on loadingDialog having been set by the click handler before this task
                // started.
                loadingDialog.dismiss();
                int type;
                // target_type_mobile overrides the app's target type; a non-numeric value throws
                // NumberFormatException. Type 1 opens an in-app web screen, using the official
                // article screen with title, description and icon when the target contains
                // getSharedArticleDetail. Type 2 hands the URL to ACTION_VIEW, and anything else
                // shows a toast.
                if (TextUtils.isEmpty(extData[0].getTarget_type_mobile())) {
                    type = app.getTargetType();
                } else {
                    type = Integer.valueOf(extData[0].getTarget_type_mobile());
                }
                if (type == 1) {
                    Intent intent = new Intent();
                    if (app.getTarget().contains("getSharedArticleDetail")) {
                        intent.setClass(context, BAOfficialWebActivity.class);
                        intent.putExtra("articleTitle", app.getTitle());
                        intent.putExtra("articleDesc", app.getDesc());
                        intent.putExtra("articleIcon", app.getIcon());
                    } else {
                        intent.setClass(context, BAWebActivity.class);
                    }
                    intent.setData(Uri.parse(s));
                    context.startActivity(intent);
                } else if (type == 2) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(s));
                    context.startActivity(intent);
                } else {
                    ToastUtil.show(context, R.string.im_forbid_show_user_infos);
                }
            }
        };
        task.execute();
    }


    /**
     * 设置子视图控件的可用性
     *
     * @param flag 是否可用
     */
    public void setItemsEnabled(boolean flag) {
        // Applies the flag to each built top-level view only. setEnabled does not pass it on to
        // the children inside those views.
        for (View view : views) {
            view.setEnabled(flag);
        }
    }

}
