/*
 * Parses the order list, where each row has an int id plus sender and express names, enough for a
 * summary line. A missing id reads as 0.
 */
package com.rentania.frame.Net.bean;

import java.util.List;

/**
 * order/order-list.
 */
public class OrderBean extends BaseBean {
    private List<OrderListBean> order_list;

    public List<OrderListBean> getOrder_list() {
        return order_list;
    }

    public static class OrderListBean {
        private int id;
        private String sender_name;
        private String express_name;

        public int getId() {
            return id;
        }

        public String getSender_name() {
            return sender_name;
        }

        public String getExpress_name() {
            return express_name;
        }
    }
}
