package com.zenvobex.paper;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.RadioGroup;

import com.zenvobex.paper.fragment.PolycomFragment;
import com.zenvobex.paper.fragment.PowerFragment;
import com.zenvobex.paper.fragment.ScreenFragment;
import com.zenvobex.paper.fragment.SystemOutFragment;
import com.zenvobex.paper.fragment.VedioFragment;
import com.zenvobex.paper.fragment.VedioRecordFragment;

/**
 * 无纸会议控制端：左侧菜单切换系统、屏幕、视频、录播、会议终端、电源页面
 */
public class PeperActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peper);
        RadioGroup menu = (RadioGroup) findViewById(R.id.rg_menu);
        menu.setOnCheckedChangeListener(this);
        menu.check(R.id.rb_system);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Fragment fragment;
        if (checkedId == R.id.rb_screen) {
            fragment = new ScreenFragment();
        } else if (checkedId == R.id.rb_vedio) {
            fragment = new VedioFragment();
        } else if (checkedId == R.id.rb_record) {
            fragment = new VedioRecordFragment();
        } else if (checkedId == R.id.rb_polycom) {
            fragment = new PolycomFragment();
        } else if (checkedId == R.id.rb_power) {
            fragment = new PowerFragment();
        } else {
            fragment = new SystemOutFragment();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, fragment).commit();
    }
}
