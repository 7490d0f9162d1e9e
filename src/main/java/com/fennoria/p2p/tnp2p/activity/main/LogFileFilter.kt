/*
 * RxJava predicate that passes only files whose name ends with ".0.log".
 */
package com.fennoria.p2p.tnp2p.activity.main

import java.io.File
import rx.functions.Func1

object LogFileFilter : Func1<File, Boolean> {

    fun isLogFile(file: File): Boolean {
        return file.name.endsWith(".0.log")
    }

    /**
     * A null file throws NullPointerException through the non-null assertion.
     */
    override fun call(file: File?): Boolean = isLogFile(file!!)

}
