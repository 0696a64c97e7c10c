/*
 * Parses the news list into entries with a title, a preformatted time string, a raw numeric
 * created_time and a detail URL.
 */
package com.rentania.frame.Net.bean;

import java.util.List;

/**
 * news/news-list.
 */
public class MessageBean extends BaseBean {
    private List<NewsListBean> news_list;

    public List<NewsListBean> getNews_list() {
        return news_list;
    }

    public static class NewsListBean {
        private String title;
        private String format_time;
        /**
         * This is a long, unlike the created_time strings in the other beans. A missing value
         * reads as 0.
         */
        private long created_time;
        private String detail_url;

        public String getTitle() {
            return title;
        }

        public String getFormat_time() {
            return format_time;
        }

        public long getCreated_time() {
            return created_time;
        }

        public String getDetail_url() {
            return detail_url;
        }
    }
}
