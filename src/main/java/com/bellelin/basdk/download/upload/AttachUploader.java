/*
 * Uploads one attachment file to a file server over a single ServerConnection. upload() connects
 * through FileServerSelector and sends a request describing the file. If the reply is command 627
 * and names the same guid, sendChunks streams the file from the offset the server gives, then the
 * final reply is read. Reply 628 reports success; 629, a guid mismatch or any exception reports
 * failure with a negative code. The class is its own UploadListener and forwards each outcome to
 * the listener from setListener. The CancelCheck from setManager is polled before every chunk, so
 * both setters must be called before upload().
 */
package com.bellelin.basdk.download.upload;

import com.bellelin.basdk.BAManager;
import com.bellelin.basdk.command.ServerConnection;
import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.download.FileServerSelector;
import com.bellelin.basdk.request.FileChunkRequest;
import com.bellelin.basdk.request.FileUploadRequest;
import com.bellelin.basdk.bean.AttachmentInfo;
import com.bellelin.basdk.bean.ContactInfo;
import com.bellelin.basdk.protocol.response.DefaultResponse;
import com.bellelin.basdk.protocol.response.FilePointerResponse;
import com.bellelin.basdk.util.BAUtil;
import com.bellelin.basdk.util.SdkLogger;

import java.io.IOException;
import java.io.RandomAccessFile;

public class AttachUploader implements UploadListener {

    private BAAttach attach;
    private CancelCheck manager;
    /**
     * Each uploader owns its connection. cancel() disconnects it, and the chunk loop stops with an
     * exception once isConnected reports false.
     */
    private ServerConnection client = new ServerConnection();
    private UploadListener listener;

    public AttachUploader(BAAttach attach) {
        this.attach = attach;
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    public void setManager(CancelCheck manager) {
        this.manager = manager;
    }

    /**
     * Failure codes passed on: -1 when no file server connection is made, -3 for a guid mismatch
     * or a 629 reply, and -4 for any exception. A reply code other than 627, 628 or 629 ends the
     * method without any callback.
     */
    public void upload() {
        /* connect to attach server */
        if (!FileServerSelector.connect(client)) {
            onUploadFailed(attach, -1);
            return;
        }

        try {
            /* client request to upload */
            DefaultResponse response = sendUploadRequest(client, attach);
            // 627 means the server wants the file data, and its pointer is the byte offset to
            // start from. Any other code skips the chunk phase and is judged directly below.
            if (response.getCommandCode() == 627) {
                FilePointerResponse pointerResponse = new FilePointerResponse(response);
                if (!pointerResponse.getFileGuid().equalsIgnoreCase(attach.getGuid())) {
                    onUploadFailed(attach, -3);
                    return;
                }

                /* server request for chunks */
                sendChunks(pointerResponse.getFilePointer());

                // response file stored
                response = client.readResponse();
            }

            if (response.getCommandCode() == 628) {
                onUploadSuccess(attach);
            } else if (response.getCommandCode() == 629) {
                onUploadFailed(attach, -3);
            }
        } catch (Exception e) {
            SdkLogger.error("BAFileUpload", "startUpload", e);
            onUploadFailed(attach, -4);
        }
    }

    /**
     * snappointer is the offset the server already holds, so a resumed upload sends only the rest.
     * Example: a 10000-byte file with pointer 4096 sends 4096 bytes at 4096, then 1808 bytes at
     * 8192, reporting progress 81 and then 100.
     */
    private void sendChunks(long snappointer)
            throws Exception {
        byte[] buffer = new byte[4096];
        SdkLogger.debug("111", "9");
        RandomAccessFile raf = new RandomAccessFile(attach.getFilePath(), "r");
        try {
            long fileLength = raf.length();
            raf.seek(snappointer);
            int readedBytes;
            long pointer = snappointer;

            while ((readedBytes = raf.read(buffer)) != -1) {
                // Checked before every send. The thrown exception reaches upload's catch and is
                // reported as -4.
                if (manager.isCancelled() || !client.isConnected()) {
                    throw new Exception();
                }
                // A short read is copied so the packet carries only the bytes actually read, not
                // stale data left in the buffer.
                if (readedBytes != buffer.length) {
                    byte[] lastChunk = new byte[readedBytes];
                    System.arraycopy(buffer, 0, lastChunk, 0, readedBytes);
                    sendChunk(attach.getGuid(), pointer, readedBytes, lastChunk, client);
                } else
                    sendChunk(attach.getGuid(), pointer, readedBytes, buffer, client);
                Thread.sleep(5L);
                pointer += readedBytes;
                // The multiplication is done in long before narrowing. An empty file returns -1 on
                // the first read and never gets here, so fileLength is not zero.
                int percent = (int) (pointer * 100L / fileLength);
                onUploadProgress(attach, percent);
            }
        } finally {
            raf.close();
        }
    }


    /**
     * AttachmentInfo fields are reused for chunk data: title holds the guid, timestamp the byte
     * offset, and mimeType the logged-in user id. A send result of zero or less throws, which
     * upload reports as -4.
     */
    private static void sendChunk(String fileguid, long pointer, int size,
                                  byte[] buff, ServerConnection client)
            throws Exception {
        AttachmentInfo ai = new AttachmentInfo();
        ai.setData(buff);
        ai.setSize(size);
        ai.setTitle(fileguid);
        ai.setTimestamp(pointer);
        ai.setMimeType(BAManager.getInstance().getLoginInfo().getUserId());
        if (client.sendPacket(new FileChunkRequest(ai)) <= 0) {
            throw new Exception();
        }
    }

    /**
     * ContactInfo fields carry the file description: name is the guid, mobile the BAUtil.fileMd5
     * value, id the file name, sex the size as text, and email the user id.
     */
    private static DefaultResponse sendUploadRequest(ServerConnection client, BAAttach attach) throws IOException {
        ContactInfo ci = new ContactInfo();
        ci.setName(attach.getGuid());
        ci.setMobile(BAUtil.fileMd5(attach.getFilePath()));
        ci.setId(attach.getFileName());
        ci.setSex("" + attach.getFileSize());
        ci.setEmail(BAManager.getInstance().getLoginInfo().getUserId());
        return client.sendRequest(new FileUploadRequest(ci));
    }


    @Override
    public void onUploadFailed(BAAttach attach, int result) {
        // The connection is closed only when a listener is set, and it is closed before the
        // listener is told.
        if (listener != null) {
            client.disconnect();
            listener.onUploadFailed(attach, result);
        }
    }

    @Override
    public void onUploadProgress(BAAttach attach, int progress) {
        if (listener != null) {
            listener.onUploadProgress(attach, progress);
        }
    }

    @Override
    public void onUploadSuccess(BAAttach attach) {
        if (listener != null) {
            client.disconnect();
            listener.onUploadSuccess(attach);
        }
    }

    /**
     * Only disconnects. A running upload then fails at its next isConnected check or its next send
     * or read, and reports that through onUploadFailed.
     */
    public void cancel() {
        if (client != null) {
            client.disconnect();
        }
    }

    /**
     * Polled once per chunk. Returning true makes the upload fail with code -4.
     */
    public interface CancelCheck {
        public boolean isCancelled();
    }
}
