/*
 * Backs a grid of selected people in which the final list entry acts as an add cell instead of a
 * person. getView reuses row views through a holder kept in the view's tag, then shows or hides
 * the delete badge and name for each entry. Tapping a badge removes that entry from the caller's
 * list, which is held by reference, and redraws the grid. Tapping the add cell starts another
 * activity, found by class name, for a result that the hosting activity must handle.
 */
package com.zenvobex.wzproject.work.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.work.model.UserItemModle;

import java.util.ArrayList;

public class PersonGridAdapter extends BaseAdapter {
    private ArrayList<UserItemModle> mDataSet;
    /**
     * This must be an Activity, not a plain Context, because the add cell starts the next screen
     * with startActivityForResult.
     */
    private Activity mActivity;
    private String BaseUrl = "http://203.0.113.1:8000";
    public PersonGridAdapter(Activity activity, ArrayList<UserItemModle> Data){
        this.mActivity = activity;
        this.mDataSet = Data;
    }
    @Override
    public int getCount() {
        return mDataSet.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataSet.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // Inflation and child lookups happen only when no recycled view is offered; otherwise the
        // holder stored in the tag skips them.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.activitiy_next_person_item, null);
            viewHolder = new ViewHolder();
            viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
            viewHolder.mName = (TextView) convertView.findViewById(R.id.name);
            viewHolder.delete = (ImageView) convertView.findViewById(R.id.delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Layout rule: the last entry (the only one, when there is just one) is the add cell, not
        // a person; its name text is cleared.
        UserItemModle mode = mDataSet.get(position);
        if (position == mDataSet.size() -1){
            viewHolder.delete.setVisibility(View.GONE) ;
            viewHolder.mName.setText("");
            viewHolder.image.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_add_person));
        }else{
            viewHolder.delete.setVisibility(View.VISIBLE) ;
            // Both branches set the same icon, so a person entry differs from the add cell only by
            // the badge and the name.
            viewHolder.image.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_add_person));
            viewHolder.mName.setText(mode.getName());
        }

        // Listeners are set again on every call so they capture this call's position. Removing an
        // entry shifts later entries down by one, and notifyDataSetChanged rebinds them so their
        // listeners take the new positions.
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDataSet.remove(position);
                notifyDataSetChanged();
            }
        });
        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the add cell responds: with three entries, only position 2 opens the next
                // screen.
                if (mDataSet.size() == 0 || position == mDataSet.size() -1){
                    Class contactClass = null;
                    try {
                        // The target class is looked up by reflection, and the result returns to
                        // the activity with request code 200. If the class is missing, the error
                        // is only printed and nothing opens.
                        contactClass = Class.forName("com.bellelin.im.ui.view.BAContactOrgListActivity");
                        Intent localIntent = new Intent(mActivity, contactClass);
                        localIntent.putExtra("selectMode",2);
                        mActivity.startActivityForResult(localIntent, 200);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        private ImageView image;
        private ImageView delete;
        private TextView mName;

    }


}
