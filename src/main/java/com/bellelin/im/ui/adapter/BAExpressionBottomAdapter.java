/*
 * Shows a row of expression tab icons in a RecyclerView and highlights the chosen one. index holds
 * the highlighted position and starts at 0, so the first icon is highlighted before any tap. A tap
 * reports the position to the BIItemClickListener, stores it as the new index and rebinds every
 * row.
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
 * 表情底部adapter
 */

public class BAExpressionBottomAdapter extends RecyclerView.Adapter<BAExpressionBottomAdapter.ViewHolder> {
    private Context context;
    private List<Drawable> drawableList;
    private BIItemClickListener listener;
    private int index;
    public BAExpressionBottomAdapter(Context context, List<Drawable> drawableList) { 
        this.context = context;
        this.drawableList = drawableList;
    }

    @Override
    public BAExpressionBottomAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.im_item_bottom_expression, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Each drawable is set as the ImageView's background, not its image.
        holder.imageView.setBackground(drawableList.get(position));
        if (position == index) {
            holder.layout.setBackgroundColor(context.getResources().getColor(R.color.colorWhitePressed));
        } else {
            holder.layout.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
        }
        // setBIItemClickListener must be called before the first tap, since onClick calls the
        // listener directly.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
                index = position;
                // A full refresh is needed because the row that was highlighted before must also
                // be rebound to lose its pressed colour.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor must be non-null.
        return drawableList.size();
    }

    //自定义的ViewHolder，持有每个Item的的所有界面元素
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public LinearLayout layout;
        public ViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.iv_item_ex_icon);
            layout = (LinearLayout) view.findViewById(R.id.ll_bottom_layout);
        }
    }

    public void setBIItemClickListener(BIItemClickListener listener) {
        this.listener = listener;
    }
}
