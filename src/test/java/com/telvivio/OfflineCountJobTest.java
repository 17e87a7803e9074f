/*
 * Runs the offline count end to end under Robolectric. The path covers launch and login, the
 * workbench entry, the dept and plan lists, the plan's package downloaded through a
 * DownloadZipService bound by hand, a sheet on a shelf with goods entered, and the upload. Results
 * are checked in the local database and in what the server stored. Screens are followed one at a
 * time: each step waits until the current screen has started the next activity, then follows it
 * through the session. countSession prepares the state every offline test needs, and
 * OfflineCountRulesTest reuses it along with clickRow, rows, confirmDialog, waitUntil and sheet.
 * inputScreen repeats the same path up to goods entry, so the batch tests start there.
 */
package com.telvivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quarinex.main.main.activity.MainActivity;
import com.quarinex.testsupport.TestSession;
import com.telvivio.model_offline_check.R;
import com.telvivio.model_offline_check.activity.startcheck.ChooseInventoryShelfActivity;
import com.telvivio.model_offline_check.activity.startcheck.OffLineDeptListActivity;
import com.telvivio.model_offline_check.activity.startcheck.OffLineOfCheckBeginDetailActivity;
import com.telvivio.model_offline_check.activity.startcheck.OffLineOfCheckInputGoodsActivity;
import com.telvivio.model_offline_check.activity.startcheck.OffLineOfStartCheckActivity;
import com.telvivio.model_offline_check.activity.startcheck.OffLineOfStartCheckPlanActivity;
import com.telvivio.model_offline_check.dao.CheckSaveGoodsModelDao;
import com.telvivio.model_offline_check.dao.CheckSaveModelDao;
import com.telvivio.model_offline_check.daomodel.CheckSaveGoodsModel;
import com.telvivio.model_offline_check.daomodel.CheckSaveModel;
import com.telvivio.model_offline_check.daomodel.DocumentDataModel;
import com.telvivio.model_offline_check.fileUtils.DownloadZipService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import database.DatabaseManager;
import offlinedata.AppConfigStore;
import server.BackendServer;

/**
 * The offline count, from the app's start (login, the workbench's "Offline count"): the
 * operator's depts, the plan (after the device-time check), the plan's data package downloaded into
 * the local database, a count sheet on a shelf with goods found by name, and the sheet uploaded;
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineCountJobTest {

    private TestSession session;
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The count service is addressed at the base URL plus "/startcheck".
        session = countSession("/startcheck");
        app = session.app;
        server = session.server;
    }

    /**
     * The offline count's session (also the re-count's and the rules'): the operator logged in,
     * storage granted, no count data of earlier runs, the count service at {@code checkPath}.
     */
    static TestSession countSession(String checkPath) throws Exception {
        TestSession session = new TestSession().router();
        session.employee();
        // Both storage permissions are granted before any screen opens, so no permission prompt
        // stands in the way.
        shadowOf(session.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Documents, sheets and tasks are deleted, so each test starts with no chosen dept or
        // plan, no sheets and no tasks.
        DatabaseManager.getInstance().getDocumentDao().deleteAll();
        DatabaseManager.getInstance().getCheckSaveModelDao().deleteAll();
        DatabaseManager.getInstance().getTaskModelDao().deleteAll();
        // checkUrl is a static, so it is set anew for every session; only the path after the base
        // URL changes.
        AppConfigStore.checkUrl = AppConfigStore.baseUrl + checkPath;
        // Downloaded package data is removed too, so the download and its checks start from
        // nothing.
        AppConfigStore.getInstance().deleteOfflineData();
        return session;
    }

    @After
    public void tearDown() {
        session.close();
    }

    static void clickRow(Activity activity, int recyclerId, int position) {
        RecyclerView list = activity.findViewById(recyclerId);
        // The list is laid out first because view holders exist only for laid-out positions; the
        // lookup below would return null otherwise.
        TestSession.laidOut(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static int rows(Activity activity, int recyclerId) {
        RecyclerView list = activity.findViewById(recyclerId);
        // Counts 0 while the list has no adapter yet, so waitUntil can poll it before the data
        // arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static void confirmDialog(FragmentActivity activity, String tag) {
        // Idling before lets the dialog fragment added by the previous click be committed; idling
        // after lets the positive button's work run.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull("dialog " + tag, fragment);
        Dialog dialog = fragment.getDialog();
        // android.R.id.button1 is the dialog's positive button.
        dialog.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DocumentDataModel document() {
        // The first stored document is the one the dept and plan screens write into; countSession
        // emptied the table beforehand.
        return DatabaseManager.getInstance().getDocumentDao().queryBuilder().build().list().get(0);
    }

    static void waitUntil(String what, BooleanSupplier condition) {
        // OfflineCountRulesTest statically imports this along with the other helpers.
        TestSession.waitUntil(what, condition);
    }

    @Test
    public void countFromTheWorkbenchToUpload() throws Exception {
        // the workbench's "Offline count" opens the dept choice
        MainActivity main = session.launchAndLogin();
        // Taps the view labelled "Offline count" on the main screen.
        TestSession.tap(main, "Offline count");
        OffLineDeptListActivity dept = session.follow(main, OffLineDeptListActivity.class);
        // The operator has two depts, and the first is S001, as the asserts below show.
        waitUntil("the operator's depts", () -> rows(dept, R.id.select_inventory_recycler) == 2);
        clickRow(dept, R.id.select_inventory_recycler, 0);
        // Choosing a dept writes it and the user into the stored document at once.
        assertEquals("S001", document().getDeptDetail().getDeptCode());
        assertEquals("E1001", document().getUserInfo().getCode());

        waitUntil("the plan screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        OffLineOfStartCheckPlanActivity plan = session.follow(dept, OffLineOfStartCheckPlanActivity.class);
        // The dept screen opens the plan screen with selectType "0"; the rules test starts the
        // plan screen with the same extra.
        assertEquals("0", plan.getIntent().getStringExtra("selectType"));
        waitUntil("the dept's plans", () -> rows(plan, R.id.offline_plan) == 2);
        clickRow(plan, R.id.offline_plan, 0);
        // Choosing a plan runs the device-time check first; the next screen starts only after that
        // check.
        waitUntil("the time check", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("PD202612001", document().getPlanDetail().getPlanBillNum());

        // followed returns the controller, so the screen can be paused and resumed later to
        // refresh it.
        ActivityController<OffLineOfStartCheckActivity> homeController = session.followed(plan, OffLineOfStartCheckActivity.class);
        OffLineOfStartCheckActivity home = homeController.get();
        // the package download runs in the real service: the screen binds to it with the URL
        DownloadZipService service = Robolectric.buildService(DownloadZipService.class).create().get();
        // The service is built for real and registered as the bound component, so the screen's
        // bindService gets its LocalBinder and runs the real download code.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DownloadZipService.class), service.new LocalBinder());
        // This view starts the package download, and it is hidden once the download is done.
        home.findViewById(R.id.tv_offline_clear_date).performClick();
        waitUntil("the bind", () -> shadowOf(app).peekNextStartedService() != null);
        Intent bindIntent = shadowOf(app).getNextStartedService();
        // The started intent carries the package URL in the extra zipurl, ending in the plan
        // number PD202612001 plus ".zip".
        assertTrue(bindIntent.getStringExtra("zipurl").endsWith("/its/offline/package/PD202612001.zip"));
        // onBind is given the screen's own intent, so the service sees the zipurl extra.
        service.onBind(bindIntent);
        // the package is read once the screen is done with the download (its 下载 button hidden)
        waitUntil("the download done", () -> home.findViewById(R.id.tv_offline_clear_date).getVisibility() == View.GONE);
        // The package holds 3 data items as counted by getSqlDataLingth, and its config sets
        // COUNTISUSESHELF to 1, so a new sheet asks for its shelf first.
        assertEquals(3, AppConfigStore.getInstance().getSqlDataLingth());
        assertEquals("1", AppConfigStore.getInstance().getConfigValue("COUNTISUSESHELF", "0"));

        // a new sheet: its shelf first (COUNTISUSESHELF 1), then the goods found by name on that shelf
        home.findViewById(R.id.tv_offline_new_add_date).performClick();
        // With COUNTISUSESHELF at 1, the new sheet screen starts the shelf choice at once.
        waitUntil("the sheet", () -> shadowOf(app).peekNextStartedActivity() != null);
        ActivityController<OffLineOfCheckBeginDetailActivity> sheetController = session.followed(home, OffLineOfCheckBeginDetailActivity.class);
        OffLineOfCheckBeginDetailActivity sheet = sheetController.get();
        ChooseInventoryShelfActivity shelves = session.follow(sheet, ChooseInventoryShelfActivity.class);
        clickRow(shelves, R.id.select_inventory_recycler, 0);
        // Robolectric does not return activity results by itself, so the shelf screen's result
        // code and intent are handed to the sheet here.
        shadowOf(sheet).receiveResult(shelves.getIntent(), shadowOf(shelves).getResultCode(), shadowOf(shelves).getResultIntent());
        // The same view id on the sheet now opens goods entry, since a shelf is set.
        sheet.findViewById(R.id.tv_offline_new_add_date).performClick();
        OffLineOfCheckInputGoodsActivity input = session.follow(sheet, OffLineOfCheckInputGoodsActivity.class);
        ((EditText) input.findViewById(R.id.search_edit)).setText("Mineral");
        // Searching "Mineral" finds goods G1001 by name, and 12 is typed as its count.
        input.findViewById(R.id.tv_search).performClick();
        ((EditText) input.findViewById(R.id.check_input_goods_num)).setText("12");
        input.finish();
        // Finishing saves the goods line; if the screen refused to finish, the latest toast gives
        // the reason in the failure message.
        assertTrue(ShadowToast.getTextOfLatestToast(), input.isFinishing());
        // Pausing and resuming runs the sheet's onResume, so it can pick up the line just entered
        // before saving.
        sheetController.pause().resume();
        sheet.findViewById(R.id.tv_offline_save_date).performClick();
        // A saved sheet finishes its screen; the toast explains a refusal.
        assertTrue(ShadowToast.getTextOfLatestToast(), sheet.isFinishing());

        // the sheet goes up with the goods' price in yuan
        homeController.pause().resume();
        // The home screen was also paused and resumed, so it knows the new sheet before uploading.
        home.findViewById(R.id.tv_offline_upload_date).performClick();
        // The upload first asks for confirmation in the dialog tagged upload_dialog.
        confirmDialog(home, "upload_dialog");
        CheckSaveModelDao sheets = DatabaseManager.getInstance().getCheckSaveModelDao();
        // The upload counts as done once exactly one sheet is marked submitted in the database.
        waitUntil("the upload", () -> sheets.queryBuilder().where(CheckSaveModelDao.Properties.IsSubmit.eq(true)).count() == 1);
        // The server keeps every uploaded sheet as JSON in its offlineCheck state, in order of
        // arrival.
        JsonObject sent = server.state().section("offlineCheck").getAsJsonArray("uploadedSheets").get(0).getAsJsonObject();
        assertEquals("A01", sent.get("goodsShelf").getAsString());
        JsonObject line = sent.getAsJsonArray("detailList").get(0).getAsJsonObject();
        assertEquals("G1001", line.get("goodsCode").getAsString());
        // Delta 0 requires exactly the 12 typed.
        assertEquals(12, line.get("amount").getAsDouble(), 0);
        // compareTo ignores scale, so a price sent as 2, 2.0 or 2.00 passes.
        assertEquals(0, new BigDecimal("2").compareTo(line.get("salePrice").getAsBigDecimal()));
    }

    /** From the app's start to the goods entry of a new sheet on shelf A01, the plan's package downloaded. */
    private OffLineOfCheckInputGoodsActivity inputScreen() throws Exception {
        MainActivity main = session.launchAndLogin();
        TestSession.tap(main, "Offline count");
        OffLineDeptListActivity dept = session.follow(main, OffLineDeptListActivity.class);
        waitUntil("the operator's depts", () -> rows(dept, R.id.select_inventory_recycler) == 2);
        clickRow(dept, R.id.select_inventory_recycler, 0);
        waitUntil("the plan screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        OffLineOfStartCheckPlanActivity plan = session.follow(dept, OffLineOfStartCheckPlanActivity.class);
        waitUntil("the dept's plans", () -> rows(plan, R.id.offline_plan) == 2);
        clickRow(plan, R.id.offline_plan, 0);
        waitUntil("the time check", () -> shadowOf(app).peekNextStartedActivity() != null);
        OffLineOfStartCheckActivity home = session.follow(plan, OffLineOfStartCheckActivity.class);
        // The same hand-made bind as in the full test, so the real download runs.
        DownloadZipService service = Robolectric.buildService(DownloadZipService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DownloadZipService.class), service.new LocalBinder());
        home.findViewById(R.id.tv_offline_clear_date).performClick();
        waitUntil("the bind", () -> shadowOf(app).peekNextStartedService() != null);
        // onBind again gets the screen's own intent with its zipurl extra.
        service.onBind(shadowOf(app).getNextStartedService());
        waitUntil("the download done", () -> home.findViewById(R.id.tv_offline_clear_date).getVisibility() == View.GONE);
        home.findViewById(R.id.tv_offline_new_add_date).performClick();
        waitUntil("the sheet", () -> shadowOf(app).peekNextStartedActivity() != null);
        OffLineOfCheckBeginDetailActivity sheet = session.follow(home, OffLineOfCheckBeginDetailActivity.class);
        ChooseInventoryShelfActivity shelves = session.follow(sheet, ChooseInventoryShelfActivity.class);
        clickRow(shelves, R.id.select_inventory_recycler, 0);
        // The shelf screen's result is handed to the sheet as in the full test; Robolectric does
        // not deliver it.
        shadowOf(sheet).receiveResult(shelves.getIntent(), shadowOf(shelves).getResultCode(), shadowOf(shelves).getResultIntent());
        sheet.findViewById(R.id.tv_offline_new_add_date).performClick();
        return session.follow(sheet, OffLineOfCheckInputGoodsActivity.class);
    }

    /**
     * Types a keyword, either a goods name or a bar code, into the search field and taps search.
     */
    private static void search(OffLineOfCheckInputGoodsActivity input, String keyword) {
        ((EditText) input.findViewById(R.id.search_edit)).setText(keyword);
        input.findViewById(R.id.tv_search).performClick();
    }

    /** The first validity row's amount typed and confirmed with Enter. */
    private static void batchAmount(OffLineOfCheckInputGoodsActivity input, String typed) {
        // The validity list is laid out so its first row has a view holder.
        RecyclerView validity = TestSession.laidOut((RecyclerView) input.findViewById(R.id.start_check_recycler));
        EditText amount = validity.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.goods_validity_check);
        amount.setText(typed);
        // Enter is sent as a down and then an up event, as a real key press would be, so a
        // listener acting on either one sees it.
        amount.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        amount.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void aLonePointInABatchAmountCountsAsZero() throws Exception {
        // validity bar codes of 15 characters starting with 99, as the green tea's batch has
        server.state().section("offlineCheck").getAsJsonObject("sysParams").addProperty("PERIODBARCODECOUNT", "15");
        // The server's system parameters are changed before inputScreen, which downloads the
        // plan's data.
        OffLineOfCheckInputGoodsActivity input = inputScreen();

        // the green tea found by its batch's validity bar code, then only a decimal point typed as that batch's amount
        search(input, "99G100220270501");
        // The 15-character code starting with 99 is read as a validity bar code, which opens the
        // green tea's batch row.
        batchAmount(input, ".");

        // A lone "." as the batch amount leaves the goods count at 0 instead of failing as a
        // number.
        assertEquals("0", ((EditText) input.findViewById(R.id.check_input_goods_num)).getText().toString());
    }

    private static CheckSaveGoodsModel savedGoods(String goodsCode) {
        // unique returns the single saved line for the code, or null when no line was saved.
        return DatabaseManager.getInstance().getCheckSaveGoodsDao().queryBuilder()
                .where(CheckSaveGoodsModelDao.Properties.GoodsCode.eq(goodsCode)).unique();
    }

    @Test
    public void aGoodsGivenUpIsNotSavedAndLendsNoBatchToTheNext() throws Exception {
        server.state().section("offlineCheck").getAsJsonObject("sysParams").addProperty("PERIODBARCODECOUNT", "15");
        OffLineOfCheckInputGoodsActivity input = inputScreen();

        // the green tea counted by its batch, then scanned again (its stored row found, no batch
        // entered this time), given up for the water
        search(input, "99G100220270501");
        // Amount 1 on the tea's first batch saves a line for G1002.
        batchAmount(input, "1");
        search(input, "99G100220270501");
        // The tea's stored amount after the second scan is kept for comparison after the switch.
        String teaCount = savedGoods("G1002").getAmount();
        search(input, "Mineral");
        // Searching other goods while the tea is open asks in goods_dialog, and confirming gives
        // the tea up.
        confirmDialog(input, "goods_dialog");
        ((EditText) input.findViewById(R.id.check_input_goods_num)).setText("12");
        input.finish();
        assertTrue(ShadowToast.getTextOfLatestToast(), input.isFinishing());

        // Giving the tea up leaves its saved amount unchanged.
        assertEquals(teaCount, savedGoods("G1002").getAmount());
        CheckSaveGoodsModel water = savedGoods("G1001");
        assertNotNull("the water's row", water);
        // The water's line carries no batch from the tea: its batches are null or empty.
        assertTrue("the water's batches: " + water.getBatchGoods(),
                water.getBatchGoods() == null || water.getBatchGoods().isEmpty());
    }

    /**
     * Builds an unsaved count sheet for plan PD202612001 in dept S001 with one goods line; amount
     * serves as both the sheet's goods count and the line's amount.
     */
    static CheckSaveModel sheet(String billNumber, String goodsCode, String amount, boolean submitted) {
        CheckSaveModel sheet = new CheckSaveModel();
        sheet.setBillNumber(billNumber);
        sheet.setPlanBillNum("PD202612001");
        sheet.setDeptCode("S001");
        sheet.setCheckGoodsNum(amount);
        sheet.setIsSubmit(submitted);
        CheckSaveGoodsModel line = new CheckSaveGoodsModel();
        line.setGoodsCode(goodsCode);
        line.setAmount(amount);
        ArrayList<CheckSaveGoodsModel> lines = new ArrayList<>();
        lines.add(line);
        sheet.setDetailList(lines);
        return sheet;
    }
}
