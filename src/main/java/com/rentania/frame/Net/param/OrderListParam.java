/*
 * Carries token and status, which Post sends as same-named string parameters.
 */
package com.rentania.frame.Net.param;

/**
 * {"status":"0","token":"Test111"}
 */

public class OrderListParam {
    private String token;
    private String status;

    public OrderListParam(String token, String status) {
        this.token = token;
        this.status = status;
    }
}
