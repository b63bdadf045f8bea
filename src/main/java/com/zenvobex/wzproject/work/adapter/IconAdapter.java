package com.zenvobex.wzproject.work.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.work.model.IconModel;

import java.util.ArrayList;

/**
 * 描述：工作页图标网格（旧版首页），显示图标名
 */
public class IconAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<IconModel> mList;

    public IconAdapter(Context context, ArrayList<IconModel> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_work_grid_item, null);
        }
        IconModel model = mList.get(position);
        ((ImageView) convertView.findViewById(R.id.iv_image)).setImageResource(R.drawable.work_icon_default);
        ((TextView) convertView.findViewById(R.id.name)).setText(model.getIconName().equals("阅件箱") ? "待办事项" : model.getIconName());
        return convertView;
    }
}
