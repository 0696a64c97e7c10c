/*
 * Wraps android.util.Log in generic methods that log String.valueOf of any message, so null prints
 * as "null" and objects use their toString. One set uses the fixed tag and the other takes a tag
 * from the caller. Every method is silent when IS_LOG is false, which nothing here changes. Fileds
 * writes, at error level, the names of a class's own declared fields and then those of its direct
 * superclass.
 */
package com.rentania.frame.Utils;

import android.util.Log;

import java.lang.reflect.Field;

/**
 * 描述：日志工具类
 *
 */

public class LogCat {
    private static boolean IS_LOG = true; // 控制是否要log
    private static final String TAG = "Jack"; // 设置TAG

    // 设置不同级别log

    public static <E> void v(E msg) {
        if (IS_LOG) {
            Log.v(TAG, String.valueOf(msg));
        }
    }

    public static <E> void i(E msg) {
        if (IS_LOG) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static <E> void d(E msg) {
        if (IS_LOG) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static <E> void e(E msg) {
        if (IS_LOG) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static <E> void w(E msg) {
        if (IS_LOG) {
            Log.w(TAG, String.valueOf(msg));
        }
    }

    // 以下是传进自定义TAG的方法

    public static <E> void v(String TAG, E msg) {
        if (IS_LOG) {
            Log.v(TAG, String.valueOf(msg));
        }
    }

    public static <E> void i(String TAG, E msg) {
        if (IS_LOG) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static <E> void d(String TAG, E msg) {
        if (IS_LOG) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static <E> void e(String TAG, E msg) {
        if (IS_LOG) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static <E> void w(String TAG, E msg) {
        if (IS_LOG) {
            Log.w(TAG, String.valueOf(msg));
        }
    }


    public static void Fileds(Class cla){

        Field[] field = cla.getDeclaredFields();
        // Passing Object, an interface or a primitive class makes getSuperclass return null, so
        // this call throws a NullPointerException.
        Field[] fields = cla.getSuperclass().getDeclaredFields();
        for (int i = 0; i < field.length; i++) {
            Field f = field[i];
            f.setAccessible(true);
            LogCat.e("filed["+i+"]:"+field[i].getName());
        }
        for (int i = 0; i < fields.length; i++) {
            Field f = fields[i];
            f.setAccessible(true);
            LogCat.e("fields["+i+"]:"+fields[i].getName());
        }
    }
}
