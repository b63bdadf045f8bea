package com.tb.webservice.struct.yl;

/**
 * Base of every web service request: the site it goes to, the service URL and the JSON "option"
 * parameter.
 */
public abstract class BaseDTO {
	public String siteId;
	public String siteName;
	public String userId;
	private String serviceUrl;
	private String option;

	public BaseDTO(String userId) {
		this.userId = userId;
	}

	public String getServiceUrl() {
		return serviceUrl;
	}

	public void setServiceUrl(String serviceUrl) {
		this.serviceUrl = serviceUrl;
	}

	public String getWebServiceUrl() {
		return serviceUrl;
	}

	public void setWebServiceUrl(String url) {
		this.serviceUrl = url;
	}

	public String getOption() {
		return option;
	}

	public void setOption(String option) {
		this.option = option;
	}

	public void setJsonParams(String json) {
		this.option = json;
	}
}
