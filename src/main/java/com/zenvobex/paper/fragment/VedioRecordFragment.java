/*
 * Turns a panel of controls into command strings sent through SocketUtil.setForSocket. Eight radio
 * buttons each send a fixed string when they become checked. Six plain buttons send a fixed string
 * on every click, and a 20-cell number grid sends the string at the tapped index of numHexStr.
 * Listeners for the fixed controls are attached in findViewById right after their views are looked
 * up. The grid's models, PolycomItemAdapter and click listener are built in onInitData, which
 * needs mGridNum already bound.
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

public class VedioRecordFragment extends BaseFragment {

    private RadioButton mRbOn;
    private RadioButton mRbOff;
    private RadioButton mRbUp;
    private RadioButton mRbDown;
    private RadioButton mRbLeft;
    private RadioButton mRbRight;
    private RadioButton mRbSave;
    private RadioButton mRbTransfer;
    private Button mButLarge;
    private Button mButSmall;
    private Button mButUp;//上
    private Button mButDown;//下
    private Button mButRight;//右
    private Button mButLeft;//左
    private GridView mGridNum;//保存数字 1-20
    /**
     * Each command field here is a complete string handed unchanged to setForSocket. The on/off,
     * Vedio direction, save and transfer strings belong to the radio buttons, and the Arrow, Large
     * and Small strings belong to the plain buttons.
     */
    private String mOnHexStr = "FF 06 01 0A 01 2C 00 01 FA FF 06 01 0A 01 2C 00 00 FA";
    private String mOffHexStr = "FF 06 01 0A 01 2D 00 01 FA FF 06 01 0A 01 2D 00 00 FA";
    private String mVedioUpHexStr = "FF 06 01 0A 00 96 00 01 FA FF 06 01 0A 00 96 00 00 FA";
    private String mVedioLeftHexStr = "FF 06 01 0A 00 97 00 01 FA FF 06 01 0A 00 97 00 00 FA";
    private String mVedioRightHexStr = "FF 06 01 0A 00 98 00 01 FA FF 06 01 0A 00 98 00 00 FA";
    private String mVedioDownHexStr = "FF 06 01 0A 00 99 00 01 FA FF 06 01 0A 00 99 00 00 FA";
    /**
     * Sent by the plain button mButUp; the radio button mRbUp sends mVedioUpHexStr instead, so the
     * two up controls send different commands.
     */
    private String mArrowOnHexStr = "FF 06 01 0A 00 9B 00 01 FA FF 06 01 0A 00 9B 00 00 FA";
    private String mArrowDownHexStr = "FF 06 01 0A 00 9C 00 01 FA FF 06 01 0A 00 9C 00 00 FA";
    private String mArrowLeftHexStr = "FF 06 01 0A 00 9D 00 01 FA FF 06 01 0A 00 9D 00 00 FA";
    private String mArrowRightHexStr = "FF 06 01 0A 00 9E 00 01 FA FF 06 01 0A 00 9E 00 00 FA";
    private String mArrowLargeHexStr = "FF 06 01 0A 00 9F 00 01 FA FF 06 01 0A 00 9F 00 00 FA";
    private String mArrowSmallHexStr = "FF 06 01 0A 00 A0 00 01 FA FF 06 01 0A 00 A0 00 00 FA";
    private String mSavelHexStr = "FF 06 01 0A 00 A1 00 01 FA FF 06 01 0A 00 A1 00 00 FA";
    private String mTranHexStr = "FF 06 01 0A 00 A2 00 01 FA FF 06 01 0A 00 A2 00 00 FA";
     /**
      * Created together with its click listener in onInitData, so it is null while only
      * findViewById has run.
      */
     private PolycomItemAdapter mNumberAdapter;
    /**
     * Cell labels for mGridNum; index i is paired with numHexStr[i], and both arrays hold 20
     * entries.
     */
    private String[] numStr = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10",
            "11", "12", "13", "14", "15", "16", "17", "18", "19", "20"};
    /**
     * Grid commands in label order; the loop in onInitData runs over numStr's length, so this
     * array must be at least as long as numStr.
     */
    private String[] numHexStr = new String[]{"FF 06 01 0A 00 A3 00 01 FA FF 06 01 0A 00 A3 00 00 FA",
            "FF 06 01 0A 00 A4 00 01 FA FF 06 01 0A 00 A4 00 00 FA",
            "FF 06 01 0A 00 A5 00 01 FA FF 06 01 0A 00 A5 00 00 FA",
            "FF 06 01 0A 00 A6 00 01 FA FF 06 01 0A 00 A6 00 00 FA",
            "FF 06 01 0A 00 A7 00 01 FA FF 06 01 0A 00 A7 00 00 FA",
            "FF 06 01 0A 00 A8 00 01 FA FF 06 01 0A 00 A8 00 00 FA",
            "FF 06 01 0A 00 A9 00 01 FA FF 06 01 0A 00 A9 00 00 FA",
            "FF 06 01 0A 00 AA 00 01 FA FF 06 01 0A 00 AA 00 00 FA",
            "FF 06 01 0A 00 AB 00 01 FA FF 06 01 0A 00 AB 00 00 FA",
            "FF 06 01 0A 00 AC 00 01 FA FF 06 01 0A 00 AC 00 00 FA",
            "FF 06 01 0A 00 AD 00 01 FA FF 06 01 0A 00 AD 00 00 FA",
            "FF 06 01 0A 00 AE 00 01 FA FF 06 01 0A 00 AE 00 00 FA",
            "FF 06 01 0A 00 AF 00 01 FA FF 06 01 0A 00 AF 00 00 FA",
            "FF 06 01 0A 00 B0 00 01 FA FF 06 01 0A 00 B0 00 00 FA",
            "FF 06 01 0A 00 B1 00 01 FA FF 06 01 0A 00 B1 00 00 FA",
            "FF 06 01 0A 00 B2 00 01 FA FF 06 01 0A 00 B2 00 00 FA",
            "FF 06 01 0A 00 B3 00 01 FA FF 06 01 0A 00 B3 00 00 FA",
            "FF 06 01 0A 00 B4 00 01 FA FF 06 01 0A 00 B4 00 00 FA",
            "FF 06 01 0A 00 B5 00 01 FA FF 06 01 0A 00 B5 00 00 FA",
            "FF 06 01 0A 00 B6 00 01 FA FF 06 01 0A 00 B6 00 00 FA",
    };
    /**
     * Backing list shared by the adapter and the grid's click listener, which reads the command at
     * the tapped position from it.
     */
    private ArrayList<ItemModel> mNumberModels=null;

    @Override
    protected void findViewById(View headView) {
        mRbOn = (RadioButton) headView.findViewById(R.id.but_on);
        mRbOff = (RadioButton) headView.findViewById(R.id.but_off);
        mRbUp = (RadioButton) headView.findViewById(R.id.but_up);
        mRbDown = (RadioButton) headView.findViewById(R.id.but_down);
        mRbLeft = (RadioButton) headView.findViewById(R.id.but_rb_left);
        mRbRight = (RadioButton) headView.findViewById(R.id.but_rb_right);
        mRbSave = (RadioButton) headView.findViewById(R.id.but_rb_save);
        mRbTransfer = (RadioButton) headView.findViewById(R.id.but_transfer);
        mButLarge = (Button) headView.findViewById(R.id.but_large);
        mButSmall = (Button) headView.findViewById(R.id.but_small);
        mButUp = (Button) headView.findViewById(R.id.veido_top);
        mButDown = (Button) headView.findViewById(R.id.veido_bottom);
        mButRight = (Button) headView.findViewById(R.id.vedio_right);
        mButLeft = (Button) headView.findViewById(R.id.veido_left);
        mGridNum = (GridView) headView.findViewById(R.id.grid_num);

        // onCheckedChanged runs whenever the checked state changes in either direction, so each
        // listener reads the flag b and sends its command only when its button became checked.
        mRbOn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Tapping a RadioButton that is already checked neither unchecks it nor fires this
                // callback, so the command is not sent again until the button has been unchecked
                // some other way and checked anew.
                if (b) SocketUtil.setForSocket(getActivity(), mOnHexStr);
            }
        });
        mRbOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) SocketUtil.setForSocket(getActivity(), mOffHexStr);


            }
        });
        mRbUp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) SocketUtil.setForSocket(getActivity(), mVedioUpHexStr);
            }
        });
        mRbDown.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) SocketUtil.setForSocket(getActivity(), mVedioDownHexStr);

            }
        });
        mRbLeft.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) SocketUtil.setForSocket(getActivity(), mVedioLeftHexStr);
            }
        });
        mRbRight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) SocketUtil.setForSocket(getActivity(), mVedioRightHexStr);
            }
        });
        // Save and transfer follow the same checked-only rule, so each sends once per change to
        // checked, not once per tap.
        mRbSave.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) SocketUtil.setForSocket(getActivity(), mSavelHexStr);


            }
        });
        mRbTransfer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) SocketUtil.setForSocket(getActivity(), mTranHexStr);


            }
        });
        // Plain buttons have no checked state, so unlike the radio buttons above they resend their
        // command on every click, and repeated taps repeat the step.
        mButLarge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SocketUtil.setForSocket(getActivity(), mArrowLargeHexStr);

            }
        });
        mButSmall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SocketUtil.setForSocket(getActivity(), mArrowSmallHexStr);

            }
        });
        mButLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SocketUtil.setForSocket(getActivity(), mArrowLeftHexStr);

            }
        });
        mButRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SocketUtil.setForSocket(getActivity(), mArrowRightHexStr);

            }
        });
        // The four plain direction buttons use the Arrow strings, with up mapped to
        // mArrowOnHexStr, not the Vedio strings used by the radio buttons.
        mButUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SocketUtil.setForSocket(getActivity(), mArrowOnHexStr);

            }
        });
        mButDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SocketUtil.setForSocket(getActivity(), mArrowDownHexStr);

            }
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_vedio_record;
    }

    @Override
    protected void onInitData() {
        // The list is rebuilt on each call. With 20 labels and 20 commands every cell gets the
        // command at its own index, so tapping the cell labelled "5" (position 4) sends
        // numHexStr[4].
        mNumberModels = new ArrayList<ItemModel>();
        for (int i = 0; i < numStr.length; i++) {
            ItemModel itemModel = new ItemModel();
            itemModel.setItemName(numStr[i]);
            itemModel.setHexStr(numHexStr[i]);
            mNumberModels.add(itemModel);
        }
        // The adapter gets mNumberModels itself, the same list the click listener reads, so
        // adapter positions and list indexes line up.
        mNumberAdapter = new PolycomItemAdapter(getActivity(), mNumberModels,0);
        mGridNum.setAdapter(mNumberAdapter);
        mGridNum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The tapped cell's command is sent first, and the same position is then passed to
                // the adapter's changeState.
                String hexStr = mNumberModels.get(position).getHexStr();
                SocketUtil.setForSocket(getActivity(), hexStr);
                mNumberAdapter.changeState(position);
            }
        });
    }


}
