/*
 * Models the express company list grouped by a letter key: each group carries its captial value
 * and a list of child entries with a numeric id, a name and an image. Gson binds each private
 * field by its exact name, so field names must stay identical to the JSON keys.
 */
package com.rentania.frame.Net.bean;

import java.util.List;

/**
 * order/express-list; a ChildExpressBean goes through GsonUtil.Bean2Str/Str2Bean as an extra.
 */
public class ExpressBean extends BaseBean {
    private List<ExpressListBean> express_list;

    public List<ExpressListBean> getExpress_list() {
        return express_list;
    }

    public static class ExpressListBean {
        private String captial;
        private List<ChildExpressBean> child_express;

        public String getCaptial() {
            return captial;
        }

        public List<ChildExpressBean> getChild_express() {
            return child_express;
        }

        /**
         * Being a static nested class, Gson can create it on its own without an enclosing
         * instance. A missing id reads as 0.
         */
        public static class ChildExpressBean {
            private int id;
            private String name;
            private String image;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }
        }
    }
}
