package com.quarinex.pos.returns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.quarinex.pos.model.PosCreateWorkOrderDeal;
import com.quarinex.pos.model.PosCreateWorkOrderModel;
import com.quarinex.pos.model.PosCreateWorkOrderProduct;
import com.quarinex.pos.model.PosQueryOrder4CloudTrade;
import com.quarinex.pos.model.PosSettingModel;
import com.quarinex.pos.ui.withholding.mvvm.viewmodel.PosWithholdingViewModel;
import com.quarinex.pos.util.PosPrintHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import jetpack.ListData;

/**
 * R3, withholding pick-up: the goods a customer paid for and left in the store (deal Y20260001)
 * are looked up through the screen's view model and request, a work order picks some of them up
 * and its pick-up ticket text comes back for printing; picking more than is left is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class WithholdingPickupTest {

    private ReturnTestSupport pos;
    private PosWithholdingViewModel viewModel;

    @Before
    public void setUp() throws Exception {
        pos = new ReturnTestSupport();
        PosSettingModel setting = PosPrintHelper.getPosSettingModel();
        setting.setWithholdPickTemplateCode("T13");
        PosPrintHelper.setPosSettingModel(setting);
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

    @Test
    public void withheldGoodsArePickedUpAndTheTicketIsPrinted() throws Exception {
        List<PosQueryOrder4CloudTrade> trades = pendingTrades();
        assertEquals(1, trades.size());
        PosQueryOrder4CloudTrade wipes = trades.get(0);
        assertEquals(2, wipes.getNoPickNum());
        assertEquals("Y20260001", wipes.getDealcode());
        // The only line, in stock and without batches, is selected at once.
        assertTrue(wipes.get_select());
        assertEquals("已选数量：1", viewModel.getSelectSize().get());

        viewModel.getRequest().createWorkOrder(workOrder(wipes, 2));
        pos.idleUntil(() -> viewModel.getPrintText().getValue() != null);
        String ticket = viewModel.getPrintText().getValue();
        assertNotNull("no pick-up ticket", ticket);
        assertTrue(ticket, ticket.contains("Baby Wipes 80 pcs x2"));
        assertEquals(Boolean.TRUE, viewModel.getCreateLiveData().getValue());

        // Everything is picked up now: the deal has nothing left to show.
        viewModel.getRequest().loadPendingTrades("Y20260001", "");
        pos.idleUntil(() -> viewModel.getEmptyViewLiveData().getValue() != null);
        assertEquals("当前预提单号没有可提货商品", viewModel.getEmptyViewLiveData().getValue());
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
