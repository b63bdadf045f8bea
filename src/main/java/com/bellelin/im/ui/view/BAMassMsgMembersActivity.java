/*
 * Shows the recipients of a broadcast message as a contact list; they arrive as a comma-separated
 * id string in the "msgMembers" extra. Each id is looked up in the user database and wrapped as a
 * contact. Tapping a row opens that user's detail screen unless it is the current account, and the
 * search bar opens a search that is passed the same id string. The activity also serves as the
 * adapter's select-mode checker and reports mode 0 with nothing selected or excluded.
 */
package com.bellelin.im.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.im.R;
import com.bellelin.im.config.AppConfig;
import com.bellelin.im.interfaces.BISelectModeChecker;
import com.bellelin.im.data.BAContact;
import com.bellelin.im.ui.adapter.ContactListAdapter;
import com.bellelin.im.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BAMassMsgMembersActivity extends BABaseActivity implements BISelectModeChecker {
    /** 显示成员列表的组件 */
    @BindView(R.id.mass_msg_member_list_view)
    PullToRefreshListView massMsgMemberListView;

    /** 保存当前账号的ID */
    private String myId;
    private ContactListAdapter adapter;
    private List<BAContact> contacts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_mass_msg_members);
        ButterKnife.bind(this);
        initTitleBar(findViewById(R.id.view_mass_msg_member_list_title));
        initSearchBar(findViewById(R.id.view_mass_msg_member_list_search), 102, 0);

        titleView.setText(R.string.im_text_view_list);

        String members = getIntent().getStringExtra("msgMembers");
        // For example "a,b,c" yields three ids, and each id becomes one row in the same order.
        String[] array = members.split(",");
        contacts = new ArrayList<>();
        for (String item : array) {
            // The looked-up user is wrapped as a contact without a null check.
            BAUser user = DatabaseManager.getUser(this,item);
            contacts.add(new BAContact(user));
        }

        myId = AppConfig.getInstance().getUserId();
        adapter = new ContactListAdapter(this,this);
        adapter.setContacts(contacts);

        massMsgMemberListView.setAdapter(adapter);

        massMsgMemberListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions count the list's header row, so i - 1 is the adapter index.
                BAContact contact = adapter.getContact(i - 1);
                // Tapping one's own row shows a toast instead of opening a detail screen.
                if(myId.equals(contact.getID())) {
                    ToastUtil.show(BAMassMsgMembersActivity.this,
                            R.string.im_can_not_chat_to_self);
                }else {
                    Intent intent = new Intent(BAMassMsgMembersActivity.this, BAUserDetailActivity.class);
                    intent.putExtra("contactID", contact.getID());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BAMassMsgMembersActivity.this, BASearchActivity.class);
                // Search type 102 matches the one given to initSearchBar above. The "MASS_MEMBERS"
                // marker and the raw member id string are passed along with it.
                intent.putExtra("SEARCH_TYPE", 102);
                intent.putExtra("SEARCH_MODE", 0);
                intent.putExtra("SPECIAL", "MASS_MEMBERS");
                intent.putExtra("SEARCH_ID",members);
                startActivity(intent);
            }
        });
    }

    @Override
    public int getSelectMode() {
        // Reports selection mode 0 to the adapter. Together with isSelected and isInExcludedList
        // always returning false, no contact counts as selected or excluded.
        return 0;
    }

    @Override
    public boolean isSelected(String s) {
        return false;
    }

    @Override
    public boolean isInExcludedList(String s) {
        return false;
    }
}
