/*
 * Carries token and nick_name, which Post sends under those same names.
 */
package com.rentania.frame.Net.param;

/**
 * {"token":"Test111"}
 */

public class NicknameParam {
    private String token;
    private String nick_name;

    public NicknameParam(String token, String nick_name) {
        this.token = token;
        this.nick_name = nick_name;
    }
}
