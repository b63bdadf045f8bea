/*
 * Wraps a lazily created BASocketClientEx so callers can connect, exchange requests and responses,
 * and close without checking for the client. Before the first connectServerEx, every call falls
 * back to a neutral result: not connected, 0 sent, a null response, or no action.
 */
package com.bellelin.basdk.manager;

import com.bellelin.basdk.cmd.request.BARequest;
import com.bellelin.basdk.cmd.response.BAResponse;
import com.bellelin.basdk.data.BAServerInfo;
import com.bellelin.basdk.network.BASocketClientEx;

public class BASocketExManager {
	public final static String TAG = "BASocketExManager";
	
	private BASocketClientEx socketClientEx;

	public boolean isConnected() {
		return null == socketClientEx ? false : socketClientEx.isConnected();
	}

	/**
	 * The client is created once and kept, and closeSocketEx does not clear it, so later connects
	 * reuse the same instance.
	 */
	public boolean connectServerEx(BAServerInfo info) {
		if (null == socketClientEx) {
			socketClientEx = new BASocketClientEx();
		}
		return socketClientEx.connect(info);
	}

	public BAResponse getSingleResponse(BARequest request) throws Exception {
		return null != socketClientEx ? socketClientEx.getSingleResponse(request) : null;
	}

	public void getResponse(BARequest request, CmdResponseListener listener) throws Exception {
		if (null != socketClientEx) {
			socketClientEx.getResponse(request, listener);
		}
	}

	public int sendRequest(BARequest request) throws Exception {
		return null == socketClientEx ? 0: socketClientEx.sendRequest(request);
	}

	public BAResponse getResponse() throws Exception {
		return null == socketClientEx ? null: socketClientEx.getResponse();
	}

	public void closeSocketEx() {
		if (null != socketClientEx) {
			socketClientEx.close();
		}
	}

	public interface CmdResponseListener {
		boolean onResponse(BAResponse response) throws Exception;
	}

}
