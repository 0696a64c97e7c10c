/*
 * Holds the frame's shared constants: string keys for screen events, SMS code type values, and the
 * server address. It also holds two mutable static fields that any code may overwrite at run time.
 */
package com.rentania.frame.Internet.user_config;

/**
 * 本frame使用的常量
 */

public class Config {
    /**
     * 主页重刷新
     */
    public static final String ADDRESS_REFAHING = "ADDRESS_REFAHING";
    /**
     * 显示或隐藏侧菜单
     */
    public static final String CLOSE_SLIDING_MENU = "CLOSE_SLIDING_MENU";
    /**
     * 主页的现实menu
     */
    public static final String LEFT_MENU = "LEFT_MENU";
    /**
     * 选择省份
     */
    public static final String PROVINCECITY = "PROVINCECITY";
    /**
     * 取消
     */
    public static final String CANCEL = "CANCEL";
    /**
     * 地址选择
     */
    public static final String ADDRESS = "ADDRESS";
    /**
     * 选择快递类型
     */
    public static final String PACKAGE = "PACKAGE";
    /**
     * 会员购买
     */
    public static final String MEMBERS_BUY = "MEMBERS_BUY";

    /**
     * 注册验证码获取
     */
    public static final String REGISTER_SMS_CODE = "1";
    /**
     * Shares the value "2" with FINDPWD_SMS_CODE.
     */
    public static final String THREE_SMS_CODE = "2";
    /**
     * 提现验证码获取
     */
    public static final String CASH_SMS_CODE = "3";
    /**
     * 找回密码验证码获取
     */
    public static final String FINDPWD_SMS_CODE = "2";
    /**
     * 地址；系统属性 rentania.base_url 可改指他处（如本机的替身服务器）
     */
    public static final String BASE_URL = System.getProperty("rentania.base_url", "https://api.express-demo.example/api.php/%s");
    /**
     * Same host as the default BASE_URL but without the %s placeholder, and it ignores the
     * rentania.base_url property.
     */
    public static final String WEB_URL = "https://api.express-demo.example/api.php/";
    /**
     * Mutable and initially empty; anything reading it must allow for that.
     */
    public static String DATA = "";
    /**
     * 类型
     */
    public static int TYPE = 0;
}
