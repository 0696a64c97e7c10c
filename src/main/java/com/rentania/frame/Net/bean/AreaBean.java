/*
 * Reply listing the areas at the lowest region level; each row holds only its area_name text.
 */
package com.rentania.frame.Net.bean;

import java.util.List;

/**
 * order/select-area type 3.
 */
public class AreaBean extends BaseBean {
    private List<AreaListBean> area_list;

    public List<AreaListBean> getArea_list() {
        return area_list;
    }

    public static class AreaListBean {
        private String area_name;

        public String getArea_name() {
            return area_name;
        }
    }
}
