/*
 * Unwraps the nested user object to expose the balance string. If user is absent, getUser returns
 * null and callers must check before calling getMoney.
 */
package com.rentania.frame.Net.bean;

/**
 * vip/buy-vip with balance: {user: {money}}.
 */
public class NumMoneyBean extends BaseBean {
    private UserBean user;

    public UserBean getUser() {
        return user;
    }

    public static class UserBean {
        private String money;

        public String getMoney() {
            return money;
        }
    }
}
