/*
 * Resolves app-specific directories on external and internal storage, creating them when they are
 * missing.
 */
package renmelio.base.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {
    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }

    public static String getExternalDir(Context mContext, String type, String path) {
        File file = new File(mContext.getExternalFilesDir(type), path);
        // An existing directory is returned only if writable and a missing one only if mkdirs
        // succeeds; otherwise the caller gets null.
        if (file.exists()) {
            if (file.canWrite())
                return file.getAbsolutePath();
        } else {
            if (file.mkdirs())
                return file.getAbsolutePath();
        }
        return null;
    }

    public static String getInternalDir(Context mContext, String path) {
        File file = new File(mContext.getFilesDir(), path);
        // Unlike getExternalDir, an existing directory is returned without checking that it can be
        // written.
        return file.exists() ? file.getAbsolutePath() : file.mkdirs() ? file.getAbsolutePath() : null;

    }
}
