/*
 * Queues attachment downloads, runs them on a shared pool of three threads, and passes progress,
 * success and failure to per-attachment listeners and to app-wide broadcasts. addDownloadFile sets
 * a default path, records the attachment, and registers the caller's listener under the attachment
 * id. Only for an attachment not already queued does it submit a DownloadRunnable. Each runnable
 * builds a BAFileDownload, records it in DLMap, and hands it this manager as both listener and
 * stop flag, so every worker's callbacks come back here. On success or failure the manager stores
 * the status, broadcasts, notifies listeners and drops the id from all three collections.
 */
package com.bellelin.basdk.filetransfer.download;

import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAAttach;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class BAFileDLManager implements BAFileDownload.DownloadStopFlag, BIFileDldListener {

	public static final String TAG = "BAFileDLManager";
	/**
	 * Created lazily on first call; the private constructor leaves getInstance as the only way to
	 * get one.
	 */
	private static BAFileDLManager instance = null;
	/**
	 * Read by every running download through checkFlag; reset sets it and each new submission
	 * clears it.
	 */
	private boolean isStop = false;

	/**
	 * Attachments queued or in progress; membership, judged by BAAttach equality, decides whether
	 * addDownloadFile starts a new worker.
	 */
	private LinkedBlockingQueue<BAAttach> attachList = new LinkedBlockingQueue<BAAttach>();
	/**
	 * Filled by the worker thread itself, so stopDownload finds nothing for an attachment whose
	 * runnable hasn't started yet.
	 */
	private Map<String, BAFileDownload> DLMap = Collections.synchronizedMap(new HashMap<String, BAFileDownload>());
	private Map<String, List<BIFileDldListener>> listenerMap = Collections.synchronizedMap(new HashMap<String, List<BIFileDldListener>>());

	private ExecutorService downloadPool;

	private BAFileDLManager() {
	}

	public static BAFileDLManager getInstance() {
		if (instance == null) {
			instance = new BAFileDLManager();
		}
		return instance;
	}

	/**
	 * 添加下载文件
	 * 
	 * @param attach
	 *            文件对象
	 * @param listener
	 *            回调监听
	 */
	public void addDownloadFile(BAAttach attach, BIFileDldListener listener) {

		// 设置文件存储路径
		if (TextUtils.isEmpty(attach.getPath())) {
			// Default location is the file name directly under the external storage root, e.g.
			// name report.pdf gives <root>/report.pdf.
			String path = Environment.getExternalStorageDirectory() + "/"
					+ attach.getName();
			attach.setPath(path);
		}
		// A second request for a queued attachment only adds its listener, so one file never gets
		// two workers at once.
		boolean isNew = !attachList.contains(attach);
		if (isNew) {
			attachList.add(attach);
		}
		// The listener is registered before the worker is submitted, so it can't miss the worker's
		// first callbacks.
		addListener(attach.getId(), listener);
		if (isNew) {
			startThread(attach);
		}
	}

	/**
	 * 添加监听器
	 * 
	 * @param attachID
	 * @param listener
	 */
	public void addListener(String attachID, BIFileDldListener listener) {
		List<BIFileDldListener> listenerList = listenerMap.get(attachID);
		if (listenerList == null) {
			// Copy-on-write, so callback loops can iterate while other threads add or remove
			// listeners.
			listenerList = new CopyOnWriteArrayList<BIFileDldListener>();
			listenerMap.put(attachID, listenerList);
		}
		// The same listener added twice is kept once and notified once per event.
		if (!listenerList.contains(listener)) {
			listenerList.add(listener);
		}
	}

	/**
	 * 移除监听器
	 * 
	 * @param attachID
	 * @param listener
	 */
	public void removeListener(String attachID, BIFileDldListener listener) {
		List<BIFileDldListener> listenerList = listenerMap.get(attachID);
		if (listenerList != null) {
			listenerList.remove(listener);
			// Dropping the empty list lets a later addListener start a fresh one.
			if (listenerList.size() == 0) {
				listenerMap.remove(attachID);
			}
		}
	}

	/**
	 * 清除监听器
	 */
	public void clearListener() {
		listenerMap.clear();
	}

	/**
	 * 开启下载线程
	 * 
	 * @param attach
	 */
	private void startThread(BAAttach attach) {
		if (downloadPool == null) {
			// Built on first use and again after exit; at most three downloads run at once, the
			// rest wait in the pool's queue.
			downloadPool = Executors.newFixedThreadPool(3);
		}
		downloadPool.execute(new DownloadRunnable(attach));
		// Clearing the flag raised by reset keeps the new worker from stopping on its first
		// response.
		isStop = false;
	}

	/**
	 * 停止下载单个文件
	 * 
	 * @param attach
	 */
	public void stopDownload(BAAttach attach) {
		// A queued attachment whose worker hasn't started isn't in DLMap and is unaffected here.
		BAFileDownload download = DLMap.get(attach.getId());
		if (download != null) {
			download.stopDownload();
		}
	}

	/**
	 * 停止所有下载任务
	 */
	public void reset() {
		// Raised before the loop so workers polling checkFlag stop at their next response,
		// including ones the loop below doesn't reach.
		isStop = true;
		for (BAAttach attach : attachList) {
			stopDownload(attach);
		}
		attachList.clear();
		DLMap.clear();
		listenerMap.clear();
	}

	/**
	 * 退出
	 */
	public void exit() {
		reset();
		if (downloadPool != null) {
			// shutdownNow interrupts workers and discards queued runnables; nulling the field lets
			// startThread build a new pool later.
			downloadPool.shutdownNow();
			downloadPool = null;
		}
	}

	private class DownloadRunnable implements Runnable {
		private BAAttach file;

		public DownloadRunnable(BAAttach attach) {
			file = attach;
		}

		@Override
		public void run() {
			BAFileDownload dl = new BAFileDownload(file);

			// Registered before startDownload so stopDownload can reach this download while it
			// runs; all outcomes return through the callbacks below on this pool thread.
			DLMap.put(file.getId(), dl);
			dl.setDldListener(BAFileDLManager.this);
			dl.setStopFlag(BAFileDLManager.this);
			dl.startDownload();
		}
	}

	@Override
	public boolean checkFlag() {
		// Polled by BAFileDownload while it receives data responses.
		return isStop;
	}

	@Override
	public synchronized void onDownloadFailed(BAAttach attach, int error) {
		// Failure stores status 1's counterpart 2 before the database update and the broadcast;
		// onDownloadOk stores 1.
		attach.setStatus(2);
		// 更新本地数据库附件下载状态
		BAIM.getInstance().updateAttachStatus(attach);
		// 发送下载失败广播
		Intent intent = new Intent("com.bellelin.im.OnAttachDownloadFailed");
		intent.putExtra("attachID", attach.getId());
		BAIM.getInstance().getContext().sendBroadcast(intent);

		// Listeners run after the broadcast; the collections are cleared afterwards so a later
		// addDownloadFile for this attachment starts a new worker.
		List<BIFileDldListener> listeners = listenerMap.get(attach.getId());
		if (listeners != null) {
			for (BIFileDldListener listener : listeners) {
				listener.onDownloadFailed(attach, error);
			}
		}
		attachList.remove(attach);
		DLMap.remove(attach.getId());
		listenerMap.remove(attach.getId());
	}

	@Override
	public void onDownloading(BAAttach attach, int percent) {
		// 发送下载进度广播
		Intent intent = new Intent("com.bellelin.im.OnAttachDownloading");
		intent.putExtra("attachID", attach.getId());
		intent.putExtra("percent", percent);
		BAIM.getInstance().getContext().sendBroadcast(intent);
		// Progress leaves all state in place and isn't synchronized, unlike the two final
		// callbacks.
		List<BIFileDldListener> listeners = listenerMap.get(attach.getId());
		if (listeners != null) {
			for (BIFileDldListener listener : listeners) {
				listener.onDownloading(attach, percent);
			}
		}

	}

	@Override
	public synchronized void onDownloadOk(BAAttach attach) {
		attach.setStatus(1);
		// 更新本地数据库附件下载状态
		BAIM.getInstance().updateAttachStatus(attach);
		// 发送下载成功广播
		Intent intent = new Intent("com.bellelin.im.OnAttachDownloadSuccess");
		intent.putExtra("attachID", attach.getId());
		BAIM.getInstance().getContext().sendBroadcast(intent);

		List<BIFileDldListener> listeners = listenerMap.get(attach.getId());
		if (listeners != null) {
			for (BIFileDldListener listener : listeners) {
				listener.onDownloadOk(attach);
			}
		}
		attachList.remove(attach);
		DLMap.remove(attach.getId());
		listenerMap.remove(attach.getId());
	}

}
