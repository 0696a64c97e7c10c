/*
 * A base class holding token, which Post reads through its superclass field scan.
 */
package com.rentania.frame.Net.param;

public class Token {
    private String token;

    public Token(String token) {
        this.token = token;
    }
}
