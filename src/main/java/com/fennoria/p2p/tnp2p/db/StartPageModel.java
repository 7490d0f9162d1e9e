/*
 * Room entity for one row of the start_page table; strings default to empty and counts to 0, and
 * the play window times are stored as text.
 */
package com.fennoria.p2p.tnp2p.db;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity(tableName = StartPageModel.TAB_NAME)
public class StartPageModel {

    //表名 start_page
    public static final String TAB_NAME = "start_page";

    /**
     * When left at 0, the insert assigns a new id.
     */
    @PrimaryKey(autoGenerate = true)
    public long id;

    //图片地址
    public String android = "";

    //跳过按钮文案
    public String skipButton = "";

    //活动倒计时(单位为s)
    public int countdown = 0;

    //活动倒计时是否展示(1-展示，0-不展示)
    public int defaultCountdown = 0;

    //链接地址
    public String linkUrl = "";

    //播放开始时间
    public String start_time = "";

    //播放结束时间
    public String end_time = "";

}
