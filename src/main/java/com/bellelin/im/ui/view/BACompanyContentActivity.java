/*
 * Shows one company passed in the launching intent and, when the send button is tapped, saves the
 * visible window as a PNG and returns its path to the caller. onCreate reads the parcelable
 * "company" extra and fills four text views. The click handler then runs buildImagePath,
 * captureScreen and saveBitmap in turn. Only when a path exists and the write succeeds does it set
 * RESULT_OK with a "filepath" extra and finish. A null path or a failed write leaves the screen
 * open with no result set.
 */
package com.bellelin.im.ui.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.bellelin.basdk.data.BACompany;
import com.bellelin.im.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BACompanyContentActivity extends BABaseChatActivity {
    private BACompany company;
    private TextView idView, nameView, busMemberView, taxCodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_company_content);
        initTitleBar(findViewById(R.id.view_company_member_title));
        idView = (TextView) findViewById(R.id.tv_id);
        nameView = (TextView) findViewById(R.id.tv_name);
        busMemberView = (TextView) findViewById(R.id.tv_busimember);
        taxCodeView = (TextView) findViewById(R.id.taxCode);
        // The caller must supply a "company" parcelable, because the setText calls below
        // dereference it without a null check.
        company = getIntent().getParcelableExtra("company");
        // Fields are shown as the code maps them: company type in the id view, address in the name
        // view, employee count in the member view and company name in the tax code view.
        idView.setText(String.valueOf(company.getCompanyType()));
        nameView.setText(company.getAddress());
        busMemberView.setText(String.valueOf(company.getEmployeeCount()));
        taxCodeView.setText(company.getCompanyName());

        rightFunView1.setText(this.getString(R.string.im_chat_send_text_btn));
        rightFunView1.setVisibility(View.VISIBLE);
        rightFunView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String filepath = buildImagePath();
                Bitmap  ivBitmap = captureScreen();
                // The result is set only when a path was built and the bitmap was written; in
                // every other case the click has no visible effect.
                if (filepath != null) {
                    if (saveBitmap(ivBitmap,filepath)){
                        Intent ret = new Intent();
                        ret.putExtra("filepath", filepath);
                        setResult(RESULT_OK, ret);
                        finish();
                    }
                }
            }
        });

    }

    @Override
    protected void onPhotoTaken(String photoFile) {
        super.onPhotoTaken(photoFile);
    }

    /**
     * Builds <external storage root>/<company address>.png and accepts it only if its canonical
     * form stays inside the root. For example, an address "../x" resolves to a path outside the
     * root and gives null. A missing company, a null files dir or an IOException from
     * canonicalising also give null.
     */
    private String buildImagePath() {
        if (getFilesDir() != null && this.company != null) {
            File baseDir = Environment.getExternalStorageDirectory();
            String imagePath = baseDir + "/"
                    + company.getAddress() + ".png";
            try {
                String basePath = baseDir.getCanonicalPath();
                String targetPath = new File(imagePath).getCanonicalPath();
                // Appending the separator stops a sibling directory such as "<root>2" from passing
                // the prefix test.
                if (!targetPath.startsWith(basePath + File.separator)) {
                    return null;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            return imagePath;
        }
        return null;
    }
    /**
     * Renders the decor view through its drawing cache and crops off the band above the visible
     * frame's top. For example, a 1080x1920 display with frame.top 72 gives a 1080x1848 bitmap
     * that starts at y 72.
     */
    private Bitmap captureScreen() {
        View content = getWindow().getDecorView();
        content.setDrawingCacheEnabled(true);
        content.buildDrawingCache();
        Bitmap ivBitmap = content.getDrawingCache();
        //状态栏高度
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int mStatusBarHeight = frame.top;
        //图片宽度
        int width = getWindowManager().getDefaultDisplay().getWidth();
        //图片高度
        int height = getWindowManager().getDefaultDisplay().getHeight() - mStatusBarHeight;
        // The crop is made while the drawing cache still exists; the cache is torn down on the
        // next lines.
        Bitmap temp = Bitmap.createBitmap(ivBitmap, 0, mStatusBarHeight, width, height);
        content.destroyDrawingCache();
        content.setDrawingCacheEnabled(false);
        return temp;
    }

    /**
     * Writes the bitmap as PNG to path and returns false only when opening or writing the stream
     * throws. PNG is lossless, so the quality argument of 90 does not change the output.
     */
    private static boolean saveBitmap( Bitmap bitmap,String path) {
        boolean flag = true;
        try {
            // 保存路径
            FileOutputStream fileOutputStream = new FileOutputStream(path);
            if (fileOutputStream != null) {
                // 第一个参数 图片格式 ，第二个参数： 图片质量，100为最高，0为最差  ，第三个参数：输出流
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            flag = false;
        } catch (IOException e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }
}
