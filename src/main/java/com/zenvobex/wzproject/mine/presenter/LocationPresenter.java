/*
 * Sends the user's position to the server and switches position uploading on or off, reporting
 * each reply to the attached MapLocationView. Both requests read the session and user ids from
 * SharedpreUtil, run on a new thread and call back on the Android main thread. There, progress is
 * hidden on success and on error alike. Subscriptions build up in one CompositeSubscription until
 * detachView clears them.
 */
package com.zenvobex.wzproject.mine.presenter;

import android.content.Context;

import com.zenvobex.common.base.Presenter;
import com.zenvobex.wzproject.http.RetrofitUtils;
import com.zenvobex.wzproject.mine.mineApi.MineService;
import com.zenvobex.wzproject.mine.view.MapLocationView;
import com.zenvobex.wzproject.utils.SharedpreUtil;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 地图定位服务
 */

public class LocationPresenter implements Presenter<MapLocationView> {

    /**
     * Must be attached while requests run, because the methods use it without a null check.
     */
    private MapLocationView mView;

    private MineService mMineService;

    private Subscription mSubscription;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    private Context mContext;

    /**
     * The MineService proxy is created once here and shared by both requests.
     */
    public LocationPresenter(Context context, MapLocationView view) {
        attachView(view);
        this.mContext = context;
        mMineService = RetrofitUtils.createApi(context, MineService.class);
    }

    /**
     * 定位
     */
    public void setLocation(String imageId, String longitude, String latitude, String trackId) {
        // Coordinates arrive as strings and are forwarded unchanged, with no parsing or range
        // check.
        mView.showProgress();
        String userid = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);
        // Argument order differs from the method's: imageId is sent as userIcon and trackId as
        // tranceId.
        mSubscription = mMineService.uploadLocation(sessionid, userid, longitude, latitude, imageId, trackId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(String s) {
                        mView.hideProgress();
                        // The raw reply string goes to isSuccess without being interpreted here.
                        mView.isSuccess(s);
                    }
                });
        mSubscriptions.add(mSubscription);
    }
    /**
     * 开启或关闭服务
     */
    public void updatePositionState(int isStart) {
        mView.showProgress();
        String userid = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);
        // isStart is forwarded unchanged as the flag query parameter.
        mSubscription = mMineService.updatePositionState(sessionid, userid, isStart)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only progress is hidden, and isStarOrStop is not called.
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(String s) {
                        mView.hideProgress();
                        mView.isStarOrStop(s);
                    }
                });
        mSubscriptions.add(mSubscription);
    }
    @Override
    public void attachView(MapLocationView mvpView) {
        mView = mvpView;
    }

    @Override
    public void detachView() {
        // The view is cleared, then every request still in flight is cancelled, so none of their
        // callbacks uses the null view.
        mView = null;
        // clear rather than unsubscribe leaves the composite reusable for a later attachView.
        mSubscriptions.clear();
    }

}
