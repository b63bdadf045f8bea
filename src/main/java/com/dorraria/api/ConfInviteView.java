/*
 * Owns a non-cancelable AlertDialog whose content is an empty FrameLayout that callers fill
 * through getInviteView. The inner dialog writes that container into the outer field only when the
 * dialog is created.
 */
package com.dorraria.api;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ConfInviteView {
    
    private ViewGroup        mViewContent     = null;

    private InviteDialog     mInviteDialog    = null;
    
    public ConfInviteView (Context context){
        mInviteDialog = new InviteDialog(context);
    }
    
    /**
     * 获取初始化视图
     */
    public ViewGroup getInviteView() {
        // Returns null until the dialog has been shown once, because the container is built in the
        // dialog's onCreate, which Dialog runs on its first show.
        return mViewContent;
    }
    
    public void showDialog(){
        if(mInviteDialog!=null){
            mInviteDialog.show();
        }
    }
    
    public class InviteDialog extends AlertDialog {
        private Context context;
        public InviteDialog(Context context) {
            super(context);
            this.context = context;
            // Touches outside the dialog do not close it.
            this.setCanceledOnTouchOutside(false);
        }
        
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            mViewContent = new FrameLayout(context);
            setContentView(mViewContent);
        }
    }
}
