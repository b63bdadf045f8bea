/*
 * Loads a paged, keyword-filtered list of read-box items and submits an opinion on one item,
 * passing the results to the attached ReadBoxView. Both methods read the stored user id and
 * session id and show progress. They run the call on a new thread and report back on the main
 * thread, hiding progress on a result or an error. Each kind of request has its own subscription
 * field, and detachView clears the view and unsubscribes the latest request of each kind.
 */
package com.zenvobex.wzproject.work.presenter;

import android.content.Context;

import com.zenvobex.common.base.Presenter;
import com.zenvobex.wzproject.http.RetrofitUtils;
import com.zenvobex.wzproject.utils.SharedpreUtil;
import com.zenvobex.wzproject.work.model.ReadBoxModel;
import com.zenvobex.wzproject.work.view.ReadBoxView;
import com.zenvobex.wzproject.work.workApi.WorkService;

import java.util.ArrayList;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReadBoxPresenter implements Presenter<ReadBoxView> {
    /**
     * Each getReadList call replaces this handle without cancelling the earlier request, so
     * detachView can reach only the most recent list load.
     */
    private Subscription mSubscription;
    /**
     * Kept apart from the list handle so that a pending opinion submit and a pending list load can
     * both be cancelled on detach.
     */
    private Subscription mOpinionSubscription;

    private ReadBoxView mView;
    private WorkService mWorkService;
    private Context mContext;


    /**
     * The view is attached before the service is built, so it is ready for the first showProgress
     * call.
     */
    public ReadBoxPresenter(Context context, ReadBoxView view) {
        attachView(view);
        mContext = context;
        mWorkService = RetrofitUtils.createApi(context, WorkService.class);
    }

    /**
     * Loads one page of the list; pageNum and pageCount set the page, and keyword is sent
     * unchanged.
     */
    public void getReadList(String keyword,int pageNum,int pageCount){

        mView.showProgress();
        String userId = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);
        // The call runs on a new thread, and the observer runs on the main thread so that showList
        // can update the view's widgets.
        mSubscription=mWorkService.getReadList(sessionid,userId,keyword,pageNum,pageCount)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<ReadBoxModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // On failure the progress is hidden and the view is told, so it can end the
                    // pull or load-more and step its page back.
                    @Override
                    public void onError(Throwable e) {
                        mView.hideProgress();
                        mView.netWorkError();
                    }

                    @Override
                    public void onNext(ArrayList<ReadBoxModel> result) {
                        mView.hideProgress();
                        mView.showList(result);

                    }
                });

    }
    /**
     * Submits opinion for the item with the given id, sending the session id with it. The server's
     * reply string is passed to showIsSuccess as it is.
     */
    public void dealEvent(String opinion,String id){
        mView.showProgress();
        String userId = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);
        mOpinionSubscription=mWorkService.commitOpinon(sessionid,opinion,id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    // As with the list request, a failed submit also reports a network error to
                    // the view.
                    @Override
                    public void onError(Throwable e) {
                        mView.hideProgress();
                        mView.netWorkError();

                    }

                    @Override
                    public void onNext(String result) {
                        mView.hideProgress();
                        mView.showIsSuccess(result);

                    }
                });

    }


    //------------------------------------M-V-P---------------------------------
    @Override
    public void attachView(ReadBoxView mvpView) {
        this.mView = mvpView;
    }

    @Override
    public void detachView() {
        this.mView = null;
        // The null checks cover a detach that comes before either request was ever started.
        if (mSubscription!=null){
            mSubscription.unsubscribe();
        }
        if (mOpinionSubscription!=null){
            mOpinionSubscription.unsubscribe();
        }
    }
}
