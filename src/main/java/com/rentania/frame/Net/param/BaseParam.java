/*
 * Wraps only a token, which Post sends as token.
 */
package com.rentania.frame.Net.param;

/**
 * 基础参数
 */

public class BaseParam {
    private String token;

    public BaseParam(String token) {
        this.token = token;
    }
}
