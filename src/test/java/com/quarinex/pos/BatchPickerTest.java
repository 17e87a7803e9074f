/*
 * Drives the batch pickers and checks both what they show and what reaches the server. Helpers
 * from PosSaleScreenTest (openSaleScreen, scan, lines, waitUntil) and TestSession.laidOut drive
 * the sale screen; results are read both on screen and from the batchinfo JSON of the last /modify
 * request. Screens the app starts are taken from the shadow application's queue of started
 * activities and built by hand from their intents. The pickers the withholding screen uses are
 * opened through CommonBatchHelper and OnCombinationBatchSubmitListener. Their callbacks store the
 * chosen batches in one-element arrays that the tests then inspect. The seeded goods have three
 * batches: B2501 (expired), B2609 with stock 3, and B2611 with stock 18.
 */
package com.quarinex.pos;

import static com.quarinex.testsupport.TestSession.laidOut;
import static com.quarinex.pos.PosSaleScreenTest.lines;
import static com.quarinex.pos.PosSaleScreenTest.openSaleScreen;
import static com.quarinex.pos.PosSaleScreenTest.scan;
import static com.quarinex.pos.PosSaleScreenTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quarinex.pos.activity.PosProductSaleActivity;
import com.quarinex.pos.dialog.PosInputDialog;
import com.quarinex.pos.model.PosCombinationBatch;
import com.quarinex.pos.model.PosCombinationBatchSubGoods;
import com.quarinex.pos.model.SingleValidityPeriodResponse2;
import com.quarinex.pos.ui.salebatch.activity.PosCombinationBatchActivity;
import com.quarinex.pos.ui.salebatch.activity.PosCommonBatchActivity;
import com.quarinex.pos.ui.salebatch.activity.PosCombinationValidityPeriodActivity;
import com.quarinex.pos.ui.salebatch.activity.PosSingleValidityPeriodActivity;
import com.quarinex.pos.view.LineView;
import com.quarinex.testsupport.TestSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import batch.CommonBatchHelper;
import combination.OnCombinationBatchSubmitListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import server.BackendServer;

/**
 * Batch goods: a validity-batch goods scanned on the sale screen ("posproductsale") opens the
 * validity picker ("goodsinglesselect"); the batches and counts chosen there reach the server-side
 * cart; a batch line raised on the sale screen reopens the picker with its batches; a combination
 * goes through the combination picker ("goodcombinationsselect") with its children's batches.
 * Rules: a batch's count stops at its stock (buttons and typed counts), the stock shown is what
 * carts have not taken, each batch shows its validity state, a combination child's batches must
 * make up its count; the batch pickers the withholding screen uses ("saleCommonBatch",
 * "saleCombinationBatch") keep the total within the maximum and each sub goods' count.
 */
@RunWith(RobolectricTestRunner.class)
public class BatchPickerTest {

    /**
     * Barcode of the diapers, the goods coded G0003 in the later tests.
     */
    private static final String DIAPERS = "6901234567915";

    private TestSession session;
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        session = new TestSession().router();
        app = session.app;
        server = session.server;
    }

    @After
    public void tearDown() {
        session.close();
    }

    /** Scans the batch goods on the sale screen and opens the picker the screen asks for. */
    private PosSingleValidityPeriodActivity pickerFor(PosProductSaleActivity sale) throws InterruptedException {
        // Waits for all three batch rows before returning, so callers can look rows up by batch
        // number straight away.
        scan(sale, DIAPERS);
        PosSingleValidityPeriodActivity picker = openedPicker();
        session.waitFor("the batches", () -> rows(picker).getAdapter().getItemCount() == 3);
        return picker;
    }

    /** The validity picker the sale screen asked for, opened. */
    private PosSingleValidityPeriodActivity openedPicker() throws InterruptedException {
        return opened(PosSingleValidityPeriodActivity.class);
    }

    /** The screen of this class the sale screen asked for, opened. */
    private <A extends android.app.Activity> A opened(Class<A> screen) throws InterruptedException {
        Intent[] started = new Intent[1];
        session.waitFor(screen.getSimpleName(), () -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            // Intents for other screens are consumed and dropped while searching.
            while (next != null && !screen.getName().equals(next.getComponent().getClassName())) {
                next = shadowOf(app).getNextStartedActivity();
            }
            started[0] = next;
            return next != null;
        });
        // Building from the app's own intent keeps its extras, such as the goods and the batches
        // already chosen.
        return Robolectric.buildActivity(screen, started[0]).setup().get();
    }

    private static RecyclerView rows(PosSingleValidityPeriodActivity picker) {
        return picker.findViewById(R.id.recycler_view);
    }

    /** The row of the batch with the given batch number. */
    private static View batchRow(PosSingleValidityPeriodActivity picker, String batchNum) {
        // Each position must have a view holder after laidOut, otherwise the itemView lookup
        // throws.
        RecyclerView list = laidOut(rows(picker));
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (((LineView) row.findViewById(R.id.tv_ph)).getValue().toString().equals(batchNum)) {
                return row;
            }
        }
        throw new AssertionError("no row for batch " + batchNum);
    }

    private static String count(View row) {
        return ((TextView) row.findViewById(R.id.tv_value)).getText().toString();
    }

    /** Taps a row's count and types a count into the input dialog it opens. */
    private static void typeCount(PosSingleValidityPeriodActivity picker, View row, String typed) {
        row.findViewById(R.id.tv_value).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PosInputDialog dialog = null;
        // If more than one added PosInputDialog is found, the last one wins.
        for (Fragment f : picker.getSupportFragmentManager().getFragments()) {
            if (f instanceof PosInputDialog && f.isAdded()) {
                dialog = (PosInputDialog) f;
            }
        }
        // A count of 0 is typed later to clear a row, which also goes through this dialog.
        assertNotNull("the count dialog", dialog);
        ((EditText) dialog.getView().findViewById(R.id.et_input)).setText(typed);
        dialog.getView().findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String lineQuantity(PosProductSaleActivity sale, int position) {
        // Line positions follow the cart's order on the sale screen.
        View row = laidOut(sale.<RecyclerView>findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.tv_number)).getText().toString();
    }

    @Test
    public void chosenBatchesReachTheCart() throws Exception {
        PosProductSaleActivity sale = openSaleScreen(session);
        PosSingleValidityPeriodActivity picker = pickerFor(sale);

        batchRow(picker, "B2609").findViewById(R.id.iv_add).performClick();
        batchRow(picker, "B2609").findViewById(R.id.iv_add).performClick();
        // Choosing B2611 sets its count to 1, so the line's quantity is 2 + 1 = 3.
        batchRow(picker, "B2611").findViewById(R.id.iv_choice).performClick();
        assertEquals("2", count(batchRow(picker, "B2609")));
        picker.findViewById(R.id.tv_ensure).performClick();

        waitUntil("the batch line in the cart", () -> lines(sale) == 1 && "3".equals(lineQuantity(sale, 0)));
        // The batches sent with the new line sit under MainSkuInfo.BatchInfo, in picker row order.
        String batchInfo = server.lastCall("/modify/additemnew").param("batchinfo");
        JsonArray batches = JsonParser.parseString(batchInfo).getAsJsonObject()
                .getAsJsonObject("MainSkuInfo").getAsJsonArray("BatchInfo");
        assertEquals(2, batches.size());
        // BatchNo joins the batch number, its two dates, the batch code and a final state field: 0
        // here, 2 for the expired B2501 in eachBatchShowsItsValidityState.
        assertEquals("B2609,2026-09-01,2036-08-31,6901234567915260901,0", batches.get(0).getAsJsonObject().get("BatchNo").getAsString());
        assertEquals(2, batches.get(0).getAsJsonObject().get("Num").getAsInt());
        assertEquals("B2611,2026-11-15,2036-11-14,6901234567915261115,0", batches.get(1).getAsJsonObject().get("BatchNo").getAsString());
        assertEquals(1, batches.get(1).getAsJsonObject().get("Num").getAsInt());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void raisingABatchLineReopensThePickerWithItsBatches() throws Exception {
        // the store sells batch goods without batch input control: a line's quantity goes through the picker
        synchronized (server.state()) {
            server.state().section("pos").getAsJsonObject("businessParams").getAsJsonObject("S001")
                    .getAsJsonObject("OFFLINE_SALE").addProperty("BATCH_INPUT_CONTROL", "0");
        }
        PosProductSaleActivity sale = openSaleScreen(session);
        PosSingleValidityPeriodActivity picker = pickerFor(sale);
        batchRow(picker, "B2609").findViewById(R.id.iv_add).performClick();
        batchRow(picker, "B2611").findViewById(R.id.iv_add).performClick();
        picker.findViewById(R.id.tv_ensure).performClick();
        // 1 + 1 = 2 items, split over two batches.
        waitUntil("the line of 2", () -> lines(sale) == 1 && "2".equals(lineQuantity(sale, 0)));

        // "+" on a batch line goes through the picker again, its batches chosen as they are
        laidOut(sale.<RecyclerView>findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_add).performClick();
        PosSingleValidityPeriodActivity again = openedPicker();
        session.waitFor("the batches", () -> rows(again).getAdapter().getItemCount() == 3);
        // The reopened picker starts from the line's current split, with 0 for the batch not in
        // it.
        assertEquals("1", count(batchRow(again, "B2609")));
        assertEquals("1", count(batchRow(again, "B2611")));
        assertEquals("0", count(batchRow(again, "B2501")));
        batchRow(again, "B2611").findViewById(R.id.iv_add).performClick();
        again.findViewById(R.id.tv_ensure).performClick();

        waitUntil("the line of 3", () -> "3".equals(lineQuantity(sale, 0)));
        // The new total 1 + 2 = 3 goes through revisenum, along with B2611's batch.
        assertEquals("3", server.lastCall("/modify/revisenum").param("number"));
        assertTrue(server.lastCall("/modify/revisenum").param("batchinfo").contains("B2611,2026-11-15,2036-11-14,6901234567915261115,0"));
    }

    @Test
    public void combinationGoodsAreSoldWithTheirChildrensBatches() throws Exception {
        PosProductSaleActivity sale = openSaleScreen(session);
        scan(sale, "6901234567939");
        // This barcode is a combination, so the combination picker opens instead of the single
        // one.
        PosCombinationValidityPeriodActivity picker = opened(PosCombinationValidityPeriodActivity.class);
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        // Waits for both children and for the first child's three batch rows.
        session.waitFor("the children's batches", () -> list.getAdapter().getItemCount() == 2
                && ((ViewGroup) laidOut(list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.batch_list_layout)).getChildCount() == 3);
        // 1 of the 2 diapers of the box has a batch: nothing is sold
        childBatch(list, "B2611").findViewById(R.id.iv_add).performClick();
        picker.findViewById(R.id.tv_ensure).performClick();
        assertEquals("效期批号商品数量不等于子商品数量，请继续维护", ShadowToast.getTextOfLatestToast());
        assertEquals(null, server.lastCall("/modify/additemnew").param("batchinfo"));

        childBatch(list, "B2611").findViewById(R.id.iv_add).performClick();
        picker.findViewById(R.id.tv_ensure).performClick();
        // One box in the cart; its first child needs 2 batched items (Num 2 below).
        waitUntil("the box in the cart", () -> lines(sale) == 1 && "1".equals(lineQuantity(sale, 0)));
        JsonObject child = JsonParser.parseString(server.lastCall("/modify/additemnew").param("batchinfo")).getAsJsonObject()
                .getAsJsonObject("MainSkuInfo").getAsJsonArray("ChildSkuInfo").get(0).getAsJsonObject();
        assertEquals("G0003", child.get("ErpCode").getAsString());
        assertEquals("B2611,2026-11-15,2036-11-14,6901234567915261115,0", child.getAsJsonArray("BatchInfo").get(0).getAsJsonObject().get("BatchNo").getAsString());
        assertEquals(2, child.getAsJsonArray("BatchInfo").get(0).getAsJsonObject().get("Num").getAsInt());
    }

    /** The batch row of the first child of a combination, by batch number. */
    private static View childBatch(RecyclerView list, String batchNum) {
        // Only the first child (position 0) is searched.
        ViewGroup batches = laidOut(list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.batch_list_layout);
        for (int i = 0; i < batches.getChildCount(); i++) {
            if (((LineView) batches.getChildAt(i).findViewById(R.id.tv_ph)).getValue().toString().equals(batchNum)) {
                return batches.getChildAt(i);
            }
        }
        throw new AssertionError("no row for batch " + batchNum);
    }

    @Test
    public void countStopsAtTheBatchStockAndTheStockLeftIsShown() throws Exception {
        PosProductSaleActivity sale = openSaleScreen(session);
        PosSingleValidityPeriodActivity picker = pickerFor(sale);
        // B2609 holds 3: the fourth "+" is refused
        for (int i = 0; i < 4; i++) {
            batchRow(picker, "B2609").findViewById(R.id.iv_add).performClick();
        }
        // The row count stops at 3, B2609's stock.
        assertEquals("3", count(batchRow(picker, "B2609")));
        assertEquals("销售数量不能大于库存数量", ShadowToast.getTextOfLatestToast());
        // a typed count above the stock is refused too; one within it is taken
        typeCount(picker, batchRow(picker, "B2611"), "19");
        assertEquals("销售数量不能大于库存数量", ShadowToast.getTextOfLatestToast());
        assertEquals("0", count(batchRow(picker, "B2611")));
        // 5 is within B2611's stock of 18 and is taken.
        typeCount(picker, batchRow(picker, "B2611"), "5");
        assertEquals("5", count(batchRow(picker, "B2611")));
        // Resets B2611 to 0, so only B2609's 3 go to the cart.
        typeCount(picker, batchRow(picker, "B2611"), "0");
        // "-" stops at 0
        View expired = batchRow(picker, "B2501");
        expired.findViewById(R.id.iv_subtract).performClick();
        assertEquals("0", count(batchRow(picker, "B2501")));
        picker.findViewById(R.id.tv_ensure).performClick();
        // 3 + 0 + 0 = 3.
        waitUntil("the line of 3", () -> lines(sale) == 1 && "3".equals(lineQuantity(sale, 0)));

        // the next picker shows what the cart left of each batch
        PosSingleValidityPeriodActivity next = pickerFor(sale);
        // B2609: stock 3 minus the cart's 3 leaves 0; B2611 still shows its 18, since nothing was
        // taken from it.
        assertEquals("0", ((LineView) batchRow(next, "B2609").findViewById(R.id.tv_kc)).getValue().toString());
        assertEquals("18", ((LineView) batchRow(next, "B2611").findViewById(R.id.tv_kc)).getValue().toString());
        // Choosing a batch with nothing left is refused and the count stays 0.
        batchRow(next, "B2609").findViewById(R.id.iv_choice).performClick();
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals("0", count(batchRow(next, "B2609")));
    }

    @Test
    public void eachBatchShowsItsValidityState() throws Exception {
        PosProductSaleActivity sale = openSaleScreen(session);
        PosSingleValidityPeriodActivity picker = pickerFor(sale);
        // B2501 expired on 2026-01-09; the others run to 2036
        assertEquals("过期", ((LineView) batchRow(picker, "B2501").findViewById(R.id.tv_val_state)).getValue().toString());
        assertEquals("正常", ((LineView) batchRow(picker, "B2609").findViewById(R.id.tv_val_state)).getValue().toString());

        // choosing the expired batch sends its state with the batch
        batchRow(picker, "B2501").findViewById(R.id.iv_choice).performClick();
        picker.findViewById(R.id.tv_ensure).performClick();
        waitUntil("the line", () -> lines(sale) == 1);
        assertNotNull(server.lastCall("/modify/additemnew"));
        // The state field of B2501 is 2, where the normal batches in the other tests carry 0.
        assertTrue(server.lastCall("/modify/additemnew").param("batchinfo").contains("B2501,2025-01-10,2026-01-09,6901234567915250110,2"));
    }

    /** The batch rows a list shows (its footer left out), by batch number. */
    private static View listRow(RecyclerView list, String batchNum) {
        // Rows whose tv_ph is not a LineView, such as the footer, are passed over.
        laidOut(list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            View number = row.findViewById(R.id.tv_ph);
            if (number instanceof LineView && ((LineView) number).getValue().toString().equals(batchNum)) {
                return row;
            }
        }
        throw new AssertionError("no row for batch " + batchNum);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void commonBatchPickerKeepsTheTotalWithinTheMaximum() throws Exception {
        // Generic arrays cannot be created, hence the raw List array and the unchecked warning.
        List<? extends SingleValidityPeriodResponse2.ResultBean.DetailListBean>[] chosen = new List[1];
        // setCallback returns the helper, so show follows it; here the goods is G0003 with a
        // maximum of 2.
        CommonBatchHelper.INSTANCE.setCallback(list -> {
            chosen[0] = list;
            return Unit.INSTANCE;
        }).show(app, "G0003", 2, null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PosCommonBatchActivity.class.getName(), intent.getComponent().getClassName());
        PosCommonBatchActivity screen = Robolectric.buildActivity(PosCommonBatchActivity.class, intent).setup().get();
        RecyclerView list = screen.getBinding().recycler.getRecyclerView();
        waitUntil("the batches", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3);

        for (int i = 0; i < 3; i++) {
            // Three "+" on B2611 brings the total to 3, one over the maximum.
            listRow(list, "B2611").findViewById(R.id.iv_add).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已选数量：3", screen.getBinding().tvTotalCount.getText().toString());
        // 3 chosen against a maximum of 2: nothing is handed back
        screen.getBinding().tvConfirm.performClick();
        assertEquals(null, chosen[0]);
        assertTrue(!screen.isFinishing());

        // Back to 2, within the maximum: the callback gets one batch of 2 and the screen closes.
        listRow(list, "B2611").findViewById(R.id.iv_subtract).performClick();
        screen.getBinding().tvConfirm.performClick();
        assertEquals(1, chosen[0].size());
        assertEquals("B2611", chosen[0].get(0).getValiBatchNum());
        assertEquals(2, chosen[0].get(0).getCount());
        assertTrue(screen.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void commonBatchPickerTakesNoBatchWithoutStock() throws Exception {
        session.pos();
        // B2609 of the diapers is sold out
        synchronized (server.state()) {
            // Walks the seeded goods and sets the stock of G0003's B2609 to 0.
            for (com.google.gson.JsonElement goods : server.state().section("pos").getAsJsonArray("goods")) {
                if ("G0003".equals(goods.getAsJsonObject().get("goodsCode").getAsString())) {
                    for (com.google.gson.JsonElement batch : goods.getAsJsonObject().getAsJsonArray("batches")) {
                        if ("B2609".equals(batch.getAsJsonObject().get("valiBatchNum").getAsString())) {
                            batch.getAsJsonObject().addProperty("stock", 0);
                        }
                    }
                }
            }
        }
        List<? extends SingleValidityPeriodResponse2.ResultBean.DetailListBean>[] chosen = new List[1];
        CommonBatchHelper.INSTANCE.setCallback(list -> {
            chosen[0] = list;
            return Unit.INSTANCE;
        }).show(app, "G0003", 2, null);
        PosCommonBatchActivity screen = Robolectric.buildActivity(PosCommonBatchActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView list = screen.getBinding().recycler.getRecyclerView();
        waitUntil("the batches", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3);

        // Choosing the empty batch leaves its count at 0 and the row unselected, so confirming
        // hands nothing back.
        listRow(list, "B2609").findViewById(R.id.iv_choice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", ((TextView) listRow(list, "B2609").findViewById(R.id.tv_value)).getText().toString());
        assertTrue(!listRow(list, "B2609").findViewById(R.id.iv_choice).isSelected());
        screen.getBinding().tvConfirm.performClick();
        assertEquals(null, chosen[0]);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void combinationBatchesMustMakeUpEachSubGoodsCount() throws Exception {
        Map<String, ? extends List<? extends SingleValidityPeriodResponse2.ResultBean.DetailListBean>>[] chosen = new Map[1];
        // One pack made of 2 diapers (G0003) and 1 wipes (G0002).
        PosCombinationBatch combination = new PosCombinationBatch("C001", "Diaper Pack", 1, new ArrayList<>(Arrays.asList(
                new PosCombinationBatchSubGoods("Diapers M 60 pcs", 2, "G0003", true, new ArrayList<>()),
                new PosCombinationBatchSubGoods("Baby Wipes 80 pcs", 1, "G0002", false, new ArrayList<>()))));
        // the listener's property setter and its chaining setCallback share a Java signature, so
        // the callback is put in the property's field as the withholding screen's setCallback does
        Field callback = OnCombinationBatchSubmitListener.class.getDeclaredField("callback");
        // The field is static, hence set(null, ...).
        callback.setAccessible(true);
        callback.set(null, (Function1<Map<String, ? extends List<? extends SingleValidityPeriodResponse2.ResultBean.DetailListBean>>, Unit>) batches -> {
            chosen[0] = batches;
            return Unit.INSTANCE;
        });
        OnCombinationBatchSubmitListener.INSTANCE.show(app, combination);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PosCombinationBatchActivity.class.getName(), intent.getComponent().getClassName());
        PosCombinationBatchActivity screen = Robolectric.buildActivity(PosCombinationBatchActivity.class, intent).setup().get();
        RecyclerView list = screen.getBinding().recyclerView.getRecyclerView();
        waitUntil("the sub goods", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        View diapers = laidOut(list).findViewHolderForAdapterPosition(0).itemView;
        // The header is tapped first; the batch rows are read only after that tap.
        diapers.findViewById(R.id.header_layout).performClick();
        ViewGroup batches = diapers.findViewById(R.id.batch_list_layout);
        assertEquals(3, batches.getChildCount());
        View b2611 = null;
        for (int i = 0; i < batches.getChildCount(); i++) {
            if (((LineView) batches.getChildAt(i).findViewById(R.id.tv_ph)).getValue().toString().equals("B2611")) {
                b2611 = batches.getChildAt(i);
            }
        }
        assertNotNull(b2611);
        // The first tap gives 1 of the 2 diapers required.
        b2611.findViewById(R.id.iv_add).performClick();
        assertEquals("已选数量：1", ((TextView) diapers.findViewById(R.id.tv_select_count)).getText().toString());
        // 1 of the 2 diapers has a batch: nothing is handed back
        screen.getBinding().tvSubmit.performClick();
        assertEquals(null, chosen[0]);

        b2611.findViewById(R.id.iv_add).performClick();
        screen.getBinding().tvSubmit.performClick();
        // The second tap makes 2, matching G0003's count; the map then holds only G0003, as no
        // batches were chosen for the wipes.
        assertEquals(1, chosen[0].size());
        assertEquals("B2611", chosen[0].get("G0003").get(0).getValiBatchNum());
        assertEquals(2, chosen[0].get("G0003").get(0).getCount());
        assertTrue(screen.isFinishing());
    }
}
