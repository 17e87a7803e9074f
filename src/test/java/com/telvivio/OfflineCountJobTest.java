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
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quarinex.router.Router;
import com.quarinex.testsupport.TestSession;
import com.telvivio.model_offline_check.R;
import com.telvivio.model_offline_check.activity.startcheck.OffLineDeptListActivity;
import com.telvivio.model_offline_check.activity.startcheck.OffLineOfStartCheckActivity;
import com.telvivio.model_offline_check.activity.startcheck.OffLineOfStartCheckPlanActivity;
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

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import database.DatabaseManager;
import offlinedata.AppConfigStore;
import server.BackendServer;
import server.Call;

/**
 * O1: the offline count, from the route "choosedept": the operator's depts, the plan (after the
 * device-time check), the plan's data package downloaded into the local database, and the count
 * sheets uploaded; against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineCountJobTest {

    private TestSession session;
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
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
        shadowOf(session.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        DatabaseManager.getInstance().getDocumentDao().deleteAll();
        DatabaseManager.getInstance().getCheckSaveModelDao().deleteAll();
        DatabaseManager.getInstance().getTaskModelDao().deleteAll();
        AppConfigStore.checkUrl = AppConfigStore.baseUrl + checkPath;
        AppConfigStore.getInstance().deleteOfflineData();
        return session;
    }

    @After
    public void tearDown() {
        session.close();
    }

    static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        TestSession.waitUntil(what, condition);
    }

    static void clickRow(Activity activity, int recyclerId, int position) {
        RecyclerView list = activity.findViewById(recyclerId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static int rows(Activity activity, int recyclerId) {
        RecyclerView list = activity.findViewById(recyclerId);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static void confirmDialog(FragmentActivity activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull("dialog " + tag, fragment);
        Dialog dialog = fragment.getDialog();
        dialog.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DocumentDataModel document() {
        return DatabaseManager.getInstance().getDocumentDao().queryBuilder().build().list().get(0);
    }

    @Test
    public void countFromDeptToUpload() throws Exception {
        // the entry the menu opens
        Router.getInstance().build("choosedept").navigation(app);
        Intent deptIntent = shadowOf(app).getNextStartedActivity();
        OffLineDeptListActivity dept = Robolectric.buildActivity(OffLineDeptListActivity.class, deptIntent).setup().get();
        waitUntil("the operator's depts", () -> rows(dept, R.id.select_inventory_recycler) == 2);
        clickRow(dept, R.id.select_inventory_recycler, 0);
        assertEquals("S001", document().getDeptDetail().getDeptCode());
        assertEquals("E1001", document().getUserInfo().getCode());

        waitUntil("the plan screen", () -> shadowOf(dept).peekNextStartedActivity() != null);
        Intent planIntent = shadowOf(dept).getNextStartedActivity();
        assertEquals("0", planIntent.getStringExtra("selectType"));
        OffLineOfStartCheckPlanActivity plan = Robolectric.buildActivity(OffLineOfStartCheckPlanActivity.class, planIntent).setup().get();
        waitUntil("the dept's plans", () -> rows(plan, R.id.offline_plan) == 2);
        clickRow(plan, R.id.offline_plan, 0);
        waitUntil("the time check", () -> shadowOf(plan).peekNextStartedActivity() != null);
        assertEquals("PD202612001", document().getPlanDetail().getPlanBillNum());

        Intent homeIntent = shadowOf(plan).getNextStartedActivity();
        ActivityController<OffLineOfStartCheckActivity> homeController = Robolectric.buildActivity(OffLineOfStartCheckActivity.class, homeIntent).setup();
        OffLineOfStartCheckActivity home = homeController.get();
        // the package download runs in the real service: the screen binds to it with the URL
        DownloadZipService service = Robolectric.buildService(DownloadZipService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DownloadZipService.class), service.new LocalBinder());
        home.findViewById(R.id.tv_offline_clear_date).performClick();
        waitUntil("the bind", () -> shadowOf(app).peekNextStartedService() != null);
        Intent bindIntent = shadowOf(app).getNextStartedService();
        assertTrue(bindIntent.getStringExtra("zipurl").endsWith("/its/offline/package/PD202612001.zip"));
        service.onBind(bindIntent);
        waitUntil("the package in the local database", () -> AppConfigStore.getInstance().getSqlDataLingth() == 3);
        assertEquals("1", AppConfigStore.getInstance().getConfigValue("COUNTISUSESHELF", "0"));

        // two count sheets kept on the device, one already sent
        CheckSaveModelDao sheets = DatabaseManager.getInstance().getCheckSaveModelDao();
        sheets.insertOrReplace(sheet("PD1000000000001", "G1001", "12", false));
        sheets.insertOrReplace(sheet("PD1000000000002", "G1002", "3", true));
        homeController.pause().resume();
        home.findViewById(R.id.tv_offline_upload_date).performClick();
        confirmDialog(home, "upload_dialog");
        waitUntil("the upload", () -> sheets.queryBuilder().where(CheckSaveModelDao.Properties.IsSubmit.eq(true)).count() == 2);

        List<Call> uploads = new ArrayList<>();
        for (Call c : server.calls()) {
            if (c.pathEndsWith("saveCountTable.do")) uploads.add(c);
        }
        assertEquals("only the unsent sheet goes up", 1, uploads.size());
        JsonArray uploaded = server.state().section("offlineCheck").getAsJsonArray("uploadedSheets");
        JsonObject sent = uploaded.get(0).getAsJsonObject();
        assertEquals("PD1000000000001", sent.get("billNumber").getAsString());
        assertEquals("G1001", sent.getAsJsonArray("detailList").get(0).getAsJsonObject().get("goodsCode").getAsString());
        assertEquals("12", document().getUpLoadNum());
    }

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
