package com.zenvobex.wzproject.work.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.work.model.KeyEventModel;

import java.util.ArrayList;

/**
 * 描述：重点事件列表适配器
 */
public class KeyEventAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<KeyEventModel> mList;

    public KeyEventAdapter(Context context, ArrayList<KeyEventModel> list) {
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
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_work_keyevent_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        KeyEventModel model = mList.get(position);
        viewHolder.mName.setText("" + model.getTitle());
        viewHolder.mTime.setText((model.getHoldTime() == null ? "" : model.getHoldTime()) + (model.isFinished() ? "  已完成" : ""));
        return convertView;
    }

    static class ViewHolder {
        TextView mName, mTime;

        ViewHolder(View view) {
            mName = (TextView) view.findViewById(R.id.name);
            mTime = (TextView) view.findViewById(R.id.time);
        }
    }
}
