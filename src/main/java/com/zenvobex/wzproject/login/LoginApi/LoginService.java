/*
 * Declares the Retrofit endpoints used by the login and forgot-password screens. Each method maps
 * to a POST whose arguments travel as URL query parameters, and returns an RxJava Observable that
 * the presenters subscribe to on a new thread. Most calls yield a CommonResult whose result string
 * the caller parses itself. The public-key call is the exception: it is deserialized straight into
 * a RepeatNameModel.
 */
package com.zenvobex.wzproject.login.LoginApi;

import com.zenvobex.wzproject.http.CommonResult;
import com.zenvobex.wzproject.login.model.RepeatNameModel;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface LoginService {
    /**
     * @param userName 用户名
     * @param password 密码
     */
    @POST("/mobile/mobile/service/wzoaUserLogin.do")
    Observable<CommonResult> getLoginResult(@Query("userName") String userName, @Query("password") String password);

    // 带AESKey的登录
    @POST("/mobile/mobile/service/wzoaUserLoginByKey.do")
    Observable<CommonResult> login(@Query("AESKey") String AESKey, @Query("userName") String userName, @Query("password") String password, @Query("type") String type);

    /**
     * The user name is sent under the query key arg0, not userName; the same holds for
     * getIsRepeatName.
     */
    @POST("/mobile/mobile/service/wzoaGetUserList.do")
    Observable<CommonResult> getLoginMuil(@Query("arg0") String userName);

    // 验证登陆的名字是否重复
    @POST("/mobile/mobile/service/wzoaGetUserNameByOthers.do")
    Observable<CommonResult> getIsRepeatName(@Query("arg0") String userName);

    // 获取公钥
    @POST("/mobile/restMiddle/load/login/getPublicKey.do")
    Observable<RepeatNameModel> getPublicKey();

    /**
     * Takes only the user name; ForgetPwdPresenter parses the reply's result string as a JSON list
     * of ManageUser.
     */
    @POST("/mobile/mobile/service/wzoaGetAdministrators.do")
    Observable<CommonResult> getForgetPassword(@Query("userName") String userName);

    /**
     * 查询升级信息
     * @param userId
     * @param sessionId
     */
    @POST("/mobile/mobile/service/wzoaGetAppInformation.do")
    Observable<CommonResult> getAppInformation(@Query("userId") String userId, @Query("sessionId") String sessionId);
}
