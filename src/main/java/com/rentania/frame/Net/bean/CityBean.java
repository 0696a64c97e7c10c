package com.rentania.frame.Net.bean;

import java.util.List;

/**
 * order/select-area type 2.
 */
public class CityBean extends BaseBean {
    private List<CityListBean> city_list;

    public List<CityListBean> getCity_list() {
        return city_list;
    }

    public static class CityListBean {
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
