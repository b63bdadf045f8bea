/*
 * Checks files by path and decodes them into bitmaps through BitmapUtils. The constructor stores
 * the app cache directory in a static field shared by every instance.
 */
package tb.base.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;

import tb.base.utils.BitmapUtils;

public class DiskCache {

	private static String externalStoragePath = Environment
			.getExternalStorageDirectory().getPath();

	private static String cachePath = null;

	public DiskCache(Context ctx) {
		cachePath = ctx.getCacheDir().getPath();
	}

	public Bitmap loadThumbnail(String path) {
		Bitmap bitmap = null;

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		// The bounds-only pass fills outWidth and outHeight without allocating pixels, and these
		// become the expected size passed on.
		BitmapFactory.decodeFile(path, options);

		bitmap = BitmapUtils.decodeScaled(true, path, options.outWidth,
				options.outHeight) .bitmap;

		return bitmap;
	}

	public boolean fileExists(String path) {
		File f = new File(path);
		return f.exists();
	}

	public long getFileLength(String path) {
		File f = new File(path);
		return f.length();
	}

}
