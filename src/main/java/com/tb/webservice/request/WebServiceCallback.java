/*
 * Hooks for a web service task: a start notice, then success or failure.
 */
package com.tb.webservice.request;

import com.tb.webservice.base.BaseResultDTO;

public interface WebServiceCallback {

	public void onStart();

	public void onSuccess(BaseResultDTO result);

	public void onFailure(BaseResultDTO result);
}
