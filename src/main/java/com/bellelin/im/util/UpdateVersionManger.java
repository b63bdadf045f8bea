/*
 * Shows a mandatory update prompt as soon as it is constructed. When the user accepts and storage
 * write permission is held, it downloads the package into a folder on external storage and hands
 * it to DocTool.openDoc. The prompt's button leads to showDownDialog, which binds the progress
 * views and starts a thread running mdownApkRunnable. That thread reports only through mHandler
 * messages. The handler, on the thread that created the object, updates the progress views, closes
 * the download dialog, and then opens the file or shows a toast. The progress, size text and
 * cancel flag are shared between those two threads.
 */
package com.bellelin.im.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bellelin.im.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

public class UpdateVersionManger {

    /**
     * Message codes posted by the download thread and dispatched in mHandler; the four values must
     * stay distinct.
     */
    private static final int DOWN_UPDATE = 1;
    
    private static final int DOWN_OVER = 2;
    
    private static final int DOWN_NOSDKA = 3;
    
    private static final int DOWN_FAIL = 4;
    
    /**
     * No shown code assigns this again, so the branches that test !status (back-key dismissal,
     * cancel button, cancel listener) do not run.
     */
    private boolean status = true;
    
    private String downloadUrl = "";
    
    private String vName = "";
    
    private String vContent = "";
    
    private String apkName = "";
    
    private Dialog downloadDialog;
    
    /* 下载包安装路径 */
    private static final String PATH = Environment.getExternalStorageDirectory().toString() + "/WenzhouUpdate/";
    
    private ProgressBar mProgress;
    
    private TextView mProgressText;
    
    /**
     * Percentage written by the download thread before each DOWN_UPDATE and read by the handler on
     * the other thread.
     */
    private int progress;
    
    /**
     * Size text such as "2.50MB", shown as received/total; this field and apkFileSize are both
     * written on the download thread.
     */
    private String tmpFileSize;
    
    private String apkFileSize;
    
    /**
     * Set by the cancel paths; the download loop checks it after each chunk and then exits without
     * sending DOWN_OVER, so no install is started.
     */
    private boolean interceptFlag;
    
    private Thread downLoadThread;
    
    private Context mContext;
    
    private Runnable mdownApkRunnable = new Runnable() {

        @Override
        public void run() {
            
            // Without mounted external storage nothing is written and only DOWN_NOSDKA is sent.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                try {
                    // 创建文件夹
                    File file = new File(PATH);
                    if (!file.exists())
                        file.mkdirs();
                    // 删除文件夹里面所有文件
                    File[] files = file.listFiles();
                    // Only plain files directly in the folder are deleted, subfolders stay;
                    // earlier downloads are cleared before the new file is created.
                    if (files != null && files.length > 0) {
                        for (int i = 0; i < files.length; i++) {
                            File f = files[i];
                            if (f.isFile()) {
                                f.delete();
                            }
                        }
                    }
                    File downfile = new File(PATH, apkName + ".apk");
                    // Opening the stream creates or truncates the target file before any network
                    // call is made.
                    FileOutputStream os = new FileOutputStream(downfile);

                    URL url = new URL(downloadUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    // Content length in bytes, or -1 when the server sends none.
                    int length = conn.getContentLength();
                    InputStream is = conn.getInputStream();
                    DecimalFormat df = new DecimalFormat("0.00");
                    // Example: a length of 5,242,880 gives 5242880 / 1024 / 1024 = 5.0, formatted
                    // as "5.00MB".
                    apkFileSize = df.format((float) length / 1024 / 1024) + "MB";

                    int count = 0;
                    byte buf[] = new byte[1024];

                    do {
                        // read returns up to 1024 bytes, or -1 at end of stream, which is handled
                        // below.
                        int numread = is.read(buf);
                        count += numread;
                        tmpFileSize = df.format((float) count / 1024 / 1024) + "MB";
                        // 计算进度条位置
                        progress = (int) (((float) count / length) * 100);
                        // 更新进度
                        mHandler.sendEmptyMessage(DOWN_UPDATE);
                        // End of stream is detected only here, and DOWN_OVER is the only success
                        // signal sent to the handler.
                        if (numread <= 0) {
                            // 下载完成通知安装
                            mHandler.sendEmptyMessage(DOWN_OVER);
                            break;
                        }
                        os.write(buf, 0, numread);
                    } while (!interceptFlag);// 点击取消就停止下载.

                    os.close();
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(DOWN_FAIL);
                }
            } else {
                mHandler.sendEmptyMessage(DOWN_NOSDKA);
            }
        }
    };
    
    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that constructs
     * this object; all view changes happen in handleMessage on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
            // 正在下载
                case DOWN_UPDATE:
                    // mProgress and mProgressText are assigned in showDownDialog before the thread
                    // starts, so they exist when the first update arrives.
                    mProgress.setProgress(progress);
                    mProgressText.setText(tmpFileSize + "/" + apkFileSize);
                    break;
                // 下载完成
                case DOWN_OVER:
                    if(downloadDialog != null)
                        downloadDialog.dismiss();
                    // 安装文件
                    DocTool.openDoc(PATH + apkName + ".apk", mContext);
                    break;
                case DOWN_NOSDKA:
                    if(downloadDialog != null)
                        downloadDialog.dismiss();
                    Toast.makeText(mContext, "SD卡不存在", Toast.LENGTH_SHORT).show();
                    break;
                case DOWN_FAIL:
                    if(downloadDialog != null)
                        downloadDialog.dismiss();
                    Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };
    
    /**
     * Constructing the object shows the update dialog at once, so it needs a thread that can show
     * UI and a Context able to host a Dialog.
     */
    public UpdateVersionManger(Context mContext,String mvName ,String mvContent ,String mDownloadUrl, String mApkName){
        this.mContext = mContext;
        this.vName = mvName;
        this.vContent = mvContent;
        this.downloadUrl = mDownloadUrl;
        this.apkName = mApkName;
        showUpdateVersionDialog();
    }
    
    /**
     * 显示更新对话框
     */
    private void showUpdateVersionDialog() {
        final Dialog dialog_exit = new Dialog(mContext);
        dialog_exit.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_exit.getWindow().setContentView(R.layout.dialog_version_update);
        TextView dialog_update_msg = (TextView) dialog_exit.findViewById(R.id.dialog_version_msg);
        TextView dialog_update_title = (TextView) dialog_exit.findViewById(R.id.dialog_version_title);
        TextView dialog_update = (TextView) dialog_exit.findViewById(R.id.dialog_version_btn);
        // Not cancelable, and the key listener below consumes the back key, so the button is the
        // way out while status is true.
        dialog_exit.setCancelable(false);
        
        dialog_update_title.setText("发现新版本"+vName);
        dialog_update_msg.setText(vContent);
        
        dialog_exit.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if(!status)
                        dialog_exit.dismiss();
                }
                // Returning true consumes every key, not only back.
                return true;
            }
        });
        
        dialog_update.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without permission the prompt stays open (status is true) and only a toast is
                // shown; no permission request is made here.
                if(checkPermission()){
                    dialog_exit.dismiss();
                    showDownDialog();
                } else {
                    if(!status)
                        dialog_exit.dismiss();
                    Toast.makeText(mContext, "下载失败，请前往设置权限管理打开存储权限", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog_exit.show();
    }

    private boolean checkPermission() {
        boolean granted = true;
        // Runtime permissions apply from API 23; on older versions true is returned without a
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int storagePermission = ContextCompat.checkSelfPermission(mContext,Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if(storagePermission != PackageManager.PERMISSION_GRANTED){
                granted = false;
            }
        }
        return granted;
    }

    /**
     * 显示下载对话框
     */
    private void showDownDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("正在下载新版本");
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.update_down_progress, null);
        mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
        mProgressText = (TextView) v.findViewById(R.id.update_progress_text);
        builder.setView(v);
        // The cancel button is added only when status is false.
        if(!status ){
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                    interceptFlag = true;
                }
            });
        }
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

                if(!status){
                    dialog.dismiss();
                    interceptFlag = true;
                }
            }
        });
        downloadDialog = builder.create();
        // Not cancelable, so the back key does not reach the cancel listener; stopping relies on
        // the negative button.
        downloadDialog.setCancelable(false);
        if(downloadDialog != null)
            downloadDialog.show();
        // The dialog and progress views must be ready before the thread starts, since the first
        // handler message uses them.
        downloadApk();
    }

    /**
     * 下载文件
     */
    private void downloadApk() {

        // A new thread on each call; any earlier thread held in downLoadThread is not stopped.
        downLoadThread = new Thread(mdownApkRunnable);
        downLoadThread.start();
    }
    
}
