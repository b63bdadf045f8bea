/*
 * Shows expression icons from a drawable list in a RecyclerView and marks one as selected by
 * giving its container the pressed white colour. Binding installs a click listener on each icon.
 * The listener reports the position to the BIItemClickListener, then moves the selection there and
 * redraws all rows. setListener has to be called before any icon is tapped.
 */
package com.bellelin.im.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bellelin.im.R;
import com.bellelin.im.interfaces.BIItemClickListener;

import java.util.List;

/**
 * 底部表情栏adapter
 *
 *
 */
public class ExpressionAdapter extends RecyclerView.Adapter<ExpressionAdapter.ExpressionViewHolder> {

    private Context context;
    private List<Drawable> drawables;
    private BIItemClickListener listener;
    /**
     * Defaults to 0, so the first icon is highlighted before any tap.
     */
    private int selectedIndex;

    public ExpressionAdapter(Context context, List<Drawable> drawables) {
        this.context = context;
        this.drawables = drawables;
    }

    @Override
    public ExpressionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ExpressionViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return drawables.size();
    }

    public ExpressionViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.im_item_bottom_expression, parent, false);
        return new ExpressionViewHolder(itemView);
    }

    /**
     * The listener captures the position at bind time. Each tap rebinds every row, which resets
     * the old highlight to plain white, marks the new one and installs fresh listeners.
     */
    public void bindHolder(ExpressionViewHolder holder, final int position) {
        holder.icon.setBackground(this.drawables.get(position));
        if (position == this.selectedIndex) {
            holder.layout.setBackgroundColor(context.getResources().getColor(R.color.colorWhitePressed));
        } else {
            holder.layout.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
        }
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
                // 单选时的选中效果
                selectedIndex = position;
                notifyDataSetChanged();
            }
        });
    }

    public class ExpressionViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public LinearLayout layout;

        public ExpressionViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.iv_item_ex_icon);
            layout = (LinearLayout) view.findViewById(R.id.ll_bottom_layout);
        }
    }

    public void setListener(BIItemClickListener listener) {
        this.listener = listener;
    }
}
