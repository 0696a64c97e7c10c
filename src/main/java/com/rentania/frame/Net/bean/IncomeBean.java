/*
 * Parses the income list into entries carrying invite_name, parent_invite_name, money and
 * created_time as raw strings, so any number or date formatting is left to the caller.
 */
package com.rentania.frame.Net.bean;

import java.util.List;

/**
 * account/income-list.
 */
public class IncomeBean extends BaseBean {
    private List<IncomeListBean> income_list;

    public List<IncomeListBean> getIncome_list() {
        return income_list;
    }

    /**
     * Each getter returns null when the response left out its key.
     */
    public static class IncomeListBean {
        private String invite_name;
        private String parent_invite_name;
        private String money;
        private String created_time;

        public String getInvite_name() {
            return invite_name;
        }

        public String getParent_invite_name() {
            return parent_invite_name;
        }

        public String getMoney() {
            return money;
        }

        public String getCreated_time() {
            return created_time;
        }
    }
}
