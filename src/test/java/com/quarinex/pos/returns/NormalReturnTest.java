package com.quarinex.pos.returns;

import static com.quarinex.testsupport.TestSession.laidOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.pos.R;
import com.quarinex.pos.activity.PosProductReturnCashierActivity;
import com.quarinex.pos.activity.voms.PosVSReturnActivity;
import com.quarinex.main.main.activity.MainActivity;
import com.quarinex.pos.ui.possetting.activity.PosSetting1FragmentActivity;
import com.quarinex.pos.ui.returngoods.PosNormalReturnFragment;
import com.quarinex.pos.ui.returngoods.PosProductReturnActivity;
import com.quarinex.printer.base.model.PrintBrand;
import com.quarinex.printer.luanch.PrinterConfig;
import com.quarinex.testsupport.TestSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import devices.DeviceLog;
import prefs.SpUtil;
import server.Call;

/**
 * A return without receipt, from the app's start: the cashier logs in and opens Tools, "Goods
 * return" ("posproductreturn") with the store chosen (on "Service return") but no sales ticket
 * yet; the screen opens, sends the cashier to the POS settings for its sales ticket and, once it
 * is chosen there (walk-in returns: no member log-in, no salesman asked) and saved, runs its start
 * action (the store shown). Goods searched on the normal-return tab go into the return cart, shown
 * on the tab (the cart the tab started is a return cart, source 1), two pieces set with the row's
 * +; settling (结算) opens the return cashier ("goodsreturn") on the cart's return bill, which is
 * refunded in cash on the screen and finished: the refund is written back, the return ticket (a
 * return's, not a sale's) printed (also once the finished page is gone) and the bill kept as
 * "return_last_billno" for reprinting.
 */
@RunWith(RobolectricTestRunner.class)
public class NormalReturnTest {

    private TestSession session;
    private MainActivity main;
    private ActivityController<PosProductReturnCashierActivity> page;

    @Before
    public void setUp() throws Exception {
        session = new TestSession();
        main = session.launchAndLogin();
        PrinterConfig.setPrintBrand(PrintBrand.YBX);
        DeviceLog.clear();
    }

    @After
    public void tearDown() {
        session.close();
    }

    private Intent opened(Class<? extends Activity> screen) {
        Intent[] next = new Intent[1];
        session.waitFor(screen.getSimpleName(), () -> (next[0] = shadowOf(session.app).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static List<String> printed() {
        List<String> texts = new ArrayList<>();
        for (Object item : DeviceLog.items("builtin")) {
            if (item instanceof String) {
                texts.add((String) item);
            }
        }
        return texts;
    }

    /**
     * On the return screen's normal-return tab the cashier searches the goods into the return
     * cart, which the tab shows, taps + on its row (two pieces) and settles (结算); answers the
     * return cashier it opens.
     */
    private PosProductReturnCashierActivity settle(PosProductReturnActivity returns, String barcode) {
        PosNormalReturnFragment[] tab = new PosNormalReturnFragment[1];
        session.waitFor("the screen's device registered", () -> {
            for (Fragment f : returns.getSupportFragmentManager().getFragments()) {
                if (f instanceof PosNormalReturnFragment && f.getView() != null) {
                    tab[0] = (PosNormalReturnFragment) f;
                }
            }
            return tab[0] != null && tab[0].posId != null;
        });
        returns.normalLayout.performClick();
        session.waitFor("the return cart started", () -> {
            Call start = session.server.lastCall("/modify/initialise");
            return !tab[0].isHidden() && start != null && "1".equals(start.param("source"));
        });
        ((EditText) tab[0].getView().findViewById(R.id.search_edit)).setText(barcode);
        tab[0].getView().findViewById(R.id.search).performClick();
        session.waitFor("the goods in the return cart", () -> tab[0].getList().size() == 1);
        assertEquals(barcode, tab[0].getList().get(0).getBaseBarCode());
        assertEquals(null, shadowOf(session.app).peekNextStartedActivity());   // the cart stays on the tab
        laidOut(tab[0].contentList).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_add).performClick();
        session.waitFor("two pieces in the return cart", () -> tab[0].getList().get(0).getSaleAmount() == 2);

        returns.toolBar.getTvFive().performClick();
        page = Robolectric.buildActivity(PosProductReturnCashierActivity.class, opened(PosProductReturnCashierActivity.class));
        return page.setup().get();
    }

    @Test
    public void scannedGoodsAreRefundedInCashOnTheReturnCashier() {
        session.freshPosSettings();
        // the store chosen where "Service return" sent the cashier: S001 with its service ticket only
        session.openTool(main, "Service return");
        PosVSReturnActivity serviceReturn = session.follow(main, PosVSReturnActivity.class);
        session.chooseTemplate(session.followed(serviceReturn, PosSetting1FragmentActivity.class));
        session.openTool(main, "Goods return");
        PosProductReturnActivity returns = session.follow(main, PosProductReturnActivity.class);
        ActivityController<PosSetting1FragmentActivity> settings = session.followed(returns, PosSetting1FragmentActivity.class);
        assertEquals("0", settings.get().getIntent().getStringExtra("pos_ticket_template_type"));
        ((RadioButton) settings.get().findViewById(R.id.member_off)).performClick();
        ((RadioButton) settings.get().findViewById(R.id.sales_off)).performClick();
        session.chooseTemplate(settings);   // its sales ticket, saved
        assertEquals("S001Harbour Road Store", returns.shopName.getText().toString());

        PosProductReturnCashierActivity cashier = settle(returns, "6901234567892");
        session.waitFor("the return bill", () -> text(cashier, R.id.tv_should_refund).equals("待退金额：536.00"));
        String billNo = text(cashier, R.id.tv_order_id).substring("退货单号：".length());
        RecyclerView payTypes = laidOut(cashier.findViewById(R.id.recycler_view));
        session.waitFor("the refund pay types", () -> payTypes.getAdapter().getItemCount() > 0);
        View cash = laidOut(payTypes).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Cash", ((TextView) cash.findViewById(R.id.name)).getText().toString());
        cash.performClick();

        cashier.findViewById(R.id.tv_refund).performClick();
        session.waitFor("the bill refunded", () -> text(cashier, R.id.tv_should_refund).equals("待退金额：0.00"));
        assertEquals("已退金额：536.00", text(cashier, R.id.tv_refunded));
        Call writeBack = session.server.lastCall("bbcashierdi/Cashier/paidBackWrite.do");
        assertEquals(billNo, writeBack.param("paynumber"));
        assertTrue(writeBack.param("payDetail"), writeBack.param("payDetail").contains("\"payMoney\":53600"));

        cashier.findViewById(R.id.tv_submit).performClick();
        assertTrue(cashier.isFinishing());
        page.pause().stop().destroy();   // as the finished page goes, before the ticket's text arrives
        assertEquals(billNo, SpUtil.getString("return_last_billno"));
        session.waitFor("the return ticket printed", () -> !printed().isEmpty());
        assertTrue(printed().get(0), printed().get(0).contains(billNo));
        assertTrue(printed().get(0), printed().get(0).startsWith("退货单 "));
    }

    @Test
    public void aReturnIsNotFinishedBeforeItIsRefunded() {
        session.choosePosSettings(main);
        session.openTool(main, "Goods return");
        PosProductReturnCashierActivity cashier = settle(session.follow(main, PosProductReturnActivity.class), "6901234567908");
        session.waitFor("the return bill", () -> text(cashier, R.id.tv_order_id).startsWith("退货单号："));
        cashier.findViewById(R.id.tv_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("退款未完成，不能提交退货单", ShadowToast.getTextOfLatestToast());
        assertFalse(cashier.isFinishing());
    }
}
