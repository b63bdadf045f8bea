// Stand-in for com.uuzuche:lib_zxing's ZXingLibrary (JCenter only): initDisplayOpinion records the screen
// density the scanner's view sizes are computed from.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;
import android.util.DisplayMetrics;

public class ZXingLibrary {
    public static float density;

    public static void initDisplayOpinion(Context context) {
        if (context == null) return;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
    }
}
