/*
 * Lists offices, treating an office with children as a group row that shows an arrow, and any
 * other office as a leaf row. With type 1, leaf rows show a selection circle taken from the
 * model's select flag. With any other type, the right-hand image of leaf rows is hidden.
 * setContactList swaps in a new list and redraws the rows.
 */
package com.zenvobex.wzproject.work.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.work.model.ScheduleAllOfficeModel;

import java.util.List;

public class DepartmentAdapter extends BaseAdapter {
    private Context mContext;
    private List<ScheduleAllOfficeModel> mList;
    private int type; //为1时显示选择状态


    public DepartmentAdapter(Context context, List<ScheduleAllOfficeModel> mLists,int type) {
        this.mContext = context;
        this.mList = mLists;
        this.type = type;
    }

    public void setContactList(List<ScheduleAllOfficeModel> contactList) {
        this.mList = contactList;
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
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_department_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindView(viewHolder, position);
        return convertView;
    }

    private void bindView(ViewHolder viewHolder, int position) {
        ScheduleAllOfficeModel model = mList.get(position);
        // getChildren must return a non-null list, and any non-empty list makes the row a group.
        if (model.getChildren().size() > 0) {
             itemGroup(viewHolder,model);
        } else {
             itemNormol(viewHolder,model);
        }

    }

    private void itemNormol(ViewHolder viewHolder, ScheduleAllOfficeModel model) {
        viewHolder.mImageLeft.setImageResource(R.drawable.icon_department);
        viewHolder.mTitle.setText(model.getOfficeName());
        // Leaf rows in type 1 never change visibility, because in this mode no path hides the
        // right image.
        if(type == 1){
           if(model.isSelect()){
             viewHolder.mImageRight.setImageResource(R.drawable.im_item_point_selected);
           }else{
             viewHolder.mImageRight.setImageResource(R.drawable.im_item_point_unselected);
           }
        }else{
          // itemGroup undoes this hiding when the recycled view later shows a group row.
          viewHolder.mImageRight.setVisibility(View.GONE);
        }

    }

    private void itemGroup(ViewHolder viewHolder, ScheduleAllOfficeModel model) {
        viewHolder.mImageLeft.setImageResource(R.drawable.icon_department);
        viewHolder.mImageRight.setImageResource(R.drawable.arrow_right);
        viewHolder.mTitle.setText(model.getOfficeName());
        // Restores visibility in case this recycled view was last used for a leaf row outside
        // selection mode.
        viewHolder.mImageRight.setVisibility(View.VISIBLE);
    }


    /**
     * Holds the title and the left and right images so recycled rows skip lookups.
     */
    static class ViewHolder {
        TextView mTitle;
        ImageView mImageLeft,mImageRight;

        ViewHolder(View view) {
            mTitle = (TextView) view.findViewById(R.id.tv_item_info);
            mImageLeft = (ImageView) view.findViewById(R.id.iv_item_image);
            mImageRight = (ImageView) view.findViewById(R.id.iv_item_fun);
        }
    }

}
