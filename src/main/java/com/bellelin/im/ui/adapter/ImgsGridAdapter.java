/*
 * Shows a grid of picked local image paths in which the last entry is treated as an "add photo"
 * tile rather than an image. Tapping that tile opens the multi-image picker, preloaded with the
 * real paths; tapping another image opens a preview at that index; the delete icon removes the
 * path and redraws. Both screens start with request code 101, so the hosting Activity receives
 * their results in one place and is expected to rebuild the list, keeping a trailing placeholder
 * entry.
 */
package com.bellelin.im.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenvobex.common.Constants;
import com.bellelin.im.R;
import com.bellelin.im.personSelectActivity.PrePhotoActivity;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * Description:选择Grid图片的适配器
 */
public class ImgsGridAdapter extends BaseAdapter {

    private Activity mActivity;
    private ArrayList<String> mDataSet;
    /**
     * Maximum picker selection; 0, as set by the two-argument constructor, means
     * Constants.EXTRA_SELECT_COUNT is used.
     */
    private int num =0;

    public ImgsGridAdapter(Activity mActivity, final ArrayList<String> data) {
        this.mActivity = mActivity;
        // The list is kept by reference, so delete taps remove entries from the caller's list.
        this.mDataSet = data;
    }

    public ImgsGridAdapter(Activity mActivity, final ArrayList<String> data,int num) {
        this.mActivity = mActivity;
        this.mDataSet = data;
        this.num = num;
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
        // Each call inflates a new row and does not reuse convertView, so the holder lives only
        // for this call.
        convertView = LayoutInflater.from(mActivity).inflate(R.layout.img_grid_item, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
        viewHolder.delete = (ImageView) convertView.findViewById(R.id.delete);
        final String url = mDataSet.get(position);
        // 最后一项为添加图片按钮
        if(mDataSet.size()>1){
            if (position == mDataSet.size() - 1) {
                viewHolder.delete.setVisibility(View.GONE);
                viewHolder.image.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.add_photo));
            } else {
                viewHolder.delete.setVisibility(View.VISIBLE);
                File file = new File(url);
                Glide.with(mActivity).load(file)
                        .centerCrop().into(viewHolder.image);
            }
        }else{
            viewHolder.delete.setVisibility(View.GONE);
            viewHolder.image.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.add_photo));
        }

        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the row is built; notifyDataSetChanged rebuilds
                // every row, so the new listeners capture the shifted positions.
                mDataSet.remove(position);
                notifyDataSetChanged();
            }
        });

        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the list without its trailing entry to get just the real paths, e.g. [a,
                // b, X] becomes [a, b].
                ArrayList<String>  mSelectPath = new ArrayList<>();
                mSelectPath.addAll(mDataSet);
                if (mSelectPath.size()>0){
                    mSelectPath.remove(mSelectPath.size()-1);
                }
                // The last position, or an empty list, opens the picker; any other position opens
                // the preview.
                if (mDataSet.size() == 0 || position == mDataSet.size() - 1) {
                    Intent intent = new Intent(mActivity, MultiImageSelectorActivity.class);
                    intent.putExtra("show_camera", true);
                    if(num==0){
                        intent.putExtra("max_select_count", Constants.EXTRA_SELECT_COUNT);
                    }else{
                        intent.putExtra("max_select_count",num);
                    }
                    intent.putExtra("select_count_mode", 1);
                    // The existing paths are passed only when there is at least one, so an empty
                    // picker starts with no preset.
                    if (mSelectPath != null && mSelectPath.size() > 0) {
                        intent.putExtra("default_list", mSelectPath);
                    }
                    mActivity.startActivityForResult(intent, 101);
                }else{
                    Intent intent = new Intent(mActivity, PrePhotoActivity.class);
                    // The index lines up with the trimmed list because only the trailing entry was
                    // removed, e.g. position 1 previews b.
                    intent.putExtra("current", position);
                    intent.putStringArrayListExtra("imgUrls", mSelectPath);
                    mActivity.startActivityForResult(intent, 101);
                }

            }
        });


        return convertView;
    }

    /**
     * Groups the row's image and delete views for the current getView call.
     */
    class ViewHolder {
        private ImageView image;
        private ImageView delete;
    }
}
