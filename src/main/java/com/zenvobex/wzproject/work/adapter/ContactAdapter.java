/*
 * Shows a contact list in one of two modes, fixed at construction. With flag 1 it is single
 * choice, and tapping a row reports it. With any other flag it is multiple choice: each row has a
 * select control and group headers have a select-all control. Rows whose model is marked first
 * show a group header with the group name. Selection icons only mirror the model's select and
 * all-select flags at bind time, so a change shows after the list is bound again.
 */
package com.zenvobex.wzproject.work.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.utils.ImageUtil;
import com.zenvobex.wzproject.work.model.ContastModel;

import java.util.ArrayList;

public class ContactAdapter extends BaseAdapter {

    private Activity mContext;
    private ArrayList<ContastModel> mList;
    private String[] mMonthText;
    private OnSingleItemClickListener mSingleItemClickListener;
    private OnMultiItemClickListener mMultiItemClickListener;
    private OnAllClickListener mAllClickListener;
    /**
     * 1 for single choice; any other value enables the multi-select controls.
     */
    private int flag = 1;

    public void setSingleItemClickListener(OnSingleItemClickListener singleItemClickListener) {
        mSingleItemClickListener = singleItemClickListener;
    }

    public void setMultiItemClickListener(OnMultiItemClickListener multiItemClickListener) {
        mMultiItemClickListener = multiItemClickListener;
    }

    public void setAllClickListener(OnAllClickListener allClickListener) {
        mAllClickListener = allClickListener;
    }

    public ContactAdapter(Activity context, ArrayList<ContastModel> mLists,int flag) {
        mContext = context;
        mList = mLists;
        mMonthText = context.getResources().getStringArray(R.array.calendar_months);
        this.flag = flag;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_work_address_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ContastModel model = mList.get(position);

         // Only the first row of a group shows the header, and in multi-select mode that header
         // also shows the select-all control.
         if(model.isFirst()){
           viewHolder.mReGroup.setVisibility(View.VISIBLE);
           if(flag == 1){
             viewHolder.mReAllSelect.setVisibility(View.GONE);
           }else{
             viewHolder.mReAllSelect.setVisibility(View.VISIBLE);
           }
         }else{
           viewHolder.mReGroup.setVisibility(View.GONE);
         }


        // The group name is set on every row, even where its header is hidden.
        viewHolder.mGroupName.setText(""+model.getGroupName());
        viewHolder.name.setText(""+model.getName());
        // The avatar is built from the first character of the name; an empty or null name leaves it blank.
        String contactName = model.getName();
        Bitmap bitmap = (contactName == null || contactName.isEmpty()) ? null : ImageUtil.stringToBitmap(contactName.substring(0,1), mContext, mContext.getResources().getColor(R.color.colorDefaultUserPhoto));
        viewHolder.mIgPhoto.setImageBitmap(bitmap);
       if(flag == 1){
         viewHolder.mReSelect.setVisibility(View.GONE);
       }else{
         viewHolder.mReSelect.setVisibility(View.VISIBLE);
       }

        // Both states are assigned explicitly, since a recycled row may still show a previous
        // contact's icon.
        if(model.isSelect()){
          viewHolder.mIgSelect.setImageResource(R.drawable.im_item_point_selected);
        }else{
          viewHolder.mIgSelect.setImageResource(R.drawable.im_item_point_unselected);
        }
      if(model.isAllSelect()){
        viewHolder.mIgAllSelect.setImageResource(R.drawable.im_item_point_selected);
      }else{
        // The unchecked select-all icon is a different drawable from the unchecked row icon.
        viewHolder.mIgAllSelect.setImageResource(R.drawable.im_item_all_unselected);
      }
    // Only the listener for the current mode is attached, and the matching listener must be set
    // before a tap reaches it.
    if(flag == 1){
      viewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          mSingleItemClickListener.onItemClick(v,position);
        }
      });

    }else{
      // The select-all control is visible only on header rows, yet its handler is attached to
      // every row in this mode and receives that row's position.
      viewHolder.mReAllSelect.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          mAllClickListener.onClick(v,position);

        }
      });
      viewHolder.mReSelect.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          mMultiItemClickListener.onItemClick(v,position);
        }
      });
    }


        return convertView;
    }


    /**
     * Caches the row's views so recycled rows skip repeated lookups.
     */
    static class ViewHolder {
        TextView mGroupName;//组名
        RelativeLayout mReGroup;//组
        ImageView mIgPhoto,mIgSelect,mIgAllSelect;//头像、选中、全选
        RelativeLayout mReSelect,mReAllSelect;
        TextView name;//姓名
        LinearLayout mLayout;//条目布局

        ViewHolder(View view) {
            mGroupName = (TextView)view.findViewById(R.id.tv_catalog_item);
            name = (TextView) view.findViewById(R.id.tv_adrr_name);
            mReGroup = (RelativeLayout) view.findViewById(R.id.re_group);
             mReSelect = (RelativeLayout) view.findViewById(R.id.re_select);
            mReAllSelect = (RelativeLayout) view.findViewById(R.id.re_all_select);
            mIgPhoto = (ImageView) view.findViewById(R.id.iv_photo);
            mIgSelect = (ImageView) view.findViewById(R.id.iv_select);
            mIgAllSelect = (ImageView) view.findViewById(R.id.iv_all_select);
            mLayout = (LinearLayout) view.findViewById(R.id.layout);
        }
    }

    /**
     * Reports a row tapped in single-choice mode.
     */
    public interface OnSingleItemClickListener{
        void onItemClick(View view,int position);
    }

  /**
   * Reports a row's select control tapped in multi-choice mode.
   */
  public interface OnMultiItemClickListener{
    void onItemClick(View view,int position);
  }

  /**
   * Reports a tap on a group header's select-all control, with that row's position.
   */
  public interface OnAllClickListener{
    void onClick(View view, int position);
  }


}
