package com.daldenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.APSService;
import com.blankj.utilcode.util.Utils;
import com.quarinex.component.h5.event.H52NativeEvent;
import com.quarinex.component.h5.event.H52NativeHandler;
import com.quarinex.component.h5.event.Native2H5Event;
import com.quarinex.component.internal.ComponentHub;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * C3: an H5 page's "getCurrentPosition" call reaches the location component (AppLocationManager on the
 * AMap engine), which reads the device position and answers the page with its coordinates.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationSearchTest {

    @Test
    public void currentPositionIsDeliveredToThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        // The AMap SDK serves no one until the user's privacy consent is passed on to it.
        AMapLocationClient.updatePrivacyShow(app, true, true);
        AMapLocationClient.updatePrivacyAgree(app, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        ShadowLocationManager shadowLm = shadowOf(lm);
        shadowLm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowLm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

        // The AMap client hands its requests to the SDK's own location service, bound in-process.
        Intent bind = new Intent(app, APSService.class);
        APSService service = Robolectric.buildService(APSService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, APSService.class), service.onBind(bind));
        shadowLm.simulateGnssStatusStarted();

        AppCompatActivity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<H52NativeHandler> handlers = ComponentHub.getInstance().getWebViewProvider().getH52NativeEventHandlers();
        List<Native2H5Event<?>> answers = new CopyOnWriteArrayList<>();
        handlers.get(0).handleEvent(page, new H52NativeEvent("getCurrentPosition", "{\"timeout\":1000}"), answers::add);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setAccuracy(8f);
        android.os.Bundle extras = new android.os.Bundle();
        extras.putInt("satellites", 9);
        fix.setExtras(extras);
        long end = System.currentTimeMillis() + 15_000;
        while (answers.stream().noneMatch(a -> "0".equals(a.getCode())) && System.currentTimeMillis() < end) {
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowLm.simulateGnssStatusFirstFix(100);
            android.location.GnssStatus.Builder sats = new android.location.GnssStatus.Builder();
            for (int i = 1; i <= 9; i++) {
                sats.addSatellite(android.location.GnssStatus.CONSTELLATION_GPS, i, 40f, 45f, 30f * i,
                        true, true, true, false, 0f, false, 0f);
            }
            shadowLm.simulateGnssStatus(sats.build());
            shadowLm.simulateLocation(fix);
            // Let the SDK's timed work run: the device clock moves on as real time does.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            Thread.sleep(50);
        }

        Native2H5Event<?> answer = answers.stream().filter(a -> "0".equals(a.getCode())).findFirst().orElse(null);
        assertTrue("answered: " + answers.size(), answer != null);
        // AMap hands back the fix shifted into its own (GCJ-02) grid, a few hundred metres off.
        JSONObject coords = ((JSONObject) answer.getData()).getJSONObject("coords");
        assertEquals(31.2304, coords.getDouble("latitude"), 0.01);
        assertEquals(121.4737, coords.getDouble("longitude"), 0.01);
        assertEquals(8, coords.getDouble("accuracy"), 0.5);
    }
}
