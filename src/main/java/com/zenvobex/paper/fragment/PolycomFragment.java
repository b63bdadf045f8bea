/*
 * Builds a remote-control panel in which every button, radio button and grid cell sends a fixed
 * command string through SocketUtil.setForSocket, using the host activity. findViewById looks up
 * the views and wires the direction buttons and radio buttons directly to their string fields.
 * onInitData turns three pairs of parallel label and command arrays into ItemModel lists, gives
 * each list to its own PolycomItemAdapter and grid, and sends the tapped item's string on click.
 * onInitData dereferences the grid views, so findViewById must have run first.
 */
package com.zenvobex.paper.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.RadioButton;

import com.zenvobex.paper.R;
import com.zenvobex.paper.adapter.ItemModel;
import com.zenvobex.paper.adapter.PolycomItemAdapter;
import com.zenvobex.paper.utils.SocketUtil;

import java.util.ArrayList;

public class PolycomFragment extends BaseFragment {
    private Button mButLeft;
    private Button mButRight;
    private Button mButTop;
    private Button mButBottom;
    private Button mButCircle;
    private RadioButton mRbMain;
    private RadioButton mRbBack;
    private RadioButton mRbCall;
    private RadioButton mRbHangup;
    private PolycomItemAdapter mMenuAdapter;

    /**
     * Command strings for the five navigation buttons; each click passes the whole string, both
     * space-separated groups included, to a single setForSocket call.
     */
    private String mCircleHexStr = "FF 06 01 0A 00 D9 00 01 FA  FF 06 01 0A 00 D9 00 00 FA";
    private String mLeftHexStr = "FF 06 01 0A 00 D7 00 01 FA  FF 06 01 0A 00 D7 00 00 FA";
    private String mRightHexStr = "FF 06 01 0A 00 D8 00 01 FA  FF 06 01 0A 00 D8 00 00 FA";
    private String mTopHexStr = "FF 06 01 0A 00 D5 00 01 FA  FF 06 01 0A 00 D5 00 00 FA";
    private String mBottomHexStr = "FF 06 01 0A 00 D6 00 01 FA  FF 06 01 0A 00 D6 00 00 FA";
    /**
     * Strings for the four radio buttons, sent only when the matching button becomes checked.
     */
    private String mCallHexStr = "FF 06 01 0A 00 D2 00 01 FA  FF 06 01 0A 00 D2 00 00 FA";
    private String mHangupHexStr = "FF 06 01 0A 00 D3 00 01 FA  FF 06 01 0A 00 D3 00 00 FA";
    private String mMainHexStr = "FF 06 01 0A 00 DA 00 01 FA  FF 06 01 0A 00 DA 00 00 FA";
    private String mBackHexStr = "FF 06 01 0A 00 DB 00 01 FA  FF 06 01 0A 00 DB 00 00 FA";

    /**
     * Labels and commands are paired by index: the label at position i goes with the string at
     * position i. onInitData loops over the label array's length, so a shorter command array would
     * throw ArrayIndexOutOfBoundsException, and extra command entries would be silently ignored.
     */
    private String[] mMenuStr = {"目录", "近端", "远端", "音量+", "音量-", "静音", "摄像机", "画中画", "双流"};
    private String[] mMenuHexStr = {"FF 06 01 0A 00 D4 00 01 FA  FF 06 01 0A 00 D4 00 00 FA",
            "FF 06 01 0A 00 E0 00 01 FA  FF 06 01 0A 00 E0 00 00 FA",
            "FF 06 01 0A 00 DF 00 01 FA  FF 06 01 0A 00 DF 00 00 FA",
            "FF 06 01 0A 00 DC 00 01 FA  FF 06 01 0A 00 DC 00 00 FA",
            "FF 06 01 0A 00 DD 00 01 FA  FF 06 01 0A 00 DD 00 00 FA",
            "FF 06 01 0A 00 DE 00 01 FA  FF 06 01 0A 00 DE 00 00 FA",
            "FF 06 01 0A 00 E1 00 01 FA  FF 06 01 0A 00 E1 00 00 FA",
            "FF 06 01 0A 00 E2 00 01 FA  FF 06 01 0A 00 E2 00 00 FA",
            "FF 06 01 0A 00 E6 00 01 FA  FF 06 01 0A 00 E6 00 00 FA"};
    /**
     * A key sends whatever string shares its index, so the tenth label "*" (index 9) sends the
     * tenth string below. Reordering one of the fifteen-entry arrays without the other moves keys
     * onto the wrong commands.
     */
    private String[] mNumberStr = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "*", "0", "#", "删除", ".", "键盘"};
    private String[] mNumberHexStr = {"FF 06 01 0A 00 E7 00 01 FA  FF 06 01 0A 00 E7 00 00 FA",
            "FF 06 01 0A 00 E8 00 01 FA  FF 06 01 0A 00 E8 00 00 FA",
            "FF 06 01 0A 00 E9 00 01 FA  FF 06 01 0A 00 E9 00 00 FA",
            "FF 06 01 0A 00 EA 00 01 FA  FF 06 01 0A 00 EA 00 00 FA",
            "FF 06 01 0A 00 EB 00 01 FA  FF 06 01 0A 00 EB 00 00 FA",
            "FF 06 01 0A 00 EC 00 01 FA  FF 06 01 0A 00 EC 00 00 FA",
            "FF 06 01 0A 00 ED 00 01 FA  FF 06 01 0A 00 ED 00 00 FA",
            "FF 06 01 0A 00 EE 00 01 FA  FF 06 01 0A 00 EE 00 00 FA",
            "FF 06 01 0A 00 EF 00 01 FA  FF 06 01 0A 00 EF 00 00 FA",
            "FF 06 01 0A 00 F1 00 01 FA  FF 06 01 0A 00 F1 00 00 FA",
            "FF 06 01 0A 00 F0 00 01 FA  FF 06 01 0A 00 F0 00 00 FA",
            "FF 06 01 0A 00 F2 00 01 FA  FF 06 01 0A 00 F2 00 00 FA",
            "FF 06 01 0A 00 E4 00 01 FA  FF 06 01 0A 00 E4 00 00 FA",
            "FF 06 01 0A 00 E5 00 01 FA  FF 06 01 0A 00 E5 00 00 FA",
            "FF 06 01 0A 00 E3 00 01 FA  FF 06 01 0A 00 E3 00 00 FA"};
    /**
     * Six labels paired by index with the six strings below, shown in the flow grid.
     */
    private String[] mFolwStr = {"桌插1", "桌插2", "桌插3", "桌插4", "桌插5", "桌插6",};
    private String[] mFolwHexStr = {"FF 06 01 0A 00 01 00 01 FA  FF 06 01 0A 00 01 00 00 FA",
            "FF 06 01 0A 00 02 00 01 FA  FF 06 01 0A 00 02 00 00 FA",
            "FF 06 01 0A 00 03 00 01 FA  FF 06 01 0A 00 03 00 00 FA",
            "FF 06 01 0A 00 04 00 01 FA  FF 06 01 0A 00 04 00 00 FA ",
            "FF 06 01 0A 00 05 00 01 FA  FF 06 01 0A 00 05 00 00 FA",
            "FF 06 01 0A 00 06 00 01 FA  FF 06 01 0A 00 06 00 00 FA"};
    /**
     * These lists are null until onInitData fills them. The click handlers read from the same
     * lists the adapters display, so a grid position maps straight to the model whose string is
     * sent.
     */
    private ArrayList<ItemModel> mMenuModels = null;
    private ArrayList<ItemModel> mNumberModels = null;
    private ArrayList<ItemModel> mFlowModel = null;
    private GridView mGridViewMenu;
    private GridView mGridViewNumber;
    private GridView mGridViewFlow;
    private PolycomItemAdapter mNumberAdapter;
    private PolycomItemAdapter mFlowAdapter;


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_polycom;
    }

    @Override
    protected void onInitData() {
        //菜单
        mMenuModels = new ArrayList<>();
        // Each pass copies label i and command i into a fresh ItemModel, so list position i holds
        // the pair at index i of both arrays.
        for (int i = 0; i < mMenuStr.length; i++) {
            ItemModel itemModel = new ItemModel();
            itemModel.setItemName(mMenuStr[i]);
            itemModel.setHexStr(mMenuHexStr[i]);
            mMenuModels.add(itemModel);
        }
        //数字
        mNumberModels = new ArrayList<>();
        for (int i = 0; i < mNumberStr.length; i++) {
            ItemModel itemModel = new ItemModel();
            itemModel.setItemName(mNumberStr[i]);
            itemModel.setHexStr(mNumberHexStr[i]);
            mNumberModels.add(itemModel);
        }
        mFlowModel = new ArrayList<>();
        for (int i = 0; i < mFolwStr.length; i++) {
            ItemModel itemModel = new ItemModel();
            itemModel.setItemName(mFolwStr[i]);
            itemModel.setHexStr(mFolwHexStr[i]);
            mFlowModel.add(itemModel);
        }


        // The menu and number adapters are built with 0 as the third argument; only the flow
        // adapter below gets 1.
        mMenuAdapter = new PolycomItemAdapter(getContext(), mMenuModels, 0);
        mGridViewMenu.setAdapter(mMenuAdapter);
        mGridViewMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The string is read from the model at the tapped position and sent first; then
                // the same position is handed to the adapter's changeState.
                String hexStr = mMenuModels.get(position).getHexStr();
                SocketUtil.setForSocket(getActivity(), hexStr);
                mMenuAdapter.changeState(position);
            }
        });

        mNumberAdapter = new PolycomItemAdapter(getContext(), mNumberModels, 0);
        mGridViewNumber.setAdapter(mNumberAdapter);
        mGridViewNumber.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String hexStr = mNumberModels.get(position).getHexStr();
                SocketUtil.setForSocket(getActivity(), hexStr);
                mNumberAdapter.changeState(position);
            }
        });

        // Apart from the third constructor argument, this grid's click path is identical to the
        // other two: send the model's string, then call changeState.
        mFlowAdapter = new PolycomItemAdapter(getContext(), mFlowModel, 1);
        mGridViewFlow.setAdapter(mFlowAdapter);
        mGridViewFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String hexStr = mFlowModel.get(position).getHexStr();
                SocketUtil.setForSocket(getActivity(), hexStr);
                mFlowAdapter.changeState(position);
            }
        });
    }

    /**
     * Looks up every control from rootView and attaches its listener in the same pass. Each id
     * must exist in fragment_polycom; otherwise findViewById returns null and the following
     * setOnClickListener call throws NullPointerException.
     */
    @Override
    protected void findViewById(View rootView) {

        mButLeft = rootView.findViewById(R.id.but_left);
        mButRight = rootView.findViewById(R.id.but_right);
        mButTop = rootView.findViewById(R.id.but_top);
        mButBottom = rootView.findViewById(R.id.but_bottom);
        mButCircle = rootView.findViewById(R.id.but_circle);

        mRbMain = rootView.findViewById(R.id.but_main);
        mRbBack = rootView.findViewById(R.id.but_back);
        mRbCall = rootView.findViewById(R.id.but_call);
        mRbHangup = rootView.findViewById(R.id.but_hangup);

        mGridViewMenu = rootView.findViewById(R.id.grid_menu);
        mGridViewNumber = rootView.findViewById(R.id.grid_number);
        mGridViewFlow = rootView.findViewById(R.id.grid_flow);


        // Each direction button sends its field's string on every click and keeps no state between
        // clicks, so repeated taps resend the same string.
        mButLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SocketUtil.setForSocket(getActivity(), mLeftHexStr);
            }
        });
        mButBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SocketUtil.setForSocket(getActivity(), mBottomHexStr);
            }
        });
        mButRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SocketUtil.setForSocket(getActivity(), mRightHexStr);
            }
        });
        mButTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SocketUtil.setForSocket(getActivity(), mTopHexStr);
            }
        });
        mButCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SocketUtil.setForSocket(getActivity(), mCircleHexStr);
            }
        });

        // onCheckedChanged fires on both checking and unchecking, so each handler sends its command
        // only when its button became checked.
        mRbMain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Tapping a radio button that is already checked does not uncheck it, so no change
                // fires and nothing is resent. The command repeats only after the button has been
                // unchecked, for example by another button being checked.
                if (isChecked) SocketUtil.setForSocket(getActivity(), mMainHexStr);
            }
        });

        mRbBack.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) SocketUtil.setForSocket(getActivity(), mBackHexStr);
            }
        });
        mRbCall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) SocketUtil.setForSocket(getActivity(), mCallHexStr);
            }
        });
        mRbHangup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) SocketUtil.setForSocket(getActivity(), mHangupHexStr);
            }
        });
    }


}
