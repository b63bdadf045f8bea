package com.bellelin.im;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.bellelin.basdk.BasdkHost;
import com.bellelin.im.service.MapLocationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The position service uploads each fix to the OA server. */
@RunWith(BasdkHost.class)
public class ImWebLocationTest {
    @Test
    public void fixIsUploaded() throws Exception {
        try (Servers servers = Servers.start()) {
            servers.pointOa();
            Application app = RuntimeEnvironment.getApplication();
            app.getSharedPreferences("prefs_name", Context.MODE_PRIVATE).edit().putString("userid", "u1").commit();
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(30.25);
            fix.setLongitude(120.5);
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

            MapLocationService service = Robolectric.buildService(MapLocationService.class).create().get();
            service.startLoctaion("icon7");
            assertTrue(BasdkHost.await(() -> !servers.oa().data().positions.isEmpty(), 10000));
            Map<String, Object> position = servers.oa().data().positions.get(0);
            assertEquals("u1", position.get("userId"));
            assertEquals("120.5", position.get("longitude"));
            assertEquals("30.25", position.get("latitude"));
            assertEquals("icon7", position.get("userIcon"));
            service.stopLocation();
        } finally {
            BasdkHost.reset();
        }
    }
}
