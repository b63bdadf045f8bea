/*
 * Binds each app-center group to a row that shows the group's resource name and a drag-sortable
 * list of its apps. getView reuses the row through a ViewHolder. On every bind it builds a fresh
 * MangeNewAdapter over the group's app list. It then wires drag and remove listeners that capture
 * that adapter and the bound model, so they act on the group last bound to the row.
 */
package com.zenvobex.wzproject.work.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.widget.NoScrollGridView;
import com.zenvobex.wzproject.widget.dragsort.DragSortListView;
import com.zenvobex.wzproject.work.model.AppCenterModel;

import java.util.ArrayList;

public class ManageCenterAdapter extends BaseAdapter {
    private Activity mContext;
    private ArrayList<AppCenterModel> mList;
    public ManageCenterAdapter(Activity context, ArrayList<AppCenterModel> lists){
        mContext = context;
        mList = lists;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_work_app_manage_list_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // model and adapter are final because the anonymous drag and remove listeners below
        // capture them.
        final AppCenterModel model = mList.get(position);
        viewHolder.mTitle.setText(model.getResourceName()+"");
        final MangeNewAdapter adapter = new MangeNewAdapter(mContext,model.getAppList());
        viewHolder.mSortListView.setAdapter(adapter);
        viewHolder.mSortListView.setDragEnabled(true);
        viewHolder.mSortListView.setDragListener(new DragSortListView.DragListener() {
            @Override
            public void drag(int from, int to) {
                // A drop in place (from equal to to) changes nothing. Otherwise both items are
                // read before the move, because remove(from) shifts the later indices. For a drag
                // from 0 to 2, the item at 0 is taken out and reinserted at 2, then given the pos
                // value the item at 2 held before the move.
                if (from != to) {
                    AppCenterModel.AppListBean column = (AppCenterModel.AppListBean) adapter.getItem(from);
                    AppCenterModel.AppListBean columnto = (AppCenterModel.AppListBean) adapter.getItem(to);
                    adapter.remove(from);
                    adapter.insert(column, to);
                    Log.i("拖动","从"+from+"到"+to);
                    column.setPos(columnto.getPos());
                }
            }
        });
        viewHolder.mSortListView.setRemoveListener(new DragSortListView.RemoveListener() {
            @Override
            public void remove(int which) {
                // Removes from the model's app list directly, not through the adapter, and then
                // tells the adapter to redraw.
                model.getAppList().remove(which);
                adapter.notifyDataSetChanged();
            }
        });
        return convertView;
    }
    /**
     * Caches the title and sort-list views, looked up once per inflated row.
     */
    static class ViewHolder{
        TextView mTitle;
        NoScrollGridView mGridView;
        RelativeLayout mLayout;
        DragSortListView mSortListView;
        ViewHolder(View view){
            mTitle = (TextView) view.findViewById(R.id.tv_type);
            mSortListView = (DragSortListView) view.findViewById(R.id.follow_list);
        }
    }
}
