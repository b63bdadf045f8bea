/*
 * Lets the user view, edit and save an IP address and port, and leave the host activity. When the
 * layout is bound, both fields are filled from SharedpreUtil and the settings panel mLLRight is
 * hidden. The set button shows the panel, and a successful save or the exit button hides it again.
 * Saving goes through setForSave, which checks the two fields in order and writes them back
 * through SharedpreUtil only when every check passes.
 */
package com.zenvobex.paper.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenvobex.paper.R;
import com.zenvobex.paper.utils.SharedpreUtil;

public class SystemOutFragment extends BaseFragment {

    private ImageView mIvIp;
    private ImageView mIvPort;
    private EditText mEtIp;
    private EditText mEtPort;
    private Button mButOut;
    private Button mButSave;
    private Button mButset;
    private RelativeLayout mLLRight;//设置布局显示

    @Override
    protected void findViewById(View headView) {
        mIvIp = (ImageView) headView.findViewById(R.id.iv_ip);
        mIvPort = (ImageView) headView.findViewById(R.id.iv_port);
        mEtIp = (EditText) headView.findViewById(R.id.et_ip);
        mEtPort = (EditText) headView.findViewById(R.id.et_port);
        mButOut = (Button) headView.findViewById(R.id.but_out);
        mButSave = (Button) headView.findViewById(R.id.but_save);
        mButset = (Button) headView.findViewById(R.id.but_set);
        mLLRight = (RelativeLayout) headView.findViewById(R.id.ll_right);
        // Hidden on every bind, so the editing panel appears only after the set button is tapped.
        mLLRight.setVisibility(View.GONE);

        mEtIp.setText(SharedpreUtil.getIp(getActivity()) + "");
        // Appending "" turns the stored values into strings; if getPort returns an int, passing it
        // straight to setText would pick the setText(int) overload, which treats the number as a
        // string resource id.
        mEtPort.setText(SharedpreUtil.getPort(getActivity()) + "");

            mButOut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLLRight.setVisibility(View.GONE);
                    // Ends the whole host activity, not just this fragment.
                    getActivity().finish();
                }
            });
        mButSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setForSave();

            }
        });
          mButset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLLRight.setVisibility(View.VISIBLE);
            }
        });
        mEtIp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mEtPort.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_system_out;
    }

    @Override
    protected void onInitData() {

    }

    /**
     * The checks run in a fixed order, and the first failure shows its toast and stops: empty IP,
     * empty port, port text that Integer.valueOf cannot parse (letters, spaces, or a value past
     * int range such as 99999999999), then a port outside 1 to 65535. For example "8080" is saved,
     * while "0", "-1" and "70000" parse but fail the range check. The IP is only tested for being
     * non-empty.
     */
    private void setForSave() {
        String ip = mEtIp.getText().toString();
        String port = mEtPort.getText().toString();
        int numberPort = 0;
        if (TextUtils.isEmpty(ip)) {
            Toast.makeText(getActivity(), "请输入IP地址", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(port)) {
            Toast.makeText(getActivity(), "请输入端口号", Toast.LENGTH_SHORT).show();
        } else {
            try {
                if (!TextUtils.isEmpty(port)) {
                    numberPort = Integer.valueOf(port);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "非法端口号", Toast.LENGTH_SHORT).show();
                return;
            }

            // Values are written only after every check passes, and the panel closes only on
            // success, so a rejected entry stays on screen for correction.
            if (numberPort > 0 && numberPort <= 65535) {
                SharedpreUtil.savePort(getActivity(), numberPort);
                SharedpreUtil.saveIp(getActivity(), ip);
                Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
                mLLRight.setVisibility(View.GONE);
            } else {
                Toast.makeText(getActivity(), "非法端口号", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
