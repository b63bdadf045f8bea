/*
 * Runs one web service request off the UI thread with AsyncTask and reports to its own overridable
 * hooks and to a WebServiceCallback. doInBackground passes the execute() arguments to dispatch,
 * which picks the WebServiceClient method by the runtime type of the first argument. onPreExecute
 * fires onStart before the background work. onPostExecute splits on the result code: 0 goes to
 * success and anything else goes to failure. At each stage the task's own hook runs first, then
 * the callback's.
 */
package com.tb.webservice.request;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

import com.tb.webservice.base.BaseResultDTO;
import com.tb.webservice.struct.conf.BitStreamObtainDTO;
import com.tb.webservice.struct.conf.BitStreamRecordDTO;
import com.tb.webservice.struct.conf.ConfBaseDTO;
import com.tb.webservice.struct.conf.CreateConfInfo;
import com.tb.webservice.struct.conf.JoinConfDTO;
import com.tb.webservice.struct.conf.JoinVirtualRoomInfo;
import com.tb.webservice.struct.conf.LogRecordDTO;
import com.tb.webservice.struct.conf.SiteConfInfoDTO;
import com.tb.webservice.struct.conf.edu.EduGetClassInfoDTO;
import com.tb.webservice.struct.conf.edu.EduLoginDTO;
import com.tb.webservice.struct.conf.edu.EduSiteControlDTO;
import com.tb.webservice.struct.im.LoginDTO;
import com.tb.webservice.struct.im.RegisterDTO;
import com.tb.webservice.struct.im.SiteControlDTO;
import com.tb.webservice.struct.yl.BaseDTO;

public class WebServiceTask<R extends BaseDTO> extends AsyncTask<R, String, BaseResultDTO> {

	/**
	 * Dereferenced in onPreExecute and postResult, so it must be non-null for the task to report.
	 */
	private WebServiceCallback callback = null;

	public WebServiceTask(WebServiceCallback callback) {
		this.callback = callback;
	}

	/**
	 * These empty hooks exist for subclasses and run on the UI thread just before the callback's
	 * matching method.
	 */
	public void onStart() {
	}

	public void onSuccess(BaseResultDTO returnVo) {
	}

	public void onFailure(BaseResultDTO returnVo) {
	}

	@Override
	protected BaseResultDTO doInBackground(R... params) {
		return dispatch(params);
	}

	// Picks the web service request matching the type of the first parameter.
	protected BaseResultDTO dispatch(R... params) {
		// Needs at least one argument, and any after the first are ignored. The branches are
		// tested top to bottom and the first instanceof match wins, so a type must appear before
		// any of its supertypes to reach its own request.
		if (params[0] instanceof SiteConfInfoDTO) {
			return WebServiceClient.getInstance().siteConferenceList((SiteConfInfoDTO) params[0]);
		} else if (params[0] instanceof JoinConfDTO) {
			return WebServiceClient.getInstance().joinConference((JoinConfDTO) params[0]);
		} else if (params[0] instanceof CreateConfInfo) {
			return WebServiceClient.getInstance().createConference((CreateConfInfo) params[0]);
		} else if (params[0] instanceof JoinVirtualRoomInfo) {
			return WebServiceClient.getInstance().joinVirtualRoom((JoinVirtualRoomInfo) params[0]);
		} else if (params[0] instanceof ConfBaseDTO) {
			return WebServiceClient.getInstance().virtualRoomList((ConfBaseDTO) params[0]);
		} else if (params[0] instanceof SiteControlDTO) {
			return WebServiceClient.getInstance().siteControl((SiteControlDTO) params[0]);
		} else if (params[0] instanceof LoginDTO) {
			return WebServiceClient.getInstance().login((LoginDTO) params[0]);
		} else if (params[0] instanceof RegisterDTO) {
			return WebServiceClient.getInstance().register((RegisterDTO) params[0]);
		}

		else if (params[0] instanceof EduLoginDTO) {
			return WebServiceClient.getInstance().eduLogin((EduLoginDTO) params[0]);
		} else if (params[0] instanceof EduGetClassInfoDTO) {
			return WebServiceClient.getInstance().eduGetClassInfo((EduGetClassInfoDTO) params[0]);
		} else if (params[0] instanceof EduSiteControlDTO) {
			return WebServiceClient.getInstance().eduSiteControl((EduSiteControlDTO) params[0]);
		} else if (params[0] instanceof BitStreamRecordDTO) {
			return WebServiceClient.getInstance().bitStreamRecord((BitStreamRecordDTO) params[0]);
		} else if (params[0] instanceof BitStreamObtainDTO) {
			return WebServiceClient.getInstance().bitStreamObtain((BitStreamObtainDTO) params[0]);
		} else if (params[0] instanceof LogRecordDTO) {
			return WebServiceClient.getInstance().logRecord((LogRecordDTO) params[0]);
		}

		// This is the result for a type that matches no branch.
		return null;
	};

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressWarnings("unchecked")
	protected void onCancelled(BaseResultDTO result) {
		// Cancellation only goes to the superclass through cancelled(), so neither onSuccess nor
		// onFailure runs for a cancelled task.
		cancelled(result);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressWarnings("unchecked")
	protected void cancelled(BaseResultDTO result) {
		super.onCancelled(result);
	}

	@Override
	protected void onPostExecute(BaseResultDTO result) {
		postResult(result);
	}

	protected void postResult(BaseResultDTO result) {
		super.onPostExecute(result);
		// Code 0 is the success value that call() sets.
		if (result.getCode() == 0) {
			onSuccess(result);
			callback.onSuccess(result);
		} else {
			onFailure(result);
			callback.onFailure(result);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Runs on the UI thread before doInBackground starts, with the subclass hook first and the
		// callback second.
		onStart();
		callback.onStart();
	}

	@Override
	protected void onProgressUpdate(String... values) {
		// Progress values are only forwarded to the superclass; no hook or callback sees them.
		publish(values);
	}

	protected void publish(String... values) {
		super.onProgressUpdate(values);
	}
}
