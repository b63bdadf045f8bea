package com.zenvobex.paper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zenvobex.paper.R;
import com.zenvobex.paper.utils.SocketUtil;

import java.util.ArrayList;

/**
 * Power channels: each cell shows the channel name and sends its on or off frame.
 */
public class PowerAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<PowerModel> mList;

    public PowerAdapter(Context context, ArrayList<PowerModel> list) {
        this.mContext = context;
        this.mList = list;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.paper_item_power, null);
        }
        final PowerModel model = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(model.getName());
        Button on = (Button) convertView.findViewById(R.id.but_on);
        Button off = (Button) convertView.findViewById(R.id.but_off);
        on.setText(model.getOn().getItemName());
        off.setText(model.getOff().getItemName());
        on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SocketUtil.setForSocket(mContext, model.getOn().getHexStr());
            }
        });
        off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SocketUtil.setForSocket(mContext, model.getOff().getHexStr());
            }
        });
        return convertView;
    }
}
