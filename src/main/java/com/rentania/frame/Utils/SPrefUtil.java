/*
 * Reads and writes string settings in one private SharedPreferences file, reached through the
 * application context so no caller needs to pass a Context.
 */
package com.rentania.frame.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentania.frame.Android.UdFarm_AndroidApplication;

/**
 * Small text settings kept in SharedPreferences.
 */
public class SPrefUtil {
    private static final String NAME = "frame_config";

    public static class Key {
        public static final String PHONE = "phone";
        public static final String PASSWORD = "password";
    }

    public static class Function {
        /**
         * Looked up on each call; the framework caches the instance per file name, so repeated
         * lookups are cheap.
         */
        private static SharedPreferences sp() {
            return UdFarm_AndroidApplication.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        }

        public static String getData(String key, String defValue) {
            // Returns defValue when the key was never stored or has been removed.
            return sp().getString(key, defValue);
        }

        public static void putData(String key, String value) {
            // apply() updates memory at once and writes to disk in the background, so a following
            // getData already sees the new value.
            sp().edit().putString(key, value).apply();
        }

        public static void removeData(String key) {
            sp().edit().remove(key).apply();
        }
    }
}
