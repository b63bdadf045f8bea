/*
 * Runs attachment downloads for the whole process. startDownload records listeners per attachment
 * ID and hands each new attachment to a pool of three threads, where a FileDownloader does the
 * transfer. The manager is both the listener and the cancel check of every downloader, so every
 * outcome passes through here. Each outcome sets the attachment status, calls
 * BAManager.deleteAttach, sends a broadcast, notifies the registered listeners and drops the
 * bookkeeping for that ID. Queue and map changes happen under the instance lock.
 */
package com.bellelin.basdk.download.task;

import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import com.bellelin.basdk.BAManager;
import com.bellelin.basdk.data.BAAttach;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class DownloadManager implements FileDownloader.CancelChecker, AttachDownloadListener {

    private static DownloadManager INSTANCE;

    /**
     * Shared by every downloader through isCancelled. stopAll sets it and the next submitTask
     * clears it, which also lets downloads still running carry on.
     */
    private boolean paused = false;

    private ExecutorService executor;

    /**
     * Holds attachments started and not yet finished, and is used to skip duplicates; the executor
     * holds the actual work.
     */
    private LinkedBlockingQueue<BAAttach> queue = new LinkedBlockingQueue<BAAttach>();

    /**
     * Filled by TaskRunner only once a task runs, so a task still waiting for a thread has no
     * entry here.
     */
    private Map<String, FileDownloader> downloaders = new HashMap<String, FileDownloader>();

    private Map<String, List<AttachDownloadListener>> listeners = new HashMap<String, List<AttachDownloadListener>>();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DownloadManager();
        }
        return INSTANCE;
    }

    public synchronized void startDownload(BAAttach attach, AttachDownloadListener listener) {

        // Without a local path, the file goes to the external storage root under the attachment
        // name.
        if (TextUtils.isEmpty(attach.getLocalPath())) {
            String path = Environment.getExternalStorageDirectory() + "/" + attach.getName();
            attach.setLocalPath(path);
        }

        // The listener is added even when the attachment is already queued, so a second caller
        // joins the running download. Duplicates are judged by BAAttach equality.
        addListener(attach.getAttachId(), listener);
        if (!queue.contains(attach)) {
            queue.add(attach);
            submitTask(attach);
        }

    }

    public synchronized void addListener(String attachID, AttachDownloadListener listener) {
        List<AttachDownloadListener> list = this.listeners.get(attachID);
        if (list == null) {
            list = new ArrayList<AttachDownloadListener>();
            this.listeners.put(attachID, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }

    }

    public synchronized void removeListener(String attachID, AttachDownloadListener listener) {
        List<AttachDownloadListener> list = this.listeners.get(attachID);
        if (list != null) {
            list.remove(listener);
            // An emptied list is removed, so the map holds only IDs that still have listeners.
            if (list.size() == 0) {
                this.listeners.remove(attachID);
            }
        }
    }

    public synchronized void clearListeners() {
        listeners.clear();
    }

    private void submitTask(BAAttach attach) {
        if (executor == null) {
            // Created on first use. At most three downloads run at once, and the rest wait in the
            // executor.
            executor = Executors.newFixedThreadPool(3);
        }
        executor.execute(new TaskRunner(attach));
        paused = false;
    }

    public synchronized void stopDownload(BAAttach attach) {
        // Only a download whose task has started can be cancelled; a waiting one is not found
        // here.
        FileDownloader downloader = downloaders.get(attach.getAttachId());
        if (downloader != null) {
            downloader.cancel();
        }

    }

    public synchronized void stopAll() {
        // stopDownload re-enters the same lock. Because listeners are cleared, later callbacks
        // from the cancelled downloaders still set status and broadcast but reach no listener.
        paused = true;
        for (BAAttach attach : queue) {
            stopDownload(attach);
        }
        queue.clear();
        downloaders.clear();
        listeners.clear();
    }

    @Override
    public boolean isCancelled() {
        return paused;
    }

    private class TaskRunner implements Runnable {

        private BAAttach attach;

        public TaskRunner(BAAttach attach) {
            this.attach = attach;
        }

        @Override
        public void run() {
            FileDownloader downloader = new FileDownloader(attach);
            // run executes on a pool thread, so the shared map is touched only under the manager
            // lock.
            synchronized (DownloadManager.this) {
                downloaders.put(attach.getAttachId(), downloader);
            }
            downloader.setListener(DownloadManager.this);
            downloader.setManager(DownloadManager.this);
            downloader.start();
        }

    }

    @Override
    public synchronized void onFailed(BAAttach attach, int code) {
        // 2: download failed
        attach.setDownloadStatus(2);
        BAManager.getInstance().deleteAttach(attach);

        Intent intent = new Intent("com.bellelin.im.OnAttachDownloadFailed");
        intent.putExtra("attachID", attach.getAttachId());
        BAManager.getInstance().getContext().sendBroadcast(intent);

        List<AttachDownloadListener> list = this.listeners.get(attach.getAttachId());
        if (list != null) {
            for (AttachDownloadListener l : list) {
                l.onFailed(attach, code);
            }
            listeners.remove(attach.getAttachId());
        }
        queue.remove(attach);
        downloaders.remove(attach.getAttachId());
    }

    @Override
    public synchronized void onProgress(BAAttach attach, int progress) {

        Intent intent = new Intent("com.bellelin.im.OnAttachDownloading");
        intent.putExtra("attachID", attach.getAttachId());
        intent.putExtra("percent", progress);
        BAManager.getInstance().getContext().sendBroadcast(intent);
        // Listeners are kept here; only onSuccess and onFailed remove them.
        List<AttachDownloadListener> list = this.listeners.get(attach.getAttachId());
        if (list != null) {
            for (AttachDownloadListener l : list) {
                l.onProgress(attach, progress);
            }
        }
    }

    @Override
    public synchronized void onSuccess(BAAttach attach) {
        // 1: download succeeded
        attach.setDownloadStatus(1);
        // Same steps as onFailed, with status 1 set just above.
        BAManager.getInstance().deleteAttach(attach);
        Intent intent = new Intent("com.bellelin.im.OnAttachDownloadSuccess");
        intent.putExtra("attachID", attach.getAttachId());
        BAManager.getInstance().getContext().sendBroadcast(intent);
        List<AttachDownloadListener> list = this.listeners.get(attach.getAttachId());
        if (list != null) {
            for (AttachDownloadListener l : list) {
                l.onSuccess(attach);
            }
            listeners.remove(attach.getAttachId());
        }
        queue.remove(attach);
        downloaders.remove(attach.getAttachId());
    }
}
