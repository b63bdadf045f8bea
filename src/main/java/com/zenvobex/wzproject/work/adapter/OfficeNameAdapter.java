package com.zenvobex.wzproject.work.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.work.model.ScheduleAllOfficeModel;

import java.util.ArrayList;

/**
 * 描述：科室名单适配器
 */
public class OfficeNameAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<ScheduleAllOfficeModel> mList;

    public OfficeNameAdapter(Context context, ArrayList<ScheduleAllOfficeModel> list) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_work_name_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ScheduleAllOfficeModel model = mList.get(position);
        viewHolder.mName.setText("" + model.getOfficeName());
        viewHolder.mTime.setText("");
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
