/*
 * Finds a view by id within an Activity or a View and casts it to the caller's type; any other
 * context returns null.
 */
package com.rentania.frame.Utils;

import android.app.Activity;
import android.view.View;

public class UIUtil {
    public static <T extends View, E> T findViewById(E context, int id) {
        if (context instanceof Activity) {
            return (T) ((Activity) context).findViewById(id);
        } else if (context instanceof View) {
            return (T) ((View) context).findViewById(id);
        }
        return null;
    }
}
