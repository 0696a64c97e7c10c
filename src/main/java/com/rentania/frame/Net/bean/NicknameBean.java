package com.rentania.frame.Net.bean;

/**
 * user/update-nickname: nothing beyond code and msg.
 */
public class NicknameBean extends BaseBean {
}
