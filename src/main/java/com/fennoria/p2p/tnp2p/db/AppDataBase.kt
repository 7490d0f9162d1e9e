/*
 * Room database holding the DialogBannerModel table, with one instance kept in the companion
 * object. getInstance builds the database on its first call, and later calls reuse it. onDestroy
 * drops the reference so the next call builds a new one.
 */
package com.fennoria.p2p.tnp2p.db

import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.content.Context

@Database(entities = arrayOf(DialogBannerModel::class), version = AppDataBase.VERSION, exportSchema = false)
abstract class AppDataBase : RoomDatabase() {


    abstract fun dialogBannerDao(): DialogBannerDao

    companion object {
        const val VERSION = 9
        var instance: AppDataBase? = null
        const val NAME = "pelvania"

        fun getInstance(context: Context): AppDataBase {
            if (instance == null) {
                // The application context is used so the cached database does not hold a reference
                // to an Activity.
                instance = Room.databaseBuilder(context.applicationContext, AppDataBase::class.java,
                        NAME).build()
            }
            return instance!!
        }

        /**
         * This only clears the cached reference; it does not call close on the database.
         */
        fun onDestroy() {
            instance = null
        }
    }
}
