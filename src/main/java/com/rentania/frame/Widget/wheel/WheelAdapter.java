package com.rentania.frame.Widget.wheel;

/**
 * 滚轮适配器界面
 */
public interface WheelAdapter {
    /**
     * 获取元素数量
     *
     * @return 计数元素
     */
    int getItemsCount();

    /**
     * 在指定索引处获取列表项
     *
     * @param index 项目编号
     * @return item文本或null
     */
    String getItem(int index);

    /**
     * 获取项目的最大文本长度
     *
     * @return 返回最大长度或-1以防止文本缩短
     */
    int getMaximumLength();
}
