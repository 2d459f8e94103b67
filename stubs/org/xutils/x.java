// Stand-in for the xUtils framework, written for this project: the entry point to the app, views, http and database.
package org.xutils;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public final class x {
    private static Application app;
    private static final ViewInjector VIEW_INJECTOR = new ViewInjector();
    private static final HttpManager HTTP_MANAGER = new HttpManager();
    private static final Map<String, DbManager> DBS = new HashMap<>();

    /**
     * Returns null before x.Ext.init, where xUtils throws a RuntimeException that asks for that
     * call.
     */
    public static Application app() {
        return app;
    }

    public static ViewInjector view() {
        return VIEW_INJECTOR;
    }

    public static HttpManager http() {
        return HTTP_MANAGER;
    }

    /** One manager per database name, opened on first use through the application. */
    public static DbManager getDb(DbManager.DaoConfig config) {
        synchronized (DBS) {
            DbManager db = DBS.get(config.getDbName());
            if (db == null) {
                db = new DbManager(app, config);
                DBS.put(config.getDbName(), db);
            }
            return db;
        }
    }

    public static class Ext {
        /** Keeps the application; databases opened for an earlier one are forgotten. */
        public static void init(Application application) {
            app = application;
            synchronized (DBS) {
                DBS.clear();
            }
        }
    }
}
