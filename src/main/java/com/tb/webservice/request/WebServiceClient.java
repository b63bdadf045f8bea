package com.tb.webservice.request;

import android.util.Base64;

import com.tb.webservice.api.BaseWebserviceCaller;
import com.tb.webservice.api.IECPMacro;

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

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * Every public call returns a result DTO and never throws: a null argument or a failed call
 * becomes an error code and message on that DTO, and only a SUCCESS response is parsed.
 */
public class WebServiceClient extends BaseWebserviceCaller implements IECPMacro {
    public static final int WEBSERVICE_CALL_NO_RESULT = -9000;
    public static final int WEBSERVICE_CONNECT_FAILURE = -9999;
    public static final int SUCCESS = 0;
    public static final int PDU_NULL = -100; // PDU返回体为空

    public static WebServiceClient client;

    /**
     * The client field is public and not volatile, so the double-checked lock alone does not
     * guarantee other threads see a fully built instance; all callers share one object.
     */
    public static WebServiceClient getInstance() {
        if (client == null) {
            synchronized (WebServiceClient.class) {
                if (client == null) {
                    client = new WebServiceClient();
                }
            }
        }
        return client;
    }

    private WebServiceClient() {
    }

    public SiteControlReturnDTO siteControl(SiteControlDTO infoDTO) {
        SiteControlReturnDTO returnSiteControlDTO;
        if (infoDTO == null) {
            returnSiteControlDTO = new SiteControlReturnDTO(
                    10001, "info is null");
        } else {
            SoapObject soapObject = new SoapObject(
                    "http://schemas.xmlsoap.org/soap/encoding/",
                    "getSitePermission");
            soapObject.addProperty("siteKey", infoDTO.siteId);
            soapObject.addProperty("sitePwd", infoDTO.siteName);
            soapObject.addProperty("option", infoDTO.getOption());

            // Any errCode other than SUCCESS skips parsing, so content is read only when the call
            // reported success.
            BaseWebserviceCaller.WebServiceResponse webResp = super.callWebservice(infoDTO, soapObject);
            if (webResp.errCode == SUCCESS) {
                returnSiteControlDTO = new SiteControlReturnDTO().parse(webResp.content);
            } else {
                returnSiteControlDTO = new SiteControlReturnDTO(webResp.errCode, webResp.errMsg);
            }
        }
        return returnSiteControlDTO;
    }

    public LoginReturnDTO login(LoginDTO infoDTO) {
        LoginReturnDTO returnLoginDTO;

        if (infoDTO == null) {
            returnLoginDTO = new LoginReturnDTO(
                    10001, "info is null");
        } else {
            SoapObject soapObject = new SoapObject(
                    "http://schemas.xmlsoap.org/soap/encoding/",
                    "mobileUserLoginIn");
            soapObject.addProperty("siteKey", infoDTO.siteId);
            soapObject.addProperty("sitePwd", infoDTO.siteName);
            soapObject.addProperty("userName", infoDTO.getUserName());
            soapObject.addProperty("password", infoDTO.getPassword());
            soapObject.addProperty("option", infoDTO.getOption());

            BaseWebserviceCaller.WebServiceResponse webResp = super.callWebservice(infoDTO, soapObject);
            if (webResp.errCode == SUCCESS) {
                returnLoginDTO = new LoginReturnDTO()
                        .parse(webResp.content);
            } else {
                returnLoginDTO = new LoginReturnDTO(webResp.errCode, webResp.errMsg);
            }
        }
        return returnLoginDTO;
    }

    /**
     * 获取会议列表接口
     */
    public SiteConfReturnDTO siteConferenceList(SiteConfInfoDTO infoDTO) {
        SiteConfReturnDTO returnSiteConfInfoDTO;

        if (infoDTO == null) {
            returnSiteConfInfoDTO = new SiteConfReturnDTO(
                    10001, "info is null");
        } else {
            SoapObject soapObject = new SoapObject(
                    "http://schemas.xmlsoap.org/soap/encoding/",
                    "getSiteConferencegList");
            soapObject.addProperty("siteKey", infoDTO.siteKey);
            soapObject.addProperty("sitePwd", infoDTO.siteName);
            soapObject.addProperty("option", infoDTO.getOption());

            BaseWebserviceCaller.WebServiceResponse webResp = super.callWebservice(infoDTO, soapObject);
            if (webResp.errCode == SUCCESS) {
                returnSiteConfInfoDTO = new SiteConfReturnDTO()
                        .parseXml(webResp.content);
            } else {
                returnSiteConfInfoDTO = new SiteConfReturnDTO(webResp.errCode, webResp.errMsg);
            }

        }
        return returnSiteConfInfoDTO;
    }

    public JoinConfReturnDTO joinConference(JoinConfDTO infoDTO) {
        JoinConfReturnDTO returnJoinConfDTO;

        if (infoDTO == null) {
            returnJoinConfDTO = new JoinConfReturnDTO(
                    10001, "info is null");
        } else {
            // 显示名以BASE64编码后发送 (the request's fields: siteId = site key, siteName = site
            // password, meetingTopic = user name, userDisplayName = meeting id, hostName = meeting
            // password, meetingPwd = display name)
            String newDN = Base64.encodeToString(infoDTO.meetingPwd.getBytes(), Base64.NO_WRAP);
            SoapObject soapObject = new SoapObject(
                    "http://schemas.xmlsoap.org/soap/encoding/",
                    "joinConference");
            soapObject.addProperty("siteKey", infoDTO.siteId);
            soapObject.addProperty("sitePwd", infoDTO.siteName);
            soapObject.addProperty("meetingId", infoDTO.userDisplayName);
            soapObject.addProperty("meetingPwd", infoDTO.hostName);
            soapObject.addProperty("userName", infoDTO.meetingTopic);
            soapObject.addProperty("userDisplayName", newDN);
            soapObject.addProperty("option", infoDTO.getOption());

            BaseWebserviceCaller.WebServiceResponse webResp = super.callWebservice(infoDTO, soapObject);
            if (webResp.errCode == SUCCESS) {
                returnJoinConfDTO = new JoinConfReturnDTO()
                        .parseXml(webResp.content);
            } else {
                returnJoinConfDTO = new JoinConfReturnDTO(webResp.errCode, webResp.errMsg);
            }
        }

        return returnJoinConfDTO;
    }

    public CreateConfReturnDTO createConference(CreateConfInfo infoDTO) {
        CreateConfReturnDTO returnCreateConfDTO;

        if (infoDTO == null) {
            returnCreateConfDTO = new CreateConfReturnDTO(
                    10001, "info is null");
        } else {
            // 显示名和会议主题以BASE64编码后发送 (the request's fields: meetingTopic = user name,
            // meetingPwd = display name, meetingRemark = topic, hostName = meeting password)
            String newDN = Base64.encodeToString(infoDTO.meetingPwd.getBytes(), Base64.NO_WRAP);
            String newTopic = Base64.encodeToString(
                    infoDTO.meetingRemark.getBytes(), Base64.NO_WRAP);
            SoapObject soapObject = new SoapObject(
                    "http://schemas.xmlsoap.org/soap/encoding/",
                    "createConference");
            soapObject.addProperty("siteKey", infoDTO.siteId);
            soapObject.addProperty("sitePwd", infoDTO.siteName);
            soapObject.addProperty("userName", infoDTO.meetingTopic);
            soapObject.addProperty("userDisplayName", newDN);
            soapObject.addProperty("meetingTopic", newTopic);
            soapObject.addProperty("meetingPwd", infoDTO.hostName);
            soapObject.addProperty("option", infoDTO.getOption());

            BaseWebserviceCaller.WebServiceResponse webResp = super.callWebservice(infoDTO, soapObject);
            if (webResp.errCode == SUCCESS) {
                returnCreateConfDTO = new CreateConfReturnDTO()
                        .parseXml(webResp.content);
            } else {
                returnCreateConfDTO = new CreateConfReturnDTO(webResp.errCode, webResp.errMsg);
            }
        }

        return returnCreateConfDTO;
    }

    public GetVirtulRoomListReturnDTO virtualRoomList(ConfBaseDTO infoDTO) {
        GetVirtulRoomListReturnDTO returnGetVirtualRoomListInfoDTO;

        if (infoDTO == null) {
            returnGetVirtualRoomListInfoDTO = new GetVirtulRoomListReturnDTO(
                    10001, "info is null");
        } else {
            SoapObject soapObject = new SoapObject(
                    "http://schemas.xmlsoap.org/soap/encoding/",
                    "VirtualRoomList");
            soapObject.addProperty("option", infoDTO.getOption());

            BaseWebserviceCaller.WebServiceResponse webResp = super.callWebservice(infoDTO, soapObject);
            if (webResp.errCode == SUCCESS) {
                returnGetVirtualRoomListInfoDTO = new GetVirtulRoomListReturnDTO()
                        .parseXml(webResp.content);
            } else {
                returnGetVirtualRoomListInfoDTO = new GetVirtulRoomListReturnDTO(webResp.errCode, webResp.errMsg);
            }
        }

        return returnGetVirtualRoomListInfoDTO;
    }

    public JoinVirtualRoomInfoReturnDTO joinVirtualRoom(
            JoinVirtualRoomInfo infoDTO) {
        JoinVirtualRoomInfoReturnDTO returnJoinVirtualRoomInfoDTO;

        if (infoDTO == null) {
            returnJoinVirtualRoomInfoDTO = new JoinVirtualRoomInfoReturnDTO(
                    10001, "info is null");
        } else {
            SoapObject soapObject = new SoapObject(
                    "http://schemas.xmlsoap.org/soap/encoding/",
                    "joinVirtualRoom");
            soapObject.addProperty("vRoomId", infoDTO.roomId);
            soapObject.addProperty("vRoomPwd", infoDTO.roomPwd);
            soapObject.addProperty("userName", infoDTO.userName);
            // Unlike joinConference and createConference, the display name is sent here as plain
            // text without Base64 encoding.
            soapObject.addProperty("userDisplayName", infoDTO.roomName);
            soapObject.addProperty("option", infoDTO.getOption());

            BaseWebserviceCaller.WebServiceResponse webResp = super.callWebservice(infoDTO, soapObject);
            if (webResp.errCode == SUCCESS) {
                returnJoinVirtualRoomInfoDTO = new JoinVirtualRoomInfoReturnDTO()
                        .parseXml(webResp.content);
            } else {
                returnJoinVirtualRoomInfoDTO = new JoinVirtualRoomInfoReturnDTO(webResp.errCode, webResp.errMsg);
            }
        }

        return returnJoinVirtualRoomInfoDTO;
    }

    /**
     * 站点权限控制接口(教育)
     */
    public EduSiteControlReturnDTO eduSiteControl(EduSiteControlDTO infoDTO) {
        EduSiteControlReturnDTO eduSiteControlReturnDTO;
        if (infoDTO == null) {
            // The education calls report a null argument with WEBSERVICE_CONNECT_FAILURE instead
            // of 10001, so callers that check for 10001 will not catch this case.
            eduSiteControlReturnDTO = new EduSiteControlReturnDTO(
                    WEBSERVICE_CONNECT_FAILURE,
                    "接口调用错误:获取会议信息接口输入参数为空");
        } else {
            // 拼接json格式的项目的请求内容request参数
            JSONObject jsonRequestContent = new JSONObject();
            // If put fails, the exception is only printed and the request still goes out with
            // whatever keys were added before the failure.
            try {
                jsonRequestContent.put("siteName", infoDTO.getSiteId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String requestContent = jsonRequestContent.toString();

            SoapObject soapObject = new SoapObject(
                    "http://schemas.xmlsoap.org/soap/encoding/",
                    "tbRequest");
            // All three education calls use the same tbRequest operation; the server tells them
            // apart only by requestNo (10000, 10001, 10002).
            soapObject.addProperty("code", "YOUR_WEB_SERVICE_CODE");
            soapObject.addProperty("requestNo", "10000");
            soapObject.addProperty("format", "json");
            soapObject.addProperty("requestContent", requestContent);

            BaseWebserviceCaller.WebServiceResponse webResp = super.callWebservice(infoDTO, soapObject);
            if (webResp.errCode == SUCCESS) {
                // The education and bit-stream responses are parsed as JSON,
                // while the older calls parse XML.
                eduSiteControlReturnDTO = new EduSiteControlReturnDTO().parse(webResp.content);
            } else {
                eduSiteControlReturnDTO = new EduSiteControlReturnDTO(webResp.errCode, webResp.errMsg);
            }
        }
        return eduSiteControlReturnDTO;
    }

    /**
     * 教育用户登录接口
     */
    public EduLoginReturnDTO eduLogin(EduLoginDTO infoDTO) {
        EduLoginReturnDTO eduLoginReturnDTO;
        if (infoDTO == null) {
            eduLoginReturnDTO = new EduLoginReturnDTO(
                    WEBSERVICE_CONNECT_FAILURE,
                    "接口调用错误:获取会议信息接口输入参数为空");
        } else {
            // 拼接json格式的项目的request参数
            JSONObject jsonRequestContent = new JSONObject();
            try {
                jsonRequestContent.put("userName", infoDTO.getUserName());
                jsonRequestContent.put("passWord", infoDTO.getPassword());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String requestContent = jsonRequestContent.toString();

            SoapObject soapObject = new SoapObject(
                    "http://schemas.xmlsoap.org/soap/encoding/",
                    "tbRequest");
            soapObject.addProperty("code", "YOUR_WEB_SERVICE_CODE");
            soapObject.addProperty("requestNo", "10001");
            soapObject.addProperty("format", "json");
            soapObject.addProperty("requestContent", requestContent);

            BaseWebserviceCaller.WebServiceResponse webResp = super.callWebservice(infoDTO, soapObject);
            if (webResp.errCode == SUCCESS) {
                eduLoginReturnDTO = new EduLoginReturnDTO().parse(webResp.content);
            } else {
                eduLoginReturnDTO = new EduLoginReturnDTO(webResp.errCode, webResp.errMsg);
            }
        }

        return eduLoginReturnDTO;
    }


    /**
     * 获取课程信息接口(教育)
     */
    public EduGetClassInfoReturnDTO eduGetClassInfo(EduGetClassInfoDTO infoDTO) {
        EduGetClassInfoReturnDTO eduGetClassInfoReturnDTO;
        if (infoDTO == null) {
            eduGetClassInfoReturnDTO = new EduGetClassInfoReturnDTO(
                    WEBSERVICE_CONNECT_FAILURE,
                    "接口调用错误:获取会议信息接口输入参数为空");
        } else {
            // 拼接json格式的项目的request参数
            JSONObject jsonRequestContent = new JSONObject();
            try {
                jsonRequestContent.put("userId", infoDTO.getUserId());
                jsonRequestContent.put("userType", infoDTO.getUserType());
                jsonRequestContent.put("meetingStartTime", infoDTO.getMeetingStartTime());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String requestContent = jsonRequestContent.toString();

            SoapObject soapObject = new SoapObject(
                    "http://schemas.xmlsoap.org/soap/encoding/",
                    "tbRequest");
            soapObject.addProperty("code", "YOUR_WEB_SERVICE_CODE");
            soapObject.addProperty("requestNo", "10002");
            soapObject.addProperty("format", "json");
            soapObject.addProperty("requestContent", requestContent);

            BaseWebserviceCaller.WebServiceResponse webResp = super.callWebservice(infoDTO, soapObject);
            if (webResp.errCode == SUCCESS) {
                eduGetClassInfoReturnDTO =  new EduGetClassInfoReturnDTO().parse(webResp.content);
            } else {
                eduGetClassInfoReturnDTO = new EduGetClassInfoReturnDTO(webResp.errCode, webResp.errMsg);
            }

        }
        return eduGetClassInfoReturnDTO;
    }

    /**
     * 用户注册
     */
    public RegisterReturnDTO register(RegisterDTO infoDTO) {
        RegisterReturnDTO returnRegisterDTO;

        if (infoDTO == null) {
            returnRegisterDTO = new RegisterReturnDTO(
                    10001, "info is null");
        } else {
            SoapObject soapObject = new SoapObject(
                    "http://schemas.xmlsoap.org/soap/encoding/",
                    "userRegister");
            soapObject.addProperty("userName", infoDTO.getUserName());
            soapObject.addProperty("userPwd", infoDTO.getPassword());
            soapObject.addProperty("option", infoDTO.getOption());

            BaseWebserviceCaller.WebServiceResponse webResp = super.callWebservice(infoDTO, soapObject);
            if (webResp.errCode == SUCCESS) {
                returnRegisterDTO = new RegisterReturnDTO()
                        .parse(webResp.content);
            } else {
                returnRegisterDTO = new RegisterReturnDTO(webResp.errCode, webResp.errMsg);
            }
        }
        return returnRegisterDTO;
    }



    /**************************************************** 码流侧接口 ***************************************************/
    /**
     * 码流录制
     */
    public BitStreamRecordReturnDTO bitStreamRecord(BitStreamRecordDTO recordDTO) {
        BitStreamRecordReturnDTO returnBitStreamRecordDTO;

        if (recordDTO == null) {
            returnBitStreamRecordDTO = new BitStreamRecordReturnDTO(
                    10001, "info is null");
        } else {
            // The namespace comes from the DTO's getWebServiceUrl instead of the fixed SOAP
            // encoding namespace used by the other calls.
            SoapObject soapObject = new SoapObject(
                    recordDTO.getWebServiceUrl(),
                    "execution");
            soapObject.addProperty("key", recordDTO.getKey());
            soapObject.addProperty("requestNo", recordDTO.getRequestNo());
            soapObject.addProperty("option", recordDTO.getOption());

            BaseWebserviceCaller.WebServiceResponse webResp = super.callWebservice(recordDTO, soapObject);
            if (webResp.errCode == SUCCESS) {
                returnBitStreamRecordDTO = new BitStreamRecordReturnDTO().parseJson(webResp.content);
            } else {
                returnBitStreamRecordDTO = new BitStreamRecordReturnDTO(webResp.errCode, webResp.errMsg);
            }
        }
        return returnBitStreamRecordDTO;
    }


    /**
     * 码流获取
     */
    public BitStreamObtainReturnDTO bitStreamObtain(BitStreamObtainDTO obtainDTO) {
        BitStreamObtainReturnDTO bitStreamObtainDTO;

        if (obtainDTO == null) {
            bitStreamObtainDTO = new BitStreamObtainReturnDTO(
                    10001, "info is null");
        } else {
            SoapObject soapObject = new SoapObject(
                    obtainDTO.getWebServiceUrl(),
                    "execution");
            soapObject.addProperty("key", obtainDTO.getKey());
            soapObject.addProperty("requestNo", obtainDTO.getRequestNo());
            soapObject.addProperty("option", obtainDTO.getOption());

            BaseWebserviceCaller.WebServiceResponse webResp = super.callWebservice(obtainDTO, soapObject);
            if (webResp.errCode == SUCCESS) {
                bitStreamObtainDTO = new BitStreamObtainReturnDTO().parseJson(webResp.content);
            } else {
                bitStreamObtainDTO = new BitStreamObtainReturnDTO(webResp.errCode, webResp.errMsg);
            }
        }
        return bitStreamObtainDTO;
    }


    /**
     * 日志记录
     */
    public LogRecordReturnDTO logRecord(LogRecordDTO recordDTO) {
        LogRecordReturnDTO returnLogRecordDTO;

        if (recordDTO == null) {
            returnLogRecordDTO = new LogRecordReturnDTO(
                    10001, "info is null");
        } else {
            SoapObject soapObject = new SoapObject(
                    recordDTO.getWebServiceUrl(),
                    "execution");
            soapObject.addProperty("key", recordDTO.getKey());
            soapObject.addProperty("requestNo", recordDTO.getRequestNo());
            soapObject.addProperty("option", recordDTO.getOption());

            BaseWebserviceCaller.WebServiceResponse webResp = super.callWebservice(recordDTO, soapObject);
            if (webResp.errCode == SUCCESS) {
                returnLogRecordDTO = new LogRecordReturnDTO().parseJson(webResp.content);
            } else {
                returnLogRecordDTO = new LogRecordReturnDTO(webResp.errCode, webResp.errMsg);
            }
        }
        return returnLogRecordDTO;
    }

}
