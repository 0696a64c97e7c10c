package com.rentania.frame.Net.param;

/**
 * {"type":"city","token":"Test111","parent_id":11}
 */

public class AreaChooseParam {
    private String token;
    private String type;
    /**
     * Must stay a String, though the sample shows a number, because Post casts each field to
     * String.
     */
    private String parent_id;

    public AreaChooseParam(String token, String type, String parent_id) {
        this.token = token;
        this.type = type;
        this.parent_id = parent_id;
    }
}
