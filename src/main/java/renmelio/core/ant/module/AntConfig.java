/*
 * Chooses and holds the local folder used for cached conference images.
 */
package renmelio.core.ant.module;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import tb.base.utils.FilesUtils;

public class AntConfig
{
    // 本地临时目录
    private String mszLocalTempDirPath;
    
    public void setAntLocalTempDirPath(Context context)
    {
        String szDirPath = null;
        // Prefers a "ConfImageCache" folder under the app's external Pictures storage.
        if(FilesUtils.isExternalStorageWritable())
        {
            szDirPath = FilesUtils.getPrivateAlbumStorageFilesDir(context, Environment.DIRECTORY_PICTURES, "ConfImageCache");
        }
        
        // When storage is not writable or no path comes back, falls back to the folder of the same
        // name in internal files; until this method runs, the getter returns null.
        if(TextUtils.isEmpty(szDirPath))
        {
            szDirPath = FilesUtils.getInternalFilesDir(context, "ConfImageCache");
        }

        mszLocalTempDirPath = szDirPath;
    }
    
    public String getAntLocalTempDirPath()
    {
        return mszLocalTempDirPath;
    }
}
