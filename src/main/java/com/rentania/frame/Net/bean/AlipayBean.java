/*
 * Reply that wraps the order info string and its sign in a nested result object, alongside the
 * code and msg every reply carries.
 */
package com.rentania.frame.Net.bean;

/**
 * order/pay-order with Alipay: {result: {order_info, sign}}.
 */
public class AlipayBean extends BaseBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String order_info;
        private String sign;

        public String getOrder_info() {
            return order_info;
        }

        public String getSign() {
            return sign;
        }
    }
}
