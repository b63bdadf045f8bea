/*
 * Three-button chooser. The constructor's labels fill the top, middle and bottom buttons in that
 * order. Each button reports its click to the SharePicCallback, if one is set, and then closes the
 * dialog, so each showing yields at most one choice.
 */
package com.dorraria.base;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.tb.resource.ResourceIds;

public class SharePicDialog extends AlertDialog {

	private Button upButton = null;
	private Button middleButton = null;
	private Button bottomButton = null;
    private SharePicCallback callback = null;
    private String[] labels = null;

    /**
     * labels needs at least three entries. onCreate reads indexes 0 to 2, so a shorter array
     * throws when the dialog is first shown.
     */
    public SharePicDialog(Context context, String[] labels) {
        super(context);
        this.labels = labels;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.Layout.tb_conf_share_pic_dialog);
		// Only outside touches are blocked. Back still closes the dialog as usual, and then no
		// callback runs.
		setCanceledOnTouchOutside(false);

		upButton = (Button) findViewById(ResourceIds.Id.dialog_bt_up);
		middleButton = (Button) findViewById(ResourceIds.Id.dialog_bt_middle);
		bottomButton = (Button) findViewById(ResourceIds.Id.dialog_bt_bottom);
		upButton.setText(labels[0]);
		middleButton.setText(labels[1]);
		bottomButton.setText(labels[2]);

		upButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onUpClick();
				}
				// Dismisses after the callback, so the callback runs while the dialog is still
				// showing.
				dismiss();
			}
		});

		middleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onMiddleClick();
				}
				dismiss();
			}
		});

		bottomButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onBottomClick();
				}
				dismiss();
			}
		});
	}

	public void showDialog() {
		show();
	}

	public void setCallback(SharePicCallback callback) {
		this.callback = callback;
	}

	public interface SharePicCallback {
		void onUpClick();
		void onMiddleClick();
		void onBottomClick();
	}

}
