/*
 * Parses a config list into entries holding only a name string. The same type serves whichever
 * option set the request asked for, and a missing config_list yields null.
 */
package com.rentania.frame.Net.bean;

import java.util.List;

/**
 * order/express-config: goods kinds or weights.
 */
public class OrderTypeBean extends BaseBean {
    private List<ConfigListBean> config_list;

    public List<ConfigListBean> getConfig_list() {
        return config_list;
    }

    public static class ConfigListBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
