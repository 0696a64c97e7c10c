/*
 * Wraps a token, which Post sends as token.
 */
package com.rentania.frame.Net.param;

/**
 * {"token":"Test111"}
 */

public class ExpressParam {
    private String token;

    public ExpressParam(String token) {
        this.token = token;
    }
}
