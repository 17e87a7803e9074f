/*
 * Checks the "commonscan" route. Each test opens it from an opener activity with one string extra,
 * builds the B2BCommonCaptureActivity from the very intent that was started, feeds a code to
 * onScanned and checks what follows. The test object subscribes itself to the event bus and
 * collects each LSScanToH5Event in scans; that list shows whether the result went back to the
 * opener.
 */
package com.quarinex.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.quarinex.common.function.event.LSScanToH5Event;
import com.quarinex.component.eventbus.EventBusHelper;
import com.quarinex.home.tools.B2BCommonCaptureActivity;
import com.quarinex.router.Router;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Route "commonscan" (the POS and write-off scan screen, from the router the start-up builds): the
 * code goes back to the opener under its callback name; with a write-off page to open it goes there
 * instead.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanRouteTest {

    /**
     * JUnit creates a new test instance for each test, so this list starts empty every time.
     */
    private final List<LSScanToH5Event> scans = new ArrayList<>();
    private Activity opener;

    @Subscribe
    public void onScan(LSScanToH5Event event) {
        scans.add(event);
    }

    @Before
    public void setUp() {
        opener = Robolectric.buildActivity(Activity.class).setup().get();
        // The subscription has to be in place before onScanned, or the event is missed; tearDown
        // unregisters it so a finished test stops collecting.
        EventBusHelper.register(this);
    }

    @After
    public void tearDown() {
        EventBusHelper.unregister(this);
    }

    private B2BCommonCaptureActivity openScan(String extra, String value) {
        Router.getInstance().build("commonscan").withString(extra, value).navigation(opener);
        Intent next = shadowOf(opener).getNextStartedActivity();
        assertEquals(B2BCommonCaptureActivity.class.getName(), next.getComponent().getClassName());
        // Building from the started intent means the extra passed to withString is the one the
        // capture screen actually reads.
        return Robolectric.buildActivity(B2BCommonCaptureActivity.class, next).setup().get();
    }

    @Test
    public void scannedCodeGoesBackUnderTheCallbackName() {
        B2BCommonCaptureActivity scan = openScan("callbackName", "result");
        // With callbackName "result", scanning 6901234567892 should post a single event carrying
        // "result" and that code, and the screen should then finish.
        scan.onScanned("6901234567892");
        assertEquals(1, scans.size());
        assertEquals("result", scans.get(0).getH5CallBack());
        assertEquals("6901234567892", scans.get(0).getScanResult());
        assertTrue(scan.isFinishing());
    }

    @Test
    public void writeOffScanOpensThePageInsteadOfAnsweringTheOpener() {
        B2BCommonCaptureActivity scan = openScan("openUrl", "http://m.shop.example/writeoff?orderId=88");
        // With openUrl set, the scan should post no event at all, but the screen still finishes.
        scan.onScanned("WO123");
        assertTrue(scans.isEmpty());
        assertTrue(scan.isFinishing());
    }
}
