/*
 * Carries type and phone, which Post sends as same-named string parameters.
 */
package com.rentania.frame.Net.param;

/**
 * {"type":""}
 */

public class SendCodeParam {
    private String type;
    private String phone;

    public SendCodeParam(String type, String phone) {
        this.type = type;
        this.phone = phone;
    }
}
