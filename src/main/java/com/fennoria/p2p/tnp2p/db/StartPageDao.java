/*
 * Room data access for the start_page table: it inserts one start-page record, lists those whose
 * start and end times bracket a given time, and deletes every row.
 */
package com.fennoria.p2p.tnp2p.db;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.support.annotation.Nullable;

import java.util.List;

@Dao
public interface StartPageDao {
    @Insert
    void addStartPage(StartPageModel model);

    @Query("select * from start_page where end_time >= :currentTime and start_time <=:currentTime")
    @Nullable
    List<StartPageModel> queryByTime(long currentTime);

    @Query("DELETE FROM start_page")
    void deleteAll();
}
