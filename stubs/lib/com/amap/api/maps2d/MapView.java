// Stand-in for the AMap 2D map SDK's com.amap.api.maps2d.MapView: a plain view (no map tiles
// here) that holds its AMap and takes the lifecycle calls the screens forward.
package com.amap.api.maps2d;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap map = new AMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }
}
