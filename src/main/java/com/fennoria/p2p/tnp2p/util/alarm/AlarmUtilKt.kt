/*
 * Schedules one broadcast alarm for a countdown product and keeps the stored ClockModel reminders
 * in step with it. loadAlarmAndSetAlarm reads reminders on the IO scheduler, deletes stale ones
 * and joins the remaining nicknames. Back on the main thread it passes them to setAlarm, which
 * cancels on an empty string and otherwise sets a wake-up alarm. clickAlerm saves or deletes a
 * reminder on IO, then shows a dialog or toast on the main thread. Every alarm uses the same
 * receiver, action and request code, so FLAG_UPDATE_CURRENT replaces an earlier alarm rather than
 * adding one.
 */
@file:JvmName("AlarmUtil")

package com.fennoria.p2p.tnp2p.util.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.text.TextUtils

import com.app.util.StringUtils
import com.fennoria.p2p.tnp2p.view.dialog.CustomDialog

import com.activeandroid.query.Delete
import com.activeandroid.query.Select
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper
import com.fennoria.p2p.tnp2p.model.ClockModel
import com.fennoria.p2p.tnp2p.model.CountdownModel
import com.fennoria.p2p.tnp2p.model.manager.ConfigModelManager
import com.fennoria.p2p.tnp2p.receiver.MyAlarmReceiver

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Shared by set and cancel; cancel only finds the alarm if the PendingIntent matches this code and
 * intent.
 */
const val REQUEST_CODE_ALARM = 0x110

fun setAlarm(countdownModel: CountdownModel, disTime: Long, msg: String, context: Context) {
    val intent = Intent(context, MyAlarmReceiver::class.java).apply {
        action = "ACTION_CLOCK"
    }
    (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).apply {
        // An empty msg means no reminder survived, so the pending alarm is cancelled. msg only
        // selects the branch; the extra's text is built from leadTimes.
        if (TextUtils.isEmpty(msg)) {
            val pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE_ALARM, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            cancel(pendingIntent)
        } else {
            intent.putExtra("INTENT_DATA", "您关注的产品${countdownModel.leadTimes}分钟后开始售卖")
            val calendar = Calendar.getInstance().apply {
                // Milliseconds become whole seconds, e.g. 90500 ms adds 90 s and drops the
                // remainder.
                add(Calendar.SECOND, (disTime / 1000).toInt())
            }
            val pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE_ALARM, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            set(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pendingIntent)
        }
    }
}

fun loadAlarmAndSetAlarm(context: Context, countdown: CountdownModel): Observable<MutableList<ClockModel>?> {
    var list: MutableList<ClockModel>? = null
    return Observable
            .just(countdown)
            .observeOn(Schedulers.io())
            .map {
                // The query result is stored in the outer var so flatMap can emit the list after
                // map has turned it into a name string.
                list = Select().from(ClockModel::class.java).orderBy("name asc").execute()
                var str = ""
                list?.iterator()?.apply {
                    while (hasNext()) {
                        val clockModel: ClockModel = next()
                        val disTime = countdown.nextTime - ConfigModelManager.getInstance().serverTime
                        // A reminder is kept only if its time equals nextTime and more than
                        // leadTimes minutes remain. With leadTimes 5, 400000 ms left is kept;
                        // 200000 ms left deletes it from the list and the database.
                        if (!(clockModel.time == countdown.nextTime && disTime > countdown.leadTimes * 60 * 1000)) {
                            remove()
                            clockModel.delete()
                        } else {
                            // The separator is added only between names, never before the first.
                            if (StringUtils.isNotEmpty(str)) {
                                str += ", "
                            }
                            str += clockModel.nickname
                        }
                    }
                }
                return@map str
            }
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap {
                // The alarm is set leadTimes minutes before sale. For example, 900000 ms to
                // nextTime with leadTimes 5 gives 600000 ms, i.e. 600 s from now.
                val disTime = countdown.nextTime - countdown.leadTimes * 60 * 1000 - ConfigModelManager.getInstance().serverTime
                setAlarm(countdown, disTime, it, context)
                // Emits the filtered list, or null if the query produced none.
                return@flatMap Observable.just(list)
            }
}

/**
 * With a null countdownModel nothing is saved or deleted, no message is shown and action is not
 * invoked. Database work runs on IO and UI feedback on the main thread.
 */
fun clickAlerm(countdownModel: CountdownModel?, clockModel: ClockModel, context: Context, action: (() -> Unit)? = null) {
    Observable
            .just(clockModel)
            .map {
                countdownModel?.let {
                    val disTime = it.nextTime - ConfigModelManager.getInstance().serverTime
                    // Inside the lead window every ClockModel row is deleted, not only this one.
                    if (disTime <= it.leadTimes * 60 * 1000) {
                        Delete().from(ClockModel::class.java).execute<ClockModel>()
                    } else {
                        if (clockModel.isCancel) {
                            // Cancelling deletes all rows for this planId. Otherwise nextTime is
                            // stored so the time check in loadAlarmAndSetAlarm keeps the reminder.
                            Delete().from(ClockModel::class.java).where("planId = ?", clockModel.planId).execute<ClockModel>()
                        } else {
                            clockModel.time = it.nextTime
                            clockModel.save()
                        }
                    }
                }
                return@map clockModel
            }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                    {
                        countdownModel?.let {
                            val disTime = it.nextTime - ConfigModelManager.getInstance().serverTime
                            // Repeats the map step's test to choose feedback: a dialog inside the
                            // lead window, a toast otherwise.
                            if (disTime <= it.leadTimes * 60 * 1000) {
                                val simpleDateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                                // The sale time is shown in GMT+8 whatever the device's zone.
                                simpleDateFormat.timeZone = TimeZone.getTimeZone("GMT+8")
                                CustomDialog(context)
                                        .apply {
                                            setMessage("${clockModel.nickname}即将在${simpleDateFormat.format(Date(it.nextTime))}开卖, 不要错过哦")
                                            setPositiveButton(R.string.common_confirm, ConfirmClickListener(this))
                                            show()
                                        }
                            } else {
                                if (clockModel.isCancel) {
                                    ToastHelper.getInstance().show("提醒已取消")
                                } else {
                                    ToastHelper.getInstance().show("新标开卖前${it.leadTimes}分钟将收到Push消息提醒")
                                }
                            }
                            action?.invoke()
                        }
                    },
                    {
                        // Errors are only printed; no message reaches the user.
                        it.printStackTrace()
                    }
            )
}
