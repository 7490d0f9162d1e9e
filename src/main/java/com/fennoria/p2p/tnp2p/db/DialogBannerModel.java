package com.fennoria.p2p.tnp2p.db;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity(tableName = DialogBannerModel.TAB_NAME)
public class DialogBannerModel {


    /**
     * 本地数据库表名
     */
    public static final String TAB_NAME        = "dialog_banner";

    @PrimaryKey
    public long id;
    public String img;
    public String link;
}
