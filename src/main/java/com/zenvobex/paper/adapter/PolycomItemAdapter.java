package com.zenvobex.paper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvobex.paper.R;

import java.util.ArrayList;

/**
 * Grid of terminal keys. type 0: changeState marks only the key last sent (menu, number keys);
 * type 1: changeState toggles the key, so several can stay marked (the flow keys).
 */
public class PolycomItemAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<ItemModel> mList;
    private int type;

    public PolycomItemAdapter(Context context, ArrayList<ItemModel> list, int type) {
        this.mContext = context;
        this.mList = list;
        this.type = type;
    }

    public void changeState(int position) {
        if (type == 1) {
            mList.get(position).setSelect(!mList.get(position).isSelect());
        } else {
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).setSelect(i == position);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.paper_item_button, null);
        }
        ItemModel model = mList.get(position);
        TextView tv = (TextView) convertView.findViewById(R.id.tv_item);
        tv.setText(model.getItemName());
        tv.setSelected(model.isSelect());
        return convertView;
    }
}
