/*
 * Shows the shared-document browser. onCreate finds the toolbar views, takes the document browse
 * controller from the SdkManager singleton, attaches it to the content frame and registers the
 * activity as its list callback and binder, then asks it for the current document's pages. The
 * toolbar buttons forward user actions to the controller, and the controller reports back through
 * onTitleChanged, onDeleteStateChanged, onContainerChanged and onCloseDocBrowse, which update the
 * title, the delete and direct buttons, or finish the activity. deleteStateOpen is shared by the
 * delete button's click handler and the controller callback, and onDestroy resets the controller.
 */
package com.dorraria.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tb.resource.ResourceIds;
import com.dorraria.base.ui.activity.BaseActivity;

import renmelio.facade.SdkManager;
import renmelio.conf.callback.LayoutBinder;
import renmelio.conf.callback.ListCallback;
import renmelio.conf.DataViewController;
import renmelio.conf.view.ViewController;

/**
 * 数据共享页面
 */
public class ConfDataBrowserActivity extends BaseActivity implements ListCallback, LayoutBinder{

    private ImageView directButton= null;
    private ImageView deleteButton = null;
    private TextView titleView = null;
    private FrameLayout contentLayout = null;
    /**
     * Local record of whether delete mode is on; the delete button flips it, onDeleteStateChanged
     * overwrites it, and onDestroy clears it.
     */
    private boolean deleteStateOpen = false;
    private ViewController docBrowser = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(ResourceIds.Layout.tb_conf_data_browser_activity);

        this.titleView = (TextView) this.findViewById(ResourceIds.Id.tb_doc_browser_toolbar_title);
        this.deleteButton = (ImageView) this.findViewById(ResourceIds.Id.tb_conf_browser_toolbar_id_delete);
        this.directButton = (ImageView) this.findViewById(ResourceIds.Id.tb_conf_browser_toolbar_id_direct);
        this.contentLayout = (FrameLayout)this.findViewById(ResourceIds.Id.conf_data_browser_content);

        // The controller is obtained from the SdkManager singleton rather than created here, and
        // onDestroy resets it.
        this.docBrowser = SdkManager.getInstance().getDocBrowseModule();
        // The controller draws into contentLayout with 3 thumbnail columns.
        this.docBrowser.attachView(this.contentLayout, 3);
        // Both registrations come before showCurrentDocumentPages(), so callbacks raised while
        // that call runs find this activity already registered.
        this.docBrowser.setListCallback(this);
        this.docBrowser.setBinder(this);

        this.directButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The direct button is hidden while the list is at index 0, so showAllDocuments() is
                // only reachable from a later index.
                docBrowser.showAllDocuments();
            }
        });
        this.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon is flipped locally after toggleDeleteMode(); onDeleteStateChanged may
                // later overwrite both the icon and deleteStateOpen with the controller's reported
                // state.
                docBrowser.toggleDeleteMode();
                if(deleteStateOpen) {
                    deleteButton.setBackgroundResource(ResourceIds.Drawable.tb_ic_doc_browser_delete_state_close);
                }else{
                    deleteButton.setBackgroundResource(ResourceIds.Drawable.tb_ic_doc_browser_delete_state_open);
                }
                deleteStateOpen=!deleteStateOpen;
            }
        });
        this.findViewById(ResourceIds.Id.tb_doc_browser_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The pages of the current document show first; the direct button lists all documents.
        this.docBrowser.showCurrentDocumentPages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((DataViewController)this.docBrowser).reset();
        deleteStateOpen=false;
    }

    @Override
    public void bindViews(View rootView, FrameLayout frameLayout, RelativeLayout header, ImageView headerButton, TextView headerTitle) {

    }

    @Override
    public void onTitleChanged(String roomName) {
        this.titleView.setText(roomName);
    }

    @Override
    public void onDeleteStateChanged(boolean toggle, boolean state) {
        if(toggle) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }
        if(state) {
            deleteButton.setBackgroundResource(ResourceIds.Drawable.tb_ic_doc_browser_delete_state_open);
        }else{
            deleteButton.setBackgroundResource(ResourceIds.Drawable.tb_ic_doc_browser_delete_state_close);
        }
        deleteStateOpen=state;
    }

    @Override
    public void onContainerChanged(int index) {
        if(index == 0) {
            directButton.setVisibility(View.GONE);
        } else {
            directButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCloseDocBrowse(int type) {
        // Close reasons 1 and 2 close the browser; any other reason leaves it open.
        switch (type) {
            case 1:
            case 2:
                this.finish();
                break;
        }
    }
}
