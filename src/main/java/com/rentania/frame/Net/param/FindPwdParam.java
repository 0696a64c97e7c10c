/*
 * Carries phone, SMS code and new password for Post to send as same-named parameters.
 */
package com.rentania.frame.Net.param;

/**
 * {"sms_code":"ab23","new_password":"123456"}
 */

public class FindPwdParam {
    /**
     * Also sent, though the sample lists only two keys.
     */
    private String phone;
    private String sms_code;
    private String new_password;

    public FindPwdParam(String phone, String sms_code, String new_password) {
        this.phone = phone;
        this.sms_code = sms_code;
        this.new_password = new_password;
    }
}
