package com.zenvobex.wzproject.work.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvobex.wzproject.R;

import java.util.ArrayList;

/**
 * 描述：功能入口网格，第 i 格显示 icon[i] 与 title[i]
 */
public class WorkAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<Integer> mList;
    private int[] mIcons;
    private String[] mTitles;

    public WorkAdapter(Context context, ArrayList<Integer> list, int[] icons, String[] titles) {
        this.mContext = context;
        this.mList = list;
        this.mIcons = icons;
        this.mTitles = titles;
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
        int index = mList.get(position);
        ((ImageView) convertView.findViewById(R.id.iv_image)).setImageResource(mIcons[index]);
        ((TextView) convertView.findViewById(R.id.name)).setText(mTitles[index]);
        return convertView;
    }
}
