/*
 * Unwraps user_info to give the balance string left after paying. getUser_info is null when the
 * key is absent.
 */
package com.rentania.frame.Net.bean;

/**
 * order/pay-order with balance: {user_info: {money}}.
 */
public class RemainBean extends BaseBean {
    private UserInfoBean user_info;

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public static class UserInfoBean {
        private String money;

        public String getMoney() {
            return money;
        }
    }
}
