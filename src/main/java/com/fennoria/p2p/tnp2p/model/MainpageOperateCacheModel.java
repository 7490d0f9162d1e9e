package com.fennoria.p2p.tnp2p.model;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.a_2;
import com.activeandroid.e;

/**
 * Cached entry holding a hash, a time string and a boolean flag.
 */
@a_2(a = "MainPageCache")
public class MainpageOperateCacheModel extends e {


    @Column(g = true)
    public String position_hash;
    @Column
    public String addTime;
    @Column
    public boolean isReaded;

}
