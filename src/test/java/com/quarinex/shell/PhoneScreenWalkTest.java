/*
 * Drives the app under Robolectric on a 360 by 740 dp screen with native graphics, starting signed
 * out at the guide screen and going through sign-in to MainActivity. From there it runs five walks
 * in a fixed order, and all of them share that one MainActivity. Each screen reached goes to look,
 * which adds ScreenCheck's findings, tagged with the screen name, to the shared faults list. One
 * assertion at the end checks the whole list, so every layout fault is reported at once. A touch
 * that misses makes ScreenCheck.touch throw and stops the test, except in the stock-count walk,
 * which records the miss and goes on. Moving between screens goes through the session: follow or
 * followed picks up the activity that a touch started, and waitFor polls a condition.
 */
package com.quarinex.shell;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quarinex.common.function.LoginManager;
import com.quarinex.login.R;
import com.quarinex.login.activity.LSLoginActivity;
import com.quarinex.main.guide.GuideActivity;
import com.quarinex.main.main.activity.MainActivity;
import com.quarinex.testsupport.ScreenCheck;
import com.quarinex.testsupport.SessionTestBase;
import com.quarinex.testsupport.TestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * A new user's ways in on a phone of 360 by 740 dp, by touch from the first screen: sign-in, each
 * tab, then the screens, lists and dialogs the Mine tab, the workbench tabs, a portal notice's H5
 * page and its org picker, the offline count and the cashier open. Each screen passed is looked at (its views printed, its picture in target/screens); a
 * control or text that is 0 px, off the window or covered fails the walk, as does a touch that
 * doesn't reach the control it is aimed at.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneScreenWalkTest extends SessionTestBase<TestSession> {

    /**
     * Holds the findings from every look across the walk, each starting with its screen name. The
     * test passes only when this list is still empty at the end.
     */
    private final List<String> faults = new ArrayList<>();

    /**
     * Gives the base class the factory that builds the TestSession used through session.
     */
    public PhoneScreenWalkTest() {
        super(TestSession::new);
    }

    @Test
    public void everyScreenFromTheStartFitsAPhone() {
        // Clears the stored login so the guide screen hands over to LSLoginActivity, which is the
        // screen follow expects next.
        LoginManager.getInstance().clearLoginInfo();
        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        LSLoginActivity login = session.follow(guide, LSLoginActivity.class);
        look("login", login.getWindow().getDecorView());
        // Opens forgotten-password from the login screen, checks it and finishes it, so the next
        // touches land on the login screen again.
        ScreenCheck.touch(login.findViewById(R.id.tv_forget_password));
        Activity forget = session.follow(login, com.quarinex.login.activity.LSForgetPassWordActivity.class);
        look("forget-password", forget.getWindow().getDecorView());
        forget.finish();
        // The type switch changes the login form. This touch shows the SMS form for checking, and
        // the second touch below switches back before the fields are filled in.
        ScreenCheck.touch(login.findViewById(R.id.tv_type_switch));
        look("login-sms", login.getWindow().getDecorView());
        ScreenCheck.touch(login.findViewById(R.id.tv_type_switch));
        ((EditText) login.findViewById(R.id.et_username)).setText("13900000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("pass1001");
        ((EditText) login.findViewById(R.id.et_yzVode)).setText("1234");
        ScreenCheck.touch(login.findViewById(R.id.tv_submit));
        // Waits until LoginManager reports a login and the login activity is finishing. Only then
        // is MainActivity followed from it.
        session.waitFor("the login", () -> LoginManager.getInstance().isLogin() && login.isFinishing());
        MainActivity main = session.follow(login, MainActivity.class);
        // The tab list can still be empty after MainActivity starts. Without this wait the loop
        // below could run zero times and check no tabs.
        session.waitFor("the main screen's tabs", () -> !main.getTabs().isEmpty());
        // Touches each tab through the view showing its resource name and checks that the current
        // tab matches the loop index. For example, touching the third tab must leave
        // getCurrentTab() at 2. Each picture is named after the tab's url.
        for (int i = 0; i < main.getTabs().size(); i++) {
            String tab = main.getTabs().get(i).getResName();
            ScreenCheck.touch(TestSession.tapTarget(main.getWindow().getDecorView(), tab));
            assertEquals(i, main.getCurrentTab());
            settle();
            look("tab-" + main.getTabs().get(i).getUrl(), main.getWindow().getDecorView());
        }
        walkSignInAndMine(main);
        walkWorkbench(main);
        walkOrgPickerAndPages(main);
        walkStockCountAndPrinters(main);
        walkCashier(main);
        // Comparing the joined list with "" makes a failure print every fault, one per line.
        assertEquals("", String.join("\n", faults));
    }

    /** Lets the screen's requests answer and its lists bind (about a second). */
    private static void settle() {
        // Fixes the deadline before polling starts, so the wait lasts one second of wall time no
        // matter how often the condition is checked.
        long end = System.currentTimeMillis() + 1000;
        TestSession.waitUntil("a second", () -> System.currentTimeMillis() > end);
    }

    /**
     * Tags each ScreenCheck finding with the screen name. For example, a finding X on the login
     * screen is stored as "login: X".
     */
    private void look(String name, View root) {
        for (String fault : ScreenCheck.look(name, root)) {
            faults.add(name + ": " + fault);
        }
    }

    /**
     * The Mine tab's ways: the profile, the feedback and settings-centre rows, and from the
     * settings centre change password, Bluetooth printing (and its paper width), the hidden page
     * (five taps on the version) and its developer options.
     */
    private void walkSignInAndMine(MainActivity main) {
        // Finds the index of the tab whose url is newminehomepage. If no tab matches, it stays 0;
        // if several match, the last one wins.
        int mine = 0;
        for (int i = 0; i < main.getTabs().size(); i++) {
            mine = "newminehomepage".equals(main.getTabs().get(i).getUrl()) ? i : mine;
        }
        ScreenCheck.touch(TestSession.tapTarget(main.getWindow().getDecorView(), main.getTabs().get(mine).getResName()));
        settle();
        // The Mine fragment is looked up by a tag equal to its url. The touches below look for
        // views inside it, not in the whole window.
        View tab = main.getSupportFragmentManager().findFragmentByTag("newminehomepage").getView();
        ScreenCheck.touch(tab.findViewById(com.quarinex.mine.R.id.tv_name));
        Activity info = session.follow(main, com.quarinex.mine.activity.LSUserInfoActivity.class);
        look("user-info", info.getWindow().getDecorView());
        info.finish();
        // The feedback and settings rows are found by the text they show, not by id.
        ScreenCheck.touch(TestSession.tapTarget(tab, "意见反馈"));
        Activity feedback = session.follow(main, com.quarinex.mine.activity.LSSuggestionActivity.class);
        look("feedback", feedback.getWindow().getDecorView());
        feedback.finish();
        ScreenCheck.touch(TestSession.tapTarget(tab, "设置中心"));
        // The settings screen stays open while each sub-screen is followed from it, checked and
        // finished. Only at the end of this walk is it finished itself.
        Activity settings = session.follow(main, com.daldenia.app.maintab.ui.activity.DRSettingActivity.class);
        look("settings", settings.getWindow().getDecorView());
        ScreenCheck.touch(settings.findViewById(com.quarinex.mine.R.id.updatepass));
        Activity password = session.follow(settings, com.quarinex.mine.activity.LSUpdatePassWordActivity.class);
        look("change-password", password.getWindow().getDecorView());
        password.finish();
        ScreenCheck.touch(settings.findViewById(com.quarinex.mine.R.id.rl_bluetooth_setting));
        Activity bluetooth = session.follow(settings, com.quarinex.mine.activity.LSBluetoothSettingActivity.class);
        look("bluetooth-setting", bluetooth.getWindow().getDecorView());
        ScreenCheck.touch(bluetooth.findViewById(com.quarinex.mine.R.id.rl_printer_paper_width));
        Activity paper = session.follow(bluetooth, com.quarinex.mine.activity.LSPrinterPaperWidthActivity.class);
        look("paper-width", paper.getWindow().getDecorView());
        paper.finish();
        bluetooth.finish();
        // It takes five touches on the version text to open the hidden page, so follow is called
        // only after the loop ends.
        for (int i = 0; i < 5; i++) {
            ScreenCheck.touch(settings.findViewById(com.quarinex.mine.R.id.tv_hide));
        }
        Activity hidden = session.follow(settings, com.quarinex.mine.activity.HideActivity.class);
        look("hidden", hidden.getWindow().getDecorView());
        ScreenCheck.touch(hidden.findViewById(com.quarinex.mine.R.id.tv_hide_developer));
        Activity developer = session.follow(hidden, com.daldenia.app.developer.ui.activity.DeveloperActivity.class);
        look("developer", developer.getWindow().getDecorView());
        developer.finish();
        hidden.finish();
        settings.finish();
    }

    /**
     * The workbench tabs' ways in: the workbench's task card (swiped down to) and its task tabs
     * (write-off orders, members to maintain), its "全部" entry to all the tools; the membership
     * search; the home tab's cards.
     */
    private void walkWorkbench(MainActivity main) {
        View root = main.getWindow().getDecorView();
        for (int i = 0; i < main.getTabs().size(); i++) {
            if ("workbench".equals(main.getTabs().get(i).getUrl())) {
                ScreenCheck.touch(TestSession.tapTarget(root, main.getTabs().get(i).getResName()));
            }
        }
        // requireView fails at once if the fragment has no view, for example when no tab url
        // matched "workbench" above.
        View workbench = main.getSupportFragmentManager().findFragmentByTag("workbench").requireView();
        androidx.recyclerview.widget.RecyclerView list = workbench.findViewById(com.quarinex.workbench.R.id.recycler_view);
        // Scrolls to the last item and then runs the main looper forward three seconds, so the
        // smooth scroll finishes before the task tabs are looked for.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        // A one-element array lets the lambda keep the TabLayout it found. More than two tabs are
        // needed, and the loop starts at 1 because tab 0 is the one showing when the card is first
        // checked.
        com.google.android.material.tabs.TabLayout[] tabs = new com.google.android.material.tabs.TabLayout[1];
        session.waitFor("the task tabs", () -> (tabs[0] = workbench.findViewById(com.quarinex.workbench.R.id.tab_layout)) != null
                && tabs[0].getTabCount() > 2);
        look("workbench-tasks", root);
        for (int t = 1; t < tabs[0].getTabCount(); t++) {
            ScreenCheck.touch(tabs[0].getTabAt(t).view);
            settle();
            look("workbench-task-" + t, root);
        }
        // Goes back to the top so the all-tools entry can be found and touched.
        list.scrollToPosition(0);
        settle();
        ScreenCheck.touch(TestSession.tapTarget(workbench, main.getString(com.quarinex.workbench.R.string.work_bench_all)));
        Activity tools = session.follow(main, com.quarinex.tool.activity.LSB2BAddToolsActivity.class);
        look("workbench-all-tools", tools.getWindow().getDecorView());
        tools.finish();
        for (int i = 0; i < main.getTabs().size(); i++) {
            String url = main.getTabs().get(i).getUrl();
            // Only the portal and membership tabs get extra steps. In both cases the fragment is
            // looked up by its url as the tag.
            if ("dr_workbench_v2".equals(url) || "membership".equals(url)) {
                ScreenCheck.touch(TestSession.tapTarget(root, main.getTabs().get(i).getResName()));
                settle();
                View tab = main.getSupportFragmentManager().findFragmentByTag(url).requireView();
                if ("membership".equals(url)) {
                    ScreenCheck.touch(tab.findViewById(com.quarinex.workbench.R.id.tv_search));
                } else {
                    // the portal swiped down to its last block, the articles
                    androidx.recyclerview.widget.RecyclerView blocks = tab.findViewById(com.daldenia.app.maintab.R.id.recyclerView);
                    // Jumps to the last block to check it, then back to position 0 so the portal
                    // starts from its head when used again.
                    blocks.scrollToPosition(blocks.getAdapter().getItemCount() - 1);
                    settle();
                    look("portal-end", root);
                    blocks.scrollToPosition(0);
                }
            }
        }
    }

    /**
     * The H5 page a portal notice opens; the org picker that page's "choose" button opens (a
     * WebView runs no script here, so the button's bridge call is posted as the page would), with
     * its store tree and list, the chosen-list dialog, a search, the mode menu, the department and
     * people modes and the submit question; then back to the main screen.
     */
    private void walkOrgPickerAndPages(MainActivity main) {
        // Sets a MultiInstanceInvalidationService built here as Robolectric's answer to
        // bindService for that component. Any bind to it from the screens below then gets this
        // instance's binder.
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        androidx.room.MultiInstanceInvalidationService room = Robolectric.setupService(androidx.room.MultiInstanceInvalidationService.class);
        org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app,
                androidx.room.MultiInstanceInvalidationService.class), room.onBind(new android.content.Intent()));
        ScreenCheck.touch(TestSession.tapTarget(main.getWindow().getDecorView(), "Portal"));
        settle();
        // Finds the notice by its text and scrolls it into the window before touching it, so the
        // touch can reach it.
        View notice = TestSession.tapTarget(main.getWindow().getDecorView(), "New price tags from Monday");
        // swiped up into sight
        notice.requestRectangleOnScreen(new android.graphics.Rect(0, 0, notice.getWidth(), notice.getHeight()), true);
        ScreenCheck.touch(notice);
        com.quarinex.common.h5.AppH5Activity page = session.follow(main, com.quarinex.common.h5.AppH5Activity.class);
        // After this check, the JsBridge registered on the H5 fragment's WebView under JS_OBJECT
        // is taken from the shadow. It is given a velriNor message with types, multiple choice and
        // the callback id "walk", the message the page's button would send.
        look("h5-notice", page.getWindow().getDecorView());
        ((com.quarinex.component.h5.KidH5Fragment.JsBridge) org.robolectric.Shadows.shadowOf(page.getH5Fragment().getWebView())
                .getJavascriptInterface(com.quarinex.component.h5.KidH5Fragment.JS_OBJECT)).postMessage(
                "{\"code\":\"velriNor\",\"data\":{\"types\":[2,1,3],\"multipleChoice\":true},\"callbackId\":\"walk\"}");
        // The bridge message above opens the picker, which is followed from the H5 page.
        com.daldenia.app.choice_tools.ui.activity.VelriNorMainActivity picker =
                session.follow(page, com.daldenia.app.choice_tools.ui.activity.VelriNorMainActivity.class);
        View root = picker.getWindow().getDecorView();
        settle();
        look("picker-stores", root);
        // Touches the open toggle inside the Head Office row, not the row itself, to unfold the
        // store tree.
        ScreenCheck.touch(TestSession.tapTarget(root, "Head Office(2)")
                .findViewById(com.daldenia.app.choice_tools.R.id.choice_tools_item_open));
        look("picker-store-tree", root);
        ScreenCheck.touch(TestSession.tapTarget(root, "所有门店"));
        settle();
        look("picker-stores-all", root);
        ScreenCheck.touch(TestSession.tapTarget(root, "Harbour Road Store"));
        // After Harbour Road Store is picked, the chosen counter shows one pick. The dialog it
        // opens is the last one Robolectric recorded.
        ScreenCheck.touch(TestSession.tapTarget(root, "已选(1)"));
        android.app.Dialog chosen = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        look("picker-chosen", chosen.getWindow().getDecorView());
        ScreenCheck.touch(TestSession.tapTarget(chosen.getWindow().getDecorView(), "取消"));
        // The search box comes from whichever FragmentModeOther is not hidden. get() throws if no
        // such fragment is showing.
        EditText search = picker.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.daldenia.app.choice_tools.ui.fragment.FragmentModeOther && !f.isHidden())
                .map(f -> ((com.daldenia.app.choice_tools.ui.fragment.FragmentModeOther) f).getBinding().searchEditText)
                .findFirst().get();
        search.setText("Riverside");
        // Setting the text alone starts no search, so the search IME action is sent the way the
        // keyboard would send it.
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // Waits for both the match and the collapse control, so the results overlay is complete
        // before it is checked.
        session.waitFor("the search result", () -> TestSession.tapTarget(root, "Riverside Store") != null
                && TestSession.tapTarget(root, "收起搜索结果") != null);
        // An open overlay (the search results, the mode menu) covers the page under it by design:
        // its own views are checked, the page's controls it covers are not counted.
        java.util.function.Consumer<String> overlay = name -> ScreenCheck.look(name, root).stream()
                .filter(fault -> !fault.startsWith("covered by")).forEach(fault -> faults.add(name + ": " + fault));
        overlay.accept("picker-search");
        ScreenCheck.touch(TestSession.tapTarget(root, "收起搜索结果"));
        // For each mode, the title reopens the mode menu, the menu is checked as an overlay, and
        // the mode is picked. For example, 选择部门 saves its screen as picker-departments.
        for (String mode : new String[]{"选择部门", "选择人员"}) {
            ScreenCheck.touch(picker.getBinding().titleText);
            overlay.accept("picker-modes");
            ScreenCheck.touch(TestSession.tapTarget(root, mode));
            settle();
            look("picker-" + (mode.equals("选择部门") ? "departments" : "people"), root);
        }
        // Confirming opens a question dialog. It is checked and answered with its negative button,
        // then two back presses leave the picker and then the H5 page.
        ScreenCheck.touch(TestSession.tapTarget(root, "确定"));
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        look("picker-submit", ask.getWindow().getDecorView());
        ScreenCheck.touch(((androidx.appcompat.app.AlertDialog) ask).getButton(android.content.DialogInterface.BUTTON_NEGATIVE));
        picker.onBackPressed();
        page.onBackPressed();
    }

    /**
     * The offline count (Tools, "Offline count": dept, plan, the plan's package and detail, a new
     * sheet on a shelf, its goods entry), the re-count (Tools, "Offline re-count": dept, plan, task
     * list, a goods' edit), and the printer's list of paired devices (Mine, 设置中心, its Bluetooth
     * setting). A touch that doesn't reach its control is a fault; the walk then clicks it to go on.
     */
    private void walkStockCountAndPrinters(MainActivity main) {
        android.app.Application app = session.app;
        // Grants both storage permissions to the application before any offline-count screen
        // opens.
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // Unlike the bare ScreenCheck.touch used in the other walks, this wrapper keeps going
        // after a missed touch. The AssertionError's message becomes a fault without a screen-name
        // prefix, and performClick sends the click straight to the view.
        java.util.function.Consumer<View> touch = v -> {
            try {
                ScreenCheck.touch(v);
            } catch (AssertionError e) {
                faults.add(e.getMessage());
                v.performClick();
            }
        };
        View decor = main.getWindow().getDecorView();
        // The same recycler id is used for the dept list and, later, the shelf list.
        int count = com.telvivio.model_offline_check.R.id.select_inventory_recycler;
        int plans = com.telvivio.model_offline_check.R.id.offline_plan;
        // Both tools run the same steps with their own dept and home screens. The plan screen
        // class is the same for both.
        for (String tool : new String[]{"Offline count", "Offline re-count"}) {
            touch.accept(TestSession.tapTarget(decor, "Tools"));
            settle();
            touch.accept(TestSession.tapTarget(decor, tool));
            Class<? extends Activity> deptScreen = tool.equals("Offline count")
                    ? com.telvivio.model_offline_check.activity.startcheck.OffLineDeptListActivity.class
                    : com.telvivio.model_offline_check.activity.replaycheck.RePlayDeptListActivity.class;
            Activity dept = session.follow(main, deptScreen);
            // Prefixes every screen name in this pass, for example count-dept or recount-dept.
            String name = tool.equals("Offline count") ? "count" : "recount";
            androidx.recyclerview.widget.RecyclerView depts = dept.findViewById(count);
            session.waitFor("the depts", () -> depts.getAdapter() != null && depts.getAdapter().getItemCount() > 0);
            look(name + "-dept", dept.getWindow().getDecorView());
            // Opens the first dept row. findViewHolderForAdapterPosition returns only a holder
            // that is already bound.
            touch.accept(depts.findViewHolderForAdapterPosition(0).itemView);
            Activity plan = session.follow(dept, com.telvivio.model_offline_check.activity.startcheck.OffLineOfStartCheckPlanActivity.class);
            androidx.recyclerview.widget.RecyclerView planList = plan.findViewById(plans);
            session.waitFor("the plans", () -> planList.getAdapter() != null && planList.getAdapter().getItemCount() > 0);
            look(name + "-plan", plan.getWindow().getDecorView());
            touch.accept(planList.findViewHolderForAdapterPosition(0).itemView);
            Class<? extends Activity> homeScreen = tool.equals("Offline count")
                    ? com.telvivio.model_offline_check.activity.startcheck.OffLineOfStartCheckActivity.class
                    : com.telvivio.model_offline_check.activity.replaycheck.OffLineOfReplayCheckActivity.class;
            Activity home = session.follow(plan, homeScreen);
            look(name + "-home", home.getWindow().getDecorView());
            // Builds a DownloadZipService by hand and registers its LocalBinder as the bind answer
            // for that component, so a bind from the home screen reaches this instance.
            com.telvivio.model_offline_check.fileUtils.DownloadZipService service = Robolectric
                    .buildService(com.telvivio.model_offline_check.fileUtils.DownloadZipService.class).create().get();
            org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app,
                    com.telvivio.model_offline_check.fileUtils.DownloadZipService.class), service.new LocalBinder());
            View download = home.findViewById(com.telvivio.model_offline_check.R.id.tv_offline_clear_date);
            // Empties Robolectric's record of started services. Otherwise the wait below could see
            // an old entry instead of the one the download touch starts.
            while (org.robolectric.Shadows.shadowOf(app).getNextStartedService() != null) {
                // services the earlier ways started
            }
            touch.accept(download);
            // Waits for the download touch to start a service, then passes that service's intent
            // to onBind on the instance built above.
            session.waitFor("the package bind", () -> org.robolectric.Shadows.shadowOf(app).peekNextStartedService() != null);
            service.onBind(org.robolectric.Shadows.shadowOf(app).getNextStartedService());
            // Treats the download control turning GONE as the sign that the package step has
            // finished.
            session.waitFor("the download", () -> download.getVisibility() == View.GONE);
            look(name + "-home-downloaded", home.getWindow().getDecorView());
            if (tool.equals("Offline count")) {
                touch.accept(home.findViewById(com.telvivio.model_offline_check.R.id.tv_find_more_desc));
                Activity detail = session.follow(home, com.telvivio.model_offline_check.activity.startcheck.OffLineOfStartCheckDetailActivity.class);
                look("count-plan-detail", detail.getWindow().getDecorView());
                detail.finish();
            }
            // On the count home this id opens a new sheet; on the re-count home the task list is
            // followed instead.
            touch.accept(home.findViewById(com.telvivio.model_offline_check.R.id.tv_offline_new_add_date));
            if (tool.equals("Offline count")) {
                Activity sheet = session.follow(home, com.telvivio.model_offline_check.activity.startcheck.OffLineOfCheckBeginDetailActivity.class);
                Activity shelves = session.follow(sheet, com.telvivio.model_offline_check.activity.startcheck.ChooseInventoryShelfActivity.class);
                androidx.recyclerview.widget.RecyclerView shelfList = shelves.findViewById(count);
                session.waitFor("the shelves", () -> shelfList.getAdapter() != null && shelfList.getAdapter().getItemCount() > 0);
                look("count-shelves", shelves.getWindow().getDecorView());
                touch.accept(shelfList.findViewHolderForAdapterPosition(0).itemView);
                // Delivers the shelf screen's result code and intent to the sheet as an activity
                // result, matched to the intent that started the shelf screen.
                org.robolectric.Shadows.shadowOf(sheet).receiveResult(shelves.getIntent(),
                        org.robolectric.Shadows.shadowOf(shelves).getResultCode(), org.robolectric.Shadows.shadowOf(shelves).getResultIntent());
                look("count-sheet", sheet.getWindow().getDecorView());
                // On the sheet, the same id opens goods entry, which is checked before and after a
                // search for "Mineral".
                touch.accept(sheet.findViewById(com.telvivio.model_offline_check.R.id.tv_offline_new_add_date));
                Activity input = session.follow(sheet, com.telvivio.model_offline_check.activity.startcheck.OffLineOfCheckInputGoodsActivity.class);
                look("count-input", input.getWindow().getDecorView());
                ((EditText) input.findViewById(com.telvivio.model_offline_check.R.id.search_edit)).setText("Mineral");
                touch.accept(input.findViewById(com.telvivio.model_offline_check.R.id.tv_search));
                look("count-input-goods", input.getWindow().getDecorView());
                input.finish();
                sheet.finish();
            } else {
                Activity list = session.follow(home, com.telvivio.model_offline_check.activity.replaycheck.OffLineOfReplayDetailActivity.class);
                settle();
                look("recount-tasks", list.getWindow().getDecorView());
                ((EditText) list.findViewById(com.telvivio.model_offline_check.R.id.search_edit)).setText("6900000000011");
                touch.accept(list.findViewById(com.telvivio.model_offline_check.R.id.tv_search));
                // Searching the task list for that code must open the edit screen for the goods.
                Activity edit = session.follow(list, com.telvivio.model_offline_check.activity.replaycheck.OffLineOfReplayEditGoodsActivity.class);
                look("recount-edit", edit.getWindow().getDecorView());
                edit.finish();
                list.finish();
            }
            home.finish();
        }
        // Enables the default Bluetooth adapter and gives it one bonded device named LPK130, so
        // the printers list has a row to show.
        android.bluetooth.BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        org.robolectric.Shadows.shadowOf(adapter).setEnabled(true);
        android.bluetooth.BluetoothDevice paired = adapter.getRemoteDevice("00:11:22:33:44:99");
        org.robolectric.Shadows.shadowOf(paired).setName("LPK130");
        org.robolectric.Shadows.shadowOf(adapter).setBondedDevices(java.util.Set.of(paired));
        // This time the Mine tab and the settings row are found by their text. The printers screen
        // is left open when the walk ends.
        touch.accept(TestSession.tapTarget(decor, "Mine"));
        settle();
        touch.accept(TestSession.tapTarget(decor, "设置中心"));
        Activity settings = session.follow(main, com.daldenia.app.maintab.ui.activity.DRSettingActivity.class);
        touch.accept(settings.findViewById(com.quarinex.mine.R.id.rl_bluetooth_setting));
        Activity bluetooth = session.follow(settings, com.quarinex.mine.activity.LSBluetoothSettingActivity.class);
        touch.accept(bluetooth.findViewById(com.quarinex.mine.R.id.rl_bluetooth_select));
        Activity printers = session.follow(bluetooth, com.quarinex.printer.ui.BluetoothBondListActivity.class);
        look("printers", printers.getWindow().getDecorView());
    }

    /**
     * Tools, "Cashier": the sale screen sends a user without a store to the POS settings, where the
     * store is picked from the store list, the switches set and the ticket template picked and saved;
     * then the sale screen and the dialogs its tool bar opens.
     */
    private void walkCashier(MainActivity main) {
        // Starts from fresh POS settings. The followed call for the settings activity below
        // expects the sale screen to send the user there.
        session.freshPosSettings();
        for (int i = 0; i < main.getTabs().size(); i++) {
            if ("editbabytools_tab".equals(main.getTabs().get(i).getUrl())) {
                ScreenCheck.touch(TestSession.tapTarget(main.getWindow().getDecorView(), main.getTabs().get(i).getResName()));
            }
        }
        View[] entry = new View[1];
        // Each poll first settles for a second, then looks for the Cashier entry and keeps it in
        // entry[0] for the touch below.
        session.waitFor("the Cashier tool", () -> {
            settle();
            return (entry[0] = TestSession.tapTarget(main.getWindow().getDecorView(), "Cashier")) != null;
        });
        ScreenCheck.touch(entry[0]);
        // followed gives the ActivityController rather than the activity, so this walk takes each
        // screen down itself through pause, stop and destroy.
        org.robolectric.android.controller.ActivityController<com.quarinex.pos.activity.PosProductSaleActivity> saleC =
                session.followed(main, com.quarinex.pos.activity.PosProductSaleActivity.class);
        com.quarinex.pos.activity.PosProductSaleActivity sale = saleC.get();
        org.robolectric.android.controller.ActivityController<?> settingsC = session.followed(sale,
                com.quarinex.pos.ui.possetting.activity.PosSetting1FragmentActivity.class);
        Activity page = settingsC.get();
        TextView shop = page.findViewById(com.quarinex.pos.R.id.shop);
        // The wait ends once the shop text no longer shows its placeholder, 请选择门店.
        session.waitFor("the cashier's stores", () -> !"请选择门店".contentEquals(shop.getText()));
        look("pos-settings", page.getWindow().getDecorView());
        ScreenCheck.touch(shop);
        org.robolectric.android.controller.ActivityController<?> storesC = session.followed(page,
                com.quarinex.pos.ui.possetting.activity.PosChoiceStoreActivity.class);
        Activity stores = storesC.get();
        session.waitFor("the store list", () -> TestSession.tapTarget(stores.getWindow().getDecorView(), "Harbour Road Store") != null);
        look("pos-stores", stores.getWindow().getDecorView());
        ScreenCheck.touch(TestSession.tapTarget(stores.getWindow().getDecorView(), "Harbour Road Store"));
        // After the store is picked, its controller is taken down, which leaves the settings page
        // to be touched next.
        storesC.pause().stop().destroy();
        ScreenCheck.touch(page.findViewById(com.quarinex.pos.R.id.member_off));
        ScreenCheck.touch(page.findViewById(com.quarinex.pos.R.id.sales_off));
        // Asking a ViewModelProvider for the settings fragment in fl_container returns the
        // PosSetting1ViewModel that fragment already uses. The wait can then watch its ticket
        // template list become non-null.
        androidx.fragment.app.Fragment settingsFragment = ((androidx.fragment.app.FragmentActivity) page)
                .getSupportFragmentManager().findFragmentById(com.quarinex.pos.R.id.fl_container);
        com.quarinex.pos.ui.possetting.mvvm.viewmodel.PosSetting1ViewModel vm = new androidx.lifecycle.ViewModelProvider(settingsFragment)
                .get(com.quarinex.pos.ui.possetting.mvvm.viewmodel.PosSetting1ViewModel.class);
        session.waitFor("the store's templates", () -> vm.getTicketTemplateList().getValue() != null);
        look("pos-settings-chosen", page.getWindow().getDecorView());
        ScreenCheck.touch(page.findViewById(com.quarinex.pos.R.id.tv_ticket_print_setting));
        org.robolectric.android.controller.ActivityController<?> templateC = session.followed(page,
                com.quarinex.pos.ui.possetting.activity.PosTicketTemplateSettingActivity.class);
        Activity template = templateC.get();
        look("pos-ticket-template", template.getWindow().getDecorView());
        ScreenCheck.touch(template.findViewById(com.quarinex.pos.R.id.tv_ticket_template_content));
        org.robolectric.android.controller.ActivityController<?> selectC = session.followed(template,
                com.quarinex.pos.ui.possetting.activity.PosTicketTemplateSelectActivity.class);
        Activity select = selectC.get();
        View[] row = new View[1];
        // Each poll settles first, then takes the first item_layout view in the select window as
        // the row to touch.
        session.waitFor("the template list", () -> {
            settle();
            return (row[0] = select.getWindow().getDecorView().findViewById(com.quarinex.pos.R.id.item_layout)) != null;
        });
        look("pos-ticket-template-select", select.getWindow().getDecorView());
        ScreenCheck.touch(row[0]);
        // Once a template is picked, the select screen is taken down and the template screen is
        // checked to show the choice.
        selectC.pause().stop().destroy();
        look("pos-ticket-template-chosen", template.getWindow().getDecorView());
        template.onBackPressed();
        templateC.pause().stop().destroy();
        ScreenCheck.touch(page.findViewById(com.quarinex.pos.R.id.tv_print_count));
        // Returns the decor view of a dialog fragment, searching the activity's fragments and one
        // level of their child fragments. A child counts if it has a dialog; a top-level fragment
        // also needs its dialog showing. When several qualify, the last one found wins, and null
        // means none.
        java.util.function.Function<androidx.fragment.app.FragmentActivity, View> dialog = a -> {
            View shown = null;
            for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
                for (androidx.fragment.app.Fragment g : f.getChildFragmentManager().getFragments()) {
                    if (g instanceof androidx.fragment.app.DialogFragment && ((androidx.fragment.app.DialogFragment) g).getDialog() != null) {
                        shown = ((androidx.fragment.app.DialogFragment) g).getDialog().getWindow().getDecorView();
                    }
                }
                if (f instanceof androidx.fragment.app.DialogFragment && ((androidx.fragment.app.DialogFragment) f).getDialog() != null
                        && ((androidx.fragment.app.DialogFragment) f).getDialog().isShowing()) {
                    shown = ((androidx.fragment.app.DialogFragment) f).getDialog().getWindow().getDecorView();
                }
            }
            return shown;
        };
        // The lookup runs again for the check and again for the cancel touch, each time taking
        // whatever dialog is current.
        session.waitFor("the print count dialog", () -> dialog.apply((androidx.fragment.app.FragmentActivity) page) != null);
        look("pos-print-count", dialog.apply((androidx.fragment.app.FragmentActivity) page));
        ScreenCheck.touch(dialog.apply((androidx.fragment.app.FragmentActivity) page).findViewById(com.quarinex.pos.R.id.tv_cancel));
        // Saving ends the settings step. Its controller is then taken down and the sale screen is
        // used again.
        ScreenCheck.touch(page.findViewById(com.quarinex.pos.R.id.tv_save));
        settingsC.pause().stop().destroy();
        // The sale screen counts as ready once session.server has recorded a call to
        // /modify/initialise.
        session.waitFor("the cart set up", () -> session.server.lastCall("/modify/initialise") != null);
        look("pos-sale", sale.getWindow().getDecorView());
        ScreenCheck.touch(sale.findViewById(com.quarinex.pos.R.id.tv_gotoCashier_payment));
        org.robolectric.android.controller.ActivityController<com.quarinex.pos.activity.PosCashierPaymentActivity> paymentC =
                session.followed(sale, com.quarinex.pos.activity.PosCashierPaymentActivity.class);
        settle();
        look("pos-cashier-payment", paymentC.get().getWindow().getDecorView());
        paymentC.pause().stop().destroy();
        // The tool bar's 功能 menu shows as a dialog fragment. Touching 重打小票 swaps in the reprint
        // dialog, which is cancelled before the menu is opened again.
        ScreenCheck.touch(TestSession.tapTarget(sale.getWindow().getDecorView(), "功能"));
        look("pos-sale-menu", dialog.apply(sale));
        ScreenCheck.touch(TestSession.tapTarget(dialog.apply(sale), "重打小票"));
        look("pos-sale-reprint", dialog.apply(sale));
        ScreenCheck.touch(dialog.apply(sale).findViewById(com.quarinex.pos.R.id.tv_cancel));
        ScreenCheck.touch(TestSession.tapTarget(sale.getWindow().getDecorView(), "功能"));
        ScreenCheck.touch(TestSession.tapTarget(dialog.apply(sale), "未完成订单"));
        org.robolectric.android.controller.ActivityController<com.quarinex.pos.activity.PosViolationOrderActivity> ordersC =
                session.followed(sale, com.quarinex.pos.activity.PosViolationOrderActivity.class);
        // The orders screen also shows a dialog. The wait lasts until dialog finds it on that
        // activity.
        session.waitFor("the member dialog", () -> dialog.apply(ordersC.get()) != null);
        look("pos-violation-orders", ordersC.get().getWindow().getDecorView());
        look("pos-violation-orders-member", dialog.apply(ordersC.get()));
        ordersC.pause().stop().destroy();
        ((EditText) sale.findViewById(com.quarinex.pos.R.id.search_edit)).setText("6901234567908");
        // Searching with the barcode must leave exactly one line in the cart. A count of 0 or 2
        // keeps the wait going.
        ScreenCheck.touch(sale.findViewById(com.quarinex.pos.R.id.search));
        androidx.recyclerview.widget.RecyclerView cart = sale.findViewById(com.quarinex.pos.R.id.recycler_view);
        session.waitFor("the scanned line", () -> cart.getAdapter() != null && cart.getAdapter().getItemCount() == 1);
        look("pos-sale-cart", sale.getWindow().getDecorView());
        // Taking down the sale controller ends the walk.
        saleC.pause().stop().destroy();
    }
}
