package com.rentania.frame.Net.bean;

/**
 * vip/buy-vip with Alipay: the same {result: {order_info, sign}} as order/pay-order.
 */
public class MemberBuyBean extends AlipayBean {
}
