/*
 * Fetches company data (a filtered, paged company list, one company's messages, company types, a
 * company's files and an image URL) from WorkService and hands each result to the attached
 * CompanyView. Every method follows the same path: show progress, read the staff id and session id
 * from SharedpreUtil, start the call on a new thread, and deliver the result or error on the
 * Android main thread, where progress is hidden before the view is updated. Because each method
 * calls mView at once, a view must be attached before any request. The constructor does this
 * first, and detachView undoes it.
 */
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
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter for company screens; every request reports to the attached view on the main thread,
 * and every subscription is kept in mSubscriptions for cancellation.
 */
public class CompanyPresenter implements Presenter<CompanyView> {

    /**
     * Used only to read the stored staff and session ids and to build the WorkService API.
     */
    private Context mContext;
    /**
     * Holds only the most recently started request; once it is added to mSubscriptions, no method
     * reads it again.
     */
    private Subscription mSubscription;
    /**
     * Final and shared by all requests; its clear() unsubscribes and removes every request added
     * so far, and the composite can still take new requests after that.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private WorkService mWorkService;
    private CompanyView mView;

    /**
     * The view is attached before the API is built, so the view field is set by the time any
     * request method can be called.
     */
    public CompanyPresenter(Context context, CompanyView view) {
        attachView(view);
        mContext = context;
        mWorkService = RetrofitUtils.createApi(context, WorkService.class);
    }

    /**
     * The keyword, industry type, division, hasFile flag and paging values are forwarded to the
     * service unchanged and in this order after the session and staff ids; a successful reply goes
     * to showCompanyList.
     */
    public void getCompanyList(String keyword, String industryTypeId, String divisionId, String hasFile, int pageNum, int pageSize) {
        mView.showProgress();
        // The ids are read again on every call, so a changed login is picked up by the next
        // request without recreating the presenter.
        String staffId = SharedpreUtil.getUserId(mContext);
        String sessionId = SharedpreUtil.getSessionId(mContext);
        // Storing the new subscription replaces the previous one in mSubscription; mSubscriptions
        // keeps both, so detachView also cancels an earlier one still running.
        mSubscription = mWorkService.getCompanyList( sessionId, staffId,keyword,industryTypeId,divisionId,hasFile,pageNum,pageSize)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<CompanyInfo>>() {
                    // Nothing happens on completion; progress is hidden in onNext or onError
                    // instead.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors hide the progress indicator and report netWorkError; the view is
                        // given no list.
                        mView.hideProgress();
                        mView.netWorkError();
                    }

                    @Override
                    public void onNext(ArrayList<CompanyInfo> s) {
                        // Progress is hidden before the list is shown, so the indicator is gone by
                        // the time the view renders the data.
                        mView.hideProgress();
                        mView.showCompanyList(s);
                    }
                });
        mSubscriptions.add(mSubscription);
    }



    /**
     * Loads messages for one company; the result goes to the view's showCompanyMessage callback.
     */
    public void getCompanyMessage(String companyId) {
        // Unlike getCompanyList, a failure here only hides progress and gives the view no error
        // callback.
        mView.showProgress();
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
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(List<CompanyMessage> s) {
                        mView.hideProgress();
                        mView.showCompanyMessage(s);
                    }
                });
        mSubscriptions.add(mSubscription);
    }

    /**
     * The reply is a list of lists of types, passed to showCompanyType as it arrives without
     * flattening.
     */
    public void getCompanyType() {
        mView.showProgress();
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
                        // A failed type load only hides progress; showCompanyType is not called.
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(List<List<CompanyTypeModel>> s) {
                        mView.hideProgress();
                        mView.showCompanyType(s);
                    }
                });
        mSubscriptions.add(mSubscription);
    }


    /**
     * The service call takes the staff id, keyword and company id, and the resulting attachments
     * go to showCompanyFiles.
     */
    public void getCompanyFiles(String keyword, String companyId) {
        mView.showProgress();
        String staffId = SharedpreUtil.getUserId(mContext);
        String sessionId = SharedpreUtil.getSessionId(mContext);
        mSubscription = mWorkService.getCompanyFiles(staffId,keyword,companyId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<AttachmentFileArrBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the view only loses its progress indicator; no error callback
                        // is made.
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(ArrayList<AttachmentFileArrBean> s) {
                        mView.hideProgress();
                        mView.showCompanyFiles(s);
                    }
                });
        mSubscriptions.add(mSubscription);
    }



    /**
     * 获取图片地址
     */
    public void getImageUrl(String attachmentId, int pageNum) {
        mView.showProgress();
        final String staffId = SharedpreUtil.getUserId(mContext);
        String sessionId = SharedpreUtil.getSessionId(mContext);
        // Takes the staff id, the file id and the page number, with no session id; the result
        // describes a URL for the image.
        mSubscription = mWorkService.getForUrl(staffId, attachmentId, pageNum)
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
                        mView.hideProgress();
                        mView.netWorkError();
                    }

                    @Override
                    public void onNext(FileUrlModel s) {
                        mView.hideProgress();
                        mView.showImage(s);
                    }
                });
        mSubscriptions.add(mSubscription);
    }


    /**
     * Replaces any earlier view; the same presenter can be re-attached after detachView, because
     * the composite keeps accepting requests.
     */
    @Override
    public void attachView(CompanyView mvpView) {
        mView = mvpView;
    }

    @Override
    public void detachView() {
        // The view is cleared, then every request still running is cancelled, so none of them
        // dereferences the null view.
        mView = null;

        mSubscriptions.clear();
    }
}
