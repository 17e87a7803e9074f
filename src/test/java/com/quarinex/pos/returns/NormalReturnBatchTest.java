/*
 * Tests the batch-entry path of normal returns. Screens are built from the Intents the app starts,
 * read through opened. enterBatch drives one batch entry and, when the entry screen finishes,
 * passes its result to the batch screen with receiveResult. The first test follows a scan through
 * batch entry, the cart add recorded by the server and the refund the return cashier shows. The
 * second builds a combination goods item in code, opens the multiple-batch screen with it, and
 * collects the NormalReturnEvents posted while this test object is registered with EventBusHelper.
 * setUp logs in and saves the POS settings before each test.
 */
package com.quarinex.pos.returns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.eventbus.EventBusHelper;
import com.quarinex.pos.R;
import com.quarinex.pos.activity.PosNormalReturnChoiceMultipleBatchActivity;
import com.quarinex.pos.activity.PosNormalReturnChoiceSingleBatchActivity;
import com.quarinex.pos.activity.PosNormalReturnSettingBatchActivity;
import com.quarinex.pos.activity.PosProductReturnCashierActivity;
import com.quarinex.pos.activity.PosProductSaleActivity;
import com.quarinex.pos.event.NormalReturnEvent;
import com.quarinex.pos.model.AddBatchInfo;
import com.quarinex.main.main.activity.MainActivity;
import com.quarinex.pos.model.QueryGoodsResponse;
import com.quarinex.pos.ui.returngoods.PosNormalReturnFragment;
import com.quarinex.pos.ui.returngoods.PosProductReturnActivity;
import com.quarinex.router.Router;
import com.quarinex.testsupport.TestSession;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.BackendServer;
import server.Call;

/**
 * Batch goods: on the normal-return tab of "posproductreturn" the cashier scans goods kept
 * by batch; the batch screen opens, each batch line is entered on the batch entry screen, and the
 * confirmed lines go with the goods into the return cart, whose bill the return cashier refunds.
 * Then the rules of the batch screens: a combination part's lines must add up to its return
 * quantity, a line may not take it past that quantity, and the fields the goods' batch control
 * requires must be filled.
 */
@RunWith(RobolectricTestRunner.class)
public class NormalReturnBatchTest {

    /**
     * Cart id and POS id passed to the return screen; UID comes back unchanged in the Intent to
     * the sale screen.
     */
    private static final String UID = "900000002";
    private static final String POS_ID = "S001-POS1";

    private TestSession session;
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        session = new TestSession();
        app = session.app;
        server = session.server;
        MainActivity main = session.launchAndLogin();
        // Each test starts after the POS settings have been saved for the logged-in user.
        session.choosePosSettings(main);
    }

    @After
    public void tearDown() {
        session.close();
    }

    /**
     * Polls for up to 20 seconds, idling the main looper before each check and sleeping 20 ms
     * between checks so posted work gets to run. A timeout includes the latest toast, because
     * these screens report refusals by toast.
     */
    private static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what + "; toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** The next screen the app opened, which must be of the given class. */
    private Intent opened(Class<? extends Activity> screen) throws InterruptedException {
        // The array keeps the Intent the lambda takes off the queue; getNextStartedActivity
        // removes it, so each call consumes one started screen.
        Intent[] next = new Intent[1];
        waitUntil(screen.getSimpleName(), () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /**
     * Lays the list out first so the view holder exists; a position past the rows gives null, and
     * reading itemView then throws.
     */
    private static View row(Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        TestSession.laidOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Opens the entry screen from the row's "add" (or a line's "change"), fills it and confirms;
     * the entry's result goes back to the batch screen. Returns the entry screen.
     */
    private PosNormalReturnSettingBatchActivity enterBatch(Activity batchScreen, View opener, String batchNo, String expiry,
                                                           int number) throws InterruptedException {
        opener.performClick();
        Intent entry = opened(PosNormalReturnSettingBatchActivity.class);
        PosNormalReturnSettingBatchActivity setting = Robolectric.buildActivity(PosNormalReturnSettingBatchActivity.class, entry).setup().get();
        EditText batchNoView = setting.findViewById(R.id.batchno);
        // The entry screen must show the batch-number hint, set from the goods' batch control,
        // before the fields are filled.
        waitUntil("the goods' batch control", () -> "请输入批号".equals(String.valueOf(batchNoView.getHint())));
        batchNoView.setText(batchNo);
        ((EditText) setting.findViewById(R.id.etime)).setText(expiry);
        ((TextView) setting.findViewById(R.id.number)).setText(String.valueOf(number));
        setting.findViewById(R.id.comfirm).performClick();
        // The entry finishes only when its checks pass; a refused entry stays open, no result is
        // passed back, and the batch screen keeps its lines.
        if (setting.isFinishing()) {
            // Robolectric does not deliver the finished entry's result on its own, so it is handed
            // over together with the Intent that started the entry.
            shadowOf(batchScreen).receiveResult(entry, Activity.RESULT_OK, shadowOf(setting).getResultIntent());
        }
        return setting;
    }

    @Test
    public void batchGoodsGoIntoTheReturnCartWithTheirBatchLines() throws Exception {
        // Opens the return screen through the router, as the app does, with the cart id and POS
        // id.
        Router.getInstance().build("posproductreturn").withString("suspendListBean", UID).withString("posid", POS_ID).navigation(app);
        PosProductReturnActivity returns = Robolectric.buildActivity(PosProductReturnActivity.class,
                opened(PosProductReturnActivity.class)).setup().get();
        View[] tab = new View[1];
        // The normal-return tab is a fragment, and the wait ends once that fragment's view exists.
        waitUntil("the normal-return tab", () -> {
            for (Fragment f : returns.getSupportFragmentManager().getFragments()) {
                if (f instanceof PosNormalReturnFragment && f.getView() != null) {
                    tab[0] = f.getView();
                }
            }
            return tab[0] != null;
        });
        ((EditText) tab[0].findViewById(R.id.search_edit)).setText("6901234567915");
        tab[0].findViewById(R.id.search).performClick();

        PosNormalReturnChoiceSingleBatchActivity batch = Robolectric.buildActivity(PosNormalReturnChoiceSingleBatchActivity.class,
                opened(PosNormalReturnChoiceSingleBatchActivity.class)).setup().get();
        assertEquals("Diapers M 60 pcs", ((TextView) row(batch, 0).findViewById(R.id.tv_title)).getText().toString());
        // One line with batch B2609, expiry 20280831 and two units; the row then shows a total of
        // 2.
        enterBatch(batch, row(batch, 0).findViewById(R.id.tv_add), "B2609", "20280831", 2);
        assertEquals("数量：2", ((TextView) row(batch, 0).findViewById(R.id.tv_number)).getText().toString());
        batch.findViewById(R.id.comfirm).performClick();
        // Confirming finishes the batch screen and sends the lines on with the goods.
        assertTrue(batch.isFinishing());

        // The add-item request carries the batch lines in batchinfo; the check looks for the batch
        // number, the expiry and "Num":2.
        waitUntil("the goods added with their batch", () -> {
            Call add = server.lastCall("/modify/additemnew");
            return add != null && add.param("batchinfo") != null;
        });
        String batchInfo = server.lastCall("/modify/additemnew").param("batchinfo");
        assertTrue(batchInfo, batchInfo.contains("B2609") && batchInfo.contains("20280831") && batchInfo.contains("\"Num\":2"));
        // the filled cart (the stand-in answers source 0) is handed to the sale screen, as the tab does
        assertEquals(UID, opened(PosProductSaleActivity.class).getStringExtra("suspendListBean"));

        // settled as the tab opens the return cashier (hideSaleManDialog)
        Router.getInstance().build("goodsreturn").withString("uid", server.lastCall("/modify/additemnew").param("uid"))
                .withString("posid", server.lastCall("/modify/additemnew").param("posid")).withString("companyid", "C01").navigation(app);
        PosProductReturnCashierActivity cashier = Robolectric.buildActivity(PosProductReturnCashierActivity.class,
                opened(PosProductReturnCashierActivity.class)).setup().get();
        TextView shouldRefund = cashier.findViewById(R.id.tv_should_refund);
        // The refund shown is the total of the filled cart.
        waitUntil("the return bill", () -> "待退金额：198.00".contentEquals(shouldRefund.getText()));
    }

    /**
     * Filled by onEvent while this test is registered; JUnit creates a new instance for each test,
     * so the list starts empty every time.
     */
    private final List<NormalReturnEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(NormalReturnEvent event) {
        events.add(event);
    }

    @Test
    public void aCombinationPartsLinesMustAddUpToItsReturnQuantity() throws Exception {
        // A combination goods item built in code, with one part G0003 counted 2 and under batch
        // control (islotcontrolX 1).
        QueryGoodsResponse.ProductsBean.RowsBean combo = new QueryGoodsResponse.ProductsBean.RowsBean();
        combo.setErpCode("C100");
        combo.setSkuTitle("Diaper twin pack");
        QueryGoodsResponse.ProductsBean.RowsBean.VecBindPoBean part = new QueryGoodsResponse.ProductsBean.RowsBean.VecBindPoBean();
        part.setErpCodeX("G0003");
        part.setSkuTitleX("Diapers M 60 pcs");
        part.setIslotcontrolX(1);
        part.setCount(2);
        List<QueryGoodsResponse.ProductsBean.RowsBean.VecBindPoBean> parts = new ArrayList<>();
        parts.add(part);
        combo.setVecBindPo(parts);
        // Registered before the screen opens, so the event posted on confirm is caught.
        EventBusHelper.register(this);

        // as the goods choice screen opens it
        Router.getInstance().build("normalreturnchoicemultiplebatch").withSerializable("info", combo).withInt("addorchange", 2).navigation(app);
        PosNormalReturnChoiceMultipleBatchActivity batch = Robolectric.buildActivity(PosNormalReturnChoiceMultipleBatchActivity.class,
                opened(PosNormalReturnChoiceMultipleBatchActivity.class)).setup().get();
        // The part's row shows its return quantity, 2, before any line exists.
        assertEquals("数量：2", ((TextView) row(batch, 0).findViewById(R.id.tv_number)).getText().toString());

        // the batch number is required for these goods
        PosNormalReturnSettingBatchActivity setting = enterBatch(batch, row(batch, 0).findViewById(R.id.tv_add), "", "20271231", 1);
        // With an empty batch number the entry is refused: it stays open and only shows a toast.
        assertFalse(setting.isFinishing());
        assertEquals("请输入批号", ShadowToast.getTextOfLatestToast());

        enterBatch(batch, row(batch, 0).findViewById(R.id.tv_add), "B1", "20271231", 1);
        batch.findViewById(R.id.comfirm).performClick();
        // Only one of two units has been entered, so confirm is refused with a toast naming the
        // part and the required total of 2.
        assertFalse(batch.isFinishing());
        assertEquals("Diapers M 60 pcs效期总数据需要为2", ShadowToast.getTextOfLatestToast());

        // one unit is left to enter
        setting = enterBatch(batch, row(batch, 0).findViewById(R.id.tv_add), "B2", "20280630", 2);
        // With 1 of 2 units entered, the entry receives max_count 2 - 1 = 1 and refuses a line of
        // 2.
        assertEquals(1, setting.getIntent().getIntExtra("max_count", -1));
        assertFalse(setting.isFinishing());
        assertEquals("数量最多可输入1", ShadowToast.getTextOfLatestToast());
        // The same line with one unit is accepted, bringing the part to 1 + 1 = 2.
        enterBatch(batch, row(batch, 0).findViewById(R.id.tv_add), "B2", "20280630", 1);

        // the part is complete: no further line can be added
        row(batch, 0).findViewById(R.id.tv_add).performClick();
        assertEquals("当前效期总数量等于商品数量，不能增加效期", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Now confirm finishes the screen and posts exactly one BATCHADDSHOPCAR event.
        batch.findViewById(R.id.comfirm).performClick();
        assertTrue(batch.isFinishing());
        // Unregistered before the checks, so the subscription ends even if an assertion below
        // fails.
        EventBusHelper.unregister(this);
        assertEquals(1, events.size());
        assertEquals(NormalReturnEvent.BATCHADDSHOPCAR, events.get(0).getType());
        // The event carries the combination goods marked as selected; its part holds both lines in
        // entry order and a return number of 2.
        QueryGoodsResponse.ProductsBean.RowsBean back = (QueryGoodsResponse.ProductsBean.RowsBean) events.get(0).getObject();
        assertTrue(back.isSelect());
        List<AddBatchInfo> lines = back.getVecBindPo().get(0).getAddBatchInfoList();
        assertNotNull(lines);
        assertEquals(2, lines.size());
        assertEquals("B1", lines.get(0).getBatchNo());
        assertEquals("B2", lines.get(1).getBatchNo());
        assertEquals(2, back.getVecBindPo().get(0).getReturnNum());
    }
}
