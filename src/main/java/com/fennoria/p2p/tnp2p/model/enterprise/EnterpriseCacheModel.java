/*
 * ActiveAndroid row in table EnterpriseCache recording a read flag and a time per item id.
 */
package com.fennoria.p2p.tnp2p.model.enterprise;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "EnterpriseCache")
public class EnterpriseCacheModel extends Model {
    /**
     * Kept in column myId, apart from the row id ActiveAndroid manages, and unique, so each item
     * id has one row.
     */
    @Column(name = "myId", unique = true)
    public long id;
    @Column
    public boolean isReaded;
    @Column
    public String addTime;
}
