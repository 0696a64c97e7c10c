/*
 * Carries old, new and repeated new passwords with the token, each sent by Post under its field
 * name.
 */
package com.rentania.frame.Net.param;

/**
 * {"old_password":"123456","new_password":"123465","renew_password":"123465","token":"Test111"}
 */

public class ChangePwdParam {
    private String old_password;
    private String new_password;
    /**
     * Sent alongside new_password; the sample gives both the same value.
     */
    private String renew_password;
    private String token;

    public ChangePwdParam(String old_password, String new_password, String renew_password, String token) {
        this.old_password = old_password;
        this.new_password = new_password;
        this.renew_password = renew_password;
        this.token = token;
    }
}
