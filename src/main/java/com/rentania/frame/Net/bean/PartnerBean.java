/*
 * Parses the distribution list; each entry carries nick_name, phone and created_time, all strings
 * kept exactly as the server formatted them.
 */
package com.rentania.frame.Net.bean;

import java.util.List;

/**
 * account/distribution-list: 我的合伙人
 */
public class PartnerBean extends BaseBean {
    private List<DistributionListBean> distribution_list;

    public List<DistributionListBean> getDistribution_list() {
        return distribution_list;
    }

    /**
     * Any key the response leaves out gives a null field.
     */
    public static class DistributionListBean {
        private String nick_name;
        private String phone;
        private String created_time;

        public String getNick_name() {
            return nick_name;
        }

        public String getPhone() {
            return phone;
        }

        public String getCreated_time() {
            return created_time;
        }
    }
}
