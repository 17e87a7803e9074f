/*
 * Checks how a pay type's interface code maps to a PosCashierPayTypeByInterface subtype, how
 * unknown codes fall back, and the shape of the trade and refund numbers PayTypeCodes generates.
 * The tests are independent of one another and use no backend.
 */
package com.quarinex.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.quarinex.pos.model.PayTypeInfo;
import com.quarinex.pos.model.PosCashierPayTypeByInterface;
import com.quarinex.pos.util.PayType;
import com.quarinex.pos.util.PayTypeCodes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Which way the checkout takes a pay type: the interface code of the backend's pay type picks the
 * pay category, and the category the cashier's pay route.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTypeRoutingTest {

    /**
     * Builds a PayTypeInfo carrying only an interface code, so the route chosen can depend on
     * nothing else.
     */
    private static PosCashierPayTypeByInterface route(String interfaceCode) {
        PayTypeInfo info = new PayTypeInfo();
        info.setInterface_code(interfaceCode);
        return PosCashierPayTypeByInterface.Companion.create(info);
    }

    @Test
    public void interfaceCodesPickTheirPayRoute() {
        // Each PayType constant's INTERFACE_TYPE selects one route class; the plain WeChat code
        // goes to the generic NetPay route.
        assertTrue(route(PayType.XJ.INTERFACE_TYPE) instanceof PosCashierPayTypeByInterface.CashPay);
        assertTrue(route(PayType.QB.INTERFACE_TYPE) instanceof PosCashierPayTypeByInterface.WalletPay);
        assertTrue(route(PayType.WX.INTERFACE_TYPE) instanceof PosCashierPayTypeByInterface.NetPay);
        assertTrue(route(PayType.CZK.INTERFACE_TYPE) instanceof PosCashierPayTypeByInterface.RechargeCardPay);
        assertTrue(route(PayType.NH_WXPAY.INTERFACE_TYPE) instanceof PosCashierPayTypeByInterface.AgriculturalBankPayType);
        assertTrue(route(PayType.YS_JH.INTERFACE_TYPE) instanceof PosCashierPayTypeByInterface.YinShengPayType);
        assertTrue(route(PayType.INTELLIGENT_CMB.INTERFACE_TYPE) instanceof PosCashierPayTypeByInterface.IntelligentPayType);
    }

    @Test
    public void unknownCodeFallsBackToGatewayPay() {
        // An unknown code has pay type number 0 and still routes to NetPay instead of failing,
        // while a null code matches no PayType.
        assertEquals(0, PayTypeCodes.getPayTypeNumber("no-such-code"));
        assertTrue(route("no-such-code") instanceof PosCashierPayTypeByInterface.NetPay);
        assertEquals(null, PayType.getByInterfaceType(null));
    }

    @Test
    public void everyGatewayAttemptGetsItsOwnTradeNumber() {
        // Two numbers made for the same order code must differ, so a retried gateway attempt does
        // not reuse a trade number; both keep the order code as prefix.
        String first = PayTypeCodes.createOutTradeNo("D1001");
        String second = PayTypeCodes.createOutTradeNo("D1001");
        assertTrue(first.startsWith("D1001"));
        assertNotEquals(first, second);
        // Refund numbers get an extra leading R: "R77" yields a number starting "RR77".
        assertTrue(PayTypeCodes.createRefundNo("R77").startsWith("RR77"));
        // The current-time string is asserted to be exactly 14 characters long.
        assertEquals(14, PayTypeCodes.getCurrentTime().length());
    }
}
