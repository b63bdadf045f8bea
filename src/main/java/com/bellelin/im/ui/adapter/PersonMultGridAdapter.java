/*
 * Shows the same grid as PersonGridAdapter: people cells followed by a final add cell. Here the
 * add cell opens an activity found by its class name and uses the caller's flag as the request
 * code. Because the class is loaded by name, it is not referenced at compile time; if it is
 * missing, the exception is printed and nothing opens. The caller's list must carry one extra
 * trailing entry for the add cell, and a delete listener must be set before any delete icon is
 * tapped.
 */
package com.bellelin.im.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvobex.wzproject.work.model.UserItemModle;
import com.bellelin.basdk.data.BAOrganizeBase;
import com.bellelin.im.R;
import com.bellelin.im.util.BAImageUtil;
import com.tencent.bugly.crashreport.inner.InnerApi;

import java.util.ArrayList;

public class PersonMultGridAdapter extends BaseAdapter {

    private ArrayList<UserItemModle> mDataSet;
    private Activity mActivity;
    /**
     * Request code for startActivityForResult. Giving each instance its own value lets the
     * activity's onActivityResult tell which grid a pick belongs to.
     */
    private int flag;

    public onDeleteClickListener getOnDeleteClick() {
        return mOnDeleteClick;
    }

    public void setOnDeleteClick(onDeleteClickListener onDeleteClick) {
        mOnDeleteClick = onDeleteClick;
    }

    public onDeleteClickListener mOnDeleteClick;

    public PersonMultGridAdapter(Activity activity, ArrayList<UserItemModle> list, int flag) {
        mActivity = activity;
        mDataSet = list;
        this.flag = flag;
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
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.activitiy_next_person_item, null);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.mName = (TextView) convertView.findViewById(R.id.name);
            holder.delete = (ImageView) convertView.findViewById(R.id.delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        UserItemModle item = mDataSet.get(position);
        // As in PersonGridAdapter, the photo loader takes a BAOrganizeBase, so the name, ID and
        // picture are copied into a new one on each bind.
        BAOrganizeBase baMemberItem = new BAOrganizeBase();
        baMemberItem.setName(item.getName());
        baMemberItem.setID(item.getID());
        baMemberItem.setPic(item.getPic());
        // The last entry (the only one, when there is just one) is the add placeholder and shows
        // only the add icon; the others are people who can be removed.
        if (position == mDataSet.size() - 1) {
            holder.delete.setVisibility(View.GONE);
            holder.mName.setText("");
            holder.image.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_add_person));
        } else {
            holder.delete.setVisibility(View.VISIBLE);
            BAImageUtil.getInstance().setMemberItemPhoto(InnerApi.context, baMemberItem, holder.image);
            holder.mName.setText(item.getName());
        }
        // The handler captures this bind's position and is replaced on the next bind, so a
        // recycled cell reports its new index.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnDeleteClick.onItemClick(position);
            }
        });
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size is checked at tap time, so only the last cell reacts; with 4 entries,
                // that is position 3.
                if (mDataSet.size() == 0 || position == mDataSet.size() - 1) {
                    Class c = null;
                    try {
                        // Class.forName throws ClassNotFoundException when the name is not in the
                        // app. The catch only prints it, so the tap then has no effect. The opened
                        // activity receives "selectMode" set to 2.
                        c = Class.forName("com.bellelin.im.ui.view.BAContactOrgListActivity");
                        Intent i = new Intent(mActivity, c);
                        i.putExtra("selectMode", 2);
                        mActivity.startActivityForResult(i, flag);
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
        private TextView mName;
        private ImageView delete;
    }

    public interface onDeleteClickListener {
        void onItemClick(int pos);
    }
}
