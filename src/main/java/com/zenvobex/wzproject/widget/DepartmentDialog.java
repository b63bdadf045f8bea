package com.zenvobex.wzproject.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.utils.Utils;
import com.zenvobex.wzproject.login.model.LoginMultName;

import java.util.ArrayList;

/**
 * Bottom popup to pick one LoginMultName from a list (laid out like ProcessDialog).
 */
public class DepartmentDialog extends PopupWindow {

    private ArrayList<LoginMultName> mList;
    private OnSlecteClick mListener;
    private Activity mContext;

    public void setListener(OnSlecteClick listener) {
        mListener = listener;
    }

    public interface OnSlecteClick {
        public void onItemSlecte(LoginMultName model);
    }

    public DepartmentDialog(Activity context, ArrayList<LoginMultName> list) {
        this.mContext = context;
        this.mList = list;
        initData();
    }

    private void initData() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_process_bottom, null);
        setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.layout_corner_gray_bg));
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(view);
        Utils.setBackgroundAlpha(mContext, 0.5f);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        ArrayList<String> names = new ArrayList<>();
        for (LoginMultName model : mList) {
            names.add(model.getOrg());
        }
        ListView listView = (ListView) view.findViewById(R.id.listview);
        listView.setAdapter(new ArrayAdapter<String>(mContext, R.layout.work_base_dialog_item, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    mListener.onItemSlecte(mList.get(position));
                }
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
