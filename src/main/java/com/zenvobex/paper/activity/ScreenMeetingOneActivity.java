package com.zenvobex.paper.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zenvobex.paper.R;
import com.zenvobex.paper.fragment.ScreenAllFragment;

/**
 * 视频会议1（extra "flag" "0"/"1"）
 */
public class ScreenMeetingOneActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paper_screen);
        setTitle("视频会议1");
        getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, new ScreenAllFragment()).commit();
    }
}
