/*
 * A singleton that runs attachment uploads, each on a fixed pool of three threads through its own
 * AttachUploader. Every uploader reports back to this class. On each outcome it updates the
 * attachment and message records, broadcasts an Intent, and passes the event to the listeners
 * registered for that attachment's guid. The uploaders and listeners maps are keyed by guid and
 * guarded by the instance monitor. UploadTask drops both entries once its upload returns. The
 * class also serves as each uploader's CancelCheck, answering with the uploading flag, which
 * submitTask sets to false.
 */
package com.bellelin.basdk.download.upload;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.bellelin.basdk.BAManager;
import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.data.BAOrganizeBase;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.DatabaseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class UploadManager implements AttachUploader.CancelCheck, UploadListener {

    private static UploadManager instance;
    /**
     * Returned by isCancelled to every uploader. submitTask sets it to false after each submit.
     */
    private boolean uploading = false;
    /**
     * Attachments are added in enqueue and removed in the outcome callbacks. UploadTask gets its
     * attachment directly and never reads from this queue.
     */
    private LinkedBlockingQueue<BAAttach> attachQueue = new LinkedBlockingQueue<BAAttach>();
    /**
     * Maps guid to the uploader currently running. An entry exists only while its UploadTask is
     * inside run.
     */
    private Map<String, AttachUploader> uploaders = new HashMap<String, AttachUploader>();
    private Map<String, List<UploadListener>> listeners = new HashMap<String, List<UploadListener>>();

    private ExecutorService executor;


    /**
     * Creates the single instance on the first call.
     */
    public static UploadManager getInstance() {
        if (instance == null) {
            instance = new UploadManager();
        }

        return instance;
    }

    private UploadManager() {
    }

    /**
     * Builds a one-to-one or group message for the file, saves the attachment and starts its
     * upload on the main thread's next turn: the chat screens save the message after this returns,
     * and a finished upload sends the message from the database. Returns null, and uploads
     * nothing, when the contact is neither a BAUser nor a BAGroup.
     */
    public BAMessage sendAttach(BAOrganizeBase contact, String filePath, int type, final UploadListener listener) {
        BAMessage msg = null;
        if (contact instanceof BAUser) {
            BAUser user = (BAUser) contact;
            msg = BAManager.getInstance().buildNormalMsg(filePath, user);
        } else if (contact instanceof BAGroup) {
            BAGroup group = (BAGroup) contact;
            msg = BAManager.getInstance().buildGroupMsg(filePath, group);
        }
        if (msg != null) {
            final BAAttach attach = BAManager.getInstance().buildAttachment(msg, filePath, type);
            BAManager.getInstance().saveAttach(attach);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    enqueue(attach, listener);
                }
            });
        }
        return msg;
    }

    /**
     * The listener is registered before the task is submitted, so an early progress callback from
     * a pool thread already finds it.
     */
    public void enqueue(BAAttach attach, UploadListener listener) {
        attachQueue.add(attach);
        addListener(attach.getGuid(), listener);
        submitTask(attach);
    }

    /**
     * A null listener is ignored. Adding the same listener twice makes it receive every callback
     * twice.
     */
    public synchronized void addListener(String attachId, UploadListener listener) {
        if (listener != null) {
            List<UploadListener> otherListeners = listeners.get(attachId);
            if (otherListeners == null) {
                otherListeners = new ArrayList<UploadListener>();
                listeners.put(attachId, otherListeners);
            }
            otherListeners.add(listener);
        }
    }

    /**
     * When the last listener is removed, the empty list is dropped so the map keeps no empty
     * entries.
     */
    public synchronized void removeListener(String attachId, UploadListener listener) {
        List<UploadListener> otherListeners = listeners.get(attachId);
        if (otherListeners != null) {
            otherListeners.remove(listener);
            if (otherListeners.size() == 0) {
                listeners.remove(attachId);
            }
        }
    }

    public synchronized void clearListeners() {
        listeners.clear();
    }

    /**
     * Tasks beyond the three running ones wait in the pool's own queue until a thread is free.
     */
    private void submitTask(BAAttach attach) {
        if (executor == null) {
            // at most three uploads run at the same time
            executor = Executors.newFixedThreadPool(3);
        }

        executor.execute(new UploadTask(attach));
        uploading = false;
    }

    /**
     * Has an effect only while the upload is running. An attachment still waiting in the pool has
     * no uploader yet, so nothing happens.
     */
    public synchronized void cancelUpload(BAAttach attach) {
        AttachUploader uploader = uploaders.get(attach.getGuid());
        if (uploader != null) {
            uploader.cancel();
        }
    }

    private class UploadTask implements Runnable {
        private BAAttach attach;

        public UploadTask(BAAttach attach) {
            this.attach = attach;
        }

        @Override
        public void run() {
            AttachUploader uploader = new AttachUploader(attach);
            // Registered under the lock before upload starts, so cancelUpload can find the
            // uploader while it runs.
            synchronized (UploadManager.this) {
                uploaders.put(attach.getGuid(), uploader);
            }
            uploader.setListener(UploadManager.this);
            uploader.setManager(UploadManager.this);
            // Runs the whole upload on this pool thread. The outcome callbacks also arrive on this
            // thread.
            uploader.upload();
            synchronized (UploadManager.this) {
                uploaders.remove(attach.getGuid());
                // Also covers uploads whose outcome callback skipped cleanup because no listener
                // was registered, or that ended without any callback.
                listeners.remove(attach.getGuid());
            }
        }
    }

    @Override
    public boolean isCancelled() {
        return uploading;
    }

    /**
     * Sets attachment status 5 and sets message status 2 for message type 0 or 11, then broadcasts
     * the attachment id. Other message types leave the message record unchanged.
     */
    @Override
    public synchronized void onUploadFailed(BAAttach attach, int result) {
        attach.setStatus(5);
        BAManager.getInstance().deleteAttach(attach);

        if (attach.getMsgType() == 0) {
            DatabaseManager.updateNormalMsgStatus(BAManager.getInstance().getContext(), attach.getMessageId(), 2);
        } else if (attach.getMsgType() == 11) {
            DatabaseManager.updateGroupMsgStatus(BAManager.getInstance().getContext(), attach.getMessageId(), 2);
        }

        Intent intent = new Intent("com.bellelin.im.OnAttachUploadFailed");
        intent.putExtra("attachID", attach.getGuid());
        BAManager.getInstance().getContext().sendBroadcast(intent);

        List<UploadListener> otherListeners = listeners.get(attach.getGuid());
        if (otherListeners != null) {
            for (UploadListener listener : otherListeners) {
                listener.onUploadFailed(attach, result);
            }
            // This cleanup runs only when listeners exist. Otherwise UploadTask removes the map
            // entries after upload returns, and the attachment stays in attachQueue.
            uploaders.remove(attach.getGuid());
            listeners.remove(attach.getGuid());
            attachQueue.remove(attach);

        }
    }

    /**
     * Sent once per chunk, with the attachment id and percent as extras.
     */
    @Override
    public synchronized void onUploadProgress(BAAttach attach, int percent) {
        Intent intent = new Intent("com.bellelin.im.OnAttachUploading");
        intent.putExtra("attachID", attach.getGuid());
        intent.putExtra("percent", percent);
        BAManager.getInstance().getContext().sendBroadcast(intent);

        List<UploadListener> otherListeners = listeners.get(attach.getGuid());
        if (otherListeners != null) {
            for (UploadListener listener : otherListeners) {
                listener.onUploadProgress(attach, percent);
            }
        }
    }

    /**
     * Sets attachment status 4, then resends the waiting message by type: 0 as a one-to-one
     * message, 11 as a group message.
     */
    @Override
    public synchronized void onUploadSuccess(BAAttach attach) {
        attach.setStatus(4);
        BAManager.getInstance().deleteAttach(attach);

        if (attach.getMsgType() == 0) {
            BAManager.getInstance().resendNormalMessage(attach.getMessageId());
        } else if (attach.getMsgType() == 11) {
            BAManager.getInstance().resendGroupMessage(attach.getMessageId());
        }

        Intent intent = new Intent("com.bellelin.im.OnAttachUploadSuccess");
        intent.putExtra("attachID", attach.getGuid());
        BAManager.getInstance().getContext().sendBroadcast(intent);

        List<UploadListener> otherListeners = listeners.get(attach.getGuid());
        if (otherListeners != null) {
            for (UploadListener listener : otherListeners) {
                listener.onUploadSuccess(attach);
            }
            uploaders.remove(attach.getGuid());
            listeners.remove(attach.getGuid());
            attachQueue.remove(attach);
        }
    }
}
