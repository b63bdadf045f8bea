/*
 * Shows the files in the app's download folder with a swipe-to-delete menu, and opens a tapped
 * file in BAAttachDetailActivity as a local attachment. The files array is shared by the adapter
 * and both listeners, and a row position indexes directly into it. After a successful delete, the
 * folder is listed again and the fresh array is handed to the adapter, so positions keep matching
 * what is shown.
 */
package com.bellelin.im.ui.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bellelin.basdk.data.BAAttach;
import com.bellelin.im.R;
import com.bellelin.im.util.AppDirectories;
import com.bellelin.im.ui.adapter.FileListAdapter;

import java.io.File;

public class BADownloadFilesActivity extends BABaseActivity {

    private SwipeMenuListView fileListView;
    /**
     * Current listing, replaced after each successful delete.
     */
    private File[] files;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_download_files);
        initTitleBar(findViewById(R.id.view_download_title));
        titleView.setText(R.string.im_self_item_files);

        files = listDownloadedFiles();
        fileListView = (SwipeMenuListView) findViewById(R.id.download_list);

        final FileListAdapter adapter = new FileListAdapter(this, files);
        fileListView.setAdapter(adapter);

        // Gives every row a single delete item, sized from the shared swipe-menu width dimension.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(BADownloadFilesActivity.this);

                deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.colorSwipeMenuDelete)));
                deleteItem.setWidth((int) getResources().getDimension(R.dimen.recent_swipe_menu_normal_width));
                deleteItem.setTitle(R.string.im_text_delete);
                deleteItem.setTitleSize(16);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };

        fileListView.setMenuCreator(creator);
        fileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Builds an attachment from the file on disk: name, local path and size come from
                // the file, with key 'downloadFile' and status 1.
                File file = files[i];
                BAAttach attach = new BAAttach();
                attach.setFileName(file.getName());
                attach.setKey("downloadFile");
                attach.setStatus(1);
                attach.setLocalPath(file.getPath());
                attach.setFileSize(file.length());

                Intent intent = new Intent(BADownloadFilesActivity.this, BAAttachDetailActivity.class);
                intent.putExtra("attach", attach);
                startActivity(intent);
            }
        });

        fileListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int i, SwipeMenu menu, int index) {
                try {
                    File file = files[i];
                    if (file.delete()) {
                        files = listDownloadedFiles();
                        adapter.setFiles(files);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return false;
            }
        });
    }

    /**
     * Returns the folder's entries, or null when the path is not an existing directory.
     * File.listFiles itself returns null on an I/O error and guarantees no ordering.
     */
    private File[] listDownloadedFiles() {
        File filesDir = new File(AppDirectories.downloadFolder);
        if (filesDir.isDirectory() && filesDir.exists()) {
            return filesDir.listFiles();
        }
        return null;
    }
}
