/*
 * Checks the offline count's local storage in two parts. The plan's package zip is served by
 * BackendServer, unpacked with DownloadZipService into AppConfigStore's database path and read
 * back through the store's query methods. Count sheets, with their goods lines and batches, are
 * saved and reloaded through greenDAO's CheckSaveModelDao. setUp and tearDown both delete the
 * offline data, so every test starts in download mode and leaves no package behind. fetch is the
 * shared way to read a server path into bytes.
 */
package com.telvivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.telvivio.model_offline_check.dao.CheckSaveModelDao;
import com.telvivio.model_offline_check.daomodel.CheckSaveGoodsBatchModel;
import com.telvivio.model_offline_check.daomodel.CheckSaveGoodsModel;
import com.telvivio.model_offline_check.daomodel.CheckSaveModel;
import com.telvivio.model_offline_check.daomodel.GoodsDetailsModel;
import com.telvivio.model_offline_check.daomodel.StocksLocModel;
import com.telvivio.model_offline_check.fileUtils.DownloadZipService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import database.DatabaseManager;
import offlinedata.AppConfigStore;
import server.BackendServer;

/**
 * The offline count's local data: the plan's data package as the backend stand-in builds it,
 * unpacked into the data package database and read back through AppConfigStore; the count sheets
 * kept in the greenDAO database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfflineDataPackageTest {

    /**
     * A fresh server per test: started in setUp, stopped in tearDown.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The utility library is given the application before AppConfigStore is first used in this
        // test.
        Utils.init(RuntimeEnvironment.getApplication());
        server = BackendServer.start(0);
        // checkUrl is static, so it is set to the start-count folder before each test and does not
        // depend on what an earlier test left.
        AppConfigStore.checkUrl = AppConfigStore.baseUrl + "/startcheck";
        // Without this a package from an earlier test would make getDatabase non-null and break
        // the download-mode checks at the top of packageUnpacksIntoTheStore.
        AppConfigStore.getInstance().deleteOfflineData();
    }

    @After
    public void tearDown() {
        AppConfigStore.getInstance().deleteOfflineData();
        server.stop();
    }

    /**
     * Fails on a non-200 status before reading, so a wrong path shows up here and not as an unpack
     * error; transferTo copies the whole body.
     */
    private byte[] fetch(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    @Test
    public void packageUnpacksIntoTheStore() throws Exception {
        AppConfigStore store = AppConfigStore.getInstance();
        // Before any package is unpacked the store has no database and getSqlDataLingth returns 0.
        assertNull("no package yet: download mode", store.getDatabase());
        assertEquals(0, store.getSqlDataLingth());

        byte[] zip = fetch("/its/offline/package/PD202612001.zip");
        // unpack returns a count; this package is expected to yield 8.
        int tables = DownloadZipService.unpack(zip, new File(AppConfigStore.getDatabasePath()));

        assertEquals(8, tables);
        assertNotNull(store.getDatabase());
        assertEquals(3, store.getSqlDataLingth());
        ArrayList<GoodsDetailsModel> goods = store.loadGoodsList(false);
        assertEquals("Mineral Water 550ml", goods.get(0).getGoods_name());
        assertEquals("6900000000011", goods.get(0).getBar_code());
        // The package sets COUNTISUSESHELF to "1", so the default "0" is not used; this value is
        // what makes the sheet screen ask for a shelf first.
        assertEquals("1", store.getConfigValue("COUNTISUSESHELF", "0"));
        // A parameter missing from the package returns the caller's default.
        assertEquals("fallback", store.getSysParamValue("NOSUCHPARAM", "fallback"));
        StocksLocModel stock = store.getGoodsStocks("G1001");
        assertEquals("1200000", stock.getAmount());
        assertEquals("200000", stock.getHoucang_amount());
        // An unknown goods code gives null, not an exception.
        assertNull(store.getGoodsStocks("NOPE"));
        assertEquals("1", store.getBatchGoodsDetail("G1002").getIs_batch_num());
        assertEquals(2, store.getShelfList(false).size());
    }

    @Test
    public void deletingThePackageReturnsToDownloadMode() throws Exception {
        AppConfigStore store = AppConfigStore.getInstance();
        DownloadZipService.unpack(fetch("/its/offline/package/PD202612001.zip"), new File(AppConfigStore.getDatabasePath()));
        assertTrue(store.isDataLoaded());

        // With a package present, deleteOfflineData is expected to return true.
        assertTrue(store.deleteOfflineData());

        assertFalse(store.isDataLoaded());
        assertNull(store.getDatabase());
        // Without a package, loadGoodsList returns an empty list rather than null.
        assertTrue(store.loadGoodsList(true).isEmpty());
    }

    @Test
    public void eachFlowHasItsOwnPackage() throws Exception {
        AppConfigStore store = AppConfigStore.getInstance();
        DownloadZipService.unpack(fetch("/its/offline/package/PD202612001.zip"), new File(AppConfigStore.getDatabasePath()));
        assertTrue(store.isDataLoaded());

        // The argument carries urlSuffix, but checkUrl is expected to read back as base plus
        // folder only.
        store.setCheckUrl(AppConfigStore.baseUrl + "/repalycheck" + AppConfigStore.urlSuffix);
        assertEquals(AppConfigStore.baseUrl + "/repalycheck", AppConfigStore.checkUrl);
        assertFalse("the re-count folder has no package", store.isDataLoaded());

        // Switching back finds the start-count package again, so changing folders does not delete
        // it.
        store.setCheckUrl(AppConfigStore.baseUrl + "/startcheck");
        assertTrue(store.isDataLoaded());
    }

    @Test
    public void countSheetKeepsItsGoodsAndBatches() {
        CheckSaveModelDao dao = DatabaseManager.getInstance().getCheckSaveModelDao();
        // Empties the sheet table so this test's query can only find its own row.
        dao.deleteAll();
        CheckSaveModel sheet = new CheckSaveModel();
        sheet.setBillNumber("PD1734567890000");
        CheckSaveGoodsModel line = new CheckSaveGoodsModel();
        line.setGoodsCode("G1002");
        line.setAmount("12");
        CheckSaveGoodsBatchModel batch = new CheckSaveGoodsBatchModel();
        batch.setBatchNum("B20261101");
        // List.of is immutable, so the goods and batch lists are copied into ArrayLists before
        // being set.
        line.setBatchGoods(new ArrayList<>(List.of(batch)));
        sheet.setDetailList(new ArrayList<>(List.of(line)));

        long id = dao.insertOrReplace(sheet);
        // detachAll clears greenDAO's identity scope, so the query below reads the row and its
        // nested lists from the database instead of returning the cached object.
        dao.detachAll();
        CheckSaveModel read = dao.queryBuilder().where(CheckSaveModelDao.Properties.Id.eq(id)).unique();

        assertEquals("PD1734567890000", read.getBillNumber());
        // A sheet saved without setting isSubmit reads back as not submitted.
        assertFalse(read.getIsSubmit());
        assertEquals("G1002", read.getDetailList().get(0).getGoodsCode());
        assertEquals("B20261101", read.getDetailList().get(0).getBatchGoods().get(0).getBatchNum());

        read.setIsSubmit(true);
        // insertOrReplace on a row that already has an id updates it in place; detaching again
        // makes load read the stored flag.
        dao.insertOrReplace(read);
        dao.detachAll();
        assertTrue(dao.load(id).getIsSubmit());
        dao.deleteByKey(id);
        // After deleteByKey, load returns null for that id.
        assertNull(dao.load(id));
    }
}
