/*
 * Implements DialogBannerDao over the given RoomDatabase. Inserts go through one reusable
 * insertion adapter inside a transaction. Lookups bind the id, run the query and copy the first
 * row into a new DialogBannerModel.
 */
package com.fennoria.p2p.tnp2p.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

public class DialogBannerDao_Impl implements DialogBannerDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfDialogBannerModel;

    public DialogBannerDao_Impl(RoomDatabase _db) {
        this.__db = _db;
        // The adapter binds each model to its insert statement using 1-based SQLite indexes in the
        // order id, img, link.
        this.__insertionAdapterOfDialogBannerModel = new EntityInsertionAdapter<DialogBannerModel>(_db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `dialog_banner`(`id`,`img`,`link`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DialogBannerModel value) {
                stmt.bindLong(1, value.id);
                // Null img or link values are stored as SQL NULL through bindNull.
                if (value.img == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.img);
                }
                if (value.link == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.link);
                }
            }
        };
    }

    @Override
    public void addDialogBanner(DialogBannerModel dialogBannerModel) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfDialogBannerModel.insert(dialogBannerModel);
            __db.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if setTransactionSuccessful ran, so an exception from
            // insert rolls the write back.
            __db.endTransaction();
        }
    }

    @Override
    public DialogBannerModel findModelById(long id) {
        final String _sql = "select * from dialog_banner where id = ?";
        // The query comes from a shared pool sized for one argument and is returned through
        // release in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfImg = _cursor.getColumnIndexOrThrow("img");
            final int _cursorIndexOfLink = _cursor.getColumnIndexOrThrow("link");
            final DialogBannerModel _result;
            // The id is the primary key, so at most one row matches; no match returns null, as the
            // interface's @Nullable allows.
            if (_cursor.moveToFirst()) {
                _result = new DialogBannerModel();
                _result.id = _cursor.getLong(_cursorIndexOfId);
                _result.img = _cursor.getString(_cursorIndexOfImg);
                _result.link = _cursor.getString(_cursorIndexOfLink);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
