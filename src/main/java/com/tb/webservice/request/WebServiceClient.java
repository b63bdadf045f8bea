package com.tb.webservice.request;

import android.util.Base64;

import com.tb.webservice.struct.conf.BitStreamObtainDTO;
import com.tb.webservice.struct.conf.BitStreamObtainReturnDTO;
import com.tb.webservice.struct.conf.BitStreamRecordDTO;
import com.tb.webservice.struct.conf.BitStreamRecordReturnDTO;
import com.tb.webservice.struct.conf.ConfBaseDTO;
import com.tb.webservice.struct.conf.CreateConfInfo;
import com.tb.webservice.struct.conf.CreateConfReturnDTO;
import com.tb.webservice.struct.conf.GetVirtulRoomListReturnDTO;
import com.tb.webservice.struct.conf.JoinConfDTO;
import com.tb.webservice.struct.conf.JoinConfReturnDTO;
import com.tb.webservice.struct.conf.JoinVirtualRoomInfo;
import com.tb.webservice.struct.conf.JoinVirtualRoomInfoReturnDTO;
import com.tb.webservice.struct.conf.LogRecordDTO;
import com.tb.webservice.struct.conf.LogRecordReturnDTO;
import com.tb.webservice.struct.conf.SiteConfInfoDTO;
import com.tb.webservice.struct.conf.SiteConfReturnDTO;
import com.tb.webservice.struct.conf.edu.EduGetClassInfoDTO;
import com.tb.webservice.struct.conf.edu.EduGetClassInfoReturnDTO;
import com.tb.webservice.struct.conf.edu.EduLoginDTO;
import com.tb.webservice.struct.conf.edu.EduLoginReturnDTO;
import com.tb.webservice.struct.conf.edu.EduSiteControlDTO;
import com.tb.webservice.struct.conf.edu.EduSiteControlReturnDTO;
import com.tb.webservice.struct.im.LoginDTO;
import com.tb.webservice.struct.im.LoginReturnDTO;
import com.tb.webservice.struct.im.RegisterDTO;
import com.tb.webservice.struct.im.RegisterReturnDTO;
import com.tb.webservice.struct.im.SiteControlDTO;
import com.tb.webservice.struct.im.SiteControlReturnDTO;
import com.tb.webservice.struct.yl.BaseDTO;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * The site's SOAP web service, one method per operation. Each call returns the parsed result, or
 * a result carrying the client error code when the call itself failed.
 */
public class WebServiceClient extends BaseWebService {
	private static final String NS = "http://schemas.xmlsoap.org/soap/encoding/";
	private static WebServiceClient instance = new WebServiceClient();

	public static WebServiceClient getInstance() {
		return instance;
	}

	private SoapObject request(String namespace, String op, Object... nameValues) {
		SoapObject soap = new SoapObject(namespace, op);
		for (int i = 0; i < nameValues.length; i += 2) {
			soap.addProperty((String) nameValues[i], nameValues[i + 1]);
		}
		return soap;
	}

	private static String base64(String s) {
		return Base64.encodeToString((s == null ? "" : s).getBytes(), Base64.NO_WRAP);
	}

	// The conference controller fills the request so: siteId = site key, siteName = site password,
	// userName = site host; the join request holds the user name in meetingTopic, the meeting id in
	// userDisplayName, the meeting password in hostName and the display name in meetingPwd.
	public JoinConfReturnDTO joinConference(JoinConfDTO dto) {
		CallResult r = call(dto, request(NS, "joinConference", "siteKey", dto.siteId, "sitePwd", dto.siteName,
				"meetingId", dto.userDisplayName, "meetingPwd", dto.hostName, "userName", dto.meetingTopic,
				"userDisplayName", base64(dto.meetingPwd), "option", dto.getOption()));
		return r.code == 0 ? new JoinConfReturnDTO().parseXml(r.data) : new JoinConfReturnDTO(r.code, r.message);
	}

	// The create request holds the user name in meetingTopic, the display name in meetingPwd, the
	// topic in meetingRemark and the meeting password in hostName.
	public CreateConfReturnDTO createConference(CreateConfInfo dto) {
		CallResult r = call(dto, request(NS, "createConference", "siteKey", dto.siteId, "sitePwd", dto.siteName,
				"userName", dto.meetingTopic, "userDisplayName", base64(dto.meetingPwd),
				"meetingTopic", base64(dto.meetingRemark), "meetingPwd", dto.hostName, "option", dto.getOption()));
		return r.code == 0 ? new CreateConfReturnDTO().parseXml(r.data) : new CreateConfReturnDTO(r.code, r.message);
	}

	public SiteConfReturnDTO siteConferenceList(SiteConfInfoDTO dto) {
		CallResult r = call(dto, request(NS, "getSiteConferencegList", "siteKey", dto.siteKey,
				"sitePwd", dto.siteName, "option", dto.getOption()));
		return r.code == 0 ? new SiteConfReturnDTO().parseXml(r.data) : new SiteConfReturnDTO(r.code, r.message);
	}

	public JoinVirtualRoomInfoReturnDTO joinVirtualRoom(JoinVirtualRoomInfo dto) {
		CallResult r = call(dto, request(NS, "joinVirtualRoom", "vRoomId", dto.roomId, "vRoomPwd", dto.roomPwd,
				"userName", dto.userName, "userDisplayName", base64(dto.roomName), "option", dto.getOption()));
		return r.code == 0 ? new JoinVirtualRoomInfoReturnDTO().parseXml(r.data)
				: new JoinVirtualRoomInfoReturnDTO(r.code, r.message);
	}

	public GetVirtulRoomListReturnDTO virtualRoomList(ConfBaseDTO dto) {
		CallResult r = call(dto, request(NS, "VirtualRoomList", "option", dto.getOption()));
		return r.code == 0 ? new GetVirtulRoomListReturnDTO().parseXml(r.data)
				: new GetVirtulRoomListReturnDTO(r.code, r.message);
	}

	public SiteControlReturnDTO siteControl(SiteControlDTO dto) {
		CallResult r = call(dto, request(NS, "getSitePermission", "siteKey", dto.siteId, "sitePwd", dto.siteName,
				"option", dto.getOption()));
		return r.code == 0 ? new SiteControlReturnDTO().parse(r.data) : new SiteControlReturnDTO(r.code, r.message);
	}

	public LoginReturnDTO login(LoginDTO dto) {
		CallResult r = call(dto, request(NS, "mobileUserLoginIn", "siteKey", dto.siteId, "sitePwd", dto.siteName,
				"userName", dto.getUserName(), "password", dto.getPassword(), "option", dto.getOption()));
		return r.code == 0 ? new LoginReturnDTO().parse(r.data) : new LoginReturnDTO(r.code, r.message);
	}

	public RegisterReturnDTO register(RegisterDTO dto) {
		CallResult r = call(dto, request(NS, "userRegister", "userName", dto.getUserName(),
				"userPwd", dto.getPassword(), "option", dto.getOption()));
		return r.code == 0 ? new RegisterReturnDTO().parse(r.data) : new RegisterReturnDTO(r.code, r.message);
	}

	private CallResult tbRequest(BaseDTO dto, String requestNo, JSONObject content) {
		return call(dto, request(NS, "tbRequest", "code", "YOUR_WEB_SERVICE_CODE", "requestNo", requestNo,
				"format", "json", "requestContent", content.toString()));
	}

	public EduSiteControlReturnDTO eduSiteControl(EduSiteControlDTO dto) {
		JSONObject content = new JSONObject();
		try {
			content.put("siteName", dto.siteName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		CallResult r = tbRequest(dto, "10000", content);
		return r.code == 0 ? new EduSiteControlReturnDTO().parse(r.data) : new EduSiteControlReturnDTO(r.code, r.message);
	}

	public EduLoginReturnDTO eduLogin(EduLoginDTO dto) {
		JSONObject content = new JSONObject();
		try {
			content.put("userName", dto.getUserName());
			content.put("passWord", dto.getPassword());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		CallResult r = tbRequest(dto, "10001", content);
		return r.code == 0 ? new EduLoginReturnDTO().parse(r.data) : new EduLoginReturnDTO(r.code, r.message);
	}

	public EduGetClassInfoReturnDTO eduGetClassInfo(EduGetClassInfoDTO dto) {
		JSONObject content = new JSONObject();
		try {
			content.put("userId", dto.getUserId());
			content.put("userType", dto.getUserType());
			content.put("meetingStartTime", dto.getMeetingStartTime());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		CallResult r = tbRequest(dto, "10002", content);
		return r.code == 0 ? new EduGetClassInfoReturnDTO().parse(r.data) : new EduGetClassInfoReturnDTO(r.code, r.message);
	}

	public BitStreamRecordReturnDTO bitStreamRecord(BitStreamRecordDTO dto) {
		CallResult r = call(dto, request(dto.getServiceUrl(), "execution", "key", dto.getKey(),
				"requestNo", dto.getRequestNo(), "option", dto.getOption()));
		return r.code == 0 ? new BitStreamRecordReturnDTO().parseJson(r.data) : new BitStreamRecordReturnDTO(r.code, r.message);
	}

	public BitStreamObtainReturnDTO bitStreamObtain(BitStreamObtainDTO dto) {
		CallResult r = call(dto, request(dto.getServiceUrl(), "execution", "key", dto.getKey(),
				"requestNo", dto.getRequestNo(), "option", dto.getOption()));
		return r.code == 0 ? new BitStreamObtainReturnDTO().parseJson(r.data) : new BitStreamObtainReturnDTO(r.code, r.message);
	}

	public LogRecordReturnDTO logRecord(LogRecordDTO dto) {
		CallResult r = call(dto, request(dto.getServiceUrl(), "execution", "key", dto.getKey(),
				"requestNo", dto.getRequestNo(), "option", dto.getOption()));
		return r.code == 0 ? new LogRecordReturnDTO().parseJson(r.data) : new LogRecordReturnDTO(r.code, r.message);
	}
}
