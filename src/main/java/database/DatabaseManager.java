/*
 * Opens the offline check greenDAO database once per process and shares one DaoSession through a
 * lazily created singleton. The constructor opens a writable database on the calling thread, so
 * the first getInstance call does disk work. Each typed getter returns a DAO of that one session,
 * so all of them share its connection and entity cache.
 */
package database;

import com.blankj.utilcode.util.Utils;
import com.telvivio.model_offline_check.dao.CheckSaveGoodsModelDao;
import com.telvivio.model_offline_check.dao.CheckSaveModelDao;
import com.telvivio.model_offline_check.dao.DaoMaster;
import com.telvivio.model_offline_check.dao.DaoSession;
import com.telvivio.model_offline_check.dao.DocumentDataModelDao;
import com.telvivio.model_offline_check.dao.RePlayTaskModelDao;

import org.greenrobot.greendao.database.Database;

/**
 * The offline stock count's own greenDAO database (the working document, saved count sheets and
 * their goods, re-count tasks), kept across app starts in the app's database folder.
 */
public class DatabaseManager {
    public static final String DB_NAME = "offline_check.db";

    /**
     * The field is volatile so double-checked locking never lets another thread see a partly built
     * instance.
     */
    private static volatile DatabaseManager instance;

    private final DaoSession daoSession;

    private DatabaseManager() {
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(Utils.getApp(), DB_NAME) {
            @Override
            public void onUpgrade(Database db, int oldVersion, int newVersion) {
                // On a schema upgrade, tables are created only where missing (true means IF NOT
                // EXISTS). Existing tables keep their data and also keep their old columns.
                DaoMaster.createAllTables(db, true);
            }
        };
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public DocumentDataModelDao getDocumentDao() {
        return daoSession.getDocumentDataModelDao();
    }

    public CheckSaveModelDao getCheckSaveModelDao() {
        return daoSession.getCheckSaveModelDao();
    }

    public CheckSaveGoodsModelDao getCheckSaveGoodsDao() {
        return daoSession.getCheckSaveGoodsModelDao();
    }

    public RePlayTaskModelDao getTaskModelDao() {
        return daoSession.getRePlayTaskModelDao();
    }
}
