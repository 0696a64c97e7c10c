/*
 * Carries token and address_id, both sent by Post as same-named parameters.
 */
package com.rentania.frame.Net.param;

/**
 * {"token":"Test111","address_id":"3"}
 */

public class DelAddress {
    private String token;
    private String address_id;

    public DelAddress(String token, String address_id) {
        this.token = token;
        this.address_id = address_id;
    }
}
