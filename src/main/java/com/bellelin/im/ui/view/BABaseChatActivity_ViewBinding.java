package com.bellelin.im.ui.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.bellelin.im.ui.widget.BAEditText;
import com.bellelin.im.ui.widget.BARecordButton;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.bellelin.im.R;

/**
 * Binds the chat screen's input bar, panels and message list into BABaseChatActivity's fields (its chat subclasses share it).
 */
public class BABaseChatActivity_ViewBinding<T extends BABaseChatActivity> implements Unbinder {
    protected T target;

    public BABaseChatActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.ivInputFunBtn = Utils.findRequiredViewAsType(source, R.id.iv_input_fun_btn, "field 'ivInputFunBtn'", ImageView.class);
        target.etChatInput = Utils.findRequiredViewAsType(source, R.id.et_chat_input, "field 'etChatInput'", BAEditText.class);
        target.ivSmileyBtn = Utils.findRequiredViewAsType(source, R.id.iv_smiley_btn, "field 'ivSmileyBtn'", ImageView.class);
        target.viChatFunBtn = Utils.findRequiredViewAsType(source, R.id.vi_chat_fun_btn, "field 'viChatFunBtn'", ImageView.class);
        target.btnChatSend = Utils.findRequiredViewAsType(source, R.id.btn_chat_send, "field 'btnChatSend'", Button.class);
        target.llChatErrorTip = Utils.findRequiredViewAsType(source, R.id.ll_chat_error_tip, "field 'llChatErrorTip'", LinearLayout.class);
        target.rbPressToRecord = Utils.findRequiredViewAsType(source, R.id.rb_press_to_record, "field 'rbPressToRecord'", BARecordButton.class);
        target.chatListView = Utils.findRequiredViewAsType(source, R.id.chat_list_view, "field 'chatListView'", PullToRefreshListView.class);
        target.llMassMsgReply = Utils.findRequiredViewAsType(source, R.id.ll_mass_msg_reply, "field 'llMassMsgReply'", LinearLayout.class);
        target.rlChatInput = Utils.findRequiredViewAsType(source, R.id.rl_chat_input, "field 'rlChatInput'", RelativeLayout.class);
        target.rlChatFea = Utils.findRequiredViewAsType(source, R.id.rl_chat_features, "field 'rlChatFea'", RelativeLayout.class);
        target.llSmileyAndFunction = Utils.findRequiredViewAsType(source, R.id.ll_smiley_and_function, "field 'llSmileyAndFunction'", LinearLayout.class);
        target.rlChatBottom = Utils.findRequiredViewAsType(source, R.id.rl_chat_bottom, "field 'rlChatBottom'", LinearLayout.class);
        target.layout = Utils.findRequiredViewAsType(source, R.id.chat_list_layout, "field 'layout'", LinearLayout.class);
        target.tvDeleteMsg = Utils.findRequiredViewAsType(source, R.id.btn_chat_delete, "field 'tvDeleteMsg'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.recyclerView = null;
        target.ivInputFunBtn = null;
        target.etChatInput = null;
        target.ivSmileyBtn = null;
        target.viChatFunBtn = null;
        target.btnChatSend = null;
        target.llChatErrorTip = null;
        target.rbPressToRecord = null;
        target.chatListView = null;
        target.llMassMsgReply = null;
        target.rlChatInput = null;
        target.rlChatFea = null;
        target.llSmileyAndFunction = null;
        target.rlChatBottom = null;
        target.layout = null;
        target.tvDeleteMsg = null;

        this.target = null;
    }
}
