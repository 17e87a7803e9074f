package com.quarinex.pos.returns;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.quarinex.basic.utils.preferences.PreferencesHelper;
import com.quarinex.common.function.LoginManager;
import com.quarinex.common.function.model.LSLoginInfoModel;
import com.quarinex.pos.model.PosSettingModel;
import com.quarinex.pos.util.PosPrintHelper;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.BackendServer;

/**
 * The POS session of the return tests (cashier E1001 logged in at store S001, the backend
 * stand-in as proxy) and screens that record what their presenters tell them.
 */
final class ReturnTestSupport {

    static final String POS_ID = "S001-POS1";

    final Application app = RuntimeEnvironment.getApplication();
    final BackendServer server;
    final List<Object[]> calls = new CopyOnWriteArrayList<>();

    ReturnTestSupport() throws Exception {
        Utils.init(app);
        server = BackendServer.start(0);
        server.useAsProxy();
        PreferencesHelper.putBoolean("KEY_PROXY_ON", true);
        LSLoginInfoModel login = new LSLoginInfoModel();
        login.setPlatformNum("100100");
        login.setUserId("u1001");
        login.setCode("E1001");
        login.setName("Lin Wei");
        LoginManager.getInstance().setLsLoginInfoModel(login);
        PosSettingModel setting = new PosSettingModel();
        setting.setDeptCode("S001");
        setting.setDeptName("Harbour Road Store");
        PosPrintHelper.setPosSettingModel(setting);
    }

    /** A screen of the given contract: every callback is recorded under its name. */
    @SuppressWarnings("unchecked")
    <V> V screen(Class<V> type) {
        return (V) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            if (method.getName().equals("provideContext")) {
                return app;
            }
            calls.add(new Object[]{method.getName(), args});
            Class<?> r = method.getReturnType();
            return r == boolean.class ? Boolean.FALSE : r == int.class ? 0 : null;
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
        throw new AssertionError("no " + callback + "; the screen got " + got);
    }

    void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    void stop() {
        server.stop();
    }
}
