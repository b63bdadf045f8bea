/*
 * Lists an array of files, with an icon chosen by FileUtils from each file name and the name
 * itself as text. A null array shows as an empty list. setFiles swaps the array without notifying,
 * so the caller must call notifyDataSetChanged afterwards. Row views are recycled through a
 * FileViewHolder kept in the view tag.
 */
package com.bellelin.im.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellelin.im.R;
import com.bellelin.im.util.FileUtils;

import java.io.File;

/**
 * 文件列表加载
 *
 */
public class FileListAdapter extends BaseAdapter {

    private Context context;
    private File[] files;

    public FileListAdapter(Context context, File[] files) {
        super();
        this.context = context;
        this.files = files;
    }

    @Override
    public int getCount() {
        return files == null ? 0 : files.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FileViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_download_file, null);
            holder = new FileViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.download_icon);
            holder.name = (TextView) convertView.findViewById(R.id.download_name);
            convertView.setTag(holder);
        } else {
            holder = (FileViewHolder) convertView.getTag();
        }
        File file = files[position];
        holder.icon.setImageResource(FileUtils.getFileIconRes(context, file.getName()));
        holder.name.setText(file.getName());
        return convertView;
    }

    /**
     * Holds the two child views found once at inflation, so recycled rows skip findViewById.
     */
    private class FileViewHolder {
        ImageView icon;
        TextView name;
    }

    public void setFiles(File[] files) {
        this.files = files;
    }
}
