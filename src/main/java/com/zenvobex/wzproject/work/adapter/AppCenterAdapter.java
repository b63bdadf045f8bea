/*
 * Lists app categories, each row showing the category name above a grid of at most six of its
 * apps. Each getView builds a fresh AppCenterGridViewAdapter over the category's own app list.
 * Flags that the add callback writes into that list are therefore what the grid shows the next
 * time it binds. Tapping the row opens AppCenterItemActivity with the full category list and the
 * tapped index.
 */
package com.zenvobex.wzproject.work.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.utils.IntentUtils;
import com.zenvobex.wzproject.widget.NoScrollGridView;
import com.zenvobex.wzproject.work.model.AppCenterModel;
import com.zenvobex.wzproject.work.ui.activity.AppCenterItemActivity;

import java.util.ArrayList;

public class AppCenterAdapter extends BaseAdapter {

    private Activity mContext;
    private ArrayList<AppCenterModel> mList;

    public AppCenterAdapter(Activity context, ArrayList<AppCenterModel> mLists) {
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
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_work_app_center_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final AppCenterModel model = mList.get(position);
        // Concatenation yields text even for a null name, which then reads "null".
        viewHolder.mTitle.setText("" + model.getResourceName());
        // Flag 1 makes the grid show only the first six apps of the category.
        AppCenterGridViewAdapter adapter = new AppCenterGridViewAdapter(mContext,model.getAppList(),1);
        viewHolder.mGridView.setAdapter(adapter);
       viewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
             // Passes the whole list under "list" and the row index under "pos", so the opened
             // screen can locate this category.
             IntentUtils.switchActivity(mContext, AppCenterItemActivity.class,"list",mList,"pos",position);
           }
       });

       //将被添加的应用标记为已添加
       adapter.setOnAddClick(new AppCenterGridViewAdapter.onAddClick() {
           @Override
           public void updata(AppCenterModel.AppListBean model1, int pos) {
             // pos indexes the app list that was handed to the grid adapter; setting show to true
             // is what makes the grid render the added state when it binds again.
             model.getAppList().get(pos).setTag(1);
             model.getAppList().get(pos).setAddNew(1);
             model.getAppList().get(pos).setShow(true);
           }
       });

        return convertView;
    }


    static class ViewHolder {
        TextView mTitle;
        RelativeLayout mLayout;
        NoScrollGridView mGridView;

        ViewHolder(View view) {
            mTitle = (TextView) view.findViewById(R.id.tv_type);
            mGridView = (NoScrollGridView)view.findViewById(R.id.gridview);
            mLayout = (RelativeLayout) view.findViewById(R.id.re_layout);
        }
    }
}
