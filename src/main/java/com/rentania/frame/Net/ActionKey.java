/*
 * Holds the server action paths, each as a controller segment and an action segment joined by a
 * slash. CallServer.getUrl substitutes one into the %s of Config.BASE_URL to address an endpoint;
 * for example, LOGIN yields the base path followed by user/login. The values carry no leading
 * slash because the default base already ends in a slash before %s. Changing a value changes the
 * endpoint that every caller using that constant reaches.
 */
package com.rentania.frame.Net;

/**
 * Paths are grouped by their first segment: site, protocol, user, vip, news, order and account.
 * The order group covers both addresses and shipments, and the account group covers expenditure,
 * income, distribution and cash. Constant names are used exactly as written; the names do not
 * always mirror their paths, as with FING_PWD for user/find-password.
 */
public class ActionKey {
    /**
     * 发送短信
     */
    public static final String SEND_CODE = "site/get-sms";
    /**
     * 首页banner
     */
    public static final String BANNERS = "site/index";
    /**
     * 注册协议
     */
    public static final String SERVICE = "protocol/register-protocol";
    /**
     * 关于我们
     */
    public static final String ABOUT = "protocol/about-us";
    /**
     * 登录
     */
    public static final String LOGIN = "user/login";
    /**
     * 验证token
     */
    public static final String TOKEN = "user/validate-token";
    /**
     * 注册
     */
    public static final String REGISTER = "user/register";
    /**
     * 忘记密码
     */
    public static final String FING_PWD = "user/find-password";
    /**
     * 修改密码
     */
    public static final String CHANGE_PWD = "user/update-password";
    /**
     * 性别切换
     */
    public static final String GENDER = "user/update-sex";
    /**
     * 头像上传
     */
    public static final String CHANGE_PHOTO = "user/update-poster";
    /**
     * 昵称修改
     */
    public static final String NICKNAME = "user/update-nickname";
    /**
     * 会员信息
     */
    public static final String MEMBER_INFO = "vip/vip-info";
    /**
     * 个人信息
     */
    public static final String USER_INFO = "user/user-info";
    /**
     * 购买会员
     */
    public static final String BUY_VIP = "vip/buy-vip";
    /**
     * 消息列表
     */
    public static final String MESSAGE_LIST = "news/news-list";
    /**
     * 地址列表
     */
    public static final String ADDRESS_LIST = "order/address-list";
    /**
     * 订单详情
     */
    public static final String ORDER_DETAILS = "order/order-detail";
    /**
     * 订单列表
     */
    public static final String OEDER_LIST = "order/order-list";
    /**
     * 取消订单
     */
    public static final String CANCEL_OEDER = "order/cancel-order";
    /**
     * 添加地址
     */
    public static final String ADD_ADDRESS = "order/add-address";
    /**
     * 修改地址
     */
    public static final String CHANGE_ADDRESS = "order/update-address";
    /**
     * 支付
     */
    public static final String PAY = "order/pay-order";
    /**
     * 删除地址
     */
    public static final String DEL_ADDRESS = "order/del-address";
    /**
     * 选择区域
     */
    public static final String CHOOSE_AREA = "order/select-area";
    /**
     * 提交订单
     */
    public static final String SUBMIT_ORDER = "order/make-order";
    /**
     * 快递服务说明
     */
    public static final String ORDER_SERVICE = "protocol/express-protocol";
    /**
     * 快递类型
     */
    public static final String ORDER_TYPE = "order/express-config";
    /**
     * 快递列表
     */
    public static final String ORDER_COURIER = "order/express-list";
    /**
     * 支出记录
     */
    public static final String EXPEND = "account/expend-list";
    /**
     * 提现
     */
    public static final String CASH = "account/cash";
    /**
     * 收入列表
     */
    public static final String RECEIVER = "account/income-list";
    /**
     * 分销列表
     */
    public static final String THRID_LIST = "account/distribution-list";
}
