package com.tb.webservice.struct.im;

import com.tb.webservice.struct.yl.BaseDTO;

/** Request of the site permission query (getSitePermission). */
public class SiteControlDTO extends BaseDTO {
	public SiteControlDTO() {
		super(null);
	}
}
