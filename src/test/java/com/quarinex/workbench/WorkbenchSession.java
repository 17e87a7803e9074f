package com.quarinex.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.basic.utils.preferences.PreferencesHelper;
import com.quarinex.common.function.LoginManager;
import com.quarinex.common.function.model.LSLoginInfoModel;
import com.quarinex.component.function.net.RetrofitManager;
import com.quarinex.component.internal.AuthAccount;
import com.quarinex.component.internal.ComponentHub;
import com.quarinex.main.main.activity.MainActivity;
import com.quarinex.router.KWRouter;
import com.quarinex.router.Router;
import com.quarinex.shell.task.InitNetworkTask;
import com.quarinex.workbench.fragment.WorkBenchFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import config.ShellConfig;
import server.BackendServer;

/**
 * What the workbench tests share: the backend stand-in as the app's proxy, an employee of store
 * S001 logged in as the login page leaves it, and the app opened at route "main" (workbench tab).
 */
final class WorkbenchSession {

    final Application app = RuntimeEnvironment.getApplication();
    final BackendServer server;
    ActivityController<MainActivity> mainController;

    WorkbenchSession() throws Exception {
        server = BackendServer.start(0);
        server.useAsProxy();
        PreferencesHelper.putBoolean("KEY_PROXY_ON", true);
        RetrofitManager.setRetrofit(null);
        new InitNetworkTask().run("InitNetworkTask", app);
        new KWRouter.Builder().setApplication(app).setAutoRegister(false).build();
    }

    void close() {
        PreferencesHelper.putBoolean("KEY_PROXY_ON", false);
        LoginManager.getInstance().setLsLoginInfoModel(null);
        server.stop();
    }

    /** Logs employee u1001 (store S001, platform 100100) in. */
    LSLoginInfoModel login() {
        LSLoginInfoModel login = new LSLoginInfoModel();
        login.setUserId("u1001");
        login.setCode("E1001");
        login.setName("Lin Wei");
        login.setDeptCode("S001");
        login.setDeptName("Harbour Road Store");
        login.setBelongingDeptCode("S001");
        login.setDeptListContainBelongDeptCode(true);
        login.setPlatformNum("100100");
        login.setToken(server.state().issueToken("u1001"));
        LoginManager.getInstance().setLsLoginInfoModel(login);
        AuthAccount account = (AuthAccount) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AuthAccount.class}, (proxy, method, a) -> {
                    LSLoginInfoModel model = LoginManager.getInstance().getLsLoginInfoModel();
                    switch (method.getName()) {
                        case "getToken": return model.getToken();
                        case "getUid": return model.getUserId();
                        case "getPlatformNum": return model.getPlatformNum();
                        default: return null;
                    }
                });
        ComponentHub.getInstance().setConfig((ShellConfig) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ShellConfig.class}, (proxy, method, a) ->
                        method.getName().equals("getAuthAccount") ? account : null));
        return login;
    }

    /** Route "main" as the launcher opens it, built and shown. */
    MainActivity openMain() {
        Router.getInstance().build("main").navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        mainController = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity main = mainController.get();
        waitFor("the tabs", () -> !main.getTabs().isEmpty());
        return main;
    }

    /** The workbench tab, once its CMS cards are shown. */
    WorkBenchFragment openWorkbench() {
        MainActivity main = openMain();
        WorkBenchFragment workbench = (WorkBenchFragment) main.getSupportFragmentManager().findFragmentByTag("workbench");
        assertNotNull(workbench);
        waitFor("the workbench cards", () -> recycler(workbench).getAdapter() != null
                && recycler(workbench).getAdapter().getItemCount() > 0);
        return workbench;
    }

    static RecyclerView recycler(WorkBenchFragment workbench) {
        return workbench.requireView().findViewById(R.id.recycler_view);
    }

    /** The bound view holder of the first card of {@code type}, scrolled into view. */
    RecyclerView.ViewHolder card(WorkBenchFragment workbench, int type) {
        RecyclerView recycler = recycler(workbench);
        // later answers may add cards before this one, so the position is looked up again each frame
        for (int i = 0; i < 100; i++) {
            int position = -1;
            for (int p = 0; p < recycler.getAdapter().getItemCount(); p++) {
                if (recycler.getAdapter().getItemViewType(p) == type) {
                    position = p;
                }
            }
            if (position < 0) {
                throw new AssertionError("no card of type " + type);
            }
            recycler.scrollToPosition(position);
            RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
            if (holder != null && holder.getItemViewType() == type) {
                return holder;
            }
            // the window lays the list out as frames pass
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        throw new AssertionError("card " + type + " not shown; list " + recycler.getWidth() + "x" + recycler.getHeight());
    }

    /** Runs the main looper (and lets the io threads answer) until {@code done}, at most 20 s. */
    void waitFor(String what, BooleanSupplier done) {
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
        throw new AssertionError("timed out waiting for " + what + "; calls: " + server.calls()
                + "; toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
