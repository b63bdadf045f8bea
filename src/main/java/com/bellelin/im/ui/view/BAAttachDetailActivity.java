package com.bellelin.im.ui.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.download.task.AttachDownloadListener;
import com.bellelin.basdk.download.task.DownloadManager;
import com.bellelin.im.R;
import com.bellelin.im.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * A file attachment ("attach"): its name and size; not yet on the device it is downloaded from the file server
 * (progress, stop), once there it opens (PDFs in BAPdfActivity, the rest with the app the system offers).
 * A web page's file (id "ID_APP", from the web bridge's downloadFile) is downloaded over HTTP from the URL its
 * caller put in the attach (BAWebFragment: setUrl, WorkCircleActivity: setExtraData) to the attach's path.
 */
public class BAAttachDetailActivity extends BABaseActivity implements AttachDownloadListener {
    @BindView(R.id.iv_attach_type_icon)
    ImageView ivAttachTypeIcon;
    @BindView(R.id.tv_attach_name)
    TextView tvAttachName;
    @BindView(R.id.tv_attach_size)
    TextView tvAttachSize;
    @BindView(R.id.tv_attach_detail_info)
    TextView tvAttachDetailInfo;
    @BindView(R.id.tv_stop_btn)
    ImageView tvStopBtn;
    @BindView(R.id.tv_progress_info)
    TextView tvProgressInfo;
    @BindView(R.id.pb_progress_bar)
    ProgressBar pbProgressBar;
    @BindView(R.id.ll_progress_info)
    RelativeLayout llProgressInfo;
    @BindView(R.id.tv_attach_status)
    TextView tvAttachStatus;

    private BAAttach attach;
    private volatile boolean stopped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_attach_detail);
        ButterKnife.bind(this);
        initTitleBar(findViewById(R.id.view_attach_detail_title));
        attach = getIntent().getParcelableExtra("attach");
        titleView.setText(R.string.im_text_file);
        tvAttachName.setText(attach.getName());
        ivAttachTypeIcon.setImageResource(FileUtils.getFileIconRes(this, attach.getName()));
        tvAttachSize.setText(FileUtils.formatFileSize(String.valueOf(attach.getSize())));
        tvStopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopped = true;
                DownloadManager.getInstance().stopDownload(attach);
                showStatus();
            }
        });
        tvAttachStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attach.isFileExist()) {
                    openFile();
                } else {
                    llProgressInfo.setVisibility(View.VISIBLE);
                    tvAttachStatus.setVisibility(View.GONE);
                    if ("ID_APP".equals(attach.getId())) {
                        downloadUrl();
                    } else {
                        DownloadManager.getInstance().startDownload(attach, BAAttachDetailActivity.this);
                    }
                }
            }
        });
        showStatus();
    }

    private void showStatus() {
        llProgressInfo.setVisibility(View.GONE);
        tvAttachStatus.setVisibility(View.VISIBLE);
        if (attach.isFileExist()) {
            tvAttachDetailInfo.setText(R.string.im_text_downloaded);
            tvAttachStatus.setText(R.string.im_text_open_file);
        } else {
            tvAttachDetailInfo.setText(R.string.im_text_not_downloaded);
            tvAttachStatus.setText(R.string.im_text_download);
        }
    }

    /** Downloads the web page's file from its URL to the attach's path, reporting as the file server's download does. */
    private void downloadUrl() {
        stopped = false;
        final String url = attach.getHost() != null ? attach.getHost() : attach.getExtraData();
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(attach.getPath());
                HttpURLConnection conn = null;
                try {
                    file.getParentFile().mkdirs();
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + conn.getResponseCode());
                    }
                    long total = conn.getContentLength() > 0 ? conn.getContentLength() : attach.getSize();
                    long done = 0;
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while (!stopped && (n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0) onProgress(attach, (int) (done * 100 / total));
                        }
                    }
                    if (stopped) {
                        file.delete();
                        return;
                    }
                    attach.setStatus(1);
                    onSuccess(attach);
                } catch (IOException e) {
                    e.printStackTrace();
                    file.delete();
                    onFailed(attach, 0);
                } finally {
                    if (conn != null) conn.disconnect();
                }
            }
        }).start();
    }

    private void openFile() {
        String path = attach.getPath();
        String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(path)).toString()).toLowerCase();
        if ("pdf".equals(ext)) {
            Intent pdf = new Intent(this, BAPdfActivity.class);
            pdf.putExtra("path", path);
            startActivity(pdf);
            return;
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), type != null ? type : "*/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (Exception e) {
            tvAttachDetailInfo.setText(R.string.im_file_not_download_or_not_exist);
        }
    }

    @Override
    public void onProgress(BAAttach downingAttach, final int rate) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pbProgressBar.setProgress(rate);
                tvProgressInfo.setText(rate + "%");
            }
        });
    }

    @Override
    public void onFailed(BAAttach failedAttach, int errorCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showStatus();
                tvAttachDetailInfo.setText(R.string.im_text_download_failed);
            }
        });
    }

    @Override
    public void onSuccess(final BAAttach successAttach) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                attach = successAttach;
                showStatus();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DownloadManager.getInstance().removeListener(attach.getFileId(), this);
    }
}
