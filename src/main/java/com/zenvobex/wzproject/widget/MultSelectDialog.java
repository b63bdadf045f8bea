/*
 * Multi-select popup for SimpleUserModel entries, built the same way as the meeting time popup but
 * with MultAdapter and the shared Utils helper for dimming. The constructor keeps the caller's
 * list and builds the view straight away in initData, which also dims the activity window. Each
 * row tap flips that model's select flag in place and refreshes the list, and submit returns the
 * same list object to the listener. Dismissing by any route restores the window opacity through
 * the dismiss listener.
 */
package com.zenvobex.wzproject.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.utils.Utils;
import com.zenvobex.wzproject.work.adapter.MultAdapter;
import com.zenvobex.wzproject.work.model.SimpleUserModel;

import java.util.ArrayList;

/**
 * 选择多选的弹窗
 */

public class MultSelectDialog extends PopupWindow {


    private ArrayList<SimpleUserModel> mProcessModels;
    private OnSlecteClick mListener;
    private Activity mContext;

    public OnSlecteClick getListener() {
        return mListener;
    }

    public void setListener(OnSlecteClick listener) {
        mListener = listener;
    }


    public interface OnSlecteClick {
        public void onSlecteData(ArrayList<SimpleUserModel> models);
    }


    public MultSelectDialog(Activity context, ArrayList<SimpleUserModel> mList) {
        this.mContext = context;
        this.mProcessModels = mList;
        initData();
    }

    private void initData() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        // Inflates the same layout as the meeting time popup, so that layout has to provide the
        // listview, btnCancel and btnSubmit ids looked up below.
        View view = inflater.inflate(R.layout.activitiy_meeting_add_time, null);
        setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.layout_corner_gray_bg));
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(view);
        // Dimming happens at construction, not at show time; the dismiss listener is the only
        // place that undoes it.
        Utils.setBackgroundAlpha(mContext, 0.5f);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        ListView mListview = (ListView) view.findViewById(R.id.listview);
        Button cancelBut = (Button) view.findViewById(R.id.btnCancel);
        Button commitBut = (Button) view.findViewById(R.id.btnSubmit);

        final MultAdapter adapter = new MultAdapter(mContext, mProcessModels);
        mListview.setAdapter(adapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a selected row unselects it and tapping an unselected row selects it;
                // the adapter then redraws from the changed flags.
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
                Utils.setBackgroundAlpha(mContext, 1);

            }
        });


        cancelBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without calling the listener, but toggles already made remain on the
                // caller's models.
                dismiss();
            }
        });

        commitBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requires setListener to have been called first; the list passed out is the same
                // one that was passed in.
                mListener.onSlecteData(mProcessModels);
                dismiss();
            }
        });


    }

}
