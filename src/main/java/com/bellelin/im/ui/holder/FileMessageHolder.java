/*
 * Caches the icon, divider, name, size, status text and progress bar of a file message's content
 * view. All are found once by id in bind and then updated through these references.
 */
package com.bellelin.im.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellelin.im.R;

public class FileMessageHolder {

    public ImageView fileIcon;
    public ImageView divider;
    public TextView fileName;
    public TextView fileSize;
    public TextView fileStatus;
    public ProgressBar progress;

    public static FileMessageHolder bind(View view) {

        FileMessageHolder holder = new FileMessageHolder();

        holder.fileIcon = (ImageView) view.findViewById(R.id.iv_msg_content_file_icon);
        holder.divider = (ImageView) view.findViewById(R.id.iv_chat_msg_content_divider);
        holder.fileName = (TextView) view.findViewById(R.id.tv_chat_file_name);
        holder.fileSize = (TextView) view.findViewById(R.id.tv_chat_file_size);
        holder.fileStatus = (TextView) view.findViewById(R.id.tv_chat_file_status);
        // The cast requires pb_file_download_progress to be a ProgressBar or a subclass in the
        // layout.
        holder.progress = (ProgressBar) view.findViewById(R.id.pb_file_download_progress);
        return holder;
    }

}
