/*
 * Shows a grid of chosen people whose last entry acts as an add button. getView fills each cell
 * from a UserItemModle, loading the photo through BAImageUtil for people and showing
 * icon_add_person for the last cell. Tapping a delete icon reports that cell's position to the
 * onDeleteClickListener. Tapping the last cell's image opens ContactActivity for a result with
 * request code 110. The caller's list therefore needs one extra trailing entry for the add cell.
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
import com.bellelin.im.personSelectActivity.ContactActivity;
import com.bellelin.im.util.BAImageUtil;
import com.tencent.bugly.crashreport.inner.InnerApi;

import java.util.ArrayList;

public class PersonGridAdapter extends BaseAdapter {

    private ArrayList<UserItemModle> mDataSet;
    private Activity mActivity;

    public onDeleteClickListener getOnDeleteClick() {
        return mOnDeleteClick;
    }

    public void setOnDeleteClick(onDeleteClickListener onDeleteClick) {
        mOnDeleteClick = onDeleteClick;
    }

    /**
     * Must be set before any delete icon is tapped, because the click handler calls it without a
     * null check.
     */
    public onDeleteClickListener mOnDeleteClick;

    public PersonGridAdapter(Activity activity, ArrayList<UserItemModle> list) {
        mActivity = activity;
        mDataSet = list;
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
        // The cell's name, ID and picture are copied into a BAOrganizeBase on each bind, because
        // setMemberItemPhoto takes that type.
        BAOrganizeBase baMemberItem = new BAOrganizeBase();
        baMemberItem.setName(item.getName());
        baMemberItem.setID(item.getID());
        baMemberItem.setPic(item.getPic());
        // The last entry (the only one, when there is just one) is drawn as the add button with
        // its name text cleared; the others are people who can be removed.
        if (position == mDataSet.size() - 1) {
            holder.delete.setVisibility(View.GONE);
            holder.mName.setText("");
            holder.image.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_add_person));
        } else {
            holder.delete.setVisibility(View.VISIBLE);
            BAImageUtil.getInstance().setMemberItemPhoto(InnerApi.context, baMemberItem, holder.image);
            holder.mName.setText(item.getName());
        }
        // The position is captured at bind time and the handler is replaced on every bind, so it
        // reports this cell's current index. The add cell's delete icon is hidden, so it cannot be
        // tapped.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnDeleteClick.onItemClick(position);
            }
        });
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size is checked at tap time. With 3 entries, only position 2 opens the
                // picker, and taps on positions 0 and 1 do nothing. The result comes back to the
                // activity's onActivityResult with request code 110, and the picker receives
                // "mode" set to 2.
                if (mDataSet.size()==0 || position == mDataSet.size() - 1) {
                    Intent i = new Intent(mActivity, ContactActivity.class);
                    i.putExtra("mode", 2);
                    mActivity.startActivityForResult(i, 110);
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
