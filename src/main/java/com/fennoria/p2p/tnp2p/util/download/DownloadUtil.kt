/*
 * Downloads a URL into a local file and reports progress as an RxJava Observable of integer
 * percentages. downLoadFile wraps DownloadOnSubscribe in Observable.create, so every subscription
 * runs call again. call either reports an existing file as done or enqueues an OkHttp request. The
 * callback streams the body into a temporary file, emits percentages below 100, renames the file
 * into place, then emits 100 and completes. A request failure, a non-success status, or a failed
 * write or rename is passed to onError.
 */
package com.fennoria.p2p.tnp2p.util.download

import com.fenlalia.libaray.util.Logger
import com.fennoria.p2p.tnp2p.util.network.OkHttpClientFactory
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import rx.Observable
import rx.Subscriber

class DownloadUtil{
    companion object {
        private val TAG = "DownloadUtil"

        /**
         * 下载文件
         */
        fun downLoadFile(fileUrl: String,file:File,loopTime:Long = 300):Observable<Int> {
            // sample keeps only the latest percentage in each loopTime window. With the default
            // 300 ms, many fast 4 KB reads reach the subscriber as at most one value per 300 ms.
            return Observable.create(DownloadOnSubscribe(file,fileUrl)).sample(loopTime,TimeUnit.MILLISECONDS)
        }

        /**
         * 下载onSubscribe
         */
        private class DownloadOnSubscribe(val file:File,val fileUrl:String): Observable.OnSubscribe<Int> {
            /**
             * This returns as soon as the request is enqueued. Progress, completion and errors
             * from the network path are delivered on OkHttp's callback threads, not on the
             * subscribing thread.
             */
            override fun call(subscriber: Subscriber<in Int>) {
                // An existing file counts as complete; downloads are written to a temporary file
                // and only moved to the target path once finished.
                if (file.exists()){
                    Logger.debug(TAG,"文件已经存在，无需下载")
                    subscriber.onNext(100)
                    subscriber.onCompleted()
                }else {
                    val request = Request.Builder().url(fileUrl).build()
                    OkHttpClientFactory.create().newCall(request).enqueue(object : Callback{
                        // A failed request is logged and reported to the subscriber.
                        override fun onFailure(call: Call, e: IOException) {
                            Logger.error(TAG,e.toString())
                            e.printStackTrace()
                            subscriber.onError(e)
                        }

                        override fun onResponse(call: Call, response: Response) {
                            // A non-success status is rejected before any file is opened, so no
                            // temporary file is created. Closing the body releases the connection.
                            if (!response.isSuccessful) {
                                response.body()?.close()
                                subscriber.onError(IOException("HTTP " + response.code()))
                                return
                            }
                            val body = response.body()
                            try {
                                var inputStream: InputStream? = null
                                // Each read copies at most 4096 bytes, and each read yields at
                                // most one progress value.
                                val buffer = ByteArray(1024*4)
                                var fileOutputStream:FileOutputStream? = null
                                var tatalByte:Long = 0
                                var byteForRead = 0
                                // OkHttp reports -1 when the length is unknown.
                                val total = body?.contentLength() ?: 0L
                                try {
                                    inputStream = body?.byteStream()
                                    // Bytes go to a temporary file so the target path only
                                    // appears once the download is complete.
                                    val tempFile = File(file.path + ".tmp")
                                    fileOutputStream = FileOutputStream(tempFile)
                                    while (true){
                                        // A null stream, from a response without a body, reads as
                                        // end of data. It produces an empty file that is still
                                        // renamed and reported as 100.
                                        byteForRead = inputStream?.read(buffer) ?: -1
                                        if (byteForRead  == -1 ){
                                            break
                                        }
                                        fileOutputStream.write(buffer,0,byteForRead)
                                        tatalByte+=byteForRead
                                        // With an unknown length (-1) or missing body (0) progress
                                        // stays at 0; 100 and completion are signalled once the
                                        // file is in place; e.g. 2048 of 4096 bytes gives 50.
                                        val progress = if (total > 0) (( tatalByte*1.0f / total)*100).toInt() else 0
                                        if (progress < 100){
                                            subscriber.onNext(progress)
                                        }
                                    }
                                    fileOutputStream.flush()
                                    fileOutputStream.close()
                                    // renameTo signals failure by returning false rather than
                                    // throwing. Converting that to an IOException routes it to the
                                    // catch below and onError.
                                    if (!tempFile.renameTo(file)){
                                        throw IOException("rename failed: " + tempFile.path)
                                    }
                                    subscriber.onNext(100)
                                    subscriber.onCompleted()
                                }catch (e: java.io.IOException){
                                    subscriber.onError(e)
                                    subscriber.onCompleted()
                                } finally {
                                    // These closes also run when reading or writing throws midway.
                                    // Closing an already closed FileOutputStream has no effect,
                                    // and closing the body stream releases the response.
                                    fileOutputStream?.close()
                                    inputStream?.close()
                                }
                            } catch (e: IOException) {
                                // closing the streams failed
                                subscriber.onError(e)
                                subscriber.onCompleted()
                            }
                        }
                    })
                }
            }
        }
    }
}
