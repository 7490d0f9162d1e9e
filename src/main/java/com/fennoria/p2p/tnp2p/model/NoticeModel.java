package com.fennoria.p2p.tnp2p.model;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.a_2;
import com.activeandroid.e;

/**
 * Each notice holds Id, Text, LinkUrl and an int DisplayButton value.
 */
@a_2(a = "NoticeModel")
public class NoticeModel extends e {


    @Column(g = true, a = "myId")
    public long Id;
    @Column
    public String Text;
    @Column
    public String LinkUrl;
    @Column
    public int DisplayButton;
}
