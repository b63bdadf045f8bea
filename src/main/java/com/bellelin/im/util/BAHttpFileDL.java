/*
 * Runs HTTP work on the shared BAThreadPool cached thread pool: one task reports a remote file's
 * content length, the other streams a URL into a local file. DownloadRunnable deletes any existing
 * file, presizes the new one from the announced length and copies the body in 10 KB chunks while
 * reporting progress. It checks that the length was reached, then reports success, or deletes the
 * file and reports failure. Listener callbacks run on the pool thread, not the caller's thread.
 */
package com.bellelin.im.util;

import com.bellelin.basdk.utilites.BAThreadPool;
import com.bellelin.im.config.AppConfig;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

public class BAHttpFileDL {

    public static final int BUFF_SIZE = 10 * 1024;// 10k


    /**
     * 获取远程文件大小
     *
     * @param remoteUrl
     * @param listener
     */
    public static void getRemoteFileSize(final String remoteUrl, final OnRemoteFileSizeListener listener) {
        // Exceptions are printed and swallowed, so on failure the listener is never called.
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                try {
                    URL url = new URL(remoteUrl);
                    URLConnection connection = url.openConnection();
                    // getContentLength returns an int, and -1 when the length is unknown, which is
                    // widened to long here.
                    long size = connection.getContentLength();
                    if (listener != null) {
                        listener.onGetRemoteFileSize(size);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        BAThreadPool.getInstance().addCachedThread(runnable);
    }

    /**
     * Returns at once; the result reaches the caller only through the listener.
     */
    public static void downloadFile(String imageURL, String filePath, onFileDownloadListener listener) {
        Runnable runnable = new DownloadRunnable(imageURL, filePath, listener);
        BAThreadPool.getInstance().addCachedThread(runnable);
    }

    private static class DownloadRunnable implements Runnable {
        private String remoteUrl;
        private String filePath;
        private onFileDownloadListener listener;

        public DownloadRunnable(String remoteUrl, String filePath, onFileDownloadListener listener) {
            super();
            this.remoteUrl = remoteUrl;
            this.filePath = filePath;
            this.listener = listener;
        }

        @Override
        public void run() {
            RandomAccessFile savedFile = null;
            BufferedInputStream bis = null;
            try {
                // The "[webserver]" placeholder is replaced with the configured web server before
                // the URL is parsed.
                URL url = new URL(remoteUrl.replace("[webserver]", AppConfig.getInstance().getWebServer()));
                byte[] buf = new byte[BUFF_SIZE];// 10k

                // 先删除文件
                File file = new File(filePath);
                // Deleting first keeps bytes from an older file from surviving past the new
                // content.
                if (file.exists()) {
                    file.delete();
                }

                URLConnection connection = url.openConnection();
                connection.setConnectTimeout(1000 * 5);
                connection.setReadTimeout(1000 * 5);
                connection.setAllowUserInteraction(true);

                int length = connection.getContentLength();// byte size
                // Mode "rwd" writes content to the device synchronously; the file is presized to
                // the announced length, and is not presized when the length is -1.
                savedFile = new RandomAccessFile(filePath, "rwd");
                if (length >= 0) {
                    savedFile.setLength(length);
                }

                // 创建连接的输入流
                bis = new BufferedInputStream(connection.getInputStream(), BUFF_SIZE);

                int index = 0;
                int len = 0;
                while ((len = bis.read(buf, 0, BUFF_SIZE)) != -1) {
                    savedFile.write(buf, 0, len);
                    // The chunk that crosses the announced length is written in full before the
                    // loop stops, and no progress is reported for it.
                    if (length >= 0 && index + len > length) {
                        break;
                    }
                    index += len;
                    // Integer progress; for example 5120 of 20480 bytes gives 25. The product
                    // is computed as a long.
                    int percent = length > 0 ? (int) ((long) index * 100 / length) : 0;

                    if (listener != null) {
                        listener.onDownloading(percent);
                    }
                }

                // When the stream ends before the announced length, the exception is handled by
                // the catch below, so a short download becomes a failure.
                if (length >= 0 && savedFile.getFilePointer() < length) {
                    throw new IOException("Incomplete download");
                }

                // 文件保存成功
                if (listener != null) {
                    listener.onDownloadOK(filePath);
                }
            } catch (Exception ex) {

                ex.printStackTrace();

                // 文件下载失败，删除之
                BAFileUtil.deleteFile(filePath);

                if (listener != null) {
                    listener.onDownloadFailed();
                }

            } finally {
                // Both resources are closed on every path, each close guarded separately so one
                // failure does not skip the other.
                if (bis != null) {
                    try {
                        bis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (savedFile != null) {
                    try {
                        savedFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * onDownloadFailed:远程文件找不到或者下载失败 onDownloading:下载进度
     * onDownloadOK:下载成功，参数为下载文件的本地文件路径
     *
     */
    public interface onFileDownloadListener {
        void onDownloadFailed();

        void onDownloadOK(String path);

        void onDownloading(int percent);
    }

    public interface OnRemoteFileSizeListener {

        // long 为-1表示无法获取
        void onGetRemoteFileSize(long size);

    }
}
