/*
 * Binds a caller-supplied list of CollectModel items to RecyclerView rows. Each row shows the
 * item's favorite type, time and name, with null or empty values drawn as empty text. Two
 * listeners can be set: one for a click on the whole row and one for a click on the row's image.
 * Both look up the position when the click happens rather than using the position from the bind.
 */
package com.zenvobex.wzproject.mine.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.mine.model.CollectModel;

import java.util.ArrayList;

public class CollectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity mContext;
    /**
     * Kept by reference, not copied; rows and item count are read from it at bind time, so the
     * caller must notify the adapter after changing it.
     */
    private ArrayList<CollectModel> mDateList;
    private OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;
    private OnImageViewClickLister mOnImageViewClickLister;

    public OnImageViewClickLister getOnImageViewClickLister() {
        return mOnImageViewClickLister;
    }

    public void setOnImageViewClickLister(OnImageViewClickLister onImageViewClickLister) {
        mOnImageViewClickLister = onImageViewClickLister;
    }

    public CollectAdapter(Activity context, ArrayList<CollectModel> mdates) {
        this.mContext = context;
        this.mDateList = mdates;
    }

    public void setOnRecyclerViewItemClickLister(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.mOnRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every row uses the same layout; viewType is not consulted.
        ScheduleCenterViewHolder holder = new ScheduleCenterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.activity_mine_collect_item, viewGroup, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final ScheduleCenterViewHolder holder = (ScheduleCenterViewHolder) viewHolder;
        CollectModel model = mDateList.get(position);
        // Null or empty fields become "", so a recycled row never keeps text from an earlier item.
        holder.mName.setText(TextUtils.isEmpty(model.getFavoriteType()) ? "" : model.getFavoriteType());
        holder.mTime.setText(TextUtils.isEmpty(model.getTime()) ? "" : model.getTime());
        holder.mTilte.setText(TextUtils.isEmpty(model.getFavoriteName()) ? "" : model.getFavoriteName());

        // hasOnClickListeners stays true once a holder has a row listener, so recycled rows keep
        // their first listener rather than gaining another. Rows bound before
        // setOnRecyclerViewItemClickLister was called only get one on a later bind.
        if (mOnRecyclerViewItemClickListener != null && !viewHolder.itemView.hasOnClickListeners()) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getPosition returns the layout position, which can differ from the adapter
                    // position while updates are still pending layout.
                    int position = holder.getPosition();
                    mOnRecyclerViewItemClickListener.onItemClick(v, position);
                }
            });
        }

        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This reads the current adapter position at click time, so inserts or removals
                // since the bind are taken into account. A new listener is set on each bind.
                int position = holder.getAdapterPosition();
                // NO_POSITION (-1) is returned when the item has been removed or the data set is
                // being changed, and the click is then dropped.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                mOnImageViewClickLister.onImageClick(position);

            }
        });
    }

    @Override
    public int getItemCount() {
        return mDateList.size();
    }

    /**
     * Looks up the four views once per inflated row so each bind reuses them instead of searching
     * the layout again.
     */
    protected class ScheduleCenterViewHolder extends RecyclerView.ViewHolder {

        protected TextView mName;
        protected TextView mTime;
        protected TextView mTilte;
        protected ImageView mImageView;


        public ScheduleCenterViewHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.name);
            mTime = (TextView) itemView.findViewById(R.id.time);
            mTilte = (TextView) itemView.findViewById(R.id.title);
            mImageView = (ImageView) itemView.findViewById(R.id.image);


        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Receives the adapter position at click time, never NO_POSITION.
     */
    public interface OnImageViewClickLister {
        void onImageClick(int position);
    }
}
