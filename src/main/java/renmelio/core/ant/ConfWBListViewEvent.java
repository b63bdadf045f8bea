/*
 * Keeps a list of whiteboard background images, each with a key, cached file path, position and
 * timestamp, and paints them onto a caller-supplied canvas using bitmaps from the image
 * downloader's cache. Adding, moving or removing an entry updates the list. It then either draws
 * just the new image, or fills the canvas with white and repaints every entry in timestamp order,
 * so later images cover earlier ones. The list is created by the first add or move, and entries
 * are matched by key, ignoring case.
 */
package renmelio.core.ant;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;

import java.util.Collections;
import java.util.LinkedList;

import tb.base.cache.ImageDownLoader;

public class ConfWBListViewEvent {

	/**
	 * Kept sorted by timestamp after each add; it stays null until the first add or move, which is
	 * why clearList and the remove method check for null.
	 */
	private LinkedList<CacheBgInfo> mlistCacheBg;
	/**
	 * Bitmap filtering smooths the scaling from the image's own size to the destination rectangle.
	 */
	private Paint mpaintBmp = new Paint(Paint.FILTER_BITMAP_FLAG);
	private ImageDownLoader mimageDownLoader;
	// rcPos 以 1/1440 英寸为单位, 绘制时按 DPI 换算为像素
	private int mnDPI;
	
	public ConfWBListViewEvent(Context context,ImageDownLoader imageDownLoader,int nDPI)
	{
		mnDPI = nDPI;
		mimageDownLoader = imageDownLoader;
	}
	
	public void clearList()
	{
		if(mlistCacheBg != null)
		{
			mlistCacheBg.clear();
		}
	}
	
	public void setImageCacheToList(Canvas mCanvasBitmapWb,String key,String filePath,Rect rc,long timeStamp)
	{
		if(mlistCacheBg == null)
			mlistCacheBg = new LinkedList<CacheBgInfo>();
		
		// Keys match case-insensitively, so "Bg1" and "bg1" update the same entry in place.
		boolean bFind = false;
		for(CacheBgInfo info : mlistCacheBg)
		{
			if(info.picKey.equalsIgnoreCase(key))
			{
				bFind = true;
				info.filePath = filePath;
				info.rcPos = rc;
				info.timeStamp = timeStamp;
				break;
			}
		}

		// 时间戳早于最后一项时需要按顺序重绘全部背景图
		boolean bClearAll = bFind;
		// Starting from bFind means that updating an existing key also repaints everything, which
		// wipes the image drawn at its old place.
		int itemCount = mlistCacheBg.size();
		if(itemCount > 0)
		{
			CacheBgInfo lastItem = mlistCacheBg.getLast();
			if(lastItem.timeStamp > timeStamp)
			{
				if(!bFind)
					mlistCacheBg.add(new CacheBgInfo(key, filePath, rc,timeStamp));
				bClearAll = true;
			}
			else
			{
				if(!bFind)
					mlistCacheBg.addLast(new CacheBgInfo(key, filePath, rc,timeStamp));
			}
		}
		else
		{
			if(!bFind)
				mlistCacheBg.add(new CacheBgInfo(key, filePath, rc,timeStamp));
		}

		// Sorting after the append restores timestamp order: stamps 10 and 30 plus a new 20 end up
		// as 10, 20, 30.
		Collections.sort(mlistCacheBg);

		// An empty position still stores the entry, but nothing is drawn.
		if(rc.isEmpty())
		{
			Log.d("ImageZoomView", "setImageCacheToList,rcPos.isEmpty()");
		}
		else
		{
			if (bClearAll)
			{
				mCanvasBitmapWb.drawColor(android.graphics.Color.WHITE);

				Bitmap bmpTemp;
				for(CacheBgInfo cacheInfo : mlistCacheBg)
				{
					if(!TextUtils.isEmpty(cacheInfo.filePath) && !cacheInfo.rcPos.isEmpty())
					{
						bmpTemp = mimageDownLoader.showCacheBitmap(cacheInfo.filePath);
						if(bmpTemp != null)
						{
							// Converts 1/1440-inch units to pixels: with mnDPI 96, a left of 2880
							// gives 2880 * 96 / 1440 = 192 px. Multiplying before dividing keeps
							// the integer result precise.
							Rect dstRc = new Rect(cacheInfo.rcPos.left * mnDPI / 1440,cacheInfo.rcPos.top * mnDPI / 1440,cacheInfo.rcPos.right * mnDPI / 1440,cacheInfo.rcPos.bottom * mnDPI / 1440);
							mCanvasBitmapWb.drawBitmap(bmpTemp,new Rect(0,0,bmpTemp.getWidth(),bmpTemp.getHeight()),dstRc,mpaintBmp);
						}
					}
				}
			} 
			else
			{
				// An entry arriving in order only needs its own image painted over what is already
				// on the canvas.
				Bitmap bmpTemp = mimageDownLoader.showCacheBitmap(filePath);
				if(bmpTemp != null)
				{
					Rect dstRc = new Rect(rc.left * mnDPI / 1440,rc.top * mnDPI / 1440,rc.right * mnDPI / 1440,rc.bottom * mnDPI / 1440);
					mCanvasBitmapWb.drawBitmap(bmpTemp,new Rect(0,0,bmpTemp.getWidth(),bmpTemp.getHeight()),dstRc,mpaintBmp);
				}
			}
		}
	}


	/**
	 * Moves the image stored under key and repaints all entries; returns true only after a
	 * repaint. An unknown key is appended with no file path and timestamp 0, so repaints skip it,
	 * and the method returns false.
	 */
	public boolean modifyImageCachePos(Canvas mcanvasCacheBmp,String key,Rect rc)
	{
		boolean result = false;
		if(mlistCacheBg == null)
			mlistCacheBg = new LinkedList<CacheBgInfo>();

		CacheBgInfo findInfo = null;
		for(CacheBgInfo info : mlistCacheBg)
		{
			if(info.picKey.equalsIgnoreCase(key))
			{
				findInfo = info;
				info.rcPos = rc;
				break;
			}
		}

		if(null == findInfo)
		{
			mlistCacheBg.addLast(new CacheBgInfo(key, rc));
			Log.d("ImageZoomView", "modifyImageCachePos,null == findInfo");
		}
		else
		{
			// The new empty position is kept, but nothing is repainted and false is returned.
			if(rc.isEmpty())
			{
				Log.d("ImageZoomView", "modifyImageCachePos,rcPos.isEmpty()");
			}
			else
			{
				mcanvasCacheBmp.drawColor(android.graphics.Color.WHITE);

				Bitmap bmpTemp;
				for(CacheBgInfo cacheInfo : mlistCacheBg)
				{
					if(!TextUtils.isEmpty(cacheInfo.filePath) && !cacheInfo.rcPos.isEmpty())
					{
						bmpTemp = mimageDownLoader.showCacheBitmap(cacheInfo.filePath);
						if(bmpTemp != null)
						{
							Rect dstRc = new Rect(cacheInfo.rcPos.left * mnDPI / 1440,cacheInfo.rcPos.top * mnDPI / 1440,cacheInfo.rcPos.right * mnDPI / 1440,cacheInfo.rcPos.bottom * mnDPI / 1440);
							mcanvasCacheBmp.drawBitmap(bmpTemp,new Rect(0,0,bmpTemp.getWidth(),bmpTemp.getHeight()),dstRc,mpaintBmp);
						}
					} 
				}
				result = true;
			}
		}
		return result;
	}

	/**
	 * Deletes the entry for key and repaints the rest on white; returns false when the list was
	 * never created or the key is absent.
	 */
	public boolean removeImageCacheToList(Canvas mcanvasCacheBmp,String key,String filePath)
	{
		boolean result = false;
		if(mlistCacheBg == null)
			return result;

		boolean bFind = false;
		for(CacheBgInfo info : mlistCacheBg)
		{
			if(info.picKey.equalsIgnoreCase(key))
			{
				bFind = true;
				// Removing inside the for-each works only because the loop breaks at once; another
				// iteration step would throw ConcurrentModificationException.
				mlistCacheBg.remove(info);
				break;
			}
		}

		if(bFind)
		{
			// If the removed entry was the only one, the canvas is left plain white.
			mcanvasCacheBmp.drawColor(android.graphics.Color.WHITE);

			Bitmap bmpTemp;
			for(CacheBgInfo cacheInfo : mlistCacheBg)
			{
				if(!TextUtils.isEmpty(cacheInfo.filePath) && !cacheInfo.rcPos.isEmpty())
				{
					bmpTemp = mimageDownLoader.showCacheBitmap(cacheInfo.filePath);
					if(bmpTemp != null)
					{
						Rect dstRc = new Rect(cacheInfo.rcPos.left * mnDPI / 1440,cacheInfo.rcPos.top * mnDPI / 1440,cacheInfo.rcPos.right * mnDPI / 1440,cacheInfo.rcPos.bottom * mnDPI / 1440);
						mcanvasCacheBmp.drawBitmap(bmpTemp,new Rect(0,0,bmpTemp.getWidth(),bmpTemp.getHeight()),dstRc,mpaintBmp);
					}
				}
			}
			result = true;
		}
		return result;
	}

	class CacheBgInfo implements Comparable<CacheBgInfo>
	{

		public String picKey;
		public String filePath;
		public Rect rcPos;
		public long timeStamp;

		/**
		 * Builds a position-only entry: filePath stays null and timeStamp stays 0.
		 */
		public CacheBgInfo(String key,Rect rc)
		{
			picKey = key;
			rcPos = rc;
		}

		public CacheBgInfo(String key,String filePath,Rect rc, long timeStamp)
		{
			picKey = key;
			this.filePath = filePath;
			rcPos = rc;
			this.timeStamp = timeStamp;
		}

		@Override
		public int compareTo(CacheBgInfo another)
		{
			// Returns 1 when this entry is later, otherwise -1, so later timestamps sort after
			// earlier ones.
			return this.timeStamp>another.timeStamp? 1:-1;
		}
	}
}
