/*
 * Shows a notice screen from the "msg" extra: the value "msg" gives a fixed assessment-message
 * title and the message_other text, and any other value becomes the title and is appended to a
 * prompt to handle the item on the PC side.
 */
package com.bellelin.im.personSelectActivity;

import android.widget.TextView;

import com.zenvobex.wzproject.base.BaseActivity;
import com.bellelin.im.R;

public class MessageOtherActvity extends BaseActivity {

    private TextView mTv_message;

    private String message;

    @Override
    protected void initViewAndEvents() {
        message = getIntent().getStringExtra("msg");
        mTv_message = (TextView) findViewById(R.id.message_info);
        if(message.equals("msg")){
            titleName.setText("考核消息");
            mTv_message.setText(getString(R.string.message_other));
        }else {
            titleName.setText(""+message);
            // The extra is appended to the fixed prompt, e.g. "X" gives "请到PC端进行处理X".
            mTv_message.setText("请到PC端进行处理"+message);
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_message_other;
    }
    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }
}
