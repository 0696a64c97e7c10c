/*
 * Carries a shipment order: the chosen express, sender and receiver address ids, and the goods
 * details. When passed to Post, all seven String fields are sent under their own names.
 */
package com.rentania.frame.Net.param;

/**
 * {"token":"Test111","express_id":"1","sender_address_id":"1","receiver_address_id":"2","category":"xxx","weight":"999","remark":"- - - - - - "}
 */

public class SubmitOrderParam {
    private String token;
    private String express_id;
    /**
     * Holds an address id as text, for example "1", taken from the address list.
     */
    private String sender_address_id;
    private String receiver_address_id;
    private String category;
    /**
     * Text as given, for example "999", sent without parsing.
     */
    private String weight;
    private String remark;

    public SubmitOrderParam(String token, String express_id, String sender_address_id, String receiver_address_id, String category, String weight, String remark) {
        this.token = token;
        this.express_id = express_id;
        this.sender_address_id = sender_address_id;
        this.receiver_address_id = receiver_address_id;
        this.category = category;
        this.weight = weight;
        this.remark = remark;
    }
}
