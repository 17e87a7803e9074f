/*
 * Builds and holds one DAO for each of the fourteen entity classes of the offline stock count, all
 * tied to this session. The constructor takes a DaoConfig for each DAO class from a map and gives
 * this session its own copy with an identity scope of the requested type. It then creates the DAO
 * over that copy and registers it under its entity class, so the base session's generic insert,
 * load, update and delete calls can dispatch by entity type. The typed getters return the same DAO
 * instances for the session's lifetime, and clear() empties every entity cache without touching
 * stored rows.
 */
package com.telvivio.model_offline_check.dao;

import com.telvivio.model_offline_check.daomodel.DocumentDataModel;
import com.telvivio.model_offline_check.daomodel.CheckSaveModel;
import com.telvivio.model_offline_check.daomodel.CheckSaveGoodsModel;
import com.telvivio.model_offline_check.daomodel.RePlayTaskModel;
import com.telvivio.model_offline_check.daomodel.GoodsDetailsModel;
import com.telvivio.model_offline_check.daomodel.StocksBatchModel;
import com.telvivio.model_offline_check.daomodel.StocksLocModel;
import com.telvivio.model_offline_check.daomodel.ShelfModel;
import com.telvivio.model_offline_check.daomodel.PackBarCodeModel;
import com.telvivio.model_offline_check.daomodel.WareHouseModel;
import com.telvivio.model_offline_check.daomodel.LocationModel;
import com.telvivio.model_offline_check.daomodel.LocationGoodsModel;
import com.telvivio.model_offline_check.daomodel.BatchGoodsDetilsModel;
import com.telvivio.model_offline_check.daomodel.BindedGoodsModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/** The DAO session of the offline stock count, in the form greenDAO's generator gives it. */
public class DaoSession extends AbstractDaoSession {

    /**
     * Each entity keeps its own cloned DaoConfig beside its DAO. The config carries the table
     * metadata and the identity scope, and it is kept as a field so clear() can reach the scope
     * later. All twenty-eight fields are set once in the constructor and never replaced.
     */
    private final DaoConfig documentDataModelDaoConfig;
    private final DocumentDataModelDao documentDataModelDao;
    private final DaoConfig checkSaveModelDaoConfig;
    private final CheckSaveModelDao checkSaveModelDao;
    private final DaoConfig checkSaveGoodsModelDaoConfig;
    private final CheckSaveGoodsModelDao checkSaveGoodsModelDao;
    private final DaoConfig rePlayTaskModelDaoConfig;
    private final RePlayTaskModelDao rePlayTaskModelDao;
    private final DaoConfig goodsDetailsModelDaoConfig;
    private final GoodsDetailsModelDao goodsDetailsModelDao;
    private final DaoConfig stocksBatchModelDaoConfig;
    private final StocksBatchModelDao stocksBatchModelDao;
    private final DaoConfig stocksLocModelDaoConfig;
    private final StocksLocModelDao stocksLocModelDao;
    private final DaoConfig shelfModelDaoConfig;
    private final ShelfModelDao shelfModelDao;
    private final DaoConfig packBarCodeModelDaoConfig;
    private final PackBarCodeModelDao packBarCodeModelDao;
    private final DaoConfig wareHouseModelDaoConfig;
    private final WareHouseModelDao wareHouseModelDao;
    private final DaoConfig locationModelDaoConfig;
    private final LocationModelDao locationModelDao;
    private final DaoConfig locationGoodsModelDaoConfig;
    private final LocationGoodsModelDao locationGoodsModelDao;
    private final DaoConfig batchGoodsDetilsModelDaoConfig;
    private final BatchGoodsDetilsModelDao batchGoodsDetilsModelDao;
    private final DaoConfig bindedGoodsModelDaoConfig;
    private final BindedGoodsModelDao bindedGoodsModelDao;

    /**
     * Every DAO class used below must be a key of daoConfigMap. A missing entry makes get return
     * null and the clone call throw NullPointerException, so the session is never built. The type
     * argument decides how each DAO caches loaded entities.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps this database, which its transaction helpers such as runInTx use.
        super(db);

        // Cloning leaves the map's config untouched, so two sessions built from the same map do
        // not share an identity scope. The clone must come before initIdentityScope, which
        // installs the cache on whichever config it is called on.
        documentDataModelDaoConfig = daoConfigMap.get(DocumentDataModelDao.class).clone();
        documentDataModelDaoConfig.initIdentityScope(type);
        // EntityDao's constructor resolves every property to a DocumentDataModel field at this
        // point and throws IllegalStateException if one is missing, which aborts the whole
        // session.
        documentDataModelDao = new DocumentDataModelDao(documentDataModelDaoConfig, this);
        // Registration maps the entity class to its DAO in the base session. Without it, generic
        // session calls such as insert(entity) would fail for DocumentDataModel.
        registerDao(DocumentDataModel.class, documentDataModelDao);
        // The same four steps, in the same order, repeat for each entity. A new entity needs its
        // own config and DAO fields, a block here, a line in clear() and a getter.
        checkSaveModelDaoConfig = daoConfigMap.get(CheckSaveModelDao.class).clone();
        checkSaveModelDaoConfig.initIdentityScope(type);
        checkSaveModelDao = new CheckSaveModelDao(checkSaveModelDaoConfig, this);
        registerDao(CheckSaveModel.class, checkSaveModelDao);
        checkSaveGoodsModelDaoConfig = daoConfigMap.get(CheckSaveGoodsModelDao.class).clone();
        checkSaveGoodsModelDaoConfig.initIdentityScope(type);
        checkSaveGoodsModelDao = new CheckSaveGoodsModelDao(checkSaveGoodsModelDaoConfig, this);
        registerDao(CheckSaveGoodsModel.class, checkSaveGoodsModelDao);
        rePlayTaskModelDaoConfig = daoConfigMap.get(RePlayTaskModelDao.class).clone();
        rePlayTaskModelDaoConfig.initIdentityScope(type);
        rePlayTaskModelDao = new RePlayTaskModelDao(rePlayTaskModelDaoConfig, this);
        registerDao(RePlayTaskModel.class, rePlayTaskModelDao);
        goodsDetailsModelDaoConfig = daoConfigMap.get(GoodsDetailsModelDao.class).clone();
        goodsDetailsModelDaoConfig.initIdentityScope(type);
        goodsDetailsModelDao = new GoodsDetailsModelDao(goodsDetailsModelDaoConfig, this);
        registerDao(GoodsDetailsModel.class, goodsDetailsModelDao);
        stocksBatchModelDaoConfig = daoConfigMap.get(StocksBatchModelDao.class).clone();
        stocksBatchModelDaoConfig.initIdentityScope(type);
        stocksBatchModelDao = new StocksBatchModelDao(stocksBatchModelDaoConfig, this);
        registerDao(StocksBatchModel.class, stocksBatchModelDao);
        stocksLocModelDaoConfig = daoConfigMap.get(StocksLocModelDao.class).clone();
        stocksLocModelDaoConfig.initIdentityScope(type);
        stocksLocModelDao = new StocksLocModelDao(stocksLocModelDaoConfig, this);
        registerDao(StocksLocModel.class, stocksLocModelDao);
        shelfModelDaoConfig = daoConfigMap.get(ShelfModelDao.class).clone();
        shelfModelDaoConfig.initIdentityScope(type);
        shelfModelDao = new ShelfModelDao(shelfModelDaoConfig, this);
        registerDao(ShelfModel.class, shelfModelDao);
        packBarCodeModelDaoConfig = daoConfigMap.get(PackBarCodeModelDao.class).clone();
        packBarCodeModelDaoConfig.initIdentityScope(type);
        packBarCodeModelDao = new PackBarCodeModelDao(packBarCodeModelDaoConfig, this);
        registerDao(PackBarCodeModel.class, packBarCodeModelDao);
        wareHouseModelDaoConfig = daoConfigMap.get(WareHouseModelDao.class).clone();
        wareHouseModelDaoConfig.initIdentityScope(type);
        wareHouseModelDao = new WareHouseModelDao(wareHouseModelDaoConfig, this);
        registerDao(WareHouseModel.class, wareHouseModelDao);
        locationModelDaoConfig = daoConfigMap.get(LocationModelDao.class).clone();
        locationModelDaoConfig.initIdentityScope(type);
        locationModelDao = new LocationModelDao(locationModelDaoConfig, this);
        registerDao(LocationModel.class, locationModelDao);
        locationGoodsModelDaoConfig = daoConfigMap.get(LocationGoodsModelDao.class).clone();
        locationGoodsModelDaoConfig.initIdentityScope(type);
        locationGoodsModelDao = new LocationGoodsModelDao(locationGoodsModelDaoConfig, this);
        registerDao(LocationGoodsModel.class, locationGoodsModelDao);
        batchGoodsDetilsModelDaoConfig = daoConfigMap.get(BatchGoodsDetilsModelDao.class).clone();
        batchGoodsDetilsModelDaoConfig.initIdentityScope(type);
        batchGoodsDetilsModelDao = new BatchGoodsDetilsModelDao(batchGoodsDetilsModelDaoConfig, this);
        registerDao(BatchGoodsDetilsModel.class, batchGoodsDetilsModelDao);
        bindedGoodsModelDaoConfig = daoConfigMap.get(BindedGoodsModelDao.class).clone();
        bindedGoodsModelDaoConfig.initIdentityScope(type);
        bindedGoodsModelDao = new BindedGoodsModelDao(bindedGoodsModelDaoConfig, this);
        registerDao(BindedGoodsModel.class, bindedGoodsModelDao);
    }

    /**
     * Drops the cached entity objects of all fourteen DAOs, so later loads build fresh objects
     * from the database. Stored rows stay as they are, and entity objects already handed out are
     * not changed.
     */
    public void clear() {
        // Each config holds its own scope, so every entity's cache must be cleared by its own
        // line.
        documentDataModelDaoConfig.clearIdentityScope();
        checkSaveModelDaoConfig.clearIdentityScope();
        checkSaveGoodsModelDaoConfig.clearIdentityScope();
        rePlayTaskModelDaoConfig.clearIdentityScope();
        goodsDetailsModelDaoConfig.clearIdentityScope();
        stocksBatchModelDaoConfig.clearIdentityScope();
        stocksLocModelDaoConfig.clearIdentityScope();
        shelfModelDaoConfig.clearIdentityScope();
        packBarCodeModelDaoConfig.clearIdentityScope();
        wareHouseModelDaoConfig.clearIdentityScope();
        locationModelDaoConfig.clearIdentityScope();
        locationGoodsModelDaoConfig.clearIdentityScope();
        batchGoodsDetilsModelDaoConfig.clearIdentityScope();
        bindedGoodsModelDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the one DAO built for this session, so all callers share its identity scope. It is
     * not null once the constructor has finished.
     */
    public DocumentDataModelDao getDocumentDataModelDao() {
        return documentDataModelDao;
    }

    public CheckSaveModelDao getCheckSaveModelDao() {
        return checkSaveModelDao;
    }

    public CheckSaveGoodsModelDao getCheckSaveGoodsModelDao() {
        return checkSaveGoodsModelDao;
    }

    public RePlayTaskModelDao getRePlayTaskModelDao() {
        return rePlayTaskModelDao;
    }

    public GoodsDetailsModelDao getGoodsDetailsModelDao() {
        return goodsDetailsModelDao;
    }

    public StocksBatchModelDao getStocksBatchModelDao() {
        return stocksBatchModelDao;
    }

    public StocksLocModelDao getStocksLocModelDao() {
        return stocksLocModelDao;
    }

    public ShelfModelDao getShelfModelDao() {
        return shelfModelDao;
    }

    public PackBarCodeModelDao getPackBarCodeModelDao() {
        return packBarCodeModelDao;
    }

    public WareHouseModelDao getWareHouseModelDao() {
        return wareHouseModelDao;
    }

    public LocationModelDao getLocationModelDao() {
        return locationModelDao;
    }

    public LocationGoodsModelDao getLocationGoodsModelDao() {
        return locationGoodsModelDao;
    }

    /**
     * Like the other getters, this returns the instance registered in the constructor, the same
     * DAO the session's generic calls use for that entity class.
     */
    public BatchGoodsDetilsModelDao getBatchGoodsDetilsModelDao() {
        return batchGoodsDetilsModelDao;
    }

    /**
     * This is the DAO registered for BindedGoodsModel, the last block of the constructor.
     */
    public BindedGoodsModelDao getBindedGoodsModelDao() {
        return bindedGoodsModelDao;
    }
}
