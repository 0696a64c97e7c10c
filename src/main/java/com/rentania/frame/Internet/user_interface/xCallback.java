package com.rentania.frame.Internet.user_interface;

/**
 * xUtils回调
 */
public interface xCallback {
    /**
     * 访问成功
     *
     * @param key
     * @param result
     */
    void onSuccess(String key, Object result);

    /**
     * 异常
     *
     * @param key
     */
    void onError(String key);

    /**
     * 取消
     *
     * @param key
     */
    void onCancelled(String key);

    /**
     * 结束
     *
     * @param key
     */
    void onFinished(String key);

    /**
     * 开始
     *
     * @param key
     */
    void onStart(String key);
}
