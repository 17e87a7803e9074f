package offlinedata;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.blankj.utilcode.util.Utils;
import com.telvivio.model_offline_check.dao.DaoMaster;
import com.telvivio.model_offline_check.dao.DaoSession;
import com.telvivio.model_offline_check.dao.StocksLocModelDao;
import com.telvivio.model_offline_check.daomodel.BatchGoodsDetilsModel;
import com.telvivio.model_offline_check.daomodel.BindedGoodsModel;
import com.telvivio.model_offline_check.daomodel.GoodsDetailsModel;
import com.telvivio.model_offline_check.daomodel.LocationGoodsModel;
import com.telvivio.model_offline_check.daomodel.LocationModel;
import com.telvivio.model_offline_check.daomodel.PackBarCodeModel;
import com.telvivio.model_offline_check.daomodel.ShelfModel;
import com.telvivio.model_offline_check.daomodel.StocksBatchModel;
import com.telvivio.model_offline_check.daomodel.StocksLocModel;
import com.telvivio.model_offline_check.daomodel.WareHouseModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The downloaded data package of an offline count plan: a greenDAO database (goods, barcodes,
 * stocks, batches, shelves, locations) plus the plan's system parameters (table SYS_PARAM), in the
 * working folder of the current flow ({@link #checkUrl}: ".../startcheck" for a count,
 * ".../repalycheck" for a re-count). Lists are read once and kept until the data is cleared or
 * a reload is asked for.
 */
public class AppConfigStore {
    /** Folder of all offline count data. */
    public static String baseUrl = Utils.getApp().getFilesDir().getAbsolutePath() + "/offlinecheck";
    /** File name of the data package database inside a working folder. */
    public static String urlSuffix = "/offline_data.db";
    /** Working folder of the current flow. */
    public static String checkUrl = baseUrl + "/startcheck";

    public static final String SYS_PARAM_TABLE = "SYS_PARAM";

    private static volatile AppConfigStore instance;

    private SQLiteDatabase database;
    private String databasePath;
    private DaoSession daoSession;
    private final Map<String, List<?>> cache = new HashMap<>();
    private final Map<String, Boolean> downloaded = new HashMap<>();

    public static AppConfigStore getInstance() {
        if (instance == null) {
            synchronized (AppConfigStore.class) {
                if (instance == null) {
                    instance = new AppConfigStore();
                }
            }
        }
        return instance;
    }

    /** Path of the data package database of the current flow. */
    public static String getDatabasePath() {
        return checkUrl + urlSuffix;
    }

    /** Points the store at a data package database path (working folder + {@link #urlSuffix}). */
    public synchronized void setCheckUrl(String path) {
        checkUrl = path.endsWith(urlSuffix) ? path.substring(0, path.length() - urlSuffix.length()) : path;
        close();
    }

    /** The open data package database, or null while none has been downloaded. */
    public synchronized SQLiteDatabase openDatabase() {
        String path = getDatabasePath();
        if (database != null && database.isOpen() && path.equals(databasePath)) {
            return database;
        }
        close();
        if (!new File(path).exists()) {
            return null;
        }
        database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        databasePath = path;
        daoSession = new DaoMaster(database).newSession();
        return database;
    }

    public SQLiteDatabase getDatabase() {
        return openDatabase();
    }

    public SQLiteDatabase setDatabase() {
        return openDatabase();
    }

    public synchronized DaoSession getDaoSession() {
        openDatabase();
        return daoSession;
    }

    /** Number of goods in the data package; 0 when none is downloaded. */
    public int getSqlDataLingth() {
        DaoSession session = getDaoSession();
        return session == null ? 0 : (int) session.getGoodsDetailsModelDao().count();
    }

    public boolean isDataLoaded() {
        return getSqlDataLingth() > 0;
    }

    public boolean hasSyncedData() {
        return isDataLoaded();
    }

    // ---- system parameters of the plan

    /** A system parameter of the downloaded plan, or def when absent. */
    public String getConfigValue(String key, String def) {
        SQLiteDatabase db = openDatabase();
        if (db == null) return def;
        try (Cursor c = db.rawQuery("SELECT PARAM_VALUE FROM " + SYS_PARAM_TABLE + " WHERE PARAM_CODE = ?", new String[]{key})) {
            if (c.moveToFirst() && !c.isNull(0)) {
                return c.getString(0);
            }
        } catch (RuntimeException e) {
            return def;
        }
        return def;
    }

    public String getString(String key, String def) {
        return getConfigValue(key, def);
    }

    public String getSysParamValue(String key, String def) {
        return getConfigValue(key, def);
    }

    // ---- tables

    @SuppressWarnings("unchecked")
    private synchronized <T> ArrayList<T> list(Class<T> type, boolean reload) {
        String key = type.getName();
        if (!reload && cache.containsKey(key)) {
            return (ArrayList<T>) cache.get(key);
        }
        DaoSession session = getDaoSession();
        ArrayList<T> rows = new ArrayList<>();
        if (session != null) {
            rows.addAll(session.loadAll(type));
        }
        cache.put(key, rows);
        return rows;
    }

    public ArrayList<GoodsDetailsModel> loadGoodsList(boolean reload) {
        return list(GoodsDetailsModel.class, reload);
    }

    public ArrayList<GoodsDetailsModel> loadGoodsDetails(boolean reload) {
        return loadGoodsList(reload);
    }

    public ArrayList<GoodsDetailsModel> getGoodsDetailsList(boolean reload) {
        return loadGoodsList(reload);
    }

    public ArrayList<BindedGoodsModel> loadBindedGoods(boolean reload) {
        return list(BindedGoodsModel.class, reload);
    }

    public ArrayList<BindedGoodsModel> getBindedGoodsList(boolean reload) {
        return loadBindedGoods(reload);
    }

    public ArrayList<BatchGoodsDetilsModel> getBatchGoodsDetailsList(boolean reload) {
        return list(BatchGoodsDetilsModel.class, reload);
    }

    /** The batch rules (is_batch_num, is_validity_code, ...) of one goods, or null. */
    public BatchGoodsDetilsModel getBatchGoodsDetails(String goodsCode) {
        for (BatchGoodsDetilsModel m : getBatchGoodsDetailsList(false)) {
            if (goodsCode != null && goodsCode.equals(m.getGoods_code())) return m;
        }
        return null;
    }

    public BatchGoodsDetilsModel getBatchGoodsDetail(String goodsCode) {
        return getBatchGoodsDetails(goodsCode);
    }

    public ArrayList<PackBarCodeModel> getPackBarCodeList(boolean reload) {
        return list(PackBarCodeModel.class, reload);
    }

    public ArrayList<StocksBatchModel> getStocksBatchList(boolean reload) {
        return list(StocksBatchModel.class, reload);
    }

    public ArrayList<StocksLocModel> getStocksLocList(boolean reload) {
        return list(StocksLocModel.class, reload);
    }

    public ArrayList<WareHouseModel> getWareHouseList(boolean reload) {
        return list(WareHouseModel.class, reload);
    }

    public ArrayList<LocationModel> getLocationList(boolean reload) {
        return list(LocationModel.class, reload);
    }

    public ArrayList<LocationGoodsModel> getLocationGoodsList(boolean reload) {
        return list(LocationGoodsModel.class, reload);
    }

    public ArrayList<ShelfModel> getShelfList(boolean reload) {
        return list(ShelfModel.class, reload);
    }

    /** The book stock of one goods (amount, houcang_amount), or null. */
    public StocksLocModel getGoodsStocks(String goodsCode) {
        DaoSession session = getDaoSession();
        if (session == null || goodsCode == null) return null;
        List<StocksLocModel> rows = session.getStocksLocModelDao().queryBuilder()
                .where(StocksLocModelDao.Properties.Goods_code.eq(goodsCode)).limit(1).list();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public StocksLocModel getGoodsLocStocks(String goodsCode) {
        return getGoodsStocks(goodsCode);
    }

    // The table loads a re-count starts with. The package keeps categories, brands, units,
    // suppliers, prices and specs as columns of the goods table, so those loads read the tables
    // the count screens use (all cached, so each table is read once).
    public ArrayList<PackBarCodeModel> loadBarcodes(boolean reload) {
        return getPackBarCodeList(reload);
    }

    public ArrayList<StocksLocModel> loadStock(boolean reload) {
        return getStocksLocList(reload);
    }

    public ArrayList<LocationModel> loadLocations(boolean reload) {
        return getLocationList(reload);
    }

    private void loadTables(boolean reload) {
        loadGoodsList(reload);
        loadBindedGoods(reload);
        getBatchGoodsDetailsList(reload);
        getPackBarCodeList(reload);
        getStocksBatchList(reload);
        getStocksLocList(reload);
        getWareHouseList(reload);
        getLocationList(reload);
        getLocationGoodsList(reload);
        getShelfList(reload);
    }

    public void loadCategories(boolean reload) {
        loadTables(reload);
    }

    public void loadBrands(boolean reload) {
        loadTables(reload);
    }

    public void loadUnits(boolean reload) {
        loadTables(reload);
    }

    public void loadSuppliers(boolean reload) {
        loadTables(reload);
    }

    public void loadPrices(boolean reload) {
        loadTables(reload);
    }

    public void loadSpecs(boolean reload) {
        loadTables(reload);
    }

    public void loadCheckRecords(boolean reload) {
        loadTables(reload);
    }

    // ---- table download flags

    private void flag(String table, boolean value) {
        downloaded.put(table, value);
    }

    public boolean isDownloaded(String table) {
        return Boolean.TRUE.equals(downloaded.get(table));
    }

    public void setDeptDownloaded(boolean value) {
        flag("dept", value);
    }

    public void setGoodsDownloaded(boolean value) {
        flag("goods", value);
    }

    public void setStockDownloaded(boolean value) {
        flag("stock", value);
    }

    public void setMaterialDownloaded(boolean value) {
        flag("material", value);
    }

    public void setSkuDownloaded(boolean value) {
        flag("sku", value);
    }

    public void setCategoryDownloaded(boolean value) {
        flag("category", value);
    }

    public void setBrandDownloaded(boolean value) {
        flag("brand", value);
    }

    public void setSupplierDownloaded(boolean value) {
        flag("supplier", value);
    }

    public void setStoreDownloaded(boolean value) {
        flag("store", value);
    }

    public void setUserDownloaded(boolean value) {
        flag("user", value);
    }

    // ---- clearing

    /** Forgets the lists read so far. */
    public synchronized void clearCache() {
        cache.clear();
        downloaded.clear();
    }

    public void resetCheckState() {
        clearCache();
    }

    public void resetSql() {
        clearCache();
    }

    public void clearSqlData() {
        clearCache();
    }

    public synchronized void close() {
        if (database != null && database.isOpen()) {
            database.close();
        }
        database = null;
        databasePath = null;
        daoSession = null;
    }

    public void release() {
        close();
    }

    /** Deletes the downloaded data package of the current flow. */
    public synchronized boolean deleteOfflineData() {
        close();
        clearCache();
        return deleteDir(checkUrl);
    }

    public void clearLocalData() {
        deleteOfflineData();
    }

    public void clearData() {
        deleteOfflineData();
    }

    public void clearCheckData() {
        deleteOfflineData();
    }

    /** Deletes a file or a folder with all it holds; true when nothing is left there. */
    public synchronized boolean deleteDir(String path) {
        if (path == null) return false;
        File file = new File(path);
        if (databasePath != null && databasePath.startsWith(file.getAbsolutePath())) {
            close();
        }
        return deleteRecursively(file);
    }

    private static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return !file.exists() || file.delete();
    }
}
