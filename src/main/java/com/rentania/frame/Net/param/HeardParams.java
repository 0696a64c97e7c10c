/*
 * Pairs a token with a File. Post sends the File under the key poster and the token as text.
 */
package com.rentania.frame.Net.param;

import java.io.File;

/**
 * {"token":"Test888","poster":File}
 */

public class HeardParams {
    private String token;
    private File poster;

    public HeardParams(String token, File poster) {
        this.token = token;
        this.poster = poster;
    }
}
