/*
 * Shows a customer-service screen with an online help link, a phone dialog, a feedback page, a
 * list of FAQ rows and a picker for booking a callback. getInfo posts a request, unwraps the
 * nested JSON reply into model, and updateUi rebuilds the day titles, time slots, FAQ rows and
 * picker from that model; pull-to-refresh runs the same path again. Choosing a slot opens a
 * confirmation dialog, and its confirm button calls saveInfo. A successful save sets isReserved to
 * 1, so later taps on the booking row only show a toast. The picker stays null until a load
 * succeeds with a non-null model, so the booking row does nothing before then.
 */
package com.fennoria.p2p.tnp2p.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.util.GsonFactory
import com.fennoria.p2p.tnp2p.util.AppFormatUtils
import com.fennoria.p2p.tnp2p.util.PreferenceHelper
import com.fenlalia.libaray.util.StatusBarUtils
import com.fennoria.p2p.tnp2p.toast
import com.fennoria.p2p.tnp2p.model.BaseJsonModel
import com.fennoria.p2p.tnp2p.model.UserServicePhoneJsonModel
import com.fennoria.p2p.tnp2p.model.UserServicePhoneModel
import com.fennoria.p2p.tnp2p.model.manager.ConfigModelManager
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils
import com.fennoria.p2p.tnp2p.view.TagGroup
import com.fennoria.p2p.tnp2p.view.pickerview.OptionsPickerView
import com.fennoria.p2p.tnp2p.view.dialog.CustomDialog
import org.json.JSONObject

class UserServicePhoneActivityNew : BaseSecondActivity() {

    private var tvOnlineKefu: TextView? = null
    private var tvPhoneKefu: TextView? = null
    private var tvYuYue: TextView? = null
    private var tvUserServiceAllProblems: TextView? = null
    /**
     * Built by initOptions after each successful load. While it is null, a tap on the booking row
     * is ignored.
     */
    private var pvTimeOptions: OptionsPickerView<String>? = null

    /**
     * Becomes 1 once a callback is booked, either from the server's is_reserved or from a
     * successful saveInfo. Any other value lets the booking row open the picker.
     */
    private var isReserved: Int = 0

    private var mScroll: SmartRefreshLayout? = null

    private var model: UserServicePhoneModel? = null
    private var tagGroup: TagGroup? = null
    /**
     * Kept in parallel with timeOptionsList: the title at index i names the day whose slots are at
     * timeOptionsList[i]. A day with no slots gets no entry in either list.
     */
    private var timeOptionsTitleList = ArrayList<String>()
    /**
     * FAQ titles in the same order as model.reserve_faq, so a row's index also selects its URL in
     * addView.
     */
    private var tagList = ArrayList<String>()
    private var timeOptionsList = ArrayList<ArrayList<String>>()

    /**
     * Sets the status bar to the default background color, hides the title divider and shows a
     * black title.
     */
    override fun initTitleBar() {
        super.initTitleBar()

        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.bgColor_default))
        titleBar.divideLine!!.visibility = View.GONE
        setTitleTextColor(Color.BLACK).title = "客户服务"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.user_service_phone_new)
    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)

        val id = v.id
        val rl_yuyuehuidian = findViewById<RelativeLayout>(R.id.rl_yuyuehuidian)

        // Taps on the booking row show a toast once a callback is booked. Otherwise they open the
        // picker anchored to the row, if it has been built.
        if (rl_yuyuehuidian != null && id == rl_yuyuehuidian.id) {

            if (isReserved == 1) {
                showToast("等待客服回电!")
            } else {
                val picker = pvTimeOptions
                if (picker != null) {
                    picker.show(findViewById<RelativeLayout>(R.id.rl_yuyuehuidian))
                }
            }
        } else if (tvUserServiceAllProblems != null && id == tvUserServiceAllProblems!!.id) {
            // The help-center link is built from an H5 path and handed to SchemeUtils to open.
            val url = ApiRequestBuilder.getH5Url("/topic/hc-more.html")
            SchemeUtils.parseSchemeOrUrl(this, url)
        }
    }

    override fun findViews() {
        super.findViews()

        mScroll = findView(R.id.scroll) as SmartRefreshLayout?
        tagGroup = findViewById<TagGroup>(R.id.tag)
        tvYuYue = findViewById<TextView>(R.id.tv_yuyue)
        tvOnlineKefu = findViewById<TextView>(R.id.tv_online_kefu)
        tvPhoneKefu = findViewById<TextView>(R.id.tv_phone_kefu)
        tvUserServiceAllProblems = findViewById<TextView>(R.id.tv_user_service_allproblems)
    }

    /**
     * Relies on findViews having filled the view fields first. Any field that is still null is
     * skipped by the null checks and safe calls below.
     */
    override fun initViews() {
        super.initViews()

        if (PreferenceHelper.getInstance(this).getBoolean("new", true)) {
            findViewById<TextView>(R.id.tv_new).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_new).visibility = View.GONE
        }


        if (tvPhoneKefu != null) {
            tvPhoneKefu!!.text = "4000-123-456"
        }
        val rl_yuyuehuidian = findViewById<RelativeLayout>(R.id.rl_yuyuehuidian)
        rl_yuyuehuidian?.setOnClickListener(this)
        tvUserServiceAllProblems?.setOnClickListener(this)
        // Pulling to refresh reloads the data through getInfo. getInfo finishes the refresh on
        // both success and error, so the spinner always stops. Load-more is turned off because
        // there is only one page.
        mScroll?.setOnRefreshListener {
            getInfo()
        }
        mScroll?.setEnableLoadMore(false)

        val cv_yuyue = findViewById<CardView>(R.id.cv_yuyue)

        // Opens the user-service URL held by ConfigModelManager.
        cv_yuyue?.setOnClickListener {
            SchemeUtils.parseSchemeOrUrl(this,ConfigModelManager.getInstance().userServiceUrl)
        }

        val cv_phone_kefu = findViewById<CardView>(R.id.cv_phone_kefu)

        // Shows a dialog with the number that can only be closed by its two buttons, because
        // cancelable is false.
        cv_phone_kefu?.setOnClickListener {
            val dialog = CustomDialog(this)
            dialog.setMessage("4000 123 456")
            dialog.setMessageColor(R.color.black_1)
            dialog.setMessageGravity(1)
            dialog.setNegativeButton("取消", CallDialogDismissListener(dialog))
            dialog.setPositiveButton("呼叫") {
                // ACTION_VIEW with a tel: URI opens the dialer pre-filled with the number rather
                // than placing the call. The number comes from the common_service_phone_num string
                // resource.
                val intent = Intent(Intent.ACTION_VIEW,
                    Uri.parse("tel:"+getString(R.string.common_service_phone_num)))
                startActivity(intent)
                dialog.dismiss()
            }
            dialog.setCancelable(false)
            dialog.show()
        }


        // Opens the feedback page and marks the "new" flag false, so it persists across launches.
        findViewById<RelativeLayout>(R.id.rl_customer_email).setOnClickListener {

            SchemeUtils.parseSchemeOrUrl(this, ApiRequestBuilder.getH5Url("/h5/client/feedBack/index.html"))
            PreferenceHelper.getInstance(this).putBooleanAsync("new", false)
            findViewById<TextView>(R.id.tv_new).visibility = View.GONE
        }
    }

    /**
     * Builds one string per slot as formatHour(start_time) + "-" + formatHour(end_time), in server
     * order. A null list yields an empty list.
     */
    private fun parseTime(list: List<UserServicePhoneModel.ReserveTimeBean.TimeBean>?): java.util.ArrayList<String> {
        val slots= ArrayList<String>()
        if (list != null) {
            for (item in list){
                slots.add(AppFormatUtils.formatHour(item.start_time.toString()) + "-" + AppFormatUtils.formatHour(item.end_time.toString()))
            }
        }
        return slots
    }

    /**
     * Rebuilds the picker with the current titles and slots.
     */
    private fun initOptions() {
        pvTimeOptions = OptionsPickerView.OptionsPickerBuilder(this, object : OptionsPickerView.OnOptionsSelectListener {
            // options1 picks the day title and option2 picks the slot within that day. Both go
            // straight to showSureDialog.
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View) {
                //返回的分别是三个级别的选中位置

                showSureDialog(options1, option2)

            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options) {
                    val potTv = it.findViewById<TextView>(R.id.pot_custom_clear)
                    val ivCancel = it.findViewById<TextView>(R.id.iv_cancel)
                    val tvTitle = it.findViewById<TextView>(R.id.tv_title)
                    tvTitle.text = "选择客服回电时间"
                    tvTitle.visibility = View.VISIBLE
                    // The custom confirm view calls confirm(), which delivers the current
                    // selection to the listener above. The cancel view only dismisses the picker.
                    potTv.setOnClickListener {
                        pvTimeOptions?.confirm()
                    }

                    ivCancel.setOnClickListener {
                        pvTimeOptions?.dismiss()
                    }

                }
                .build()
        pvTimeOptions?.setPicker(timeOptionsTitleList, timeOptionsList)
    }

    /**
     * Refills the parallel day lists, the reservation label and the FAQ rows from model, then
     * builds a new picker so it matches the lists.
     */
    private fun updateUi() {

        timeOptionsTitleList.clear()
        timeOptionsList.clear()
        // The elvis turns a null list into 0, so a day that is missing or empty adds no title and
        // no slots. For example, if today has no slots, index 0 becomes the next working day.
        if (model?.reserve_time?.today?.size ?: 0 > 0) {
            timeOptionsTitleList.add("今日")
            timeOptionsList.add(parseTime(model?.reserve_time?.today))
        }
        if (model?.reserve_time?.tomorrow?.size ?: 0 > 0) {
            timeOptionsTitleList.add("下一工作日")
            timeOptionsList.add(parseTime(model?.reserve_time?.tomorrow))
        }
        // A missing is_reserved counts as not reserved.
        isReserved = model?.is_reserved ?: 0
        if (isReserved == 1) {
            val tv_yuyue_time = findViewById<TextView>(R.id.tv_yuyue_time)
            tv_yuyue_time.text = "您已预约成功，请注意接听客服回电"
        } else {
            val tv_yuyue_time = findViewById<TextView>(R.id.tv_yuyue_time)
            tv_yuyue_time.text = "请选择客服回电时间"
        }

        this.tagList.clear()

        // A null reserve_faq is treated as an empty list, which clears the FAQ rows.
        for (i in model?.reserve_faq ?: emptyList<UserServicePhoneModel.ReserveFaqBean>()) {
            tagList.add(i.title)
        }

        addView(this.tagList)

        initOptions()
    }

    /**
     * Clears the container and inflates one row per title. Each row has a click handler that opens
     * reserve_faq[i].url, or an empty string if any part is null.
     */
    private fun addView(tagList: java.util.ArrayList<String>) {
        findViewById<LinearLayout>(R.id.ll_add_dynamic_view).removeAllViews()
        var tvName: TextView? = null
        for (i in 0 until tagList.size) {
            val view = View.inflate(this, R.layout.item_kefuyuyue_dynamic_view, null)
            tvName = view.findViewById(R.id.tv_item_kefuyuyue_problems) as TextView
            tvName!!.text = tagList[i]
            tvName = view.findViewById(R.id.tv_item_kefuyuyue_problems) as TextView
            tvName!!.setTextColor(Color.parseColor("#3D3D3D"))

            // The index is captured so each click handler reads its own FAQ entry.
            val faqIndex = i
            view.findViewById<TextView>(R.id.tv_item_kefuyuyue_problems).setOnClickListener{
                val url=model?.reserve_faq?.get(faqIndex)?.url?:""
                SchemeUtils.parseSchemeOrUrl(this, url, null)
            }
            findViewById<LinearLayout>(R.id.ll_add_dynamic_view).addView(view)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        getInfo()
    }

    /**
     * Requests the reservation info. Loading and refresh are ended on both the error and success
     * paths.
     */
    private fun getInfo() {
        VolleyUtils.postRequest(TAG, UserServicePhoneJsonModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""), apiManager.reserveInfoParams(), object : ObjectCallback<UserServicePhoneJsonModel>() {
            override fun onError(model: UserServicePhoneJsonModel?) {
                hideLoading()
                mScroll?.finishRefresh()
            }

            override fun onSuccess(response: UserServicePhoneJsonModel) {
                hideLoading()
                mScroll?.finishRefresh()
                // The reply is unwrapped in layers. body.result is a JSON string, its reserve_info
                // field is another JSON string, and that object's body field is parsed with Gson
                // into the model.
                val result = JSONObject(response.body?.result)
                val em_str = result.optString("reserve_info")
                val json = JSONObject(em_str)
                val body = json.optString("body")
                this@UserServicePhoneActivityNew.model = GsonFactory.createGson().fromJson(body, UserServicePhoneModel::class.java)
                // The UI is only rebuilt when Gson produced a model. Otherwise the previous lists
                // and picker stay as they were.
                if (this@UserServicePhoneActivityNew.model != null)  {
                    updateUi()
                }

            }
        })
    }

    /**
     * Builds the text from the chosen day title plus slot, with "-" replaced by "至". For example,
     * title "今日" and slot "A-B" give "今日A至B".
     */
    private fun showSureDialog(options1: Int, option2: Int) {
        var time = timeOptionsTitleList[options1] + timeOptionsList[options1][option2]
        time=time.replace("-","至", false)
        val dialog = CustomDialog(this)
        dialog.setMessage("您已预约" + time + "的客服\n我们将尽快回电!")
        dialog.setNegativeButton("取消", BookingDialogDismissListener(dialog))
        dialog.setPositiveButton("确认预约") {
            val start_time: Int?
            val end_time: Int?
            if (timeOptionsTitleList[options1] == "今日") {
                start_time = model?.reserve_time?.today?.get(option2)?.start_time
                end_time = model?.reserve_time?.today?.get(option2)?.end_time
            } else {
                start_time = model?.reserve_time?.tomorrow?.get(option2)?.start_time
                end_time = model?.reserve_time?.tomorrow?.get(option2)?.end_time
            }
            // Sends the raw start and end values from the model, not the formatted text.
            saveInfo(start_time.toString(), end_time.toString())
            // The label changes as soon as the user confirms, before the server replies.
            val tv_yuyue_time = findViewById<TextView>(R.id.tv_yuyue_time)
            tv_yuyue_time.text = "您已预约"+time+"的客服回电"
            dialog.dismiss()
        }
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * Posts the booking. Its reply is only inspected when the outer response is ok.
     */
    private fun saveInfo(start_time: String?, end_time: String?) {
        VolleyUtils.postRequest(TAG, UserServicePhoneJsonModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""), apiManager.reserveParams(start_time, end_time), object : ObjectCallback<UserServicePhoneJsonModel>() {
            override fun onError(model: UserServicePhoneJsonModel?) {
                hideLoading()
            }

            override fun onSuccess(response: UserServicePhoneJsonModel) {
                hideLoading()
                if (response.isOk) {
                    val json = JSONObject(response.body.result)
                    val reserve_save = json.optString("reserve_save")
                    // reserve_save is a JSON string parsed into BaseJsonModel to get the booking's
                    // own status and message.
                    val rm = GsonFactory.createGson().fromJson(reserve_save, BaseJsonModel::class.java)
                    if (rm?.isOk == true) {
                        this.toast("预约成功")
                        // From here on, taps on the booking row show the waiting toast instead of
                        // the picker.
                        isReserved=1
                    } else {
                        // Shows the server's message, or "预约失败" when none is given.
                        this.toast(rm?.msg?:"预约失败")
                    }
                }
            }
        })
    }

    companion object {
        /**
         * With a null context, startActivity is skipped by the safe call and nothing opens.
         */
        fun start(context: Context?) {
            val intent = Intent(context, UserServicePhoneActivityNew::class.java)
            context?.startActivity(intent)
        }
    }
}
