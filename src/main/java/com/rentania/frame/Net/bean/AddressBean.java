/*
 * Reply holding the user's saved addresses, one AddressListBean per row. Each row has a recipient
 * name, phone, province, city, area and street detail. Fields keep the server's key names and are
 * exposed only through getters.
 */
package com.rentania.frame.Net.bean;

import java.util.List;

/**
 * order/address-list; a row goes through GsonUtil.Bean2Str/Str2Bean between screens.
 */
public class AddressBean extends BaseBean {
    private List<AddressListBean> address_list;

    public List<AddressListBean> getAddress_list() {
        return address_list;
    }

    public static class AddressListBean {
        private int id;
        private String name;
        private String phone;
        private String province;
        private String city;
        private String area;
        private String detail_address;
        /**
         * Default flag kept as an int, as the server sends it, rather than a boolean.
         */
        private int is_default;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getArea() {
            return area;
        }

        public String getDetail_address() {
            return detail_address;
        }

        public int getIs_default() {
            return is_default;
        }
    }
}
