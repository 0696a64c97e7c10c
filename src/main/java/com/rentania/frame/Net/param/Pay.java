/*
 * Extends Token, so Post collects token in its superclass loop and order_number and pay_type in
 * its own-field loop.
 */
package com.rentania.frame.Net.param;

/**
 * {"token":"Test111","order_number":"1","pay_type":"0"}
 */

public class Pay extends Token {
    private String order_number;
    private String pay_type;

    public Pay(String token, String order_number, String pay_type) {
        super(token);
        this.order_number = order_number;
        this.pay_type = pay_type;
    }
}
