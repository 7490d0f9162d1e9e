// Stand-in for ActiveAndroid 3.x: the FROM part of a query with its WHERE / ORDER BY, run on the
// database that ActiveAndroid opened. The caller's where clause keeps its "?" placeholders and the
// values are bound as arguments.
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public final class From {
    private final Class<? extends Model> type;
    private final boolean delete;
    private final StringBuilder where = new StringBuilder();
    private final List<String> arguments = new ArrayList<String>();
    private String orderBy;

    From(Class<? extends Model> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    public From where(String clause, Object... args) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append('(').append(clause).append(')');
        for (Object arg : args) {
            arguments.add(toArgument(arg));
        }
        return this;
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public <T extends Model> List<T> execute() {
        return run(null);
    }

    public <T extends Model> T executeSingle() {
        List<T> result = run("1");
        return result.isEmpty() ? null : result.get(0);
    }

    private <T extends Model> List<T> run(String limit) {
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        String table = TableInfo.of(type).getTableName();
        String selection = where.length() > 0 ? where.toString() : null;
        String[] selectionArgs = arguments.toArray(new String[0]);
        List<T> result = new ArrayList<T>();
        if (delete) {
            db.delete(table, selection, selectionArgs);
            return result;
        }
        Cursor cursor = db.query(table, null, selection, selectionArgs, null, null, orderBy, limit);
        try {
            Constructor<? extends Model> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                @SuppressWarnings("unchecked")
                T model = (T) constructor.newInstance();
                model.loadFromCursor(cursor);
                result.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot load " + type.getName(), e);
        } finally {
            cursor.close();
        }
        return result;
    }

    private static String toArgument(Object arg) {
        if (arg instanceof Boolean) {
            return (Boolean) arg ? "1" : "0";
        }
        return String.valueOf(arg);
    }
}
