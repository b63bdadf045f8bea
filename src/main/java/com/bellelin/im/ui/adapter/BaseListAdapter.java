package com.bellelin.im.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bellelin.im.ui.holder.SparseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用adapter
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    /**
     * 资源ID
     */
    protected final int itemLayout;
    /**
     * Context
     */
    protected Context context;
    /**
     * items
     */
    protected List<T> items;
    /**
     * 填充
     */
    protected LayoutInflater inflater;

    /**
     * A null list is replaced by an empty one, so getCount never sees null after construction.
     */
    public BaseListAdapter(Context context, List<T> items, int itemLayout) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        if (items != null) {
            this.items = items;
        } else {
            this.items = new ArrayList<>();
        }
        this.itemLayout = itemLayout;
    }

    /**
     * 刷新列表
     *
     * @param items 项目
     * @param append 为 false 且列表非空时追加 item
     * @param item 项目
     */
    public void refreshItems(List<T> items, boolean append, T item) {
        // A null argument keeps the current list.
        if (items != null) {
            this.items = items;
        }
        // The single item is added only when not appending, the resulting list has at least one entry
        // and item is non-null; it goes into the adopted list itself.
        if (!append && this.items.size() >= 1 && item != null) {
            this.items.add(item);
        }
        notifyDataSetChanged();
    }

    /**
     * 设置项目
     *
     * @param items 项目
     */
    public void setItems(List<T> items) {
        // Unlike the constructor this stores null as given, after which getCount throws.
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * 清空项目
     */
    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable across reorders.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SparseViewHolder holder = createHolder(position, convertView, parent);
        bindHolder(holder, getItem(position), position);
        return holder.getRootView();
    }

    /**
     * Recycling and inflation of itemLayout are left to SparseViewHolder.obtain.
     */
    private SparseViewHolder createHolder(int position, View convertView, ViewGroup parent) {
        return SparseViewHolder.obtain(context, convertView, parent, itemLayout, position);
    }

    public abstract void bindHolder(SparseViewHolder holder, T item, int position);
}
