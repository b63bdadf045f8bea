/*
 * Declares the Retrofit endpoints for the mine screens: switching position upload on or off,
 * uploading a position, and listing, adding and removing focus tags. Each method sends a POST
 * whose arguments all travel as URL query parameters, and returns an RxJava Observable that the
 * presenters subscribe to. Every call starts with sessionId and userId.
 */
package com.zenvobex.wzproject.mine.mineApi;

import com.zenvobex.wzproject.mine.model.LabelModel;

import java.util.ArrayList;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Instances come from RetrofitUtils.createApi, and each method maps to one fixed server path.
 */
public interface MineService {
    //开启关闭位置上传接口
    @POST("/mobile/mobile/service/wzoaUpdatePositionState.do")
    Observable<String> updatePositionState(@Query("sessionId") String sessionId, @Query("userId") String userId, @Query("flag") int flag);
//    端保存位置数据接口
    @POST("/mobile/mobile/service/wzoaUploadPosition.do")
    Observable<String> uploadLocation(@Query("sessionId") String sessionId,
                                   @Query("userId") String userId,
                                   @Query("longitude") String longitude,
                                   @Query("latitude") String latitude,
                                   @Query("userIcon") String userIcon,
                                   @Query("tranceId") String tranceId);
    // 关注标签列表接口
    @POST("/mobile/mobile/service/wzoaRequestFocusTagList.do")
    Observable<ArrayList<LabelModel>> getLabelList(@Query("sessionId") String sessionId,
                                      @Query("userId") String userId,
                                      @Query("keyword") String keyword,
                                      @Query("pageNum") int pageNum,
                                      @Query("pageCount") int pageCount);
    /**
     * Adds a focus tag. The plural fields are single strings, and LabelPresenter fills them with
     * one name and one id.
     */
    @POST("/mobile/mobile/service/wzoaAddFocusTag.do")
    Observable<String> addLabel(@Query("sessionId") String sessionId,
                                      @Query("userId") String userId,
                                      @Query("personNames") String personNames,
                                      @Query("personIds") String personIds);
    /**
     * Removes one focus tag by personId and yields the server's reply as a raw string.
     */
    @POST("/mobile/mobile/service/wzoaDelFocusTag.do")
    Observable<String> cancelLabel(@Query("sessionId") String sessionId,
                                      @Query("userId") String userId,
                                      @Query("personId") String personId);

}
