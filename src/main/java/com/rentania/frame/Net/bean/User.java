/*
 * Parses the user payload wrapped under user into a UserBean whose fields are all strings,
 * including flags and amounts such as is_vip and money. Setters exist for nick_name, sex, poster,
 * money, is_vip, the two invite codes and share_url. id, token, phone and over_is_vip have none,
 * so they are set only by parsing a response.
 */
package com.rentania.frame.Net.bean;

/**
 * user/login and user/user-info: {user: {...}}; UserBean is also stored in the local DB.
 */
public class User extends BaseBean {
    private UserBean user;

    public UserBean getUser() {
        return user;
    }

    /**
     * Being a static nested class, it can be built by Gson on its own and serialized again without
     * an enclosing User, which is what lets it be stored apart from the wrapper.
     */
    public static class UserBean {
        private String id;
        /**
         * Read-only here; a changed token can only arrive with a freshly parsed response.
         */
        private String token;
        private String phone;
        private String nick_name;
        private String sex;
        private String poster;
        private String money;
        /**
         * This is a string, unlike VipBean's int is_vip, so checks against it have to compare text
         * rather than numbers.
         */
        private String is_vip;
        private String over_is_vip;
        private String invite_code;
        private String parent_invite_code;
        /**
         * Every field in this bean defaults to null when its key is missing, since none is a
         * primitive.
         */
        private String share_url;

        public String getId() {
            return id;
        }

        public String getToken() {
            return token;
        }

        public String getPhone() {
            return phone;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getPoster() {
            return poster;
        }

        public void setPoster(String poster) {
            this.poster = poster;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getIs_vip() {
            return is_vip;
        }

        public void setIs_vip(String is_vip) {
            this.is_vip = is_vip;
        }

        public String getOver_is_vip() {
            return over_is_vip;
        }

        public String getInvite_code() {
            return invite_code;
        }

        public void setInvite_code(String invite_code) {
            this.invite_code = invite_code;
        }

        public String getParent_invite_code() {
            return parent_invite_code;
        }

        public void setParent_invite_code(String parent_invite_code) {
            this.parent_invite_code = parent_invite_code;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }
    }
}
