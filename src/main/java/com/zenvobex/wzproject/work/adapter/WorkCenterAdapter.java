package com.zenvobex.wzproject.work.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.widget.NoScrollGridView;
import com.zenvobex.wzproject.work.model.AppCenterModel;

import java.util.ArrayList;

/**
 * 描述：工作首页，每个分组一行，行内是该组全部应用的网格；点应用回调 onWorkItemClick
 */
public class WorkCenterAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<AppCenterModel> mList;
    private onWorkItemClick mOnWorkItemClick;

    public interface onWorkItemClick {
        void onItemClick(AppCenterModel.AppListBean bean, int positon);
    }

    public void setOnWorkItemClick(onWorkItemClick onWorkItemClick) {
        mOnWorkItemClick = onWorkItemClick;
    }

    public WorkCenterAdapter(Context context, ArrayList<AppCenterModel> mLists) {
        this.mContext = context;
        this.mList = mLists;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_work_app_center_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final AppCenterModel model = mList.get(position);
        viewHolder.mTitle.setText("" + model.getResourceName());
        viewHolder.mGridView.setAdapter(new AppCenterGridViewAdapter(mContext, model.getAppList(), 0));
        viewHolder.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                if (mOnWorkItemClick != null) {
                    mOnWorkItemClick.onItemClick(model.getAppList().get(pos), pos);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView mTitle;
        NoScrollGridView mGridView;

        ViewHolder(View view) {
            mTitle = (TextView) view.findViewById(R.id.tv_type);
            mGridView = (NoScrollGridView) view.findViewById(R.id.gridview);
        }
    }
}
