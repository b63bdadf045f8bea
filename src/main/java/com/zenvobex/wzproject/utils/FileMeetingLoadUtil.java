/*
 * Opens a meeting file from a URL and downloads it with a plain OkHttp client when no non-empty
 * copy exists under the meeting download folder. A viewer is then chosen from the file name's
 * extension. The name, URL and context are kept in static fields from the entry call to the
 * asynchronous callback and the open step, so a second call made before the first finishes
 * replaces them.
 */
package com.zenvobex.wzproject.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.zenvobex.wzproject.work.adapter.MessageAttacheAdapter;
import com.zenvobex.wzproject.work.model.AttachmentFileArrBean;
import com.zenvobex.wzproject.work.presenter.FilePresenter;
import com.zenvobex.wzproject.work.workApi.WorkService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import rx.Subscription;

public class FileMeetingLoadUtil {
    private static Subscription  mSubscription;
    private static Context mContext;
    private static ProgressDialog mProgressDialog;
    private static MessageAttacheAdapter mAdapter;
    private static WorkService mWorkService;
    private static FilePresenter  mFilePresenter ;
    private static String mName="";
    private static AttachmentFileArrBean mFileArrBean;
    /**
     * Full download address of the current file, set by showProcessFile.
     */
    private static String url="";

    /**
     * Must be called first, because it sets every field the other methods read.
     */
    public static void showProcessFile(Context context,String mUrl,String name){
        mName=name;
        url=mUrl;
        mContext=context;
        openFileWithInfo();
    }

    private static void openFileWithInfo() {
        // A size above zero counts as cached; otherwise the progress dialog is shown, and the
        // download callback dismisses it.
        if (FileUtils.getFileSize(new File(FileUtils.FILE_DOWNLOAD_MEETING_PATH+mName))>0){
            setForIntent();
        }else {
            mProgressDialog= DialogHelper.getPrgressDialog(mContext,"正在下载中....");
            mProgressDialog.show();
            setForNetWork();
        }
    }

    private static void setForIntent() {
        Intent intent=openDoc(FileUtils.FILE_DOWNLOAD_MEETING_PATH,mName);
        boolean flag= FileUtils.isIntentAvailable(mContext,intent);
        if (flag){
            mContext.startActivity(intent);
        }else {
            ToastUtils.showToastShort(mContext,"请安装office");
        }
    }

    /**
     * The response callback writes the body and then opens the file. The dialog is dismissed for
     * both success and error statuses, and only a network failure shows a toast. These callbacks
     * run on an OkHttp background thread.
     */
    private static void setForNetWork() {
        OkHttpClient okHttpClient=new OkHttpClient();
        Request request=new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("文件", "error");
               mProgressDialog.dismiss();
                ToastUtils.showToastShort(mContext,"附件下载失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.isSuccessful()) {
                    Log.d("文件", "server contacted and has file");
                    writeResponseBodyToDisk(response.body());
                    setForIntent();
                } else {
                    Log.d("文件", "server contact failed");
                }
                mProgressDialog.dismiss();
            }
        });
    }



    /**
     * Returns null when the file does not exist, and the caller passes that null to
     * isIntentAvailable. The extension is the case-sensitive text after the last dot, so
     * "plan.xlsx" gives "xlsx" and the msword type. A name without a dot yields the whole name,
     * and an unlisted extension leaves the intent with no data or type.
     */
    public static Intent openDoc(String filePath,String fileName) {
        Intent intent = null;
        File file = new File(filePath+fileName);
        if (file.exists()) {
            Uri path = Uri.fromFile(file);
            intent = new Intent(Intent.ACTION_VIEW);
            /* 取得扩展名 */
            String end = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
            if ("doc".equals(end) || "docx".equals(end)) {
                intent.setDataAndType(path, "application/msword");
            } else if ("pdf".equals(end)) {
                intent.setDataAndType(path, "application/pdf");
            } else if ("txt".equals(end)) {
                intent.setDataAndType(path, "text/plain");
            } else if ("xls".equals(end) || "xlsx".equals(end)) {
                intent.setDataAndType(path, "application/msword");

            } else if ("ppt".equals(end)) {
                intent.setDataAndType(path, "application/msword");
            } else if ("jpg".equals(end) || "jpeg".equals(end) || "png".equals(end)) {
                intent.setDataAndType(path, "image/*");
            } else if ("mp4".equals(end)) {
                intent.setDataAndType(path, "video/*");
            } else if ("mp3".equals(end)||"3gpp".equals(end)) {
                intent.setDataAndType(path, "audio/*");
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        }else {
            Log.d("$$$$$$",fileName+"不存在");
        }
        return intent;
    }


    /**
     * Writes the whole body to the meeting folder under mName. IO errors are printed and
     * swallowed, and the caller still tries to open the file afterwards.
     */
    private static void writeResponseBodyToDisk(ResponseBody body) {
        FileOutputStream fo=null;
        try {
            File mFile= FileUtils.mkdir(FileUtils.FILE_DOWNLOAD_MEETING_PATH);
            File targetFile = new File(mFile, mName);
            byte[] bytes=body.bytes();
            fo=new FileOutputStream(targetFile);
            fo.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (fo!=null){
                try {
                    fo.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }

    }





}
