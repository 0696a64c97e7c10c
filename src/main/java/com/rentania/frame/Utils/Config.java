/*
 * Static shared values: the phone-number pattern and a photo list.
 */
package com.rentania.frame.Utils;

import java.util.ArrayList;

public class Config {
    //验证手机正则表达式
    public static String telRegex = "[1][3578]\\d{9}";
    public static ArrayList<String> mSelectPhoto;
}
