/*
 * Parses the home index response into a list of carousel entries, each holding only an image
 * string. A missing carsouel_list leaves the getter returning null.
 */
package com.rentania.frame.Net.bean;

import java.util.List;

/**
 * site/index: banner images.
 */
public class IndexBean extends BaseBean {
    private List<CarsouelListBean> carsouel_list;

    public List<CarsouelListBean> getCarsouel_list() {
        return carsouel_list;
    }

    public static class CarsouelListBean {
        private String image;

        public String getImage() {
            return image;
        }
    }
}
