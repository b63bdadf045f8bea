/*
 * Keeps a list of keyed image entries, each with a file path, a target rectangle and a timestamp,
 * and paints them onto a caller's Canvas through a BitmapCache. Each public method first updates
 * the list by key, matched case-insensitively. It then either redraws every entry over a white
 * background or draws just one image on top. Rectangles are scaled by zoomScale/1440 before
 * drawing, and entries are painted in list order, so later entries cover earlier ones.
 */
package renmelio.core.ant;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

import tb.base.cache.BitmapCache;

public class ImageZoomCache {
	
	// 最后一帧, 以一个大前提来判断是否后面不会有帧存在, 即: 当上一帧数据的时间戳大于当前帧数据时, 说明, 后面一定有帧存在
	private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	/**
	 * Created on the first cacheImage or modifyImageCachePos call; removeImageCache treats null as
	 * empty.
	 */
	private LinkedList<CacheEntry> entries ;
	private int zoomScale ;
	private BitmapCache imageLoader;
	
	public ImageZoomCache(Context ctx, BitmapCache loader, int zoomScale)
	{
		this.zoomScale = zoomScale;
		this.imageLoader = loader;
	}
	
	public void clear()
	{
		if(null != entries)
			entries.clear();
	}
	
	class CacheEntry implements Comparable{
		public String key;
		public Rect rect;
		public String path;
		public long timestamp;
		@Override
		public int compareTo(Object another) {
			return compareByTimestamp((CacheEntry)another);
		}
		public CacheEntry(String key, Rect rect){
			this.key = key;
			this.rect = rect;
		}
		public CacheEntry(String key, String path, Rect rect, long timestamp){
			this.key = key;
			this.path = path;
			this.rect = rect;
			this.timestamp = timestamp;
		}
		
		/**
		 * 按时间戳进行比较
		 */
		public int compareByTimestamp(CacheEntry another){
			if (timestamp > another.timestamp) {
				return 1;
			}else {
				return -1;
			}				
		}
	}
	public void cacheImage(Canvas c, String key, String path, Rect rcPos, long timestamp)
	{
		int entrySize;
		boolean foundTimestamp = false;
		boolean foundVideo = false;
		if( ( entries  == null)){
			entries = new LinkedList<CacheEntry>();
		}
			
		entrySize = entries.size();
		Iterator<CacheEntry> iter = entries.iterator();
		
		// A matching key updates that entry in place, and foundVideo then keeps it from being
		// added a second time.
		while(iter.hasNext()){
			CacheEntry cacheEntry = iter.next();
			if (cacheEntry.key.equalsIgnoreCase(key)) {
				foundVideo = true;
				cacheEntry.path = path;
				cacheEntry.rect = rcPos;
				cacheEntry.timestamp = timestamp;
				break;
			}
		}
		
		if (entrySize > 0) {
			// A new timestamp older than the current last entry means the image must sit under
			// something already drawn, so the whole canvas is repainted. Example: timestamps [10,
			// 20] and a new 15 give foundTimestamp true and, after sorting, [10, 15, 20] redrawn
			// in full; a new 25 is simply drawn on top.
			if (entries.getLast().timestamp > timestamp) {
				if (!foundVideo) {
					entries.add(new CacheEntry(key, path, rcPos, timestamp));
				}				
				foundTimestamp = true;
			} else {
				if (!foundVideo) {
					entries.addLast(new CacheEntry(key, path, rcPos, timestamp));
				}				
				// When the timestamp is not older, a full redraw happens only if an existing entry
				// was updated, since its old image is already on the canvas.
				foundTimestamp = foundVideo;
			}
		}else {
			if (!foundVideo) {
				entries.add(new CacheEntry(key, path, rcPos, timestamp));
			}					
		}	
		
		// Sorting by timestamp sets the paint order for full redraws, with lower timestamps drawn
		// first.
		Collections.sort(entries);
		
		// The entry stays stored even though nothing is drawn for an empty rectangle.
		if ( rcPos.isEmpty() ) {
			Log.d("ImageZoomView", "setImageCacheToList,rcPos.isEmpty()");
			return;
		}
		
		if (foundTimestamp) {
			c.drawColor(Color.WHITE);
			iter = entries.iterator();//重新获取iter
			while(iter.hasNext()){
				CacheEntry e = iter.next();
				if( TextUtils.isEmpty(e.path) || e.rect.isEmpty() )
					continue;
				Bitmap image = imageLoader.getOrLoad(e.path);
				if (image != null) {					
					// Multiplying before dividing keeps precision: a left of 720 with zoomScale
					// 1080 becomes 720*1080/1440 = 540.
					Rect targetRect = new Rect( e.rect.left* zoomScale/1440, 
							e.rect.top* zoomScale/1440, 
							e.rect.right* zoomScale/1440,  
							e.rect.bottom* zoomScale/1440 );

					c.drawBitmap(image, new Rect(0,0,image.getWidth(),image.getHeight()), targetRect, paint);	
				}
			}
		}else {
			// Incremental case: only the new image is painted, and the existing canvas content
			// stays underneath.
			Bitmap image = imageLoader.getOrLoad(path);
			if ( image != null ){
				Rect rcZoom = new Rect( rcPos.left*zoomScale/1440, rcPos.top*zoomScale/1440, 
						rcPos.right*zoomScale/1440,  
						rcPos.bottom*zoomScale/1440 );

				c.drawBitmap(image, new Rect(0,0,image.getWidth(),image.getHeight()), rcZoom, paint);				 
			}
		}
	}
	
	public boolean modifyImageCachePos(Canvas c, String key, Rect rcPos)
	{
		CacheEntry findCache ;
		if( ( entries  == null))
			entries = new LinkedList<CacheEntry>();
			
		Iterator<CacheEntry> iter = entries.iterator();
		
		findCache = null;
		while(iter.hasNext()){
			CacheEntry e = iter.next();
			if(e.key.equalsIgnoreCase(key)){
				findCache = e;
				findCache.rect = rcPos;
				break;
			}
		}
		
		if( null == findCache ) {
			// An unknown key gets a placeholder entry with no path and timestamp 0, appended
			// without sorting; redraws skip it until cacheImage supplies a path.
			entries.addLast(new CacheEntry(key, rcPos));
			Log.d("ImageZoomView", "modifyImageCachePos,null == findInfo");
			
			return false;
		}
		
		// The found entry's rect has already been replaced, so an empty rect just hides that entry
		// from later redraws.
		if ( rcPos.isEmpty() ) {
			Log.d("ImageZoomView", "modifyImageCachePos,rcPos.isEmpty()");
			return false;
		}
		
		c.drawColor(Color.WHITE);
		iter = entries.iterator();
		while(iter.hasNext()){
			CacheEntry e = iter.next();

			if( TextUtils.isEmpty(e.path) || e.rect.isEmpty() )
				continue;
			Bitmap image = imageLoader.getOrLoad(e.path);
			if ( image != null ){
			Rect rcZoom = new Rect( e.rect.left*zoomScale/1440, e.rect.top*zoomScale/1440, 
					e.rect.right*zoomScale/1440,  
					e.rect.bottom*zoomScale/1440 );

			c.drawBitmap(image, new Rect(0,0,image.getWidth(),image.getHeight()), rcZoom, paint);	
			}
		}
		return true;
	}
	
	public boolean removeImageCache(Canvas c, String key, String path)
	{
		CacheEntry findCache = null;
		
		if( null == entries ) {
			return false;
		}
		
		Iterator<CacheEntry> iter = entries.iterator();
		while(iter.hasNext()){
			CacheEntry e = iter.next();
			if(e.key.equalsIgnoreCase(key)){
				findCache = e;
				// Removing through the list while iterating is followed at once by break, so the
				// iterator is never advanced after the change.
				entries.remove(findCache);
				break;
			}
		}

		if( null == findCache ) {
			return false;
		}
		
		c.drawColor(Color.WHITE);
		iter = entries.iterator();
		while(iter.hasNext()){
			CacheEntry e = iter.next();

			if( TextUtils.isEmpty(e.path) || e.rect.isEmpty() )
				continue;
			Bitmap image = imageLoader.getOrLoad(e.path);
			if ( image != null ) {
			Rect rcZoom = new Rect( e.rect.left*zoomScale/1440, e.rect.top*zoomScale/1440, 
					e.rect.right*zoomScale/1440,  
					e.rect.bottom*zoomScale/1440 );

			c.drawBitmap(image, new Rect(0,0,image.getWidth(),image.getHeight()), rcZoom, paint);
			}
		}
		return true;
		
	}

}
