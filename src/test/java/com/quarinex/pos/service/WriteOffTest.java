package com.quarinex.pos.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.quarinex.basic.utils.preferences.PreferencesHelper;
import com.quarinex.common.function.LoginManager;
import com.quarinex.common.function.model.LSLoginInfoModel;
import com.quarinex.pos.adapter.PosWriteOffDetailAdapter;
import com.quarinex.pos.model.PosRechargeModel;
import com.quarinex.pos.model.PosSettingModel;
import com.quarinex.pos.model.PosWriteOffModel;
import com.quarinex.pos.presenter.PosRechargeContract;
import com.quarinex.pos.presenter.PosRechargePresenter;
import com.quarinex.pos.presenter.PosWriteOffContract;
import com.quarinex.pos.presenter.PosWriteOffDetailContract;
import com.quarinex.pos.presenter.PosWriteOffDetailPresenter;
import com.quarinex.pos.presenter.PosWriteOffPresenter;
import com.quarinex.pos.util.PosPrintHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import callback.DataCallback;
import server.BackendServer;

/**
 * V5, service-package write-off and recharge browsing: a member's usable packages are listed,
 * uses are chosen in a package's detail (checked against its balance), written off under the
 * write-off's order number and the slip printed; the packages the member can recharge are listed.
 */
@RunWith(RobolectricTestRunner.class)
public class WriteOffTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object[]> calls = new CopyOnWriteArrayList<>();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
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

    @After
    public void tearDown() {
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private <V> V screen(Class<V> type, Object adapter) {
        SmartRefreshLayout refresh = new SmartRefreshLayout(app);
        return (V) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "provideContext":
                    return app;
                case "getRefreshLayout":
                    return refresh;
                case "getRecyclerAdapter":
                    return adapter;
                default:
                    calls.add(new Object[]{method.getName(), args});
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
            }
        });
    }

    private Object[] await(String name) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            for (Object[] call : calls) {
                if (call[0].equals(name)) {
                    calls.remove(call);
                    return call[1] == null ? new Object[0] : (Object[]) call[1];
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        throw new AssertionError("no " + name);
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    private <T> DataCallback<T> into(AtomicReference<List<T>> box) {
        return new DataCallback<T>() {
            @Override
            public void onSuccess(List<T> data) {
                box.set(data);
            }

            @Override
            public void onError(String message) {
                throw new AssertionError(message);
            }
        };
    }

    @Test
    public void chosenUsesAreWrittenOffAndTheSlipPrinted() throws Exception {
        PosWriteOffPresenter writeOff = new PosWriteOffPresenter();
        writeOff.attachView(screen(PosWriteOffContract.View.class, null));
        AtomicReference<List<PosWriteOffModel.UsableListBean>> packages = new AtomicReference<>();
        writeOff.setListCallbacks(into(packages), null);
        writeOff.setSearchKeys("300001", null, null);
        idleUntil(() -> packages.get() != null);
        assertEquals(2, packages.get().size());
        PosWriteOffModel.UsableListBean card = packages.get().get(1);
        assertEquals("Massage Card", card.getPkgName());

        // The detail of the massage card: 60.00 is more than its balance, 30.00 is not.
        PosWriteOffDetailAdapter items = new PosWriteOffDetailAdapter();
        PosWriteOffDetailPresenter detail = new PosWriteOffDetailPresenter();
        detail.attachView(screen(PosWriteOffDetailContract.View.class, items));
        detail.setListCallbacks(new DataCallback<PosWriteOffModel.UsableListBean.ItemListBean>() {
            @Override
            public void onSuccess(List<PosWriteOffModel.UsableListBean.ItemListBean> data) {
                items.setNewList(data);
            }

            @Override
            public void onError(String message) {
            }
        }, null);
        detail.setBundle(card);
        PosWriteOffModel.UsableListBean.ItemListBean use = items.getDataList().get(0);
        use.setSelect(true);
        use.setConsumption(6000);
        calls.clear();
        detail.checkWriteOff();
        assertEquals("消费金额不能大于产品余额", await("showToast")[0]);
        use.setConsumption(3000);
        detail.checkWriteOff();
        PosWriteOffModel.UsableListBean chosen = (PosWriteOffModel.UsableListBean) await("setResultInfo")[0];
        assertTrue(chosen.isSelect());

        calls.clear();
        writeOff.updateUsableItem(chosen, 1);
        assertEquals(Boolean.TRUE, await("setSubmitEnabled")[0]);
        writeOff.getOrderNumber();
        String orderNumber = (String) await("showOrderNumber")[0];
        writeOff.submitWriteOff();
        await("finishWriteOff");
        await("getPrinteTextFinish");
        assertEquals(orderNumber, server.lastCall("printWriteOff.do").json().getAsJsonObject().get("orderCode").getAsString());

        // The card has 20.00 left.
        packages.set(null);
        writeOff.setSearchKeys("300001", null, null);
        idleUntil(() -> packages.get() != null);
        assertEquals(2000, packages.get().get(1).getRechargePrice());
    }

    @Test
    public void rechargeablePackagesOfTheMemberAreListed() throws Exception {
        PosRechargePresenter recharge = new PosRechargePresenter();
        recharge.attachView(screen(PosRechargeContract.View.class, null));
        AtomicReference<List<PosRechargeModel.RechargeableListBean>> list = new AtomicReference<>();
        recharge.setListCallbacks(into(list), null);
        recharge.setSearchKeys("300001", "");
        idleUntil(() -> list.get() != null);
        assertNotNull(list.get());
        assertEquals(1, list.get().size());
        assertEquals("199.00", list.get().get(0).getRechargePrice());

        list.set(null);
        recharge.setSearchKeys("300001", "Yoga");
        idleUntil(() -> list.get() != null);
        assertEquals(0, list.get().size());
    }
}
