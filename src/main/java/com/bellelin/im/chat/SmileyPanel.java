/*
 * Builds a paged grid of emoji, stickers or GIFs inside a ViewPager and reports taps to a
 * listener. The constructor inflates a root view that starts GONE, and initView chooses the grid
 * size from type, derives pageSize and pageCount, attaches SmileyPagerAdapter and builds one dot
 * indicator per page. Each page gets its own SmileyGridAdapter, which maps cell positions to
 * indexes into drawables or gifs; for type 0 it reserves the last cell of each page for delete.
 */
package com.bellelin.im.chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bellelin.im.R;
import com.bellelin.im.ui.holder.GifGridHolder;
import com.bellelin.im.ui.widget.BAAdaptiveGridView;
import com.bellelin.im.ui.widget.BAWrapContentViewPager;
import com.bellelin.im.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SmileyPanel
{
	
	/**
	 * Number of data items shown per page: the cell count minus one for type 0, otherwise the full
	 * cell count.
	 */
	private int		pageSize;
	
	private int		columns;
	
	private int		rows;
	
	private int		pageCount;
	
	private int		type;
	
	private View	rootView;
	
	private Context	context;
	
	/**
	 * Type 3 reads only from gifs; every other type reads from drawables, so the constructor used
	 * must match the type.
	 */
	private List<pl.droidsonroids.gif.GifDrawable>	gifs;
	
	private List<Drawable>	drawables;
	
	/**
	 * Optional captions, matched to cells by data index; when null, every caption view is hidden.
	 */
	private List<String>	texts;
	
	// viewpager
	
	private BAWrapContentViewPager		viewPager;
	
	private SmileyPagerAdapter	pagerAdapter;
	
	private List<ImageView>		indexViews;
	
	private LinearLayout		indexLayout;
	
	private OnSmileyClickListener	listener;
	
	public SmileyPanel(Context context, int type, List<Drawable> drawables, List<String> texts)
	{
		this.context = context;
		this.drawables = drawables;
		this.texts = texts;
		this.type = type;
		initView();
	}
	
	public SmileyPanel(Context context, int type, List<pl.droidsonroids.gif.GifDrawable> gifs)
	{
		this.context = context;
		this.gifs = gifs;
		this.type = type;
		initView();
	}
	
	public void setListener(OnSmileyClickListener listener)
	{
		this.listener = listener;
	}
	
	public View getRootView()
	{
		return rootView;
	}
	
	/**
	 * Example: type 0 with 7 columns and 4 rows has 28 cells and a pageSize of 27.
	 */
	private void setGridSize(int columns, int rows)
	{
		this.columns = columns;
		this.rows = rows;
		if (this.type == 0)
		{
			// the last cell of each page is the delete button
			this.pageSize = (columns * rows) - 1;
		}
		else
		{
			this.pageSize = columns * rows;
		}
	}
	
	private void initView()
	{
		rootView = LayoutInflater.from(context).inflate(R.layout.im_smiley_fun_page, null);
		rootView.setVisibility(View.GONE);
		viewPager = (BAWrapContentViewPager) rootView.findViewById(R.id.vp_smiley_fun_pager);
		
		indexLayout = (LinearLayout) rootView.findViewById(R.id.ll_page_index);
		setupPager();
		buildIndicators();
	}
	
	public void setupPager()
	{
		// Types 1 and 2 use four columns and enough rows to fit every drawable on one page: 10
		// drawables give 3 rows and 12 cells. Type 4 puts all drawables in a single row. Type 3
		// shows 4x2 GIFs per page.
		switch (type)
		{
			case 0:
				setGridSize(7, 4);
				break;
				case 1:
				setGridSize(4, drawables.size() % 4 == 0 ? drawables.size() / 4 : drawables.size() / 4 + 1);
				break;
				case 2:
				setGridSize(4, drawables.size() % 4 == 0 ? drawables.size() / 4 : drawables.size() / 4 + 1);
				break;
				case 3:
				setGridSize(4, 2);
				break;
				case 4:
				setGridSize(drawables.size(), 1);
				break;
			default:
				break;
		}
		
		// Must run after setGridSize, because it divides by pageSize, and before the adapter is
		// set, because the adapter's getCount returns pageCount.
		computePageCount();
		pagerAdapter = new SmileyPagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageSelected(int page)
			{
				selectIndicator(page);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0)
			{
			}
		});
	}
	
	private void computePageCount()
	{
		int length;
		if (type == 3)
		{
			length = gifs.size();
		}
		else
		{
			length = drawables.size();
		}
		// Rounds up: 60 emoji with a pageSize of 27 give 2 full pages plus 6 left over, so 3
		// pages.
		pageCount = length % pageSize == 0 ? length / pageSize : length / pageSize + 1;
	}
	
	private void buildIndicators()
	{
		indexViews = new ArrayList<ImageView>();
		indexLayout.removeAllViews();
		// With a single page no dots are built and indexViews stays empty.
		if (pageCount >= 2)
		{
			for (int i = 0; i < pageCount; i++)
			{
				final ImageView view = new ImageView(context);
				// The context is cast to Activity for dp2px, so the panel must be built with an
				// Activity context.
				int size = ToastUtil.dp2px((Activity) context, 7);
				ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
				view.setLayoutParams(lp);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				layoutParams.leftMargin = ToastUtil.dp2px((Activity) context, 9);
				layoutParams.topMargin = ToastUtil.dp2px((Activity) context, 9);
				layoutParams.bottomMargin = ToastUtil.dp2px((Activity) context, 9);
				layoutParams.rightMargin = ToastUtil.dp2px((Activity) context, 9);
				indexLayout.addView(view, layoutParams);
				indexViews.add(view);
			}
			selectIndicator(0);
		}
	}
	
	/**
	 * Resets every dot to unselected, then highlights the dot for page; page must be below the
	 * number of dots.
	 */
	private void selectIndicator(int page)
	{
		for (ImageView view : indexViews)
		{
			view.setBackgroundResource(R.drawable.im_smiley_fun_index_page_unselected);
		}
		indexViews.get(page).setBackgroundResource(R.drawable.im_smiley_fun_index_page_selected);
	}
	
	public class SmileyPagerAdapter extends PagerAdapter
	{
		@Override
		public int getCount()
		{
			return pageCount;
		}
		
		@Override
		public boolean isViewFromObject(View arg0, Object arg1)
		{
			return arg0 == arg1;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, final int position)
		{
			// A new grid is inflated for every page. isViewFromObject works because the grid view
			// itself is the returned key, and destroyItem removes that same view.
			View grid = LayoutInflater.from(context).inflate(R.layout.im_smiley_fun_grid, null, true);
			container.addView(grid, 0);
			
			BAAdaptiveGridView gvSmile = (BAAdaptiveGridView) grid.findViewById(R.id.gv_smiley_fun_grid);
			gvSmile.setNumColumns(columns);
			
			final SmileyGridAdapter adapter = new SmileyGridAdapter(position);
			gvSmile.setAdapter(adapter);
			gvSmile.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int index, long id)
				{
					// The delete cell maps to -1 and is reported with isDelete true. Every other
					// cell is passed on with its data index, including empty trailing cells whose
					// index lies past the data, so listeners must check the index against their
					// list.
					int dataIndex = adapter.getDataIndex(index);
					if (dataIndex == -1)
					{
						if(listener!=null) {
							listener.onSmileyClick(type,dataIndex,true);}
					}
					else
					{
						if(listener!=null) {
							listener.onSmileyClick(type,dataIndex,false);}
					}
				}
			});
			
			return grid;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			container.removeView((View) object);
		}
	}
	
	public class SmileyGridAdapter extends BaseAdapter
	{
		private int page;
		
		public SmileyGridAdapter(int page)
		{
			this.page = page;
		}
		
		@Override
		public int getCount()
		{
			// Always the full cell count, so the last page shows blank cells after the data runs
			// out.
			return columns * rows;
		}
		
		@Override
		public Object getItem(int i)
		{
			return getDrawableAt(i);
		}
		@Override
		public long getItemId(int i)
		{
			return 0;
		}
		
		/**
		 * Returns the delete icon for the last cell of a type 0 page, and null for indexes past
		 * the end of drawables.
		 */
		public Drawable getDrawableAt(int i) {
			Drawable drawable;
			if (type == 0 && i==getCount()-1)
			{
				drawable = context.getResources().getDrawable(R.drawable.im_smiley_delete);
			}
			else
			{
				int index = getDataIndex(i);
				if (index < drawables.size())
				{
					drawable = drawables.get(index);
				}
				else
				{
					drawable = null;
				}
			}
			return drawable;
		}
		
		// returns -1 for the delete button cell
		public int getDataIndex(int i)
		{
			int dataIndex;
			if (type == 0)
			{
				if (i == getCount() - 1)
				{
					dataIndex = -1;
				}
				else
				{
					// Subtracting page makes up for one delete cell on each earlier page. With 28
					// cells, page 1 cell 0 gives 1*28+0-1 = 27, right after page 0's indexes 0 to
					// 26.
					dataIndex = page * getCount() + i-page;
				}
			}
			else
			{
				// No delete cell here, so on a 4x2 GIF grid, page 1 starts at data index 8.
				dataIndex = page * getCount() + i;
			}
			return dataIndex;
		}
		
		@Override
		public View getView(int i, View convertView, ViewGroup viewGroup)
		{
			GifGridHolder holder;
			// Standard view-holder reuse: a recycled cell keeps its GifGridHolder in the tag, so
			// the views are not looked up again.
			if (convertView == null)
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.im_grid_item, null);
				holder = GifGridHolder.bind(convertView);
				convertView.setTag(holder);
			}
			else
			{
				holder = (GifGridHolder) convertView.getTag();
			}
			// For type 3 the GIF becomes the view background, with 15 dp of vertical padding.
			if(type==3) {
				int gifIndex = getDataIndex(i);
				if (gifIndex < gifs.size()) {
					holder.image.setBackground(gifs.get(gifIndex));
					int gifPadding = ToastUtil.dp2px((Activity) context, 15);
					holder.image.setPadding(0,gifPadding,0,gifPadding);
				}
			}else {
				if (getDrawableAt(i) != null) {
					holder.image.setImageDrawable(getDrawableAt(i));
					// Vertical padding depends on type: 6 dp for types 0 and 4, 15 dp for type 2,
					// and none is set for the others.
					if (type == 0 || type == 4) {
						int smilePadding = ToastUtil.dp2px((Activity) context, 6);
						holder.image.setPadding(0, smilePadding, 0, smilePadding);
					} else if (type == 2) {
						int facePackPadding = ToastUtil.dp2px((Activity) context, 15);
						holder.image.setPadding(0, facePackPadding, 0, facePackPadding);
					}
				}
			}
			if (texts == null)
			{
				holder.info.setVisibility(View.GONE);
			}
			else
			{
				int dataIndex = getDataIndex(i);
				// A caption is set only when texts has an entry at this data index.
				if (dataIndex < texts.size())
				{
					holder.info.setText(texts.get(dataIndex));
					holder.info.setVisibility(View.VISIBLE);
				}
			}
			return convertView;
		}
	}
	
	/**
	 * index is the data index within drawables or gifs, or -1 together with isDelete true for the
	 * delete cell.
	 */
	public interface OnSmileyClickListener
	{
		void onSmileyClick(int type,int index,boolean isDelete);
	}
}
