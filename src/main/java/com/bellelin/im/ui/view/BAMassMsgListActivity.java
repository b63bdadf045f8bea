/*
 * Lists stored broadcast messages in a pull-to-refresh list and opens the tapped one in
 * BAMassMsgActivity by its id. The list is reloaded from NormalMessageLoader on every onResume, so
 * changes made on other screens show up when this one returns to the front.
 */
package com.bellelin.im.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.im.R;
import com.bellelin.im.ui.adapter.MessageAdapter;
import com.bellelin.im.ui.list.NormalMessageLoader;

public class BAMassMsgListActivity extends BABaseActivity {

    /** 下拉刷新列表; 用于显示群发消息列表 */
    @BindView(R.id.mass_msg_list_view)
    PullToRefreshListView massMsgListView;
    /** 显示列表的适配器 */
    private MessageAdapter adapter;
    /** 消息加载类 */
    private NormalMessageLoader massMsgManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_mass_msg_list);
        ButterKnife.bind(this);

        initTitleBar(findViewById(R.id.view_mass_msg_list_title));
        initSearchBar(findViewById(R.id.view_mass_msg_list_search), 105, 0);

        titleView.setText(R.string.im_recent_item_multi_sent);

        massMsgManager = new NormalMessageLoader(this);
        adapter = new MessageAdapter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume: it reloads the messages and reattaches the adapter and click
        // listener every time.
        adapter.setMessages(massMsgManager.loadMessages());
        massMsgListView.setAdapter(adapter);

        massMsgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // 位置需减1
                BAMessage message = adapter.getMessage(position - 1);
                Intent intent = new Intent(BAMassMsgListActivity.this, BAMassMsgActivity.class);
                /** 传递ID */
                intent.putExtra("msgID", message.getId());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }
}
