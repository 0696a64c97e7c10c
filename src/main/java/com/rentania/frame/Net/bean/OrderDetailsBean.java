/*
 * Parses one order's detail, wrapped under order_detail, into a flat read-only object: order
 * number, price, time, content, remark and resource, then the sender and receiver fields. Every
 * value but id stays a string, so price is not parsed as a number here.
 */
package com.rentania.frame.Net.bean;

/**
 * order/order-detail.
 */
public class OrderDetailsBean extends BaseBean {
    private OrderDetailBean order_detail;

    public OrderDetailBean getOrder_detail() {
        return order_detail;
    }

    /**
     * There are only getters, so values change only when a new response is parsed. Each getter
     * returns null when its key was missing.
     */
    public static class OrderDetailBean {
        /**
         * This is the only numeric field and reads 0 when absent.
         */
        private int id;
        private String order_number;
        private String order_price;
        private String order_time;
        private String order_content;
        private String order_remark;
        private String order_resource;
        private String sender_name;
        private String sender_address;
        private String receiver_name;
        private String receiver_phone;
        private String receiver_address;

        public int getId() {
            return id;
        }

        public String getOrder_number() {
            return order_number;
        }

        public String getOrder_price() {
            return order_price;
        }

        public String getOrder_time() {
            return order_time;
        }

        public String getOrder_content() {
            return order_content;
        }

        public String getOrder_remark() {
            return order_remark;
        }

        public String getOrder_resource() {
            return order_resource;
        }

        public String getSender_name() {
            return sender_name;
        }

        public String getSender_address() {
            return sender_address;
        }

        public String getReceiver_name() {
            return receiver_name;
        }

        public String getReceiver_phone() {
            return receiver_phone;
        }

        public String getReceiver_address() {
            return receiver_address;
        }
    }
}
