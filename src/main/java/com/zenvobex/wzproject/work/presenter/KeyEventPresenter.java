/*
 * Drives a view of key-event lists for a department, year and week count, a single event's
 * details, and updates to an event, each through a WorkService call made with the stored session
 * and user ids. Each request shows progress, runs on a new thread, returns on the main thread,
 * hides progress and passes its result to the matching view callback. The requests are kept in one
 * shared set that detachView clears after dropping the view.
 */
package com.zenvobex.wzproject.work.presenter;

import android.content.Context;

import com.zenvobex.common.base.Presenter;
import com.zenvobex.wzproject.http.RetrofitUtils;
import com.zenvobex.wzproject.utils.SharedpreUtil;
import com.zenvobex.wzproject.work.model.KeyEventModel;
import com.zenvobex.wzproject.work.view.KeyEventView;
import com.zenvobex.wzproject.work.workApi.WorkService;

import java.util.ArrayList;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class KeyEventPresenter implements Presenter<KeyEventView> {
    private KeyEventView mView;
    private WorkService mWorkService;
    private Subscription mSubscription;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private Context mContext;
    /**
     * attachView only stores the view, so calling it before mContext is set has no effect on later
     * requests.
     */
    public KeyEventPresenter(Context context, KeyEventView view) {
        attachView(view);
        this.mContext = context;
        mWorkService = RetrofitUtils.createApi(context, WorkService.class);
    }

    /**
     * departmentId, year and weeks pass straight through to getKeyList; nothing here checks their
     * range.
     */
    public void getMessage(String departmentId,int year, int weeks){
        String userId = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);
        String check = "";
        mView.showProgress();
        mSubscription = mWorkService.getKeyList(sessionid, userId,check,departmentId,year,weeks).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ArrayList<KeyEventModel>>() {
            @Override
            public void onCompleted() {

            }

            // A failure here only hides progress; the view receives no data and no error call.
            @Override
            public void onError(Throwable e) {
                mView.hideProgress();
            }

            @Override
            public void onNext(ArrayList<KeyEventModel> s) {
                mView.hideProgress();
                mView.showKeyData(s);
            }
        });
        mSubscriptions.add(mSubscription);
    }

    public void getNewMessage(String departmentId, String year, String workType){
        String userId = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);

    }

    public void getKeyDetail(String keyEventId){
        String userId = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);
        mView.showProgress();
        // One KeyEventModel comes back, and it goes to showKeyDetail.
        mSubscription = mWorkService.getKeyDetail(sessionid, userId,keyEventId).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<KeyEventModel>() {
            @Override
            public void onCompleted() {

            }

            // As with the list call, a failure only hides progress.
            @Override
            public void onError(Throwable e) {
                mView.hideProgress();
            }

            @Override
            public void onNext(KeyEventModel s) {
                mView.hideProgress();
                mView.showKeyDetail(s);
            }
        });
        mSubscriptions.add(mSubscription);
    }
    /**
     * The result string is handed to showIsSuccess as it is, and a failed request as "false"; this
     * presenter does not parse it.
     */
    public void addKeyEvent(String eventId, String content, String remark, String json, boolean isFinish){
        String userId = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);
        mView.showProgress();
        // json is forwarded as a plain string, and isFinish as a boolean, next to the text fields.
        mSubscription = mWorkService.updateKeyDetail(sessionid, userId,eventId,content,remark,json,isFinish).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mView.hideProgress();
                mView.showIsSuccess("false");
            }

            @Override
            public void onNext(String s) {
                mView.hideProgress();
                mView.showIsSuccess(s);
            }
        });
        mSubscriptions.add(mSubscription);
    }


    @Override
    public void attachView(KeyEventView mvpView) {
        mView = mvpView;
    }

    @Override
    public void detachView() {
        mView = null;
        // clear rather than unsubscribe keeps the final set usable if a view is attached again
        // later.
        mSubscriptions.clear();
    }
}
