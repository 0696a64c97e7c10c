package com.rentania.frame.Net.bean;

/**
 * user/update-poster: the new avatar URL.
 */
public class HeardBean extends BaseBean {
    private String poster;

    public String getPoster() {
        return poster;
    }
}
