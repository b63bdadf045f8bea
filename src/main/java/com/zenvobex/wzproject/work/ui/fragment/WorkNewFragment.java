/*
 * Shows the user's work apps as a grouped list: a per-user cached copy is loaded from file first,
 * then WorkAppPresenter refreshes it, and each filtered result is written back to that file. A
 * tapped app takes one of three routes: apps that WorkIconUtil flags first pass a network check
 * through the Retrofit service and then open a mapped activity; type 1 apps open a mapped activity
 * directly; other apps with a URL fetch their parameters, ask for any blank values in a dialog,
 * commit them, and open a web page with the values appended to the URL. The fields appId, appName
 * and appUrl carry the last tapped app across these asynchronous steps. On every resume, three
 * permission flags are fetched and saved to shared preferences. An event-bus subscriber replaces
 * the list when the manage screen posts a new arrangement.
 */
package com.zenvobex.wzproject.work.ui.fragment;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvobex.common.widget.loading.VaryViewHelperController;
import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseFragment;
import com.zenvobex.wzproject.http.RetrofitInUtils;
import com.zenvobex.wzproject.utils.DialogHelper;
import com.zenvobex.wzproject.utils.FileUtils;
import com.zenvobex.wzproject.utils.ImageUtil;
import com.zenvobex.wzproject.utils.IntentUtils;
import com.zenvobex.wzproject.utils.SharedpreUtil;
import com.zenvobex.wzproject.utils.ToastUtils;
import com.zenvobex.wzproject.utils.Utils;
import com.zenvobex.wzproject.utils.WorkIconUtil;
import com.zenvobex.wzproject.widget.ParamsDialog;
import com.zenvobex.wzproject.work.adapter.WorkCenterAdapter;
import com.zenvobex.wzproject.work.model.AppCenterModel;
import com.zenvobex.wzproject.work.model.ColumnModel;
import com.zenvobex.wzproject.work.model.ParamsItemModel;
import com.zenvobex.wzproject.work.model.TodoModel;
import com.zenvobex.wzproject.work.presenter.TodoWorkPresenter;
import com.zenvobex.wzproject.work.presenter.WorkAppPresenter;
import com.zenvobex.wzproject.work.ui.activity.AppManageNewActivity;
import com.zenvobex.wzproject.work.view.AppCenterView;
import com.zenvobex.wzproject.work.view.TodoWorkView;
import com.zenvobex.wzproject.work.workApi.WorkService;
import com.google.gson.Gson;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WorkNewFragment extends BaseFragment implements AppCenterView,TodoWorkView {
    private TextView mTilte;
    private TextView mTv_Right;
    private TextView mTv_Right1;
    private TextView mTv_Left;
    private ListView mListView;
    /**
     * Read from shared preferences in findViewById and sent with the network check request.
     */
    private String userId="",time="";
    private boolean isUpate=false;
    private String sessiod="";
    /**
     * Backing list of mCenterAdapter; it is always cleared and refilled in place, so the adapter
     * keeps the same reference.
     */
    private ArrayList<AppCenterModel> mLists=new ArrayList<>();
    /**
     * Parameters of the last tapped web app; ParamsDialog is built over this same list.
     */
    private ArrayList<ParamsItemModel> mParamsList=new ArrayList<>();
    private WorkCenterAdapter mCenterAdapter;
    private WorkAppPresenter mPresenter;
    /**
     * Static, so it is shared by all instances and replaced each time a fragment builds its views.
     */
    private static WorkService mWorkService;
    private ProgressDialog mProcessDialog,mMailDialog;
    private TodoWorkPresenter mWorkPresenter;
    private ParamsDialog mParamsDialog;
    private VaryViewHelperController mController;
    private LinearLayout mLayout;

    /**
     * Set on a web-app tap and read later by setForWebUrl, showParamesDialog and the dialog
     * callback, after their asynchronous responses arrive.
     */
    private String appName="",appId="",appUrl="";

    public WorkNewFragment() {
    }

    @Override
    protected void findViewById(View rootView) {
        mTilte= (TextView) rootView.findViewById(R.id.tv_title_name);
        mTv_Right= (TextView) rootView.findViewById(R.id.tv_title_right_fun1);
        mListView= (ListView) rootView.findViewById(R.id.listview);
        mLayout= (LinearLayout) rootView.findViewById(R.id.linearlayout);
        // Swaps loading and empty states in and out of mLayout; restore() puts the list content
        // back.
        mController=new VaryViewHelperController(mLayout);
        userId= SharedpreUtil.getUserId(getActivity());
        sessiod= SharedpreUtil.getSessionId(getActivity());
        mTv_Right1= (TextView) rootView.findViewById(R.id.tv_title_right_fun2);
        mTilte.setText(R.string.main_work);
        mTv_Right.setVisibility(View.VISIBLE);
        mTv_Right1.setVisibility(View.VISIBLE);
        mTv_Right.setCompoundDrawables(ImageUtil.getBoundedDrawable(getActivity(),R.drawable.icon_work_manage),null,null,null);
        mTv_Right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.switchActivity(getActivity(),AppManageNewActivity.class);
            }
        });
        // Must exist before any tap reaches setForInNetwork, which uses it directly.
        mWorkService=RetrofitInUtils.createApi(getActivity(),WorkService.class);
        mCenterAdapter=new WorkCenterAdapter(getActivity(),mLists);
        mListView.setAdapter(mCenterAdapter);
        mCenterAdapter.setOnWorkItemClick(new WorkCenterAdapter.onWorkItemClick() {
            @Override
            public void onItemClick(final AppCenterModel.AppListBean bean, int positon) {
                // Flagged apps need the network check first; the rest branch on app type.
                if(WorkIconUtil.isInorOutNet(bean)) {
                    setForInNetwork(bean);
                }else {
                    if(bean.getAppType()==1) {
                        final Class next=getForinNetClass(bean);
                        // One app, matched by its display name, gets an extra "flag" value when
                        // launched.
                        if(bean.getAppName().equals("重点督办")){
                            IntentUtils.switchActivity(getActivity(),next,"flag","importent");
                        }else {
                            IntentUtils.switchActivity(getActivity(), next);
                        }
                    }else  {
                          // Apps without a URL are ignored on tap; the parameter list comes back
                          // asynchronously in showParams.
                          if(!TextUtils.isEmpty(bean.getUrl())){
                              appId=bean.getAppId();
                              appName=bean.getAppName();
                              appUrl=bean.getUrl();
                              mPresenter.getParams(appId);
                          }
                    }

                }
            }
        });
        // Both dialogs are built once here and reused on every tap.
        mProcessDialog=DialogHelper.getPrgressDialog(getActivity(),"正在检查内外网，请稍后...");
        mMailDialog=DialogHelper.getPrgressDialog(getActivity(),"正在检查外网邮箱，请稍后...");
    }

    /**
     * Shows the progress dialog and calls getInOrOutwork with the session and user ids. onResponse
     * does not read the status or body, so any HTTP reply counts as reachable; only a transport
     * failure dismisses the dialog with a toast asking for the internal network.
     */
    private void setForInNetwork(final AppCenterModel.AppListBean bean){
        mProcessDialog.show();
        Call<ResponseBody> call=mWorkService.getInOrOutwork(sessiod,userId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                mProcessDialog.dismiss();
                // The meeting app is routed through swichMeeting instead of the code-to-class map.
                if(bean.getAppCode().equals("im.noPaperMeeting")){
                    swichMeeting();
                }else {
                    Class next=getForinNetClass(bean);
                    // Codes with no mapping give null, so the tap ends after the dialog closes.
                    if(next!=null) {
                        startActivity(new Intent(getActivity(),next));
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mProcessDialog.dismiss();
                ToastUtils.showToastShort(getActivity(),"请连接内网");
            }
        });
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Registering with the event bus lets onManamgeList receive posts.
        return true;
    }

    @Override
    protected int getLayoutResource() {
        return  R.layout.fragment_work_new;
    }

    @Override
    protected void onInitData() {
        mPresenter=new WorkAppPresenter(getActivity(),this);
        mWorkPresenter=new TodoWorkPresenter(getActivity(),this);
        // The cache is keyed by user id; when present it is shown at once while the network
        // refresh runs.
        ArrayList<AppCenterModel> chache= FileUtils.getForAppDate(SharedpreUtil.getUserId(getActivity()));
        if(chache==null){
            netWork();
        }else {
            mLists.clear();
            mLists.addAll(chache);
            netWork();
            mCenterAdapter.notifyDataSetChanged();
        }
        netWork();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each of the three permission codes answers through its own callback: showIsSuccess,
        // showIsSend and showIsAllRead.
        mWorkPresenter.isAuther("receiveDoc.total.index");
        mWorkPresenter.isSendAuther("sendDoc.total.index");
        mWorkPresenter.isAllReadAuther("receiveDoc.wait.read");
    }

    private void netWork(){
        mPresenter.getDefaultAppList();//应用中心
    }
    /**
     * Maps an app code to an activity class loaded by name. An unknown code returns null, and a
     * class missing from the build prints the ClassNotFoundException and also returns null.
     */
    public Class getForinNetClass(AppCenterModel.AppListBean bean){
        Class next = null;
        try {
            if(bean.getAppCode().equals("im.360StreetView")){   //全景街景（内）
                next = Class.forName("com.zenvobex.wzproject.work.ui.activity.StreetScapeActivity");
            } else if(bean.getAppCode().equals("im.centerControl")) {   //无纸会议控制端
                next = Class.forName("com.zenvobex.paper.PeperActivity");
            }  else if(bean.getAppCode().equals("menu.index")) {   //OA一体化
                next = Class.forName("com.bellelin.im.personSelectActivity.OaActivity");
            } else if(bean.getAppCode().equals("menu.attendance")){
                next = Class.forName("com.zenvobex.wzproject.work.ui.activity.AttendanceActivity");
            } else if(bean.getAppCode().equals("menu.sendRegister.receiveRegister")){
                next = Class.forName("com.zenvobex.wzproject.work.ui.activity.IncomeNewActivity");
            } else if(bean.getAppCode().equals("menu.sendRegister.sendRegister")){
                next = Class.forName("com.zenvobex.wzproject.work.ui.activity.OutgoingActivity");
            } else if(bean.getAppCode().equals("menu.schedule")){
                next = Class.forName("com.zenvobex.wzproject.work.ui.activity.ScheduleActivity");
            } else if (bean.getAppCode().equals("menu.instantMessage.sms")){        //发送短信及发送记录
                next = Class.forName("com.zenvobex.wzproject.work.ui.activity.SMSActivity");
            } else if(bean.getAppCode().equals("menu.instantMessage.email")){
                next = Class.forName("com.zenvobex.wzproject.work.ui.activity.eMailActivity");
            } else if(bean.getAppCode().equals("menu.infomationPublish")){
                next = Class.forName("com.zenvobex.wzproject.work.ui.activity.MessageOpenAcitivity");
            } else if(bean.getAppCode().equals("menu.supervision")){
                next = Class.forName("com.zenvobex.wzproject.work.ui.activity.ScheduleOfficeActivity");
            } else if(bean.getAppCode().equals("menu.assessment.personalAssessment.personalDocumentary")){
                next = Class.forName("com.zenvobex.wzproject.work.ui.activity.PersonRecordActivity");
            } else if(bean.getAppCode().equals("menu.meetManage")){
                next = Class.forName("com.zenvobex.wzproject.work.ui.activity.MeetingActvity");
            } else if(bean.getAppCode().equals("im.rookieGuide")){
                next = Class.forName("com.zenvobex.wzproject.work.ui.activity.NewUserActivity");
            } else if(bean.getAppCode().equals("menu.sendRegister.readLis")){
                next = Class.forName("com.zenvobex.wzproject.work.ui.activity.TodoNewActivity");
            } else if (bean.getAppCode().equals("menu.instantMessage.outMail")){
                next = Class.forName("com.zenvobex.wzproject.work.ui.activity.eMailOutActivity");
            } else if (bean.getAppCode().equals("im.uems")){    //操作统计
                next = Class.forName("com.zenvobex.wzproject.work.ui.activity.CompanyActivity");
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return next;
    }

    private  void swichMeeting(){
        // If the external package is installed, its main activity is started by explicit
        // component; otherwise a web meeting activity opens with an empty meetingName extra.
        if (Utils.isAvilible(getActivity(),"cn.huahuitech.utc")) {
            Intent i=new Intent();
            ComponentName cn = new ComponentName("cn.huahuitech.utc", "cn.huahuitech.utc.MainActivity");
            i.setComponent(cn);
            startActivity(i);
        }else {
            Class next = null;
            try {
                next =  Class.forName("com.bellelin.im.personSelectActivity.MeetingWebActivity");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            IntentUtils.switchActivity(getActivity(),next,"meetingName","");
        }
    }

    @Override
    public void showProgress() {
        // Shows the loading view inside mLayout; hideProgress reverts it with restore().
        mController.showLoading(getString(R.string.loading_message));
    }

    @Override
    public void hideProgress() {
        mController.restore();
    }

    @Override
    public void netWorkError() {

    }

    /**
     * Keeps only groups whose app list is non-empty, then numbers each app by its index inside its
     * group before caching the result. Example: groups holding 2, 0 and 4 apps leave two groups,
     * with positions 0–1 and 0–3. A null or empty list, or one with no non-empty groups, shows the
     * empty state and leaves the cache file unchanged.
     */
    @Override
    public void showData(ArrayList<AppCenterModel> list) {
        mLists.clear();
        if(list!=null&&list.size()>0){
            for (int i=0;i<list.size();i++){
                if(list.get(i).getAppList().size()>0){
                    mLists.add(list.get(i));
                }
            }
            if(mLists.size()>0){
                mController.restore();
                mCenterAdapter.notifyDataSetChanged();
                // Runs after notifyDataSetChanged, so positions are set on objects the adapter
                // already holds.
                for (int i=0;i<mLists.size();i++){
                    for (int j=0;j<mLists.get(i).getAppList().size();j++){
                        mLists.get(i).getAppList().get(j).setPos(j);
                    }
                }
                try {
                    FileUtils.writeApptoFile(mLists,SharedpreUtil.getUserId(getActivity()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }else {
                mController.showEmpty("请到应用中心添加模块",null);
            }

        }else {
            mController.showEmpty("请到应用中心添加模块",null);
        }
    }

    @Override
    public void showManage(String s) {
        // "true" means the parameters were saved. setForWebUrl then rebuilds from mParamsList: it
        // opens the page only if every value is non-blank, and otherwise shows a new dialog.
        if(s.equals("true")){     //保存成功
            mParamsDialog.dismiss();
            setForWebUrl();
        }else {                     //保存失败
            ToastUtils.showToastShort(getActivity(),"请重新提交");
        }
    }

    @Override
    public void showParams(ArrayList<ParamsItemModel> list) {
        // The list is copied into the field, not kept as a reference, because the dialog and later
        // rebuilds use mParamsList.
        mParamsList.clear();
        mParamsList.addAll(list);
        setForWebUrl();
    }

    /**
     * Appends "&key=value" for each parameter in order and stops at the first blank value to open
     * the dialog. The page is launched only when the whole list was appended. An empty list does
     * nothing.
     */
    private void setForWebUrl(){
        if(mParamsList.size()>0){
            String url="";
            int tempIndex=0;
            for (int i=0;i<mParamsList.size();i++){

                if(TextUtils.isEmpty(mParamsList.get(i).getValue())){
                    showParamesDialog();
                    break;
                }else {
                    url=url+"&"+mParamsList.get(i).getKey()+"="+mParamsList.get(i).getValue();
                    tempIndex++;
                }
            }
            // tempIndex equals the size only when the loop ran without breaking, that is, when
            // every value was filled.
            if(tempIndex==mParamsList.size()){
                String appUrl1="";
                // Example: parameters a=1, b=2 build "&a=1&b=2", and substring(1) drops the
                // leading "&". Base "page" becomes "page?a=1&b=2", while base "page?x=0" becomes
                // "page?x=0&a=1&b=2".
                if(appUrl.contains("?")){
                    appUrl1=appUrl+"&"+url.substring(1,url.length());
                }else {
                    appUrl1=appUrl+"?"+url.substring(1,url.length());
                }

                try {
                    Class next=Class.forName("com.bellelin.im.personSelectActivity.WebAppActivity");
                    IntentUtils.switchActivity(getActivity(), next, "url", appUrl1, "name", appName);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Each call builds a new dialog over mParamsList, centred on the activity's decor view.
     * Adjust-resize keeps the fields above the soft keyboard.
     */
    private void showParamesDialog(){
        mParamsDialog=new ParamsDialog(getActivity(),appName,mParamsList);
        mParamsDialog.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mParamsDialog.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER,0,0);
        mParamsDialog.setListener(new ParamsDialog.OnSureClick() {
            @Override
            public void onSure(ArrayList<ParamsItemModel> mList) {
                // The edited list is sent as Gson JSON with the current appId, and the save result
                // returns through showManage.
                String responJson=new Gson().toJson(mList);
                mPresenter.commitParams(responJson,appId);
            }
        });
    }

    @Override
    public void showList(ArrayList<TodoModel> mList) {


    }

    @Override
    public void showType(ArrayList<String> mType) {

    }

    @Override
    public void showIsSuccess(String isSuccess) {
        String string="";
        // TextUtils.isEmpty treats null and "" alike, so a missing flag is stored as "false".
        if(TextUtils.isEmpty(isSuccess)){
            string="false";
        }else {
            string=isSuccess;
        }
        SharedpreUtil.saveUserAllIncome(getActivity(),string);
    }

    @Override
    public void showIsSend(String isSend) {
        String string="";
        if(TextUtils.isEmpty(isSend)){
            string="false";
        }else {
            string=isSend;
        }
        SharedpreUtil.saveUserAllSend(getActivity(),string);
    }

    @Override
    public void showIsAllRead(String isAllRead) {
        String string="";
        if(TextUtils.isEmpty(isAllRead)){
            string="false";
        }else {
            string=isAllRead;
        }
        SharedpreUtil.saveUserRead(getActivity(),string);
    }

    /**
     * Runs on the main thread because it touches the adapter and views. Only events named "manage"
     * are handled, and their payload must be an ArrayList<AppCenterModel>.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onManamgeList(ColumnModel model){
        if(model.getName().equals("manage")){
            ArrayList<AppCenterModel> mAddList= (ArrayList<AppCenterModel>) model.getObject();
            mLists.clear();
            // Drops empty groups as showData does, but does not renumber positions.
            for (int i=0;i<mAddList.size();i++){
                if(mAddList.get(i).getAppList().size()>0){
                    mLists.add(mAddList.get(i));
                }
            }
            // Unlike showData, this writes the cache even when no group remains, so an emptied
            // arrangement replaces the stored one.
            try {
                FileUtils.writeApptoFile(mLists,SharedpreUtil.getUserId(getActivity()));
            } catch (IOException e) {
                e.printStackTrace();
            }
            if(mLists.size()>0){
                mController.restore();
                mCenterAdapter.notifyDataSetChanged();
            }else {
                mController.showEmpty("请到应用中心添加模块",null);
            }

        }
    }
}
