/*
 * Holds a site ID for a site-control request and builds its base with null.
 */
package com.tb.webservice.struct.conf.edu;

import com.tb.webservice.struct.yl.BaseDTO;

public class EduSiteControlDTO  extends BaseDTO {
	private String siteId;

	public String getSiteId(){
		return siteId;
	}
	protected EduSiteControlDTO() {
		super(null);
	
	}
	
	

}
