/*
 * Keeps one grid cell's animated image view from the pl.droidsonroids.gif library and its caption
 * text, both found by id in bind.
 */
package com.bellelin.im.ui.holder;

import android.view.View;
import android.widget.TextView;

import com.bellelin.im.R;

import pl.droidsonroids.gif.GifImageView;

public class GifGridHolder {

    public GifImageView image;
    public TextView info;

    public static GifGridHolder bind(View view) {
        GifGridHolder holder = new GifGridHolder();

        // The cast needs the cell's image element to be a GifImageView, not a plain ImageView.
        holder.image = (GifImageView) view.findViewById(R.id.iv_grid_image);
        holder.info = (TextView) view.findViewById(R.id.tv_grid_info);

        return holder;
    }

}
