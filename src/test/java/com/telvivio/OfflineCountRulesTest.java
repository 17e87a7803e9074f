/*
 * Checks single offline-count rules by starting the screen that applies each one directly, with
 * the database or the server's state prepared first instead of walking from login. Each test gets
 * a countSession built as in OfflineCountJobTest. plan and storeDocument store a document for dept
 * S001 with a chosen plan, so the screens find a selected plan. The rules covered are these: a
 * voided plan wipes local data, a sheet the server already holds counts as sent, a wrong device
 * date blocks a plan, a scanned location code filters locations, and a batch's dates may run
 * across the year end. The date rule drives the picker by collecting its WheelView children and
 * turning each relative to its first item.
 */
package com.telvivio;

import static com.telvivio.OfflineCountJobTest.clickRow;
import static com.telvivio.OfflineCountJobTest.rows;
import static com.telvivio.OfflineCountJobTest.sheet;
import static com.telvivio.OfflineCountJobTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.google.gson.JsonObject;
import com.quarinex.home.tools.LSCommonCaptureActivity;
import com.quarinex.testsupport.TestSession;
import com.telvivio.model_offline_check.R;
import com.telvivio.model_offline_check.activity.replaycheck.ChooseRePlayStoreActivity;
import com.telvivio.model_offline_check.activity.startcheck.OffLineDeptListActivity;
import com.telvivio.model_offline_check.activity.startcheck.OffLineInputGoodsDateActivity;
import com.telvivio.model_offline_check.activity.startcheck.OffLineOfStartCheckActivity;
import com.telvivio.model_offline_check.activity.startcheck.OffLineOfStartCheckPlanActivity;
import com.telvivio.model_offline_check.dao.CheckSaveModelDao;
import com.telvivio.model_offline_check.daomodel.CheckSaveModel;
import com.telvivio.model_offline_check.daomodel.DocumentDataModel;
import com.telvivio.model_offline_check.daomodel.RePlayTaskModel;
import com.telvivio.model_offline_check.model.DataModel;
import com.telvivio.model_offline_check.model.StoreInfo;
import com.telvivio.model_offline_check.fileUtils.DownloadZipService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import database.DatabaseManager;
import offlinedata.AppConfigStore;
import server.BackendServer;

/** The rules the offline count rests on, through its screens and the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OfflineCountRulesTest {

    private TestSession session;
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        session = OfflineCountJobTest.countSession("/startcheck");
        app = session.app;
        server = session.server;
    }

    @After
    public void tearDown() {
        session.close();
    }

    private static DataModel plan(String billNum) {
        DataModel plan = new DataModel();
        plan.setPlanBillNum(billNum);
        plan.setDeptCode("S001");
        // Every plan uses dept S001 and count limit 0; only the plan number differs between tests.
        plan.setCountLimit(0);
        return plan;
    }

    private static void storeDocument(DataModel plan) {
        DocumentDataModel doc = new DocumentDataModel();
        StoreInfo dept = new StoreInfo();
        dept.setDeptCode("S001");
        doc.setDeptDetail(dept);
        doc.setPlanDetail(plan);
        // A non-empty download count, so the voided-plan test can see it reset to an empty string.
        doc.setDownLoadNum("3");
        // The screens read the first document row, so a single document is stored.
        DatabaseManager.getInstance().getDocumentDao().insertOrReplace(doc);
    }

    @Test
    public void aVoidedPlanWipesTheLocalCountAndReturnsToTheDepts() throws Exception {
        // PD202612002 is the plan this test expects to be treated as voided.
        storeDocument(plan("PD202612002"));
        File pkg = new File(AppConfigStore.getDatabasePath());
        // The package is fetched from the server directly and unpacked to the database path, so
        // there is a local file to be wiped.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                "http://127.0.0.1:" + server.port() + "/its/offline/package/PD202612002.zip").openConnection();
        try (java.io.InputStream in = c.getInputStream()) {
            DownloadZipService.unpack(in.readAllBytes(), pkg);
        }
        assertTrue(pkg.exists());
        // An unsubmitted sheet is stored as well, so the wipe of sheets can be seen.
        DatabaseManager.getInstance().getCheckSaveModelDao().insertOrReplace(sheet("PD1", "G1001", "1", false));

        OffLineOfStartCheckActivity home = Robolectric.buildActivity(OffLineOfStartCheckActivity.class).setup().get();
        // The start-check screen checks the plan's state when it is created, and this test waits
        // for it to finish.
        waitUntil("the plan state", home::isFinishing);

        // After the wipe the package file, every sheet and the download count are gone.
        assertFalse(pkg.exists());
        assertEquals(0, DatabaseManager.getInstance().getCheckSaveModelDao().count());
        DocumentDataModel doc = DatabaseManager.getInstance().getDocumentDao().queryBuilder().build().list().get(0);
        assertEquals("", doc.getDownLoadNum());
        // The dept list is started again, with the toast text shown below.
        assertEquals(OffLineDeptListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("计划单已结转或已作废", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSheetTheBackendAlreadyHasCountsAsSent() throws Exception {
        // the backend answers "-10" for a bill number it has; the sheet is then marked sent
        JsonObject earlier = new JsonObject();
        earlier.addProperty("billNumber", "PD2000000000001");
        server.state().section("offlineCheck").getAsJsonArray("uploadedSheets");
        // A new empty array replaces uploadedSheets, then the earlier sheet is added, so the
        // server holds this bill number before the upload.
        server.state().section("offlineCheck").add("uploadedSheets", new com.google.gson.JsonArray());
        server.state().section("offlineCheck").getAsJsonArray("uploadedSheets").add(earlier);
        storeDocument(plan("PD202612001"));
        CheckSaveModelDao sheets = DatabaseManager.getInstance().getCheckSaveModelDao();
        // The same bill number is stored locally as not yet submitted.
        CheckSaveModel again = sheet("PD2000000000001", "G1001", "5", false);
        sheets.insertOrReplace(again);

        OffLineOfStartCheckActivity home = Robolectric.buildActivity(OffLineOfStartCheckActivity.class).setup().get();
        home.findViewById(R.id.tv_offline_upload_date).performClick();
        OfflineCountJobTest.confirmDialog(home, "upload_dialog");
        // The wait ends once the one local sheet is marked submitted, although the server stores
        // nothing new.
        waitUntil("the answer", () -> sheets.queryBuilder().where(CheckSaveModelDao.Properties.IsSubmit.eq(true)).count() == 1);

        assertEquals("盘点单已上传成功", ShadowToast.getTextOfLatestToast());
        // The server still holds one sheet, so the repeated bill number was not added again.
        assertEquals(1, server.state().section("offlineCheck").getAsJsonArray("uploadedSheets").size());
    }

    @Test
    public void aPlanIsNotTakenWhenTheDeviceDateIsWrong() throws Exception {
        storeDocument(plan("PD202612001"));
        // selectType "0", as the dept screen passes it.
        Intent intent = new Intent(app, OffLineOfStartCheckPlanActivity.class).putExtra("selectType", "0");
        OffLineOfStartCheckPlanActivity planScreen = Robolectric.buildActivity(OffLineOfStartCheckPlanActivity.class, intent).setup().get();
        waitUntil("the plans", () -> rows(planScreen, R.id.offline_plan) == 2);

        // the device says yesterday
        planScreen.mPresenter.verifySystemTime(util.DateUtil.getDateString(-1, 0), plan("PD202612001"));
        // verifySystemTime is called directly with yesterday's date as the device time, instead of
        // waiting for the screen's own check.
        waitUntil("the refusal", () -> planScreen.getSupportFragmentManager().findFragmentByTag("bs_error_dialog") != null);

        // Besides the error dialog, no plan screen is started and the plan screen stays open.
        assertNull("no plan is opened", shadowOf(planScreen).getNextStartedActivity());
        assertFalse(planScreen.isFinishing());
    }

    @Test
    public void aScannedLocationCodeFiltersTheLocations() throws Exception {
        ArrayList<RePlayTaskModel> stores = new ArrayList<>();
        stores.add(location("Normal", "Sales floor"));
        stores.add(location("Back", "Back store"));
        // The locations reach the screen as a parcelable list extra named reTaskStoreList.
        Intent intent = new Intent(app, ChooseRePlayStoreActivity.class).putParcelableArrayListExtra("reTaskStoreList", stores);
        ChooseRePlayStoreActivity screen = Robolectric.buildActivity(ChooseRePlayStoreActivity.class, intent).setup().get();
        assertEquals(2, rows(screen, R.id.select_inventory_recycler));

        // the scan icon opens route "lsscan" (table module_home) with these extras
        screen.findViewById(R.id.img_shelf_scan).performClick();
        // The scan screen is started by hand with the route's extras: type "3" and callbackName
        // "shelfCode".
        Intent scanIntent = new Intent(app, LSCommonCaptureActivity.class)
                .putExtra("type", "3").putExtra("callbackName", "shelfCode");
        LSCommonCaptureActivity scan = Robolectric.buildActivity(LSCommonCaptureActivity.class, scanIntent).setup().get();
        // onScanned gets the code as if the camera had read it; idling the looper lets the result
        // reach the location screen.
        scan.onScanned("Back");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(scan.isFinishing());
        assertEquals("Back", ((EditText) screen.findViewById(R.id.search_edit)).getText().toString());
        // Only the location with code Back remains after the filter.
        assertEquals(1, rows(screen, R.id.select_inventory_recycler));
        clickRow(screen, R.id.select_inventory_recycler, 0);
        // Choosing a row returns result code 2 with the chosen location in the extra storeData.
        assertEquals(2, shadowOf(screen).getResultCode());
        RePlayTaskModel chosen = shadowOf(screen).getResultIntent().getParcelableExtra("storeData");
        assertEquals("Back", chosen.getLocationCode());
    }

    @Test
    public void aBatchMayRunAcrossTheYearEnd() throws Exception {
        // The package is fetched and unpacked, so the date screen can find goods G1002 in the
        // local database.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                "http://127.0.0.1:" + server.port() + "/its/offline/package/PD202612001.zip").openConnection();
        try (java.io.InputStream in = c.getInputStream()) {
            DownloadZipService.unpack(in.readAllBytes(), new File(AppConfigStore.getDatabasePath()));
        }
        // goodsFormat holds the spec and a bar code separated by "|".
        Intent intent = new Intent(app, OffLineInputGoodsDateActivity.class)
                .putExtra("goodsCode", "G1002").putExtra("goodsFormat", "500ml/bottle|6900000000028");
        OffLineInputGoodsDateActivity screen = Robolectric.buildActivity(OffLineInputGoodsDateActivity.class, intent).setup().get();
        // The year is read at run time, so the two dates always straddle a year end, whenever the
        // test runs.
        int year = Calendar.getInstance().get(Calendar.YEAR);

        // made on 15 December, expiring on 10 January: 26 days
        pickDate(screen, R.id.input_date_dom, year, 12, 15);
        pickDate(screen, R.id.input_date_last_date, year + 1, 1, 10);

        // Both dates show as year, month and day digits, and the expiry in the following year is
        // accepted.
        assertEquals(year + "1215", ((TextView) screen.findViewById(R.id.input_date_dom)).getText().toString());
        assertEquals((year + 1) + "0110", ((TextView) screen.findViewById(R.id.input_date_last_date)).getText().toString());
    }

    /** The date field tapped, its picker's wheels turned to year, month and day, and 确定 tapped. */
    private static void pickDate(Activity screen, int field, int year, int month, int day) {
        screen.findViewById(field).performClick();
        // Tapping the field adds the picker as the last child of the content view, which is where
        // it is looked up.
        ViewGroup content = screen.findViewById(android.R.id.content);
        View picker = TestSession.laidOut(content.getChildAt(content.getChildCount() - 1));
        List<WheelView> wheels = new ArrayList<>();
        // Wheels are collected depth-first in view order, and that order is taken as year, month,
        // day.
        wheelsIn(picker, wheels);
        int[] values = {year, month, day};
        for (int i = 0; i < values.length; i++) {
            // The index is the wanted value minus the wheel's first item: if a day wheel starts at
            // 1, day 15 is index 14.
            wheels.get(i).setCurrentItem(values[i] - (Integer) wheels.get(i).getAdapter().getItem(0));
        }
        // Taps the picker's confirm view, found by its text.
        TestSession.tapTarget(picker, "确定").performClick();
    }

    private static void wheelsIn(View view, List<WheelView> wheels) {
        // Recurses through view groups and adds every WheelView it meets; a WheelView's own
        // children are not searched.
        if (view instanceof WheelView) {
            wheels.add((WheelView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wheelsIn(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }

    private static RePlayTaskModel location(String code, String name) {
        RePlayTaskModel m = new RePlayTaskModel();
        m.setLocationCode(code);
        m.setLocationName(name);
        return m;
    }
}
