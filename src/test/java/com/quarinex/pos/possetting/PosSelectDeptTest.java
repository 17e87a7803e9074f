/*
 * Follows the store choice an H5 page triggers through the router. The link opens the H5 store
 * screen, whose start-up opens the store list. Clicking the first store registers the device and
 * opens the settings page. Each screen is taken from the Intent the app last started. The checks
 * then read the server's recorded autoRegister call and the register model held by AccountManager.
 * setUp logs in first, so the route always runs for a signed-in cashier.
 */
package com.quarinex.pos.possetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.pos.R;
import com.quarinex.pos.account.AccountManager;
import com.quarinex.pos.ui.possetting.activity.PosChoiceStoreActivity;
import com.quarinex.pos.ui.possetting.activity.PosH5SelectStoreActivity;
import com.quarinex.pos.ui.possetting.activity.PosSetting1FragmentActivity;
import com.quarinex.router.Router;
import com.quarinex.testsupport.TestSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Call;

/**
 * The store choice an H5 page asks for ("kwrouter://TARGET?cmd=posselectdept"): the cashier's
 * stores are offered ("choicestore"), the device is registered for the one chosen, and the page
 * asked for opens.
 */
@RunWith(RobolectricTestRunner.class)
public class PosSelectDeptTest {

    private TestSession session;

    @Before
    public void setUp() throws Exception {
        session = new TestSession().router();
        session.launchAndLogin();
    }

    @After
    public void tearDown() {
        session.close();
    }

    /**
     * A lambda cannot assign a local, so the Intent it takes off the queue is kept in a
     * one-element array. getNextStartedActivity removes it, so each call consumes one started
     * screen.
     */
    private Intent opened(Class<? extends Activity> screen) {
        Intent[] next = new Intent[1];
        session.waitFor(screen.getSimpleName(), () -> (next[0] = shadowOf(session.app).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    @Test
    public void theChosenStoreRegistersTheDeviceAndOpensThePageAskedFor() {
        Router.getInstance().build("kwrouter://posnewsetting?cmd=posselectdept").navigation(session.app);
        // Built only so its start-up runs and opens the store list; the activity itself is not
        // kept.
        Robolectric.buildActivity(PosH5SelectStoreActivity.class, opened(PosH5SelectStoreActivity.class)).setup();

        PosChoiceStoreActivity choice = Robolectric.buildActivity(PosChoiceStoreActivity.class,
                opened(PosChoiceStoreActivity.class)).setup().get();
        RecyclerView stores = choice.findViewById(R.id.recycler_view);
        TestSession.laidOut(stores);
        // The cashier has two stores; the first one is S001, as the deptCode of the register call
        // confirms.
        assertEquals(2, stores.getAdapter().getItemCount());
        stores.findViewHolderForAdapterPosition(0).itemView.performClick();

        // Waits for the settings page before reading what registration stored.
        opened(PosSetting1FragmentActivity.class);
        Call register = session.server.lastCall("autoRegister.do");
        assertEquals("S001", register.param("deptCode"));
        assertNotNull(AccountManager.getInstance().getRegisterDeviceModel());
        // A non-empty company code shows that a filled register answer was stored, not an empty
        // model.
        assertTrue(AccountManager.getInstance().getRegisterDeviceModel().getCompanyCode().length() > 0);
    }
}
