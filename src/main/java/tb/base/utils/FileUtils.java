/*
 * Resolves and creates app-specific storage directories and deletes files. When a directory can't
 * be made or a file is absent, it returns null or false instead of throwing.
 */
package tb.base.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class FileUtils {

	/**
	 * @return 是否存在外存
	 */
	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * Return external dir or create
	 */
	public static String getExternalDir(Context ctx, String type, String name) {
		String dir = null;
		File file = new File(ctx.getExternalFilesDir(type), name);
		// A new directory is returned only if mkdirs succeeds, and an existing one only if it is
		// writable. Otherwise the result is null.
		if (!file.exists()) {
			if (file.mkdirs()) {
				dir = file.getAbsolutePath();
			}
		} else {
			if (file.canWrite()) {
				dir = file.getAbsolutePath();
			}
		}
		return dir;
	}

	/**
	 * Return internal dir or create
	 */
	public static String getInternalDir(Context ctx, String dirName) {
		File dir = new File(ctx.getFilesDir(), dirName);
		if (!dir.exists()) {
			if (!dir.mkdirs()) {
				return null;
			}
		}
		return dir.getAbsolutePath();
	}

	/**
	 * 删除文件
	 */
	public static boolean deleteFile(String filePath) {
		File file = new File(filePath);
		if (file.exists()) {
			// Returns true whenever the file existed, whatever delete returns.
			file.delete();
			return true;
		}
		return false;
	}

	/**
	 * 清空目录
	 */
	public static void clearDirectory(String dir) {
		if (!TextUtils.isEmpty(dir)) {
			File directory = new File(dir);
			File[] files = directory.listFiles();
			// listFiles gives null when the path is not a readable directory.
			if (files == null) {
				return;
			}
			// Only direct children are deleted, and nothing recurses, so a non-empty subdirectory
			// stays.
			for (File file : files) {
				if (file.exists()) {
					file.delete();
				}
			}
		}
	}
}
