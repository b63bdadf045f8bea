/*
 * Downloads a file by id and writes it into FileUtils.FILE_DOWNLOAD_PATH under the given name,
 * then tells FileView whether it worked. The request and the write run on a new thread: the map
 * step creates the directory, reads the whole body into memory, rejects names that resolve outside
 * the directory, writes the bytes, and returns the string "true" or "false". On the main thread,
 * onNext turns that string into showSucess or showFailed, and a failed request goes to showFailed.
 * Unlike the other presenters here, only the latest subscription is kept, and detachView cancels
 * just that one.
 */
package com.zenvobex.wzproject.work.presenter;

import android.content.Context;

import com.zenvobex.common.base.Presenter;
import com.zenvobex.wzproject.http.RetrofitUtils;
import com.zenvobex.wzproject.utils.FileUtils;
import com.zenvobex.wzproject.utils.SharedpreUtil;
import com.zenvobex.wzproject.work.view.FileView;
import com.zenvobex.wzproject.work.workApi.WorkService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.ResponseBody;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FilePresenter implements Presenter<FileView> {
    private Context mContext;
    /**
     * Only the most recent download; starting a new one replaces the reference, so detachView can
     * cancel only the last one started.
     */
    private Subscription mSubscription;
    private WorkService mWorkService;
    private FileView mView;

    public FilePresenter(Context context, FileView view) {
        attachView(view);
        mContext = context;
        mWorkService = RetrofitUtils.createApi(context, WorkService.class);
    }


    /**
     * fileName is final because the anonymous Func1 below reads it; no progress is shown for
     * downloads.
     */
    public void getDownFile(String fileId, final String fileName) {
        String sessionId = SharedpreUtil.getSessionId(mContext);
        mSubscription = mWorkService.getDownLoad(fileId, sessionId)
                .subscribeOn(Schedulers.newThread())
                .map(new Func1<ResponseBody, String>() {
                    @Override
                    public String call(ResponseBody responseBody) {
                        FileOutputStream fos = null;
                        try {
                            // The download directory is created before the file is opened, so a
                            // first download on a fresh install has somewhere to go.
                            FileUtils.mkdir(FileUtils.FILE_DOWNLOAD_PATH);
                            // The entire response body is loaded into one byte array before
                            // writing, so memory use grows with the file size.
                            byte[] bt = responseBody.bytes();
                            File file = new File(FileUtils.FILE_DOWNLOAD_PATH + fileName);
                            // Both paths are compared in canonical form, with ".." and links
                            // resolved. For example, with base "/d/dl", the name "../x" resolves
                            // to "/d/x", which does not start with "/d/dl/". Appending the
                            // separator also rejects a sibling such as "/d/dlx".
                            String baseDir = new File(FileUtils.FILE_DOWNLOAD_PATH).getCanonicalPath();
                            if (!file.getCanonicalPath().startsWith(baseDir + File.separator)) {
                                // Thrown here so that it is caught below like any other IO failure
                                // and turned into "false".
                                throw new IOException("Invalid file name: " + fileName);
                            }
                            fos = new FileOutputStream(file);
                            fos.write(bt);
                        } catch (IOException e) {
                            // IO failures, including a rejected name, are printed, and the
                            // method returns "false".
                            e.printStackTrace();
                            return "false";
                        } finally {
                            // fos is still null if the failure came before the stream was opened;
                            // a failed close is only printed and does not change the result
                            // already decided.
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Reached only when the write completed without an exception.
                        return "true";
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request (network or server error) is reported as a failure.
                        mView.showFailed();
                    }

                    @Override
                    public void onNext(String s) {
                        // Compared as strings because the map step reports its outcome as "true"
                        // or "false" rather than as a boolean.
                        if ("true".equals(s)) {
                            mView.showSucess();
                        } else {
                            mView.showFailed();
                        }
                    }
                });
    }

    @Override
    public void attachView(FileView mvpView) {
        mView = mvpView;
    }

    @Override
    public void detachView() {
        mView = null;
        // The null check covers a detach before any download has started.
        if (mSubscription != null) mSubscription.unsubscribe();
    }

}
