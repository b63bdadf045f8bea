/*
 * Generic list-item helper that inflates a layout once and stores itself as the root's tag. It
 * caches children found by id in a SparseArray, so repeated lookups skip findViewById. obtain
 * reuses the holder of a recycled convertView, and setText returns the holder so calls can be
 * chained.
 */
package com.bellelin.im.ui.holder;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SparseViewHolder {

    private final SparseArray<View> views;
    private View root;
    /**
     * Set only by the constructor; a recycled holder keeps the position it was first created for.
     */
    private int position;

    private SparseViewHolder(Context mContext, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        views = new SparseArray<>();
        // Passing parent with false applies the parent's layout params to the root without
        // attaching it; the list adds the view itself.
        root = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        // The tag is what lets obtain recover this holder from a recycled convertView.
        root.setTag(this);
    }

    public static SparseViewHolder obtain(Context mContext, View convertView, ViewGroup parent, int layoutId, int position) {
        // A non-null convertView must have been made by this class, or its tag is not a
        // SparseViewHolder and the cast fails. In that case layoutId and position are ignored, so
        // a recycled view always keeps its first layout.
        return convertView == null ? new SparseViewHolder(mContext, parent, layoutId, position) : (SparseViewHolder) convertView.getTag();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        View view = views.get(id);
        // A missing id caches null, and since get then returns null the tree is searched again on
        // every call.
        if (view == null) {
            view = root.findViewById(id);
            views.put(id, view);
        }
        // The cast is unchecked, so a wrong T surfaces as ClassCastException at the caller's
        // assignment, not here.
        return (T) view;
    }

    public View getRootView() {
        return root;
    }

    public SparseViewHolder setText(int viewId, String text) {
        // An id absent from the layout gives null here, and setText then throws
        // NullPointerException.
        TextView view = findView(viewId);
        view.setText(text);
        return this;
    }
}
