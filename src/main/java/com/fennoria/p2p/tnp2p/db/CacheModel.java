/*
 * ActiveAndroid table holding one cached key/value string pair with its creation time.
 */
package com.fennoria.p2p.tnp2p.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "CacheModel")
public class CacheModel extends Model {
    @Column
    public String key;
    @Column
    public String value;
    @Column
    public long createTime;

}
