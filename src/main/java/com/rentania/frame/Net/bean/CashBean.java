package com.rentania.frame.Net.bean;

/**
 * account/cash: {user_info: {money}}.
 */
public class CashBean extends BaseBean {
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
