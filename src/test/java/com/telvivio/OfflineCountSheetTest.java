/*
 * Drives the new-sheet part of the offline count with Robolectric. It fetches plan PD202612001's
 * package zip from a local BackendServer and unpacks it into AppConfigStore's database path. It
 * then stores a document row naming dept, plan and counter, and sets the login's platform number,
 * all before the begin-detail screen is built. The begin screen is opened for a new sheet, and the
 * shelf chooser it starts is built from that same intent. The chooser's result is handed back to
 * the begin screen, and the add button must then start goods entry.
 */
package com.telvivio;

import static com.telvivio.OfflineCountJobTest.rows;
import static com.telvivio.OfflineCountJobTest.clickRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.quarinex.router.KWRouter;
import com.telvivio.model_offline_check.R;
import com.telvivio.model_offline_check.activity.startcheck.ChooseInventoryShelfActivity;
import com.telvivio.model_offline_check.activity.startcheck.OffLineOfCheckBeginDetailActivity;
import com.telvivio.model_offline_check.activity.startcheck.OffLineOfCheckInputGoodsActivity;
import com.telvivio.model_offline_check.daomodel.DocumentDataModel;
import com.telvivio.model_offline_check.fileUtils.DownloadZipService;
import com.telvivio.model_offline_check.model.DataModel;
import com.telvivio.model_offline_check.model.StoreInfo;
import com.telvivio.model_offline_check.model.UserInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import database.DatabaseManager;
import offlinedata.AppConfigStore;
import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
/**
 * A new count sheet with COUNTISUSESHELF "1" (the package's parameter): the sheet screen first asks
 * for the shelf from the package's shelf list, shows the chosen one, then opens goods entry.
 */
public class OfflineCountSheetTest {
    @Test
    public void aNewSheetTakesItsShelfFromTheShelfListFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The server's real port is read back through port() when the package URL is built below,
        // so the test does not depend on a fixed port.
        BackendServer server = BackendServer.start(0);
        new KWRouter.Builder().setApplication(app).setAutoRegister(false).build();
        // Points the store at the start-count folder;
        // OfflineDataPackageTest.eachFlowHasItsOwnPackage shows that which package the store sees
        // depends on this value.
        AppConfigStore.checkUrl = AppConfigStore.baseUrl + "/startcheck";
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                "http://127.0.0.1:" + server.port() + "/its/offline/package/PD202612001.zip").openConnection();
        // readAllBytes holds the whole zip in memory for unpack, and try-with-resources closes the
        // connection's stream afterwards.
        try (java.io.InputStream in = c.getInputStream()) {
            DownloadZipService.unpack(in.readAllBytes(), new File(AppConfigStore.getDatabasePath()));
        }
        // The document row gives the begin screen its dept S001, plan PD202612001 (count limit 0)
        // and counter E1001; insertOrReplace writes it through the same greenDAO session the
        // screens use.
        DocumentDataModel doc = new DocumentDataModel();
        StoreInfo dept = new StoreInfo(); dept.setDeptCode("S001"); dept.setTypeFlag("门店");
        doc.setDeptDetail(dept);
        DataModel plan = new DataModel(); plan.setPlanBillNum("PD202612001"); plan.setDeptCode("S001"); plan.setCountLimit(0);
        doc.setPlanDetail(plan);
        UserInfoModel u = new UserInfoModel(); u.setCode("E1001"); u.setName("Lin Wei");
        doc.setUserInfo(u);
        DatabaseManager.getInstance().getDocumentDao().insertOrReplace(doc);
        com.quarinex.common.function.model.LSLoginInfoModel login = new com.quarinex.common.function.model.LSLoginInfoModel();
        login.setPlatformNum("100100");
        com.quarinex.common.function.LoginManager.getInstance().setLsLoginInfoModel(login);

        // An itemId of -1 is the new-sheet case this test covers, so the begin screen should ask
        // for a shelf during setup.
        OffLineOfCheckBeginDetailActivity begin = Robolectric.buildActivity(OffLineOfCheckBeginDetailActivity.class,
                new Intent(app, OffLineOfCheckBeginDetailActivity.class).putExtra("itemId", -1L)).setup().get();
        // getNextStartedActivity takes the intent the begin screen started while being set up;
        // non-null means the shelf choice came first.
        Intent shelfIntent = shadowOf(begin).getNextStartedActivity();
        assertNotNull(shelfIntent);
        ChooseInventoryShelfActivity chooser = Robolectric.buildActivity(ChooseInventoryShelfActivity.class, shelfIntent).setup().get();
        // Two rows, the same count that getShelfList(false) returns for this package in
        // OfflineDataPackageTest.
        assertEquals(2, rows(chooser, R.id.select_inventory_recycler));
        clickRow(chooser, R.id.select_inventory_recycler, 0);
        assertTrue(chooser.isFinishing());
        // Robolectric does not route results between activities, so the chooser's result code and
        // intent are delivered to the begin screen by hand, as a real return would.
        shadowOf(begin).receiveResult(shelfIntent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        // Row 0 is expected to be shelf A01, so the begin screen's shelf label must now contain
        // it.
        assertTrue(((TextView) begin.findViewById(R.id.tv_choose_inventory_shelf)).getText().toString().contains("A01"));
        // add goods: opens the input screen
        begin.findViewById(R.id.tv_offline_new_add_date).performClick();
        Intent input = shadowOf(begin).getNextStartedActivity();
        assertNotNull(input);
        // Checked by class name because the intent's component is all the test has of the started
        // screen.
        assertEquals(OffLineOfCheckInputGoodsActivity.class.getName(), input.getComponent().getClassName());
        // Building the input screen from that intent checks it can start with the extras the begin
        // screen passed.
        Robolectric.buildActivity(OffLineOfCheckInputGoodsActivity.class, input).setup();
        server.stop();
    }
}
