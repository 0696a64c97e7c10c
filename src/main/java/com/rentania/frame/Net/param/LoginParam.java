/*
 * Request body for login: it holds phone and password in fields named after the JSON keys and
 * exposes no getters.
 */
package com.rentania.frame.Net.param;

/**
 * {"phone":"13800000000","password":"123456"}
 */

public class LoginParam {
    private String phone;
    private String password;

    public LoginParam(String phone, String password) {
        this.phone = phone;
        this.password = password;
    }
}
