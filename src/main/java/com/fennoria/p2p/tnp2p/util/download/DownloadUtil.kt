package com.fennoria.p2p.tnp2p.util.download

import com.fenlalia.libaray.util.Logger2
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
            // sample() emits only the latest progress in each loopTime window, so a caller may
            // never see every percentage, and a short download can finish before the first tick.
            return Observable.create(DownloadOnSubscribe(file,fileUrl)).sample(loopTime,TimeUnit.MILLISECONDS)
        }

        /**
         * 下载onSubscribe
         */
        private class DownloadOnSubscribe(val file:File,val fileUrl:String): Observable.OnSubscribe<Int> {
            override fun call(subscriber: Subscriber<in Int>) {
                // Any existing file counts as complete, even a partial one left by an interrupted
                // download, since writing goes straight to the target path.
                if (file.exists()){
                    Logger2.debug(TAG,"文件已经存在，无需下载")
                    subscriber.onNext(100)
                    subscriber.onCompleted()
                }else {
                    val request = Request.Builder().url(fileUrl).build()
                    OkHttpClientFactory.create().newCall(request).enqueue(object : Callback{
                        // A failed request only logs; the subscriber gets neither onError nor
                        // onCompleted, so the stream stays open.
                        override fun onFailure(call: Call, e: IOException) {
                            Logger2.error(TAG,e.toString())
                            e.printStackTrace()
                        }

                        override fun onResponse(call: Call, response: Response) {
                            val body = response.body()
                            try {
                                var inputStream: InputStream? = null
                                val buffer = ByteArray(1024*4)
                                var fileOutputStream:FileOutputStream? = null
                                var tatalByte:Long = 0
                                var byteForRead = 0
                                val total = body?.contentLength() ?: 0L
                                try {
                                    inputStream = body?.byteStream()
                                    // Opening the stream creates the file before any byte arrives,
                                    // which makes the exists() check above skip future downloads.
                                    fileOutputStream = FileOutputStream(file)
                                    while (true){
                                        byteForRead = inputStream?.read(buffer) ?: -1
                                        if (byteForRead  == -1 ){
                                            break
                                        }
                                        fileOutputStream.write(buffer,0,byteForRead)
                                        tatalByte+=byteForRead
                                        // With an unknown length (-1) or missing body (0) the
                                        // ratio is negative or infinite, so progress never reads
                                        // 100 and completion is never signalled from here; e.g.
                                        // 2048 of 4096 bytes gives 50.
                                        val progress = (( tatalByte*1.0f / total)*100).toInt()
                                        subscriber.onNext(progress)
                                        if (progress == 100){
                                            subscriber.onCompleted()
                                        }
                                    }
                                    fileOutputStream.flush()
                                }catch (e: java.io.IOException){
                                    subscriber.onError(e)
                                    subscriber.onCompleted()
                                } finally {
                                    // The output is closed before the input; if that close throws,
                                    // the input stays open and the outer catch reports the error.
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
