package com.quarinex.pos.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quarinex.pos.model.CashierPaidInfo;
import com.quarinex.pos.presenter.PosVSCashierPresenter;
import com.quarinex.pos.presenter.PosVSCashierView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * V2, the VOMS cashier: the chosen packages are committed as a bill, the cashier loads what it
 * comes to, the cash payment is written back until nothing is due, and the service receipt of
 * that bill is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class VomsCashierTest {

    private VomsTestSupport pos;

    @Before
    public void setUp() throws Exception {
        pos = new VomsTestSupport();
    }

    @After
    public void tearDown() {
        pos.server.stop();
    }

    @Test
    public void aCommittedBillIsPaidInCashAndItsReceiptPrinted() throws Exception {
        PosVSCashierPresenter cashier = new PosVSCashierPresenter("C001", "S001-POS1", false, null);
        cashier.attachView(pos.screen(PosVSCashierView.class));
        cashier.pay(null, VomsTestSupport.swimCourse(), new com.quarinex.pos.model.PosCashierPayTypeByInterface.CashPay(VomsTestSupport.cash()));
        String bill = (String) pos.await("showToast3")[0];
        CashierPaidInfo.ResultBean due = (CashierPaidInfo.ResultBean) pos.await("showCashierPaid")[0];
        assertEquals(17900, due.getUnpaidMoney());

        com.quarinex.pos.model.PayrecallRequest request = new com.quarinex.pos.model.PayrecallRequest();
        request.setPaynumber(bill);
        cashier.recallPaid(request, VomsTestSupport.cashPaid(17900));
        CashierPaidInfo paid = (CashierPaidInfo) pos.await("showPaidInfo")[0];
        assertEquals(0, paid.getResult().getUnpaidMoney());

        cashier.printReceipt(bill, "1");
        pos.await("getPrintFinish");
        assertEquals(bill, pos.server.lastCall("serviceOrderPrint/loadPrintBillText.do").param("billNumber"));
        assertTrue(pos.calls.stream().noneMatch(c -> c[0].equals("showToast")));
    }
}
