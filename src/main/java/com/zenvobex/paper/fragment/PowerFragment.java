/*
 * Shows a grid of power channels, one PowerModel per index of the two command arrays, each holding
 * an on item and an off item with their command strings. onInitData calls setForData, which
 * rebuilds the list and attaches a new PowerAdapter to the grid view that findViewById looked up,
 * so findViewById must run first.
 */
package com.zenvobex.paper.fragment;

import android.view.View;
import android.widget.GridView;

import com.zenvobex.paper.R;
import com.zenvobex.paper.adapter.ItemModel;
import com.zenvobex.paper.adapter.PowerAdapter;
import com.zenvobex.paper.adapter.PowerModel;

import java.util.ArrayList;

/**
 * 电源
 */
public class PowerFragment extends BaseFragment {
    private GridView mGridView;
    private ArrayList<PowerModel> mList = new ArrayList<>();
    private PowerAdapter mAdapter;
    /**
     * On and off strings are paired by index: channel i uses poerOnStr[i] and poerOffStr[i].
     */
    private String[] poerOnStr = {"FF 06 01 0A 01 72 00 01 FA FF 06 01 0A 01 72 00 00 FA",
            "FF 06 01 0A 01 73 00 01 FA FF 06 01 0A 01 73 00 00 FA",
            "FF 06 01 0A 01 74 00 01 FA FF 06 01 0A 01 74 00 00 FA",
            "FF 06 01 0A 01 75 00 01 FA FF 06 01 0A 01 75 00 00 FA",
            "FF 06 01 0A 01 76 00 01 FA FF 06 01 0A 01 76 00 00 FA",
            "FF 06 01 0A 01 77 00 01 FA FF 06 01 0A 01 77 00 00 FA",
            "FF 06 01 0A 01 78 00 01 FA FF 06 01 0A 01 78 00 00 FA",
            "FF 06 01 0A 01 79 00 01 FA FF 06 01 0A 01 79 00 00 FA"};
    private String[] poerOffStr = {"FF 06 01 0A 01 7A 00 01 FA FF 06 01 0A 01 7A 00 00 FA",
            "FF 06 01 0A 01 7B 00 01 FA FF 06 01 0A 01 7B 00 00 FA",
            "FF 06 01 0A 01 7C 00 01 FA FF 06 01 0A 01 7C 00 00 FA",
            "FF 06 01 0A 01 7D 00 01 FA FF 06 01 0A 01 7D 00 00 FA",
            "FF 06 01 0A 01 7E 00 01 FA FF 06 01 0A 01 7E 00 00 FA",
            "FF 06 01 0A 01 7F 00 01 FA FF 06 01 0A 01 7F 00 00 FA",
            "FF 06 01 0A 01 80 00 01 FA FF 06 01 0A 01 80 00 00 FA",
            "FF 06 01 0A 01 81 00 01 FA FF 06 01 0A 01 81 00 00 FA"};

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_power;
    }

    @Override
    protected void onInitData() {
        setForData();
    }

    private void setForData() {
        // Clearing first means a repeated call rebuilds the eight entries instead of appending a
        // second set.
        mList.clear();
        // The loop length comes from poerOffStr, so poerOnStr must be at least as long. Index i=0
        // yields the name "第1路" and i=7 yields "第8路".
        for (int i = 0; i < poerOffStr.length; i++) {
            PowerModel model = new PowerModel();
            model.setName("第" + (i + 1) + "路");
            ItemModel on = new ItemModel();
            on.setHexStr(poerOnStr[i]);
            on.setItemName("开");
            ItemModel off = new ItemModel();
            off.setHexStr(poerOffStr[i]);
            off.setItemName("关");
            model.setOn(on);
            model.setOff(off);
            mList.add(model);
        }
        // A fresh adapter is created on every call rather than updating the previous one.
        mAdapter = new PowerAdapter(getActivity(), mList);
        mGridView.setAdapter(mAdapter);
    }

    @Override
    protected void findViewById(View rootView) {
        mGridView = (GridView) rootView.findViewById(R.id.gv);
    }
}
