/*
 * Carries token and order_id, which Post sends as same-named string parameters.
 */
package com.rentania.frame.Net.param;

/**
 * {"order_id":"1","token":"Test111"}
 */

public class OrderDetailsParam {
    private String token;
    private String order_id;

    public OrderDetailsParam(String token, String order_id) {
        this.token = token;
        this.order_id = order_id;
    }
}
