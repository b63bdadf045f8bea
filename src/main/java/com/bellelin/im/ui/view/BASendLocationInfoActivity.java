package com.bellelin.im.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.bellelin.im.R;

/**
 * Finds the current position (AMap location) and, on send, returns it as "Location" (a PoiItem: position,
 * address as title and snippet).
 */
public class BASendLocationInfoActivity extends BABaseActivity implements AMapLocationListener {
    private AMapLocationClient locationClient;
    private AMapLocation location;
    private TextView addressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_send_location);
        initTitleBar(findViewById(R.id.view_send_location_title));
        titleView.setText(R.string.im_text_location);
        addressView = (TextView) findViewById(R.id.tv_send_location_address);
        addressView.setText(R.string.im_text_locating);
        rightFunView1.setVisibility(View.VISIBLE);
        rightFunView1.setText(R.string.im_text_send);
        rightFunView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (location == null) return;
                // without an address (no geocoder answer) the position itself names the place
                String place = TextUtils.isEmpty(location.getAddress())
                        ? location.getLatitude() + "," + location.getLongitude() : location.getAddress();
                PoiItem item = new PoiItem("", new LatLonPoint(location.getLatitude(), location.getLongitude()), place, place);
                Intent result = new Intent();
                result.putExtra("Location", item);
                setResult(RESULT_OK, result);
                finish();
            }
        });
        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationListener(this);
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            location = aMapLocation;
            addressView.setText(aMapLocation.getAddress());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        locationClient.stopLocation();
        locationClient.onDestroy();
    }
}
