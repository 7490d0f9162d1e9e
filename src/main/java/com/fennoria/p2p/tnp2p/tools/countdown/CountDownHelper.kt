/*
 * isInTimeRange parses two values in seconds and compares them with the current clock.
 * startCountDown builds and starts an Android CountDownTimer that splits the time left into padded
 * fields once a second and forwards them to the listener. The returned timer is the caller's only
 * handle for cancelling it.
 */
package com.fennoria.p2p.tnp2p.tools.countdown

import android.os.CountDownTimer

/**
 * Countdowns to a time: whether now lies in a window given in seconds, and a ticking countdown to an end time
 * (milliseconds) that reports days, hours, minutes and seconds left, two digits each.
 */
object CountDownHelper {

    interface CountDownListener {
        fun onTick(day: String, hour: String, minute: String, second: String)

        fun onFinish()
    }

    @JvmStatic
    fun isInTimeRange(startTime: String?, endTime: String?): Boolean {
        // A null or non-numeric start makes the result false instead of throwing, and the same
        // holds for the end on the next line.
        val start = startTime?.toLongOrNull() ?: return false
        val end = endTime?.toLongOrNull() ?: return false
        val now = System.currentTimeMillis() / 1000
        // Both ends are inclusive: with start "100" and end "200", the result is true at second
        // 100, at second 200 and at every second between.
        return now in start..end
    }

    @JvmStatic
    fun startCountDown(endMillis: Long, listener: CountDownListener): CountDownTimer {
        // The length is fixed when the timer is built; an end time already in the past gives zero
        // or less, and CountDownTimer then calls onFinish at once on start.
        val timer = object : CountDownTimer(endMillis - System.currentTimeMillis(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val seconds = millisUntilFinished / 1000
                // Example: 90061000 ms left is 90061 s, which gives days 01, hours 01, minutes 01
                // and seconds 01. Division drops the remainder, so 999 ms shows as 00 seconds, and
                // more than 99 days prints three digits.
                listener.onTick(two(seconds / 86400), two(seconds / 3600 % 24), two(seconds / 60 % 60), two(seconds % 60))
            }

            override fun onFinish() {
                listener.onFinish()
            }
        }
        timer.start()
        return timer
    }

    /**
     * Pads to at least two digits, so 5 becomes "05", while 123 stays "123".
     */
    private fun two(value: Long) = String.format("%02d", value)
}
