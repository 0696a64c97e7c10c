package com.rentania.frame.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names for uploaded image parts.
 */
public class PictureUtil {
    private static final AtomicInteger COUNT = new AtomicInteger();

    /**
     * A new name on every call, e.g. IMG_20240501_101500_123_1.
     */
    public static String getPhotoFileName() {
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        return "IMG_" + time + "_" + COUNT.incrementAndGet();
    }
}
