/*
 * Builds Intents for opening the system application settings screen and for going back to an
 * activity already in the task. Both activity helpers reuse the caller's Intent, or create one for
 * goClass, then add launch flags.
 */
package com.fenlalia.libaray.util

import android.content.Context
import android.content.Intent

class IntentUtil {
    companion object {
        //跳转系统应用设置
        fun gotoSystemSetting(context: Context? = null): Intent {
            return Intent("android.settings.APPLICATION_SETTINGS")
        }

        /***
         * 跳转activity并清除之前跳转的界面
         */
        fun getGoHistoryActivityAndClearTopIntent(context: Context, goClass: Class<*>
                                                  , intent: Intent? = null): Intent {
            var goIntent = intent
            if (goIntent == null) {
                goIntent = Intent(context, goClass)
            }
            // A passed Intent that already names a component keeps its own target, and goClass is
            // set only when no component exists.
            if (goIntent.component == null) {
                goIntent.setClass(context, goClass)
            }
            // Together these flags drop activities above an existing instance and deliver the
            // Intent to it rather than creating a new one.
            goIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    or Intent.FLAG_ACTIVITY_SINGLE_TOP
            )
            return goIntent
        }

        /***
         * 跳转activity并将之前跳转的界面移到最前
         */
        fun getGoHistoryActivityIntent(context: Context, goClass: Class<*>, intent: Intent? = null): Intent {
            var goIntent = intent
            if (goIntent == null) {
                goIntent = Intent(context, goClass)
            }
            if (goIntent.component == null) {
                goIntent.setClass(context, goClass)
            }
            // REORDER_TO_FRONT moves an existing instance forward and leaves the activities that
            // were above it in place.
            goIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            return goIntent
        }
    }


}
