package com.bellelin.im.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The chat input: an EditText that reports every change of its selection.
 */
public class BAEditText extends android.support.v7.widget.AppCompatEditText {
    public interface SelectionListener {
        void onSelectionChanged(int selectionStart, int selectionEnd);
    }

    private SelectionListener selectionListener;

    public BAEditText(Context context) {
        super(context);
    }

    public BAEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BAEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSelectionChangeListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selStart, selEnd);
        }
    }
}
