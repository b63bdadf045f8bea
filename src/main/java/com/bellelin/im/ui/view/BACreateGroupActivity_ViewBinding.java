/*
 * Binds the create-group screen's icon view, name field and next-step button from the layout onto
 * the target's fields. Clicks on the icon and on the button are routed to target.onClick through
 * debouncing listeners. The two clickable views are kept so that unbind can detach their
 * listeners. unbind then clears the target's fields and throws if called a second time.
 */
package com.bellelin.im.ui.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelin.im.R;

public class BACreateGroupActivity_ViewBinding<T extends BACreateGroupActivity> implements Unbinder {
    protected T target;
    private View viewGroupPic;
    private View viewNextStep;

    public BACreateGroupActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, naming the field and method in the description, when the ID is
        // absent from source.
        view = Utils.findRequiredView(source, R.id.iv_group_pic, "field 'ivGroupPic' and method 'onClick'");
        target.ivGroupPic = Utils.castView(view, R.id.iv_group_pic, "field 'ivGroupPic'", ImageView.class);
        viewGroupPic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.etGroupNameInput = Utils.findRequiredViewAsType(source, R.id.et_group_name_input, "field 'etGroupNameInput'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_next_step, "field 'btnNextStep' and method 'onClick'");
        target.btnNextStep = Utils.castView(view, R.id.btn_next_step, "field 'btnNextStep'", Button.class);
        viewNextStep = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.ivGroupPic = null;
        target.etGroupNameInput = null;
        target.btnNextStep = null;

        viewGroupPic.setOnClickListener(null);
        viewGroupPic = null;
        viewNextStep.setOnClickListener(null);
        viewNextStep = null;

        this.target = null;
    }
}
