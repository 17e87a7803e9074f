/*
 * Drives the re-count end to end through TestSession and helpers shared with OfflineCountJobTest.
 * The route runs from login through the tools tab, dept list, plan list and re-count home, then
 * the package download and task list, a task's edit screen and the upload.
 * countSession("/repalycheck") supplies the app and a BackendServer whose JSON state tests change
 * before the flow and read after it. taskList replays the route up to the task list, so the other
 * two tests can change server data first and check only their own screen. Each step waits on a
 * visible condition before following the next started screen.
 */
package com.telvivio;

import static com.quarinex.testsupport.TestSession.tap;
import static com.telvivio.OfflineCountJobTest.clickRow;
import static com.telvivio.OfflineCountJobTest.confirmDialog;
import static com.telvivio.OfflineCountJobTest.rows;
import static com.telvivio.OfflineCountJobTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quarinex.main.main.activity.MainActivity;
import com.quarinex.testsupport.TestSession;
import com.telvivio.model_offline_check.R;
import com.telvivio.model_offline_check.activity.replaycheck.OffLineOfReplayCheckActivity;
import com.telvivio.model_offline_check.activity.replaycheck.OffLineOfReplayDetailActivity;
import com.telvivio.model_offline_check.activity.replaycheck.OffLineOfReplayEditGoodsActivity;
import com.telvivio.model_offline_check.activity.replaycheck.RePlayDeptListActivity;
import com.telvivio.model_offline_check.activity.startcheck.OffLineOfStartCheckPlanActivity;
import com.telvivio.model_offline_check.dao.RePlayTaskModelDao;
import com.telvivio.model_offline_check.daomodel.DocumentDataModel;
import com.telvivio.model_offline_check.daomodel.RePlayTaskModel;
import com.telvivio.model_offline_check.fileUtils.DownloadZipService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import database.DatabaseManager;
import offlinedata.AppConfigStore;
import server.BackendServer;

/**
 * The re-count, from the app's start (login, the tools tab's "Offline re-count"): dept, plan,
 * the operator's open tasks and the data package downloaded, a task counted in its edit screen, the
 * results uploaded (the stand-in moves the task to state "3") and the local re-count data cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineRecountJobTest {

    /**
     * The session owns the app and server and is closed in tearDown.
     */
    private TestSession session;
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // "/repalycheck" selects the re-count folder, the same folder name OfflineDataPackageTest
        // switches checkUrl to.
        session = OfflineCountJobTest.countSession("/repalycheck");
        app = session.app;
        server = session.server;
    }

    @After
    public void tearDown() {
        session.close();
    }

    /**
     * Returns the first document row, onto which the dept and plan choices are written; get(0)
     * throws if no row exists yet.
     */
    private DocumentDataModel document() {
        return DatabaseManager.getInstance().getDocumentDao().queryBuilder().build().list().get(0);
    }

    @Test
    public void recountFromTheToolsTabToUpload() throws Exception {
        // the "Tools" tab's "Offline re-count" opens the re-count's dept choice
        MainActivity main = session.launchAndLogin();
        tap(main, "Tools");
        tap(main, "Offline re-count");
        RePlayDeptListActivity dept = session.follow(main, RePlayDeptListActivity.class);
        // The server is expected to offer two depts for the logged-in operator.
        waitUntil("the operator's depts", () -> rows(dept, R.id.select_inventory_recycler) == 2);
        clickRow(dept, R.id.select_inventory_recycler, 0);
        // Choosing row 0 stores dept S001 as the document's re-count dept.
        assertEquals("S001", document().getReplayDeptDetail().getDeptCode());

        OffLineOfStartCheckPlanActivity plan = session.follow(dept, OffLineOfStartCheckPlanActivity.class);
        // The plan list is the one the start count uses; the dept screen passes selectType "1" to
        // it.
        assertEquals("1", plan.getIntent().getStringExtra("selectType"));
        waitUntil("the dept's plans", () -> rows(plan, R.id.offline_plan) == 2);
        clickRow(plan, R.id.offline_plan, 0);
        // peekNextStartedActivity leaves the intent in place, so the follow call below can still
        // take it once the plan click's time check has started the home screen.
        waitUntil("the time check", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("PD202612001", document().getReplayPlanDetail().getPlanBillNum());

        OffLineOfReplayCheckActivity home = session.follow(plan, OffLineOfReplayCheckActivity.class);
        // Robolectric does not create services on bind, so this service instance is registered
        // under its component, and the home screen's bindService receives its LocalBinder.
        DownloadZipService service = Robolectric.buildService(DownloadZipService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DownloadZipService.class), service.new LocalBinder());
        // This button starts both the fetch of the operator's open tasks and the package bind
        // awaited below.
        home.findViewById(R.id.tv_offline_clear_date).performClick();
        RePlayTaskModelDao tasks = DatabaseManager.getInstance().getTaskModelDao();
        // The two open tasks from the server are saved locally through RePlayTaskModelDao.
        waitUntil("the open tasks", () -> tasks.count() == 2);
        waitUntil("the package bind", () -> shadowOf(app).peekNextStartedService() != null);
        // The bind intent carries the package URL in "zipurl", which must name this plan's zip.
        Intent bind = shadowOf(app).getNextStartedService();
        assertTrue(bind.getStringExtra("zipurl").endsWith("PD202612001.zip"));
        // onBind is called by hand with that intent so the service gets the URL as a real bind
        // would give it.
        service.onBind(bind);
        // the package is read once the screen is done with the download (its 下载 button hidden)
        waitUntil("the download done", () -> home.findViewById(R.id.tv_offline_clear_date).getVisibility() == View.GONE);
        // 3, the same value packageUnpacksIntoTheStore expects after unpacking this package.
        assertEquals(3, AppConfigStore.getInstance().getSqlDataLingth());

        // 开始复盘: the water's task found by its bar code, opened in the edit screen and counted
        home.findViewById(R.id.tv_offline_new_add_date).performClick();
        waitUntil("the task list", () -> shadowOf(app).peekNextStartedActivity() != null);
        OffLineOfReplayDetailActivity list = session.follow(home, OffLineOfReplayDetailActivity.class);
        ((EditText) list.findViewById(R.id.search_edit)).setText("6900000000011");
        list.findViewById(R.id.tv_search).performClick();
        OffLineOfReplayEditGoodsActivity edit = session.follow(list, OffLineOfReplayEditGoodsActivity.class);
        assertEquals("Mineral Water 550ml", ((TextView) edit.findViewById(R.id.replay_edit_goods_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.replay_edit_inventory_spaces)).setText("119");
        // Finishing the edit screen is what saves the count; the latest toast is the assertion
        // message, so a refused save shows its reason.
        edit.finish();
        assertTrue(ShadowToast.getTextOfLatestToast(), edit.isFinishing());
        // The entered 119 must be stored on the local task for G1001.
        RePlayTaskModel water = tasks.queryBuilder().where(RePlayTaskModelDao.Properties.GoodsCode.eq("G1001")).unique();
        assertEquals("119", water.getAmount());

        home.findViewById(R.id.tv_offline_upload_date).performClick();
        // Upload asks for confirmation first; confirmDialog confirms the dialog tagged
        // "upload_dialog".
        confirmDialog(home, "upload_dialog");
        waitUntil("the upload", () -> home.isFinishing());

        // The server records each uploaded re-count; the first holds dept S001, counter E1001 and
        // one detail line, the counted water only, of the two tasks.
        JsonObject replay = server.state().section("offlineCheck").getAsJsonArray("uploadedReplays").get(0).getAsJsonObject();
        assertEquals("S001", replay.get("deptCode").getAsString());
        assertEquals("E1001", replay.get("countManCode").getAsString());
        assertEquals(1, replay.getAsJsonArray("detailList").size());
        // On the server the water's task is expected in state "3" with amount 119.
        for (JsonElement t : server.state().section("offlineCheck").getAsJsonArray("tasks")) {
            JsonObject task = t.getAsJsonObject();
            if ("G1001".equals(task.get("goodsCode").getAsString())) {
                assertEquals("3", task.get("taskState").getAsString());
                assertEquals("119", task.get("amount").getAsString());
            }
        }
        // After upload the local tasks are gone, the document's reUpLoadNum is "1" and no package
        // data remains.
        assertEquals(0, tasks.count());
        assertEquals("1", document().getReUpLoadNum());
        assertEquals(0, AppConfigStore.getInstance().getSqlDataLingth());
    }

    /** From the app's start to the re-count's task list: dept, plan, tasks and data package downloaded. */
    private OffLineOfReplayDetailActivity taskList() throws Exception {
        // Same steps as recountFromTheToolsTabToUpload without its checks; the waits stay because
        // each follow takes the next started screen or service.
        MainActivity main = session.launchAndLogin();
        tap(main, "Tools");
        tap(main, "Offline re-count");
        RePlayDeptListActivity dept = session.follow(main, RePlayDeptListActivity.class);
        waitUntil("the operator's depts", () -> rows(dept, R.id.select_inventory_recycler) == 2);
        clickRow(dept, R.id.select_inventory_recycler, 0);
        OffLineOfStartCheckPlanActivity plan = session.follow(dept, OffLineOfStartCheckPlanActivity.class);
        waitUntil("the dept's plans", () -> rows(plan, R.id.offline_plan) == 2);
        clickRow(plan, R.id.offline_plan, 0);
        waitUntil("the time check", () -> shadowOf(app).peekNextStartedActivity() != null);
        OffLineOfReplayCheckActivity home = session.follow(plan, OffLineOfReplayCheckActivity.class);
        DownloadZipService service = Robolectric.buildService(DownloadZipService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DownloadZipService.class), service.new LocalBinder());
        home.findViewById(R.id.tv_offline_clear_date).performClick();
        waitUntil("the package bind", () -> shadowOf(app).peekNextStartedService() != null);
        // The bind intent is passed straight to onBind; its URL is checked only in the first test.
        service.onBind(shadowOf(app).getNextStartedService());
        waitUntil("the download done", () -> home.findViewById(R.id.tv_offline_clear_date).getVisibility() == View.GONE);
        home.findViewById(R.id.tv_offline_new_add_date).performClick();
        waitUntil("the task list", () -> shadowOf(app).peekNextStartedActivity() != null);
        return session.follow(home, OffLineOfReplayDetailActivity.class);
    }

    @Test
    public void aCountIsSavedWhenTheBillLimitIsEmpty() throws Exception {
        // MAXBILLAMOUNT empty: no limit on a count
        server.state().section("offlineCheck").getAsJsonObject("sysParams").addProperty("MAXBILLAMOUNT", "");
        OffLineOfReplayDetailActivity list = taskList();
        ((EditText) list.findViewById(R.id.search_edit)).setText("6900000000011");
        list.findViewById(R.id.tv_search).performClick();
        OffLineOfReplayEditGoodsActivity edit = session.follow(list, OffLineOfReplayEditGoodsActivity.class);
        ((EditText) edit.findViewById(R.id.replay_edit_inventory_spaces)).setText("119");
        edit.finish();
        // The latest toast is the assertion message, so a save refused by the bill limit shows
        // why.
        assertTrue(ShadowToast.getTextOfLatestToast(), edit.isFinishing());
        RePlayTaskModel water = DatabaseManager.getInstance().getTaskModelDao().queryBuilder()
                .where(RePlayTaskModelDao.Properties.GoodsCode.eq("G1001")).unique();
        assertEquals("119", water.getAmount());
    }

    @Test
    public void aTasksShelfAndBatchRowsShowInTheTaskList() throws Exception {
        // the water counted in two batches on one shelf: the shelf shows once, each batch on its own row
        for (JsonElement t : server.state().section("offlineCheck").getAsJsonArray("tasks")) {
            if ("G1001".equals(t.getAsJsonObject().get("goodsCode").getAsString())) {
                t.getAsJsonObject().add("batchGoods", JsonParser.parseString("[{\"goodsShelf\":\"A01\",\"batchNum\":\"B7\",\"amount\":\"5\"},"
                        + "{\"goodsShelf\":\"A01\",\"batchNum\":\"B8\",\"amount\":\"3\"}]"));
            }
        }
        OffLineOfReplayDetailActivity list = taskList();
        // laidOut is needed so view holders exist for findViewHolderForAdapterPosition.
        RecyclerView tasks = TestSession.laidOut(list.findViewById(R.id.start_check_recycler));
        View water = tasks.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Mineral Water 550ml", ((TextView) water.findViewById(R.id.tv_goods_detail_goods_name)).getText().toString());
        RecyclerView shelves = water.findViewById(R.id.tv_goods_detail_shelf_item);
        // Two batches on one shelf produce a single shelf row.
        assertEquals(1, shelves.getChildCount());
        // The shelf row shows the code with the shelf's name right after it, with no separator.
        assertEquals("A01Aisle 1 drinks shelf", ((TextView) shelves.getChildAt(0).findViewById(R.id.tv_goods_detail_shelf)).getText().toString());
        RecyclerView batches = water.findViewById(R.id.tv_goods_detail_date_item);
        // One row per batch, in the order the server sent them, so row 1 is B8.
        assertEquals(2, batches.getChildCount());
        assertEquals("B8", ((TextView) batches.getChildAt(1).findViewById(R.id.tv_goods_detail_date_batch)).getText().toString());
    }
}
