/*
 * Lets the user draw over an image named by the "image_path" extra, then save it or send it back
 * to the caller. A BABorderView added at runtime holds the image, draws strokes and undoes them. A
 * panel of colour circles built from BAMarkPath.COLORS picks the pen. A
 * "com.bellelin.im.lineTouch" broadcast hides that panel once the user touches the drawing.
 * Sending saves the result through DrawableHelper and returns its path with ensure_back false,
 * while confirming the back dialog returns ensure_back true with no path.
 */
package com.bellelin.im.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellelin.im.R;
import com.bellelin.im.ui.widget.BABorderView;
import com.bellelin.im.ui.widget.BAMarkPath;
import com.bellelin.im.util.DrawableHelper;

public class BAHandDrawActivity extends BABaseActivity {
    private BABorderView drawView;
    private LinearLayout penPanel;
    private Button penButton;
    private int penIndex = 0; // 记录哪个颜色
    /**
     * Keeps registration to a single time and lets onDestroy unregister only what was registered.
     */
    private boolean receiverRegistered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_hand_draw_activity);
        ButterKnife.bind(this);
        initTitleBar(findViewById(R.id.view_chant_title));
        titleView.setText(R.string.handDraw);

        Context context = getApplicationContext();
        // 布局容器
        LinearLayout container = (LinearLayout) findViewById(R.id.ll_container);
        // 画笔面板
        penPanel = (LinearLayout) findViewById(R.id.layout);
        // 画笔
        penButton = (Button) findViewById(R.id.pen);
        // 初始化画笔面板的颜色
        initPenColors();

        // 背景图
        drawView = new BABorderView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.END_OF);
        // The drawing view is built in code rather than taken from the layout, so it must be added
        // to the container before it gets an image.
        container.addView(drawView, params);

        String path = getIntent().getStringExtra("image_path");
        // The loaded bitmap goes straight to the drawing view as its background.
        Bitmap imgbit = DrawableHelper.loadBitmap(path, 720, 720);
        drawView.setImageView(imgbit);
        registerTouchReceiver();
    }

    private void registerTouchReceiver() {
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.bellelin.im.lineTouch");
            registerReceiver(penTouchReceiver, filter);
            receiverRegistered = true;
        }
    }

    private BroadcastReceiver penTouchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == "com.bellelin.im.lineTouch") {
                boolean isTouch = intent.getBooleanExtra("isTouch", false);
                // Only a touch while the panel is open closes it and resets the pen button to its
                // normal look.
                if (isTouch && penPanel.getVisibility() == LinearLayout.VISIBLE) {
                    penPanel.setVisibility(LinearLayout.GONE);
                    penButton.setBackgroundResource(R.drawable.im_pen_btn_normal);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiverRegistered) {
            unregisterReceiver(penTouchReceiver);
            // Clearing the flag stops a second unregister call.
            receiverRegistered = false;
        }
    }

    @OnClick({R.id.save_result, R.id.send_result, R.id.undo_path, R.id.pen})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.undo_path:
                undoPath();
                break;

            case R.id.pen:
                togglePenPanel();
                break;

            case R.id.save_result:
                saveImage();
                break;

            case R.id.send_result:
                sendImage();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; a picked image under request 512 replaces the drawing view's
        // background.
        if (requestCode == 512 && resultCode == -1 && data != null) {
            Bitmap bit = DrawableHelper.getBitmapFromResult(data, getApplicationContext());
            drawView.setImageView(bit);
        }
    }

    public void undoPath() {
        drawView.undo();
    }

    /**
     * @Description: 保存按钮的点击事件
     */
    public void saveImage() {
        // The rendered result is set back on the view and then written to storage with the "save"
        // tag.
        Bitmap resultBitmap = drawView.getResultBitmap();
        drawView.setCutoutImage(resultBitmap);
        DrawableHelper.saveBitmap(resultBitmap, "save", getApplicationContext(), false);
    }

    /**
     * @Description: 发送按钮
     */
    public void sendImage() {
        Bitmap resultBitmap = drawView.getResultBitmap();
        drawView.setCutoutImage(resultBitmap);
        DrawableHelper.saveBitmap(resultBitmap, "send", getApplicationContext(), true);
        // getLastSavedPath is read right after the saveBitmap call, so that save has to come first
        // for the returned path to be this image.
        String name = DrawableHelper.getLastSavedPath();
        Intent intent = new Intent();
        intent.putExtra("hand_image_path", name);
        // false tells the caller this is a sent drawing and not a confirmed back press.
        intent.putExtra("ensure_back", false);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * @Description: 画笔框的显隐
     */
    public void togglePenPanel() {
        // Switches only between VISIBLE and GONE; a panel in any other state is left as it is.
        if (penPanel.getVisibility() == LinearLayout.VISIBLE) {
            penPanel.setVisibility(LinearLayout.GONE);
            penButton.setBackgroundResource(R.drawable.im_pen_btn_normal);
        }
        else if (penPanel.getVisibility() == LinearLayout.GONE) {
            penPanel.setVisibility(LinearLayout.VISIBLE);
            penButton.setBackgroundResource(R.drawable.im_pen_btn_pressed);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back only leaves through the dialog's confirm button.
        new AlertDialog.Builder(this)
                .setTitle(R.string.im_text_reminder)
                .setMessage("确认退出？")
                .setNegativeButton(R.string.im_text_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.im_text_ensure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        // Returns RESULT_OK with ensure_back true and no image path.
                        intent.putExtra("ensure_back", true);
                        setResult(RESULT_OK, intent);
                        dialog.dismiss();
                        finish();
                    }
                })
                .show();
    }

    /**
     * @Description: 初始化画笔面板的颜色
     */
    private void initPenColors() {
        // Builds one button per colour; a tap empties the panel and calls this again so the ring
        // moves to the new pick.
        int len = BAMarkPath.COLORS.length;
        for (int i = 0; i < len; i++) {
            ImageButton penView = new ImageButton(this);
            Paint paint = new Paint();      //画笔
            paint.setAntiAlias(true);

            // 画颜色圆圈
            Bitmap circleBitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_4444);
            Canvas circleCanvas = new Canvas(circleBitmap);

            // 给选中的圆圈颜色设置一个边框
            if (penIndex == i) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.argb(128, 0, 253, 77));
                paint.setStrokeWidth(2f);
                circleCanvas.drawCircle(30, 30, 28, paint);
            }

            paint.setColor(BAMarkPath.COLORS[i]);
            paint.setStyle(Paint.Style.FILL);
            circleCanvas.drawCircle(30, 30, 25, paint);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            penView.setLayoutParams(layoutParams);
            penView.setImageBitmap(circleBitmap);
            penView.setBackgroundColor(0x525252);
            penPanel.addView(penView);

            // A final copy of the loop index for the click listener to use.
            final int idx = i;
            penView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    penIndex = idx;
                    penPanel.removeAllViews();
                    initPenColors();
                    // The view gets the colour index into BAMarkPath.COLORS, not the colour value.
                    drawView.setPenType(penIndex);
                }
            });
        }
    }
}
