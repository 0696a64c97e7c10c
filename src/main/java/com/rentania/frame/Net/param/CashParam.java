/*
 * Carries a money request with its account details and SMS code; Post sends each field as a
 * same-named string parameter.
 */
package com.rentania.frame.Net.param;

/**
 * {"money":"123","account":"XXX","real_name":"微信","sms_code":"1234","token":"Test111"}
 */

public class CashParam {
    private String token;
    /**
     * A String, so the amount reaches the server as text, for example "123".
     */
    private String money;
    private String account;
    private String real_name;
    private String phone;
    private String sms_code;

    public CashParam(String token, String money, String account, String real_name, String phone, String sms_code) {
        this.token = token;
        this.money = money;
        this.account = account;
        this.real_name = real_name;
        this.phone = phone;
        this.sms_code = sms_code;
    }
}
