package com.bellelin.im.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows the progress of a download in percent.
 */
public class BADownloadDialog extends Dialog {
    private final ProgressBar progressBar;
    private final TextView percentView;

    public BADownloadDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        layout.addView(progressBar);
        percentView = new TextView(context);
        layout.addView(percentView);
        setContentView(layout);
        setCancelable(false);
        setPercent(0);
    }

    public void setPercent(int percent) {
        progressBar.setProgress(percent);
        percentView.setText(percent + "%");
    }
}
