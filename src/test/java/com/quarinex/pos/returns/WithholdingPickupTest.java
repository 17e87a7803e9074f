package com.quarinex.pos.returns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.daldenia.component.ui.view.bbsview.BBSRecyclerView;
import com.quarinex.component.view.titlebar.TitleBarLayout;
import com.quarinex.pos.R;
import com.quarinex.pos.activity.voms.PosVSReturnActivity;
import com.quarinex.pos.model.PosCreateWorkOrderDeal;
import com.quarinex.pos.model.PosCreateWorkOrderModel;
import com.quarinex.pos.model.PosCreateWorkOrderProduct;
import com.quarinex.pos.model.PosQueryOrder4CloudTrade;
import com.quarinex.main.main.activity.MainActivity;
import com.quarinex.pos.ui.possetting.activity.PosSetting1FragmentActivity;
import com.quarinex.pos.ui.withholding.activity.PosWithholdingActivity;
import com.quarinex.pos.ui.withholding.mvvm.viewmodel.PosWithholdingViewModel;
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

import java.util.List;

import devices.DeviceLog;
import jetpack.ListData;

/**
 * Withholding pick-up, from the app's start: the cashier logs in, the store chosen where
 * "Service return" sent him (its service ticket only, no salesman asked), and opens Tools,
 * "Withholding pick-up" ("posproductwithholding"); the pick-up ticket template is chosen on the
 * settings the screen's title-bar action opens (kind "13"). There the cashier searches the member who paid for
 * goods and left them in the store (deal Y20260001, two pieces left); the screen selects one piece,
 * submitting creates a work order whose pick-up ticket is printed and the screen opens afresh for
 * the next pick-up; after the second nothing is left.
 * Picking more than is left is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class WithholdingPickupTest {

    private ReturnTestSupport pos;
    private MainActivity main;
    private PosWithholdingViewModel viewModel;

    @Before
    public void setUp() throws Exception {
        pos = new ReturnTestSupport();
        main = pos.launchAndLogin();
        pos.freshPosSettings();
        pos.openTool(main, "Service return");
        ActivityController<PosSetting1FragmentActivity> settings = pos.followed(pos.follow(main, PosVSReturnActivity.class), PosSetting1FragmentActivity.class);
        ((RadioButton) settings.get().findViewById(R.id.sales_off)).performClick();
        pos.chooseTemplate(settings);
        PrinterConfig.setPrintBrand(PrintBrand.YBX);
        DeviceLog.clear();
        viewModel = new PosWithholdingViewModel();
    }

    @After
    public void tearDown() {
        pos.stop();
    }

    private List<PosQueryOrder4CloudTrade> pendingTrades() throws InterruptedException {
        viewModel.getListData().setValue(null);
        viewModel.getRequest().loadPendingTrades("Y20260001", "");
        pos.idleUntil(() -> viewModel.getListData().getValue() != null);
        ListData<PosQueryOrder4CloudTrade> data = viewModel.getListData().getValue();
        assertNotNull("no goods came back", data);
        return data.getList();
    }

    private PosCreateWorkOrderModel workOrder(PosQueryOrder4CloudTrade trade, int amount) {
        PosCreateWorkOrderProduct product = new PosCreateWorkOrderProduct();
        product.setTradeId(trade.getTradeid());
        product.setGoodsCode(trade.getGoodsCode());
        product.setAmount(String.valueOf(amount));
        PosCreateWorkOrderDeal deal = new PosCreateWorkOrderDeal();
        deal.setDealCode(trade.getDealcode());
        deal.getOrderList().add(product);
        PosCreateWorkOrderModel model = new PosCreateWorkOrderModel();
        model.getWorkOrder().add(deal);
        return model;
    }

    /** The next screen the app opened, which must be of the given class. */
    private Intent opened(Class<? extends Activity> screen) {
        Intent[] next = new Intent[1];
        pos.waitFor(screen.getSimpleName(), () -> (next[0] = shadowOf(pos.app).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** The cashier types the member's mobile into the screen's search and searches. */
    private static void search(PosWithholdingActivity screen, String code) {
        ((EditText) screen.findViewById(R.id.search_edit)).setText(code);
        screen.findViewById(R.id.tv_search).performClick();
    }

    /** Opens "posproductwithholding" as its openers do. */
    private PosWithholdingActivity openScreen() {
        return Robolectric.buildActivity(PosWithholdingActivity.class, opened(PosWithholdingActivity.class)).setup().get();
    }

    /**
     * Searches the member's withheld goods on the screen and submits the line the screen selected
     * (one piece); returns the pick-up ticket, after which the screen has opened itself again.
     */
    private String pickUp(PosWithholdingActivity screen, int left) {
        PosWithholdingViewModel page = new ViewModelProvider(screen).get(PosWithholdingViewModel.class);
        search(screen, "13800000011");
        pos.waitFor("the withheld goods", () -> page.getListData().getValue() != null
                && !page.getListData().getValue().getList().isEmpty());
        List<PosQueryOrder4CloudTrade> trades = page.getListData().getValue().getList();
        assertEquals(1, trades.size());
        PosQueryOrder4CloudTrade wipes = trades.get(0);
        assertEquals(left, wipes.getNoPickNum());
        assertEquals("Y20260001", wipes.getDealcode());
        // The only line, in stock and without batches, is selected at once.
        assertTrue(wipes.get_select());
        assertEquals("已选数量：1", page.getSelectSize().get());

        screen.findViewById(R.id.tv_submit).performClick();
        pos.waitFor("the pick-up ticket", () -> page.getPrintText().getValue() != null);
        assertEquals(Boolean.TRUE, page.getCreateLiveData().getValue());
        // The ticket printed, the screen opens itself again for the next pick-up.
        assertTrue(screen.isFinishing());
        return page.getPrintText().getValue();
    }

    @Test
    public void withheldGoodsArePickedUpAndTheTicketIsPrinted() throws Exception {
        pos.openTool(main, "Withholding pick-up");
        PosWithholdingActivity screen = openScreen();
        TitleBarLayout title = screen.findViewById(R.id.title_bar);
        pos.waitFor("the title bar's settings action", () -> title.getActionCount() == 1);
        title.getActionView(0).performClick();
        ActivityController<PosSetting1FragmentActivity> settings = pos.followed(screen, PosSetting1FragmentActivity.class);
        assertEquals("13", settings.get().getIntent().getStringExtra("pos_ticket_template_type"));
        pos.chooseTemplate(settings);   // the pick-up ticket template
        String ticket = pickUp(screen, 2);
        pos.waitFor("the pick-up ticket printed", () -> DeviceLog.items("builtin").stream()
                .anyMatch(item -> String.valueOf(item).contains("原单 Y20260001")));
        assertTrue(ticket, ticket.contains("原单 Y20260001") && ticket.contains("Baby Wipes 80 pcs x1"));
        String second = pickUp(openScreen(), 1);
        assertTrue(second, second.contains("Baby Wipes 80 pcs x1"));

        // Everything is picked up now: the member has nothing left to show.
        PosWithholdingActivity next = openScreen();
        PosWithholdingViewModel again = new ViewModelProvider(next).get(PosWithholdingViewModel.class);
        search(next, "13800000011");
        pos.waitFor("the empty answer", () -> again.getEmptyViewLiveData().getValue() != null);
        assertEquals("当前会员没有可提货商品", again.getEmptyViewLiveData().getValue());
    }

    @Test
    public void unselectingTheLineShowsTheNewCount() throws Exception {
        pos.openTool(main, "Withholding pick-up");
        PosWithholdingActivity screen = openScreen();
        search(screen, "13800000011");
        TextView count = screen.findViewById(R.id.tv_select_size);
        pos.waitFor("the line selected", () -> "已选数量：1".contentEquals(count.getText()));
        RecyclerView rows = TestSession.laidOut(((BBSRecyclerView<?>) screen.findViewById(R.id.rv_withholding)).getRecyclerView());
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_select).performClick();
        pos.waitFor("the count shown", () -> "已选数量：0".contentEquals(count.getText()));
    }

    @Test
    public void moreThanIsLeftCannotBePickedUp() throws Exception {
        PosQueryOrder4CloudTrade wipes = pendingTrades().get(0);
        viewModel.getRequest().createWorkOrder(workOrder(wipes, 3));
        pos.idleUntil(() -> pos.server.lastCall("createWorkOrder.do") != null);
        for (int i = 0; i < 20; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(null, viewModel.getPrintText().getValue());
        assertEquals(2, pendingTrades().get(0).getNoPickNum());
    }
}
