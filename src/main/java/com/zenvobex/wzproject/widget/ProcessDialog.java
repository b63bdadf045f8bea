/*
 * Single-choice popup that lists ProcessModel entries through ProcessAdapter. The constructor
 * keeps the list and builds the view at once, dimming the activity window at that point. Tapping a
 * row passes that model to the listener and closes the popup, and the dismiss listener then brings
 * the window back to full opacity. There are no buttons, so cancelling works only through
 * dismissal, for example an outside touch.
 */
package com.zenvobex.wzproject.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.utils.Utils;
import com.zenvobex.wzproject.work.adapter.ProcessAdapter;
import com.zenvobex.wzproject.work.model.ProcessModel;

import java.util.ArrayList;

/**
 * 选择流程的弹窗
 */

public class ProcessDialog extends PopupWindow {

    private ArrayList<ProcessModel> mProcessModels;
    private OnSlecteClick mListener;
    private Activity mContext;

    public OnSlecteClick getListener() {
        return mListener;
    }

    public void setListener(OnSlecteClick listener) {
        mListener = listener;
    }


    public interface OnSlecteClick {
        public void onItemSlecte(ProcessModel model);
    }


    public ProcessDialog(Activity context, ArrayList<ProcessModel> mList) {
        this.mContext = context;
        this.mProcessModels = mList;
        initData();
    }

    private void initData() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_process_bottom, null);
        setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.layout_corner_gray_bg));
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(view);
        // Dims immediately on construction; restoring depends on the dismiss listener below.
        Utils.setBackgroundAlpha(mContext, 0.5f);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        ListView mListview = (ListView) view.findViewById(R.id.listview);
        ProcessAdapter adapter = new ProcessAdapter(mContext, mProcessModels);
        mListview.setAdapter(adapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // Looks up the tapped row by position and reports it, with no selection flag, so
               // one tap both chooses and closes; setListener has to be called before any tap.
               ProcessModel model=mProcessModels.get(position);
                mListener.onItemSlecte(model);
                dismiss();
            }
        });


        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs for row taps and outside touches alike, so every way of closing brings the
                // opacity back to 1.
                Utils.setBackgroundAlpha(mContext, 1);

            }
        });


    }

}
