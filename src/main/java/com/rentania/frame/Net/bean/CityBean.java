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

    /** Same shape as a province: id and area_name. */
    public static class CityListBean extends ProvinceAreaBean.ProvinceListBean.ProvinceBean {
    }
}
