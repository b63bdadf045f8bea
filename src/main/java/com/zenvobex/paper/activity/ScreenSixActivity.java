package com.zenvobex.paper.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zenvobex.paper.R;
import com.zenvobex.paper.fragment.ScreenAllFragment;

/**
 * 六分屏
 */
public class ScreenSixActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paper_screen);
        setTitle("六分屏");
        getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, new ScreenAllFragment()).commit();
    }
}
