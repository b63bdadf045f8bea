/*
 * Declares the HTTP calls the work screens make to one office-automation server, with one abstract
 * method per endpoint. The endpoints cover contacts, incoming and outgoing document flows, leave,
 * outing and missed-sign attendance, schedules, mail, SMS, meetings, key events, boards, to-dos
 * and company records. Every argument other than a @Url is sent as a URL query parameter, even on
 * POST, so no request builds a body. Most calls return an RxJava 1 Observable that sends its
 * request when subscribed and parses the reply into a model, a list of models or a plain String;
 * the download calls hand back a raw ResponseBody instead. Most calls carry the same sessionId and
 * userId pair, but the order of those two String arguments differs between methods.
 */
package com.zenvobex.wzproject.work.workApi;

import com.zenvobex.wzproject.login.model.RepeatNameModel;
import com.zenvobex.wzproject.mine.model.CollectModel;
import com.zenvobex.wzproject.work.model.AddressModel;
import com.zenvobex.wzproject.work.model.AppCenterModel;
import com.zenvobex.wzproject.work.model.AttachmentFileArrBean;
import com.zenvobex.wzproject.work.model.CompanyInfo;
import com.zenvobex.wzproject.work.model.CompanyMessage;
import com.zenvobex.wzproject.work.model.CompanyTypeModel;
import com.zenvobex.wzproject.work.model.DidProcessModel;
import com.zenvobex.wzproject.work.model.FileUrlModel;
import com.zenvobex.wzproject.work.model.ForgetDetailModel;
import com.zenvobex.wzproject.work.model.ForgetModel;
import com.zenvobex.wzproject.work.model.HolidayModel;
import com.zenvobex.wzproject.work.model.IncomeModel;
import com.zenvobex.wzproject.work.model.KeyEventModel;
import com.zenvobex.wzproject.work.model.LeaveDetialModel;
import com.zenvobex.wzproject.work.model.LeaveModel;
import com.zenvobex.wzproject.work.model.LeaveTypeModel;
import com.zenvobex.wzproject.work.model.MailAddModel;
import com.zenvobex.wzproject.work.model.MeetingDetailModel;
import com.zenvobex.wzproject.work.model.MeetingListModel;
import com.zenvobex.wzproject.work.model.MessageBBSDetailModel;
import com.zenvobex.wzproject.work.model.MessageBBSModel;
import com.zenvobex.wzproject.work.model.MessageJupshInfo;
import com.zenvobex.wzproject.work.model.MessageProgressDetail;
import com.zenvobex.wzproject.work.model.MessageProgressModel;
import com.zenvobex.wzproject.work.model.OfficeMessageModel;
import com.zenvobex.wzproject.work.model.OutgoingDetialModel;
import com.zenvobex.wzproject.work.model.OutgoingModel;
import com.zenvobex.wzproject.work.model.ParamsItemModel;
import com.zenvobex.wzproject.work.model.PersonDateItem;
import com.zenvobex.wzproject.work.model.PersonRecordDetailModel;
import com.zenvobex.wzproject.work.model.PersonRecordModel;
import com.zenvobex.wzproject.work.model.PesonMouthDate;
import com.zenvobex.wzproject.work.model.ProcessModel;
import com.zenvobex.wzproject.work.model.ReadBoxModel;
import com.zenvobex.wzproject.work.model.SMSmessageModel;
import com.zenvobex.wzproject.work.model.ScheduleAllOfficeModel;
import com.zenvobex.wzproject.work.model.ScheduleLeaderModel;
import com.zenvobex.wzproject.work.model.ScheduleOfficeModel;
import com.zenvobex.wzproject.work.model.SimpleUserModel;
import com.zenvobex.wzproject.work.model.TodoModel;
import com.zenvobex.wzproject.work.model.UnReadMessage;
import com.zenvobex.wzproject.work.model.WorkModel;
import com.zenvobex.wzproject.work.model.eMailModel;
import com.zenvobex.wzproject.work.model.eMailOutModel;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Retrofit implements this interface with a proxy, so a method's annotations are its whole
 * definition. Each fixed path starts with a slash, so it resolves against the host root of the
 * configured base URL and drops any path segment that base URL carries.
 */
public interface WorkService {
    /**
     * userId comes before sessionId here but after it in most calls. Both are Strings, so swapped
     * arguments still compile and reach the server under each other's names. The whole address
     * book comes back in one ArrayList, since no paging values are sent.
     */
    @POST("/mobile/mobile/service/wzoaRequestContacts.do")
    Observable<ArrayList<AddressModel>> getContaceList(
            @Query("userId") String userId, @Query("sessionId") String sessionId
    );//通讯录

    /**
     * Takes sessionId first and returns one WorkModel object rather than a list of modules.
     */
    @POST("/mobile/mobile/service/wzoaRequestWorkIconManageList.do")
    Observable<WorkModel> getWork(
            @Query("sessionId") String sessionId, @Query("userId") String userId

    );//可代办模块 和 已具有模块

    /**
     * Shares its path with getCollectList. This one sends the two int counts, while that
     * one sends paging values and parses a list, so the query names decide what the server does.
     */
    @POST("/mobile/mobile/service/wzoaRequestFavoriteContentList.do")
    Observable<String> modifyWork(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("showNumbers") int showNumbers,
            @Query("noShowNumbers") int noShowNumbers
    );//保存修改待办

    /**
     * pageNum, pageCount and flag are primitive ints, so they are always present in the query,
     * even when zero. A null keyword is left out of the URL by Retrofit rather than sent as an
     * empty value.
     */
    @POST("/mobile/mobile/service/wzoaRequestIncomeList.do")
    Observable<ArrayList<IncomeModel>> getIncomeList(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("keyword") String keyword,
            @Query("flag") int flag,
            @Query("pageNum") int pageNum,
            @Query("pageCount") int pageCount); //收文待办列表

    /**
     * Unlike the other submit calls this uses GET, so all twelve values, including the free text
     * in dealContent, are URL-encoded into the request line. The int argument named flag goes out
     * under the query name Integer, so the server receives it by that key and not as flag. Null
     * strings such as an unused togetherId or fileTime are simply dropped from the URL.
     */
    @GET("/mobile/mobile/service/wzoaSubmitIncome.do")
    Observable<String> submitProcess(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("Integer") int flag,
            @Query("nextProcess") String nextProcess,
            @Query("workItemId") String workItemId,
            @Query("eventId") String eventId,
            @Query("nextPersonId") String nextPersonId,
            @Query("personIds") String personIds,
            @Query("dealContent") String dealContent,
            @Query("notifyTime") String notifyTime,
            @Query("togetherId") String togetherId,
            @Query("fileTime") String fileTime
    ); //收文流程传阅处理 普通流程和主持人处理

    /**
     * Looks up one item by the eventId and workItemId pair. getOutDetail sends the same pair to
     * another path and also parses the reply as an IncomeModel.
     */
    @POST("/mobile/mobile/service/wzoaRequestIncomeDetail.do")
    Observable<IncomeModel> getIncomeDetail(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("eventId") String eventId,
            @Query("workItemId") String workItemId
    );//收文详情

    /**
     * Parses the leave-type endpoint into LeaveTypeModel items. getInOrOutwork posts the same path
     * with the same two values but returns the body unparsed.
     */
    @POST("/mobile/mobile/service/wzoaRequestLeaveTypeList.do")
    Observable<ArrayList<LeaveTypeModel>> getLeaveType(
            @Query("sessionId") String sessionId, @Query("userId") String userId
    );//请假类型

    /**
     * Returns a Call rather than an Observable, so nothing is sent until the caller runs execute
     * or enqueue, and each Call instance runs once. The caller must read and close the
     * ResponseBody itself, and it must parse the bytes on its own.
     */
    @POST("/mobile/mobile/service/wzoaRequestLeaveTypeList.do")
    Call<ResponseBody> getInOrOutwork(
            @Query("sessionId") String sessionId, @Query("userId") String userId
    );//外出类型

    /**
     * startType and endType are ints that travel beside their date strings. The day count comes
     * back as a String, so any conversion to a number is left to the caller.
     */
    @POST("/mobile/mobile/service/wzoaGetIsLeaveDay.do")
    Observable<String> getLeaveDay(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("leaveType") String leaveType, @Query("startTime") String startTime,
            @Query("startType") int startType,
            @Query("endTime") String endTime,
            @Query("endType") int endType
    );//计算请假天数

    /**
     * Needs both the workflow item and the attendance record. getNextProcessList takes workItemId
     * alone for the incoming-document flow.
     */
    @POST("/mobile/mobile/service/wzoaGetNextLeaveList.do")
    Observable<ArrayList<ProcessModel>> getLeaveNextProcessList(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("workItemId") String workItemId, @Query("attendanceId") String attendanceId
    );//请假下一流程列表

    /**
     * Picks the steps by the int type alone, with no workItemId or attendanceId, and parses the
     * same ProcessModel list as the other next-step calls.
     */
    @POST("/mobile/mobile/service/wzoaGetApplyNextStepList.do")
    Observable<ArrayList<ProcessModel>> getApplyProcessList(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("type") int type
    );//申请下一流程列表

    /**
     * Sends sixteen query values, with the same names and order as commitOutgoingApply; only the
     * path differs. Null strings such as an absent workItemId or attendanceId are omitted rather
     * than sent empty, while the ints startType, endType and type are always present.
     */
    @POST("/mobile/mobile/service/wzoaSubmitLeaveApplication.do")
    Observable<String> commitLeaveApply(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("time") String time,
            @Query("startTime") String startTime,
            @Query("startType") int startType,
            @Query("endTime") String endTime,
            @Query("endType") int endType,
            @Query("type") int type,
            @Query("nextProcess") String nextProcess,
            @Query("nextPersonId") String nextPersonId,
            @Query("personIds") String personIds,
            @Query("attachmentId") String attachmentId,
            @Query("reason") String reason,
            @Query("notifyTime") String notifyTime,
            @Query("workItemId") String workItemId,
            @Query("attendanceId") String attendanceId
    );//提交请假

    /**
     * Mirrors commitLeaveApply parameter for parameter, so code that builds either application can
     * pass identical arguments and choose only the method. The reply is a raw String in both
     * cases.
     */
    @POST("/mobile/mobile/service/wzoaSubmitOutApplication.do")
    Observable<String> commitOutgoingApply(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("time") String time,
            @Query("startTime") String startTime,
            @Query("startType") int startType,
            @Query("endTime") String endTime,
            @Query("endType") int endType,
            @Query("type") int type,
            @Query("nextProcess") String nextProcess,
            @Query("nextPersonId") String nextPersonId,
            @Query("personIds") String personIds,
            @Query("attachmentId") String attachmentId,
            @Query("reason") String reason,
            @Query("notifyTime") String notifyTime,
            @Query("workItemId") String workItemId,
            @Query("attendanceId") String attendanceId
    );//提交外出

    /**
     * Sends only the start and end strings with the session pair, with no record id. The answer
     * arrives as a raw String for the caller to interpret.
     */
    @POST("/mobile/mobile/service/wzoaGetIsMuchLess.do")
    Observable<String> getIsMuchLessOutgoingApply(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("startTime") String startTime, @Query("endTime") String endTime
    );//外出时间是否交叉

    /**
     * Checks a role for the given leaderId and returns whatever String the server writes,
     * unparsed.
     */
    @POST("/mobile/mobile/service/wzoaRequestLeaderScheduleEditRole.do")
    Observable<String> getForLeaderRole(
            @Query("sessionId") String sessionId, @Query("userId") String userId, @Query("leaderId") String leaderId
    );

    /**
     * The entry is identified by a parameter named messageId, although the reply is a
     * PersonDateItem, the same type getPersonData returns in a list.
     */
    @POST("/mobile/mobile/service/wzoaRequestDateDetail.do")
    Observable<PersonDateItem> getPersonDataDetail(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("messageId") String messageId
    );//日程详情

    /**
     * Updates an existing item by dateItemId, while addScheduleLeaderSummit creates one by time
     * and personId.
     */
    @POST("/mobile/mobile/service/wzoaUpdateLeaderDate.do")
    Observable<String> upDateScheduleLeaderSummit(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("dateItemId") String dateItemId,
            @Query("amContent") String amContent,
            @Query("pmContent") String pmContent
    );//修改领导日程安排

    /**
     * Creates an entry for personId on the given time, with separate morning and afternoon text.
     * Both contents are URL-encoded into the query string rather than sent in a body.
     */
    @POST("/mobile/mobile/service/wzoaAddLeaderDate.do")
    Observable<String> addScheduleLeaderSummit(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("time") String time,
            @Query("personId") String personId,
            @Query("amContent") String amContent,
            @Query("pmContent") String pmContent
    );//添加领导日程安排

    /**
     * Addresses a week by the ints year and weekNo. The query name here is weekNo, while
     * getOfficeData and addOfficeSchedule send the same value as week.
     */
    @POST("/mobile/mobile/service/wzoaRequestLeaderDatetList.do")
    Observable<ArrayList<ScheduleLeaderModel>> getLeaderData(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("leaderId") String leaderId, @Query("year") int year, @Query("weekNo") int weekNo
    );//领导安排列表

    /**
     * The Java argument is called weekNo but the wire name is week. The reply is one
     * ScheduleOfficeModel for the whole week rather than a list.
     */
    @POST("/mobile/mobile/service/wzoaRequestOfficeDateList.do")
    Observable<ScheduleOfficeModel> getOfficeData(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("officeId") String officeId, @Query("year") int year, @Query("week") int weekNo
    );//视频厅科室列表

    /**
     * userId comes first here and in the next two methods, so argument order must not be copied
     * from the sessionId-first calls.
     */
    @POST("/mobile/mobile/service/wzoaRequestTotalLeaderList.do")
    Observable<ArrayList<SimpleUserModel>> getLeaderList(@Query("userId") String userId, @Query("sessionId") String sessionId
    );//领导名字

    /**
     * Returns a single SimpleUserModel, the element type getLeaderList returns in a list.
     */
    @POST("/mobile/mobile/service/wzoaGetDirector.do")
    Observable<SimpleUserModel> getDirector(@Query("userId") String userId, @Query("sessionId") String sessionId
    );//自己是不是领导

    /**
     * Returns one ScheduleAllOfficeModel aggregate rather than a list of offices.
     */
    @POST("/mobile/mobile/service/wzoaRequestTotalOfficeList.do")
    Observable<ScheduleAllOfficeModel> getOfficeName(@Query("userId") String userId, @Query("sessionId") String sessionId
    );//科室名字

    /**
     * flag and noticeType are ints and always sent, while a null noticeTime or content is dropped
     * from the query.
     */
    @POST("/mobile/mobile/service/wzoaAddPersonDate.do")
    Observable<String> addPersonSchedule(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("startTime") String startTime, @Query("endTime") String endTime,
            @Query("flag") int flag,
            @Query("noticeType") int noticeType,
            @Query("noticeTime") String noticeTime,
            @Query("content") String content
    );//添加个人日程

    /**
     * Deletes by dateItemId, the key upDateScheduleLeaderSummit also uses, together with an
     * always-present int flag.
     */
    @POST("/mobile/mobile/service/wzoaDeleteDate.do")
    Observable<String> deleteSchedule(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("dateItemId") String dateItemId,
            @Query("flag") int flag
    );//删除个人日程

    /**
     * Lists entries for one time string. getPersonMonth posts the same three values to a month
     * path and parses PesonMouthDate items instead.
     */
    @POST("/mobile/mobile/service/wzoaRequestPersonDateList.do")
    Observable<ArrayList<PersonDateItem>> getPersonData(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("time") String time
    );//个人日程列表

    /**
     * Differs from getPersonData only in path and element type. The format of the time string is
     * not fixed by anything shown here.
     */
    @POST("/mobile/mobile/service/wzoaRequestPersonMouthList.do")
    Observable<ArrayList<PesonMouthDate>> getPersonMonth(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("time") String time
    );//个人主月份显示

    /**
     * The whole set of office entries goes in the single jsonString query value, so the JSON is
     * URL-encoded into the address instead of sent as a body. year and week select the week as in
     * getOfficeData.
     */
    @POST("/mobile/mobile/service/wzoaAddOfficeDate.do")
    Observable<String> addOfficeSchedule(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("officeId") String officeId,
            @Query("year") int year,
            @Query("week") int week,
            @Query("jsonString") String jsonString
    );//添加科室日程


    /**
     * Sends only the session pair and returns the raw String reply.
     */
    @POST("/mobile/mobile/service/wzoaCanPub.do")
    Observable<String> getForPub(
            @Query("sessionId") String sessionId, @Query("userId") String userId
    );//科室领导发布

    /**
     * Sends keyWord with a capital W, as getSMSList does, while most list calls use keyword. A
     * null keyWord is dropped from the URL.
     */
    @POST("/mobile/mobile/service/wzoaGetMobileAppResourceList.do")
    Observable<ArrayList<AppCenterModel>> getAppList(
            @Query("sessionId") String sessionId, @Query("userId") String userId, @Query("keyWord") String keyWord
    );//配置应用的列表

    /**
     * Same element type as getAppList but with no search term.
     */
    @POST("/mobile/mobile/service/wzoaGetDefaultMobileAppResourceList.do")
    Observable<ArrayList<AppCenterModel>> getDeFaultAppList(
            @Query("sessionId") String sessionId, @Query("userId") String userId
    );//默认配置应用的列表

    /**
     * All chosen apps travel in one appIds string, so the caller must join the ids in whatever
     * form the server splits them.
     */
    @POST("/mobile/mobile/service/wzoaManageMobileAppResource.do")
    Observable<String> commitAppId(
            @Query("sessionId") String sessionId, @Query("userId") String userId, @Query("appIds") String appIds
    );//提交配置的应用s

    /**
     * Filters by the beginDate and endDate strings and pages with the usual pageNum and pageCount
     * ints.
     */
    @POST("/mobile/mobile/service/wzoaRequestPersonWorkRecordList.do")
    Observable<ArrayList<PersonRecordModel>> getPesonRecordList(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("beginDate") String beginDate,
            @Query("endDate") String endDate,
            @Query("pageNum") int pageNum,
            @Query("pageCount") int pageCount
    );//个人工作记录列表

    /**
     * Fetches one record by workRecordId, the key addPersonRecord also sends.
     */
    @POST("/mobile/mobile/service/wzoaRequestPersonWorkRecordDetail.do")
    Observable<PersonRecordDetailModel> getPesonRecordDetail(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("workRecordId") String workRecordId
    );//个人工作记录详情

    /**
     * Sends workRecordId next to the dates and content. weekNo, isShow and year are ints, so they
     * are always present because primitives cannot be null.
     */
    @POST("/mobile/mobile/service/wzoaAddPersonWorkRecord.do")
    Observable<String> addPersonRecord(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("beginDate") String beginDate,
            @Query("endDate") String endDate,
            @Query("content") String content,
            @Query("workRecordId") String workRecordId,
            @Query("weekNo") int weekNo,
            @Query("isShow") int isShow,
            @Query("year") int year
    );//添加个人工作周记

    /**
     * type is a String here, while most other calls send type as an int. The reply uses the same
     * PersonRecordDetailModel as getPesonRecordDetail.
     */
    @POST("/mobile/mobile/service/wzoaAcquirePersonWeekRecord.do")
    Observable<PersonRecordDetailModel> getPesonRecordWeek(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("time") String time,
            @Query("type") String type
    );//个人工作计划周记详情

    /**
     * Takes workItemId alone. getNosignNextProcessList adds a second key and uses another path.
     */
    @POST("/mobile/mobile/service/wzoaGetNextStepList.do")
    Observable<ArrayList<ProcessModel>> getNextProcessList(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("workItemId") String workItemId
    );//收文上报下一流程列表

    /**
     * The extra key goes out under the bare query name id.
     */
    @POST("/mobile/mobile/service/wzoaGetNextNoSignList.do")
    Observable<ArrayList<ProcessModel>> getNosignNextProcessList(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("workItemId") String workItemId,
            @Query("id") String id
    );//未签收下一流程列表


    /**
     * Posts to a different path from sendMail, with the same parameters.
     */
    @POST("/mobile/mobile/service/wzoaAddNewMail.do")
    Observable<String> addMail(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("receiverIds") String receiverIds,
            @Query("mailContent") String mailContent,
            @Query("title") String title,
            @Query("fileIds") String fileIds,
            @Query("emergencyDegree") String emergencyDegree,
            @Query("importance") String importance,
            @Query("notifyTime") String notifyTime
    );//添加邮件

    /**
     * Sends nine query values, including the full mailContent, in the URL. importance and
     * emergencyDegree are Strings here rather than ints.
     */
    @POST("/mobile/mobile/service/wzoaSendNewMail.do")
    Observable<String> sendMail(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("receiverIds") String receiverIds,
            @Query("mailContent") String mailContent,
            @Query("title") String title,
            @Query("fileIds") String fileIds,
            @Query("emergencyDegree") String emergencyDegree,
            @Query("importance") String importance,
            @Query("notifyTime") String notifyTime
    );//发送邮件

    /**
     * Adds smailItemId to the sendMail fields. The int Java argument status goes out under the
     * query name type.
     */
    @POST("/mobile/mobile/service/wzoaAnswerMai.do")
    Observable<String> answerMail(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("receiverIds") String receiverIds,
            @Query("mailContent") String mailContent,
            @Query("title") String title,
            @Query("fileIds") String fileIds,
            @Query("emergencyDegree") String emergencyDegree,
            @Query("smailItemId") String smailItemId,
            @Query("importance") String importance,
            @Query("notifyTime") String notifyTime,
            @Query("type") int status
    );//回复邮件

    /**
     * flag is a String in this call, unlike the int flag of most other lists, so the caller passes
     * its text form.
     */
    @POST("/mobile/mobile/service/wzoaRequestMailList.do")
    Observable<ArrayList<eMailModel>> getMailList(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("keyword") String keyword,

            @Query("flag") String flag,
            @Query("pageNum") int pageNum,
            @Query("pageCount") int pageCount
    );//邮件列表

    /**
     * The only mail send parsed into RepeatNameModel rather than a String. Priority is the int
     * xpriority instead of the importance and emergencyDegree strings of answerMail, and type is a
     * String.
     */
    @POST("/mobile/mobile/service/wzoaAnswerOutMai.do")
    Observable<RepeatNameModel> answerOutMail(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("receiverIds") String receiverIds,
            @Query("mailContent") String mailContent,
            @Query("title") String title,
            @Query("fileIds") String fileIds,
            @Query("xpriority") int xpriority,
            @Query("smailItemId") String smailItemId,
            @Query("type") String type
    );//回复外来邮件

    /**
     * Combines a time range, personName and keyword filters with a String flag and paging. Any
     * null filter is omitted from the URL, so unused filters need no placeholder.
     */
    @POST("/mobile/mobile/service/wzoaRequestOutMailList.do")
    Observable<ArrayList<eMailOutModel>> getOutMailList(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("startTime") String startTime,

            @Query("endTime") String endTime,
            @Query("personName") String personName,
            @Query("keyword") String keyword,
            @Query("flag") String flag,
            @Query("pageNum") int pageNum,
            @Query("pageCount") int pageCount
    );//外来邮件列表

    /**
     * Internal mail detail takes an int type, while getOutMailDetail passes type as a String.
     */
    @POST("/mobile/mobile/service/wzoaRequestMailDetail.do")
    Observable<eMailModel> getMailDetail(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("smailItemId") String smailItemId,

            @Query("type") int type
    );//邮件详情

    /**
     * Returns eMailOutModel, the same type getOutMailList returns in a list.
     */
    @POST("/mobile/mobile/service/wzoaRequestOutMailDetail.do")
    Observable<eMailOutModel> getOutMailDetail(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("smailItemId") String smailItemId,

            @Query("type") String type
    );//外来邮件详情

    /**
     * Sends only id, with no session values. The raw body is returned as a Call, which the caller
     * executes and must close.
     */
    @POST("/mobile/appPicture/download.do")
    Call<ResponseBody> getPictureDownLoad(
            @Query("id") String id
    );//获取头像数据

    @POST("/mobile/mobile/download.do")
    Observable<ResponseBody> getDownLoad(
            @Query("fileId") String id,@Query("mobileSessionId") String mobileSessionId
    );//获取文件数据

    /**
     * Same path and parameters as getDownLoad but wrapped in a Call, for callers that execute the
     * request themselves.
     */
    @POST("/mobile/mobile/download.do")
    Call<ResponseBody> getFileDownLoad(
            @Query("fileId") String id,@Query("mobileSessionId") String mobileSessionId
    );//获取文件数据

    @GET
    @Streaming
    Call<ResponseBody> downloadFile (@Url String fileUrl);
    @GET
    Call<ResponseBody> getMeetingFileDownLoad (@Url String fileUrl);

    /**
     * Parsed into MailAddModel. It sends the answerOutMail field set without smailItemId and type,
     * and its xpriority int is always present.
     */
    @POST("/mobile/mobile/service/wzoaAddNewOutMail.do")
    Observable<MailAddModel> addOutMail(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("receiverIds") String receiverIds,
            @Query("mailContent") String mailContent,
            @Query("title") String title,
            @Query("fileIds") String fileIds,
            @Query("xpriority") int xpriority
    );//发送外来邮件

    /**
     * All ids travel in one smailItemIds string. type is an int here and a String in
     * deleteOutMail.
     */
    @POST("/mobile/mobile/service/wzoaDeleteMail.do")
    Observable<String> deleteMail(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("smailItemIds") String smailItemIds,
            @Query("type") int type
    );//删除邮件

    /**
     * Same shape as deleteMail, but type is a String, so callers cannot share one argument value
     * between the two.
     */
    @POST("/mobile/mobile/service/wzoaDeleteOutMail.do")
    Observable<String> deleteOutMail(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("smailItemIds") String smailItemIds,
            @Query("type") String type
    );//删除外来邮件

    /**
     * Identifies content by favoriteId plus favoriteType and returns the raw String reply.
     */
    @POST("/mobile/mobile/service/wzoaWhetherIsCollect.do")
    Observable<String> isContentCollect(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("favoriteId") String favoriteId,
            @Query("favoriteType") String favoriteType
    );//首页内容是否被收藏

    /**
     * Sends the same favoriteId and favoriteType pair as isContentCollect plus descriptive fields.
     * The int flag is always sent, while null name or department fields are dropped.
     */
    @POST("/mobile/mobile/service/wzoaCollectContent.do")
    Observable<String> collectContent(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("favoriteId") String favoriteId,
            @Query("favoriteType") String favoriteType,
            @Query("name") String name,
            @Query("departmentId") String departmentId,
            @Query("departmentName") String departmentName,
            @Query("flag") int flag
    );//首页内容是否被在日程或者待办中收藏

    /**
     * Sends the checkId together with the current session pair; the reply is a raw String.
     */
    @POST("/mobile/mobile/service/wzoaSetLoginUserId.do")
    Observable<String> getScanLogin(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("checkId") String checkId
    );//扫码登录

    /**
     * sessionId comes second here.
     */
    @POST("/mobile/mobile/service/wzoaRequestIsAllowAuthority.do")
    Observable<String> isAuthority(
            @Query("userId") String userId, @Query("sessionId") String sessionId,
            @Query("userName") String userName,
            @Query("code") String code
    );//是否是收藏登入

    /**
     * All parameter values travel as one jsonStr, URL-encoded into the query and scoped by appId.
     * getParams reads the list for an appId.
     */
    @POST("/mobile/mobile/service/wzoaCommitParams.do")
    Observable<String> commitParams(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("jsonStr") String jsonStr,
            @Query("appId") String appId
    );//提交参数

    /**
     * Lists ParamsItemModel entries for the given appId.
     */
    @POST("/mobile/mobile/service/wzoaParamsMessage.do")
    Observable<ArrayList<ParamsItemModel>> getParams(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("appId") String appId
    );//参数

    /**
     * Sends the push registrationID with brand. The int isLogin is always present, so the caller
     * must pass it explicitly for both states.
     */
    @POST("/mobile/mobile/service/wzoaSubmitAppDeviceRegistrationID.do")
    Observable<String> commitRegistrationID(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("registrationID") String registrationID,
            @Query("brand") String brand,
            @Query("isLogin") int isLogin
    );//提交设备推送id

    /**
     * One date string selects the period, and a single HolidayModel comes back.
     */
    @POST("/mobile/mobile/service/wzoaGetAttendanceMap.do")
    Observable<HolidayModel> getHolidayMonth(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("date") String date
    );//考勤状态

    /**
     * Only the session pair is sent, and a single UnReadMessage object comes back.
     */
    @POST("/mobile/mobile/service/wzoaGetLatestUnreadMessage.do")
    Observable<UnReadMessage> getUnreadMessage(
            @Query("sessionId") String sessionId, @Query("userId") String userId
    );//最新未读消息

    /**
     * Dates come back as plain strings in an ArrayList of String, with no model to check their
     * format.
     */
    @POST("/mobile/mobile/service/wzoaGetNoSignDateList.do")
    Observable<ArrayList<String>> getForgetDate(
            @Query("sessionId") String sessionId, @Query("userId") String userId
    );//未签到日期列表

    /**
     * Keyed by attendanceId, the same key getLeaveDetail and getOutgoingDetail take for their
     * records.
     */
    @POST("/mobile/mobile/service/wzoaRequestForgetSignDetail.do")
    Observable<ForgetDetailModel> getForgetDetail(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("attendanceId") String attendanceId
    );//考勤详情

    /**
     * Shares its parameter list with getLeaveList and the time-range getOutgoingList; only path
     * and element type differ.
     */
    @POST("/mobile/mobile/service/wzoaRequestPersonForgetList.do")
    Observable<ArrayList<ForgetModel>> getForgetList(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("startTime") String startTime, @Query("endTime") String endTime,
            @Query("flag") int flag
            , @Query("pageNum") int pageNum
            , @Query("pageCount") int pageCount
    );//考勤列表

    /**
     * Returns LeaveModel items. Like the other attendance lists it sends a time range, an
     * always-present int flag and paging.
     */
    @POST("/mobile/mobile/service/wzoaRequestPersonLeaveList.do")
    Observable<ArrayList<LeaveModel>> getLeaveList(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("startTime") String startTime, @Query("endTime") String endTime,
            @Query("flag") int flag
            , @Query("pageNum") int pageNum
            , @Query("pageCount") int pageCount
    );//考勤列表

    /**
     * Parses LeaveDetialModel for one attendanceId.
     */
    @POST("/mobile/mobile/service/wzoaRequestLeaveDetail.do")
    Observable<LeaveDetialModel> getLeaveDetail(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("attendanceId") String attendanceId
    );//考勤详情

    /**
     * Reads the per-person out list into OutgoingModel items, using a time range, an int flag and
     * paging.
     */
    @POST("/mobile/mobile/service/wzoaRequestPersonOutList.do")
    Observable<ArrayList<OutgoingModel>> getOutgoingList(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("startTime") String startTime, @Query("endTime") String endTime,
            @Query("flag") int flag
            , @Query("pageNum") int pageNum
            , @Query("pageCount") int pageCount
    );//考勤列表

    /**
     * Overloads getOutgoingList above and is told apart only by its parameter list: keyword with
     * no time range. It hits a different endpoint and returns IncomeModel rather than
     * OutgoingModel, so switching argument types silently changes which server call is made.
     */
    @POST("/mobile/mobile/service/wzoaRequestOutgoingList.do")
    Observable<ArrayList<IncomeModel>> getOutgoingList(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("keyword") String keyword, @Query("flag") int flag
            , @Query("pageNum") int pageNum
            , @Query("pageCount") int pageCount
    );//考勤列表

    /**
     * Parses IncomeModel from the eventId and workItemId pair, like getIncomeDetail.
     * getOutgoingDetail uses attendanceId instead.
     */
    @POST("/mobile/mobile/service/wzoaRequestOutgoingDetail.do")
    Observable<IncomeModel> getOutDetail(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("eventId") String eventId, @Query("workItemId") String workItemId
    );//外出详情

    /**
     * Parses OutgoingDetialModel for one attendanceId.
     */
    @POST("/mobile/mobile/service/wzoaRequestPersonOutDetail.do")
    Observable<OutgoingDetialModel> getOutgoingDetail(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("attendanceId") String attendanceId
    );//外出详情

    /**
     * Sends applyTime and forgetTime in place of the time and start/end fields of
     * commitLeaveApply. The rest of the list, from type through attendanceId, matches that method
     * in name and order.
     */
    @POST("/mobile/mobile/service/wzoaSubmitForgetApplication.do")
    Observable<String> commitForgetApply(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("applyTime") String applyTime,
            @Query("forgetTime") String forgetTime,
            @Query("type") int type,
            @Query("nextProcess") String nextProcess,
            @Query("nextPersonId") String nextPersonId,
            @Query("personIds") String personIds,
            @Query("attachmentId") String attachmentId,
            @Query("reason") String reason,
            @Query("notifyTime") String notifyTime,
            @Query("workItemId") String workItemId,
            @Query("attendanceId") String attendanceId
    );//提交忘记申请

    /**
     * realBackType and realBackTime are sent only by this call and by submitOutUnSolve, which
     * sends realBackTime alone.
     */
    @POST("/mobile/mobile/service/wzoaSubmitAttendanceUnSolve.do")
    Observable<String> submitAttendanceUnSolve(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("nextProcess") String nextProcess,
            @Query("workItemId") String workItemId,
            @Query("attendanceId") String attendanceId,
            @Query("nextPersonId") String nextPersonId,

            @Query("personIds") String personIds,
            @Query("content") String content,
            @Query("filesId") String filesId,
            @Query("notifyType") int notifyType,
            @Query("notifyTime") String notifyTime,
            @Query("realBackType") int realBackType,
            @Query("realBackTime") String realBackTime
    );//提交考勤详情

    /**
     * Files go under filesId, not the attachmentId name the apply calls use. notifyType is an int
     * and always sent.
     */
    @POST("/mobile/mobile/service/wzoaSubmitOutUnSolve.do")
    Observable<String> submitOutUnSolve(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("nextProcess") String nextProcess,
            @Query("workItemId") String workItemId,
            @Query("attendanceId") String attendanceId,
            @Query("nextPersonId") String nextPersonId,

            @Query("personIds") String personIds,
            @Query("content") String content,
            @Query("filesId") String filesId,
            @Query("notifyType") int notifyType,
            @Query("notifyTime") String notifyTime,
            @Query("realBackTime") String realBackTime
    );//提交外出详情

    /**
     * Same fields as submitAttendanceUnSolve without the real-back values.
     */
    @POST("/mobile/mobile/service/wzoaSubmitForgetUnSolve.do")
    Observable<String> submitForgetUnSolve(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("nextProcess") String nextProcess,
            @Query("workItemId") String workItemId,
            @Query("attendanceId") String attendanceId,
            @Query("nextPersonId") String nextPersonId,
            @Query("personIds") String personIds,
            @Query("content") String content,
            @Query("filesId") String filesId,
            @Query("notifyType") int notifyType,
            @Query("notifyTime") String notifyTime

    );//提交忘记考勤详情

    /**
     * Deletes one smsId, with an always-present int flag.
     */
    @POST("/mobile/mobile/service/wzoaDeleteSMSDetail.do")
    Observable<String> deleteSMS(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("smsId") String smsId,
            @Query("flag") int flag
    );//删除短信

    /**
     * Receivers go under the exact query name receiverIDs, which differs in case from the
     * receiverIds used by the mail calls.
     */
    @POST("/mobile/mobile/service/wzoaAddSmsDetail.do")
    Observable<String> sendSMS(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("receiverIDs") String receiverIDs,
            @Query("content") String content
    );//发送短信

    /**
     * flag is sent after the paging values.
     */
    @POST("/mobile/mobile/service/wzoaRequestSmsList.do")
    Observable<ArrayList<SMSmessageModel>> getSMSList(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("keyWord") String keyWord,
            @Query("startTime") String startTime,
            @Query("endTime") String endTime,
            @Query("pageNum") int pageNum
            , @Query("pageCount") int pageCount
            , @Query("flag") int flag
    );//短信列表


    /**
     * Parsed into CollectModel items from the mine package. pageNum and pageCount are always sent.
     */
    @POST("/mobile/mobile/service/wzoaRequestFavoriteContentList.do")
    Observable<ArrayList<CollectModel>> getCollectList(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("pageNum") int pageNum
            , @Query("pageCount") int pageCount
    );//请求收藏内容列表

    /**
     * Returns room status for one time string as OfficeMessageModel items.
     */
    @POST("/mobile/mobile/service/wzoaRequestOfficeMessage.do")
    Observable<ArrayList<OfficeMessageModel>> getMeetingOffice(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("time") String time
    );//会议室状态

    /**
     * Checks a slot by roomId, datetime, beginTime and endTime, plus importance, and returns a raw
     * String answer.
     */
    @POST("/mobile/mobile/service/wzoaMeetingTimeValidate.do")
    Observable<String> getMeetingTime(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("roomId") String roomId,
            @Query("beginTime") String beginTime,
            @Query("endTime") String endTime,
            @Query("datetime") String datetime,
            @Query("importance") String importance
    );//会议时间校验

    /**
     * Sends eighteen query values, including title and remindContent, all URL-encoded. The int
     * argument remind goes out as remindType, and a null meetId is left out of the URL.
     */
    @POST("/mobile/mobile/service/wzoaSubmitMeetingRequest.do")
    Observable<String> addMeeting(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("officeId") String officeId,
            @Query("departmentId") String departmentId,
            @Query("datetime") String datetime,
            @Query("beginTime") String beginTime,
            @Query("endTime") String endTime,
            @Query("office") String office,
            @Query("title") String title,
            @Query("attendanceName") String attendanceName,
            @Query("attendance") String attendance,
            @Query("recordPerson") String recordPerson,
            @Query("recordPersonName") String recordPersonName,
            @Query("importance") String importance,
            @Query("remindContent") String remindContent,
            @Query("remindTime") String remindTime,
            @Query("meetId") String meetId,
            @Query("remindType") int remind
    );//提交会议申请

    /**
     * A keyword-filtered, paged list with an always-present int flag.
     */
    @POST("/mobile/mobile/service/wzoaRequestPersonMeetList.do")
    Observable<ArrayList<MeetingListModel>> getMeetingList(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("keyword") String keyword,
            @Query("flag") int flag,
            @Query("pageNum") int pageNum,
            @Query("pageCount") int pageCount
    );//会议列表

    /**
     * ifPush is a String value. meetId is the same key getDeleteMeeting sends, while
     * commitMeetingContent names its key meetingId.
     */
    @POST("/mobile/mobile/service/wzoaRequestPersonMeetDetail.do")
    Observable<MeetingDetailModel> getMeetingDetail(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("meetId") String meetId,
            @Query("ifPush") String ifPush
    );//会议详情

    /**
     * The new text travels as a query value, so it is URL-encoded into the request address.
     */
    @POST("/mobile/mobile/service/wzoaMeetingChangeContent.do")
    Observable<String> commitMeetingContent(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("meetingId") String meetingId,
            @Query("content") String content
    );//修改会议内容

    /**
     * Deletes by meetId and returns the raw String reply.
     */
    @POST("/mobile/mobile/service/wzoaDeletePersonMeetData.do")
    Observable<String> getDeleteMeeting(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("meetId") String meetId
    );//删除会议

    /**
     * Deletes one message by workMessageId. getIsAllDelete removes all of them without an id.
     */
    @POST("/mobile/mobile/service/wzoaDeleteWorkMessage.do")
    Observable<String> getMessageDelete(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("workMessageId") String workMessageId
    );//删除消息


    /**
     * Pages the list with pageNum and pageCount and filters it by keyword, with no flag.
     */
    @POST("/mobile/mobile/service/wzoaRequestReadList.do")
    Observable<ArrayList<ReadBoxModel>> getReadList(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("keyword") String keyword,
            @Query("pageNum") int pageNum, @Query("pageCount") int pageCount
    );//阅办列表

    /**
     * Sends sessionId but no userId, and the task is picked by the bare id parameter.
     */
    @POST("/mobile/mobile/service/wzoaUpdateReadTaskVo.do")
    Observable<String> commitOpinon(
            @Query("sessionId") String sessionId,
            @Query("opinion") String opinion,
            @Query("id") String id
    );//提交阅办意见

    /**
     * Marks the item using three ids at once: instanceId, taskId and businessId.
     */
    @POST("/mobile/mobile/service/wzoaReadedWorkMessageByIds.do")
    Observable<String> getIsRead(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("instanceId") String instanceId,
            @Query("taskId") String taskId, @Query("businessId") String businessId
    );//阅读


    /**
     * Asks about one workItemId and returns the answer as a raw String.
     */
    @POST("/mobile/mobile/service/wzoaRequestProcessIsOvertime.do")
    Observable<String> getIsOverTime(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("workItemId") String workItemId
    );//是否超时

    /**
     * Filters by keyword, depId and a year/weekNo pair of ints.
     */
    @POST("/mobile/mobile/service/wzoaRequestKeyEventList.do")
    Observable<ArrayList<KeyEventModel>> getKeyList(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("keyword") String keyword,
            @Query("depId") String depId, @Query("year") int year, @Query("weekNo") int weekNo
    );//重点事件列表

    /**
     * Fetches one KeyEventModel by eventId.
     */
    @POST("/mobile/mobile/service/wzoaRequestKeyEventDetail.do")
    Observable<KeyEventModel> getKeyDetail(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("eventId") String eventId
    );//重点事件详情

    /**
     * isFinished is a boolean, which Retrofit writes as true or false. map is an ordinary String
     * value.
     */
    @POST("/mobile/mobile/service/wzoaUpdateKeyEvent.do")
    Observable<String> updateKeyDetail(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("eventId") String eventId,
            @Query("content") String content,
            @Query("remark") String remark,
            @Query("map") String map,
            @Query("isFinished") boolean isFinished
    );//更新重点事件

    /**
     * A keyword-filtered paged list parsed into MessageProgressModel items.
     */
    @POST("/mobile/mobile/service/wzoaRequestWorkRateList.do")
    Observable<ArrayList<MessageProgressModel>> getMessageProgress(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("keyword") String keyword,
            @Query("pageNum") int pageNum, @Query("pageCount") int pageCount
    );//任务进度跟踪列表

    /**
     * The argument workRateId is sent under the query name workIRateId.
     */
    @POST("/mobile/mobile/service/wzoaRequestWorkRateDetail.do")
    Observable<MessageProgressDetail> getMessageProgressDetail(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("workIRateId") String workRateId
    );//任务进度跟踪详情

    /**
     * Sends the leader and department both as ids and as display names, plus undertakeTime.
     */
    @POST("/mobile/mobile/service/wzoaAddSupervision.do")
    Observable<String> submitImportentEvent(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("eventId") String eventId,
            @Query("leaderId") String leaderId,
            @Query("leader") String leader,
            @Query("departmentId") String departmentId,
            @Query("department") String department,
            @Query("undertakeTime") String undertakeTime
    );//重点事件转任务跟踪

    /**
     * userId comes first here. itemId and workItemId are sent as separate values.
     */
    @POST("/mobile/mobile/service/wzoaSubmitBatchReading.do")
    Observable<String> setReadList(
            @Query("userId") String userId, @Query("sessionId") String sessionId,
            @Query("itemId") String itemId,
            @Query("workItemId") String workItemId
    );//批量已阅

    /**
     * A paged list filtered by keyword only.
     */
    @POST("/mobile/mobile/service/wzoaRequestElectronicBoardList.do")
    Observable<ArrayList<MessageBBSModel>> getMessageBBS(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("keyword") String keyword,
            @Query("pageNum") int pageNum, @Query("pageCount") int pageCount
    );//电子看板列表

    /**
     * Same element type as getMessageBBS, with an added int flag.
     */
    @POST("/mobile/mobile/service/wzoaRequestElectronicBoardManageList.do")
    Observable<ArrayList<MessageBBSModel>> getMessageBBSDo(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("keyword") String keyword,
            @Query("flag") int flag,
            @Query("pageNum") int pageNum, @Query("pageCount") int pageCount
    );//电子看板承办列表

    /**
     * Fetches one MessageBBSDetailModel by electronicBoardId.
     */
    @POST("/mobile/mobile/service/wzoaRequestElectronicBoardDetail.do")
    Observable<MessageBBSDetailModel> getMessageBBSDetail(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("electronicBoardId") String electronicBoardId
    );//电子看板详情

    /**
     * isPublished is an int while flag is a String, so the two take different argument types.
     */
    @POST("/mobile/mobile/service/wzoaSubmitElectronicBoardUnsolve.do")
    Observable<String> submitBBSDo(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("nextProcess") String nextProcess,
            @Query("nextPersonId") String nextPersonId,
            @Query("content") String content,
            @Query("electronicBoardId") String electronicBoardId,
            @Query("workItemId") String workItemId,
            @Query("notifyTime") String notifyTime,
            @Query("isPublished") int isPublished,
            @Query("flag") String flag
    );//电子看板承办处理

    /**
     * Only the session pair is sent, so the request names no message.
     */
    @POST("/mobile/mobile/service/wzoaReadAllWorkMessages.do")
    Observable<String> getIsAllRead(
            @Query("sessionId") String sessionId, @Query("userId") String userId
    );//全部已阅

    /**
     * Like getIsAllRead, it sends only the session pair.
     */
    @POST("/mobile/mobile/service/wzoaDeleteAllWorkMessages.do")
    Observable<String> getIsAllDelete(
            @Query("sessionId") String sessionId, @Query("userId") String userId
    );//全部删除

    /**
     * The same parameters as getReceiveNextProcessList sent to a different path; getProcessList
     * drops eventId.
     */
    @POST("/mobile/mobile/service/wzoaGetSenProcessFlow.do")
    Observable<ArrayList<DidProcessModel>> getSendNextProcessList(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("processInstanceId") String processInstanceId,
            @Query("eventId") String eventId
    );//发文流程

    /**
     * Parses DidProcessModel items, not the ProcessModel type the next-step lists return.
     */
    @POST("/mobile/mobile/service/wzoaGetReceiveProcessFlow.do")
    Observable<ArrayList<DidProcessModel>> getReceiveNextProcessList(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("processInstanceId") String processInstanceId,
            @Query("eventId") String eventId
    );//收文

    /**
     * Sends processInstanceId without eventId and parses the same DidProcessModel list.
     */
    @POST("/mobile/mobile/service/wzoaGetProcessFlow.do")
    Observable<ArrayList<DidProcessModel>> getProcessList(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("processInstanceId") String processInstanceId
    );//其它流程


    /**
     * Pages with pageSize and pageNumber rather than pageNum and pageCount, and takes size before
     * number.
     */
    @POST("/mobile/mobile/service/wzoaRequestUnReadMessages.do")
    Observable<ArrayList<MessageJupshInfo>> getWorkMessage(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("pageSize") int pageSize,
            @Query("pageNumber") int pageNumber
    );//消息提醒列表

    /**
     * Sends only the session pair and returns a raw String answer.
     */
    @POST("/mobile/mobile/service/wzoaHasMail.do")
    Observable<String> getIsOutmail(
            @Query("sessionId") String sessionId, @Query("userId") String userId
    );//是否有外来邮件

    /**
     * Sends eventId and processInstanceId with an always-present int flag.
     */
    @POST("/mobile/mobile/service/wzoaRetrieveProcessInstance.do")
    Observable<String> getIsBackProcess(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("eventId") String eventId,
            @Query("flag") int flag,
            @Query("processInstanceId") String processInstanceId
    );//可否撤回流程的

    /**
     * userId comes first. prdName and handleType are String filters, and a null one is omitted.
     */
    @POST("/mobile/mobile/service/wzoaGetToDoWorks.do")
    Observable<ArrayList<TodoModel>> getTodoList(
            @Query("userId") String userId, @Query("sessionId") String sessionId,
            @Query("prdName") String prdName,
            @Query("handleType") String handleType,
            @Query("pageNum") int pageNum,
            @Query("pageCount") int pageCount
    );//待办列表

    /**
     * Returns plain strings with userId as the first argument.
     */
    @POST("/mobile/mobile/service/wzoaGetToDoWorkTypes.do")
    Observable<ArrayList<String>> getTodoType(
            @Query("userId") String userId, @Query("sessionId") String sessionId
    );//待办流程名称

    /**
     * Uses the wzdc path prefix, like the company calls after it, with four String filters plus
     * paging.
     */
    @POST("/mobile/mobile/service/wzdcRequestCompanyList.do")
    Observable<ArrayList<CompanyInfo>> getCompanyList(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("keyword") String keyword,
            @Query("industryTypeId") String industryTypeId,
            @Query("divisionId") String divisionId,
            @Query("smj") String smj,
            @Query("pageNum") int pageNum, @Query("pageCount") int pageCount
    );//企业信息meun

    /**
     * No sessionId is sent, only userId with keyword and companyId.
     */
    @POST("/mobile/mobile/service/wzdcRequestCompanyFiles.do")
    Observable<ArrayList<AttachmentFileArrBean>> getCompanyFiles(
            @Query("userId") String userId, @Query("keyword") String keyword,
            @Query("companyId") String companyId
    );//企业详情列表

    /**
     * Only userId is sent besides attachmentId and pageNum, with no sessionId.
     */
    @POST("/mobile/mobile/service/wzdcRequestFileDetail.do")
    Observable<FileUrlModel> getForUrl(
            @Query("userId") String userId, @Query("attachmentId") String attachmentId,
            @Query("pageNum") int pageNum
    );//文件url

    /**
     * Parses a List of Lists, so the reply must be a JSON array of arrays of CompanyTypeModel
     * objects.
     */
    @POST("/mobile/mobile/service/wzdcGetUemsQueryOptions.do")
    Observable<List<List<CompanyTypeModel>>> getCompanyType(
            @Query("sessionId") String sessionId, @Query("userId") String userId
    );//企业分类

    /**
     * Declared with java.util.List rather than ArrayList, so callers must not cast the result to
     * ArrayList.
     */
    @POST("/mobile/mobile/service/wzdcGetUemsCompanyInfo.do")
    Observable<List<CompanyMessage>> getCompanyMessage(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("companyId") String companyId
    );//企业详情
}
