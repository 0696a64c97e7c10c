package com.rentania.frame.Utils;

import android.content.Context;

/**
 * Looks up view ids by name (for FUtil).
 */
public class ResUtil {
    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    /**
     * 0 when the name is empty or unknown.
     */
    public static int getWidgetID(String name) {
        if (context == null || name == null || name.isEmpty()) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
