/*
 * Lists a message's attachments, one row each with an icon chosen by file type, the file name and
 * a loaded marker. getView reuses rows through a ViewHolder and reads each AttachmentFileArrBean
 * by position. It passes the type string and context to FileLoadUtil.getBackImage to get the icon.
 */
package com.zenvobex.wzproject.work.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.utils.FileLoadUtil;
import com.zenvobex.wzproject.work.model.AttachmentFileArrBean;

import java.util.ArrayList;

public class MessageAttacheAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<AttachmentFileArrBean> mList;
    private int[] images = {R.drawable.icon_excel,R.drawable.icon_pdf,R.drawable.icon_wrod,R.drawable.icon_txt};
    public MessageAttacheAdapter(Context context, ArrayList<AttachmentFileArrBean> lists){
        mContext = context;
        mList= lists;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_message_progress_detail_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AttachmentFileArrBean model = mList.get(position);
        String folder = model.getType();
        // A null or empty name becomes an empty string before display.
        String name = "";
        if (TextUtils.isEmpty(model.getName())){
            name = "";
        } else {
            name = model.getName();
        }
        // The trailing newline adds a blank second line beneath the name.
        viewHolder.mTitle.setText(name + "\n");
        viewHolder.mImageView.setImageDrawable(FileLoadUtil.getBackImage(folder,mContext));
        // Both branches set the visibility, so a reused row never keeps the marker of the item it
        // showed before.
        if (model.isLoad()){
            viewHolder.mIvLoad.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mIvLoad.setVisibility(View.GONE);
        }
        // Logs the name shown for each bound row.
        Log.i("&&&&&&&", name);
        return convertView;
    }
    /**
     * Caches the icon, name and loaded-marker views of one row.
     */
    static class ViewHolder{
        TextView mTitle;
        ImageView mImageView;
        ImageView mIvLoad;
        ViewHolder(View view){
            mImageView = (ImageView) view.findViewById(R.id.image);
            mTitle = (TextView) view.findViewById(R.id.tv_name);
            mIvLoad = (ImageView) view.findViewById(R.id.iv_load);
        }
    }
}
