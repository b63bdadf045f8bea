package com.bellelin.basdk.bean;

/**
 * Value holder a request writes from (see its writeBody).
 */
public class EndpointInfo {
	private String host;
	private String path;
	private String port;
	private String scheme;

	public String getHost() {
		return host;
	}

	public String getPath() {
		return path;
	}

	public String getPort() {
		return port;
	}

	public String getScheme() {
		return scheme;
	}


	public void setHost(String host) {
		this.host = host;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public void setScheme(String scheme) {
		this.scheme = scheme;
	}
}
