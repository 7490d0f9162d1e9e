/*
 * Collects a user's sex and birthday and posts both to the server. Clicks on the sex row build a
 * two-entry options picker, and clicks on the birthday row open a date dialog. Each choice writes
 * its display text into a TextView and its wire value into the sex or birthday field. A
 * combineLatest over both TextViews enables the submit button only while both are non-empty.
 * Submitting sends the two fields and closes the screen once a non-null response arrives.
 */
package com.fennoria.p2p.tnp2p.activity.more.usercenter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import com.jakewharton.rxbinding.widget.RxTextView
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.helper.popup.date.DatePickerDialog
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper
import com.fennoria.p2p.tnp2p.model.BaseJsonModel
import com.fennoria.p2p.tnp2p.view.pickerview.OptionsPickerView
import com.trello.rxlifecycle.android.ActivityEvent
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func2
import rx.schedulers.Schedulers
import java.util.Calendar

class SupplementaryPersonalInformation : BaseSecondActivity() {

    /**
     * Rebuilt on every sex-row click by initOptions, so each picker shown starts from mSex as it
     * is then.
     */
    private var pvTimeOptions: OptionsPickerView<Any>? = null

    var birthday_layout: ConstraintLayout? = null
    var sex_layout: ConstraintLayout? = null
    var mBtn: Button? = null
    /**
     * Picker entries, filled with two items in initViews. Index 0 is the only value mapped to MALE
     * in the picker callback.
     */
    private var mSex: ArrayList<String> = ArrayList()
    /**
     * Wire value sent on submit: empty until a sex is chosen, then MALE or FEMALE.
     */
    private var sex: String = ""
    /**
     * Wire value sent on submit: empty until a date is picked, then year-month-day with each part
     * trimmed in selectDate.
     */
    private var birthday: String = ""


    companion object {
        fun start(context: Context) {
            val intent = Intent(context, SupplementaryPersonalInformation::class.java)
            context.startActivity(intent)
        }
    }

    private fun initOptions() {
        //选项选择器
        pvTimeOptions = OptionsPickerView.OptionsPickerBuilder(this, { options1, options2, options3, view ->
            val sexTv = findViewById<TextView>(R.id.activity_supplementary_personal_information_sex_tv)
            // options1 is the index of the chosen row in mSex, so it is 0 or 1 here.
            sexTv.text = mSex[options1]
            // The first entry maps to MALE, and every other entry maps to FEMALE.
            if (mSex[options1] == "男") {
                sex = "MALE"
            } else {
                sex = "FEMALE"
            }

        })
                .setLayoutRes(R.layout.pickerview_custom_options, { v ->
                    val tvSubmit = v.findViewById<View>(R.id.tv_tnp2p_submit) as TextView
                    val ivCancel = v.findViewById<View>(R.id.iv_cancel) as TextView
                    // Both views come from the custom layout: submit calls confirm on the picker,
                    // and cancel calls dismiss.
                    tvSubmit.setOnClickListener {
                        pvTimeOptions?.confirm()
                    }
                    ivCancel.setOnClickListener {
                        pvTimeOptions?.dismiss()
                    }
                })
                .setOutsideCancelable(false)
                .build()

        // Runs after build, so pvTimeOptions is set here; mSex must already hold its entries from
        // initViews.
        pvTimeOptions?.setPicker(mSex)

    }

    fun getYear(): Int {
        val cal = Calendar.getInstance()
        return cal.get(Calendar.YEAR)
    }

    private fun selectDate(): Array<String?> {
        val str = arrayOfNulls<String>(10)
        var birthdayDialog = DatePickerDialog(this)
        // The dialog opens on January 1 of the current year.
        birthdayDialog!!.setDate(("${getYear()}"), "1", "1")
        birthdayDialog!!.showAtLocation(findViewById<View>(R.id.activity_supplementary_personal_information_birthday_tv), Gravity.BOTTOM, 0, 0)
        birthdayDialog!!.setOnDateSelectListener { year, month, day ->
            Toast.makeText(this@SupplementaryPersonalInformation, "$year-$month-$day", Toast.LENGTH_LONG).show()
            // Each part drops its last character except day: a five-character year string keeps
            // its first four.
            val dateTime = year?.substring(0, year.length - 1) + "-" + month?.substring(0, month.length - 1) + "-" + day
            str[0] = "$year-$month-$day"
            str[1] = dateTime
            // Unlike dateTime, this value also trims the last character of day. The same string is
            // both shown and sent as birthday.
            birthday = year?.substring(0, year.length - 1) + "-" + month?.substring(0, month.length - 1) + "-" + day?.substring(0, day.length - 1)
            val birthdayTV = findViewById<TextView>(R.id.activity_supplementary_personal_information_birthday_tv)
            birthdayTV.text = birthday
        }

        // The listener runs only after the user picks a date, so the array is still all nulls when
        // it is returned here.
        return str
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_supplementary_personal_information)
    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        when (v.id) {
            R.id.activity_supplementary_personal_information_birthday_layout -> {
                selectDate()
            }
            R.id.activity_supplementary_personal_information_Sex_layout -> {
                initOptions()
                // The picker is rebuilt and then anchored to the sex row.
                pvTimeOptions?.show(findViewById(R.id.activity_supplementary_personal_information_Sex_layout))
            }
            R.id.activity_supplementary_personal_information_btn -> {
                // Posts the current birthday and sex fields; the empty string is passed as the
                // router path argument.
                VolleyUtils.postObservable(TAG, BaseJsonModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""), apiManager.supplementaryInfo(birthday, sex))
                        .compose(this.bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ model ->
                            if (model != null) {
                                ToastHelper.getInstance().show("信息上传成功")
                                finish()
                            }
                        }, ErrorPrinter)
            }
        }

    }

    override fun findViews() {
        super.findViews()
        birthday_layout = findViewById(R.id.activity_supplementary_personal_information_birthday_layout)
        sex_layout = findViewById(R.id.activity_supplementary_personal_information_Sex_layout)
        mBtn = findViewById(R.id.activity_supplementary_personal_information_btn)
    }

    override fun initViews() {
        super.initViews()
        birthday_layout?.setOnClickListener(this)
        sex_layout?.setOnClickListener(this)
        mBtn?.setOnClickListener(this)
        mSex.add("男")
        mSex.add("女")
        val sex = findViewById<TextView>(R.id.activity_supplementary_personal_information_sex_tv)
        val birthdayTV = findViewById<TextView>(R.id.activity_supplementary_personal_information_birthday_tv)
        // textChanges emits each view's current text on subscribe, so the button state is set
        // right away. The subscription ends on DESTROY.
        Observable.combineLatest(RxTextView.textChanges(sex),
                RxTextView.textChanges(birthdayTV),
                TextNonEmptyCombiner).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(CheckCallback)
    }

    private val CheckCallback = object : Action1<Boolean> {
        override fun call(checked: Boolean?) {
            mBtn?.let {
                // The combiner never returns null, so the non-null assertion holds.
                it.isEnabled = checked!!
            }
        }
    }

    private object TextNonEmptyCombiner : Func2<CharSequence, CharSequence, Boolean> {
        fun isBothNonEmpty(first: CharSequence, second: CharSequence): Boolean {

            // A text counts only if it has at least one character; whitespace counts as content.
            return first.toString().length > 0 && second.toString().length > 0
        }

        /**
         * Called by combineLatest with the latest sex text and birthday text, in that order.
         */
        override fun call(first: CharSequence?, second: CharSequence?): Boolean {
            return isBothNonEmpty(first!!, second!!)
        }
    }


    private object ErrorPrinter : Action1<Throwable> {
        override fun call(e: Throwable) {
            // Only logs the error, so a failed submit gives the user no feedback.
            e.printStackTrace()
        }
    }


}
