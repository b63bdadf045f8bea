/*
 * Runs one web-service request off the UI thread, choosing the WebServiceApi call from the runtime
 * type of the first DTO passed to execute. onPreExecute, on the UI thread, calls this class's
 * overridable hook and then the listener. doInBackground makes the blocking call, and
 * onPostExecute splits on the result code, zero meaning success. In both outcomes the local hook
 * runs before the listener. Subclasses may override the three empty onWS methods, while the
 * listener given to the constructor receives the same events.
 */
package com.tb.webservice.api;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

import com.tb.webservice.base.BaseResultDTO;
import com.tb.webservice.struct.conf.BitStreamObtainDTO;
import com.tb.webservice.struct.conf.BitStreamObtainReturnDTO;
import com.tb.webservice.struct.conf.BitStreamRecordDTO;
import com.tb.webservice.struct.conf.BitStreamRecordReturnDTO;
import com.tb.webservice.struct.conf.ConfBaseDTO;
import com.tb.webservice.struct.conf.CreateConfInfo;
import com.tb.webservice.struct.conf.JoinConfDTO;
import com.tb.webservice.struct.conf.JoinVirtualRoomInfo;
import com.tb.webservice.struct.conf.LogRecordDTO;
import com.tb.webservice.struct.conf.LogRecordReturnDTO;
import com.tb.webservice.struct.conf.SiteConfInfoDTO;
import com.tb.webservice.struct.conf.edu.EduGetClassInfoDTO;
import com.tb.webservice.struct.conf.edu.EduGetClassInfoReturnDTO;
import com.tb.webservice.struct.conf.edu.EduLoginDTO;
import com.tb.webservice.struct.conf.edu.EduLoginReturnDTO;
import com.tb.webservice.struct.conf.edu.EduSiteControlDTO;
import com.tb.webservice.struct.conf.edu.EduSiteControlReturnDTO;
import com.tb.webservice.struct.im.LoginDTO;
import com.tb.webservice.struct.im.RegisterDTO;
import com.tb.webservice.struct.im.RegisterReturnDTO;
import com.tb.webservice.struct.im.SiteControlDTO;
import com.tb.webservice.struct.yl.BaseDTO;

public class AsyncBaseCallWS<R extends BaseDTO> extends
		AsyncTask<R, String, BaseResultDTO> {
	
	
	/**
	 * Must be non-null, since the pre, success and failure callbacks all call it directly.
	 */
	private ITbWebListener mlistenerWeb = null;
	

	public AsyncBaseCallWS(ITbWebListener listener){
		
		mlistenerWeb = listener;
	
	}
	
	/**
	 * Empty hook run on the UI thread before the request; subclasses override it.
	 */
	public void onWSPreExecute() {
		

	}

	/**
	 * Empty hook for results whose code is 0, called before the listener.
	 */
	public void onWSPostExecuteSuc(BaseResultDTO result) {
		

	}


	/**
	 * Empty hook for any non-zero result code, called before the listener.
	 */
	public void onWSPostExecuteFail(BaseResultDTO result) {

	}

	/**
	 * Only arg0[0] is used; further parameters are ignored, and an empty array throws on this
	 * first access.
	 */
	@Override
	protected BaseResultDTO doInBackground(R... arg0) {
		
		BaseResultDTO result = null;
		
		// The instanceof chain takes the first matching branch, so a subtype tested after its
		// supertype would never be reached; ConfBaseDTO is tested after four other conference
		// DTOs.
		if (arg0[0] instanceof SiteConfInfoDTO)
			result = WebServiceApi.getInstants().getSiteConferenceList(
					(SiteConfInfoDTO) arg0[0]);

		else if (arg0[0] instanceof JoinConfDTO)
			result = WebServiceApi.getInstants().joinMoblieConference(
					(JoinConfDTO) arg0[0]);

		else if (arg0[0] instanceof CreateConfInfo)
			result = WebServiceApi.getInstants().createConf(
					(CreateConfInfo) arg0[0]);
		
		else if (arg0[0] instanceof JoinVirtualRoomInfo)
			result = WebServiceApi.getInstants().joinVirtualRoom(
					(JoinVirtualRoomInfo) arg0[0]);
		
		else if (arg0[0] instanceof ConfBaseDTO)
			result = WebServiceApi.getInstants().getVirtualRoomList(
					(ConfBaseDTO) arg0[0]);
		
		
		else if (arg0[0] instanceof SiteControlDTO)
			result = WebServiceApi.getInstants().siteControl(
					(SiteControlDTO) arg0[0]);
		else if (arg0[0] instanceof LoginDTO)
			result = WebServiceApi.getInstants().loginForWeb(
					(LoginDTO) arg0[0]);
		else if (arg0[0] instanceof RegisterDTO){
			RegisterReturnDTO registerReturnDTO = WebServiceApi.getInstants().userRegister(
					(RegisterDTO) arg0[0]);
			result = registerReturnDTO;
		}else if (arg0[0] instanceof EduLoginDTO){
			EduLoginReturnDTO eduLoginReturnDTO = WebServiceApi.getInstants().eduLoginForWeb(
					(EduLoginDTO) arg0[0]);
			result = eduLoginReturnDTO;
		}else if (arg0[0] instanceof EduGetClassInfoDTO){
			EduGetClassInfoReturnDTO eduGetClassInfoReturnDTO = WebServiceApi.getInstants().eduGetClassInfo(
					(EduGetClassInfoDTO) arg0[0]);
			result = eduGetClassInfoReturnDTO;
		}else if (arg0[0] instanceof EduSiteControlDTO){
			EduSiteControlReturnDTO eduSiteControlReturnDTO = WebServiceApi.getInstants().eduSiteControl(
					(EduSiteControlDTO) arg0[0]);
			result = eduSiteControlReturnDTO;
		}else if (arg0[0] instanceof BitStreamRecordDTO){
			BitStreamRecordReturnDTO bitStreamRecordReturnDTO = WebServiceApi.getInstants().bitStreamRecord(
					(BitStreamRecordDTO) arg0[0]);
			result = bitStreamRecordReturnDTO;
		}else if (arg0[0] instanceof BitStreamObtainDTO){
			BitStreamObtainReturnDTO bitStreamObtainReturnDTO = WebServiceApi.getInstants().bitStreamObtain(
					(BitStreamObtainDTO) arg0[0]);
			result = bitStreamObtainReturnDTO;
		}else if (arg0[0] instanceof LogRecordDTO){
			LogRecordReturnDTO logRecordReturnDTO = WebServiceApi.getInstants().logRecord(
					(LogRecordDTO) arg0[0]);
			result = logRecordReturnDTO;
		}
		// Null when the DTO matches no branch.
		return result;
	}

	/**
	 * A cancelled task does not run onPostExecute, so neither the hooks nor the listener are told
	 * of a cancellation.
	 */
	@Override
	protected void onCancelled() {
		super.onCancelled();
		
	
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCancelled(BaseResultDTO result) {

		
		super.onCancelled(result);
	}

	@Override
	protected void onPostExecute(BaseResultDTO result) {

		super.onPostExecute(result);
		
		// A code of 0 means success and any other value failure; result must be non-null here,
		// which holds only when doInBackground matched a branch.
		if (result.getResult()==0) {
			
			onWSPostExecuteSuc(result);
			mlistenerWeb.onWSPostExecuteSuc(result);

		} else { 
			
			onWSPostExecuteFail(result);
			mlistenerWeb.onWSPostExecuteFail(result);
		}

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		onWSPreExecute();
		// The local hook runs first, then the listener, the same order as on completion.
		mlistenerWeb.onWSPreExecute();
	
	}

	@Override
	protected void onProgressUpdate(String... values) {
		super.onProgressUpdate(values);

	}

}
