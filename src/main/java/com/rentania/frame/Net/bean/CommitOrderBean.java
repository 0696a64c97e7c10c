/*
 * Reply to placing an order, carrying the new order's number and price, both as strings, in a
 * nested order_info object.
 */
package com.rentania.frame.Net.bean;

/**
 * order/make-order.
 */
public class CommitOrderBean extends BaseBean {
    private OrderInfoBean order_info;

    public OrderInfoBean getOrder_info() {
        return order_info;
    }

    public static class OrderInfoBean {
        private String price;
        private String order_number;

        public String getPrice() {
            return price;
        }

        public String getOrder_number() {
            return order_number;
        }
    }
}
