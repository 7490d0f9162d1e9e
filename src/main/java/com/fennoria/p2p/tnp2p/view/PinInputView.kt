/*
 * A six-digit PIN entry panel with its own on-screen number keypad and a resend button that counts
 * down. Key presses go through onNumberClicked into the pins list, resetPins redraws the six slots
 * from that list, and the press that fills the sixth slot hands the joined code to
 * pinInputViewListener. While visible, the view registers itself with MyApplication as the
 * countdown listener. Each tick is posted as a Message to MyHandler, which updates the resend and
 * "can't receive" labels. The constructor must inflate the layout, then run initViews, then
 * initKeyboard, because each step uses views found by the one before.
 */
package com.fennoria.p2p.tnp2p.view

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.fennoria.p2p.tnp2p.MyApplication
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.onClick
import java.lang.ref.WeakReference

class PinInputView : LinearLayout, MyApplication.CountdownListener {

    /**
     * Message what codes that MyHandler uses to tell a countdown tick from the end of the
     * countdown, so the two values must stay distinct.
     */
    companion object {
        private val countdownMessage = 0
        private var countdownEndMessage = 1
        private var resendLabelSuffix: String = "秒后重新获取"
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The layout is inflated into this view first, so findViewById in initViews can see the
     * children. Handler() with no arguments binds to the looper of the constructing thread, which
     * for a view is normally the main thread.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_pin_input, this)

        mTimerHandler = MyHandler(this)
        initViews()
        initKeyboard()
    }

    /**
     * Ticks are ignored while hidden. Otherwise the count becomes a Message for MyHandler, so
     * label changes run on the handler's looper. A count of 0 ends the countdown; any other count
     * is passed in arg1.
     */
    override fun onCountdown(count: Int) {
        if (visibility != View.VISIBLE) return
        if (count == 0) {
            val msg = Message()
            msg.what = countdownEndMessage
            mTimerHandler?.sendMessage(msg)

        } else {
            val msg = Message()
            msg.what = countdownMessage
            msg.arg1 = count
            mTimerHandler?.sendMessage(msg)
        }
    }

    /**
     * Any visibility change wipes the typed digits through resetPins(). Showing the view makes it
     * the application's countdown listener, and hiding it detaches the listener with null.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        resetPins()
        if (visibility == View.VISIBLE) {
            MyApplication.setCountdownListener(this)
        } else {
            pins.clear()
            MyApplication.setCountdownListener(null)
        }
    }

    /**
     * Typed digits as one-character strings, oldest first; onNumberClicked keeps the size at six
     * or fewer.
     */
    private val pins = ArrayList<String>()
    var canUseVoicePin: Boolean = true
    /**
     * Decides which label MyHandler puts on tv_pin_cant_receive when the countdown ends.
     */
    private var hasSendVoice: Boolean = false

    var keyboard_0: LinearLayout? = null
    var keyboard_1: LinearLayout? = null
    var keyboard_2: LinearLayout? = null
    var keyboard_3: LinearLayout? = null
    var keyboard_4: LinearLayout? = null
    var keyboard_5: LinearLayout? = null
    var keyboard_6: LinearLayout? = null
    var keyboard_7: LinearLayout? = null
    var keyboard_8: LinearLayout? = null
    var keyboard_9: LinearLayout? = null
    var keyboard_back: LinearLayout? = null
    var pin_0: TextView? = null
    var pin_1: TextView? = null
    var pin_2: TextView? = null
    var pin_3: TextView? = null
    var pin_4: TextView? = null
    var pin_5: TextView? = null
    var tv_pin_phone: TextView? = null
    var iv_pin_close: LinearLayout? = null
    var tv_resend_pin: TextView? = null
    var tv_pin_error_tip: TextView? = null
    var tv_pin_cant_receive: TextView? = null
    private var mTimerHandler: Handler? = null
    var pinInputViewListener: PinInputViewListener? = null

    /**
     * Digit keys pass their own value, and the back key passes -1, which onNumberClicked treats as
     * delete. Each click is passed to VdsAgent before it is handled.
     */
    private fun initKeyboard() {
        keyboard_0!!.setOnClickListener(object : View.OnClickListener {
            @Instrumented
            override fun onClick(v: View) {
                VdsAgent.onClick(this, v)
                onNumberClicked(0)
            }
        })
        keyboard_1!!.setOnClickListener(object : View.OnClickListener {
            @Instrumented
            override fun onClick(v: View) {
                VdsAgent.onClick(this, v)
                onNumberClicked(1)
            }
        })
        keyboard_2!!.setOnClickListener(object : View.OnClickListener {
            @Instrumented
            override fun onClick(v: View) {
                VdsAgent.onClick(this, v)
                onNumberClicked(2)
            }
        })
        keyboard_3!!.setOnClickListener(object : View.OnClickListener {
            @Instrumented
            override fun onClick(v: View) {
                VdsAgent.onClick(this, v)
                onNumberClicked(3)
            }
        })
        keyboard_4!!.setOnClickListener(object : View.OnClickListener {
            @Instrumented
            override fun onClick(v: View) {
                VdsAgent.onClick(this, v)
                onNumberClicked(4)
            }
        })
        keyboard_5!!.setOnClickListener(object : View.OnClickListener {
            @Instrumented
            override fun onClick(v: View) {
                VdsAgent.onClick(this, v)
                onNumberClicked(5)
            }
        })
        keyboard_6!!.setOnClickListener(object : View.OnClickListener {
            @Instrumented
            override fun onClick(v: View) {
                VdsAgent.onClick(this, v)
                onNumberClicked(6)
            }
        })
        keyboard_7!!.setOnClickListener(object : View.OnClickListener {
            @Instrumented
            override fun onClick(v: View) {
                VdsAgent.onClick(this, v)
                onNumberClicked(7)
            }
        })
        keyboard_8!!.setOnClickListener(object : View.OnClickListener {
            @Instrumented
            override fun onClick(v: View) {
                VdsAgent.onClick(this, v)
                onNumberClicked(8)
            }
        })
        keyboard_9!!.setOnClickListener(object : View.OnClickListener {
            @Instrumented
            override fun onClick(v: View) {
                VdsAgent.onClick(this, v)
                onNumberClicked(9)
            }
        })
        keyboard_back!!.setOnClickListener(object : View.OnClickListener {
            @Instrumented
            override fun onClick(v: View) {
                VdsAgent.onClick(this, v)
                onNumberClicked(-1)
            }
        })

        // Closing goes through the overridden setVisibility, so it also clears the digits and
        // unregisters the countdown listener.
        iv_pin_close!!.onClick { setVisibility(View.GONE) }
        tv_resend_pin!!.onClick { pinInputViewListener?.onResendRequested() }
        // The label text changes right away on click, before the listener handles the voice
        // request.
        tv_pin_cant_receive!!.onClick {
            tv_pin_cant_receive!!.text = "将收到语音验证请注意接听"
            pinInputViewListener?.onVoiceCodeRequested()
        }
    }

    /**
     * findViewById returns null when an id is absent from the inflated layout, and the !! calls in
     * initKeyboard and resetPins would then throw.
     */
    private fun initViews() {
        keyboard_0 = findViewById(R.id.keyboard_0)
        keyboard_1 = findViewById(R.id.keyboard_1)
        keyboard_2 = findViewById(R.id.keyboard_2)
        keyboard_3 = findViewById(R.id.keyboard_3)
        keyboard_4 = findViewById(R.id.keyboard_4)
        keyboard_5 = findViewById(R.id.keyboard_5)
        keyboard_6 = findViewById(R.id.keyboard_6)
        keyboard_7 = findViewById(R.id.keyboard_7)
        keyboard_8 = findViewById(R.id.keyboard_8)
        keyboard_9 = findViewById(R.id.keyboard_9)
        keyboard_back = findViewById(R.id.keyboard_back)
        tv_pin_phone = findViewById(R.id.tv_pin_phone)
        pin_0 = findViewById(R.id.pin_0)
        pin_1 = findViewById(R.id.pin_1)
        pin_2 = findViewById(R.id.pin_2)
        pin_3 = findViewById(R.id.pin_3)
        pin_4 = findViewById(R.id.pin_4)
        pin_5 = findViewById(R.id.pin_5)
        iv_pin_close = findViewById(R.id.iv_pin_close)
        tv_resend_pin = findViewById(R.id.tv_resend_pin)
        tv_pin_error_tip = findViewById(R.id.tv_pin_error_tip)
        tv_pin_cant_receive = findViewById(R.id.tv_pin_cant_receive)
    }

    /**
     * Worked case: with five digits stored, pressing 7 makes the size 6, so invokeListener is
     * true. A seventh digit is dropped and does not fire the listener again. Delete on an empty
     * list does nothing. Digits are redrawn with clear=false so the list survives the redraw.
     */
    private fun onNumberClicked(number: Int) {
        var invokeListener: Boolean
        if (number >= 0) {
            if (pins.size < 6) {
                pins.add(number.toString() + "")
                invokeListener = pins.size == 6
            } else
                invokeListener = false
        } else {
            if (pins.size > 0) {
                pins.removeAt(pins.size - 1 )
            }
            invokeListener = false
        }
        resetPins(false)
        if (invokeListener) {
            // join the six digits without separators
            val pin = pins.joinToString().replace(", ", "")
            // For example, pins 4,0,9,1,1,3 join to "4, 0, 9, 1, 1, 3" and then become "409113".
            pinInputViewListener?.onPinEntered(pin)
        }
    }

    /**
     * This blanks all six slots, then refills them from pins in entry order. It relies on pins
     * never holding more than six entries. Callers that retry after a wrong code clear the digits
     * first; typing only redraws them.
     */
    fun resetPins(clear: Boolean = true) {
        // onNumberClicked passes false so only a redraw happens; the default true also empties the
        // list.
        if (clear) pins.clear()
        pin_0!!.text = ""
        pin_1!!.text = ""
        pin_2!!.text = ""
        pin_3!!.text = ""
        pin_4!!.text = ""
        pin_5!!.text = ""
        var i = 0
        // Entry i goes into slot pin_i. For example, pins [3, 8] put 3 in pin_0 and 8 in pin_1,
        // and the other four stay blank from the step above.
        for (s in pins) {
            if (i == 0) pin_0!!.text = s
            else if (i == 1) pin_1!!.text = s
            else if (i == 2) pin_2!!.text = s
            else if (i == 3) pin_3!!.text = s
            else if (i == 4) pin_4!!.text = s
            else if (i == 5) pin_5!!.text = s
            i++
        }
    }

    /**
     * Holds the view only weakly, so queued messages do not keep it alive. Messages are dropped
     * once the view is collected or no longer visible.
     */
    class MyHandler(mAct: PinInputView) : Handler() {
        private val viewRef: WeakReference<PinInputView>  = WeakReference(mAct)

        override fun handleMessage(msg: Message) {
            val view: PinInputView? = viewRef.get()
            if (view != null && view.visibility == View.VISIBLE) {
                super.handleMessage(msg)
                val msgType = msg.what
                if (msgType == countdownMessage) {
                    // During the countdown both resend paths are disabled, so the user cannot ask
                    // for another code until the count reaches 0.
                    view.tv_resend_pin?.isEnabled = false
                    view.tv_pin_cant_receive?.isEnabled = false
                    // A tick with arg1 = 42 shows "(42)" followed by resendLabelSuffix.
                    view.tv_resend_pin?.text = "(" + msg.arg1 +")" + resendLabelSuffix
                    view.tv_resend_pin?.setTextColor(ContextCompat.getColor(view.context, R.color.grey_9))
                } else if (msgType == countdownEndMessage) {
                    // At the end of the countdown both labels are enabled again, and the resend
                    // text and color go back to their normal state.
                    view.tv_resend_pin?.isEnabled = true
                    view.tv_pin_cant_receive?.isEnabled = true
                    view.tv_resend_pin?.setText(R.string.common_resend)
                    view.tv_resend_pin?.setTextColor(Color.parseColor("#2293EC"))
                    // The voice-code prompt is made visible only when canUseVoicePin is set. Its
                    // wording then depends on hasSendVoice.
                    if (view.canUseVoicePin) {
                        view.tv_pin_cant_receive?.visibility = View.VISIBLE
                        if (view.hasSendVoice) {
                            view.tv_pin_cant_receive?.text = "获取语音验证"
                        } else {
                            view.tv_pin_cant_receive?.text = "收不到短信验证码？"
                        }
                    }
                }
            }
        }
    }

    /**
     * Callbacks from the panel. onPinEntered receives the six digits as one string with no
     * separators, once per time the sixth digit is typed.
     */
    interface PinInputViewListener {
        fun onResendRequested()
        fun onVoiceCodeRequested()
        fun onPinEntered(pin: String)
    }
}
