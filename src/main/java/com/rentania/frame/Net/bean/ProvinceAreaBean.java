/*
 * Mirrors the two-level shape of the area response: the outer list holds groups keyed by captial,
 * and each group holds its provinces as id plus area_name pairs. The grouping matches
 * ExpressBean's, with captial as the group key in both.
 */
package com.rentania.frame.Net.bean;

import java.util.List;

/**
 * order/select-area type 1: provinces grouped by initial letter.
 */
public class ProvinceAreaBean extends BaseBean {
    private List<ProvinceListBean> province_list;

    public List<ProvinceListBean> getProvince_list() {
        return province_list;
    }

    public static class ProvinceListBean {
        private String captial;
        private List<ProvinceBean> province;

        public String getCaptial() {
            return captial;
        }

        public List<ProvinceBean> getProvince() {
            return province;
        }

        /**
         * id is an int and reads 0 when missing.
         */
        public static class ProvinceBean {
            private int id;
            private String area_name;

            public int getId() {
                return id;
            }

            public String getArea_name() {
                return area_name;
            }
        }
    }
}
