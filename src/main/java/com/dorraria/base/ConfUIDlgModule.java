/*
 * Shows the conference's dialogs (a wait spinner, a reconnect prompt, leave prompts and video and
 * audio warnings) through a dialog manager and a notification manager, and passes the user's
 * button choices to a sink. The sink is set with setUIDlgSinkListener and cleared by unInit. Each
 * dialog kind uses a fixed integer key with the dialog manager, and the show, close and isShowing
 * calls for that dialog all pass the same key. Every button handler closes its own dialog first
 * and then calls the sink only if one is set.
 */
package com.dorraria.base;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.tb.confmodulelibs.R;

import java.util.Locale;

public class ConfUIDlgModule {
    /**
     * Callbacks for dialog choices. leaveConf receives true only from the host's close-conference
     * button and false from every other leave button. reJoinServer is called only from the
     * reconnect dialog.
     */
    public interface IUIDlgSink {
        void IUIDlgSink_leaveConf(boolean bCloseConf);
        void IUIDlgSink_reJoinServer();
    }

    private Context mContext;
    private TbDialogMgr mdialogMgr;
    private TBNotificationMgr mnotificationMgr;
    /**
     * Stays null until setUIDlgSinkListener is called and becomes null again after unInit. While
     * it is null, buttons only close their dialog.
     */
    private IUIDlgSink mdlgSink = null;

    public ConfUIDlgModule(Context context, TBNotificationMgr notificationMgr, TbDialogMgr dialogMgr) {
        this.mContext = context;
        this.mnotificationMgr = notificationMgr;
        this.mdialogMgr = dialogMgr;
    }

    /**
     * With this constructor both managers stay null, and getDialogListCount then reports 0.
     */
    public ConfUIDlgModule(Context context) {
        this.mContext = context;
    }

    public void unInit() {
        mdlgSink = null;
    }

    /// 等待对话框
    public void showWaitDlgWithCancel(DialogInterface.OnKeyListener listener) {
        // Shows an empty message. Because the listener is an OnKeyListener, the key-listener
        // overload is chosen, which makes the dialog cancelable.
        mnotificationMgr.showWaitDlgWithCancel(mContext, "", listener);
    }

    public void closeWaitDlgWithCancel() {
        mnotificationMgr.closeWaitDlg();
    }

    /// 重连对话框
    public void showReconnectDlg(long reason) {
        // Builds the message by appending "!" to the connect-fail string, formatted with the
        // default locale.
        String szErrorMsg = String.format(Locale.getDefault(),"%s!", mContext.getResources().getString(R.string.common_connect_fail));

        // Uses key 15, which dissmissReconnectDlg and isReconnectDlgShowing also use. The cancel
        // button leaves without closing the conference, and the second button asks the sink to
        // rejoin.
        mdialogMgr.showTbDlg(15, mContext, szErrorMsg,
                mContext.getResources().getString(R.string.tb_contentDescription),
                mContext.getResources().getString(R.string.tb_common_cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mdialogMgr.closeTbDlg(15);
                        if (mdlgSink != null) {
                            mdlgSink.IUIDlgSink_leaveConf(false);
                        }
                    }
                }, mContext.getResources()
                        .getString(R.string.dlg_msg_reconnect_conf_btn_reconnect), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mdialogMgr.closeTbDlg(15);
                        if (mdlgSink != null) {
                            mdlgSink.IUIDlgSink_reJoinServer();
                        }
                    }
                });
    }

    public void dissmissReconnectDlg() {
        mdialogMgr.closeTbDlg(15);
    }

    public boolean isReconnectDlgShowing() {
       return mdialogMgr.isDlgShowing(15);
    }


    /// 显示离开对话框
    public void showLeavConfDlg(boolean bHost) {
        // Both variants use key 10. The host gets three buttons (close conference, exit, cancel)
        // and any other user gets two (cancel, OK).
        if (bHost) {
            _showTbDlgByHost();
        } else {
            _showTbDlgByNormaUser();
        }
    }

    /// 提示对话框
    public void showWarnDlgOfLocalVideoDisabled() {
        String contentText = mContext.getResources().getString(R.string.conf_video_disabled);
        // The resource text is a format pattern, and the app name fills its placeholder.
        contentText = String.format(contentText,mContext.getResources().getString(R.string.app_name));
        // Uses key 19. Its only button closes the dialog and does not call the sink.
        mdialogMgr.showTbDlg(19, mContext, contentText,
                mContext.getResources().getString(R.string.conf_video_disabled_title),
                mContext.getResources().getString(R.string.common_ok),
                new View.OnClickListener() {
                    @Override
                        public void onClick(View v) {
                        mdialogMgr.closeTbDlg(19);
                    }
                });
    }

    public void showWarnDlgOfAudioDisabled() {
        String contentText = mContext.getResources().getString(R.string.conf_audio_disabled);
        contentText = String.format(contentText,mContext.getResources().getString(R.string.app_name));
        // Uses key 20, with the same single close-only button as the video warning.
        mdialogMgr.showTbDlg(20, mContext, contentText,
                mContext.getResources().getString(R.string.conf_audio_disabled_title),
                mContext.getResources().getString(R.string.common_ok),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mdialogMgr.closeTbDlg(20);
                    }
                });
    }


    private void _showTbDlgByHost() {
        // Passes resource ids rather than strings. The close-conference button leads to
        // leaveConf(true), exit leads to leaveConf(false), and cancel only closes the dialog.
        mdialogMgr.showTbDlg(10, mContext, R.string.dlg_msg_query_close_conf,
                R.string.tb_contentDescription,
                R.string.dlg_msg_query_close_conf_btn_close_conf,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The non-cancelable wait dialog is shown before key 10 closes, so it
                        // stays on screen through the close until closeWaitDlg is called.
                        mnotificationMgr.showWaitDlg(mContext, R.string.dlg_msg_query_closeing_conf);
                        mdialogMgr.closeTbDlg(10);
                        if (mdlgSink != null) {
                            mdlgSink.IUIDlgSink_leaveConf(true);
                        }
                    }
                },
                R.string.dlg_msg_query_close_conf_btn_exit_conf, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mdialogMgr.closeTbDlg(10);
                        if (mdlgSink != null) {
                            mdlgSink.IUIDlgSink_leaveConf(false);
                        }
                    }
                },
                R.string.common_cancel,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mdialogMgr.closeTbDlg(10);
                    }
                });
    }

    private void _showTbDlgByNormaUser() {
        // OK leaves without closing the conference, and cancel just dismisses the dialog.
        mdialogMgr.showTbDlg(10, mContext, R.string.dlg_msg_query_exit_conf,
                R.string.tb_contentDescription,
                R.string.common_cancel,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mdialogMgr.closeTbDlg(10);
                    }
                },
                R.string.common_ok,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mdialogMgr.closeTbDlg(10);
                        if (mdlgSink != null) {
                            mdlgSink.IUIDlgSink_leaveConf(false);
                        }
                    }
                });
    }

    public int getDialogListCount() {
        // Returns 0 when the module was built without a dialog manager.
        return mdialogMgr != null ? mdialogMgr.getDialogListCount() : 0;
    }

    public void setUIDlgSinkListener(IUIDlgSink listener) {
        mdlgSink = listener;
    }

}
