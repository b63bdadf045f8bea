package com.tb.webservice.struct.conf;

import com.tb.webservice.struct.yl.BaseDTO;

/**
 * Report request ("execution" operation) to the meeting's log service at webServerIp:webServerPort;
 * key is the client's user agent, option the JSON the report carries.
 */
public class BitStreamRecordDTO extends BaseDTO {
	private String key;

	public BitStreamRecordDTO(String webServerIp, String userAgent, int webServerPort) {
		super(null);
		this.key = userAgent;
		setServiceUrl("http://" + webServerIp + ":" + webServerPort + "/common/webService/service.php?wsdl");
	}

	public String getKey() {
		return key;
	}

	public String getRequestNo() {
		return "10001";
	}
}
