/*
 * Queues attachment uploads, runs each one on a shared pool of worker threads, and passes each
 * result on to storage, to broadcasts and to registered listeners. addUploadFile or
 * addUploadAttach puts the attachment in attachList, registers the caller's listener under the
 * attachment id and submits an UploadRunnable. The runnable builds a BAFileUpload, records it in
 * ULMap and runs it with this manager as both listener and stop flag. The upload callbacks then
 * update the attachment and message records, broadcast the attachment id and notify that id's
 * listeners. reset and exit cancel work through the shared isStop flag, through attachList
 * membership and through ULMap.
 */
package com.bellelin.basdk.filetransfer.upload;

import android.content.Intent;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BAOrganizeBase;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

public class BAFileULManager implements BAFileUpload.UploadStopFlag, BIFileULDListener {
    private static BAFileULManager instance;
    public static final String TAG = "BAFileULManager";

    /**
     * Volatile because worker threads read it through checkFlag between chunks, while reset and
     * startThread write it from the calling thread.
     */
    private volatile boolean isStop = false;
    /**
     * Holds attachments that have been accepted and are not yet finished. A pooled task uploads
     * only if its attachment is still here, and reset empties it.
     */
    private LinkedBlockingQueue<BAAttach> attachList;
    /**
     * Maps an attachment id to its BAFileUpload, filled only while UploadRunnable is inside
     * startUpload, so stopUpload can reach that upload's socket.
     */
    private Map<String, BAFileUpload> ULMap;
    /**
     * Maps an attachment id to its listeners. The lists are CopyOnWriteArrayList so that worker
     * threads can iterate them while listeners are added or removed.
     */
    private Map<String, List<BIFileULDListener>> listenerMap;
    private ExecutorService uploadThread;

    private BAFileULManager() {
        attachList = new LinkedBlockingQueue<>();
        ULMap = Collections.synchronizedMap(new HashMap<String, BAFileUpload>());
        listenerMap = Collections.synchronizedMap(new HashMap<String, List<BIFileULDListener>>());
    }

    public static BAFileULManager getInstance() {
        if (instance == null) {
            instance = new BAFileULManager();
        }
        return instance;
    }

    /**
     * Builds a one-to-one message for a BAUser or a group message for a BAGroup. It returns null
     * and queues nothing when chatTo is neither type (null included) or no message is created.
     */
    public BAMessage addUploadFile(BAOrganizeBase chatTo, String path, int att, BIFileULDListener listener) {
        BAMessage msg = null;
        if (chatTo instanceof BAUser) {
            BAUser user = (BAUser) chatTo;
            msg = BAIM.getInstance().createNormalMsg(path, user);
        } else if (chatTo instanceof BAGroup) {
            BAGroup group = (BAGroup) chatTo;
            msg = BAIM.getInstance().createGroupMsg(path, group);
        }
        if (msg == null) {
            return null;
        }
        BAAttach attach = BAIM.getInstance().createAttach(msg, path, att);
        BAIM.getInstance().saveAttach(attach);
        addUploadAttach(attach, listener);
        return msg;
    }

    public void addUploadAttach(BAAttach file, BIFileULDListener listener) {
        // Added before the task is submitted, because UploadRunnable skips any attachment that is
        // not in this queue.
        attachList.add(file);
        addListener(file.getId(), listener);
        startThread(file);
    }

    /**
     * Synchronized so that two callers registering the same id cannot each create a list and lose
     * one of them. A null listener is ignored.
     */
    public synchronized void addListener(String id, BIFileULDListener next) {
        if (next != null) {
            List<BIFileULDListener> list = listenerMap.get(id);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                listenerMap.put(id, list);
            }
            list.add(next);
        }
    }

    public synchronized void removeListener(String id, BIFileULDListener client) {
        List<BIFileULDListener> list = listenerMap.get(id);
        if (list != null) {
            list.remove(client);
            if (list.size() == 0) {
                listenerMap.remove(id);
            }
        }
    }

    public void clearListener() {
        listenerMap.clear();
    }

    private void startThread(BAAttach file) {
        // The pool is created on first use and then reused; exit() drops it, so the next file
        // creates a new one.
        if (uploadThread == null) { // 最多三个文件同时上传
            uploadThread = Executors.newFixedThreadPool(3);
        }
        uploadThread.execute(new UploadRunnable(file));
        // Cleared only after the task is queued, so a new file re-enables uploading after reset;
        // tasks whose attachment reset removed from the queue do not run.
        isStop = false;
    }

    public void stopUpload(BAAttach file) {
        BAFileUpload up = ULMap.get(file.getId());
        if (up != null) {
            up.stopUpload();
        }
    }

    /**
     * 重置上传线程
     */
    public void reset() {
        // 停止正在上传的任务
        isStop = true;
        // Reports each queued attachment as stopped by the user, then closes its socket.
        // onUploadFailed removes entries from attachList during this loop, and the queue's weakly
        // consistent iterator permits that.
        for (BAAttach attach : attachList) {
            onUploadFailed(attach, BAFileUpload.ERR_STOP_BY_USER);
            stopUpload(attach);
        }
        attachList.clear();
        ULMap.clear();
        listenerMap.clear();
    }

    public void exit() {
        reset();
        if (uploadThread != null) {
            // Interrupts running workers. An interrupted Thread.sleep in doSendData is caught by
            // startUpload and reported as ERR_NETWORK_ERROR.
            uploadThread.shutdownNow();
            uploadThread = null;
        }
    }

    @Override
    public boolean checkFlag() {
        return isStop;
    }

    @Override
    public synchronized void onUploadFailed(BAAttach file, int code) {
        file.setStatus(5);
        BAIM.getInstance().updateAttachStatus(file);
        if (file.getMsgType() == 0) {
            BADataHelper.updateNormalMsgStatus(BAIM.getInstance().getContext(), file.getMsgID(), 2);
        } else if (file.getMsgType() == 11) {
            BADataHelper.updateGroupMsgStatus(BAIM.getInstance().getContext(), file.getMsgID(), 2);
        }
        // send broadcast here
        Intent intent = new Intent("com.bellelin.im.OnAttachUploadFailed");
        intent.putExtra("attachID", file.getId());
        BAIM.getInstance().getContext().sendBroadcast(intent);

        // Listeners are notified, and the id is dropped from ULMap, listenerMap and attachList,
        // only inside this branch, so all of it depends on the id having a listener list.
        List<BIFileULDListener> list = listenerMap.get(file.getId());
        if (list != null) {
            for (BIFileULDListener next : list) {
                next.onUploadFailed(file, code);
            }
            ULMap.remove(file.getId());
            listenerMap.remove(file.getId());
            attachList.remove(file);
        }
    }

    @Override
    public void onUploading(BAAttach file, int val) {
        // send broadcast here
        Intent intent = new Intent("com.bellelin.im.OnAttachUploading");
        intent.putExtra("attachID", file.getId());
        intent.putExtra("percent", val);
        BAIM.getInstance().getContext().sendBroadcast(intent);

        List<BIFileULDListener> list = listenerMap.get(file.getId());
        if (list != null) {
            for (BIFileULDListener next : list) {
                next.onUploading(file, val);
            }
        }
    }

    @Override
    public synchronized void onUploadOk(BAAttach file) {
        file.setStatus(4);
        BAIM.getInstance().updateAttachStatus(file);
        // The attachment's message is sent only once its upload has succeeded: type 0 goes out as
        // a one-to-one message, type 11 as a group message.
        if (file.getMsgType() == 0) {
            BAIM.getInstance().sendNormalMessage(file.getMsgID());
        } else if (file.getMsgType() == 11) {
            BAIM.getInstance().sendGroupMessage(file.getMsgID());
        }
        // send broadcast here
        Intent intent = new Intent("com.bellelin.im.OnAttachUploadSuccess");
        intent.putExtra("attachID", file.getId());
        BAIM.getInstance().getContext().sendBroadcast(intent);

        List<BIFileULDListener> list = listenerMap.get(file.getId());
        if (list != null) {
            for (BIFileULDListener next : list) {
                next.onUploadOk(file);
            }
        }
        // ULMap and listenerMap are left for UploadRunnable, which clears both once startUpload
        // returns.
        attachList.remove(file);
    }

    private class UploadRunnable implements Runnable {
        private BAAttach file;

        public UploadRunnable(BAAttach file) {
            this.file = file;
        }

        @Override
        public void run() {
            // Skips tasks whose attachment was already removed by reset or by a failure, so reset
            // can cancel work still waiting in the pool.
            if (!attachList.contains(file)) {
                return;
            }
            BAFileUpload up = new BAFileUpload(file);
            ULMap.put(file.getId(), up);
            up.setUploadListener(BAFileULManager.this);
            up.setStopFlag(BAFileULManager.this);
            // Blocks this worker until the upload ends, and every callback for the upload arrives
            // on this same thread.
            up.startUpload();
            ULMap.remove(file.getId());
            listenerMap.remove(file.getId());
        }
    }
}
