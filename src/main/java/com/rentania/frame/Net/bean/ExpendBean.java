/*
 * Holds the account expense list parsed from JSON: the top-level expend_list array becomes a list
 * of entries, each with money, remark and created_time kept as raw strings.
 */
package com.rentania.frame.Net.bean;

import java.util.List;

/**
 * account/expend-list.
 */
public class ExpendBean extends BaseBean {
    private List<ExpendListBean> expend_list;

    public List<ExpendListBean> getExpend_list() {
        return expend_list;
    }

    public static class ExpendListBean {
        private String money;
        private String remark;
        private String created_time;

        public String getMoney() {
            return money;
        }

        public String getRemark() {
            return remark;
        }

        public String getCreated_time() {
            return created_time;
        }
    }
}
