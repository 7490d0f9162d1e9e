/*
 * Mirrors a customer-service reservation payload. Its field names keep the snake_case JSON keys
 * shown in the comments: time slots for today and tomorrow, each with an integer start and end, an
 * is_reserved flag held as int, and FAQ entries with a title and url.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.List;

/**
 * 在线客服返回数据 所需
 *
 */

public class UserServicePhoneModel {


    /**
     * reserve_time : {"today":[{"start_time":12,"end_time":13}],"tomorrow":[{"start_time":9,"end_time":10}]}
     * is_reserved : 1
     */

    public ReserveTimeBean reserve_time;
    public int is_reserved;
    public List<ReserveFaqBean> reserve_faq;

    public static class ReserveTimeBean {
        /**
         * start_time : 12
         * end_time : 13
         */

        public List<TimeBean> today;
        public List<TimeBean> tomorrow;

        public static class TimeBean {
            public int start_time;
            public int end_time;
        }
    }

    public static class ReserveFaqBean {
        /**
         * title : 什么是预约通话
         */

        public String title;
        public String url;
    }

}
