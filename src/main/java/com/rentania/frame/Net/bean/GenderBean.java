/*
 * Carries the sex value the server sends back after a gender change, as an int.
 */
package com.rentania.frame.Net.bean;

/**
 * user/update-sex.
 */
public class GenderBean extends BaseBean {
    private int sex;

    public int getSex() {
        return sex;
    }
}
