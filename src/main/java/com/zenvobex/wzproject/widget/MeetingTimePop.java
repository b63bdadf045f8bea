/*
 * Shows a full-width popup listing TimesModel entries that the user toggles on and off, then
 * returns the whole list on submit. The constructor stores the activity and list, then calls
 * initData at once to build the view and dim the activity window; the dismiss listener restores
 * full opacity. Row taps flip each model's select flag in place and refresh the adapter, so the
 * caller's own list carries the choices. Submit passes that same list to the listener, so
 * setListener has to be called before the user can press submit.
 */
package com.zenvobex.wzproject.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.work.adapter.TimesAdapter;
import com.zenvobex.wzproject.work.model.TimesModel;

import java.util.ArrayList;

/**
 * 会议时间选择PopupWindow
 */

public class MeetingTimePop extends PopupWindow {


    /**
     * Held by reference, not copied: the row handler writes select flags into these same objects,
     * and submit hands back this same list.
     */
    private ArrayList<TimesModel> mProcessModels;
    private OnSlecteClick mListener;
    private Activity mContext;

    public OnSlecteClick getListener() {
        return mListener;
    }

    public void setListener(OnSlecteClick listener) {
        mListener = listener;
    }


    public interface OnSlecteClick {
        public void onSlecteData(ArrayList<TimesModel> models);
    }


    public MeetingTimePop(Activity context, ArrayList<TimesModel> mList) {
        this.mContext = context;
        this.mProcessModels = mList;
        initData();
    }

    private void initData() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activitiy_meeting_add_time, null);
        setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.layout_corner_gray_bg));
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(view);
        // Dims the window when the popup is built, not when it is shown; only the dismiss listener
        // sets it back to 1.
        setBackgroundAlpha(0.5f);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        ListView mListview = (ListView) view.findViewById(R.id.listview);
        Button cancelBut = (Button) view.findViewById(R.id.btnCancel);
        Button commitBut = (Button) view.findViewById(R.id.btnSubmit);

        final TimesAdapter adapter = new TimesAdapter(mContext, mProcessModels);
        mListview.setAdapter(adapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A second tap on the same row clears the flag again; notifyDataSetChanged then
                // redraws the rows from the updated models.
                if (mProcessModels.get(position).isSelect()) {
                    mProcessModels.get(position).setSelect(false);
                } else {
                    mProcessModels.get(position).setSelect(true);
                }
                adapter.notifyDataSetChanged();
            }
        });

        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1);

            }
        });


        cancelBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only dismisses, and flags toggled before it stay set on the shared
                // models.
                dismiss();
            }
        });

        commitBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onSlecteData(mProcessModels);
                dismiss();
            }
        });


    }

    /**
     * Sets the opacity of the whole activity window, so 0.5f fades everything behind the popup and
     * 1 makes it fully opaque again.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mContext.getWindow().setAttributes(lp);
    }
}
