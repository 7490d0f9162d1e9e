/*
 * Downloads an APK in a background service, shows its progress in a notification, and installs the
 * file once it completes. Callers use setUp to put the URL and target File into an intent, and
 * onStartCommand or onBind pass it to handleIntent. That method subscribes to DownloadUtil's
 * progress stream on an IO thread and receives values on the main thread. Each value is stored in
 * mCurrentDownloadProgress and refreshes the notification, which then checks whether to install.
 * Tapping the notification sends an INTENT_NOTIFY_CLICK intent back to this service, which runs
 * the same install check.
 */
package com.fennoria.p2p.tnp2p.util.download.service

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.support.v4.app.NotificationCompat
import com.app.util.installApk
import com.fenlalia.libaray.util.Logger
import com.talnevio.hypermoney.base.BaseService
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.util.download.DownloadUtil
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper
import java.io.File
import java.io.Serializable
import java.util.Random
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

class DownloadHelperService : BaseService() {

    /**
     * 当前已下载的进度
     */
    var mCurrentDownloadProgress = 0

    lateinit var mUpdateUrl: String  // 下载地址

    /**
     * Refreshed from every incoming intent by initApkPath and copied into the click intent, so the
     * file can be found again when the notification is tapped.
     */
    var mFile: File? = null

    val INTENT_NOTIFY_CLICK = "INTENT_NOTIFY_CLICK"
    val mNotifyManager by lazy { getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager }
    /**
     * Built lazily once, so its content intent holds the mFile value from the first progress
     * update.
     */
    val mNotifyBuilder by lazy {
        Logger.log(TAG, "初始化 mNotifyBuilder")

        NotificationCompat.Builder(this@DownloadHelperService)
                .setContentIntent(PendingIntent.getService(this, Random().nextInt(100),
                        notifyClickIntent(),
                        PendingIntent.FLAG_UPDATE_CURRENT))
                .setContentTitle("示例应用")
                .setSmallIcon(R.mipmap.ic_launcher)
    }

    fun initApkPath(intent: Intent) {
        // Becomes null when the extra is missing or is not a File, and then handleIntent starts no
        // download.
        mFile = intent.getSerializableExtra(INTENT_FILE) as? File
    }

    fun notifyClickIntent(): Intent {
        val intent = Intent(this, DownloadHelperService::class.java)

        intent.action = INTENT_NOTIFY_CLICK
        intent.putExtra(INTENT_FILE, mFile as Serializable?)
        return intent
    }

    override fun onBind(intent: Intent?): IBinder? {
        handleIntent(intent)
        return DownloadServiceBinder()
    }

    /**
     * The cast of the lifecycle transformer to Observable.Transformer<Int, Int> is unchecked,
     * hence the suppression.
     */
    @Suppress("UNCHECKED_CAST")
    private fun handleIntent(intent: Intent?) {
        if (intent != null) {
            initApkPath(intent)

            if (intent.action == INTENT_NOTIFY_CLICK) {
                installApkIFDownloadCompleted(true)
            } else if (mFile != null) {
                // The URL extra must be present on a download intent, or the non-null assertion
                // throws.
                mUpdateUrl = intent.getStringExtra(INTENT_UPDATEINFO)!!

                DownloadUtil.downLoadFile(mUpdateUrl, mFile!!)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(bindToLifecycle<Int>() as Observable.Transformer<Int, Int>?)
                        .doOnSubscribe { updateNofity(0) }
                        .subscribe({ it ->
                            Logger.log(TAG, "更新下载进度$it")
                            // Kept so that installApkIFDownloadCompleted can tell when the
                            // download has reached 100.
                            mCurrentDownloadProgress = it
                            updateNofity(it)
                        }, DownloadErrorAction)
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        handleIntent(intent)
        // With START_STICKY the system may restart the service with a null intent, which
        // handleIntent ignores.
        return START_STICKY
    }

    /**
     * 更新下载进度条
     * @param progress 当前更新的进度
     */
    private fun updateNofity(progress: Int) {
        // For example, a progress of 40 shows "下载进度:40%" and a 40/100 bar, and 100 shows the
        // completed text.
        mNotifyBuilder.setContentText(
                if (progress == 100) "下载完成" else "下载进度:$progress%")
                .setProgress(100, progress, false)

        mNotifyManager.notify(mNotifyId, mNotifyBuilder.build())

        installApkIFDownloadCompleted()
    }

    /**
     * install apk if download completed
     */
    private fun installApkIFDownloadCompleted(isFromClickNotify: Boolean = false) {
        // Installs only when the last reported progress is 100 and the file is over 10000 bytes
        // long. A 5000-byte file at 100% is therefore not installed.
        if (mCurrentDownloadProgress == 100) {
            if ((mFile?.length() ?: 0L) > 10000) {
                mFile?.let<File, Unit> {
                    installApk(this, it)
                    // Stops the service after the file is handed to installApk.
                    stopSelf()
                }
            }
        }
    }

    /**
     * Lets bound clients reach the service instance directly.
     */
    inner class DownloadServiceBinder : Binder() {
        val service: DownloadHelperService
            get() = this@DownloadHelperService
    }

    /**
     * 如果下载出错则会在此记录
     */
    private object DownloadErrorAction : Action1<Throwable> {
        override fun call(e: Throwable) {
            logDownloadError(e)
        }

        /**
         * Errors from the download stream end up here: they show a failure toast and print the
         * stack trace.
         */
        private fun logDownloadError(e: Throwable) {
            ToastHelper.getInstance().show("下载失败")
            e.printStackTrace()
        }

    }

    companion object {
        val INTENT_UPDATEINFO = "INTENT_UPDATEINFO"         // 下载地址的intent key
        val INTENT_FILE = "INTENT_FILE"                     // 文件的intent key
        /**
         * Derived from the key's hash, so every update uses the same id and replaces the previous
         * notification.
         */
        val mNotifyId: Int by lazy { INTENT_UPDATEINFO.hashCode() }   // 通知id

        fun setUp(context: Context, updateUrl: String, file: File) {
            val intent = Intent(context, DownloadHelperService::class.java)
            intent.putExtra(INTENT_UPDATEINFO, updateUrl)
            intent.putExtra(INTENT_FILE, file as Serializable)
            // Starts the service through startService, so the download is handled in
            // onStartCommand.
            context.startService(intent)
        }
    }

}
