/*
 * Shows a user's card: avatar and name from the "user" parcelable extra, department from the local
 * database, and a QR code built off the main thread. The department comes from the user's organize
 * ID, or from the first organize linked to the user's ID when that ID is empty. generateQrCode
 * builds an XML payload from AppConfig and renders it to a bitmap in the background. onPostExecute
 * then sets that bitmap on the image view.
 */
package com.bellelin.im.ui.view;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellelin.basdk.data.BAOrganize;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.im.R;
import com.bellelin.im.config.AppConfig;
import com.bellelin.im.util.AvatarLoader;
import com.bellelin.im.util.ToastUtil;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.lang.ref.SoftReference;
import java.util.List;

public class BAQRCodeActivity extends BABaseActivity
{

    private ImageView photoView, qrImageView;
    private TextView nameView, departmentView;
    private SoftReference<Bitmap> qrBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_qrcode);
        View titleBar = findViewById(R.id.qr_title);
        initTitleBar(titleBar);
        titleView.setText(R.string.im_text_scan_code);
        photoView = (ImageView) findViewById(R.id.qr_photo);
        qrImageView = (ImageView) findViewById(R.id.qr_image);
        nameView = (TextView) findViewById(R.id.qr_name);
        departmentView = (TextView) findViewById(R.id.qr_departmnet);

        // The "user" extra is required, because every lookup below reads from it.
        BAUser baUser = getIntent().getParcelableExtra("user");
        AvatarLoader.getInstance().loadAvatar(this, baUser, photoView);
        nameView.setText(baUser.getName());

        BAOrganize organize;
        if (TextUtils.isEmpty(baUser.getOrganizeID()))
        {
            List<BAOrganize> baOrganizes = DatabaseManager.getOrganizesByUser(this, baUser.getID());
            // If the user has no linked organizes, organize stays null and the label ends with
            // just the colon.
            organize = baOrganizes.isEmpty() ? null : baOrganizes.get(0);
        } else
        {
            organize = DatabaseManager.getOrganize(this, baUser.getOrganizeID());
        }

        String deptStr = getResources().getString(R.string.im_text_dept);
        if (organize != null)
        {
            // The label is the localized department resource, then ": ", then the organize name.
            departmentView.setText(deptStr + ": " + organize.getName());
        } else
        {
            departmentView.setText(deptStr + ": ");
        }

        generateQrCode();
    }

    private void generateQrCode()
    {
        new AsyncTask<Void, Void, SoftReference<Bitmap>>()
        {

            @Override
            protected SoftReference<Bitmap> doInBackground(Void... params)
            {
                Bitmap mBitmap = null;
                // The ssid and user ID come from AppConfig, not from the "user" extra, and app is
                // fixed at 1. BAScanCodeZxingActivity reads app 1 with non-empty ssid and userid
                // as a request to open that user's detail screen.
                String content = "<qrcode>"
                        + "<app>1</app>"
                        + "<ssid>" + AppConfig.getInstance().getSsid() + "</ssid>"
                        + "<userid>" + AppConfig.getInstance().getUserId() + "</userid>"
                        + "</qrcode>";
                // Rendered 200dp square, with dp2px converting to pixels for the current screen.
                mBitmap = CodeUtils.createImage(content, ToastUtil.dp2px(BAQRCodeActivity.this, 200), ToastUtil.dp2px(BAQRCodeActivity.this, 200), null);
                // A SoftReference lets the garbage collector clear the bitmap under memory
                // pressure before onPostExecute reads it.
                qrBitmap = new SoftReference<>(mBitmap);
                return qrBitmap;
            }

            @Override
            protected void onPostExecute(SoftReference<Bitmap> bitmapSoftReference)
            {
                if (bitmapSoftReference != null)
                {
                    qrImageView.setImageBitmap(bitmapSoftReference.get());
                } else
                {
                    Toast.makeText(BAQRCodeActivity.this, "生成二维码失败", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }
}
