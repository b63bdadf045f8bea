/*
 * Lets the user type a keyword and lists matching items, with the kind of search and what a tap
 * does both chosen by the SEARCH_TYPE and SEARCH_MODE extras of the starting intent. Each text
 * change removes the pending SearchTask and posts it again 200 ms later on a Handler, so only the
 * last keyword of a typing burst is searched. The task reads the shared keyword field and pushes
 * results into the adapter. In mode 2 a tap toggles ids in selectedIds, which the adapter reads
 * back through isSelected and isInExcludedList, and the top button or Back returns them as
 * SELECT_ID_LIST_BACK. In other modes a tap either returns a result to the caller or opens another
 * screen.
 */
package com.bellelin.im.ui.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.bellelin.basdk.data.BAMessage;
import com.bellelin.im.R;
import com.bellelin.im.config.AppConfig;
import com.bellelin.im.interfaces.BISelectModeChecker;
import com.bellelin.im.data.BASearchInfo;
import com.bellelin.im.util.SearchUtils;
import com.bellelin.im.util.ToastUtil;
import com.bellelin.im.ui.adapter.SearchInfoAdapter;
import com.bellelin.im.ui.widget.BAClearEditText;
import android.support.v7.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is mainly used for searching.
 * <p/>
 * 搜索界面，此处可搜索的内容可能是联系人，最近会话，聊天信息等
 */
public class BASearchActivity extends BABaseActivity implements TextWatcher, BISelectModeChecker, SearchInfoAdapter.OnItemClickListener {
    /**
     * Names a member search for type 102, MASS_MEMBERS or GROUP_MEMBERS, and is only used when
     * searchId is also non-empty.
     */
    private String special;
    private String searchId;
    /**
     * Chooses both the SearchUtils query in SearchTask and the tap handling in onItemClick; a
     * missing extra gives 0, which matches no case in either, so nothing is searched or opened.
     */
    private int searchType;
    private BAClearEditText searchEdit;
    private TextView cancelView;
    private RecyclerView contactList;
    private SearchInfoAdapter adapter;
    private Handler handler;
    /**
     * One reusable Runnable, so handler.removeCallbacks can cancel the single pending search by
     * identity.
     */
    private SearchTask searchTask;
    /**
     * Written by onTextChanged and read by SearchTask when it runs, so a delayed task searches the
     * text as it is at run time.
     */
    private String keyword;
    private Context context;
    /**
     * Ids picked in mode 2; each row asks isSelected about its id, and the list goes back to the
     * caller when the activity ends.
     */
    ArrayList<String> selectedIds;
    /**
     * Ids the user cannot toggle in mode 2; also handed to searchUsersExcluding for the
     * GROUP_MEMBERS search.
     */
    ArrayList<String> exSelectedIds;
    /**
     * 0 opens or returns the tapped item, 2 toggles multiple picks, and any other value returns
     * the first tapped id as SELECT_ID_SINGLE.
     */
    private int searchMode;
    String singleSelectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData runs first so the handler and task exist before initViews attaches the text
        // listener; initViews then replaces the two id lists with the intent's extras.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_search);
        context = this;
        initData();
        initViews();
    }

    private void initData() {
        handler = new Handler();
        searchTask = new SearchTask();
        selectedIds = new ArrayList<>();
        exSelectedIds = new ArrayList<>();
    }

    /**
     * 初始化页面中的各类控件
     */
    private void initViews() {
        searchEdit = (BAClearEditText) findViewById(R.id.et_search_name);
        cancelView = (TextView) findViewById(R.id.tv_search_esc);
        contactList = (RecyclerView) findViewById(R.id.rv_search_contact_list);
        Intent intent = getIntent();
        searchType = intent.getIntExtra("SEARCH_TYPE", 0);
        searchMode = intent.getIntExtra("SEARCH_MODE", 0);
        special = intent.getStringExtra("SPECIAL");
        searchId = intent.getStringExtra("SEARCH_ID");
        // These extras replace the empty lists made in initData and can be null if the caller
        // omits them; isInExcludedList checks for null, but isSelected, updateConfirmText and the
        // cancel button assume selectedIds is present in mode 2.
        selectedIds = intent.getStringArrayListExtra("SELECT_ID_LIST");
        exSelectedIds = intent.getStringArrayListExtra("EXSELECT_ID_LIST");
        singleSelectId = intent.getStringExtra("SELECT_ID_SINGLE");
        contactList.setLayoutManager(new LinearLayoutManager(context));
        // 1 is DividerItemDecoration.VERTICAL, matching the vertical LinearLayoutManager set just
        // above.
        DividerItemDecoration divider = new DividerItemDecoration(context, 1);
        contactList.addItemDecoration(divider);
        // Starts with no items; passing this activity as BISelectModeChecker lets rows query the
        // mode and the selection state.
        adapter = new SearchInfoAdapter(context, null, this, searchMode);
        contactList.setAdapter(adapter);
        searchEdit.addTextChangedListener(this);

        adapter.setOnItemClickListener(this);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In mode 2 the same view is cancel or confirm, and its current text, set by
                // updateConfirmText, decides which. Confirm returns the picks; cancel clears them,
                // so the caller still gets RESULT_OK but with an empty list.
                if (searchMode == 2) {
                    String confirmText = getString(R.string.im_text_ensure);
                    Intent selectId = new Intent();
                    if (cancelView.getText().toString().contains(confirmText)) {
                        selectId.putStringArrayListExtra("SELECT_ID_LIST_BACK", selectedIds);
                    } else {
                        selectedIds.clear();
                        selectId.putStringArrayListExtra("SELECT_ID_LIST_BACK", selectedIds);
                    }
                    setResult(RESULT_OK, selectId);
                }
                hideKeyboard();
                finish();
            }
        });

        // Returning true consumes every editor action, so the keyboard's action key starts
        // nothing; searching happens only through text changes.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return true;
            }
        });
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Debounce: with keys a and b typed 100 ms apart, the task posted for "a" is removed, and
        // one search for "ab" runs 200 ms after the second key.
        keyword = s.toString();
        handler.removeCallbacks(searchTask);
        if (keyword.length() > 0) {
            handler.postDelayed(searchTask, 200);
        } else {
            // An empty keyword clears the list at once, because no search task is scheduled for
            // it.
            adapter.setItems(null, -1);
        }
        // Mode 2 shows the picked count on the button; other modes reset it to cancel when the
        // keyword is empty.
        if (searchMode == 2) {
            updateConfirmText();
        } else if (keyword.length() == 0) {
            cancelView.setText(R.string.im_text_cancel);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clears the list for empty text once the edit has been applied, after the same check in
        // onTextChanged.
        if (TextUtils.isEmpty(s.toString())) {
            adapter.setItems(null, -1);
        }
    }

    @Override
    public void onItemClick(int position) {
        // Current user's id, compared with the tapped id to refuse opening oneself in the contact
        // branches.
        String selfId = AppConfig.getInstance().getUserId();
        switch (searchType) {
            case 101: {
                // Recent results mix kinds, so the row's own type picks the screen rather than
                // searchType.
                openByType(position);
                break;
            }
            case 102: {
                if (searchMode == 2) {
                    // An id refused by ToastUtil.isRefused is never toggled; a toast is shown and
                    // selection stays as it was.
                    if (ToastUtil.isRefused(this, adapter.getItem(position).getId())) {
                        ToastUtil.showToast(this, R.string.im_text_select_refuse);
                        return;
                    }
                    // Excluded ids are ignored; any other id is added if absent and removed if
                    // present, then the button count and the row marks are refreshed.
                    if (!isInExcludedList(adapter.getItem(position).getId())) {
                        if (isSelected(adapter.getItem(position).getId())) {
                            selectedIds.remove(adapter.getItem(position).getId());
                        } else {
                            selectedIds.add(adapter.getItem(position).getId());
                        }
                        updateConfirmText();
                        adapter.notifyDataSetChanged();
                    }
                } else if (searchMode == 0) {
                    // Checked in order: an official pick returns the id as OFFICIAL, the user's
                    // own id shows a toast, a forward returns the whole item as FORWARD, and
                    // otherwise the contact's detail screen opens.
                    String selectOfficial = getIntent().getStringExtra("SELECT_ID_OFFICIAL");
                    BAMessage forward = getIntent().getParcelableExtra("SELECT_ID_FORWARD");
                    if (!TextUtils.isEmpty(selectOfficial)) {
                        Intent official = new Intent();
                        official.putExtra("OFFICIAL", adapter.getItem(position).getId());
                        setResult(RESULT_OK, official);
                        finish();
                    } else if (selfId.equals(adapter.getItem(position).getId())) {
                        //没有人想和自己聊天的们
                        ToastUtil.showToast(context, R.string.im_can_not_chat_to_self);
                    } else if (forward != null) {
                        hideKeyboard();
                        Intent data = new Intent();
                        data.putExtra("FORWARD", adapter.getItem(position));
                        setResult(RESULT_OK, data);
                        finish();
                    } else {
                        Intent intent = new Intent(context, BAUserDetailActivity.class);
                        intent.putExtra("contactID", adapter.getItem(position).getId());
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                } else {
                    // Any mode other than 0 and 2 returns the tapped id at once and closes.
                    Intent multiSelected = new Intent();
                    multiSelected.putExtra("SELECT_ID_SINGLE", adapter.getItem(position).getId());
                    setResult(RESULT_OK, multiSelected);
                    finish();
                }
                break;
            }
            case 103: {
                // With a message to forward, the whole tapped BASearchInfo is returned as FORWARD
                // instead of opening the group chat.
                BAMessage message = getIntent().getParcelableExtra("SELECT_ID_FORWARD");
                if (message != null) {
                    hideKeyboard();
                    Intent data = new Intent();
                    data.putExtra("FORWARD", adapter.getItem(position));
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    Intent intent = new Intent(context, BAChatToGroupActivity.class);
                    intent.putExtra("contactID", adapter.getItem(position).getId());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

                break;
            }
            case 104: {
                // Same forward rule as 103, but without a message the discussion chat opens.
                BAMessage message = getIntent().getParcelableExtra("SELECT_ID_FORWARD");
                if (message != null) {
                    hideKeyboard();
                    Intent data = new Intent();
                    data.putExtra("FORWARD", adapter.getItem(position));
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    Intent intent = new Intent(context, BAChatToDiscussActivity.class);
                    intent.putExtra("contactID", adapter.getItem(position).getId());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                break;
            }
            case 105: {
                // Message results open BAMassMsgActivity with the result's id as msgID.
                BASearchInfo msg = adapter.getItem(position);
                Intent intent = new Intent(context, BAMassMsgActivity.class);
                intent.putExtra("msgID", msg.getId());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            }
            case 106: {
                // Like the mode 0 contact branch, but without the official or forward returns and
                // without FLAG_ACTIVITY_CLEAR_TOP.
                if (selfId.equals(adapter.getItem(position).getId())) {
                    ToastUtil.showToast(context, R.string.im_can_not_chat_to_self);
                } else {
                    Intent intent = new Intent(context, BAUserDetailActivity.class);
                    intent.putExtra("contactID", adapter.getItem(position).getId());
                    startActivity(intent);
                }
                break;
            }
            case 107: {
                // Opens the detail screen for any id, the current user's included, as there is no
                // self check in this branch.
                Intent intent = new Intent(context, BAUserDetailActivity.class);
                intent.putExtra("contactID", adapter.getItem(position).getId());
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * Posted on the Handler made in onCreate, so it runs on that thread and can update the adapter
     * directly. The second argument of setItems is the display kind, which need not equal
     * searchType.
     */
    class SearchTask implements Runnable {
        @Override
        public void run() {
            switch (searchType) {
                case 101: {
                    List<BASearchInfo> searchList = SearchUtils.searchRecent(context, keyword);
                    adapter.setItems(searchList, 101);
                    break;
                }
                case 102: {
                    List<BASearchInfo> searchList = null;
                    // Member search needs both special and searchId; if either is empty the whole
                    // contact list is searched. A special value other than the two known ones
                    // leaves the shown list unchanged.
                    if (!TextUtils.isEmpty(special) && !TextUtils.isEmpty(searchId)) {
                        if ("MASS_MEMBERS".equals(special)) {
                            searchList = SearchUtils.searchMembers(context, searchId, keyword);
                            adapter.setItems(searchList, 102);
                        } else if ("GROUP_MEMBERS".equals(special)) {
                            searchList = SearchUtils.searchUsersExcluding(context, searchId, exSelectedIds, keyword);
                            adapter.setItems(searchList, 102);
                        }
                    } else {
                        searchList = SearchUtils.searchContacts(context, keyword);
                        adapter.setItems(searchList, 102);
                    }
                    break;
                }
                case 103: {
                    List<BASearchInfo> searchList = filterByItemType(context, keyword, 103);
                    adapter.setItems(searchList, 103);
                    break;
                }
                case 104: {
                    List<BASearchInfo> searchList = filterByItemType(context, keyword, 104);
                    adapter.setItems(searchList, 104);
                    break;
                }
                case 105: {
                    List<BASearchInfo> searchList = SearchUtils.searchMessages(context, keyword);
                    adapter.setItems(searchList, 105);
                    break;
                }
                case 106: {
                    List<BASearchInfo> searchList = SearchUtils.searchUsers(context, keyword);
                    // User results, and contact results in 107, are shown with display kind 102.
                    adapter.setItems(searchList, 102);
                    break;
                }
                case 107: {
                    List<BASearchInfo> searchList = SearchUtils.searchContacts(context, keyword);
                    adapter.setItems(searchList, 102);
                    break;
                }
                case 108: {
                    List<BASearchInfo> searchList = SearchUtils.searchAll(context, keyword);
                    adapter.setItems(searchList, 108);
                    break;
                }
            }
        }
    }

    /**
     * Splits searchGroups results by item type: items of type 2 go to 104 and every other type to
     * 103; any other searchType gives an empty list. The groups are searched with the activity's
     * context field.
     */
    private List<BASearchInfo> filterByItemType(Context context, String keyword, int searchType) {
        List<BASearchInfo> target = new ArrayList<>();
        List<BASearchInfo> source = SearchUtils.searchGroups(BASearchActivity.this.context, keyword);
        if (searchType == 103) {
            for (BASearchInfo filter : source) {
                if (filter.getItemType() != 2) {
                    target.add(filter);
                }
            }
        } else if (searchType == 104) {
            for (BASearchInfo filter : source) {
                if (filter.getItemType() == 2) {
                    target.add(filter);
                }
            }
        }
        return target;
    }

    /**
     * Maps a recent result's type to a screen: 1 user detail, 2 group chat, 3 discussion chat, 4 a
     * web page whose address ToastUtil.formatUrl fills in from the template, 5 the mass message
     * list. Any other type does nothing.
     */
    private void openByType(int position) {
        BASearchInfo searchInfo = adapter.getItem(position);
        switch (searchInfo.getType()) {
            case 1: {
                Intent intent = new Intent(context, BAUserDetailActivity.class);
                intent.putExtra("contactID", searchInfo.getId());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            }
            case 2: {
                Intent intent = new Intent(context, BAChatToGroupActivity.class);
                intent.putExtra("contactID", searchInfo.getId());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            }
            case 3: {
                Intent intent = new Intent(context, BAChatToDiscussActivity.class);
                intent.putExtra("contactID", searchInfo.getId());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            }
            case 4: {
                Intent intent = new Intent(context, BAWebActivity.class);
                intent.setData(Uri.parse(ToastUtil.formatUrl(
                        "[webserver]/index.php/Addin/board/m_list?uid=[uid]&ssid=[ssid]&token=[token]&clientid=[uid]")));
                startActivity(intent);
                break;
            }
            case 5: {
                Intent massList = new Intent(context, BAMassMsgListActivity.class);
                startActivity(massList);
                break;
            }
        }
    }

    /**
     * With 3 picks the button reads the ensure string followed by "(3)"; with none it falls back
     * to the cancel string, which the cancel handler then treats as clear-and-return.
     */
    private void updateConfirmText() {
        if (selectedIds.size() != 0) {
            String confirmText = getString(R.string.im_text_ensure) + "(" + selectedIds.size() + ")";
            cancelView.setText(confirmText);
        } else {
            cancelView.setText(R.string.im_text_cancel);
        }
    }


    @Override
    public int getSelectMode() {
        return searchMode;
    }

    @Override
    public boolean isInExcludedList(String id) {
        // A missing EXSELECT_ID_LIST extra means no id is excluded.
        return !(exSelectedIds == null) && exSelectedIds.contains(id);
    }

    @Override
    public boolean isSelected(String id) {
        return selectedIds.contains(id);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in mode 2 clears the picks and returns RESULT_OK with an empty list; other keys and
        // modes use the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (getSelectMode() == 2)) {
            selectedIds.clear();
            Intent selectId = new Intent();
            selectId.putStringArrayListExtra("SELECT_ID_LIST_BACK", selectedIds);
            setResult(RESULT_OK, selectId);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Hides the soft keyboard for the window that holds cancelView; HIDE_NOT_ALWAYS leaves it up
     * if it was shown with SHOW_FORCED.
     */
    protected void hideKeyboard() {
        //隐藏键盘
        InputMethodManager inputMethodManager = (InputMethodManager)
                getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(cancelView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
