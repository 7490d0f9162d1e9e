/*
 * Implements StartPageDao on a RoomDatabase by holding one insertion adapter and one reusable
 * delete statement, both built in the constructor. Inserts and deletes each run inside their own
 * transaction, which commits only after setTransactionSuccessful. queryByTime binds the same time
 * to both placeholders, then copies each cursor row into a new StartPageModel. Cursors and pooled
 * statements are given back in finally blocks, so they are released whether or not the work
 * throws.
 */
package com.fennoria.p2p.tnp2p.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class StartPageDao_Impl implements StartPageDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<StartPageModel> __insertionAdapterOfStartPageModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public StartPageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStartPageModel = new EntityInsertionAdapter<StartPageModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a new model that keeps its default id gets
        // the next rowid from SQLite; OR ABORT makes an insert with a clashing id fail.
        return "INSERT OR ABORT INTO `start_page`(`id`,`android`,`skipButton`,`countdown`,`defaultCountdown`,`linkUrl`,`start_time`,`end_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StartPageModel value) {
        stmt.bindLong(1, value.id);
        // Null strings are bound as SQL NULL; the same pattern repeats for columns 3, 6, 7 and 8.
        if (value.android == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.android);
        }
        if (value.skipButton == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.skipButton);
        }
        // The int fields are bound as longs, so they need no null check.
        stmt.bindLong(4, value.countdown);
        stmt.bindLong(5, value.defaultCountdown);
        if (value.linkUrl == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.linkUrl);
        }
        if (value.start_time == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.start_time);
        }
        if (value.end_time == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.end_time);
        }
      }
    };
    // One compiled DELETE is shared; acquire hands it out and release returns it for reuse.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM start_page";
        return _query;
      }
    };
  }

  @Override
  public void addStartPage(StartPageModel model) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfStartPageModel.insert(model);
      // Without this call endTransaction rolls back, so an insert that throws is never committed.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Every row is removed; the statement goes back to the shared slot after the transaction
    // closes, even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<StartPageModel> queryByTime(long currentTime) {
    final String _sql = "select * from start_page where end_time >= ? and start_time <=?";
    // Acquires a pooled query with two arguments; it is released in finally after the cursor
    // closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Both placeholders get currentTime: for 1000 the query reads end_time >= 1000 and start_time
    // <= 1000.
    _statement.bindLong(_argIndex, currentTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, currentTime);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once before the loop; a missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfAndroid = _cursor.getColumnIndexOrThrow("android");
      final int _cursorIndexOfSkipButton = _cursor.getColumnIndexOrThrow("skipButton");
      final int _cursorIndexOfCountdown = _cursor.getColumnIndexOrThrow("countdown");
      final int _cursorIndexOfDefaultCountdown = _cursor.getColumnIndexOrThrow("defaultCountdown");
      final int _cursorIndexOfLinkUrl = _cursor.getColumnIndexOrThrow("linkUrl");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("start_time");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("end_time");
      // Sized to the row count; when no rows match, the method returns this empty list rather than
      // null.
      final List<StartPageModel> _result = new ArrayList<StartPageModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StartPageModel _item;
        _item = new StartPageModel();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.id = _tmpId;
        final String _tmpAndroid;
        _tmpAndroid = _cursor.getString(_cursorIndexOfAndroid);
        _item.android = _tmpAndroid;
        final String _tmpSkipButton;
        _tmpSkipButton = _cursor.getString(_cursorIndexOfSkipButton);
        _item.skipButton = _tmpSkipButton;
        final int _tmpCountdown;
        _tmpCountdown = _cursor.getInt(_cursorIndexOfCountdown);
        _item.countdown = _tmpCountdown;
        final int _tmpDefaultCountdown;
        _tmpDefaultCountdown = _cursor.getInt(_cursorIndexOfDefaultCountdown);
        _item.defaultCountdown = _tmpDefaultCountdown;
        final String _tmpLinkUrl;
        _tmpLinkUrl = _cursor.getString(_cursorIndexOfLinkUrl);
        _item.linkUrl = _tmpLinkUrl;
        final String _tmpStart_time;
        _tmpStart_time = _cursor.getString(_cursorIndexOfStartTime);
        _item.start_time = _tmpStart_time;
        final String _tmpEnd_time;
        _tmpEnd_time = _cursor.getString(_cursorIndexOfEndTime);
        _item.end_time = _tmpEnd_time;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
