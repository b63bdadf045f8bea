/*
 * Keeps decoded bitmaps in an LRU map keyed by file path. On a miss, getOrLoad decodes a
 * downsampled image from that path through DiskCache and stores it.
 */
package tb.base.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.util.concurrent.ExecutorService;

/***
 * In-memory bitmap cache, loading from files on disk when missing.
 * 
 */
public class BitmapCache {
	private LruCache<String, Bitmap> memoryCache;
	private ExecutorService executor = null;
	private DiskCache diskCache;

	public BitmapCache(Context ctx) {
		long maxMem = Runtime.getRuntime().maxMemory();
		// maxMemory and sizeOf both count bytes, so a 256 MB heap gives a 32 MB budget of pixel
		// bytes.
		int cacheSize = (int) (maxMem / 8);

		memoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return sizeOfBitmap(key, bitmap);
			}

			protected int sizeOfBitmap(String key, Bitmap bitmap) {
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};

		diskCache = new DiskCache(ctx);
	}

	/**
	 * @param path
	 *            文件存储地址
	 * @param bitmap
	 *            缩略图
	 */
	public void put(String path, Bitmap bitmap) {
		// An existing entry is never replaced, and a null bitmap is skipped because LruCache
		// rejects null values.
		if (get(path) == null && bitmap != null) {
			memoryCache.put(path, bitmap);
		}
	}

	/**
	 * @param path
	 *            缩略图的key
	 * @return 缩略图
	 */
	public Bitmap get(String path) {
		return memoryCache.get(path);
	}

	/**
	 * @param path
	 *            缩略图的key
	 * @return 缩略图
	 */
	public Bitmap getOrLoad(String path) {
		Bitmap bitmap = null;

		if (get(path) != null) {
			bitmap = get(path);
		} else if (diskCache.fileExists(path)
				&& diskCache.getFileLength(path) != 0) {

			bitmap = diskCache.loadThumbnail(path);

			// A failed decode leaves bitmap null, which put ignores, so null is returned.
			put(path, bitmap);
		}
		return bitmap;
	}
}
