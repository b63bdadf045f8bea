/*
 * Extends MvpView with a progress show/hide pair, a netWorkError hook, and callbacks that hand
 * over company data in several shapes: ArrayList and List collections, a single FileUrlModel, and
 * a URL passed as a String.
 */
package com.zenvobex.wzproject.work.view;

import com.zenvobex.common.base.MvpView;
import com.zenvobex.wzproject.work.model.AttachmentFileArrBean;
import com.zenvobex.wzproject.work.model.CompanyInfo;
import com.zenvobex.wzproject.work.model.CompanyMessage;
import com.zenvobex.wzproject.work.model.CompanyTypeModel;
import com.zenvobex.wzproject.work.model.FileUrlModel;

import java.util.ArrayList;
import java.util.List;

public interface CompanyView extends MvpView {
    void showProgress();
    void hideProgress();
    void netWorkError();
    void showCompanyList(ArrayList<CompanyInfo> list);
    void showCompanyFiles(ArrayList<AttachmentFileArrBean> list);
    void showImgUrl(String url);
    /**
     * Receives a nested List of Lists of CompanyTypeModel, unlike the flat lists taken by the
     * other list callbacks here.
     */
    void showCompanyType(List<List<CompanyTypeModel>> list);
    void showImage(FileUrlModel file);
    void showCompanyMessage(List<CompanyMessage> list);

}
