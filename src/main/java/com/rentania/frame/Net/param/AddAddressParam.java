/*
 * Carries the fields for a new address. When passed to CallServer.Post, each String field becomes
 * a body parameter named after the field, so renaming a field changes the key the server receives.
 */
package com.rentania.frame.Net.param;

public class AddAddressParam {
    private String token;
    private String name;
    private String phone;
    private String province;
    private String city;
    private String area;
    private String address;
    /**
     * Must stay a String even though it holds a flag, since Post casts every non-File field to
     * String.
     */
    private String is_default;
    private String type;

    public AddAddressParam(String token, String name, String phone, String province, String city, String area, String address, String is_default, String type) {
        this.token = token;
        this.name = name;
        this.phone = phone;
        this.province = province;
        this.city = city;
        this.area = area;
        this.address = address;
        this.is_default = is_default;
        this.type = type;
    }
}
