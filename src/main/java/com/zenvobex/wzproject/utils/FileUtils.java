/*
 * Gathers the app's file-system helpers: fixed folders under external storage, directory creation,
 * copying, Base64 encoding, size checks, text appends to the cache folder, object-stream storage
 * of AppCenterModel lists, ACTION_VIEW intents chosen by file extension, and recursive deletion.
 * Most methods stand alone and report failure by returning "", null or false rather than throwing.
 * writeApptoFile and getForAppDate share the FILE_APP_CENTER_PATH folder, so a list is only
 * readable after it was written under the same name. createFile keeps its last folder and file in
 * the public static fields, shared by every caller.
 */
package com.zenvobex.wzproject.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.zenvobex.wzproject.work.model.AppCenterModel;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

    /**
     * Each path is built once, when the class loads, from the external storage root, and ends with
     * a separator, so a file name can be appended directly.
     */
    public static final String FILE_DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getPath() + "/Wenzhou/download/";
    public static final String FILE_DOWNLOAD_MEETING_PATH = Environment.getExternalStorageDirectory().getPath() + "/Wenzhou/meeting/";
    public static final String FILE_APP_CENTER_PATH = Environment.getExternalStorageDirectory().getPath() + "/Wenzhou/App/";
    public static final String FILE_APP_INCON_PATH = Environment.getExternalStorageDirectory().getPath() + "/Wenzhou/AppIcon/";
    public static final String FILE_APP_APK = Environment.getExternalStorageDirectory().getPath() + "/Wenzhou/AppApk/";

    public static final String FILE_APP_SAOMIAOJIAN = Environment.getExternalStorageDirectory().getPath() + "/Wenzhou/APP_saomiaojian/";


    /**
     * Set by createFile: the folder from its latest call, overwritten on each mounted-storage
     * call.
     */
    public static File fileDir;
    /**
     * Set by createFile to the file from its latest call; it holds the last value even after
     * createFile returns false on a create error.
     */
    public static File file;


    /**
     * Reads the whole file into one array sized from file.length() and returns it as Base64 with
     * the DEFAULT flags, which break lines; any exception, such as a missing path, yields ""
     * instead.
     */
    public static String encodeBase64File(String path) {
        try {
            File file = new File(path);
            FileInputStream inputFile = new FileInputStream(file);
            byte[] buffer = new byte[(int) file.length()];
            inputFile.read(buffer);
            inputFile.close();
            return android.util.Base64.encodeToString(buffer, Base64.DEFAULT);
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * Creates every missing parent as well; the File is returned whether or not creation
     * succeeded, so callers cannot tell from the result.
     */
    public static File mkdir(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * For a directory this adds the lengths of its direct entries only, one level deep; a plain
     * file just gives its own length, and a missing path gives 0.
     */
    public static long getFileSize(File f) {
        long size = 0;
        if (f.isDirectory()) {
            File flist[] = f.listFiles();
            for (File l : flist) {
                size = size + l.length();
            }
        } else {
            size = size + f.length();
        }
        return size;
    }

    /**
     * Copies in 1444-byte chunks and prints the running byte total after each chunk; the target is
     * overwritten, not appended. Returns toFile on success, and "" when the source does not exist
     * or any exception occurs.
     */
    public static String copyFile(String srcFile, String toFile) {
        boolean isSuccess = false;
        try {
            File oldfile = new File(srcFile);
            if (oldfile.exists()) {
                int byteread;
                int bytesum = 0;
                InputStream inStream = new FileInputStream(srcFile);
                FileOutputStream fs = new FileOutputStream(toFile);
                byte[] buffer = new byte[1444];
                while ((byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread;
                    System.out.println(bytesum);
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.close();
                isSuccess = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  isSuccess?toFile:"";
    }

    /**
     * True only when external storage is mounted for reading and writing; a read-only mount counts
     * as unavailable.
     */
    private static boolean isSDCardAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    private static boolean isSDCardReadOnly() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY);
    }

    /**
     * Free space in bytes is free blocks times block size, both long, e.g. 1000 blocks of 4096
     * bytes give 4,096,000.
     */
    private static long getSDCardAvailableStorageSize() {
        File path = Environment.getExternalStorageDirectory();
        StatFs statFs = new StatFs(path.getPath());
        long blockSize = statFs.getBlockSize();
        long availableBlocks = statFs.getAvailableBlocks();

        return availableBlocks * blockSize;
    }


    /**
     * Builds "<cache root>/<type>/" on top of the two-argument-less overload and creates it if
     * missing, e.g. type "img" gives ".../cache/img/".
     */
    public static File getCacheDir(Context context, String type) {

        StringBuilder sb = new StringBuilder(getCacheDir(context).getPath());
        sb.append(File.separator).append(type).append(File.separator);

        File file = new File(sb.toString());
        if (!file.exists()) file.mkdirs();

        return file;
    }

    /**
     * Uses the app's external cache folder when storage is mounted, otherwise the internal cache
     * folder.
     */
    public static File getCacheDir(Context context) {
        File file = null;
        if (isSDCardExist()) {
            file = context.getExternalCacheDir();
        } else {
            file = context.getCacheDir();
        }
        return file;
    }

    public static boolean isSDCardExist() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Appends data to a file in the cache root, creating the folder and file first. Null or empty
     * data becomes "", so the call can still create an empty file; an empty name throws an
     * IOException with no message. Text is encoded with the platform default charset.
     */
    public static void writeFile(Context context, String data, String fileDirName) throws IOException {
        if (TextUtils.isEmpty(data)) data = "";
        if (TextUtils.isEmpty(fileDirName)) {
            throw new IOException();
        }

        File dir = getCacheDir(context);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File f = new File(dir, fileDirName);
        if (!f.exists()) {
            f.createNewFile();
        }

        FileOutputStream fos = null;
        try {
            // The true flag opens in append mode, so repeated calls grow the file instead of
            // replacing it.
            fos = new FileOutputStream(f, true);
            fos.write(data.getBytes());
            fos.flush();
        } finally {
            try {
                fos.close();
            } catch (Exception e) {
            }
        }

    }


    /**
     * Overwrites the named file in FILE_APP_CENTER_PATH with the list serialized as one object. An
     * empty list is stored as null, so reading it back gives null rather than an empty list.
     */
    public static void writeApptoFile(ArrayList<AppCenterModel> mLists, String fileDirName) throws IOException {
        if (mLists.isEmpty())
            mLists = null;
        if (TextUtils.isEmpty(fileDirName)) {
            throw new IOException();
        }

        File newFile = FileUtils.mkdir(FileUtils.FILE_APP_CENTER_PATH);
        File file = new File(newFile, fileDirName);

        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            fos = new FileOutputStream(file, false);
            oos = new ObjectOutputStream(new BufferedOutputStream(fos));
            // Writing goes through a buffer, so the object only reaches the file once oos is
            // flushed.
            oos.writeObject(mLists);
            fos.flush();
            oos.flush();
        } finally {
            try {
                fos.close();
                oos.close();
            } catch (Exception e) {
            }
        }

    }


    /**
     * Reads back the object written by writeApptoFile under the same name. Returns null when the
     * file is missing, unreadable, holds another class, or was written from an empty list; the
     * message in finally prints in every case, success or not.
     */
    public static ArrayList<AppCenterModel> getForAppDate(String fileDirName) {
        ArrayList<AppCenterModel> lists = null;
        try {
            File newFile = FileUtils.mkdir(FileUtils.FILE_APP_CENTER_PATH);
            File file = new File(newFile, fileDirName);
            ObjectInputStream ois = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)));
            lists = (ArrayList<AppCenterModel>) ois.readObject();
            ois.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {

            System.out.println("读取成功!");
        }
        return lists;
    }

    /**
     * Ensures the folder exists, using FILE_DOWNLOAD_PATH when mSaveImgPath is empty, then creates
     * an empty file if none exists. The name is mail and name joined with no separator, e.g. mail
     * "a" and name "b.pdf" give "<folder>/ab.pdf". Returns false when storage is not mounted or
     * creation throws; an existing file counts as success.
     */
    public static boolean createFile(String mail, String name, String mSaveImgPath) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if (TextUtils.isEmpty(mSaveImgPath)) {
                fileDir = new File(FILE_DOWNLOAD_PATH);
            } else {
                fileDir = new File(mSaveImgPath);
            }
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            file = new File(fileDir + "/" + mail + name);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Joins localPath and fileName directly, so localPath needs a trailing separator. Returns null
     * if the file is missing; otherwise an ACTION_VIEW intent whose type comes from the
     * lower-cased extension, with no data or type set when the extension matches none of the
     * listed ones.
     */
    public static Intent openDoc(String localPath, String fileName) {
        File file = new File(localPath + fileName);
        Intent intent = null;
        if (file.exists()) {
            Uri path = Uri.fromFile(file);
            intent = new Intent(Intent.ACTION_VIEW);
            String extension = getExtensionName(fileName);
            extension = extension.toLowerCase();

            if ("doc".equals(extension) || "docx".equals(extension)) {
                intent.setDataAndType(path, "application/msword");
            } else if ("pdf".equals(extension)) {
                intent.setDataAndType(path, "application/pdf");
            } else if ("txt".equals(extension)) {
                intent.setDataAndType(path, "text/plain");
            } else if ("xls".equals(extension) || "xlsx".equals(extension)) {
                intent.setDataAndType(path, "application/msword");
            } else if ("ppt".equals(extension)) {
                intent.setDataAndType(path, "application/msword");
            } else if ("jpg".equals(extension) || "jpeg".equals(extension) || "png".equals(extension)) {
                intent.setDataAndType(path, "image/*");
            } else if ("mp4".equals(extension)) {
                intent.setDataAndType(path, "video/*");
            } else if ("mp3".equals(extension) || "3gpp".equals(extension)) {
                intent.setDataAndType(path, "audio/*");
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            Log.d("$$$$$$", fileName + "不存在");
        }
        return intent;
    }


    /**
     * Same as the two-argument form, except the extension is taken from extensionName rather than
     * the file name.
     */
    public static Intent openDoc(String localPath, String fileName, String extensionName) {
        File file = new File(localPath + fileName);
        Intent intent = null;
        if (file.exists()) {
            Uri path = Uri.fromFile(file);
            intent = new Intent(Intent.ACTION_VIEW);
            // extensionName starts with the dot, e.g. ".pdf"
            String extension = extensionName.substring(1, extensionName.length()).trim();

            if ("doc".equals(extension) || "docx".equals(extension)) {
                intent.setDataAndType(path, "application/msword");
            } else if ("pdf".equals(extension) || "PDF".equals(extension)) {
                intent.setDataAndType(path, "application/pdf");
            } else if ("txt".equals(extension)) {
                intent.setDataAndType(path, "text/plain");
            } else if ("xls".equals(extension) || "xlsx".equals(extension)) {
                intent.setDataAndType(path, "application/msword");
            } else if ("ppt".equals(extension)) {
                intent.setDataAndType(path, "application/msword");
            } else if ("jpg".equals(extension) || "jpeg".equals(extension) || "png".equals(extension)) {
                intent.setDataAndType(path, "image/*");
            } else if ("mp4".equals(extension)) {
                intent.setDataAndType(path, "video/*");
            } else if ("mp3".equals(extension) || "3gpp".equals(extension)) {
                intent.setDataAndType(path, "audio/*");
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            Log.d("$$$$$$", fileName + "不存在");
        }
        return intent;
    }


    /**
     * True when at least one installed activity can handle the intent; useful before starting an
     * intent from openDoc.
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.GET_META_DATA);
        if (list.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Takes a full path and a separate extension without its dot, lower-cased before matching;
     * returns null, without logging, when the file is missing.
     */
    public static Intent openDocByPath(String localPath, String extension) {
        File file = new File(localPath);
        Intent intent = null;
        if (file.exists()) {
            Uri path = Uri.fromFile(file);
            intent = new Intent(Intent.ACTION_VIEW);
            extension = extension.toLowerCase();

            if ("doc".equals(extension) || "docx".equals(extension)) {
                intent.setDataAndType(path, "application/msword");
            } else if ("pdf".equals(extension)) {
                intent.setDataAndType(path, "application/pdf");
            } else if ("txt".equals(extension)) {
                intent.setDataAndType(path, "text/plain");
            } else if ("xls".equals(extension) || "xlsx".equals(extension)) {
                intent.setDataAndType(path, "application/msword");
            } else if ("ppt".equals(extension)) {
                intent.setDataAndType(path, "application/msword");
            } else if ("jpg".equals(extension) || "jpeg".equals(extension) || "png".equals(extension)) {
                intent.setDataAndType(path, "image/*");
            } else if ("mp4".equals(extension)) {
                intent.setDataAndType(path, "video/*");
            } else if ("mp3".equals(extension) || "3gpp".equals(extension)) {
                intent.setDataAndType(path, "audio/*");
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Returns the text after the last dot, e.g. "a.b.pdf" gives "pdf". With no dot, or a dot as
     * the last character, the input comes back whole, e.g. "report" gives "report" and "x." gives
     * "x."; null and "" come back unchanged.
     */
    public static String getExtensionName(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length() - 1))) {
                return filename.substring(dot + 1);
            }
        }
        return filename;
    }

    /**
     * Deletes the path and everything under it, then shows a short toast that it was deleted or
     * that it does not exist; the toast does not reflect whether each delete succeeded.
     */
    public static void deleteAllFiles(Context mContext, String filePath) {
        File f = new File(filePath);
        if (f.exists()) {
            clear(f);
            Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, "文件不存在", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same deletion without any toast; a missing path is silently ignored.
     */
    public static void deleteAllFiles(String filePath) {
        File f = new File(filePath);
        if (f.exists()) {
            clear(f);
        }
    }

    /**
     * Depth first: children of a directory are cleared before the directory itself, because a
     * directory can only be deleted once empty.
     */
    public static void clear(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (File f : files) {
                    clear(f);
                }
            }
            // Removes the now-empty directory; for a plain file, already deleted above, this
            // second call has nothing left to remove.
            file.delete();
        }
    }


}
