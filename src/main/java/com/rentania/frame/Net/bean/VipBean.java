/*
 * Parses the membership info under vip_info: an int is_vip flag, two due-time strings and a price
 * string.
 */
package com.rentania.frame.Net.bean;

/**
 * vip/vip-info.
 */
public class VipBean extends BaseBean {
    private VipInfoBean vip_info;

    public VipInfoBean getVip_info() {
        return vip_info;
    }

    public static class VipInfoBean {
        /**
         * An int here, while User.UserBean keeps is_vip as a string. It reads 0 when absent.
         */
        private int is_vip;
        private String due_time;
        private String vip_due_time;
        private String price;

        public int getIs_vip() {
            return is_vip;
        }

        public String getDue_time() {
            return due_time;
        }

        public String getVip_due_time() {
            return vip_due_time;
        }

        public String getPrice() {
            return price;
        }
    }
}
