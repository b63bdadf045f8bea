/*
 * Groups the views that show a file message: icon, divider, name, size, status text and download
 * progress bar. init finds them once from a content view, so binding code can update them later,
 * for example moving the progress bar during a download.
 */
package com.bellelin.im.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellelin.im.R;

public class BAChatMsgFileHolder {
    // 图标
    public ImageView fileIcon;
    // 文件分隔线
    public ImageView fileDivider;
    // 文件名称
    public TextView fileName;
    // 文件大小
    public TextView fileSize;
    // 文件状态
    public TextView fileStatus;
    // 进度条
    public ProgressBar fileProgress;

    /**
     * Each cast expects the matching widget class; a view of another type under one of these ids
     * throws ClassCastException here.
     */
    public static BAChatMsgFileHolder init(View view) {
        BAChatMsgFileHolder holder = new BAChatMsgFileHolder();
        holder.fileIcon = (ImageView) view.findViewById(R.id.iv_msg_content_file_icon);
        holder.fileDivider = (ImageView) view.findViewById(R.id.iv_chat_msg_content_divider);
        holder.fileName = (TextView) view.findViewById(R.id.tv_chat_file_name);
        holder.fileSize = (TextView) view.findViewById(R.id.tv_chat_file_size);
        holder.fileStatus = (TextView) view.findViewById(R.id.tv_chat_file_status);
        holder.fileProgress = (ProgressBar) view.findViewById(R.id.pb_file_download_progress);
        return holder;
    }
}
