package com.zenvobex.wzproject.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvobex.wzproject.R;

import de.greenrobot.event.EventBus;

/**
 * Base of the work screens: a title bar (back, title, two right-hand buttons that start hidden)
 * above the screen's own layout; registers with EventBus when the screen asks for it.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected TextView titleBackBtn;
    protected TextView titleLeftFun;
    protected TextView titleName;
    protected TextView titleRightFun1;
    protected TextView titleRightFun2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isBindEventBusHere()) {
            EventBus.getDefault().register(this);
        }
        setContentView(R.layout.work_base_activity);
        titleBackBtn = (TextView) findViewById(R.id.work_base_title_back);
        titleLeftFun = (TextView) findViewById(R.id.work_base_title_left_fun);
        titleName = (TextView) findViewById(R.id.work_base_title_name);
        titleRightFun1 = (TextView) findViewById(R.id.work_base_title_right_fun1);
        titleRightFun2 = (TextView) findViewById(R.id.work_base_title_right_fun2);
        titleBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        initSearchBar(findViewById(R.id.work_base_search_bar));
        ViewGroup content = (ViewGroup) findViewById(R.id.work_base_content);
        LayoutInflater.from(this).inflate(getLayoutResource(), content, true);
        initViewAndEvents();
    }

    /**
     * The search screens show and wire the search bar; the others leave it hidden.
     */
    void initSearchBar(View searchBar) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isBindEventBusHere()) {
            EventBus.getDefault().unregister(this);
        }
    }

    public abstract int getLayoutResource();

    protected abstract void initViewAndEvents();

    protected abstract boolean isBindEventBusHere();
}
