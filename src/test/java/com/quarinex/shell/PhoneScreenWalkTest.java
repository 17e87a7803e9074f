package com.quarinex.shell;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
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
 * A new user's ways in on a phone of 360 by 740 dp, by touch from the first screen: sign-in, then
 * each tab. Each screen passed is looked at (its views printed, its picture in target/screens); a
 * control or text that is 0 px, off the window or covered fails the walk, as does a touch that
 * doesn't reach the control it is aimed at.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneScreenWalkTest extends SessionTestBase<TestSession> {

    private final List<String> faults = new ArrayList<>();

    public PhoneScreenWalkTest() {
        super(TestSession::new);
    }

    @Test
    public void everyScreenFromTheStartFitsAPhone() {
        LoginManager.getInstance().clearLoginInfo();
        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        LSLoginActivity login = session.follow(guide, LSLoginActivity.class);
        look("login", login.getWindow().getDecorView());
        ((EditText) login.findViewById(R.id.et_username)).setText("13900000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("pass1001");
        ((EditText) login.findViewById(R.id.et_yzVode)).setText("1234");
        ScreenCheck.touch(login.findViewById(R.id.tv_submit));
        session.waitFor("the login", () -> LoginManager.getInstance().isLogin() && login.isFinishing());
        MainActivity main = session.follow(login, MainActivity.class);
        session.waitFor("the main screen's tabs", () -> !main.getTabs().isEmpty());
        for (int i = 0; i < main.getTabs().size(); i++) {
            String tab = main.getTabs().get(i).getResName();
            ScreenCheck.touch(TestSession.tapTarget(main.getWindow().getDecorView(), tab));
            assertEquals(i, main.getCurrentTab());
            settle();
            look("tab-" + main.getTabs().get(i).getUrl(), main.getWindow().getDecorView());
        }
        walkStockCountAndPrinters(main);
        assertEquals("", String.join("\n", faults));
    }

    /** Lets the screen's requests answer and its lists bind (about a second). */
    private static void settle() {
        long end = System.currentTimeMillis() + 1000;
        TestSession.waitUntil("a second", () -> System.currentTimeMillis() > end);
    }

    private void look(String name, View root) {
        for (String fault : ScreenCheck.look(name, root)) {
            faults.add(name + ": " + fault);
        }
    }

    /**
     * The offline count (Tools, "Offline count": dept, plan, the plan's package and detail, a new
     * sheet on a shelf, its goods entry), the re-count (Tools, "Offline re-count": dept, plan, task
     * list, a goods' edit), and the printer's list of paired devices (Mine, 设置中心, its Bluetooth
     * setting). A touch that doesn't reach its control is a fault; the walk then clicks it to go on.
     */
    private void walkStockCountAndPrinters(MainActivity main) {
        android.app.Application app = session.app;
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        java.util.function.Consumer<View> touch = v -> {
            try {
                ScreenCheck.touch(v);
            } catch (AssertionError e) {
                faults.add(e.getMessage());
                v.performClick();
            }
        };
        View decor = main.getWindow().getDecorView();
        int count = com.telvivio.model_offline_check.R.id.select_inventory_recycler;
        int plans = com.telvivio.model_offline_check.R.id.offline_plan;
        for (String tool : new String[]{"Offline count", "Offline re-count"}) {
            touch.accept(TestSession.tapTarget(decor, "Tools"));
            settle();
            touch.accept(TestSession.tapTarget(decor, tool));
            Class<? extends Activity> deptScreen = tool.equals("Offline count")
                    ? com.telvivio.model_offline_check.activity.startcheck.OffLineDeptListActivity.class
                    : com.telvivio.model_offline_check.activity.replaycheck.RePlayDeptListActivity.class;
            Activity dept = session.follow(main, deptScreen);
            String name = tool.equals("Offline count") ? "count" : "recount";
            androidx.recyclerview.widget.RecyclerView depts = dept.findViewById(count);
            session.waitFor("the depts", () -> depts.getAdapter() != null && depts.getAdapter().getItemCount() > 0);
            look(name + "-dept", dept.getWindow().getDecorView());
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
            com.telvivio.model_offline_check.fileUtils.DownloadZipService service = Robolectric
                    .buildService(com.telvivio.model_offline_check.fileUtils.DownloadZipService.class).create().get();
            org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app,
                    com.telvivio.model_offline_check.fileUtils.DownloadZipService.class), service.new LocalBinder());
            View download = home.findViewById(com.telvivio.model_offline_check.R.id.tv_offline_clear_date);
            touch.accept(download);
            session.waitFor("the package bind", () -> org.robolectric.Shadows.shadowOf(app).peekNextStartedService() != null);
            service.onBind(org.robolectric.Shadows.shadowOf(app).getNextStartedService());
            session.waitFor("the download", () -> download.getVisibility() == View.GONE);
            look(name + "-home-downloaded", home.getWindow().getDecorView());
            if (tool.equals("Offline count")) {
                touch.accept(home.findViewById(com.telvivio.model_offline_check.R.id.tv_find_more_desc));
                Activity detail = session.follow(home, com.telvivio.model_offline_check.activity.startcheck.OffLineOfStartCheckDetailActivity.class);
                look("count-plan-detail", detail.getWindow().getDecorView());
                detail.finish();
            }
            touch.accept(home.findViewById(com.telvivio.model_offline_check.R.id.tv_offline_new_add_date));
            if (tool.equals("Offline count")) {
                Activity sheet = session.follow(home, com.telvivio.model_offline_check.activity.startcheck.OffLineOfCheckBeginDetailActivity.class);
                Activity shelves = session.follow(sheet, com.telvivio.model_offline_check.activity.startcheck.ChooseInventoryShelfActivity.class);
                androidx.recyclerview.widget.RecyclerView shelfList = shelves.findViewById(count);
                session.waitFor("the shelves", () -> shelfList.getAdapter() != null && shelfList.getAdapter().getItemCount() > 0);
                look("count-shelves", shelves.getWindow().getDecorView());
                touch.accept(shelfList.findViewHolderForAdapterPosition(0).itemView);
                org.robolectric.Shadows.shadowOf(sheet).receiveResult(shelves.getIntent(),
                        org.robolectric.Shadows.shadowOf(shelves).getResultCode(), org.robolectric.Shadows.shadowOf(shelves).getResultIntent());
                look("count-sheet", sheet.getWindow().getDecorView());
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
                Activity edit = session.follow(list, com.telvivio.model_offline_check.activity.replaycheck.OffLineOfReplayEditGoodsActivity.class);
                look("recount-edit", edit.getWindow().getDecorView());
                edit.finish();
                list.finish();
            }
            home.finish();
        }
        android.bluetooth.BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        org.robolectric.Shadows.shadowOf(adapter).setEnabled(true);
        android.bluetooth.BluetoothDevice paired = adapter.getRemoteDevice("00:11:22:33:44:99");
        org.robolectric.Shadows.shadowOf(paired).setName("LPK130");
        org.robolectric.Shadows.shadowOf(adapter).setBondedDevices(java.util.Set.of(paired));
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
}
