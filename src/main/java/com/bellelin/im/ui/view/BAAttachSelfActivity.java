/*
 * Lists file attachments grouped by day, with five filter tabs (all, documents, pictures,
 * audio/video, other) and long-press deletion. On creation, the attachments that have a sender
 * name are loaded and sorted with the info class's time comparator. They are then split into four
 * type buckets by file extension and flattened by loadList into listItems, which mixes date header
 * strings and attachment entries and is what the adapter displays. A tab click rebuilds listItems
 * from one bucket. A long press opens a small popup and then a confirm menu; confirming deletes
 * the local file, resets the stored record, and removes the row and, if it was the last of its
 * day, the day's header.
 */
package com.bellelin.im.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.im.R;
import com.bellelin.im.data.BAAttachMsgInfo;
import com.bellelin.im.ui.adapter.BAAttachMsgAdapter;
import com.bellelin.im.ui.holder.AttachTitleHolder;
import com.bellelin.im.ui.widget.PopupMenu;
import com.bellelin.im.util.DateFormatter;
import com.bellelin.im.util.FileTypes;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class BAAttachSelfActivity extends BABaseActivity implements View.OnClickListener, BAAttachMsgAdapter.OnAttachItemClickListener {
    private Context context;
    private RecyclerView recyclerView;
    private View allFilterView;
    private View docFilterView;
    private View picFilterView;
    private View avFilterView;
    private View otherFilterView;

    private AttachTitleHolder allFilter;
    private AttachTitleHolder docFilter;
    private AttachTitleHolder picFilter;
    private AttachTitleHolder avFilter;
    private AttachTitleHolder otherFilter;

    private BAAttachMsgAdapter adapter;

    /**
     * This is the master list after filtering and sorting; the four type lists below hold the same
     * objects, and each object is in exactly one of them.
     */
    private List<BAAttachMsgInfo> allAttachments = new ArrayList<>();
    private List<BAAttachMsgInfo> attachList = new ArrayList<>();
    private List<BAAttachMsgInfo> docAttachments = new ArrayList<>();
    private List<BAAttachMsgInfo> picAttachments = new ArrayList<>();
    private List<BAAttachMsgInfo> avAttachments = new ArrayList<>();
    private List<BAAttachMsgInfo> otherAttachments = new ArrayList<>();

    private PopupWindow deletePopup;
    private PopupMenu optionDialog;

    /**
     * Holds the date string of the group loadList is currently filling; it is overwritten for each
     * new group.
     */
    String currentDate;
    /**
     * Rows handed to the adapter: a formatted date String comes before each day's attachments, so
     * code that reads by position must allow for header entries.
     */
    List<Object> listItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_attach_self);
        context = this;

        // initTitleBar must run before initList, because initList writes to titleView, which
        // initTitleBar sets.
        initTitleBar(findViewById(R.id.view_attach_self_title));
        recyclerView = (RecyclerView) findViewById(R.id.recycler_attach_self);

        initFilterViews();
        initList();
    }

    private void initFilterViews() {
        allFilterView = findViewById(R.id.iv_attach_all);
        docFilterView = findViewById(R.id.iv_attach_doc);
        picFilterView = findViewById(R.id.iv_attach_pic);
        avFilterView  = findViewById(R.id.iv_attach_av);
        otherFilterView = findViewById(R.id.iv_attach_other);

        allFilter = AttachTitleHolder.bind(allFilterView);
        docFilter = AttachTitleHolder.bind(docFilterView);
        picFilter = AttachTitleHolder.bind(picFilterView);
        avFilter = AttachTitleHolder.bind(avFilterView);
        otherFilter = AttachTitleHolder.bind(otherFilterView);

        allFilter.title.setText(getResources().getString(R.string.im_attach_all));
        docFilter.title.setText(getResources().getString(R.string.im_attach_doc));
        picFilter.title.setText(getResources().getString(R.string.im_attach_pic));
        avFilter.title.setText(getResources().getString(R.string.im_attach_av));
        otherFilter.title.setText(getResources().getString(R.string.im_attach_other));

        // Only the selected tab shows its underline, and onClick uses that visibility as the
        // current selection.
        hideFilterUnderlines();
        allFilter.underline.setVisibility(View.VISIBLE);

        allFilterView.setOnClickListener(this);
        docFilterView.setOnClickListener(this);
        picFilterView.setOnClickListener(this);
        avFilterView.setOnClickListener(this);
        otherFilterView.setOnClickListener(this);
    }

    private void hideFilterUnderlines() {
        allFilter.underline.setVisibility(View.GONE);
        docFilter.underline.setVisibility(View.GONE);
        picFilter.underline.setVisibility(View.GONE);
        avFilter.underline.setVisibility(View.GONE);
        otherFilter.underline.setVisibility(View.GONE);
    }

    private void initList() {
        titleView.setText(R.string.im_self_item_files);
        // Entries whose sender name is null or empty are skipped, so they appear in no tab.
        List attachments = FileTypes.getAttachments(context);
        for (int i = 0; i < attachments.size(); i++) {
            if (!TextUtils.isEmpty(((BAAttachMsgInfo) attachments.get(i)).getFromName())) {
                allAttachments.add((BAAttachMsgInfo) attachments.get(i));
            }
        }
        // Sorting comes before classifying so each bucket keeps the sorted order, which loadList
        // relies on to keep each day's items next to each other.
        sortAttachments();
        classifyAttachments();
        loadList(allAttachments, true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is given listItems itself; later changes go to this same list and are pushed
        // with setAmInfoList.
        adapter = new BAAttachMsgAdapter(context, listItems);
        recyclerView.setAdapter(adapter);
        adapter.setAttachItemClickListener(this);
    }

    @Override
    public void onAttachItemClick(int position) {
        Intent intent = new Intent(context, BAAttachDetailActivity.class);
        // The row's id is used to fetch the full stored attachment record, which the detail screen
        // receives as the "attach" extra.
        String id = ((BAAttachMsgInfo) adapter.getItem(position)).getId();
        intent.putExtra("attach", DatabaseManager.getAttach(context, id));
        startActivity(intent);
    }

    @Override
    public void onAttachItemLongClick(View view, int position) {
        showDeletePopup(view, position);
    }

    private void sortAttachments() {
        Collections.sort(allAttachments, BAAttachMsgInfo.timeComparator);
    }

    private void showDeletePopup(View v, final int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.im_self_attach_popup_delete, null, false);

        TextView delete = (TextView) view.findViewById(R.id.btn_self_attach_popup_delete);

        // The popup is focusable and sized to its content; the fully transparent background
        // together with outside touch lets a tap elsewhere close it.
        deletePopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        deletePopup.setBackgroundDrawable(new ColorDrawable(0x000000));
        deletePopup.setOutsideTouchable(true);

        Drawable deleteLeft = context.getResources().getDrawable(R.drawable.im_popup_file_delete_left);
        Drawable deleteMiddle = context.getResources().getDrawable(R.drawable.im_popup_file_delete_middle_nomal);
        Drawable deleteBottom = context.getResources().getDrawable(R.drawable.im_popup_file_delete_bottom);

        // The offsets come from the popup's drawable pieces: for a 600 px wide anchor with a 20 px
        // left piece and a 40 px middle piece, xoff is 300 - 20 - 40 = 240. yoff adds the anchor
        // height and the middle and bottom piece heights, minus 5, and is passed negated so the
        // popup sits above the anchor, not below it: for example 100 + 30 + 10 - 5 = 135 px up.
        int xoff = v.getWidth() / 2 - deleteLeft.getIntrinsicWidth() - deleteMiddle.getIntrinsicWidth();
        int yoff = v.getHeight() + deleteMiddle.getIntrinsicHeight() + deleteBottom.getIntrinsicHeight() - 5;

        deletePopup.showAsDropDown(v, xoff, 0-yoff);
        deletePopup.update();

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deletePopup.dismiss();
                // showDeleteConfirm creates optionDialog, so it has to run before show; in the
                // other order the earlier dialog, or null, would be used.
                showDeleteConfirm(position);

                optionDialog.show(BAAttachSelfActivity.this);
            }
        });
    }

    private void showDeleteConfirm(final int position) {
        // A new menu is built on each request and replaces any earlier one held in optionDialog.
        optionDialog = new PopupMenu(this);
        View view = optionDialog.inflate(R.layout.im_popup_menu_two_select_item);
        TextView reminder = (TextView) view.findViewById(R.id.tv_operation_item1);//提示
        TextView confirm = (TextView) view.findViewById(R.id.tv_operation_item2);//删除(确认)
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel_item);//取消

        // The first item serves as a prompt label; it is colored as disabled and gets no click
        // listener.
        reminder.setText(R.string.im_text_delete_attach_confirm);
        reminder.setTextColor(getResources().getColor(R.color.colorPopupItemDisable));
        confirm.setText(R.string.im_text_delete);
        confirm.setTextColor(getResources().getColor(R.color.colorPopupItemConfirm));
        cancel.setText(R.string.im_text_cancel);
        cancel.setTextColor(getResources().getColor(R.color.colorPopupItemEnable));

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionDialog.dismiss();
                deleteAttach(position);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionDialog.dismiss();
            }
        });
    }

    private void deleteAttach(int position) {
        // info is kept before the row is removed, because its time is needed afterwards to find
        // the day group.
        BAAttachMsgInfo info = (BAAttachMsgInfo) adapter.getItem(position);
        String id = ((BAAttachMsgInfo) adapter.getItem(position)).getId();
        BAAttach attach = DatabaseManager.getAttach(context, id);
        // The file is deleted from storage if it exists; the record is then kept, but its status
        // is set to 0 and its path cleared before it is saved back.
        File file = new File(attach.getFilePath());
        if (file.exists()) {
            file.delete();
        }
        attach.setStatus(0);
        attach.setFilePath("");
        DatabaseManager.updateAttachStatusAndPath(context, attach);

        // Removing the row moves every later position down by one; whether the day's header must
        // also go is checked below.
        listItems.remove(position);

        //组内是否删除完毕, 展示样式是否需要修改.
        int count = 0;
        long attachTime = info.getTime(true);
        String date = DateFormatter.formatDate(attachTime, "yyyy年MM月dd日");

        // Counts the remaining attachments whose day string matches the deleted one; header
        // strings are skipped by the instanceof test.
        for (int i = 0; i < listItems.size(); i++) {
            if (!(listItems.get(i) instanceof BAAttachMsgInfo)) {//分组日期
                continue;
            }

            long stamp = ((BAAttachMsgInfo)listItems.get(i)).getTime(true);
            String groupDate = DateFormatter.formatDate(stamp, "yyyy年MM月dd日");

            if (groupDate.equals(date)) {
                count = count + 1;//本组内的元素
            }
        }

        if (count == 0) {
            // date is a String, so this calls remove(Object) and drops the first header equal to
            // it, leaving no empty day group.
            listItems.remove(date);
        }

        adapter.setAmInfoList(listItems);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Both popups are dismissed when the screen stops, so neither stays attached to a hidden
        // window.
        if (deletePopup != null) {
            deletePopup.dismiss();
        }
        if (optionDialog != null) {
            optionDialog.dismiss();
        }
    }

    private void classifyAttachments() {
        for (int i = 0; i < allAttachments.size(); i++) {
            BAAttachMsgInfo info = allAttachments.get(i);
            // The checks run in this order and stop at the first match, so each attachment lands
            // in one bucket, and a name with no recognized extension goes to other.
            if (isDocFile(info)) {
                docAttachments.add(info);
            } else if (isPicFile(info)) {
                picAttachments.add(info);
            } else if (isAvFile(info)) {
                avAttachments.add(info);
            } else {
                otherAttachments.add(info);
            }
        }
    }

    /**
     * Appends attachments to listItems as day groups. It adds the first item's date as a header,
     * then adds items until one has a different date, removes the items already placed from its
     * copy and recurses on the rest with clear set to false. For items on days D1, D1 and D2 it
     * gives [D1, a, b, D2, c]. An empty input only clears, if asked, and adds nothing.
     */
    private void loadList(List<BAAttachMsgInfo> attachments, boolean clear) {
        // The copy is needed because the recursion removes entries from it, and the caller's
        // bucket must stay intact.
        List<BAAttachMsgInfo> attachList = new ArrayList<>();
        attachList.addAll(attachments);

        if (clear && listItems.size() != 0) {
            listItems.clear();
        }

        if (attachList.size() == 0) {
            return;
        }

        long sectionTime = attachList.get(0).getTime(true);
        currentDate = DateFormatter.formatDate(sectionTime, "yyyy年MM月dd日");
        listItems.add(currentDate);//添加组标题

        for (int i = 0; i < attachList.size(); i++) {
            BAAttachMsgInfo info = attachList.get(i);
            long time = info.getTime(true);
            String date = DateFormatter.formatDate(time, "yyyy年MM月dd日");

            if (!date.equals(currentDate)) {
                // removeAll compares by equals against everything in listItems, which drops the
                // attachments of the groups already placed.
                attachList.removeAll(listItems);
                loadList(attachList, false);//加载下一个日期分组内容
                break;
            }
            listItems.add(info);//添加数据
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //所有文件分组
            case R.id.iv_attach_all:
                // Re-tapping the selected tab skips the reload; only a change of tab rebuilds
                // listItems.
                if (allFilter.underline.getVisibility() == View.GONE) {
                    hideFilterUnderlines();
                    allFilter.underline.setVisibility(View.VISIBLE);
                    loadList(allAttachments, true);
                }
                break;

            //文档分组
            case R.id.iv_attach_doc:
                if (docFilter.underline.getVisibility() == View.GONE) {
                    hideFilterUnderlines();
                    docFilter.underline.setVisibility(View.VISIBLE);
                    loadList(docAttachments, true);
                }
                break;

            //图片分组
            case R.id.iv_attach_pic:
                if (picFilter.underline.getVisibility() == View.GONE) {
                    hideFilterUnderlines();
                    picFilter.underline.setVisibility(View.VISIBLE);
                    loadList(picAttachments, true);
                }
                break;

            //音视频分组
            case R.id.iv_attach_av:
                if (avFilter.underline.getVisibility() == View.GONE) {
                    hideFilterUnderlines();
                    avFilter.underline.setVisibility(View.VISIBLE);
                    loadList(avAttachments, true);
                }
                break;

            //其他分组
            case R.id.iv_attach_other:
                if (otherFilter.underline.getVisibility() == View.GONE) {
                    hideFilterUnderlines();
                    otherFilter.underline.setVisibility(View.VISIBLE);
                    loadList(otherAttachments, true);
                }
                break;

            default:
                break;
        }

        // This runs for every click, including ignored ones, so the adapter is refreshed with the
        // current listItems.
        adapter.setAmInfoList(listItems);
    }

    private boolean isDocFile(BAAttachMsgInfo info) {
        // The extension runs from the last dot, lower-cased and including the dot, so "Report.PDF"
        // gives ".pdf" and "a.tar.gz" gives ".gz"; a name without a dot never matches.
        String name = info.getName().toLowerCase();
        if (name.contains(".")) {
            String extension = name.substring(name.lastIndexOf("."));
            if (Arrays.asList(FileTypes.docExtensions).contains(extension)) {
                return true;//文档类型
            }
        }
        return false;
    }

    private boolean isPicFile(BAAttachMsgInfo info) {
        // Uses the same extension rule as isDocFile, checked against the picture list.
        String name = info.getName().toLowerCase();
        if (name.contains(".")) {
            String extension = name.substring(name.lastIndexOf("."));
            if (Arrays.asList(FileTypes.picExtensions).contains(extension)) {
                return true;//图片类型
            }
        }
        return false;
    }

    private boolean isAvFile(BAAttachMsgInfo info) {
        // Uses the same extension rule as isDocFile, checked against the audio/video list.
        String name = info.getName().toLowerCase();
        if (name.contains(".")) {
            String extension = name.substring(name.lastIndexOf("."));
            if (Arrays.asList(FileTypes.avExtensions).contains(extension)) {
                return true;//音视频类型
            }
        }
        return false;
    }
}
