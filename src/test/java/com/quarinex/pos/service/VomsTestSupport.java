package com.quarinex.pos.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.quarinex.basic.utils.preferences.PreferencesHelper;
import com.quarinex.common.function.LoginManager;
import com.quarinex.common.function.model.LSLoginInfoModel;
import com.quarinex.pos.model.PaidListBean;
import com.quarinex.pos.model.PayTypeInfo;
import com.quarinex.pos.model.PayrecallRequest;
import com.quarinex.pos.model.PosCashierPayTypeByInterface;
import com.quarinex.pos.model.PosSettingModel;
import com.quarinex.pos.model.PosVSCashierModel;
import com.quarinex.pos.model.PosVSCashierOrderDetail;
import com.quarinex.pos.presenter.PosVSCashierPresenter;
import com.quarinex.pos.util.PosPrintHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.BackendServer;

/**
 * The POS session of the VOMS tests (cashier E1001 at store S001, the backend stand-in as proxy)
 * and screens that record what their presenters tell them.
 */
final class VomsTestSupport {

    static final String MEMBER = "300001";

    final Application app = RuntimeEnvironment.getApplication();
    final BackendServer server;
    final List<Object[]> calls = new CopyOnWriteArrayList<>();

    VomsTestSupport() throws Exception {
        Utils.init(app);
        server = BackendServer.start(0);
        server.useAsProxy();
        PreferencesHelper.putBoolean("KEY_PROXY_ON", true);
        LSLoginInfoModel login = new LSLoginInfoModel();
        login.setPlatformNum("100100");
        login.setCode("E1001");
        login.setName("Lin Wei");
        LoginManager.getInstance().setLsLoginInfoModel(login);
        PosSettingModel setting = new PosSettingModel();
        setting.setDeptCode("S001");
        PosPrintHelper.setPosSettingModel(setting);
    }

    /** A screen of the given contract: every callback is recorded under its name. */
    @SuppressWarnings("unchecked")
    <V> V screen(Class<V> type) {
        SmartRefreshLayout refresh = new SmartRefreshLayout(app);
        return (V) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "provideContext":
                    return app;
                case "getRefreshLayout":
                    return refresh;
                default:
                    calls.add(new Object[]{method.getName(), args});
                    Class<?> r = method.getReturnType();
                    return r == boolean.class ? Boolean.FALSE : r == int.class ? 0 : null;
            }
        });
    }

    /** Runs the main looper until the screen got the named callback; returns its arguments. */
    Object[] await(String callback) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            for (Object[] call : calls) {
                if (call[0].equals(callback)) {
                    calls.remove(call);
                    return call[1] == null ? new Object[0] : (Object[]) call[1];
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        StringBuilder got = new StringBuilder();
        for (Object[] call : calls) {
            got.append(call[0]).append(call[1] == null ? "" : java.util.Arrays.toString((Object[]) call[1])).append(' ');
        }
        throw new AssertionError("no " + callback + "; got " + got);
    }

    static PayTypeInfo cash() {
        PayTypeInfo cash = new PayTypeInfo();
        cash.setPayment_code("01");
        cash.setPayment_name("现金");
        cash.setInterface_code("0");
        return cash;
    }

    /** A paid cash line of the given amount (fen). */
    static PaidListBean cashPaid(int fen) {
        PaidListBean paid = new PaidListBean();
        paid.setPaymentCode("01");
        paid.setInterfaceCode("0");
        paid.setPayMoney(fen);
        paid.setTradingWaterNo(String.valueOf(System.currentTimeMillis()));
        return paid;
    }

    /** The service package the member buys: one Baby Swim 10x at the member price 179.00. */
    static PosVSCashierModel swimCourse() {
        PosVSCashierOrderDetail line = new PosVSCashierOrderDetail();
        line.setStkCode("SV001");
        line.setStkType("1");
        line.setSkuId("9101");
        line.setBuyType("1");
        line.setSalePrice("179.00");
        line.setSubAmount("179.00");
        line.setTradeNum(1);
        PosVSCashierModel model = new PosVSCashierModel();
        model.setUid(MEMBER);
        model.setStoreCode("S001");
        model.setDealRealPay("179.00");
        model.setOrderDetailList(Collections.singletonList(line));
        return model;
    }

    /** Commits the swim course in the VOMS cashier and pays it in cash; answers the bill number. */
    String sellSwimCourse(PosVSCashierPresenter cashier) throws InterruptedException {
        cashier.pay(null, swimCourse(), new PosCashierPayTypeByInterface.CashPay(cash()));
        String bill = (String) await("showToast3")[0];
        await("showCashierPaid");
        PayrecallRequest request = new PayrecallRequest();
        request.setPaynumber(bill);
        cashier.recallPaid(request, cashPaid(17900));
        await("showPaidInfo");
        return bill;
    }
}
