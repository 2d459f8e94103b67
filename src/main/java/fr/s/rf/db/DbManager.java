/*
 * Hands out one eagerly built instance. Each getDb call builds a new DaoConfig for gaoshou.db at
 * version 1, and x.getDb returns the manager for it.
 */
package fr.s.rf.db;

import org.xutils.x;

/**
 * The app's database, "gaoshou.db". xUtils keeps one manager per database name.
 */
public class DbManager {
    private static final DbManager instance = new DbManager();

    public static DbManager getInstance() {
        return instance;
    }

    public org.xutils.DbManager getDb() {
        return x.getDb(new org.xutils.DbManager.DaoConfig().setDbName("gaoshou.db").setDbVersion(1));
    }
}
