/*
 * Runs a socket connection on up to three single-thread executors: a reader that parses incoming
 * bytes into BAResponse commands, a writer that drains the queue of outgoing requests, and a
 * dispatcher that delivers queued events to the listeners. connectServer opens the socket in an
 * AsyncTask and starts the reader and writer only on success; the dispatcher starts with the first
 * posted event. Reader and writer never call listeners directly: they post BAEvent objects to
 * eventQueue, and the dispatcher handles them one at a time. Losing the connection reports each
 * request still in sendQueue as failed and then the loss itself, whose dispatch sets isStop and
 * ends the loops. A response with command code 8 holds the reader until the dispatcher has
 * processed it.
 */
package com.bellelin.basdk.network;

import android.os.AsyncTask;

import com.bellelin.basdk.cmd.data.BADataBuffer;
import com.bellelin.basdk.cmd.request.BARequest;
import com.bellelin.basdk.cmd.response.BAResponse;
import com.bellelin.basdk.data.BAServerInfo;
import com.bellelin.basdk.interfaces.BICmdProcess;
import com.bellelin.basdk.interfaces.BIConnectListener;
import com.bellelin.basdk.interfaces.BIEventListener;
import com.bellelin.basdk.interfaces.BISendCmd;
import com.bellelin.basdk.utilites.BACmdCode;
import com.bellelin.basdk.utilites.BALog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class BASocketClient implements BISendCmd {
	public static final String TAG = "BASocketClient";

	/**
	 * Each executor is created lazily by its start method and set back to null by stop, so a null
	 * field means that loop has not been started since construction or the last stop.
	 */
	private ExecutorService threadRead;
	private ExecutorService threadWrite;
	private ExecutorService threadDispatch;
	/**
	 * sendLock pairs adds and polls on sendQueue, eventLock pairs event posts and polls on
	 * eventQueue, and dispatchLock is held while one event is handled.
	 */
	private final Object sendLock = new Object();
	private final Object eventLock = new Object();
	private final Object dispatchLock = new Object();
	private BIConnectListener connectListener;
	private BIEventListener eventListener;
	private BICmdProcess cmdProcess;
	/**
	 * Set by stop and by dispatching a lost-connection event, and never cleared, so loops started
	 * after that exit at once.
	 */
	private boolean isStop = false;

	/**
	 * Creates the socket wrapper, receive buffer and both queues; no thread starts and no
	 * connection is made until connectServer.
	 */
	public BASocketClient() {
		socket = new BASocketWrapper();
		dataBuffer = new BADataBuffer();
		sendQueue = new LinkedBlockingQueue<BARequest>();
		eventQueue = new LinkedBlockingQueue<BASocketClient.BAEvent>();
	}

	public void setConnectListener(BIConnectListener connectListener) {
		this.connectListener = connectListener;
	}

	public void setEventListener(BIEventListener eventListener) {
		this.eventListener = eventListener;
	}

	public void setCmdResponse(BICmdProcess cmdProcess) {
		this.cmdProcess = cmdProcess;
	}

	public boolean isConnected() {
		return socket.isConnected();
	}

	@Override
	public void connectServer(final BAServerInfo info) {
		AsyncTask<BAServerInfo, Void, Integer> task = new AsyncTask<BAServerInfo, Void, Integer>() {
			@Override
			protected Integer doInBackground(BAServerInfo... params) {
				// The result is what BASocketWrapper.connect returns for a timeout argument of
				// 15000; a null socket yields 0.
				return null == socket ? 0 : socket.connect(params[0].getIp(), params[0].getPort(),
						15000);
			}

			@Override
			protected void onPostExecute(Integer result) {
				// The result is acted on only when a connect listener is set, so without one no
				// thread starts even if the socket connected. Results other than 1 and 0 are
				// ignored.
				if (null != connectListener) {
					if (result == 1) {
						// The read and write threads start only after a successful connect, and
						// before onConnect so that early responses are not missed and requests
						// queued while connecting are sent.
						startReadThread();
						startWriteThread();
						connectListener.onConnect(true);
					} else if (result == 0) {
						connectListener.onConnect(false);
					}
					super.onPostExecute(result);
				}
			}
		};
		task.execute(info);
	}

	@Override
	public void sendRequest(BARequest request) {
		// sendLock guards the queue against the writer's poll; the write thread is started once
		// connected.
		synchronized (sendLock) {
			// Queuing does not check the connection, so requests added before connect stay queued
			// until a writer drains them.
			sendQueue.add(request);
		}
	}

	private BASocketWrapper socket;
	private BADataBuffer dataBuffer;
	private LinkedBlockingQueue<BARequest> sendQueue;
	private LinkedBlockingQueue<BAEvent> eventQueue;
	private final Object readLock = new Object();
	// set by the dispatcher once a command 8 is processed, cleared by the reader that waits for it
	private boolean cmdProcessed = false;

	/**
	 * Loops until stopped or disconnected, draining complete commands already in dataBuffer before
	 * reading more bytes.
	 */
	private class ReadRunnable implements Runnable {

		@Override
		public void run() {
			BALog.e(TAG, "ReadRunnable!!!!!");
			// Each socket read takes at most 8 * 1024 = 8192 bytes.
			byte[] readBuffer = new byte[8 * 1024];
			while (true) {
				if (isStop) {
					break;
				}

				if (!socket.isConnected()) {
					postLostConnectionEvent(null);
					break;
				}

				// Buffered complete commands are parsed without touching the socket, so one read
				// holding several commands yields several responses in a row. A null result from
				// readFirstCmd falls through to a read.
				if (dataBuffer.checkCommand()) {
					BADataBuffer cmdData = dataBuffer.readFirstCmd();
					if (null != cmdData) {
						BAResponse response = new BAResponse(cmdData);
						BALog.i(TAG, "+++++++++++++++++++ response +++++++++++++++++++++++++\n" + response.toString());
						BALog.i(TAG, "++++++++++++++++++++++++++++++++++++++++++++++++++++++");
						postCmdResponseEvent(response);
						// command 8 blocks reading until the dispatcher has processed it
						synchronized (readLock) {
							if (response.getCmdCode() == 8) {
								try {
									while (!cmdProcessed) {
										readLock.wait();
									}
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								// Clearing the flag under the lock readies it for the next command
								// 8; it is also cleared when the wait is interrupted.
								cmdProcessed = false;
							}
						}

						try {
							Thread.sleep(1);
						} catch (InterruptedException e) {
							BALog.e(TAG, "", e);
							break;
						}
						continue;// 循环读取命令
					}
				}

				int readLen = 0;
				try {
					readLen = socket.read(readBuffer);
					if (readLen == -1) {
						dataBuffer.clear();
						BALog.e(TAG, "read exception lost connection");
						postLostConnectionEvent(null);
					}
				} catch (Exception e) {
					BALog.e(TAG, "", e);
					dataBuffer.clear();
					BALog.e(TAG, "read exception lost connection");
					postLostConnectionEvent(null);
					break;
				}

				// A length of zero or less clears the partial buffer, posts the loss and ends the
				// reader.
				if (readLen <= 0) {
					dataBuffer.clear();
					BALog.e(TAG, "read read <= 0 lost connection");
					postLostConnectionEvent(null);
					break;
				}

				// The new bytes are appended after any partial command left in the buffer and are
				// parsed on the next pass.
				dataBuffer.writeByteArray(readBuffer, 0, readLen);

				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					BALog.e(TAG, "", e);
					break;
				}
			}
			BALog.e(TAG, "---------------------------ReadRunnable!!!!!");
		}
	}

	/**
	 * Polls sendQueue, sleeping 50 ms while it is empty, writes each request's toBytes to the
	 * socket, and posts a send-OK or lost-connection event for it.
	 */
	private class WriteRunnable implements Runnable {

		@Override
		public void run() {
			BALog.e(TAG, "WriteRunnable!!!!!");
			while (true) {
				if (isStop) {
					break;
				}

				if (!socket.isConnected()) {
					postLostConnectionEvent(null);
					break;
				}

				if (sendQueue.size() == 0) {
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						Thread.interrupted();
					}
					continue;
				}

				BARequest request = null;
				synchronized (sendLock) {
					request = sendQueue.poll();
				}
				if (null != request) {
					try {
						BALog.e(TAG,
								"test---------------------request--------------------------\n"
										+ URLEncoder.encode(new String(request.toString().getBytes("UTF-8")), "UTF-8"));
						BALog.e(TAG,
								BACmdCode.getCmdName(request.getCmdCode()) + "  end----------------------"
										+ (System.currentTimeMillis() - request.getTime())
										+ "-------------------------------");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					int wlen = 0;
					try {
						// An exception fails this request and every request still queued through
						// postLostConnectionEvent, and ends the writer.
						wlen = socket.write(request.toBytes());
					} catch (Exception e) {
						BALog.i(TAG, "", e);
						BALog.e(TAG, "write exception lost connection");
						postLostConnectionEvent(request);
						break;
					}

					// A write of zero or fewer bytes posts the loss but keeps looping; the next
					// pass stops at the isConnected check if the socket has dropped.
					if (wlen <= 0) {
						BALog.e(TAG, "write wrote <= 0 lost connection");
						postLostConnectionEvent(request);
					} else {
						postCmdSendOKEvent(request);
					}

					// An interrupt during this pause, such as from shutdownNow in stop, returns
					// from the writer at once.
					try {
						Thread.sleep(1);
					} catch (InterruptedException e) {
						BALog.e(TAG, "", e);
						Thread.interrupted();
						return;
					}
					continue;
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
					break;
				}
			}
			BALog.e(TAG, "---------------------------WriteRunnable!!!!!");
		}
	}

	/**
	 * Handles one event per pass in queue order. It exits when stopped or when the event listener
	 * has been detached, leaving any remaining events undelivered.
	 */
	private class DispatchRunnable implements Runnable {

		@Override
		public void run() {
			BALog.e(TAG, "startDispatch!!!!!");
			while (true) {
				if (isStop) {
					break;
				}

				if (null == eventListener) {
					break;
				}

				if (eventQueue.size() == 0) {
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						Thread.interrupted();
					}
					continue;
				}

				BAEvent event = null;
				synchronized (eventLock) {
					event = eventQueue.poll();
				}

				if (null == event) {
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
						break;
					}
					continue;
				}

				synchronized (dispatchLock) {
					switch (event.event) {
					case BAEvent.CMD_CLIENT_LOST_CONNECTION:
						if (null != connectListener) {
							// Handling the loss sets isStop, so the reader, writer and this loop
							// end on their next check; with no connect listener, the flag stays
							// unset.
							isStop = true;
							BALog.e(TAG, "dispatch lost connection");
							connectListener.onLostConnection();
						}
						break;
					case BAEvent.CMD_CLIENT_SEND_OK:
						if (null != connectListener) {
							eventListener.onCmdSendOK((BARequest) event.param);
						}
						break;
					case BAEvent.CMD_CLIENT_FAILED:
						if (null != connectListener) {
							eventListener.onCmdSendFailed((BARequest) event.param);
						}
						break;
					case BAEvent.CMD_CLIENT_RESPONSE:
						BAResponse res = (BAResponse) event.param;
						// The response is processed before the reader is released, so everything a
						// command 8 triggers is handled before the next command is parsed.
						if (null != cmdProcess) {
							cmdProcess.process(res);
						}
						// the reader waits for a command 8 even when no processor is set
						synchronized (readLock) {
							if (res.getCmdCode() == 8) {
								cmdProcessed = true;
								readLock.notifyAll();
							}
						}
						break;

					default:
						break;

					}
				}// sync(dispatchLock)

				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					BALog.e(TAG, "", e);
					Thread.interrupted();
					return;
				}
			}// while
			BALog.e(TAG, "---------------------------DispatchRunnable!!!!!");
		}
	}

	private void startReadThread() {
		if (null == threadRead) {
			threadRead = Executors.newSingleThreadExecutor();
			threadRead.execute(new ReadRunnable());
		}
	}

	private void startWriteThread() {
		if (null == threadWrite) {
			threadWrite = Executors.newSingleThreadExecutor();
			threadWrite.execute(new WriteRunnable());
		}
	}

	/**
	 * Each start does nothing while its executor exists, so calling it after every post creates at
	 * most one dispatcher.
	 */
	private void startDispatchThread() {
		if (null == threadDispatch) {
			threadDispatch = Executors.newSingleThreadExecutor();
			threadDispatch.execute(new DispatchRunnable());
		}
	}

	/**
	 * Sets isStop before shutdownNow interrupts the executors, so loops woken from sleep see the
	 * flag, then closes the socket. The executor fields are cleared but isStop stays set, so loops
	 * started later exit at once.
	 */
	public void stop() {
		isStop = true;
		if (null != threadRead) {
			threadRead.shutdownNow();
		}
		if (null != threadWrite) {
			threadWrite.shutdownNow();
		}
		if (null != threadDispatch) {
			threadDispatch.shutdownNow();
		}
		socket.close();

		threadRead = null;
		threadWrite = null;
		threadDispatch = null;
	}

	/**
	 * Holds an event code plus a payload: the request for send-OK and failed events, the response
	 * for response events, and nothing for a lost connection.
	 */
	private class BAEvent {
		public static final int CMD_CLIENT_LOST_CONNECTION = 0;
		public static final int CMD_CLIENT_SEND_OK = 1;
		public static final int CMD_CLIENT_FAILED = 3;
		public static final int CMD_CLIENT_RESPONSE = 4;
		public int event;
		public Object param;
	}

	private void postCmdSendFailedEvent(BARequest request) {
		synchronized (eventLock) {
			BAEvent event = new BAEvent();
			event.event = BAEvent.CMD_CLIENT_FAILED;
			event.param = request;
			this.eventQueue.add(event);
		}
		startDispatchThread();
	}

	/**
	 * The failed request, if any, goes first, then each request in sendQueue, and the loss last.
	 * For example, a write failure on A with B and C queued yields failed A, failed B, failed C,
	 * then lost connection.
	 */
	private void postLostConnectionEvent(BARequest request) {
		if (null != request) {
			postCmdSendFailedEvent(request);
		}

		for (BARequest req : sendQueue) {
			postCmdSendFailedEvent(req);
		}
		// Queued after the failures: dispatching it sets isStop, which stops the dispatcher.
		synchronized (eventLock) {
			BAEvent event = new BAEvent();
			event.event = BAEvent.CMD_CLIENT_LOST_CONNECTION;
			eventQueue.add(event);
		}

		startDispatchThread();
	}

	private void postCmdSendOKEvent(BARequest request) {
		synchronized (eventLock) {
			BAEvent event = new BAEvent();
			event.event = BAEvent.CMD_CLIENT_SEND_OK;
			event.param = request;
			this.eventQueue.add(event);
		}
		startDispatchThread();
	}

	private void postCmdResponseEvent(BAResponse response) {
		synchronized (eventLock) {
			BAEvent event = new BAEvent();
			event.event = BAEvent.CMD_CLIENT_RESPONSE;
			event.param = response;
			this.eventQueue.add(event);
		}
		startDispatchThread();
	}
}
