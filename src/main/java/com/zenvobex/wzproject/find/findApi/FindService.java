package com.zenvobex.wzproject.find.findApi;

import com.zenvobex.wzproject.find.model.WorkTrendDetailModel;
import com.zenvobex.wzproject.find.model.WorkTrendModel;

import java.util.ArrayList;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The work-trend (工作动态) calls of the OA server, named like their electronic-board twins in
 * WorkService.
 */
public interface FindService {

    @POST("/mobile/mobile/service/wzoaRequestWorkTrendList.do")
    Observable<ArrayList<WorkTrendModel>> getAllTrandList(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("keyword") String keyword,
            @Query("pageNum") int pageNum, @Query("pageCount") int pageCount
    );//工作动态列表

    @POST("/mobile/mobile/service/wzoaRequestWorkTrendManageList.do")
    Observable<ArrayList<WorkTrendModel>> getTrandDoList(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("keyword") String keyword,
            @Query("flag") int flag,
            @Query("pageNum") int pageNum, @Query("pageCount") int pageCount
    );//工作动态承办列表

    @POST("/mobile/mobile/service/wzoaSubmitWorkTrendUnsolve.do")
    Observable<String> submitWorkDo(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("nextProcess") String nextProcess,
            @Query("nextPersonId") String nextPersonId,
            @Query("content") String content,
            @Query("workTrendId") String workTrendId,
            @Query("workItemId") String workItemId,
            @Query("notifyTime") String notifyTime,
            @Query("isPublished") int isPublished,
            @Query("flag") String flag
    );//工作动态办理

    @POST("/mobile/mobile/service/wzoaRequestMyWorkTrendList.do")
    Observable<ArrayList<WorkTrendModel>> getMyWorkTrandList(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("keyword") String keyword,
            @Query("pageNum") int pageNum, @Query("pageCount") int pageCount
    );//我的工作动态

    @POST("/mobile/mobile/service/wzoaRequestMyTrendList.do")
    Observable<ArrayList<WorkTrendModel>> getMyTrandList(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("keyword") String keyword,
            @Query("pageNum") int pageNum, @Query("pageCount") int pageCount
    );//我发布的动态

    @POST("/mobile/mobile/service/wzoaRequestWorkTrendDetail.do")
    Observable<WorkTrendDetailModel> getTrandDetail(
            @Query("sessionId") String sessionId, @Query("userId") String userId,
            @Query("workTrendId") String workTrendId
    );//工作动态详情
}
