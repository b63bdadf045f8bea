/*
 * Shows a shared location, received as a PoiItem extra, on an AMap 2D map with a marker and lets
 * the user hand it to an installed navigation app. onCreate wires the title and navigation button,
 * builds the popup menu while hiding entries for apps that are not installed, creates the map and
 * centres it on the point at zoom 18. MapView gets each lifecycle call (create, resume, pause,
 * save, destroy) from the matching activity method, and the popup is dismissed when the screen
 * stops.
 */
package com.bellelin.im.ui.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;
import com.bellelin.im.R;
import com.bellelin.im.ui.widget.PopupMenu;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class BALocationInfoActivity extends BABaseActivity {
    private MapView mapView;
    private AMap aMap;

    private PoiItem poiItem;

    private PopupMenu navigationMenu;

    TextView locationTitleView;
    TextView contentView;
    TextView baiduItem;
    TextView gaodeItem;
    TextView cancelItem;
    ImageView navigationButton;
    ImageView dividerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_location_info);

        initTitleBar(findViewById(R.id.view_chat_title));
        locationTitleView = (TextView) findViewById(R.id.tv_location_info_title);
        contentView = (TextView) findViewById(R.id.tv_location_info_content);
        navigationButton = (ImageView) findViewById(R.id.iv_navi);

        navigationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When initNavigationMenu hid both app entries, a toast replaces the menu;
                // otherwise the menu opens with whichever entries remain.
                if(baiduItem.getVisibility() == View.GONE && gaodeItem.getVisibility() == View.GONE) {
                    cancelItem.setVisibility(View.GONE);

                    Toast.makeText(getApplicationContext(), getString(R.string.im_location_notfound), Toast.LENGTH_SHORT).show();
                } else {
                    navigationMenu.show(BALocationInfoActivity.this);
                }
            }
        });

        titleView.setText(getString(R.string.im_navigation_location));

        // The button handler reads the menu items created here, so they exist before any click can
        // reach it.
        initNavigationMenu();

        mapView = (MapView) findViewById(R.id.map_view);
        // MapView needs the saved state passed to its own onCreate before initMap calls getMap.
        mapView.onCreate(savedInstanceState);

        // The location extra is required; without it the next line fails before
        // showLocationMarker's own null check is reached.
        poiItem = getIntent().getParcelableExtra("Location");

        locationTitleView.setText(poiItem.toString());
        contentView.setText(poiItem.getSnippet());

        initMap();

        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);

        showLocationMarker();
    }

    private void initNavigationMenu(){
        navigationMenu = new PopupMenu(this);
        View menuView = navigationMenu.inflate(R.layout.im_popup_menu_two_select_item);

        baiduItem = (TextView) menuView.findViewById(R.id.tv_operation_item1);
        gaodeItem = (TextView) menuView.findViewById(R.id.tv_operation_item2);
        cancelItem = (TextView) menuView.findViewById(R.id.tv_cancel_item);
        dividerView = (ImageView) menuView.findViewById(R.id.iv_divider_2);

        baiduItem.setText(getString(R.string.im_location_baidu_map));
        baiduItem.setTextColor(getResources().getColor(R.color.colorBlack));
        gaodeItem.setTextColor(getResources().getColor(R.color.colorBlack));
        gaodeItem.setText(getString(R.string.im_location_gaode_map));
        cancelItem.setText(getString(R.string.im_text_cancel));

        // The shared divider is hidden if either app is missing, so it shows only when both
        // entries are visible.
        if(!isAppInstalled(getApplicationContext(), "com.baidu.BaiduMap")) {
            baiduItem.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }

        if(!isAppInstalled(getApplicationContext(), "com.autonavi.minimap")) {
            gaodeItem.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }

        baiduItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //打开百度地图
                Intent intent = new Intent();
                // The URI puts latitude then longitude after "location=", e.g. 31.23 and 121.47
                // give "location=31.23,121.47".
                intent.setData(Uri.parse("baidumap://map/navi?location=" + poiItem.getLatLonPoint().getLatitude() + "," + poiItem.getLatLonPoint().getLongitude()));
                startActivity(intent);
            }
        });

        gaodeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    //打开高德地图
                    Intent intent = Intent.getIntent("androidamap://navi?sourceApplication=示例应用" + "&poiname=我的目的地" + "&lat="
                            +poiItem.getLatLonPoint().getLatitude()+"&lon="+poiItem.getLatLonPoint().getLongitude()+"&dev=0");
                    startActivity(intent);

                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        });

        cancelItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigationMenu.dismiss();
            }
        });
    }

    /**
     * Collects the package names of every package the manager returns and checks for an exact
     * match; a null list gives false.
     */
    public static boolean isAppInstalled(Context context, String packagename) {
        List<PackageInfo> packageInfo = context.getPackageManager().getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (packageInfo != null) {
            for (int i = 0; i < packageInfo.size(); i++) {
                String pn = packageInfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packagename);
    }

    private void showLocationMarker(){
        if(poiItem != null){
            LatLng latLng = new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());

            // The camera is first centred on the point, then zoomed to 18 in a separate move.
            aMap.addMarker(new MarkerOptions().position(latLng).draggable(true));
            CameraUpdate cameraUpdate = CameraUpdateFactory.changeLatLng(latLng);
            aMap.moveCamera(cameraUpdate);
            aMap.moveCamera(CameraUpdateFactory.zoomTo(18.0f));
        }

    }

    private void initMap(){
        // The map is fetched only once, so repeated calls keep the same AMap and logo setting.
        if(aMap == null){
            aMap = mapView.getMap();
            aMap.getUiSettings().setLogoPosition(2);//高德地图放右下角
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses the popup when the screen stops so it is not left showing over another screen.
        if(navigationMenu != null){
            navigationMenu.dismiss();
        }
    }
}
