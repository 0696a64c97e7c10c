/*
 * Carries the identifier and new values for an existing address. When passed to CallServer.Post,
 * all nine fields are sent under their own names, the same keys AddAddressParam uses plus
 * address_id.
 */
package com.rentania.frame.Net.param;

/**
 * {"token":"Test111","address_id":"1","province":"北京","city":"北京市","area":"东城区","is_default":1}
 */

public class ChangeAddressParam {
    private String token;
    private String address_id;
    private String name;
    private String phone;
    private String province;
    private String city;
    private String area;
    private String address;
    /**
     * Kept as a String although the sample shows 1. Post casts each non-File field to String, so a
     * numeric field here would fail that cast and be left out of the request.
     */
    private String is_default;

    public ChangeAddressParam(String token, String address_id, String name, String phone, String province, String city, String area, String address, String is_default) {
        this.token = token;
        this.address_id = address_id;
        this.name = name;
        this.phone = phone;
        this.province = province;
        this.city = city;
        this.area = area;
        this.address = address;
        this.is_default = is_default;
    }
}
