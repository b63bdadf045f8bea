/*
 * Shows one person name per row from a caller-supplied list of LabelModel, with null or empty
 * names drawn as empty text. Row clicks go to an optional listener. It is attached to each holder
 * the first time that holder is bound while a listener is set, and it reports the holder's layout
 * position at click time.
 */
package com.zenvobex.wzproject.mine.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.mine.model.LabelModel;

import java.util.ArrayList;

public class LabelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity mContext;
    /**
     * Held by reference, not copied, so item count and bound rows follow later changes made by the
     * caller, once the adapter is notified.
     */
    private ArrayList<LabelModel> mDateList;
    private OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;

    public LabelAdapter(Activity context, ArrayList<LabelModel> mdates) {
        this.mContext = context;
        this.mDateList = mdates;
    }

    public void setOnRecyclerViewItemClickLister(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.mOnRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ScheduleCenterViewHolder holder = new ScheduleCenterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.activity_mine_label_item, viewGroup, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ScheduleCenterViewHolder holder = (ScheduleCenterViewHolder) viewHolder;
        LabelModel model = mDateList.get(position);
        holder.mName.setText(TextUtils.isEmpty(model.getPersonName()) ? "" : model.getPersonName());


        // The hasOnClickListeners check stops recycled holders from gaining a second listener.
        // Holders bound before a listener was set receive it only on a later bind.
        if (mOnRecyclerViewItemClickListener != null && !viewHolder.itemView.hasOnClickListeners()) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getPosition();
                    mOnRecyclerViewItemClickListener.onItemClick(v, position);
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        return mDateList.size();
    }

    protected class ScheduleCenterViewHolder extends RecyclerView.ViewHolder {

        protected TextView mName;

        public ScheduleCenterViewHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.name);


        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
