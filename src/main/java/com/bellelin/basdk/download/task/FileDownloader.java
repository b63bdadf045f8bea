/*
 * Downloads one attachment on the calling thread over its own ServerConnection. start connects
 * through FileServerSelector and asks for the file detail, which arrives as a ProgressFileWriter.
 * download then checks for an existing copy, sends a report with the start offset, and writes each
 * matching data packet through the writer until the file is complete or the download is cancelled.
 * Attachments of type 1 arrive as a zip written beside the local path and extracted into it. Every
 * outcome goes to the listener, with -1, -3 and -5 marking where a failure happened.
 */
package com.bellelin.basdk.download.task;

import com.bellelin.basdk.BAManager;
import com.bellelin.basdk.bean.KeyValueInfo;
import com.bellelin.basdk.bean.MessageInfo;
import com.bellelin.basdk.bean.UserInfo;
import com.bellelin.basdk.command.ServerConnection;
import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.download.FileServerSelector;
import com.bellelin.basdk.download.ProgressFileWriter;
import com.bellelin.basdk.protocol.response.DefaultResponse;
import com.bellelin.basdk.protocol.response.FileDetailResponse;
import com.bellelin.basdk.protocol.response.FileInfoResponse;
import com.bellelin.basdk.request.FileDetailRequest;
import com.bellelin.basdk.request.FilePointReport;
import com.bellelin.basdk.request.FileCompleteReport;
import com.bellelin.basdk.util.BAUtil;
import com.bellelin.basdk.util.SdkLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

public class FileDownloader implements AttachDownloadListener {

    /**
     * Set by cancel, and checked together with the manager flag after each packet.
     */
    public boolean cancelled = false;

    private CancelChecker manager;

    private BAAttach attach;

    private AttachDownloadListener listener;

    private ServerConnection connection = new ServerConnection();

    private ProgressFileWriter writer;

    public FileDownloader(BAAttach attach) {
        this.attach = attach;
    }

    public void setListener(AttachDownloadListener listener) {
        this.listener = listener;
    }

    public void setManager(CancelChecker manager) {
        this.manager = manager;
    }

    public void start() {

        // Code -1 means no connection could be made, and nothing else is tried.
        if (!FileServerSelector.connect(connection)) {
            onFailed(attach, -1);
            return;
        }

        try {
            writer = fetchWriter(attach.getAttachId(), connection);

            // A missing file detail becomes an exception, so it ends in the same -3 failure as an
            // I/O error.
            if (writer == null) {
                throw new NullPointerException();
            }

            download();

        } catch (Exception e) {
            SdkLogger.error("BAFileDownload", "startDownload", e);
            onFailed(attach, -3);
        }

    }

    /**
     * Sends the file ID and the user ID as a detail request. The writer is built only from a reply
     * with command code 630; any other reply gives null.
     */
    private static ProgressFileWriter fetchWriter(String fileId, ServerConnection connection) throws IOException {
        KeyValueInfo kvi = new KeyValueInfo();
        kvi.setKey(fileId);
        kvi.setValue(BAManager.getInstance().getLoginInfo().getUserId());
        FileDetailRequest detailRequest = new FileDetailRequest(kvi);

        DefaultResponse resp = connection.sendRequest(detailRequest);
        if (resp.getCommandCode() == 630) {
            FileDetailResponse response = new FileDetailResponse(resp);

            return response.getFileDetail();
        }

        return null;
    }

    public void cancel() {
        // The flag is read by the packet handler, and the disconnect also drops the connection
        // under a running exchange.
        cancelled = true;
        if (connection != null) {
            connection.disconnect();
        }
    }

    private void download() throws IOException {

        if (writer == null) {
            onFailed(attach, -3);
        } else if (writer.getStatus() == 0) {

            // Only status 0 goes on; any other status is passed on as the failure code below. An
            // offset of -1 means a finished copy already exists, so success is reported without
            // any transfer.
            long offset = checkResumeOffset(writer.getPath(), attach);
            if (offset == -1) {
                onSuccess(attach);
                return;
            }

            MessageInfo mi = new MessageInfo();
            mi.setId(attach.getAttachId());
            // checkResumeOffset returns only 0 or -1, so a transfer that reaches here always
            // reports offset 0.
            mi.setTime(offset);

            mi.setId(attach.getAttachId());
            mi.setContent(BAManager.getInstance().getLoginInfo().getUserId());

            FilePointReport request = new FilePointReport(mi);

            // Read again after checkResumeOffset, which may have moved the local path. Type 1
            // writes to the zip beside that path.
            String path = attach.getLocalPath();

            if (attach.getType() == 1) {
                path = path + ".zip";
            }

            writer.open(new File(path));

            connection.sendWithCallback(request, new ServerConnection.ResponseHandler() {
                @Override
                public boolean handle(DefaultResponse response) throws IOException {

                    // Data packets carry code 625. A packet with no file info, or with a name
                    // other than the attachment ID (ignoring case), returns false without touching
                    // the file.
                    if (response.getCommandCode() == 625) {

                        FileInfoResponse fir = new FileInfoResponse(response);
                        if (fir.getFileInfo() == null ||
                                !fir.getFileInfo().getName().equalsIgnoreCase(attach.getAttachId())) {
                            return false;
                        }

                        writer.write(fir.getFileInfo().getData());

                        // Progress is reported after every packet: for example, 25 once 512 of
                        // 2048 bytes are in.
                        onProgress(attach, writer.getProgress());
                        if (writer.isComplete()) {
                            //反馈完成消息
                            sendCompletion();
                            // The completion report goes out before extraction, so it is sent even
                            // when extraction then fails with -5. The zip is deleted only after
                            // extraction succeeds.
                            if (attach.getType() == 1) {
                                String zipPath = attach.getLocalPath() + ".zip";
                                if (extractZip(attach.getLocalPath(), zipPath)) {
                                    File file = new File(zipPath);
                                    file.delete();
                                    onSuccess(attach);
                                } else {
                                    onFailed(attach, -5);
                                }

                            } else {
                                onSuccess(attach);
                            }

                            return true;
                        }
                    }

                    // Cancellation is checked only after a packet arrives, and returning true here
                    // ends the handling just as completion does.
                    if (cancelled || manager.isCancelled()) {

                        return true;
                    }

                    return false;
                }
            });

            writer.close();

            // A cancelled or cut-off exchange leaves the file short and is reported as -3. After a
            // complete file, success has already been sent.
            if (!writer.isComplete()) {
                onFailed(attach, -3);
            }

        } else {
            onFailed(attach, writer.getStatus());
        }

    }

    /**
     * Uses the writer's file ID as both ID and name, and puts the user ID in the status field.
     */
    private void sendCompletion() throws IOException {
        UserInfo user = new UserInfo();
        user.setId(writer.getFileId());
        user.setName(writer.getFileId());
        user.setAvatar("0");
        user.setStatus(BAManager.getInstance().getLoginInfo().getUserId());

        FileCompleteReport request = new FileCompleteReport(user);

        connection.sendPacket(request);
    }

    /**
     * When the resume file exists, the attachment's local path is set to the path BAUtil derives
     * from it and the given value. For type 1, the zip suffix is stripped from that path. The
     * method returns -1 when a file already exists at the derived path. Otherwise it creates the
     * empty resume file if missing and returns 0.
     */
    private static long checkResumeOffset(String checksum, BAAttach attach) throws IOException {
        String resume = attach.getLocalPath();
        if (attach.getType() == 1) {
            resume = resume + ".zip";
        }
        ensureParentDir(resume);

        File resumeFile = new File(resume);
        if (resumeFile.exists()) {
            String path = BAUtil.getUniqueFilePath(resume, checksum);

            // a folder keeps its path without the zip suffix, which download() adds back
            attach.setLocalPath(attach.getType() == 1 && path.endsWith(".zip")
                    ? path.substring(0, path.length() - ".zip".length()) : path);
            File dstFile = new File(path);
            if (dstFile.exists()) {
                return -1L;
            }
        } else {
            resumeFile.createNewFile();
        }


        return 0L;
    }

    private static void ensureParentDir(String path) {
        // The path must contain "/", or substring throws; for example, "/sdcard/a/b.zip" gives
        // "/sdcard/a". A plain file in that place is deleted so the directory can be made.
        String parentPath = path.substring(0, path.lastIndexOf("/"));
        File parenDir = new File(parentPath);

        if (parenDir.exists()) {
            if (!parenDir.isDirectory()) {
                parenDir.delete();
                parenDir.mkdirs();
            }
        } else {
            parenDir.mkdirs();
        }
    }


    @Override
    public void onFailed(BAAttach attach, int code) {
        // Without a listener nothing happens, not even cleanup. Otherwise the file at the download
        // path (the zip for type 1, the local path itself for other types) is deleted before the
        // listener is told.
        if (listener != null) {

            String zipPath = attach.getLocalPath();
            if (attach.getType() == 1) {
                zipPath = zipPath + ".zip";
            }

            File zipFile = new File(zipPath);
            if (zipFile.exists()) {
                zipFile.delete();
            }

            listener.onFailed(attach, code);

            if (connection != null) {
                connection.disconnect();
            }
        }

    }

    @Override
    public void onProgress(BAAttach attach, int progress) {
        if (listener != null) {
            listener.onProgress(attach, progress);
        }

    }

    @Override
    public void onSuccess(BAAttach attach) {
        if (listener != null) {
            listener.onSuccess(attach);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static boolean extractZip(String directory, String zipFile) {

        try {
            // Entry names are read as GBK. An entry that resolves outside the directory stops
            // extraction and returns false, and entries already written stay in place. An I/O
            // error also returns false.
            ZipFile zip = new ZipFile(zipFile, "GBK");
            Enumeration em = zip.getEntries();
            while (em.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) em.nextElement();
                String name = entry.getName();

                name = directory + "/" + name;

                if (!isWithinDirectory(new File(directory), new File(name))) {
                    zip.close();
                    return false;
                }

                if (entry.isDirectory()) {
                    File file = new File(name);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    continue;
                }
                // Parent folders are made here because a zip need not list directory entries
                // before the files inside them.
                String unz_path = name.substring(0, name.lastIndexOf("/"));
                File file_P = new File(unz_path);
                if (!file_P.exists()) {
                    file_P.mkdirs();
                }

                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(name));
                BufferedInputStream bis = new BufferedInputStream(zip.getInputStream(entry));
                int n = 0;
                byte[] data = new byte[1024];
                //通过循环获取压缩文件中的数据
                n = bis.read(data);
                while (n != -1) {
                    bos.write(data, 0, n);
                    n = bis.read(data);
                }

                bos.close();
            }

            zip.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Compares canonical paths with a trailing separator. So base "/d/app" accepts "/d/app/x" but
     * rejects "/d/app2", and an entry "../x" under "/d" resolves to "/x" and fails.
     */
    private static boolean isWithinDirectory(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.equals(basePath) || targetPath.startsWith(prefix);
    }

    /**
     * Lets a downloader ask, after each packet, whether all downloads should stop; DownloadManager
     * answers with its paused flag.
     */
    public interface CancelChecker {
        boolean isCancelled();
    }
}
