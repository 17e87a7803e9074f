package com.quarinex.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.Utils;
import com.quarinex.basic.utils.preferences.PreferencesHelper;
import com.quarinex.common.function.LoginManager;
import com.quarinex.common.function.model.LSLoginInfoModel;
import com.quarinex.component.function.net.RetrofitManager;
import com.quarinex.component.internal.AuthAccount;
import com.quarinex.component.internal.ComponentHub;
import com.quarinex.login.R;
import com.quarinex.login.activity.LSLoginActivity;
import com.quarinex.main.guide.GuideActivity;
import com.quarinex.main.main.activity.MainActivity;
import com.quarinex.pos.model.PosSettingModel;
import com.quarinex.pos.util.PosPrintHelper;
import com.quarinex.router.KWRouter;
import com.quarinex.shell.task.InitNetworkTask;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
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
    /** The main screen {@link #launchAndLogin} showed, to pause and resume it as the user leaves and comes back. */
    public ActivityController<MainActivity> mainController;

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

    /**
     * A new user's way in: the launcher screen "guide" on a fresh install opens "login", where
     * 13900000001 / pass1001 and the captcha are typed and sent; the screen login opens ("main") is
     * built and shown once its tabs are there.
     */
    public MainActivity launchAndLogin() {
        LoginManager.getInstance().clearLoginInfo();
        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        LSLoginActivity login = follow(guide, LSLoginActivity.class);
        ((EditText) login.findViewById(R.id.et_username)).setText("13900000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("pass1001");
        ((EditText) login.findViewById(R.id.et_yzVode)).setText("1234");
        login.findViewById(R.id.tv_submit).performClick();
        waitFor("the login", () -> LoginManager.getInstance().isLogin() && login.isFinishing());
        mainController = followed(login, MainActivity.class);
        MainActivity main = mainController.get();
        waitFor("the main screen's tabs", () -> !main.getTabs().isEmpty());
        return main;
    }

    /** The screen {@code from} (or the app) opened last, checked to be a {@code type}, built and shown. */
    public <A extends Activity> A follow(Object from, Class<A> type) {
        return followed(from, type).get();
    }

    /** As {@link #follow}, the shown screen's controller (to pause and resume it as the user comes back). */
    public <A extends Activity> ActivityController<A> followed(Object from, Class<A> type) {
        Intent[] opened = new Intent[1];
        waitFor(from + " to open " + type.getSimpleName(), () -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null);
        Intent next = opened[0];
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError(from + " opened " + (next == null ? "nothing" : next.getComponent().getClassName())
                    + ", not " + type.getName());
        }
        return Robolectric.buildActivity(type, next).setup();
    }

    /** From the main screen: the Tools tab ("editbabytools_tab"), then its entry named {@code title} tapped. */
    public void openTool(MainActivity main, String title) {
        int tab = -1;
        for (int i = 0; i < main.getTabs().size(); i++) {
            tab = "editbabytools_tab".equals(main.getTabs().get(i).getUrl()) ? i : tab;
        }
        main.selectTab(tab);
        android.view.View[] entry = new android.view.View[1];
        waitFor("the tool " + title, () -> {
            androidx.fragment.app.Fragment tools = main.getSupportFragmentManager().findFragmentByTag("editbabytools_tab");
            return tools != null && tools.getView() != null && (entry[0] = tapTarget(laidOut(tools.getView()), title)) != null;
        });
        entry[0].performClick();
    }

    /** The view measured and laid out on a phone-sized screen, so its lists bind their rows. */
    public static <T extends android.view.View> T laidOut(T view) {
        view.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    /** The view a tap on the text {@code text} shown under {@code root} lands on (the text's nearest clickable holder). */
    public static android.view.View tapTarget(android.view.View root, String text) {
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText()) && root.isShown()) {
            android.view.View v = root;
            while (v != null && !v.hasOnClickListeners()) {
                v = v.getParent() instanceof android.view.View ? (android.view.View) v.getParent() : null;
            }
            return v;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                android.view.View found = tapTarget(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A fresh user's POS settings, set on the settings screen: Tools, "Cashier" (the sale screen
     * sends a user without a store to the POS settings), store S001 picked from the store list,
     * member log-in and salesman off, the sales ticket template (kind "0") picked, saved; the sale
     * screen then registers the device for S001. The other kinds the stand-in offers ("1" service,
     * "2" pick-up) are picked on the settings screen as the screens needing them open it
     * (TicketTemplateNavigator with their kind) and saved. Returns the sale screen, left open.
     */
    public Activity choosePosSettings(MainActivity main) {
        freshPosSettings();
        openTool(main, "Cashier");
        Activity sale = follow(main, com.quarinex.pos.activity.PosProductSaleActivity.class);
        ActivityController<?> settings = followed(sale, com.quarinex.pos.ui.possetting.activity.PosSetting1FragmentActivity.class);
        Activity page = settings.get();
        android.widget.TextView shop = page.findViewById(com.quarinex.pos.R.id.shop);
        waitFor("the cashier's stores", () -> !"请选择门店".contentEquals(shop.getText()));
        shop.performClick();
        Activity stores = follow(page, com.quarinex.pos.ui.possetting.activity.PosChoiceStoreActivity.class);
        tapTarget(laidOut(stores.getWindow().getDecorView()), "Harbour Road Store").performClick();
        ((android.widget.RadioButton) page.findViewById(com.quarinex.pos.R.id.member_off)).performClick();
        ((android.widget.RadioButton) page.findViewById(com.quarinex.pos.R.id.sales_off)).performClick();
        chooseTemplate(settings);
        waitFor("device registration for S001", () -> server.lastCall("autoRegister.do") != null
                && "S001".equals(server.lastCall("autoRegister.do").param("deptCode")));
        for (String kind : new String[]{"1", "13"}) {
            pos.navigation.TicketTemplateNavigator.INSTANCE.navigateToTicketTemplate(sale, kind);
            chooseTemplate(followed(sale, com.quarinex.pos.ui.possetting.activity.PosSetting1FragmentActivity.class));
        }
        return sale;
    }

    /** As in a fresh process: no POS settings read yet (an earlier test's cached model dropped). */
    public void freshPosSettings() {
        try {
            java.lang.reflect.Field cached = PosPrintHelper.class.getDeclaredField("settingModel");
            cached.setAccessible(true);
            cached.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** On the POS settings screen: the ticket template row, the one template of its kind picked, saved, the page closed. */
    public void chooseTemplate(ActivityController<?> settings) {
        androidx.fragment.app.FragmentActivity page = (androidx.fragment.app.FragmentActivity) settings.get();
        com.quarinex.pos.ui.possetting.mvvm.viewmodel.PosSetting1ViewModel vm = new androidx.lifecycle.ViewModelProvider(
                page.getSupportFragmentManager().findFragmentById(com.quarinex.pos.R.id.fl_container)).get(com.quarinex.pos.ui.possetting.mvvm.viewmodel.PosSetting1ViewModel.class);
        waitFor("the store's templates", () -> vm.getTicketTemplateList().getValue() != null
                && "S001".equals(PosPrintHelper.getPosSettingModel().getDeptCode()));
        page.findViewById(com.quarinex.pos.R.id.tv_ticket_print_setting).performClick();
        ActivityController<?> template = followed(page, com.quarinex.pos.ui.possetting.activity.PosTicketTemplateSettingActivity.class);
        template.get().findViewById(com.quarinex.pos.R.id.tv_ticket_template_content).performClick();
        Activity select = follow(template.get(), com.quarinex.pos.ui.possetting.activity.PosTicketTemplateSelectActivity.class);
        android.view.View[] row = new android.view.View[1];
        waitFor("the template list", () -> (row[0] = laidOut(select.getWindow().getDecorView())
                .findViewById(com.quarinex.pos.R.id.item_layout)) != null);
        row[0].performClick();
        template.get().onBackPressed();
        template.pause().stop().destroy();
        page.findViewById(com.quarinex.pos.R.id.tv_save).performClick();
        settings.pause().stop().destroy();
    }

    /**
     * Taps what shows {@code text} on the screen or a dialog it shows (the cell, row, tab or item
     * holding the text), once it is laid out.
     */
    public static void tap(Activity activity, String text) {
        View[] shown = new View[1];
        waitUntil("\"" + text + "\" shown", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            List<View> roots = new ArrayList<>();
            roots.add(activity.getWindow().getDecorView());
            List<Fragment> fragments = activity instanceof FragmentActivity
                    ? ((FragmentActivity) activity).getSupportFragmentManager().getFragments() : new ArrayList<>();
            for (Fragment f : fragments) {
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                    roots.add(((DialogFragment) f).getDialog().getWindow().getDecorView());
                }
            }
            for (int i = roots.size() - 1; i >= 0 && shown[0] == null; i--) {
                shown[0] = tapTarget(roots.get(i), text);
            }
            return shown[0] != null;
        });
        shown[0].performClick();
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
