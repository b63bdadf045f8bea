package com.zenvobex.wzproject.work.presenter;

import android.content.Context;

import com.zenvobex.common.base.Presenter;
import com.zenvobex.wzproject.http.RetrofitUtils;
import com.zenvobex.wzproject.utils.SharedpreUtil;
import com.zenvobex.wzproject.work.model.AttachmentFileArrBean;
import com.zenvobex.wzproject.work.model.CompanyInfo;
import com.zenvobex.wzproject.work.model.CompanyMessage;
import com.zenvobex.wzproject.work.model.CompanyTypeModel;
import com.zenvobex.wzproject.work.model.FileUrlModel;
import com.zenvobex.wzproject.work.view.CompanyView;
import com.zenvobex.wzproject.work.workApi.WorkService;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for company screens; every request reports to the attached view on the main thread,
 * and only the most recent subscription is kept for cancellation.
 */
public class CompanyPresenter implements Presenter<CompanyView> {

    private Context mContext;
    private Subscription mSubscription;
    private WorkService mWorkService;
    private CompanyView mScheduleView;

    /**
     * The view is attached before the service is built, so it is set even if building the service
     * throws.
     */
    public CompanyPresenter(Context context, CompanyView view) {
        attachView(view);
        mContext = context;
        mWorkService = RetrofitUtils.createApi(context, WorkService.class);
    }

    /**
     * Paging values and filters go to the service unchanged; an empty result still reaches
     * showCompanyList after the progress indicator is hidden.
     */
    public void getCompanyList(String industryName, String labUrgencyType, String regionCode, String type, int currentPage, int pageSize) {
        mScheduleView.showProgress();
        String staffId = SharedpreUtil.getUserId(mContext);
        String sessionId = SharedpreUtil.getSessionId(mContext);
        // Storing the new subscription replaces the previous one, so detachView can cancel only
        // the latest request; an earlier one still running keeps calling the view.
        mSubscription = mWorkService.getCompanyList( sessionId, staffId,industryName,labUrgencyType,regionCode,type,currentPage,pageSize)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<CompanyInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors hide the progress indicator and report netWorkError; the view is
                        // given no list.
                        mScheduleView.hideProgress();
                        mScheduleView.netWorkError();
                    }

                    @Override
                    public void onNext(ArrayList<CompanyInfo> s) {
                        mScheduleView.hideProgress();
                        mScheduleView.showCompanyList(s);
                    }
                });
    }



    /**
     * Loads messages for one company; the result goes to the view's getCompanyMessage callback.
     */
    public void getCompanyMessage(String companyId) {
        mScheduleView.showProgress();
        String staffId = SharedpreUtil.getUserId(mContext);
        String sessionId = SharedpreUtil.getSessionId(mContext);
        mSubscription = mWorkService.getCompanyMessage( sessionId, staffId, companyId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CompanyMessage>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mScheduleView.hideProgress();
                    }

                    @Override
                    public void onNext(List<CompanyMessage> s) {
                        mScheduleView.hideProgress();
                        mScheduleView.getCompanyMessage(s);
                    }
                });
    }

    /**
     * The result is a list of lists, passed to the view unchanged.
     */
    public void getCompanyType() {
        mScheduleView.showProgress();
        String staffId = SharedpreUtil.getUserId(mContext);
        String sessionId = SharedpreUtil.getSessionId(mContext);
        mSubscription = mWorkService.getCompanyType(sessionId,staffId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<List<CompanyTypeModel>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mScheduleView.hideProgress();
                    }

                    @Override
                    public void onNext(List<List<CompanyTypeModel>> s) {
                        mScheduleView.hideProgress();
                        mScheduleView.showCompanyType(s);
                    }
                });
    }


    public void getCompanyFiles(String keyword, String companyId) {
        mScheduleView.showProgress();
        String staffId = SharedpreUtil.getUserId(mContext);
        String sessionId = SharedpreUtil.getSessionId(mContext);
        // Unlike the other calls here, this request sends no session id, only the staff id,
        // keyword and company id.
        mSubscription = mWorkService.getCompanyFiles(staffId,keyword,companyId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<AttachmentFileArrBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mScheduleView.hideProgress();
                    }

                    @Override
                    public void onNext(ArrayList<AttachmentFileArrBean> s) {
                        mScheduleView.hideProgress();
                        mScheduleView.showCompanyFiles(s);
                    }
                });
    }



    /**
     * 获取图片地址
     */
    public void getImageUrl(String id, int type) {
        // Progress is shown before the user and session ids are read, so it is visible even while
        // the request is being built.
        mScheduleView.showProgress();
        final String staffId = SharedpreUtil.getUserId(mContext);
        String sessionId = SharedpreUtil.getSessionId(mContext);
        // Takes the staff id, the file id and the type, with no session id; the result describes a
        // URL for the image.
        mSubscription = mWorkService.getForUrl(staffId, id, type)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FileUrlModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Like the company list, this call also reports netWorkError to the view
                        // on failure.
                        mScheduleView.hideProgress();
                        mScheduleView.netWorkError();
                    }

                    @Override
                    public void onNext(FileUrlModel s) {
                        mScheduleView.hideProgress();
                        mScheduleView.showImage(s);
                    }
                });
    }


    @Override
    public void attachView(CompanyView mvpView) {
        mScheduleView = mvpView;
    }

    @Override
    public void detachView() {
        // The view is cleared before unsubscribing; a callback from an earlier, uncancelled
        // request would then dereference null.
        mScheduleView = null;

        if (mSubscription != null) mSubscription.unsubscribe();
    }
}
