/*
 * Fills two grids with labelled command cells. Tapping a cell sends that cell's command string
 * through SocketUtil.setForSocket, then passes the position to that grid's
 * ScreenItemAdapter.changeState. The upper grid pairs each label in onStr with the entry at the
 * same index in Contants.mScreenHexdata, and the lower grid pairs mUnderStr with the local
 * underHexStr table. Views are bound in findViewById, and models, adapters and listeners are built
 * in onInitData, which dereferences both grid fields, so they must be bound first.
 */
package com.zenvobex.paper.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.zenvobex.paper.R;
import com.zenvobex.paper.adapter.ItemModel;
import com.zenvobex.paper.adapter.ScreenItemAdapter;
import com.zenvobex.paper.utils.Contants;
import com.zenvobex.paper.utils.SocketUtil;
import com.zenvobex.paper.weight.NoScrollGridView;

import java.util.ArrayList;

public class VedioFragment extends BaseFragment {

    private NoScrollGridView mGridView1;
    private NoScrollGridView mGridView2;
    private ScreenItemAdapter mScreenItemAdapter1;
    private ScreenItemAdapter mScreenItemAdapter2;
    private ArrayList<ItemModel> mItemModels1 = null;
    private ArrayList<ItemModel> mItemModels2 = null;
     /**
      * Labels for the lower grid, matched to underHexStr by index; it holds 20 entries, the same
      * count as underHexStr, which the loop in onInitData needs because it runs over underHexStr's
      * length.
      */
     private String[] mUnderStr = new String[]{"大屏1", "大屏2", "大屏3", "大屏4",
        "大屏5", "大屏6", "大屏7", "大屏8", "双流", "10",
        "11", "12", "13", "14", "15", "16", "会议终端",
            "18","19","30"};
    /**
     * Labels for the upper grid, 36 entries; index i is paired with Contants.mScreenHexdata[i], so
     * that table must hold at least 36 entries or onInitData throws
     * ArrayIndexOutOfBoundsException.
     */
    private String[] onStr = new String[]{"会议终端辅输出","会议终端主输出","3", "4", "前摄像机", "左摄像机",
            "右摄像机", "后摄像机", "9", "10",
            "11", "12", "13", "14", "15", "16",
        "投影控制器","桌插1","桌插2","桌插3","桌插4","桌插5","桌插6","24","25","26","27","28","29","30","31","32","操作间电脑","34","35","设备间电脑"};

     /**
      * Commands for the lower grid, one per label in mUnderStr and in the same order; each entry
      * is passed whole as a single argument to setForSocket.
      */
     private String[] underHexStr = {"FF 06 01 0A 01 F5 00 01 FA FF 06 01 0A 01 F5 00 00 FA",
            "FF 06 01 0A 01 F6 00 01 FA FF 06 01 0A 01 F6 00 00 FA",
            "FF 06 01 0A 01 F7 00 01 FA FF 06 01 0A 01 F7 00 00 FA",
            "FF 06 01 0A 01 F8 00 01 FA FF 06 01 0A 01 F8 00 00 FA",
            "FF 06 01 0A 01 F9 00 01 FA FF 06 01 0A 01 F9 00 00 FA",
            "FF 06 01 0A 01 FA 00 01 FA FF 06 01 0A 01 FA 00 00 FA",
            "FF 06 01 0A 01 FB 00 01 FA FF 06 01 0A 01 FB 00 00 FA",
            "FF 06 01 0A 01 FC 00 01 FA FF 06 01 0A 01 FC 00 00 FA",
            "FF 06 01 0A 01 FD 00 01 FA FF 06 01 0A 01 FD 00 00 FA",
            "FF 06 01 0A 01 FE 00 01 FA FF 06 01 0A 01 FE 00 00 FA",
            "FF 06 01 0A 01 FF 00 01 FA FF 06 01 0A 01 FF 00 00 FA",
            "FF 06 01 0A 02 00 00 01 FA FF 06 01 0A 02 00 00 00 FA",
            "FF 06 01 0A 02 01 00 01 FA FF 06 01 0A 02 01 00 00 FA",
            "FF 06 01 0A 02 02 00 01 FA FF 06 01 0A 02 02 00 00 FA",
            "FF 06 01 0A 02 03 00 01 FA FF 06 01 0A 02 03 00 00 FA",
            "FF 06 01 0A 02 04 00 01 FA FF 06 01 0A 02 04 00 00 FA",
            "FF 06 01 0A 02 05 00 01 FA FF 06 01 0A 02 05 00 00 FA",
            "FF 06 01 0A 02 06 00 01 FA FF 06 01 0A 02 06 00 00 FA",
            "FF 06 01 0A 02 07 00 01 FA FF 06 01 0A 02 07 00 00 FA",
            "FF 06 01 0A 02 08 00 01 FA FF 06 01 0A 02 08 00 00 FA",

            };


    @Override
    protected void findViewById(View headView) {
        mGridView1 = (NoScrollGridView) headView.findViewById(R.id.gridview);
        mGridView2 = (NoScrollGridView) headView.findViewById(R.id.gridview1);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_vedio;
    }

    @Override
    protected void onInitData() {
        // Both lists are created fresh on each call, so running onInitData again replaces the
        // models rather than adding duplicates.
        mItemModels1 = new ArrayList<ItemModel>();
        for (int i = 0; i < onStr.length; i++) {
            ItemModel itemModel = new ItemModel();
            itemModel.setItemName(onStr[i]);
            itemModel.setHexStr(Contants.mScreenHexdata[i]);
            mItemModels1.add(itemModel);
        }
        mItemModels2 = new ArrayList<ItemModel>();
        // Bounded by underHexStr rather than mUnderStr; the two arrays have equal length, so every
        // label gets a command and no index runs past either array.
        for (int i = 0; i <underHexStr.length ; i++) {
            ItemModel itemModel = new ItemModel();
            itemModel.setItemName(mUnderStr[i]);
            itemModel.setHexStr(underHexStr[i]);
            mItemModels2.add(itemModel);
        }
        mScreenItemAdapter1 = new ScreenItemAdapter(getActivity(), mItemModels1);
        mGridView1.setAdapter(mScreenItemAdapter1);
        mGridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The position indexes the list this adapter was given, so the sent command
                // matches the tapped cell; the command goes out before the adapter's state is
                // changed.
                String hexStr = mItemModels1.get(position).getHexStr();
                SocketUtil.setForSocket(getActivity(), hexStr);
                mScreenItemAdapter1.changeState(position);
            }
        });

        mScreenItemAdapter2 = new ScreenItemAdapter(getActivity(), mItemModels2);
        mGridView2.setAdapter(mScreenItemAdapter2);
        mGridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Same flow as the upper grid, but it reads from mItemModels2 and updates
                // mScreenItemAdapter2, so each grid keeps its own models and state.
                String hexStr = mItemModels2.get(position).getHexStr();
                SocketUtil.setForSocket(getActivity(), hexStr);
                mScreenItemAdapter2.changeState(position);
            }
        });
    }
}
