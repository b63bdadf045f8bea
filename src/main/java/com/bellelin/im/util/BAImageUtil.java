package com.bellelin.im.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bellelin.basdk.data.BAOrganizeBase;

/**
 * The picture helpers of the older screens ({@link AvatarLoader}).
 */
public class BAImageUtil {
    private static final BAImageUtil instance = new BAImageUtil();

    public static BAImageUtil getInstance() {
        return instance;
    }

    public void setMemberItemPhoto(Context context, BAOrganizeBase member, ImageView view) {
        AvatarLoader.getInstance().loadAvatar(context, member, view);
    }

    public static boolean isEmptyBitmap(Bitmap bitmap) {
        return AvatarLoader.isInvalid(bitmap);
    }

    /** The bitmap with corners rounded by 8 dp. */
    public static Bitmap GetRoundedCornerBitmap(Context context, Bitmap bitmap) {
        if (AvatarLoader.isInvalid(bitmap)) return bitmap;
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float radius = ToastUtil.dp2px(context, 8);
        new Canvas(out).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        return out;
    }
}
