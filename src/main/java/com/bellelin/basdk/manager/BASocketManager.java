/*
 * Owns one BASocketClient at a time and relays its callbacks to listeners set from outside.
 * Connection results and losses go to the connect listener, send results to the event listener,
 * and received responses to the command processor. The manager registers itself as all three
 * listeners on each client it creates. connectServer replaces any current client, detaching and
 * stopping the old one first; reset does the same and drops the reference.
 */
package com.bellelin.basdk.manager;

import com.bellelin.basdk.cmd.BABaseCommand;
import com.bellelin.basdk.cmd.request.BARequest;
import com.bellelin.basdk.cmd.response.BAResponse;
import com.bellelin.basdk.data.BAServerInfo;
import com.bellelin.basdk.interfaces.BICmdProcess;
import com.bellelin.basdk.interfaces.BIConnectListener;
import com.bellelin.basdk.interfaces.BIEventListener;
import com.bellelin.basdk.network.BASocketClient;

public class BASocketManager implements BIConnectListener, BIEventListener, BICmdProcess {
	public final static String TAG = "BASocketManager";
	private BASocketClient socketClient;

	// ----------------------------------------------------------------------------
	// 设置监听
	// ----------------------------------------------------------------------------
	public void setConnectListener(BIConnectListener connect) {
		this.connect = connect;
	}

	public void setEventListener(BIEventListener event) {
		this.event = event;
	}

	public void setCmdResponse(BICmdProcess cmdProcess) {
		this.cmdProcess = cmdProcess;
	}

	// ----------------------------------------------------------------------------
	// 通用处理
	// ----------------------------------------------------------------------------
	public void close() {
		if (null != socketClient) {
			socketClient.stop();
		}
	}

	public void reset() {
		if (null != socketClient) {
			// Listeners are detached before stop so that events the client still dispatches find
			// no listener to call.
			socketClient.setConnectListener(null);
			socketClient.setEventListener(null);
			socketClient.setCmdResponse(null);
			socketClient.stop();
			socketClient = null;
		}
	}

	public void exit() {
		reset();
	}

	public boolean isConnected() {
		return null == socketClient ? false : socketClient.isConnected();
	}

	/**
	 * Without a client, the failure is reported at once on the caller's thread; with one, the
	 * request is only queued and its result comes later through onCmdSendOK or onCmdSendFailed.
	 */
	public void sendRequest(BARequest request) {
		if (null != socketClient) {
			socketClient.sendRequest(request);
		} else {
			onCmdSendFailed(request);
		}
	}

	/**
	 * Each call builds a fresh client because a stopped BASocketClient keeps isStop set, and its
	 * loops would end at once. The connect itself runs in the background and reports through
	 * onConnect.
	 */
	public synchronized void connectServer(BAServerInfo info) {
		if (null != socketClient) {
			socketClient.setConnectListener(null);
			socketClient.setEventListener(null);
			socketClient.setCmdResponse(null);
			socketClient.stop();
		}
		socketClient = new BASocketClient();
		socketClient.setConnectListener(this);
		socketClient.setEventListener(this);
		socketClient.setCmdResponse(this);
		socketClient.connectServer(info);
	}

	// ----------------------------------------------------------------------------
	// BIConnectListener 处理
	// ----------------------------------------------------------------------------
	private BIConnectListener connect;

	@Override
	public void onConnect(boolean success) {
		// Connect and send callbacks that arrive while the outside listener is null are dropped.
		if (null != connect) {
			connect.onConnect(success);
		}
	}

	@Override
	public void onLostConnection() {
		if (null != connect) {
			connect.onLostConnection();
		}
	}

	// ----------------------------------------------------------------------------
	// BIEventListener 处理
	// ----------------------------------------------------------------------------
	private BIEventListener event;

	@Override
	public void onCmdSendFailed(BARequest request) {
		if (null != event) {
			this.event.onCmdSendFailed(request);
		}
	}

	@Override
	public void onCmdSendOK(BARequest request) {
		if (null != event) {
			event.onCmdSendOK(request);
		}

	}

	// ----------------------------------------------------------------------------
	// BICmdProcess 处理
	// ----------------------------------------------------------------------------
	private BICmdProcess cmdProcess;

	@Override
	public boolean process(BABaseCommand response) {
		// Anything that is not a request is cast to BAResponse and passed on, returning true; null
		// and requests return false.
		if (null != response && !(response instanceof BARequest)) {
			cmdProcess.process((BAResponse) response);
			return true;
		}
		return false;
	}
}
