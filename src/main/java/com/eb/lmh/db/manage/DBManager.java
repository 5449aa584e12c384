package com.eb.lmh.db.manage;

import android.content.Context;

import com.eb.lmh.bean.HistorykeyBean;
import com.eb.lmh.db.DaoMaster;
import com.eb.lmh.db.DaoSession;
import com.eb.lmh.db.HistorykeyBeanDao;

import java.util.List;

/**
 * Access to the local search history. The database is opened on first use and again after
 * closeConnection(), so callers may close it after every operation.
 */
public class DBManager {
    private static final String DB_NAME = "lmh.db";
    private static DBManager instance;

    private final Context context;
    private DaoMaster.DevOpenHelper openHelper;
    private DaoSession daoSession;

    private DBManager(Context context) {
        this.context = context;
    }

    public static synchronized DBManager getInstance(Context context) {
        if (instance == null) {
            // Holds the application context so the singleton does not keep an activity alive; it
            // falls back to the given context when there is none.
            Context appContext = context.getApplicationContext();
            instance = new DBManager(appContext != null ? appContext : context);
        }
        return instance;
    }

    /**
     * Shares the lock with closeConnection, so opening and closing do not interleave; a call after
     * a close opens the database again.
     */
    private synchronized HistorykeyBeanDao getHistorykeyBeanDao() {
        if (daoSession == null) {
            // DevOpenHelper drops all history whenever the schema version changes.
            openHelper = new DaoMaster.DevOpenHelper(context, DB_NAME);
            daoSession = new DaoMaster(openHelper.getWritableDb()).newSession();
        }
        return daoSession.getHistorykeyBeanDao();
    }

    /**
     * The records whose text equals the key.
     */
    public List<HistorykeyBean> queryHistorykeyListByKey(String key) {
        // Exact match on the text, so case and spaces count; no match gives an empty list.
        return getHistorykeyBeanDao().queryBuilder()
                .where(HistorykeyBeanDao.Properties.Text.eq(key))
                .list();
    }

    /**
     * Inserts the record, or replaces the one with the same id (so a repeated search only
     * refreshes its time).
     */
    public void insertHistorykey(HistorykeyBean historykeyBean) {
        // Replacing needs the id set on the entity; with a null id a new row is inserted.
        getHistorykeyBeanDao().insertOrReplace(historykeyBean);
    }

    /**
     * All records, newest first.
     */
    public List<HistorykeyBean> queryHistorykeyList() {
        return getHistorykeyBeanDao().queryBuilder()
                .orderDesc(HistorykeyBeanDao.Properties.Time)
                .list();
    }

    public void deleteAllHistorykey() {
        getHistorykeyBeanDao().deleteAll();
    }

    /**
     * Closes the database; the next call opens it again.
     */
    public synchronized void closeConnection() {
        if (daoSession != null) {
            // The identity scope is cleared before closing, so no cached entity outlives the
            // database.
            daoSession.clear();
            daoSession = null;
        }
        if (openHelper != null) {
            openHelper.close();
            openHelper = null;
        }
    }
}
