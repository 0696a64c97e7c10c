/*
 * Carries token and type, which Post sends as same-named string parameters.
 */
package com.rentania.frame.Net.param;

/**
 * {"type":"send","token":"Test111"}
 */

public class OrderTypeParam {
    private String token;
    private String type;

    public OrderTypeParam(String token, String type) {
        this.token = token;
        this.type = type;
    }
}
