// Stand-in for ActiveAndroid 3.x: base of a persisted model; save() inserts or updates its row, delete()
// removes it.
package com.activeandroid;

import android.database.Cursor;

public abstract class Model {
    private Long mId;

    public final Long save() {
        TableInfo info = TableInfo.of(getClass());
        try {
            if (mId == null) {
                mId = ActiveAndroid.getDatabase().insert(info.getTableName(), null, info.toValues(this));
            } else {
                ActiveAndroid.getDatabase().update(info.getTableName(), info.toValues(this),
                        TableInfo.ID_NAME + "=?", new String[]{mId.toString()});
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return mId;
    }

    public final void delete() {
        if (mId == null) {
            return;
        }
        TableInfo info = TableInfo.of(getClass());
        ActiveAndroid.getDatabase().delete(info.getTableName(), TableInfo.ID_NAME + "=?", new String[]{mId.toString()});
        mId = null;
    }

    public final void loadFromCursor(Cursor cursor) throws IllegalAccessException {
        mId = cursor.getLong(cursor.getColumnIndexOrThrow(TableInfo.ID_NAME));
        TableInfo.of(getClass()).load(this, cursor);
    }
}
