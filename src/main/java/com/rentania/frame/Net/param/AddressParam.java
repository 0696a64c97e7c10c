/*
 * Carries token, type and keyword; under CallServer.Post, each is sent as a body parameter with
 * the same name.
 */
package com.rentania.frame.Net.param;

/**
 * {"token":"Test111","type":"all","keyword":""}
 */

public class AddressParam {
    private String token;
    private String type;
    private String keyword;

    public AddressParam(String token, String type, String keyword) {
        this.token = token;
        this.type = type;
        this.keyword = keyword;
    }
}
