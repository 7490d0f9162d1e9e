/*
 * Room database with a single table, dialog_banner, at schema version 9. The open helper's
 * delegate creates or drops that table and forwards create and open events to registered
 * callbacks. After a migration it checks the table against its expected layout. The invalidation
 * tracker watches the same table, and dialogBannerDao hands out one DAO built on first use.
 */
package com.fennoria.p2p.tnp2p.db;

import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public class AppDataBase_Impl extends AppDataBase {
    /**
     * volatile makes a DAO published inside the lock visible to threads that read it on the
     * unlocked path.
     */
    private volatile DialogBannerDao _dialogBannerDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The 9 is the schema version, and the trailing string is the identity hash that
        // RoomOpenHelper checks against room_master_table when the database opens.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(9) {
            @Override
            public void createAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `dialog_banner` (`id` INTEGER NOT NULL, `img` TEXT, `link` TEXT, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 holds the identity hash that later opens compare with the one passed to
                // RoomOpenHelper.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"fef1a2d729bd2375a418699acb05f09c\")");
            }

            @Override
            public void dropAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                // Only dialog_banner is dropped; room_master_table stays, and the next
                // createAllTables overwrites its row through INSERT OR REPLACE.
                _db.execSQL("DROP TABLE IF EXISTS `dialog_banner`");
            }

            @Override
            protected void onCreate(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                // mDatabase is set before the tracker starts and before the callbacks run, so both
                // see the open database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsDialogBanner = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(3);
                // Arguments are name, SQL type, not-null flag and primary-key position: id is the
                // only key column, at position 1, while img and link may be NULL.
                _columnsDialogBanner.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
                _columnsDialogBanner.put("img", new android.arch.persistence.room.util.TableInfo.Column("img", "TEXT", false, 0));
                _columnsDialogBanner.put("link", new android.arch.persistence.room.util.TableInfo.Column("link", "TEXT", false, 0));
                final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysDialogBanner = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
                final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesDialogBanner = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
                final android.arch.persistence.room.util.TableInfo _infoDialogBanner = new android.arch.persistence.room.util.TableInfo("dialog_banner", _columnsDialogBanner, _foreignKeysDialogBanner, _indicesDialogBanner);
                final android.arch.persistence.room.util.TableInfo _existingDialogBanner = android.arch.persistence.room.util.TableInfo.read(_db, "dialog_banner");
                // Any column, key or index that differs from this description fails the open with
                // IllegalStateException, which lists the expected and found layouts.
                if (!_infoDialogBanner.equals(_existingDialogBanner)) {
                    throw new IllegalStateException("Migration didn't properly handle dialog_banner(com.fennoria.p2p.tnp2p.db.DialogBannerModel).\n"
                            + " Expected:\n" + _infoDialogBanner + "\n"
                            + " Found:\n" + _existingDialogBanner);
                }
            }
        }, "fef1a2d729bd2375a418699acb05f09c");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "dialog_banner");
    }

    @Override
    public DialogBannerDao dialogBannerDao() {
        // The unlocked read serves later calls; the second null check inside the lock stops two
        // threads from each building a DAO.
        if (_dialogBannerDao != null) {
            return _dialogBannerDao;
        } else {
            synchronized (this) {
                if (_dialogBannerDao == null) {
                    _dialogBannerDao = new DialogBannerDao_Impl(this);
                }
                return _dialogBannerDao;
            }
        }
    }
}
