/*
 * Shows the work tab as two icon grids: the first three icons go in a main grid and the rest in a
 * secondary grid. On start it reads icon records from the local database and shows them, unless
 * the list is empty or the first record's stored time is more than one day old; in that case it
 * asks WorkPresenter to fetch from the network. The network result comes back through showWork and
 * is merged into the stored records, which are then saved and read again. Tapping an icon resolves
 * its activity path into mTargetClass and either launches it at once or first makes an intranet
 * check request, launching only when the server answers.
 */
package com.zenvobex.wzproject.work.ui.fragment;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvobex.common.widget.loading.VaryViewHelperController;
import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseFragment;
import com.zenvobex.wzproject.base.db.WorkIconMangeDaoOpe;
import com.zenvobex.wzproject.http.RetrofitInUtils;
import com.zenvobex.wzproject.utils.DateUtil;
import com.zenvobex.wzproject.utils.DialogHelper;
import com.zenvobex.wzproject.utils.IntentUtils;
import com.zenvobex.wzproject.utils.SharedpreUtil;
import com.zenvobex.wzproject.utils.ToastUtils;
import com.zenvobex.wzproject.utils.Utils;
import com.zenvobex.wzproject.widget.NoScrollGridView;
import com.zenvobex.wzproject.work.adapter.IconAdapter;
import com.zenvobex.wzproject.work.model.ColumnModel;
import com.zenvobex.wzproject.work.model.IconModel;
import com.zenvobex.wzproject.work.model.WorkModel;
import com.zenvobex.wzproject.work.presenter.WorkPresenter;
import com.zenvobex.wzproject.work.ui.activity.AppCenterActivity;
import com.zenvobex.wzproject.work.ui.activity.TodoWorkActivity;
import com.zenvobex.wzproject.work.ui.activity.WorkManageNewActivity;
import com.zenvobex.wzproject.work.view.WorkView;
import com.zenvobex.wzproject.work.workApi.WorkService;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.Date;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WorkFragment extends BaseFragment implements WorkView {
    private TextView mTilte;
    private TextView mTv_Right;
    private TextView mTv_Right1;
    private GridView mGridView;
    private NoScrollGridView mMainGridView;
    private NoScrollGridView mOtherGridView;
    private IconAdapter mAdapter;
    private IconAdapter mMainAdapter;
    private IconAdapter mOtherAdapter;
    private LinearLayout mLayout;
    private VaryViewHelperController mController;
    /**
     * Full ordered icon list from the database; it is refilled at start-up and on an "update"
     * event, and only then split into the two grid lists.
     */
    private ArrayList<IconModel> mIconModels = new ArrayList<>();
    /**
     * The two adapters keep these exact list instances, so the lists are always cleared and
     * refilled in place and never reassigned.
     */
    private ArrayList<IconModel> mMainIconModels = new ArrayList<>();
    private ArrayList<IconModel> mOtherIconModels = new ArrayList<>();
    private ArrayList<Integer> mList;
    /**
     * flag and show are never reassigned here, so every database query in this class uses 0 and 1
     * as filters.
     */
    private int flag = 0;
    private int show = 1;
    private String userId = "";
    private String time = "";
    private boolean isUpate = false;
    /**
     * Static, so all instances share it; each findViewById call replaces it with a new service.
     */
    private static WorkService mWorkService;
    /**
     * mMailDialog is shown and hidden by the presenter through showDialog/hideDialog;
     * mProcessDialog covers the intranet checks started from icon taps.
     */
    private ProgressDialog mMailDialog;
    private ProgressDialog mProcessDialog;
    private WorkPresenter mWorkPresenter;
    private String sessiod = "";
    /**
     * The class last resolved in setItemEvent; asynchronous callbacks read it later instead of
     * holding their own copy.
     */
    private Class mTargetClass = null;

    /**
     * Chooses cache or network. An empty list calls netWork; otherwise only the first record's
     * time is checked, because setForData stamps every matched record with the same time. More
     * than one day old triggers netWork; otherwise the cached list is shown.
     */
    private void setForSucucess() {
        mIconModels.clear();
        mIconModels.addAll(WorkIconMangeDaoOpe.queryForListAndOrder(getActivity(), flag, show, userId));
        if (mIconModels.size() <= 0) {
            netWork();
        } else {

            String time = mIconModels.get(0).getTime();
            if (DateUtil.daysOfTwo(time) > 1) {
                netWork();
            } else {
                setForGridDate(mIconModels);

            }
        }
    }


    /**
     * Treats reaching the server as proof of intranet access: onResponse runs for any HTTP status,
     * and the body is never read, so any answer launches the street view screen. Only a transport
     * failure leads to the toast.
     */
    private void setForStreet() {
        mProcessDialog.show();
        Call<ResponseBody> call = mWorkService.getInOrOutwork(sessiod, userId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                mProcessDialog.dismiss();
                Class c = null;
                try {
                    // The class is looked up by name at call time; if it is absent, c stays null
                    // and nothing is started.
                    c = Class.forName("com.zenvobex.wzproject.work.ui.activity.StreetScapeActivity");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                if (c != null) {
                    startActivity(new Intent(getActivity(), c));
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mProcessDialog.dismiss();
                ToastUtils.showToastShort(getActivity(), "请连接内网");
            }
        });

    }

    /**
     * Same intranet check as setForStreet, but it launches a different activity looked up by name;
     * if the lookup fails, nothing starts.
     */
    private void setForGovernment() {
        mProcessDialog.show();
        Call<ResponseBody> call = mWorkService.getInOrOutwork(sessiod, userId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                mProcessDialog.dismiss();
                Class c = null;
                try {
                    c = Class.forName("com.bellelin.im.personSelectActivity.OaActivity");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                if (c != null) {
                    startActivity(new Intent(getActivity(), c));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mProcessDialog.dismiss();
                ToastUtils.showToastShort(getActivity(), "请连接内网");
            }
        });

    }

    /**
     * setItemEvent assigns mTargetClass just before calling this.
     */
    private void setForControl() {
        mProcessDialog.show();
        Call<ResponseBody> call = mWorkService.getInOrOutwork(sessiod, userId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                mProcessDialog.dismiss();
                // Uses mTargetClass set in setItemEvent, not a class resolved here.
                IntentUtils.switchActivity(getActivity(), mTargetClass);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mProcessDialog.dismiss();
                ToastUtils.showToastShort(getActivity(), "请连接内网");
            }
        });

    }

    @Override
    protected void findViewById(View rootView) {
        mTilte = (TextView) rootView.findViewById(R.id.tv_title_name);
        mTv_Right = (TextView) rootView.findViewById(R.id.tv_title_right_fun1);
        mMainGridView = (NoScrollGridView) rootView.findViewById(R.id.grid_main);
        mOtherGridView = (NoScrollGridView) rootView.findViewById(R.id.grid_other);
        mLayout = (LinearLayout) rootView.findViewById(R.id.layout);
        mController = new VaryViewHelperController(mLayout);
        userId = SharedpreUtil.getUserId(getActivity());
        sessiod = SharedpreUtil.getSessionId(getActivity());
        mTv_Right1 = (TextView) rootView.findViewById(R.id.tv_title_right_fun2);
        // 初始化数据
        mTilte.setText(R.string.main_work);
        mTv_Right.setVisibility(View.VISIBLE);
        mTv_Right.setText(R.string.manage);
        mTv_Right1.setText("应用中心");
        mTv_Right1.setVisibility(View.VISIBLE);
        mTv_Right1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.switchActivity(getActivity(), AppCenterActivity.class);
            }
        });
        mTv_Right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.switchActivity(getActivity(), WorkManageNewActivity.class);
            }
        });
        mWorkService = RetrofitInUtils.createApi(getActivity(), WorkService.class);
        mMainAdapter = new IconAdapter(getActivity(), mMainIconModels);
        mOtherAdapter = new IconAdapter(getActivity(), mOtherIconModels);
        mMainGridView.setAdapter(mMainAdapter);
        mOtherGridView.setAdapter(mOtherAdapter);
        // The position indexes straight into mOtherIconModels, which is valid because this grid's
        // adapter is built over that same list.
        mOtherGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IconModel mModel = mOtherIconModels.get(position);
                setItemEvent(mModel);
            }
        });
        // Main grid taps work the same way, using mMainIconModels.
        mMainGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IconModel mModel = mMainIconModels.get(position);

                setItemEvent( mModel);
            }
        });

        Log.d("Workfragment", "onCreateView");
        // 进度框
        mProcessDialog = DialogHelper.getPrgressDialog(getActivity(), "正在检查内外网，请稍后...");
        mMailDialog = DialogHelper.getPrgressDialog(getActivity(), "正在检查外网邮箱，请稍后...");
    }

    private void netWork() {
        // Returns at once; the fetched model arrives later in showWork, or as null when nothing is
        // returned.
        mWorkPresenter.getWork();

    }


    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.work_main_fragment;
    }

    @Override
    protected void onInitData() {
        mWorkPresenter = new WorkPresenter(getActivity(), this);
        setForSucucess();
    }

    /**
     * Dispatches on the icon's display name, and only exact matches count. The meeting icon skips
     * the class lookup. For every other icon the path must resolve with Class.forName, or the
     * exception is printed and nothing opens. That includes "阅件箱", even though it then launches a
     * fixed class. "重点督办" adds the extra "flag" with the value "importent".
     */
    private void setItemEvent(IconModel mModel) {
        String path = mModel.getMActivityPath();
        if (mModel.getIconName().equals("无纸化会议")) {
            setForMeeting();
        }else{
        try {
            // Stores into the field mTargetClass, not a local: setForControl and showIsOutMail
            // launch whatever it holds when their async result arrives, so a later tap can change
            // the target first.
            mTargetClass = Class.forName(path);
            if (mModel.getIconName().equals("重点督办")) {
                IntentUtils.switchActivity(getActivity(), mTargetClass, "flag", "importent");
            } else if (mModel.getIconName().equals("360°街景")) {
                setForStreet();
            } else if (mModel.getIconName().equals("集中控制")) {
                setForControl();
            } else if (mModel.getIconName().equals("环保政务")) {
                setForGovernment();
            } else if (mModel.getIconName().equals("外网邮箱")) {
                // The mail check is asynchronous; its answer arrives in showIsOutMail, which
                // launches mTargetClass.
                mWorkPresenter.getIsMail();
            } else if (mModel.getIconName().equals("阅件箱")) {
                IntentUtils.switchActivity(getActivity(), TodoWorkActivity.class);
            } else {

                IntentUtils.switchActivity(getActivity(), mTargetClass);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
    }

    /**
     * Runs the same intranet check as the other icons, then chooses the meeting screen in
     * swichMeeting.
     */
    private void setForMeeting() {
        mProcessDialog.show();
        Call<ResponseBody> call = mWorkService.getInOrOutwork(sessiod, userId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                mProcessDialog.dismiss();
                swichMeeting();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mProcessDialog.dismiss();
                ToastUtils.showToastShort(getActivity(), "请连接内网");
            }
        });
    }

    private void swichMeeting() {
        // If the package is installed, its main activity is launched explicitly by component name;
        // otherwise the fallback web activity opens with an empty "meetingName" extra.
        if (Utils.isAvilible(getActivity(), "cn.huahuitech.utc")) {
            Intent i = new Intent();
            ComponentName cn = new ComponentName("cn.huahuitech.utc", "cn.huahuitech.utc.MainActivity");
            i.setComponent(cn);
            startActivity(i);
        } else {
            Class c = null;
            try {
                c = Class.forName("com.bellelin.im.personSelectActivity.MeetingWebActivity");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            IntentUtils.switchActivity(getActivity(), c, "meetingName", "");
        }
    }


    @Override
    public void showProgress() {
        // The loading view is drawn over mLayout through the controller; hideProgress restores the
        // original content.
        mController.showLoading(getString(R.string.loading_message));
    }

    @Override
    public void hideProgress() {
        mController.restore();
    }

    @Override
    public void showDialog() {
        mMailDialog.show();
    }

    @Override
    public void hideDialog() {
        mMailDialog.dismiss();
    }

    @Override
    public void showIsOutMail(String result) {
        if (TextUtils.isEmpty(result)) {
            ToastUtils.showToastShort(getActivity(), "网络失败");
        } else if (result.equals("true")) {
            IntentUtils.switchActivity(getActivity(), mTargetClass);
        } else {
            ToastUtils.showToastShort(getActivity(), getString(R.string.work_email_out_nothing));
        }
    }

    @Override
    public void showIsModify(String result) {

    }

    @Override
    public void showWork(WorkModel model) {
        mIconModels.clear();
        if (model != null) {
            setForData(model);
        } else {
            mController.showEmpty(getString(R.string.loading_empty), null);
        }
    }


    /**
     * Copies server settings onto the local records by matching each item's code with the record's
     * show name. For example, an item with show 2 and allow 1 sets that record's flag to 1 and
     * show to 1, and stamps it with today's time. Unmatched records keep their old values and
     * time. If getShowItems is null, nothing is saved or shown.
     */
    private void setForData(WorkModel model) {
        ArrayList<IconModel> mAllList = WorkIconMangeDaoOpe.queryForList(getActivity(), flag, userId);
        // This string is what setForSucucess later passes to DateUtil.daysOfTwo to judge
        // staleness.
        String time = DateUtil.getTime(new Date(), 1);
        if (model.getShowItems() != null) {
            for (int i = 0; i < mAllList.size(); i++) {
                for (WorkModel.ShowItem item : model.getShowItems()) {
                    IconModel allIcon = mAllList.get(i);
                    if (item.getItemCode().equals(allIcon.getMShowName())) {
                        allIcon.setFlag(item.getShow() - 1);
                        allIcon.setShow(item.getAllow());
                        allIcon.setTime(time);
                    }
                }
            }
            // Saves the changes first, so the following query sees the new flag, show and time
            // values, with the same filters used at start-up.
            WorkIconMangeDaoOpe.updateData(getActivity(), mAllList);
            setForGridDate(WorkIconMangeDaoOpe.queryForListAndOrder(getActivity(), flag, show, userId));

        }

    }


    /**
     * Splits the list by position. With 5 icons, indexes 0–2 go to the main grid and 3–4 to the
     * other grid. With 3 or fewer, all go to the main grid and the other grid stays empty, because
     * it was cleared at the start.
     */
    private void setForGridDate(ArrayList<IconModel> iconModels) {

        // 前三个放入主区域，其余放入其他区域
        mMainIconModels.clear();
        mOtherIconModels.clear();
        for (int i = 0; i < iconModels.size(); i++) {
            // Logs each icon's name and index.
            Log.i("%%%%%%%%%%%%%", iconModels.get(i).getIconName() + "角标为：" + iconModels.get(i).getIndex());
        }
        mMainIconModels.clear();
        if (iconModels.size() > 3) {
            mMainIconModels.add(iconModels.get(0));
            mMainIconModels.add(iconModels.get(1));
            mMainIconModels.add(iconModels.get(2));
            mOtherIconModels.clear();
            for (int n = 3; n < iconModels.size(); n++) {
                mOtherIconModels.add(iconModels.get(n));
            }

        } else {
            mMainIconModels.addAll(iconModels);
        }
        // Both adapters must be notified, since both backing lists were changed in place.
        mMainAdapter.notifyDataSetChanged();
        mOtherAdapter.notifyDataSetChanged();

    }
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onChangeDay(ColumnModel model){
        if(model.getName().equals("update")){
            mIconModels.clear();
            mIconModels.addAll(WorkIconMangeDaoOpe.queryForListAndOrder(getActivity(), flag, show, userId));
            setForGridDate(mIconModels);
        }
    }


}
