/*
 * Builds one notification manager and one dialog manager and passes both into a ConfUIDlgModule,
 * so all three share the same two instances. The getters hand out the notification manager and the
 * dialog module. unInit drops all three references, after which both getters return null.
 */
package com.dorraria.api;

import android.content.Context;

import com.dorraria.base.ConfUIDlgModule;
import com.dorraria.base.TBNotificationMgr;
import com.dorraria.base.TbDialogMgr;

public class ConfPromptModule {
    
    private TBNotificationMgr         mTBNotificationMgr = null;
    private TbDialogMgr               mTbDialogMgr       = null;
    private ConfUIDlgModule           mConfUIDlgModule   = null;
    
    public ConfPromptModule(Context context) {
        mTBNotificationMgr = new TBNotificationMgr();
        mTbDialogMgr       = new TbDialogMgr();
        mConfUIDlgModule   = new ConfUIDlgModule(context, mTBNotificationMgr, mTbDialogMgr);
    }
    
    public TBNotificationMgr getTBNotificationMgr() {
        return mTBNotificationMgr;
    }
    
    public ConfUIDlgModule getConfUIDlgModule() {
        return mConfUIDlgModule;
    }
    
    public void unInit(){
       mTbDialogMgr = null;
       mTBNotificationMgr = null;
       mConfUIDlgModule = null;
    }
}
