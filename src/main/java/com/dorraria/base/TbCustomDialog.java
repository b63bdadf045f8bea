/*
 * A three-button AlertDialog built from a layout. The button labels come from the array passed to
 * the constructor, and clicks are reported through a custom listener. onCreate reads the labels,
 * so the array must be set before show. Each button calls its matching callback when a listener is
 * set, then dismisses the dialog.
 */
package com.dorraria.base;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.tb.confmodulelibs.R;

public class TbCustomDialog extends AlertDialog {
    private Button mbtUp, mbtMiddle, mbtBottom;
    private OnClickListener mOnClickListener = null;
    /**
     * Null when the single-argument constructor is used.
     */
    private String[] mitems = null;

    public TbCustomDialog(Context context) {
        this(context, null);
    }

    public TbCustomDialog(Context context, String[] items) {
        super(context);
        mitems = items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tb_conf_share_pic_dialog);
        // A touch outside the dialog does not dismiss it, so one of the three buttons or back
        // closes it.
        setCanceledOnTouchOutside(false);
        mbtUp = (Button) findViewById(R.id.dialog_bt_up);
        mbtMiddle = (Button) findViewById(R.id.dialog_bt_middle);
        mbtBottom = (Button) findViewById(R.id.dialog_bt_bottom);
        // The items array needs at least three entries: index 0 labels the up button, 1 the middle
        // button and 2 the bottom button.
        mbtUp.setText(mitems[0]);
        mbtMiddle.setText(mitems[1]);
        mbtBottom.setText(mitems[2]);
        mbtUp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != mOnClickListener) {
                    mOnClickListener.onUpButtonClick();
                }
                // Dismissal happens after the callback, and it happens even when no listener is
                // set.
                dismiss();
            }
        });
        mbtMiddle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != mOnClickListener) {
                    mOnClickListener.onMiddleButtonClick();
                }
                dismiss();
            }
        });
        mbtBottom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != mOnClickListener) {
                    mOnClickListener.onBottomButtonClick();
                }
                dismiss();
            }
        });
    }

    public void showDialog() {
        show();
    }

    public void setOnItemClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onUpButtonClick();

        void onMiddleButtonClick();

        void onBottomButtonClick();
    }
}
