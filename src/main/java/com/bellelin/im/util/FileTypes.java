package com.bellelin.im.util;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.databases.BAProvider;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.im.data.BAAttachMsgInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * File kinds by extension (with the dot) and the received files of "my files".
 */
public class FileTypes {
    public static final String[] docExtensions = {".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx", ".pdf", ".txt", ".wps", ".rtf"};
    public static final String[] picExtensions = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};
    public static final String[] avExtensions = {".mp3", ".amr", ".wav", ".aac", ".m4a", ".mp4", ".3gp", ".avi", ".mov", ".wmv", ".mkv"};

    private FileTypes() {
    }

    static boolean isIn(String[] extensions, String ext) {
        for (String e : extensions) {
            if (e.equalsIgnoreCase(ext)) return true;
        }
        return false;
    }

    /** The attachments of received messages, with sender and message time. */
    public static List<BAAttachMsgInfo> getAttachments(Context context) {
        List<BAAttachMsgInfo> list = new ArrayList<>();
        try (Cursor c = context.getContentResolver().query(BAProvider.FileTable.contentUri, null, null, null, null)) {
            while (c != null && c.moveToNext()) {
                BAAttach attach = DatabaseManager.attachFromCursor(c);
                BAMessage msg = attach.getMsgType() == BAMessage.MSGTYPE_GROUP
                        ? DatabaseManager.getGroupMsg(context, attach.getMsgID())
                        : DatabaseManager.findNormalMsgById(context, attach.getMsgID());
                if (msg != null && !TextUtils.isEmpty(attach.getName())) {
                    list.add(new BAAttachMsgInfo(attach.getID(), attach.getName(), attach.getSize(),
                            msg.getFromName(), msg.getDate(false)));
                }
            }
        }
        return list;
    }
}
