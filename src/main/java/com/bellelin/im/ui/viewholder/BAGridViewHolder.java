/*
 * Caches a grid cell's image and caption. The image is a GifImageView from android-gif-drawable,
 * so a cell can show an animated GIF as well as a still picture.
 */
package com.bellelin.im.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import com.bellelin.im.R;

import pl.droidsonroids.gif.GifImageView;

public class BAGridViewHolder {
    public GifImageView gridImage;
    public TextView gridInfo;

    public static BAGridViewHolder initView(View parent) {
        BAGridViewHolder gvh = new BAGridViewHolder();
        gvh.gridImage = (GifImageView) parent.findViewById(R.id.iv_grid_image);
        gvh.gridInfo = (TextView) parent.findViewById(R.id.tv_grid_info);
        return gvh;
    }
}
