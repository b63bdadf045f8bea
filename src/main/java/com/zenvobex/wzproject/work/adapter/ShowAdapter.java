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
 * 描述：已显示的图标列表，点减号隐藏
 */
public class ShowAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<IconModel> mList;
    private OnImageClickLister mOnImageClickLister;


    public interface OnImageClickLister {
        void onImageClick(int position);
    }

    public void setOnImageClickLister(OnImageClickLister onImageClickLister) {
        this.mOnImageClickLister = onImageClickLister;
    }

    public ShowAdapter(Context context, ArrayList<IconModel> mLists) {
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
        // One name is shown under a different label; everything else is shown as given. A null
        // icon name throws here.
        viewHolder.mTitle.setText(model.getIconName().equals("阅件箱") ? "待办事项" : model.getIconName());
        viewHolder.mImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_remove_circle_outline));
        viewHolder.mIvDrag.setVisibility(View.GONE);
        // The listener is replaced on every bind, so the captured position always matches the row
        // just bound. It must be set before the first click, since no null check is made.
        viewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnImageClickLister.onImageClick(position);
            }
        });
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
