/*
 * Room DAO that stores and looks up dialog banners by id.
 */
package com.fennoria.p2p.tnp2p.db;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.support.annotation.Nullable;

@Dao
public interface DialogBannerDao {
    /**
     * Conflict strategy 1 is REPLACE, so a banner with an existing id overwrites that row.
     */
    @Insert(onConflict = 1)
    void addDialogBanner(DialogBannerModel dialogBannerModel);

    @Query(value = "select * from dialog_banner where id = :id")
    @Nullable
    DialogBannerModel findModelById(long id);
}
