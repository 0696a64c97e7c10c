/*
 * Carries token, pay_type and invite_code; Post sends each under that name, including an empty
 * invite_code.
 */
package com.rentania.frame.Net.param;

/**
 * {"token":"Test111","pay_type":"year","invite_code":""}
 */

public class PayInfoParam {
    private String token;
    private String pay_type;
    private String invite_code;

    public PayInfoParam(String token, String pay_type, String invite_code) {
        this.token = token;
        this.pay_type = pay_type;
        this.invite_code = invite_code;
    }
}
