/*
 * RxJava action that deletes each emitted file and discards delete's boolean result.
 */
package com.fennoria.p2p.tnp2p.activity.main

import java.io.File
import rx.functions.Action1

object FileDeleteAction : Action1<File> {

    override fun call(file: File) {
        file.delete()
    }

}
