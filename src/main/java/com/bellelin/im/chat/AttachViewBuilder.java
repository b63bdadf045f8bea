/*
 * Turns the attachments stored for one chat message into Android views and places them in a
 * LinearLayout. The constructor loads the attachment list from the database by message id.
 * buildViews then reads only the first attachment's type and creates one view for it: a file,
 * image, voice, video, location or link card, a line of mention and tag text, or a call notice.
 * attachTo clears a container and adds what was built. Views whose media is not local yet start a
 * download or register with the upload and download managers, and every callback posts its view
 * change through runOnUiThread, so the context must be an Activity.
 */
package com.bellelin.im.chat;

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
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.bellelin.basdk.BAManager;
import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.basdk.download.upload.UploadListener;
import com.bellelin.basdk.download.upload.UploadManager;
import com.bellelin.basdk.download.task.AttachDownloadListener;
import com.bellelin.basdk.download.task.DownloadManager;
import com.bellelin.im.R;
import com.bellelin.im.config.AppSettings;
import com.bellelin.im.chat2.SmileyManager;
import com.bellelin.im.chat2.VoicePlayer;
import com.bellelin.im.ui.adapter.CollectionAdapter;
import com.bellelin.im.ui.holder.FileMessageHolder;
import com.bellelin.im.ui.view.BAAttachDetailActivity;
import com.bellelin.im.ui.view.BALocationInfoActivity;
import com.bellelin.im.ui.view.BAPlayVideoActivity;
import com.bellelin.im.ui.view.BAUserDetailActivity;
import com.bellelin.im.util.AppDirectories;
import com.bellelin.im.util.AudioRouter;
import com.bellelin.im.util.AvatarLoader;
import com.bellelin.im.util.BitmapCache;
import com.bellelin.im.util.BitmapDecoder;
import com.bellelin.im.util.FileUtils;
import com.bellelin.im.util.ToastUtil;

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
 * 根据message的附件信息生成视图
 */

public class AttachViewBuilder {

    /**
     * Used for inflation, resources and starting activities, and cast to Activity for
     * runOnUiThread and dp conversion, so it must be an Activity instance or those casts throw
     * ClassCastException.
     */
    private Context context;
    /**
     * Filled by buildViews in build order and read by attachTo; each buildViews call appends to it
     * rather than replacing it.
     */
    private List<View> views;
    /**
     * Every attachment of the message as read from the database; index 0 picks the view type, and
     * only the mention case reads later entries.
     */
    private List<BAAttach> attachments;
    /**
     * Holds the given message, or a new empty BAMessage when null was passed in.
     */
    private BAMessage message;
    /**
     * The layout most recently passed to attachTo.
     */
    private LinearLayout container;
    /**
     * Told to refresh after an upload failure so the list redraws its rows.
     */
    private CollectionAdapter adapter;

    /**
     * A null message leaves nothing to load, so the attachment list is empty and buildViews later
     * adds no view.
     */
    public AttachViewBuilder(Context context, BAMessage message, CollectionAdapter adapter) {
        this.context = context;
        views = new ArrayList<>();
        this.adapter =  adapter;
        if (message != null) {
            this.message = message;
            // Attachments are looked up by the message id, so the message must already carry its
            // id.
            attachments = DatabaseManager.getAttachesByMsg(context, message.getId());
        } else {
            this.message = new BAMessage();
            attachments = new ArrayList<>();
        }
    }

    /**
     * Chooses one builder by the first attachment's type code: 0 and 1 both give a file view, 2 an
     * image, 3 a voice bubble, 4 a video, 5 a location card, 6 a link card, 10001 to 10003 a
     * single line of mention text, and 10004 or 10005 a call line with an icon. Any other code
     * adds nothing.
     */
    public void buildViews() {
        if (attachments.size() != 0 && attachments != null) {
            BAAttach attach = attachments.get(0);
            switch (attach.getType()) {
                case 0:
                case 1:
                    views.add(createFileView(attach));
                    break;
                case 2:
                    views.add(createImageView(attach));
                    break;
                case 3:
                    views.add(createVoiceView(attach));
                    break;
                case 4:
                    views.add(createVideoView(attach));
                    break;
                case 5:
                    views.add(createLocationView(attach));
                    break;
                case 6:
                    views.add(createLinkView(attach));
                    break;
                case 10001:
                case 10002:
                case 10003:
                    // The mention line starts at index 0 and keeps appending while the following
                    // entries are also mention types (see appendMentions). It is limited to one
                    // line in the focused text color.
                    TextView tv = createTextView();
                    tv.setTextColor(context.getResources().getColor(R.color.colorTextFocused));
                    tv.setMaxLines(1);
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    appendMentions(attachments, 0, builder);
                    try {
                        // If SmileyManager has no instance yet, this call throws
                        // NullPointerException; the catch builds one with this context and tries
                        // the conversion once more.
                        tv.setText(SmileyManager.getInstance().toSpannable(builder));
                    } catch (NullPointerException e) {
                        new SmileyManager(context);
                        tv.setText(SmileyManager.getInstance().toSpannable(builder));
                    }
                    views.add(tv);
                    break;
                case 10004:
                case 10005:
                    // Type 10004 takes the audio icon and 10005 the video icon; both show the
                    // attachment content in red with the icon on the left.
                    TextView tvCall = createTextView();
                    tvCall.setPadding(10, 0, 0, 0);
                    tvCall.setTextColor(context.getResources().getColor(R.color.colorRed));
                    tvCall.setText(attach.getContent());
                    Drawable drawable;
                    if (attach.getType() == 10004) {
                        drawable = context.getResources().getDrawable(R.drawable.im_av_call_audio);
                    } else {
                        drawable = context.getResources().getDrawable(R.drawable.im_av_call_video);
                    }
                    if (drawable != null) {
                        // The left bound starts at x = -10, which draws the icon 10 pixels further
                        // left than its natural box, next to the 10-pixel left padding set above;
                        // the null check keeps a missing resource away from setBounds.
                        drawable.setBounds(-10, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    }
                    tvCall.setCompoundDrawables(drawable, null, null, null);
                    views.add(tvCall);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Content is a semicolon list of latitude, longitude, address and an optional title. At least
     * three fields are needed, otherwise spLoc[2] throws ArrayIndexOutOfBoundsException. A tap
     * builds an AMap PoiItem from these strings and opens BALocationInfoActivity with it under
     * "Location".
     */
    private View createLocationView(final BAAttach attach) {
        View view = LayoutInflater.from(context).inflate(R.layout.im_chat_msg_location, null);
        view.setBackgroundColor(Color.WHITE);
        TextView address = (TextView) view.findViewById(R.id.tv_chat_location);
        TextView locationTitle = (TextView) view.findViewById(R.id.iv_chat_loc_title);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_chat_loc_icon);
        imageView.setImageResource(R.drawable.im_msg_loc_icon);

        String[] spLoc = attach.getContent().split(";");
        address.setText(spLoc[2]);
        // Fields are copied into a fixed four-slot array that the click listener captures; with
        // "30.1;120.2;Main St" the title slot stays "" and the title view keeps its layout text.
        final String[] info = {spLoc[0], spLoc[1], spLoc[2], ""};
        if (spLoc.length > 3) {
            locationTitle.setText(spLoc[3]);
            info[3] = spLoc[3];
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The coordinates are parsed only on click, so a non-numeric latitude or longitude
                // throws NumberFormatException at that point and not while the view is built.
                LatLonPoint latLonPoint = new LatLonPoint(Double.valueOf(info[0]), Double.valueOf(info[1]));
                PoiItem poiItem = new PoiItem("", latLonPoint, info[3], info[2]);
                Intent intent = new Intent(context, BALocationInfoActivity.class);
                intent.putExtra("Location", poiItem);
                context.startActivity(intent);
            }
        });

        return view;
    }

    /**
     * Reuses the location layout for a link card whose extra holds title, description, image URL
     * and target URI, separated by semicolons. The preview is cached in tmpImageFolder under the
     * last path segment of the image URL, so ".../img/a.png" becomes tmpImageFolder/a.png. A
     * cached file is shown directly; otherwise the image is fetched in an AsyncTask. A tap opens
     * the fourth field with ACTION_VIEW.
     */
    private View createLinkView(BAAttach attach) {
        View view = LayoutInflater.from(context).inflate(R.layout.im_chat_msg_location, null);
        view.setBackgroundColor(Color.WHITE);
        final ImageView imageView;
        // A one-slot array lets the background thread hand the decoded bitmap to onPostExecute,
        // because anonymous classes can only capture effectively final locals.
        final Bitmap[] bmp = {null};
        final String[] spLoc;
        TextView address = (TextView) view.findViewById(R.id.tv_chat_location);
        TextView locationTitle = (TextView) view.findViewById(R.id.iv_chat_loc_title);
        imageView = (ImageView) view.findViewById(R.id.iv_chat_loc_icon);
        imageView.setImageResource(R.drawable.im_image_default);
        spLoc = attach.getExtra().split(";");
        locationTitle.setText(spLoc[0]);
        address.setText(spLoc[1]);
        final String url = attach.getExtra().split(";")[2];
        final File file = new File(AppDirectories.tmpImageFolder, url.split("/")[url.split("/").length - 1]);
        if (file.exists()) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    imageView.setImageURI(Uri.fromFile(file));
                }
            };
            ((Activity)context).runOnUiThread(runnable);

        } else {
            // Off the main thread, this opens the image URL, decodes the stream and writes the
            // result back as the cache file for later builds; onPostExecute then shows bmp[0] on
            // the main thread. Network and file errors are printed, and the image is still shown
            // if only the cache write failed.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        InputStream in = null;
                        in = new URL(spLoc[2]).openStream();
                        bmp[0] = BitmapFactory.decodeStream(in);
                        in.close();
                        if (bmp[0] == null) {
                            // A stream that does not decode creates no cache file, and
                            // onPostExecute passes null to setImageBitmap.
                            return null;
                        }
                        File file = new File(AppDirectories.tmpImageFolder,
                            url.split("/")[url.split("/").length - 1]); // 创建一个临时文件
                        FileOutputStream bos = new FileOutputStream(file);
                        // PNG is lossless, so the quality argument 90 does not change the output.
                        bmp[0].compress(Bitmap.CompressFormat.PNG, 90, bos);
                        bos.flush();
                        bos.close();
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void message) {
                    super.onPostExecute(message);
                    imageView.setImageBitmap(bmp[0]);
                }
            }.execute();
        }
        // Parsed once at build time, so the extra must have at least four fields or this line
        // throws.
        final Uri uri = Uri.parse(spLoc[3]);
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
     * Shows the name, the formatted size and a status label. Status 2, or any value not listed,
     * registers the download listener; 3 and 5 register the upload listener; 1 and 4 register
     * nothing. Listeners are keyed by attachment id and drive the holder's progress bar and label
     * on the main thread. A tap opens BAAttachDetailActivity with the attachment under "attach".
     */
    private View createFileView(final BAAttach fA) {
        View view = LayoutInflater.from(context).inflate(R.layout.im_chat_msg_content_file, null);
        final FileMessageHolder holder = FileMessageHolder.bind(view);
        // Type 1 gets the folder icon; the other type that reaches here (0) picks an icon from the
        // file name.
        if (fA.getType() != 1) {
            holder.fileIcon.setImageResource(FileUtils.getFileIconRes(context,fA.getContent()));
        } else {
            holder.fileIcon.setImageResource(R.drawable.im_file_folder);
        }
        holder.fileName.setText(fA.getContent());
        // Caps the name at 120dp so a long name cannot widen the bubble.
        holder.fileName.setMaxWidth(ToastUtil.dp2px((Activity)context, 120));
        String len=String.valueOf(fA.getFileSize());
        holder.fileSize.setText(FileUtils.formatFileSize(len));
        // The bar stays hidden until a progress callback arrives; progress values are percentages
        // out of 100.
        holder.progress.setVisibility(View.GONE);
        holder.progress.setMax(100);

        // Callbacks may arrive on any thread, so each one posts its UI change through the
        // Activity.
        UploadListener uploadListener = new UploadListener() {
            @Override
            public void onUploadProgress(BAAttach attachment, final int progress) {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.progress.setVisibility(View.VISIBLE);
                        // For example, progress 42 shows "42%" and fills the bar to 42 of 100.
                        String number = progress + "%";
                        holder.fileStatus.setText(number);
                        holder.progress.setProgress(progress);
                    }
                });
            }

            @Override
            public void onUploadFailed(BAAttach attachment, int errorCode) {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.progress.setVisibility(View.GONE);
                        holder.fileStatus.setText(R.string.im_text_upload_failed);
                        // A failed upload also refreshes the whole adapter so the row can be
                        // rebuilt.
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onUploadSuccess(BAAttach attachment) {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.progress.setVisibility(View.GONE);
                        holder.fileStatus.setText(R.string.im_text_upload_ok);
                    }
                });
            }
        };
        // Mirrors the upload listener for downloads; on success it also writes the result back
        // into fA.
        AttachDownloadListener downloadListener2 = new AttachDownloadListener() {
            @Override
            public void onProgress(BAAttach attach, final int progress) {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.progress.setVisibility(View.VISIBLE);
                        String number = progress + "%";
                        holder.fileStatus.setText(number);
                        holder.progress.setProgress(progress);
                    }
                });

            }

            @Override
            public void onFailed(BAAttach attach, int errorCode) {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.progress.setVisibility(View.GONE);
                        holder.fileStatus.setText(R.string.im_text_download_failed);
                    }
                });

            }

            @Override
            public void onSuccess(final BAAttach attach) {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.progress.setVisibility(View.GONE);
                        holder.fileStatus.setText(R.string.im_text_downloaded);
                        // Copies the finished download's local path and status into the attachment
                        // bound to this view, so the click listener passes the updated values to
                        // BAAttachDetailActivity.
                        fA.setLocalPath(attach.getLocalPath());
                        fA.setStatus(attach.getStatus());
                    }
                });
            }
        };

        int status;
        if (fA.getStatus() == 2) {
            status = R.string.im_text_download_failed;
            DownloadManager.getInstance().addListener(fA.getId(), downloadListener2);
        } else if (fA.getStatus() == 1) {
            status = R.string.im_text_downloaded;
        } else if (fA.getStatus() == 4) {
            status = R.string.im_text_sent;
        } else if (fA.getStatus() == 5) {
            status = R.string.im_text_sent_failed;
            UploadManager.getInstance().addListener(fA.getId(), uploadListener);
        } else if (fA.getStatus() == 3) {
            status = R.string.im_text_not_sent;
            UploadManager.getInstance().addListener(fA.getId(), uploadListener);
        } else {
            status = R.string.im_text_not_downloaded;
            DownloadManager.getInstance().addListener(fA.getId(), downloadListener2);
        }

        view.setBackgroundResource(R.drawable.im_msg_attach_file_background);
        holder.fileStatus.setText(status);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BAAttachDetailActivity.class);
                intent.putExtra("attach", fA);
                context.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Shows a GifImageView that fills its parent with a placeholder, then loads the local file,
     * downloading it into attachFolder first when needed; a failed download shows the failure
     * image. A tap hands a downloaded file to any image viewer and otherwise shows a toast.
     */
    private View createImageView(final BAAttach attach) {
        final GifImageView imageView = new GifImageView(context);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setImageResource(R.drawable.im_image_default);

        if (attach.isDownloaded()) {
            // runOnUiThread runs the load at once when the caller is already on the main thread,
            // and queues it otherwise.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    loadImage(imageView, attach);
                }
            };
            ((Activity)context).runOnUiThread(runnable);
        } else {
            // The destination is attachFolder plus the last path segment of the content, so
            // "files/x/photo.jpg" becomes attachFolder + "photo.jpg". It is written into the
            // attachment before the download starts.
            attach.setLocalPath(AppDirectories.attachFolder + localFileName(attach.getContent()));
            DownloadManager.getInstance().startDownload(attach, new AttachDownloadListener() {
                @Override
                public void onProgress(BAAttach attach, int progress) {

                }

                @Override
                public void onFailed(BAAttach attach, int errorCode) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageResource(R.drawable.im_image_load_failed);
                        }
                    };
                    ((Activity)context).runOnUiThread(runnable);

                }

                @Override
                public void onSuccess(final BAAttach attach) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            loadImage(imageView, attach);
                        }
                    };
                    ((Activity)context).runOnUiThread(runnable);
                }
            });
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attach.isDownloaded()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.fromFile(new File(attach.getLocalPath())), "image/*");
                    context.startActivity(intent);
                } else {
                    ToastUtil.showToast(context,
                        R.string.im_file_not_download_or_not_exist);
                }
            }
        });
        return imageView;
    }

    /**
     * Binds the bubble once from its metadata. When the file is absent, it hides the duration,
     * swaps the icon for a running animation and downloads into recorderFolder; success binds
     * again so the bubble shows its time and becomes playable. A failed download leaves the
     * animation in place.
     */
    private View createVoiceView(final BAAttach attach) {
        final View view = LayoutInflater.from(context).inflate(R.layout.im_chat_record_view_left, null);
        final TextView tvTime = (TextView) view.findViewById(R.id.tv_record_length);
        final ImageView imageView = (ImageView) view.findViewById(R.id.iv_record_image);
        // Binding first sizes the bubble from the extra even before the file exists.
        bindVoiceView(attach, view, tvTime, imageView);

        if (!attach.isDownloaded()) {
            tvTime.setVisibility(View.GONE);
            imageView.setBackgroundResource(R.drawable.im_custom_progress_samll_dialog);
            // The background is cast to AnimationDrawable; the null check only covers a view
            // without a background.
            AnimationDrawable ad = (AnimationDrawable) imageView.getBackground();
            if (ad != null) {
                ad.start();
            }

            attach.setLocalPath(AppDirectories.recorderFolder + localFileName(attach.getContent()));
            DownloadManager.getInstance().startDownload(attach, new AttachDownloadListener() {
                @Override
                public void onProgress(BAAttach attach, int progress) {

                }

                @Override
                public void onFailed(BAAttach attach, int errorCode) {

                }

                @Override
                public void onSuccess(final BAAttach attach) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            bindVoiceView(attach, view, tvTime, imageView);
                        }
                    };
                    ((Activity)context).runOnUiThread(runnable);
                }
            });
        }

        return view;
    }

    /**
     * Shows a thumbnail and play icon for a downloaded video, or starts the download into
     * attachFolder. The thumbnail comes from BitmapCache keyed by the local path and is scaled by
     * AvatarLoader. Once the file is downloaded, a tap starts BAPlayVideoActivity with the path
     * under "PLAY_SWITCH_MOVIE".
     */
    private View createVideoView(final BAAttach attach) {
        View videoView = LayoutInflater.from(context).inflate(R.layout.im_chat_video_view, null);
        final ImageView thumbView = (ImageView) videoView.findViewById(R.id.img_chat_item_video);
        final ImageView videoStart = (ImageView) videoView.findViewById(R.id.img_video_start);

        if (attach.isDownloaded()) {
            // The cached bitmap is fetched on the calling thread; only the view changes run in the
            // posted runnable.
            final Bitmap bitmap = BitmapCache.getInstance().getBitmap(attach.getLocalPath());
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    File videoFile = new File(attach.getLocalPath());
                    try {
                        // A thumbnail is shown only when the file has bytes available and the
                        // bitmap passes isInvalid. A missing file throws; the exception is printed
                        // and the thumbnail keeps the layout's image.
                        if (new FileInputStream(videoFile).available() > 0
                            && !AvatarLoader.isInvalid(bitmap)) {
                            thumbView.setImageBitmap(AvatarLoader.scaleBitmap(context, bitmap));
                            videoStart.setVisibility(View.VISIBLE);
                        } else {
                            thumbView.setImageResource(R.drawable.im_image_load_failed);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            ((Activity)context).runOnUiThread(runnable);
        } else {
            thumbView.setImageResource(R.drawable.im_image_default);
            attach.setLocalPath(AppDirectories.attachFolder + localFileName(attach.getContent()));
            DownloadManager.getInstance().startDownload(attach, new AttachDownloadListener() {
                @Override
                public void onProgress(BAAttach attach, int progress) {
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    thumbView.setImageResource(R.drawable.im_image_load_failed);
                                }
                            };
                            ((Activity)context).runOnUiThread(runnable);
                        }
                    });

                }

                @Override
                public void onFailed(BAAttach attach, int errorCode) {
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    thumbView.setImageResource(R.drawable.im_image_load_failed);
                                }
                            };
                            ((Activity)context).runOnUiThread(runnable);
                        }
                    });
                }

                @Override
                public void onSuccess(final BAAttach attach) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            // The play icon appears on success even when the bitmap is invalid and
                            // the placeholder stays.
                            videoStart.setVisibility(View.VISIBLE);
                            Bitmap bitmap = BitmapCache.getInstance().getBitmap(attach.getLocalPath());
                            if (!AvatarLoader.isInvalid(bitmap)) {
                                thumbView.setImageBitmap(AvatarLoader.scaleBitmap(context, bitmap));
                            }
                        }
                    };
                    ((Activity)context).runOnUiThread(runnable);
                }
            });
        }

        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attach.isDownloaded()) {
                    Intent intent = new Intent(context, BAPlayVideoActivity.class);
                    intent.putExtra("PLAY_SWITCH_MOVIE", attach.getLocalPath());
                    context.startActivity(intent);
                } else {
                    ToastUtil.showToast(context,
                        R.string.im_file_not_download_or_not_exist);
                }
            }
        });
        return videoView;
    }

    /**
     * The duration in seconds comes from the extra when present, otherwise from the local file.
     * The bubble width is 60 + 2 × min(time, 90) dp, so 10 s gives 80 dp and anything from 90 s up
     * gives 240 dp. Only a downloaded attachment gets its styled time label, the idle icon and a
     * click that plays it.
     */
    private void bindVoiceView(final BAAttach attach, final View view, final TextView tvTime,
                               final ImageView imageView) {
        String extra = attach.getExtra();
        int time = 0;

        if (!TextUtils.isEmpty(extra)) {
            // Integer.valueOf throws NumberFormatException for a non-numeric extra.
            time = Integer.valueOf(extra);
        } else {
            time = ToastUtil.getVoiceDuration(attach.getLocalPath());
        }

        int dp = time > 90 ? 90 : time;
        int width = 60 + dp * 2;
        view.setLayoutParams(new LinearLayout.LayoutParams(ToastUtil.dp2px((Activity)context, width),
            LinearLayout.LayoutParams.MATCH_PARENT));

        tvTime.setVisibility(View.VISIBLE);
        if (attach.isDownloaded()) {
            tvTime.setGravity(Gravity.START);
            tvTime.setTextColor(context.getResources().getColor(R.color.colorTextFocused));
            imageView.setBackgroundResource(R.drawable.im_chat_to_voice_playing_f3_left);
            // For example, a duration of 12 displays as 12".
            tvTime.setText(String.valueOf(time) + "\"");
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AudioRouter audioRouter = new AudioRouter(context);
                    // The vibrate setting decides audio routing before each playback: enabled
                    // enters call mode, disabled exits it.
                    if (BAManager.getInstance().isVibrateEnabled()) {
                        audioRouter.enterCallMode(); // 限制话音
                    } else {
                        audioRouter.exitCallMode(); // 解除限制话音
                    }

                    // The player is registered with the context on every tap, then plays the local
                    // file with this image view and a final argument of 0.
                    VoicePlayer.getInstance().register(context);
                    VoicePlayer.getInstance().play(imageView, attach.getLocalPath(), 0);
                }
            });
        }
    }

    /**
     * Replaces whatever the container holds with the built views and ignores a null container;
     * call it after buildViews, otherwise nothing is added.
     */
    public void attachTo(LinearLayout view) {
        if (view != null) {
            container = view;
            container.removeAllViews();
            for (View addView : views) {
                // addView throws IllegalStateException when a view already has a parent, for
                // example after a second attachTo; the exception is printed and the loop moves on.
                try {
                    container.addView(addView);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Walks attachments from position, recursing once for each consecutive mention entry. For
     * [10001, 10003, 2] starting at 0 it consumes indices 0 and 1, stops at the type-2 entry and
     * returns 1. When the list runs out first, it returns the list size; the caller ignores the
     * result.
     */
    private int appendMentions(List<BAAttach> attachments, int position,
                               SpannableStringBuilder builder){
        if (attachments == null || attachments.size() <= position || position < 0)
            return position;
        final BAAttach attach = attachments.get(position);
        final String text;
        // Type 10003 entries are appended as plain text, with no spaces around them and no span.
        if (attach.getType() == 10003) {
            builder.append(attach.getContent());
            position = appendMentions(attachments, ++position, builder);
        } else if (attach.getType() == 10001
                || attach.getType() == 10002) {
            text = attach.getContent();
            builder.append(" ");
            String showText;
            if (attach.getType() == 10001) {
                showText = "@";
                // Content "42;Ann" gives "@Ann", added between spaces so the builder reads " @Ann
                // ". Without a ';', indexOf returns -1 and the whole content follows the "@".
                showText += text.substring(text.indexOf(";") + 1);
                builder.append(showText);
                // The span covers only showText, from length minus showText.length() to length,
                // taken right after the append and before the trailing space.
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        //启动查看联系人详情
                        Intent intent = new Intent(context, BAUserDetailActivity.class);
                        // contactID is the part before the first ';', which is "42" in the example
                        // above.
                        intent.putExtra("contactID", text.substring(0, text.indexOf(";")));
                        context.startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.BLUE);
                        ds.setUnderlineText(false);
                    }
                }, builder.length() - showText.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // Type 10002 entries become a "#"-prefixed, underlined tag in a fixed opaque color
                // whose click does nothing.
                showText = "#";
                showText += text.substring(text.indexOf(";") + 1);
                builder.append(showText);
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(0xFF05A4CB);
                        ds.setUnderlineText(true);
                    }
                },
                builder.length() - showText.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            builder.append(" ");
            position = appendMentions(attachments, ++position, builder);
        } else
            position--;
        return position;
    }

    /**
     * Builds a text view that fills its parent and sizes its text from the AppSettings chat size:
     * 14 for smaller, 18 for bigger and 16 for any other value.
     */
    public TextView createTextView() {
        TextView tv = new TextView(context);
        tv.setLayoutParams(new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT));
        int size = AppSettings.getInstance().getChatTextSize();
        int pixels;
        switch (size) {
            case AppSettings.CHAT_TEXT_SIZE_SMALLER:
                pixels = 14;
                break;
            case AppSettings.CHAT_TEXT_SIZE_BIGGER:
                pixels = 18;
                break;
            default:pixels = 16;
                break;
        }
        // setTextSize with a plain number uses scaled-pixel units, so these sizes follow the
        // system font scale.
        tv.setTextSize(pixels);
        return tv;
    }

    /**
     * Keeps only the last path segment, so "a/b/c.amr" becomes "c.amr"; a null name returns null.
     */
    private static String localFileName(String name) {
        if (name == null) {
            return null;
        }
        return new File(name).getName();
    }

    /**
     * Checks the last three characters of the local path. "gif" or "GIF" loads the file by URI so
     * GifImageView can animate it, and anything else is decoded through
     * BitmapDecoder.decodeSampled with 200 and 150. A mixed-case ending such as "Gif" takes the
     * bitmap branch, and a path of four characters or fewer leaves the placeholder.
     */
    private void loadImage(GifImageView imageView, BAAttach attach) {
        String imgPath = attach.getLocalPath();
        if (imgPath.length() > 4) {
            String imgType = imgPath.substring(imgPath.length() - 3);
            if ("gif".equals(imgType) || "GIF".equals(imgType)) {
                imageView.setImageURI(Uri.fromFile(new File(attach.getLocalPath())));
            } else {
                imageView.setImageBitmap(BitmapDecoder.decodeSampled(attach.getLocalPath(),
                    200, 150));
            }
        }
    }
}
