/*
 * Carries phone, SMS code and password, which Post sends as same-named parameters.
 */
package com.rentania.frame.Net.param;

/**
 * {"sms_code":"ab23","password":"123456"}
 */

public class RegisterParam {
    /**
     * Also sent, though the sample omits it.
     */
    private String phone;
    private String sms_code;
    private String password;

    public RegisterParam(String phone, String sms_code, String password) {
        this.phone = phone;
        this.sms_code = sms_code;
        this.password = password;
    }
}
