/*
 * Shows a mixed list in a RecyclerView: String entries render as section headers, and
 * BAAttachMsgInfo entries render as attachment rows with an icon, the name and size, the sender
 * and an HH:mm time. Every row uses the same im_item_self_attach layout, and onBindViewHolder
 * switches which child views are visible for each kind of entry. The adapter registers itself as
 * the click and long-click handler on each row. Those handlers find the adapter position through
 * the RecyclerView captured in onAttachedToRecyclerView and forward only attachment rows to
 * OnAttachItemClickListener.
 */
package com.bellelin.im.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellelin.im.R;
import com.bellelin.im.data.BAAttachMsgInfo;
import com.bellelin.im.ui.viewholder.BAAttachMsgHolder;
import com.bellelin.im.util.BADateUtil;
import com.bellelin.im.util.BAFileUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BAAttachMsgAdapter extends RecyclerView.Adapter<BAAttachMsgHolder> implements View.OnClickListener,
		View.OnLongClickListener {

	private static final String DATE_FORMAT = "HH:mm";

	private Context mContext;

	private LayoutInflater mInflater;

	/**
	 * Entries are either String headers or BAAttachMsgInfo, and onBindViewHolder casts any
	 * non-String entry to BAAttachMsgInfo. The constructor and setAmInfoList keep the caller's
	 * list reference rather than a copy.
	 */
	private List<Object> amInfoList;

	/**
	 * Holds the most recently inflated row view; onBindViewHolder measures this view, not the
	 * holder's own view.
	 */
	private View view;

	/**
	 * Non-null only between attach and detach; the click handlers do nothing while it is null.
	 */
	private RecyclerView mRecyclerView;

	private OnAttachItemClickListener listener;

	public void setAttachItemClickListener(OnAttachItemClickListener listener) {
		this.listener = listener;
	}

	public BAAttachMsgAdapter(Context context, List<Object> datas) {
		// A null list becomes an empty ArrayList, so getItem and removeItem work on an empty
		// adapter.
		if (datas == null) {
			amInfoList = new ArrayList<>();
		} else {
			amInfoList = datas;
		}
		mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void removeItem(int position) {
		// Removes the entry from the backing list and animates only that row; a position outside
		// the list throws from List.remove.
		amInfoList.remove(position);
		notifyItemRemoved(position);
	}

	public Object getItem(int position) {
		return amInfoList.get(position);
	}

	@Override
	public BAAttachMsgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// One layout serves both headers and attachments, so viewType is ignored.
		view = mInflater.inflate(R.layout.im_item_self_attach, parent, false);
		BAAttachMsgHolder amHolder = new BAAttachMsgHolder(view);
		view.setOnClickListener(this);
		view.setOnLongClickListener(this);
		return amHolder;
	}

	@Override
	public void onBindViewHolder(BAAttachMsgHolder holder, int position) {
		// String items are section headers, the rest are attachments
		Object item = this.getItem(position);
		if (item instanceof String) {
			holder.itemName.setText((String) item);
			holder.itemName
					.setTextColor(mContext.getResources().getColor(R.color.colorFriendBackgroundSelected));
			holder.itemImageTag.setVisibility(View.VISIBLE);
			holder.itemLine.setVisibility(View.GONE);
			holder.itemImage.setVisibility(View.GONE);
			holder.itemFromName.setVisibility(View.GONE);
			holder.itemTime.setVisibility(View.GONE);
			holder.itemUnderLine.setVisibility(View.GONE);

		} else {

			BAAttachMsgInfo attachMsgInfo = (BAAttachMsgInfo) item;
			holder.itemImage.setImageResource(BAFileUtil.getFileIconByName(mContext, attachMsgInfo.getName()));
			holder.itemImageTag.setVisibility(View.GONE);
			holder.itemLine.setVisibility(View.VISIBLE);
			// Measuring with 0, 0 means unspecified width and height, so getMeasuredHeight is the
			// natural height, which becomes the minimum height of itemLine.
			view.measure(0, 0);
			holder.itemLine.setMinimumHeight(view.getMeasuredHeight());
			long fileSize = attachMsgInfo.getSize();
			String fileSizeStr = BAFileUtil.changFileSizeToString(fileSize);
			// Shows the file name followed by the size string from changFileSizeToString in
			// parentheses.
			holder.itemName.setText(attachMsgInfo.getName() + "(" + fileSizeStr + ")");
			holder.itemFromName
					.setText("\u6765\u81ea: " + attachMsgInfo.getFromName());
			long lTime = attachMsgInfo.getTime(true);
			// The milliseconds from getTime(true) are shown as hours and minutes only, so the date
			// part is dropped.
			holder.itemTime.setText(BADateUtil.dateToString(new Date(lTime), DATE_FORMAT));
			// Text color and every visibility are set in both branches because a holder can be
			// reused between header and attachment rows.
			holder.itemName.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
			holder.itemImage.setVisibility(View.VISIBLE);
			holder.itemFromName.setVisibility(View.VISIBLE);
			holder.itemTime.setVisibility(View.VISIBLE);
			holder.itemUnderLine.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public int getItemCount() {
		// The null check covers a list set to null through setAmInfoList.
		return amInfoList != null ? amInfoList.size() : 0;
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		mRecyclerView = recyclerView;
	}

	@Override
	public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
		super.onDetachedFromRecyclerView(recyclerView);
		mRecyclerView = null;
	}

	@Override
	public void onClick(final View v) {
		if (mRecyclerView != null) {
			// The position is NO_POSITION while the row is being removed or laid out, and such
			// clicks are dropped.
			final int childAdapterPosition = mRecyclerView.getChildAdapterPosition(v);
			if (listener != null && childAdapterPosition != RecyclerView.NO_POSITION) {
				Object object = amInfoList.get(childAdapterPosition);
				// Header rows never reach the listener.
				if (!(object instanceof String)) {
					listener.onAttachItemClick(childAdapterPosition);
				}
			}
		}
	}

	@Override
	public boolean onLongClick(final View v) {
		if (mRecyclerView != null) {
			final int childAdapterPosition = mRecyclerView.getChildAdapterPosition(v);
			if (listener != null && childAdapterPosition != RecyclerView.NO_POSITION) {
				Object object = amInfoList.get(childAdapterPosition);
				if (!(object instanceof String)) {
					listener.onAttachItemLongClick(v, childAdapterPosition);
				}
			}
		}
		// Returning false leaves the long press unconsumed, even after the listener has run.
		return false;
	}

	public interface OnAttachItemClickListener {

		void onAttachItemClick(int position);

		void onAttachItemLongClick(View view, int position);
	}

	public void setAmInfoList(List<Object> amInfoList) {
		// Replaces the list reference and redraws every row; a null list shows zero rows.
		this.amInfoList = amInfoList;
		notifyDataSetChanged();
	}
}
