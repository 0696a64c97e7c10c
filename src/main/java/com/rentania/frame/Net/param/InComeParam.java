/*
 * Wraps a token, which Post sends as token.
 */
package com.rentania.frame.Net.param;

/**
 * {"token":"Test111"}
 */

public class InComeParam {
    private String token;

    public InComeParam(String token) {
        this.token = token;
    }
}
