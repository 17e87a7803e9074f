package com.quarinex.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.quarinex.basic.utils.preferences.PreferencesHelper;
import com.quarinex.common.function.LoginManager;
import com.quarinex.common.function.model.LSLoginInfoModel;
import com.quarinex.component.function.net.RetrofitManager;
import com.quarinex.component.internal.AuthAccount;
import com.quarinex.component.internal.ComponentHub;
import com.quarinex.pos.model.PosSettingModel;
import com.quarinex.pos.util.PosPrintHelper;
import com.quarinex.router.KWRouter;
import com.quarinex.shell.task.InitNetworkTask;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import config.ShellConfig;
import server.BackendServer;

/**
 * The session the tests share: the backend stand-in started on a free port as the app's proxy,
 * employee E1001 (Lin Wei, user u1001, platform 100100, store S001) logged in, the POS store, and
 * screens of a contract that record what their presenters tell them. The parts' session helpers
 * extend it.
 */
public class TestSession {

    public final Application app = RuntimeEnvironment.getApplication();
    public final BackendServer server;
    /** The callbacks the screens got: {name, args}. */
    public final List<Object[]> calls = new CopyOnWriteArrayList<>();

    /** Starts the backend stand-in and points the app's requests at it. */
    public TestSession() throws Exception {
        server = BackendServer.start(0);
        server.useAsProxy();
        PreferencesHelper.putBoolean("KEY_PROXY_ON", true);
    }

    /** As in a fresh process: the network start-up task hands its interceptors over before the first call. */
    public TestSession freshNetwork() {
        RetrofitManager.setRetrofit(null);
        new InitNetworkTask().run("InitNetworkTask", app);
        return this;
    }

    /** The router built over the manifest's route tables. */
    public TestSession router() {
        new KWRouter.Builder().setApplication(app).setAutoRegister(false).build();
        return this;
    }

    /** Employee E1001 logged in as the login page leaves it (no token). */
    public LSLoginInfoModel employee() {
        LSLoginInfoModel login = new LSLoginInfoModel();
        login.setUserId("u1001");
        login.setCode("E1001");
        login.setName("Lin Wei");
        login.setMobile("13900000001");
        login.setDeptCode("S001");
        login.setDeptName("Harbour Road Store");
        login.setBelongingDeptCode("S001");
        login.setDeptListContainBelongDeptCode(true);
        login.setPlatformNum("100100");
        LoginManager.getInstance().setLsLoginInfoModel(login);
        return login;
    }

    /** Employee E1001 logged in with a session token the stand-in issued. */
    public LSLoginInfoModel signIn() {
        return signIn(server.state().issueToken("u1001"));
    }

    /**
     * Employee E1001 logged in with this token, and the shell's account (what the HTTP pipeline
     * signs with) reading the logged-in employee.
     */
    public LSLoginInfoModel signIn(String token) {
        LSLoginInfoModel login = employee();
        login.setToken(token);
        AuthAccount account = (AuthAccount) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AuthAccount.class}, (proxy, method, a) -> {
                    LSLoginInfoModel model = LoginManager.getInstance().getLsLoginInfoModel();
                    switch (method.getName()) {
                        case "getToken": return model.getToken();
                        case "getUid": return model.getUserId();
                        case "getPlatformNum": return model.getPlatformNum();
                        case "getName": return model.getName();
                        case "getPhone": return model.getMobile();
                        case "getAvatar": return "";
                        default: return null;
                    }
                });
        ComponentHub.getInstance().setConfig((ShellConfig) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ShellConfig.class}, (proxy, method, a) ->
                        method.getName().equals("getAuthAccount") ? account : null));
        return login;
    }

    /** The POS session: the cashier logged in at the POS of store S001. */
    public TestSession pos() {
        Utils.init(app);
        employee();
        PosSettingModel setting = new PosSettingModel();
        setting.setDeptCode("S001");
        setting.setDeptName("Harbour Road Store");
        PosPrintHelper.setPosSettingModel(setting);
        return this;
    }

    /** Stops the stand-in; the app's requests go direct again and nobody is logged in. */
    public void close() {
        PreferencesHelper.putBoolean("KEY_PROXY_ON", false);
        LoginManager.getInstance().setLsLoginInfoModel(null);
        server.stop();
    }

    /** A screen of the given contract: every callback is recorded under its name. */
    public <V> V screen(Class<V> type) {
        return screen(type, null);
    }

    /** A screen of the given contract whose list shows this adapter. */
    @SuppressWarnings("unchecked")
    public <V> V screen(Class<V> type, Object recyclerAdapter) {
        SmartRefreshLayout refresh = new SmartRefreshLayout(app);
        return (V) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "provideContext":
                    return app;
                case "getRefreshLayout":
                    return refresh;
                case "getRecyclerAdapter":
                    return recyclerAdapter;
                default:
                    calls.add(new Object[]{method.getName(), args});
                    Class<?> r = method.getReturnType();
                    return r == boolean.class ? Boolean.FALSE : r == int.class ? 0 : null;
            }
        });
    }

    /** Runs the main looper until a screen got the named callback; returns its arguments. */
    public Object[] await(String callback) throws InterruptedException {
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
            got.append(call[0]).append(call[1] == null ? "" : Arrays.toString((Object[]) call[1])).append(' ');
        }
        throw new AssertionError("no " + callback + "; the screen got " + got);
    }

    /** Runs the main looper until {@code done}, at most 10 s. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /** Runs the main looper (and lets the io threads answer) until {@code done}; fails after 20 s. */
    public static void waitUntil(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** As {@link #waitUntil}; a time-out also names the stand-in's calls and the last toast. */
    public void waitFor(String what, BooleanSupplier done) {
        try {
            waitUntil(what, done);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; calls: " + server.calls()
                    + "; toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
    }
}
