/*
 * Persists, through ActiveAndroid, one MainPageCache row per position hash with an add time and a
 * read flag.
 */
package com.fennoria.p2p.tnp2p.model;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.Model;

@Table(name = "MainPageCache")
public class MainpageOperateCacheModel extends Model {


    /**
     * The unique constraint allows at most one row for each hash value.
     */
    @Column(unique = true)
    public String position_hash;
    @Column
    public String addTime;
    @Column
    public boolean isReaded;

}
