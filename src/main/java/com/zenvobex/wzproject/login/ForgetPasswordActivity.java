package com.zenvobex.wzproject.login;

import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenvobex.common.widget.loading.VaryViewHelperController;
import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.login.model.ManageUser;
import com.zenvobex.wzproject.login.presenter.ForgetPwdPresenter;
import com.zenvobex.wzproject.login.view.ForgetPwdView;

import java.util.ArrayList;

/**
 * 忘记密码：按登录名（extra "name"）查出可重置密码的管理员并列出
 */
public class ForgetPasswordActivity extends BaseActivity implements ForgetPwdView {
    private VaryViewHelperController mController;
    private ArrayList<String> mNames = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void initViewAndEvents() {
        titleName.setText("忘记密码");
        mController = new VaryViewHelperController((LinearLayout) findViewById(R.id.layout));
        ListView listView = (ListView) findViewById(R.id.listview);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mNames);
        listView.setAdapter(mAdapter);
        new ForgetPwdPresenter(this, this).getForgetPassword(getIntent().getStringExtra("name"));
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void showProgress() {
        mController.showLoading(getString(R.string.loading_message));
    }

    @Override
    public void hideProgress() {
        mController.restore();
    }

    @Override
    public void showManagetData(ArrayList<ManageUser> mManageUsers) {
        mNames.clear();
        for (ManageUser user : mManageUsers) {
            mNames.add("请联系管理员：" + user.getUserName());
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showNoData(String error) {
        mController.showEmpty(getString(R.string.loading_empty), null);
    }
}
