package com.zenvobex.wzproject.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    /**
     * The drawable with its bounds set, ready for TextView.setCompoundDrawables.
     */
    public static Drawable getBoundedDrawable(Context context, int resId) {
        Drawable drawable = context.getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    /**
     * A round avatar in the given colour with the text (a name's first character) in white.
     */
    public static Bitmap stringToBitmap(String text, Context context, int color) {
        int size = DensityUtil.dip2px(context, 40);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(0xFFFFFFFF);
        paint.setTextSize(size / 2f);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        canvas.drawText(text, (size - bounds.width()) / 2f - bounds.left, (size + bounds.height()) / 2f - bounds.bottom, paint);
        return bitmap;
    }

    /**
     * The picture at the path, scaled down on decoding to at most 800x480 (for upload).
     */
    public static Bitmap getimage(String srcPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int be = 1;
        if (options.outWidth >= options.outHeight && options.outWidth > 480) {
            be = (options.outWidth + 479) / 480;
        } else if (options.outWidth < options.outHeight && options.outHeight > 800) {
            be = (options.outHeight + 799) / 800;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = be <= 1 ? 1 : Integer.highestOneBit(be - 1) << 1;
        return BitmapFactory.decodeFile(srcPath, options);
    }

    /**
     * Writes the bitmap as JPEG of the given quality, making the folder when needed.
     */
    public static void saveImageToSD(String filePath, Bitmap bitmap, int quality) throws IOException {
        if (bitmap == null) {
            return;
        }
        File file = new File(filePath);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
        } finally {
            out.close();
        }
    }
}
