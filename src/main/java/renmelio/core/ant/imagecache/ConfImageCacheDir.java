/*
 * Resolves a picture cache directory: initCacheDir prefers a ConfImageCache folder under external
 * Pictures storage when it is mounted, and falls back to internal storage if that path is empty.
 * getCacheDir returns null until initCacheDir runs.
 */
package renmelio.core.ant.imagecache;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import tb.base.utils.FileUtils;

public class ConfImageCacheDir {
    private String cacheDir;

    public void initCacheDir(Context context) {
        String externalPath = null;
        if (FileUtils.isExternalStorageMounted()) {
            externalPath = FileUtils.getExternalDir(context, Environment.DIRECTORY_PICTURES, "ConfImageCache");
        }
        if (TextUtils.isEmpty(externalPath)) {
            externalPath = FileUtils.getInternalDir(context, "ConfImageCache");
        }
        this.cacheDir = externalPath;
    }

    public String getCacheDir() {
        return this.cacheDir;
    }
}
