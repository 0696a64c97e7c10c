// Small stand-in for the xUtils 3 API (entry point x), written for this app.
package org.xutils;

import android.app.Application;

import org.xutils.db.DbManagerImpl;
import org.xutils.http.HttpManager;

public final class x {
    private static Application app;
    private static HttpManager http;

    private x() {
    }

    /**
     * Returns null until Ext.init runs; xUtils throws instead.
     */
    public static Application app() {
        return app;
    }

    public static synchronized HttpManager http() {
        if (http == null) http = new HttpManager();
        return http;
    }

    public static DbManager getDb(DbManager.DaoConfig config) {
        return DbManagerImpl.getInstance(config);
    }

    public static class Ext {
        public static void init(Application application) {
            app = application;
        }
    }
}
