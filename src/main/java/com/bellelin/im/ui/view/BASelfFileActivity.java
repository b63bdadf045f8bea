/*
 * Shows the "my files" menu with three rows. Each row opens a separate screen: a chat with the
 * user's own ID and SSID, an attachment list, or a list of downloaded files. onCreate builds the
 * rows, and onClick routes each tap by view ID.
 */
package com.bellelin.im.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bellelin.im.R;
import com.bellelin.im.config.AppConfig;
import com.bellelin.im.ui.holder.SelfItemHolder;

public class BASelfFileActivity extends BABaseActivity implements android.view.View.OnClickListener {

    /**
     * Holds this activity for building intents in onClick.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_self_file);
        context = this;
        initTitleBar(findViewById(R.id.view_self_title));
        titleView.setText(R.string.im_self_item_files);
        initViews();

    }

    /**
     * 加载各个视图组件.
     */
    private void initViews() {
        initPcItem();
        initFileItem();
        initAttachItem();
    }

    /**
     * 加载传输助手.
     */
    private void initPcItem() {
        // The transfer row is the only one that keeps its icon; the other two hide theirs.
        SelfItemHolder pcItem = new SelfItemHolder(findViewById(R.id.self_to_pc));
        pcItem.icon.setImageResource(R.drawable.im_popup_recent_my_pc);
        pcItem.name.setText(R.string.im_text_to_pc);
        pcItem.itemView.setOnClickListener(this);
    }

    /**
     * 加载消息管理器.
     */
    private void initAttachItem() {
        SelfItemHolder attachItem = new SelfItemHolder(findViewById(R.id.self_to_attach));
        attachItem.icon.setVisibility(View.GONE);
        attachItem.name.setText(R.string.im_text_msg_file);
        attachItem.itemView.setOnClickListener(this);
    }

    /**
     * 应用文件.
     */
    private void initFileItem() {
        SelfItemHolder fileItem = new SelfItemHolder(findViewById(R.id.self_to_file));
        fileItem.icon.setVisibility(View.GONE);
        fileItem.name.setText(R.string.im_text_app_file);
        fileItem.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        Intent intent;
        switch (view.getId()) {

            case R.id.self_to_pc: // 传输助手
                // Opens a one-to-one chat whose contact is the signed-in user, using their own
                // user ID and SSID.
                intent = new Intent(context, BAChatToPersonActivity.class);
                intent.putExtra("contactID", AppConfig.getInstance().getUserID());
                intent.putExtra("contactSSID", AppConfig.getInstance().getSSID());
                // CLEAR_TOP brings back an existing chat activity in this task, closing the
                // activities above it, instead of stacking a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.self_to_attach: // 消息管理器
                intent = new Intent(context, BAAttachSelfActivity.class);
                startActivity(intent);
                break;
            case R.id.self_to_file: // 应用文件
                intent = new Intent(context, BADownloadFilesActivity.class);
                startActivity(intent);
                break;
            default:
                break;

        }
    }

}
