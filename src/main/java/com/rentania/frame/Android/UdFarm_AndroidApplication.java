/*
 * Holds process-wide state: onCreate stores the application as the static instance and context,
 * initialises xUtils and ResUtil, then opens the xUtils database, all reached through static
 * getters. Screens share the logged-in user through a static field. shutDown ends the process only
 * on a second call within two seconds, and exit ends it after a one-second delay with no prompt.
 */
package com.rentania.frame.Android;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.rentania.frame.Net.bean.User;
import com.rentania.frame.Utils.ResUtil;

import org.xutils.DbManager;
import org.xutils.x;

public class UdFarm_AndroidApplication extends Application {
        int i = 0;
        private long front;
        private long later;
        private static UdFarm_AndroidApplication instance;
        private static Context mAppContext;
        public static DbManager dbUtils;
        /**
         * Null until setUserBean is called; screens call getUser().getToken() on it without a null
         * check, so it must be set before they submit.
         */
        public static User userBean;

        @Override
        public void onCreate() {
            super.onCreate();
            mAppContext = this;
            instance = this;

            //初始化xutils
            x.Ext.init(this);

            //初始化res
            ResUtil.init(mAppContext);
            //数据库
            DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                    .setDbName("ud1.db")
                    .setDbVersion(1)
                    .setDbOpenListener(new DbManager.DbOpenListener() {
                        // Write-ahead logging is switched on each time the database is opened.
                        @Override
                        public void onDbOpened(DbManager db) {
                            //开启WAL
                            db.getDatabase().enableWriteAheadLogging();
                        }
                    })
                    .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                        @Override
                        public void onUpgrade(DbManager db, int oldVersion, int
                                newVersion) {

                        }
                    });
            // Opens ud1.db at version 1; the upgrade listener is empty, so raising the version
            // runs no migration code here.
            dbUtils = x.getDb(daoConfig);

        }

        /**
         * 获取应用实例
         */
        public static UdFarm_AndroidApplication getInstance() {
            return instance;
        }

        //获取数据库实例
        public static DbManager getDbUtils() {
            return dbUtils;
        }

        public static User getUserBean() {
            return userBean;
        }

        public static void setUserBean(User userBean) {
            UdFarm_AndroidApplication.userBean = userBean;
        }

        public static Context getAppContext() {
            return mAppContext;
        }

        /**
         * 退出应用
         */
        public void shutDown() {
            i = i + 1;
            if (i < 2) {
                Toast.makeText(this, "再点一次退出程序", Toast.LENGTH_SHORT).show();
                front = System.currentTimeMillis();
            } else if (i >= 2) {
                later = System.currentTimeMillis();
                // Example: calls at 0 ms and 1500 ms exit; calls at 0 ms and 3000 ms prompt again,
                // restart the window at 3000 ms and set the count back to 1.
                if (later - front > 2 * 1000) {
                    Toast.makeText(this, "再点一次退出程序", Toast.LENGTH_SHORT).show();
                    front = System.currentTimeMillis();
                    i = 1;
                } else {
                    System.exit(0);
                    i = 0;
                }
            }
        }

        /**
         * 不显示任何提示直接退出应用
         */
        public void exit() {
            // new Handler() binds to the calling thread's Looper, so call this from a thread that
            // has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    System.exit(0);
                }
            }, 1000);
        }
    }
