// Stand-in for the AMap 2D map SDK's com.amap.api.maps2d.CameraUpdate: a move of the camera's
// target or zoom.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;

public class CameraUpdate {
    private final LatLng target;
    private final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    void applyTo(AMap map) {
        if (target != null) map.target = target;
        if (zoom != null) map.zoom = zoom;
    }
}
