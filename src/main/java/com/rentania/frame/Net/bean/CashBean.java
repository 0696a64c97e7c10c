package com.rentania.frame.Net.bean;

/**
 * account/cash: the same {user_info: {money}} as order/pay-order with balance.
 */
public class CashBean extends RemainBean {
}
