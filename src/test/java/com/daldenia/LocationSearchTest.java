/*
 * Drives an H5 page's "getCurrentPosition" bridge call under Robolectric and feeds the location
 * stack simulated GNSS status and fixes until the WebView evaluates the answer for callback "g1"
 * with code "0". The setup runs in a fixed order: permissions and providers first, then the
 * binding of the SDK's service, then app launch. The bridge call is posted before any fix is fed,
 * so the request is already waiting when fixes arrive. The coordinates are then cut out of the
 * evaluated JavaScript and compared with the fed fix, within tolerances.
 */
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

import com.amap.api.location.APSService;
import com.quarinex.common.h5.AppH5Activity;
import com.quarinex.component.h5.KidH5Fragment;
import com.quarinex.component.router.RouterParamsBuilder;
import com.quarinex.main.main.activity.MainActivity;
import com.quarinex.router.Router;
import com.quarinex.testsupport.SessionTestBase;
import com.quarinex.testsupport.TestSession;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowWebView;

/**
 * From the app's start, an H5 page's "getCurrentPosition" call reaches the location component
 * (AppLocationManager on the AMap engine), which reads the device position and answers the page
 * with its coordinates.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationSearchTest extends SessionTestBase<TestSession> {

    /**
     * Gives the base class a factory for the TestSession; the test reads the inherited session
     * field.
     */
    public LocationSearchTest() {
        super(TestSession::new);
    }

    @Test
    public void currentPositionIsDeliveredToThePage() throws Exception {
        Application app = session.app;
        // The user allows location and the device has GPS and network location on.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        // The shadow holds the provider state that LocationManager reports to any code that
        // queries it.
        ShadowLocationManager shadowLm = shadowOf(lm);
        shadowLm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowLm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

        // The AMap client binds the SDK's own location service: the system binds it, in-process,
        // as the app's manifest declares it.
        Intent bind = new Intent(app, APSService.class);
        // Fails with this message, before the service is built, if the app's manifest resolves no
        // APSService for the intent.
        assertTrue("the manifest declares no APSService", app.getPackageManager().resolveService(bind, 0) != null);
        // Builds a real service instance through create(), so that its onBind returns the binder
        // that the app's bindService will be handed below.
        APSService service = Robolectric.buildService(APSService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, APSService.class), service.onBind(bind));
        // Marks GNSS as started before the app launches, ahead of the status and fix updates sent
        // in the loop.
        shadowLm.simulateGnssStatusStarted();

        MainActivity main = session.launchAndLogin();
        Router.getInstance().build("kwh5")
                .with(new RouterParamsBuilder().setUrl("https://h5.store.example/stores/nearby").toBundle()).navigation(main);
        AppH5Activity page = session.follow(main, AppH5Activity.class);
        // The WebView shadow exposes the registered JavaScript interface and records the last
        // script evaluated, which is how the page's answer is read.
        ShadowWebView web = shadowOf(page.getH5Fragment().getWebView());
        ((KidH5Fragment.JsBridge) web.getJavascriptInterface(KidH5Fragment.JS_OBJECT))
                .postMessage("{\"code\":\"getCurrentPosition\",\"data\":{\"timeout\":1000},\"callbackId\":\"g1\"}");

        // One fix object is built here and stamped again on each pass of the loop; its extras
        // report the same nine satellites that the status below lists.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setAccuracy(8f);
        android.os.Bundle extras = new android.os.Bundle();
        extras.putInt("satellites", 9);
        fix.setExtras(extras);
        // Wall-clock deadline of 15 seconds. The loop ends early once the success answer for "g1"
        // appears; otherwise the assertion after it reports whatever was last evaluated.
        long end = System.currentTimeMillis() + 15_000;
        while (!String.valueOf(web.getLastEvaluatedJavascript()).contains("(\"g1\",{\"code\":\"0\"")
                && System.currentTimeMillis() < end) {
            // The fix is given the current wall and elapsed times on every pass, so each delivered
            // fix carries fresh timestamps.
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowLm.simulateGnssStatusFirstFix(100);
            android.location.GnssStatus.Builder sats = new android.location.GnssStatus.Builder();
            for (int i = 1; i <= 9; i++) {
                // Nine GPS satellites, svids 1 to 9, each with signal 40, elevation 45 and azimuth
                // 30*i (30 to 270 degrees), all used in the fix.
                sats.addSatellite(android.location.GnssStatus.CONSTELLATION_GPS, i, 40f, 45f, 30f * i,
                        true, true, true, false, 0f, false, 0f);
            }
            shadowLm.simulateGnssStatus(sats.build());
            shadowLm.simulateLocation(fix);
            // Let the SDK's timed work run: the device clock moves on as real time does.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            // A short real sleep lets work on other threads progress between passes of the main
            // looper.
            Thread.sleep(50);
        }

        String answer = String.valueOf(web.getLastEvaluatedJavascript());
        // The wrapper around the answer is stripped by taking the text from the first '{' through
        // the last '}'; for example, x("g1",{...}) yields {...}.
        assertTrue("answered: " + answer, answer.contains("(\"g1\",{\"code\":\"0\""));
        // AMap hands back the fix shifted into its own (GCJ-02) grid, a few hundred metres off.
        JSONObject coords = new JSONObject(answer.substring(answer.indexOf('{'), answer.lastIndexOf('}') + 1))
                .getJSONObject("data").getJSONObject("coords");
        // A tolerance of 0.01 degrees is about 1.1 km of latitude. Accuracy must stay within 0.5
        // of the 8 m that was fed.
        assertEquals(31.2304, coords.getDouble("latitude"), 0.01);
        assertEquals(121.4737, coords.getDouble("longitude"), 0.01);
        assertEquals(8, coords.getDouble("accuracy"), 0.5);
    }
}
