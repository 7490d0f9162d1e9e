/*
 * Caches notices as ActiveAndroid rows, each with text, a link and a button flag.
 */
package com.fennoria.p2p.tnp2p.model;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.Model;

@Table(name = "NoticeModel")
public class NoticeModel extends Model {


    /**
     * The Id field is saved in the column myId, and the unique constraint allows one row per
     * value.
     */
    @Column(unique = true, name = "myId")
    public long Id;
    @Column
    public String Text;
    @Column
    public String LinkUrl;
    @Column
    public int DisplayButton;
}
