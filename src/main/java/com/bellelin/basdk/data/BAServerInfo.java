package com.bellelin.basdk.data;

/**
 * Address of a server: ip and port.
 */
public class BAServerInfo {
	private String ip;
	private int port;

	public String getIp() {
		return ip;
	}

	public int getPort() {
		return port;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public BAServerInfo() {
	}

	public BAServerInfo(String ip, int port) {
		this.ip = ip;
		this.port = port;
	}

}
