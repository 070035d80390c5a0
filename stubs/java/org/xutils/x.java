/*
 * Stand-in for xUtils 3's entry point org.xutils.x (xUtils is not served on Maven Central).
 * Here: Ext.init keeps the Application; app() hands it back; getDb opens a DbManager over the
 * app's SQLite; http() downloads with OkHttp; view() injects nothing (the callers have no
 * injected fields).
 */
package org.xutils;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public final class x {

    private static Application app;
    private static final Map<String, DbManager> dbs = new HashMap<>();
    private static HttpManager httpManager;
    private static ViewInjector viewInjector;

    private x() {
    }

    public static Application app() {
        return app;
    }

    public static synchronized DbManager getDb(DbManager.DaoConfig config) {
        DbManager db = dbs.get(config.getDbName());
        if (db == null) {
            db = new DbManager(app, config);
            dbs.put(config.getDbName(), db);
        }
        return db;
    }

    public static synchronized HttpManager http() {
        if (httpManager == null) {
            httpManager = new HttpManager();
        }
        return httpManager;
    }

    public static synchronized ViewInjector view() {
        if (viewInjector == null) {
            viewInjector = new ViewInjector();
        }
        return viewInjector;
    }

    public static class Ext {
        public static void init(Application application) {
            app = application;
        }
    }
}
