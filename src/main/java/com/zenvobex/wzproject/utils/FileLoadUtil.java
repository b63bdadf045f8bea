/*
 * Shows message attachments in a grid and opens one when it is tapped, downloading it first when
 * no non-empty copy exists in the download folder. Static fields carry the context, the service,
 * the chosen attachment and its file name from the tap to the asynchronous download callback and
 * then to the open step, so only one attachment is handled at a time and a later call overwrites
 * these values. Ordinary files open through a viewer intent. .zip and .rar files go to an archive
 * app, and when that app is missing the user is offered a download and install of it. It also maps
 * file types to icons and fetches pictures into their own folder.
 */
package com.zenvobex.wzproject.utils;

import com.zenvobex.common.Constants;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.http.FpiConverterFactory;
import com.zenvobex.wzproject.http.RetrofitNoDecodeUtils;
import com.zenvobex.wzproject.http.RetrofitUtils;
import com.zenvobex.wzproject.widget.NoScrollGridView;
import com.zenvobex.wzproject.work.adapter.MessageAttacheAdapter;
import com.zenvobex.wzproject.work.model.AttachmentFileArrBean;
import com.zenvobex.wzproject.work.presenter.FilePresenter;
import com.zenvobex.wzproject.work.workApi.WorkService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscription;

public class FileLoadUtil {
    private static Subscription mSubscription;
    /**
     * Last context passed to any public entry point; dialogs, toasts and download callbacks use
     * it, so it must be set before openFileWithInfo or a callback runs.
     */
    private static Context mContext;
    private static ProgressDialog mProgressDialog;
    private static MessageAttacheAdapter mAdapter;
    private static WorkService mWorkService;
    private static FilePresenter mFilePresenter;
    /**
     * Attachment id of the file being handled, which is also its file name on disk under the
     * download path; it is empty until an attachment is chosen.
     */
    private static String mName = "";
    private static AttachmentFileArrBean mFileArrBean;
    private static String zipName = "zipApk";
    /**
     * Fixed id of the archive-app installer, used both as the server file id and as the saved file
     * name under FILE_APP_APK.
     */
    private static String mZipApkFileId = "ce50ae80f7ca4410b534be90f3c47e76";


    /**
     * Marks each attachment as loaded when a non-empty file named by its attachment id already
     * exists, then binds the list to the grid and opens the tapped item; it uses the no-decode
     * Retrofit service, unlike showDidProcessFile.
     */
    public static void showForFile(Context context, NoScrollGridView mGridView, final ArrayList<AttachmentFileArrBean> mList) {
        mContext = context;
        mWorkService = RetrofitNoDecodeUtils.createApi(context, WorkService.class);

        for (int i = 0; i < mList.size(); i++) {
            AttachmentFileArrBean bean = mList.get(i);
            // This local shadows the static mName, so the loop leaves the field unchanged.
            String mName = bean.getAttachmentId();
            // Only a size above zero counts as downloaded, so an empty file is treated like a
            // missing one.
            if (FileUtils.getFileSize(new File(FileUtils.FILE_DOWNLOAD_PATH + mName)) > 0) {
                bean.setLoad(true);
            }
        }
        mAdapter = new MessageAttacheAdapter(context, mList);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The same final list backs the adapter, so the clicked position maps straight to
                // its bean.
                openFileWithInfo(mList.get(position));
            }
        });

    }

    /**
     * Opens a single attachment without a grid, using the service from RetrofitUtils instead of
     * the no-decode one.
     */
    public static void showDidProcessFile(Context context, AttachmentFileArrBean data) {
        mContext = context;
        mWorkService = RetrofitUtils.createApi(context, WorkService.class);
        openFileWithInfo(data);
    }

    /**
     * Stores the bean and its id in shared static state, then either opens the cached file or
     * shows a progress dialog and starts the download, whose callback repeats the same type
     * branch. Example: a cached attachment of type ".RAR" lowercases to ".rar" and takes the
     * archive branch.
     */
    private static void openFileWithInfo(AttachmentFileArrBean data) {
        mFileArrBean = data;
        mName = mFileArrBean.getAttachmentId();
        if (FileUtils.getFileSize(new File(FileUtils.FILE_DOWNLOAD_PATH + mName)) > 0) {
            // getType must not be null; the check ignores case here, while getBackImage compares
            // exactly.
            if(mFileArrBean.getType().toLowerCase().equals(".zip")||mFileArrBean.getType().toLowerCase().equals(".rar")) {
                if (isZipIntall(mContext)) {
                    installAPKandOpenZip(mContext);
                } else {
                    // When the archive app is missing, this path only offers to install it; the
                    // archive is not opened afterwards.
                    isZipAppInstalled(mContext);
                }
            }else {
                setForIntent();
            }
        } else {
            mProgressDialog = DialogHelper.getPrgressDialog(mContext, "正在下载中....");
            mProgressDialog.show();
            // The attachment id serves both as the saved file name and as the server file id.
            setForNetWork(mName,mFileArrBean.getAttachmentId());
        }
    }

    /**
     * Matches the trimmed extension exactly, dot included, so case matters except for ".PDF". For
     * example " .DOCX" trims to ".DOCX" and falls through to the generic icon. ".ppt" reuses the
     * PDF icon, and the call also replaces mContext.
     */
    public static Drawable getBackImage(String fileTypes, Context context) {
        mContext = context;
        Drawable drawable;
        String fileType =fileTypes.trim();
        if (".doc".equals(fileType) || ".docx".equals(fileType)) {
            drawable = mContext.getResources().getDrawable(R.drawable.icon_wrod);
        } else if (".pdf".equals(fileType) || ".PDF".equals(fileType)) {
            drawable = mContext.getResources().getDrawable(R.drawable.icon_pdf);
        } else if (".txt".equals(fileType)) {
            drawable = mContext.getResources().getDrawable(R.drawable.icon_txt);
        } else if (".xls".equals(fileType) || ".xlsx".equals(fileType)) {
            drawable = mContext.getResources().getDrawable(R.drawable.icon_excel);
        } else if (".ppt".equals(fileType)) {
            drawable = mContext.getResources().getDrawable(R.drawable.icon_pdf);
        } else if (".jpg".equals(fileType) || ".jpeg".equals(fileType) || ".bmp".equals(fileType) || ".jpege".equals(fileType) || ".png".equals(fileType)) {
            drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.icon_img, null);
        } else {
            drawable = mContext.getResources().getDrawable(R.drawable.icon_file_other);
        }
        return drawable;
    }

    //判断是否已经安装zip软件
    public static void isZipAppInstalled(final Context context) {
        mContext = context;
        // Collects every installed package name and checks for the fixed archive-app package;
        // isZipIntall repeats the same scan.
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        String packageName = "ru.zdevs.zarchiver";
        boolean isInstall = pName.contains(packageName);
        // Nothing is shown when the app is present. The dialog's positive button starts the
        // installer download, and no negative action is given.
        if (!isInstall) {
            AlertDialog.Builder dialog = DialogHelper.getMessageDialog(context, "提示", "请安装解压缩插件（约4MB）",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            downZipApp();
                        }
                    }, null);
            dialog.show();
        }
    }

    /**
     * Reports whether the archive-app package is installed, without any UI; a null package list
     * counts as not installed.
     */
    public static boolean isZipIntall(final Context context){
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        String packageName = "ru.zdevs.zarchiver";
        boolean isInstall = pName.contains(packageName);
        return isInstall;
    }

    private static void setForIntent() {
        mFileArrBean.getName();
        // Builds a view intent for the cached file from the bean's type and starts it only if some
        // activity can handle it; otherwise it shows a toast.
        Intent intent = FileUtils.openDoc(FileUtils.FILE_DOWNLOAD_PATH, mName,mFileArrBean.getType());
        boolean flag = FileUtils.isIntentAvailable(mContext, intent);
        if (flag) {
            mContext.startActivity(intent);
        } else {
            ToastUtils.showToastShort(mContext, "请安装office");
        }
    }

    /**
     * Downloads by file id with the session id stored in shared preferences. The dialog is
     * dismissed on both success and failure, but only onFailure shows a toast; a non-successful
     * response is only logged.
     */
    private static void setForNetWork(String name,String mFileId) {
        mName = name;
        String sessionid = SharedpreUtil.getSessionId(mContext);
        Call<ResponseBody> call = mWorkService.getFileDownLoad(mFileId, sessionid);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    Log.d("文件", "server contacted and has file");
                    // The write must finish before the open step so the file is there. A write
                    // error is only logged, and opening is still attempted.
                    writeResponseBodyToDisk(response.body());
                    if(mFileArrBean.getType().toLowerCase().equals(".zip")||mFileArrBean.getType().toLowerCase().equals(".rar")) {
                        if (isZipIntall(mContext)) {
                            installAPKandOpenZip(mContext);
                        } else {
                            isZipAppInstalled(mContext);
                        }
                    }else {
                        setForIntent();
                    }

                } else {
                    Log.d("文件", "server contact failed");
                }
                mProgressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("文件", "error");
                mProgressDialog.dismiss();
                ToastUtils.showToastShort(mContext, "附件下载失败");
            }
        });
    }

    protected static void installAPKandOpenZip(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        File file = new File(FileUtils.FILE_DOWNLOAD_PATH + mName);
        Uri uri = Uri.parse("file://" + file.toString());
        intent.setDataAndType(uri, "application/x-zip-compressed");
        context.startActivity((intent));
    }

    /**
     * Launches the package installer on the saved archive-app APK and does nothing when that file
     * is absent, for example after a failed write.
     */
    public static void installApp(Context context) {
        File apkFile = new File(FileUtils.FILE_APP_APK, mZipApkFileId);
        if (apkFile.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Uri uri = Uri.parse("file://" + apkFile.toString());
            intent.setDataAndType(uri,
                    "application/vnd.android.package-archive");
            context.startActivity((intent));
        }
    }


    /**
     * Reads the whole body into memory and writes it to FILE_DOWNLOAD_PATH under mName, creating
     * the folder first. Exceptions are printed and not rethrown, so callers cannot tell the write
     * failed. The stream is closed in finally.
     */
    private static void writeResponseBodyToDisk(ResponseBody body) {
        FileOutputStream fo = null;
        try {
            File mFile = FileUtils.mkdir(FileUtils.FILE_DOWNLOAD_PATH);
            File targetFile = new File(mFile, mName);
            byte[] bytes = body.bytes();
            fo = new FileOutputStream(targetFile);
            fo.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fo != null) {
                try {
                    fo.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Fetches a picture by id from BASE_URL with a plain OkHttp client and saves it under the
     * picture folder named by that id. Network failures are ignored, and the callback runs on an
     * OkHttp background thread.
     */
    public static void setForPicture(final Context mContext, final String mFileId) {
        String url=Constants.BASE_URL + "/mobile/appPicture/download.do?id="+mFileId;
        Log.i("url",url);
        OkHttpClient client1 = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();
        client1.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {

            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                writeResponseBodyToDisk(response.body(), mFileId);
            }
        });
    }

    /**
     * Same write as above, but into FILE_APP_INCON_PATH with the given file id as the name.
     */
    private static void writeResponseBodyToDisk(ResponseBody body, String mFileId) {
        FileOutputStream fo = null;
        try {
            File mFile = FileUtils.mkdir(FileUtils.FILE_APP_INCON_PATH);
            File targetFile = new File(mFile, mFileId);
            byte[] bytes = body.bytes();
            fo = new FileOutputStream(targetFile);
            fo.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fo != null) {
                try {
                    fo.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }


    /**
     * Saves the installer under FILE_APP_APK, always named mZipApkFileId so that installApp finds
     * it.
     */
    private static void writeResponseBodyToDisk(ResponseBody body, String mFileId, String url) {
        FileOutputStream fo = null;
        try {
            File mFile = FileUtils.mkdir(FileUtils.FILE_APP_APK);

            File targetFile = new File(mFile, mZipApkFileId);
            byte[] bytes = body.bytes();
            fo = new FileOutputStream(targetFile);
            fo.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fo != null) {
                try {
                    fo.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds its own Retrofit instance on BASE_URL and enqueues the installer download by its
     * fixed id. On success it saves the file and launches the installer with the last stored
     * context; on failure it shows a toast.
     */
    private static void downZipApp() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .addConverterFactory(FpiConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        WorkService downloadService = retrofit.create(WorkService.class);
        downloadService.downloadFile("/mobile/mobile/download.do?fileId=ce50ae80f7ca4410b534be90f3c47e76&mobileSessionId=TEST_SESSION_ID");

        String sessionid = "TEST_SESSION_ID";
        Call<ResponseBody> call2 = downloadService.getFileDownLoad(mZipApkFileId, sessionid);
        call2.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    writeResponseBodyToDisk(response.body(), zipName, "");
                    installApp(mContext);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(mContext, "下载失败", Toast.LENGTH_LONG).show();
            }
        });
    }


}
