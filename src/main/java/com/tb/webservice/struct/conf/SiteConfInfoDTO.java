/*
 * Site record with a numeric siteId, built with a null user id.
 */
package com.tb.webservice.struct.conf;

import com.tb.webservice.struct.yl.BaseDTO;

public class SiteConfInfoDTO extends BaseDTO {
	protected SiteConfInfoDTO() {
		super(null);
	}
	public int siteId;
	public String siteName;
	public String siteKey;
}
