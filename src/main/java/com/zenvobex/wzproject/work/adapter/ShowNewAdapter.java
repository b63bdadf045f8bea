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
 * 描述：已显示的图标列表，可拖动排序（拖动手柄）、滑动移除
 */
public class ShowNewAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<IconModel> mList;

    public ShowNewAdapter(Context context, ArrayList<IconModel> mLists) {
        this.mContext = context;
        this.mList = mLists;
    }

    public void remove(int position) {
        mList.remove(position);
        notifyDataSetChanged();
    }

    public void insert(IconModel model, int position) {
        mList.add(position, model);
        notifyDataSetChanged();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_work_show_new_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        IconModel model = mList.get(position);
        viewHolder.mTitle.setText(model.getIconName().equals("阅件箱") ? "待办事项" : model.getIconName());
        viewHolder.mImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_remove_circle_outline));
        viewHolder.mIvDrag.setVisibility(View.VISIBLE);
        return convertView;
    }

    static class ViewHolder {
        TextView mTitle;
        ImageView mImageView, mIvDrag;

        ViewHolder(View view) {
            mTitle = (TextView) view.findViewById(R.id.name);
            mImageView = (ImageView) view.findViewById(R.id.click_remove);
            mIvDrag = (ImageView) view.findViewById(R.id.drag_handle);
        }
    }
}
