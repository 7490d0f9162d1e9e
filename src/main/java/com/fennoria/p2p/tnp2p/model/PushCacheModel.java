/*
 * Keeps push records as rows of an ActiveAndroid table named PushCache, each with an id stored in
 * a unique myId column, a channel and an added-time text.
 */
package com.fennoria.p2p.tnp2p.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "PushCache")
public class PushCacheModel extends Model {
    @Column(name = "myId", unique = true)
    public String id;
    @Column
    public String pushChanel;
    @Column
    public String addTime;

    @Override
    public String toString() {
        return "PushCache" + "[batchNo:" + id + ",pushChanel:" + pushChanel + ",addTime:" + addTime + "]";
    }
}
