/*
 * Carries token and sex, which Post sends as same-named string parameters.
 */
package com.rentania.frame.Net.param;

/**
 * {"token":"Test111","sex":"1"}
 */

public class SexChangeParam {
    private String token;
    private String sex;

    public SexChangeParam(String token, String sex) {
        this.token = token;
        this.sex = sex;
    }
}
