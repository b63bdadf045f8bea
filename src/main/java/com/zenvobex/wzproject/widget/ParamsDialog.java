/*
 * Builds a 272 dp wide popup with a title and one text field per ParamsItemModel, each hinted with
 * its key name. On confirm it reads the fields back in order, writes each text into the matching
 * model and hands the list to the listener only when none is empty. Cancel or any other dismissal
 * restores the activity window opacity, which initData lowers as soon as the popup is constructed.
 */
package com.zenvobex.wzproject.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.utils.DensityUtil;
import com.zenvobex.wzproject.utils.ToastUtils;
import com.zenvobex.wzproject.utils.Utils;
import com.zenvobex.wzproject.work.model.ParamsItemModel;

import java.util.ArrayList;

/**
 * 参数对话框
 */

public class ParamsDialog extends PopupWindow {


    private ArrayList<ParamsItemModel> mList;
    private OnSureClick mListener;
    private Activity mContext;
    private String mTitleName;

    public OnSureClick getListener() {
        return mListener;
    }

    public void setListener(OnSureClick listener) {
        mListener = listener;
    }


    public interface OnSureClick {
        public void onSure(ArrayList<ParamsItemModel> models);
    }


    public ParamsDialog(Activity context, String name, ArrayList<ParamsItemModel> mList) {
        this.mContext = context;
        this.mList = mList;
        this.mTitleName = name;
        initData();
    }

    private void initData() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_work_params, null);
        setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.layout_corner_gray_bg));
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(view);
        Utils.setBackgroundAlpha(mContext, 0.5f);
        // Fixed width in dp converted to pixels for the current screen density.
        setWidth(DensityUtil.dip2px(mContext, 272));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);


        TextView mTvName = (TextView) view.findViewById(R.id.tv_name);
        mTvName.setText(mTitleName);

        final LinearLayout ll= (LinearLayout) view.findViewById(R.id.linearlayout);

        // Adds rows in list order, so row i in the container belongs to mList entry i; the confirm
        // handler depends on that pairing.
        for(int i = 0; i< mList.size(); i++){
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.dialog_work_params_item, null);
            EditText mEdText= (EditText) itemView.findViewById(R.id.edit);
            String key=mList.get(i).getKeyName();
            mEdText.setHint(key);
            mEdText.setTag(i);
            ll.addView(itemView);
        }
        TextView mTvSure = (TextView) view.findViewById(R.id.tv_sure);
        mTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Walks the container's children by index and matches each to mList.get(i), the
                // same order the build loop used.
                int size=ll.getChildCount();
                for (int i=0;i<size;i++){
                    EditText name = (EditText) ll.getChildAt(i).findViewById(R.id.edit);
                    String str=name.getText().toString();
                    Log.i("&&&&&",str);
                    // The value is stored before the empty check, so for keys A and B with A
                    // filled as "1" and B blank, A becomes "1", B becomes "", a toast asks for B
                    // and onSure is not called.
                    mList.get(i).setValue(str);
                    if(TextUtils.isEmpty(str)){
                        ToastUtils.showToastShort(mContext,"请输入"+ mList.get(i).getKeyName());
                        return;
                    }
                }
                // Reached only when every field has text; this path does not call dismiss, so the
                // popup stays open until cancel, an outside touch or an explicit dismiss.
                mListener.onSure(mList);
            }
        });
        TextView mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }


        });


        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.setBackgroundAlpha(mContext, 1);

            }
        });


    }

}
