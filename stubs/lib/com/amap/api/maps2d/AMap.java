// Stand-in for the AMap 2D map SDK's com.amap.api.maps2d.AMap: keeps the markers added and the
// camera position and zoom the callers move it to.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    private final UiSettings uiSettings = new UiSettings();
    private final List<MarkerOptions> markers = new ArrayList<>();
    LatLng target;
    float zoom = 10f;

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    public void moveCamera(CameraUpdate update) {
        update.applyTo(this);
    }
}
