package com.quarinex.pos.service;

import static com.quarinex.testsupport.TestSession.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.widget.EditText;

import com.quarinex.pos.R;
import com.quarinex.pos.dialog.PosPayPasswordStateDialog;
import com.quarinex.pos.model.MemberLoginInfo;
import com.quarinex.pos.ui.card.PosEntityCardActivity;
import com.quarinex.router.Router;
import com.quarinex.testsupport.TestSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.BackendServer;

/**
 * Paying with an entity card at the cashier ("entitycard"): the card tapped on the NFC reader
 * (tag id A2 01 read back to front: card 418) pays what is due and the screen hands the amount
 * back; a card with a password asks for it first.
 */
@RunWith(RobolectricTestRunner.class)
public class CardPayTest {

    private TestSession session;
    private Application app;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        session = new TestSession();
        session.choosePosSettings(session.launchAndLogin());
        app = session.app;
        server = session.server;
    }

    @After
    public void tearDown() {
        session.close();
    }

    private ActivityController<PosEntityCardActivity> open() {
        MemberLoginInfo member = new MemberLoginInfo();
        member.setUid("300001");
        // as the sale cashier opens it
        Router.getInstance().build("entitycard")
                .withSerializable("memberinfo", member)
                .withInt("paid", 0)
                .withString("orderid", "D100001")
                .withInt("order_need_pay_money", 12000)
                .navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PosEntityCardActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PosEntityCardActivity.class, intent).setup();
    }

    /** What the NFC reader hands the screen for a tag with this id. */
    private static Intent tapped(byte[] id) throws Exception {
        // Tag.createMockTag is hidden; its parameter list depends on the Android version (a cookie
        // was added later), so it is found by name.
        Tag tag = null;
        for (java.lang.reflect.Method m : Tag.class.getDeclaredMethods()) {
            if (m.getName().equals("createMockTag")) {
                Object[] args = m.getParameterCount() == 3
                        ? new Object[]{id, new int[0], new Bundle[0]}
                        : new Object[]{id, new int[0], new Bundle[0], 0L};
                tag = (Tag) m.invoke(null, args);
            }
        }
        return new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag);
    }

    @Test
    public void aTappedCardPaysTheBill() throws Exception {
        ActivityController<PosEntityCardActivity> controller = open();
        controller.newIntent(tapped(new byte[]{(byte) 0xA2, 0x01}));
        PosEntityCardActivity screen = controller.get();
        idleUntil(screen::isFinishing);
        assertTrue("the screen is still open", screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(12000, shadowOf(screen).getResultIntent().getIntExtra("fee", 0));
        assertTrue(server.lastCall("rk/cardpay/pay/pay.do").param("tradeEnvironment").contains("\"cardCode\":\"418\""));
    }

    @Test
    public void aCardWithAPasswordAsksForIt() throws Exception {
        PosEntityCardActivity screen = open().get();
        ((EditText) screen.findViewById(R.id.edt_card_no)).setText("9001");
        screen.findViewById(R.id.tv_sure).performClick();
        idleUntil(() -> !screen.getSupportFragmentManager().getFragments().isEmpty());
        assertNotNull("no password dialog", screen.getSupportFragmentManager().getFragments().isEmpty() ? null
                : screen.getSupportFragmentManager().getFragments().get(0));
        assertTrue(screen.getSupportFragmentManager().getFragments().get(0) instanceof PosPayPasswordStateDialog);
        assertTrue(!screen.isFinishing());
    }
}
