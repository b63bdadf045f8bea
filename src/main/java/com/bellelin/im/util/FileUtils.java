package com.bellelin.im.util;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * Files of the chat screens: existence, picked files' paths, sizes as text and file-type icons.
 */
public class FileUtils {
    private FileUtils() {
    }

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** The file path of a picked document or media item. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) return null;
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                String[] split = docId.split(":");
                return android.os.Environment.getExternalStorageDirectory() + "/" + (split.length > 1 ? split[1] : "");
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                try {
                    Uri content = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    return queryData(context, content, null, null);
                } catch (NumberFormatException e) {
                    return queryData(context, uri, null, null);
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                String[] split = docId.split(":");
                Uri content = "image".equals(split[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        : "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                return queryData(context, content, "_id=?", new String[]{split[1]});
            }
        }
        return queryData(context, uri, null, null);
    }

    public static String getPathFromUri(Context context, Intent data) {
        return data == null ? null : getPath(context, data.getData());
    }

    public static String getPathFromUriLegacy(Context context, Intent data) {
        return data == null ? null : queryData(context, data.getData(), null, null);
    }

    private static String queryData(Context context, Uri uri, String selection, String[] args) {
        if (uri == null) return null;
        if ("file".equalsIgnoreCase(uri.getScheme())) return uri.getPath();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** A size in bytes (as text) as "12 B", "1.5 KB", "2.3 MB" or "1.1 GB". */
    public static String formatFileSize(String bytesText) {
        long bytes;
        try {
            bytes = Long.parseLong(bytesText);
        } catch (NumberFormatException e) {
            return "0 B";
        }
        return formatFileSize(bytes);
    }

    static String formatFileSize(long bytes) {
        DecimalFormat df = new DecimalFormat("0.#");
        if (bytes < 1024) return bytes + " B";
        if (bytes < 1024L * 1024) return df.format(bytes / 1024.0) + " KB";
        if (bytes < 1024L * 1024 * 1024) return df.format(bytes / (1024.0 * 1024)) + " MB";
        return df.format(bytes / (1024.0 * 1024 * 1024)) + " GB";
    }

    /** The icon of a file by its extension (im_file_icon_doc, _pdf, _pic, ..., else _other). */
    public static int getFileIconRes(Context context, String name) {
        String kind = "other";
        if (name != null && name.lastIndexOf('.') >= 0) {
            String ext = name.substring(name.lastIndexOf('.')).toLowerCase(Locale.ROOT);
            if (FileTypes.isIn(FileTypes.picExtensions, ext)) kind = "pic";
            else if (FileTypes.isIn(FileTypes.avExtensions, ext)) kind = "av";
            else if (ext.equals(".pdf")) kind = "pdf";
            else if (ext.startsWith(".xls")) kind = "xls";
            else if (ext.startsWith(".ppt")) kind = "ppt";
            else if (ext.equals(".txt")) kind = "txt";
            else if (ext.equals(".zip") || ext.equals(".rar") || ext.equals(".7z")) kind = "zip";
            else if (FileTypes.isIn(FileTypes.docExtensions, ext)) kind = "doc";
        }
        return ResourceUtils.getDrawableId(context, "im_file_icon_" + kind);
    }

}
