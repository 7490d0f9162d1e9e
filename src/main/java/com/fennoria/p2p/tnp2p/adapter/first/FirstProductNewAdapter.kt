/*
 * Shows a home-page product list in a vlayout section, where position 0 uses a compact layout and
 * every later position uses a full row with an icon, an operations tag and a sliding alarm-clock
 * panel. onCreateViewHolder picks the holder type from getItemViewType, and onBindViewHolder fills
 * rates, term and buy button from the ProductNewModel at that position. Full rows also call
 * initAlarm, which reads clockModelList to decide the clock panel's colour, text and click action.
 * After an alarm is set or cancelled, loadAlarm replaces clockModelList and rebinds every row, so
 * the panel state always follows the latest loaded list.
 */
package com.fennoria.p2p.tnp2p.adapter.first

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.vlayout.LayoutHelper
import com.pelvania.analysislibrary.EventTracker
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.onClick
import com.fennoria.p2p.tnp2p.adapter.base.recyclerview.BaseRecyclerViewHolder
import com.fennoria.p2p.tnp2p.adapter.base.recyclerview.BaseVirtualLayoutAdapter
import com.fennoria.p2p.tnp2p.fragment.first.FirstFragment
import com.fennoria.p2p.tnp2p.model.ClockModel
import com.fennoria.p2p.tnp2p.model.CountdownModel
import com.fennoria.p2p.tnp2p.model.ProductNewModel
import com.fennoria.p2p.tnp2p.util.AppFormatUtils
import com.fennoria.p2p.tnp2p.util.alarm.clickAlerm
import com.fennoria.p2p.tnp2p.util.alarm.loadAlarmAndSetAlarm
import com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.AnalysisEvents2
import com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.old.Area
import com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.old.AnalysisEventNames
import com.fennoria.p2p.tnp2p.view.itemviews.SlideLayout
import com.app.util.StringUtils
import com.fennoria.p2p.tnp2p.util.images.ImageUtils

import java.lang.ref.SoftReference

import rx.android.schedulers.AndroidSchedulers

class FirstProductNewAdapter(mContext: Context, mModelList: MutableList<ProductNewModel>?,
                             var mCountdownModel: CountdownModel? = null,
                             var clockModelList: MutableList<ClockModel>? = null,
                             layoutHelper: LayoutHelper
) : BaseVirtualLayoutAdapter<ProductNewModel, FirstProductNewAdapter.ViewHolderBase>(mModelList, layoutHelper) {

    /**
     * Held softly so the adapter does not keep the page alive; get() may return null, which the
     * buy-button click checks before doing anything.
     */
    private var mContext: SoftReference<Context> = SoftReference(mContext)

    /** The page's own context, when it is another than the one the adapter was built with. */
    fun setContext(context: Context) {
        mContext = SoftReference(context)
    }

    private val mColorOrange7: Int
    private val mColorGrey: Int

    private val mPink: Int

    init {
        mColorOrange7 = ContextCompat.getColor(mContext, R.color.orange_7)
        mColorGrey = ContextCompat.getColor(mContext, R.color.grey)
        mPink = ContextCompat.getColor(mContext, R.color.pink_2)
    }


    open class ViewHolderBase(view: View) : BaseRecyclerViewHolder(view) {
        internal val name: TextView by lazy { itemView.findViewById<TextView>(R.id.item_product_name) }
        internal val rate: TextView by lazy { itemView.findViewById<TextView>(R.id.item_product_rate) }
        internal val term: TextView by lazy { itemView.findViewById<TextView>(R.id.item_product_term) }
        internal val buy: TextView by lazy { itemView.findViewById<TextView>(R.id.item_product_buy) }
        internal val everyDesc: TextView by lazy { itemView.findViewById<TextView>(R.id.item_product_every_desc) }
    }

    class ViewHolder(view: View) : ViewHolderBase(view) {
        internal val yunying: TextView by lazy { itemView.findViewById<TextView>(R.id.item_product_yunying) }
        val slide: SlideLayout by lazy { itemView.findViewById<SlideLayout>(R.id.item_productnew_slide) }
        val icon: ImageView by lazy { itemView.findViewById<ImageView>(R.id.item_productnew_product_icon) }
        val handle: ImageView by lazy { itemView.findViewById<ImageView>(R.id.item_productnew_clock_handler) }
        val clockTxt: TextView by lazy { itemView.findViewById<TextView>(R.id.item_productnew_clock_txt) }
        val clockArea: View by lazy { itemView.findViewById<View>(R.id.item_productnew_clock_area_cl) }
    }

    /**
     * Returns false while clockModelList is null, and true when any loaded clock entry has a
     * planId equal to the product id.
     */
    private fun isSettedAlerm(id: Long): Boolean {
        var setted = false
        clockModelList?.let {
            setted = it.find { it.planId == id } != null
        }
        return setted
    }

    private fun initAlarm(viewHolder: ViewHolder, model: ProductNewModel) {

        // A product still counting down with stock left hides the clock handle and locks the
        // slide, so the alarm panel cannot be opened; only other products get the panel.
        if (mCountdownModel?.showAlarmClock == true &&
                model.isShowCountdown && model.remainAmount > 0) {
            viewHolder.handle.visibility = View.INVISIBLE
            viewHolder.slide.isEnabled = false
        } else {
            viewHolder.handle.visibility = View.VISIBLE
            viewHolder.slide.isEnabled = true
            // The listener is set again on every bind, so a recycled row always toggles its own
            // slide.
            viewHolder.handle.onClick {
                viewHolder.slide.toggle()
            }
            val isSettedAlarm = isSettedAlerm(model.id)
            val clockTxt: String
            val backgroundColor: String
            if (isSettedAlarm) {
                viewHolder.handle.setImageResource(R.drawable.ic_product_clock_green)
                backgroundColor = "#70cc32"
                clockTxt = "取消提醒"
            } else {
                backgroundColor = "#FC5C45"
                clockTxt = "提前${mCountdownModel?.leadTimes}分钟提醒"
                viewHolder.handle.setImageResource(R.drawable.ic_product_clock_arrow)
            }
            // SRC_ATOP tints the panel background green when an alarm exists and red-orange
            // otherwise, keeping the drawable's shape.
            viewHolder.clockArea.background.setColorFilter(Color.parseColor(backgroundColor), PorterDuff.Mode.SRC_ATOP)
            viewHolder.clockTxt.text = clockTxt
            viewHolder.clockArea.onClick {
                val clockModel = ClockModel()
                clockModel.planId = model.id
                clockModel.nickname = model.name
                // isSettedAlarm is captured at bind time, so a click cancels when an alarm was
                // found at bind and sets one otherwise; the reload below rebinds with the new
                // state.
                clockModel.isCancel = isSettedAlarm
                clickAlerm(mCountdownModel,
                        clockModel, context) {
                    loadAlarm(context)
                }
            }
        }
    }


    /**
     * Does nothing when mCountdownModel is null; errors are dropped by the empty handler, leaving
     * the old list in place. On success the whole list is rebound on the main thread so every
     * row's clock panel is redrawn.
     */
    fun loadAlarm(context: Context) {
        mCountdownModel?.let {
            loadAlarmAndSetAlarm(context, it).
                    observeOn(AndroidSchedulers.mainThread()).subscribe ({
                clockModelList = it
                notifyDataSetChanged()
            }, { })
        }
    }

    override fun onBindViewHolder(viewHolder: ViewHolderBase, position: Int) {
        super.onBindViewHolder(viewHolder, position)

        // Skips binding when the base class's data list is absent.
        val model = mDatas?.get(position) ?: return
        val canBuy: Boolean = isCanBuy(model)

        viewHolder.everyDesc.text = model.l2
        // The minimum rate is scaled to a percentage, e.g. minRate 0.085 passes 8.5 to
        // formatNumber, and "%" is appended.
        val rateStr: String = "${AppFormatUtils.formatNumber(model.minRate * 100)}%"
        var key = "%"
        val percenterIndex = rateStr.indexOf(key)
        // A zero maxRate means a single rate, so only the "%" sign is shrunk to half size.
        if (model.maxRate == 0.0) {
            viewHolder.rate.text = StringUtils.relativeSizeSpan(rateStr, percenterIndex, percenterIndex + key.length, 0.5f)
        } else {
            val maxRateStr: String = "${AppFormatUtils.formatNumber(model.maxRate * 100)}%"
            key = "~"
            val textSB: StringBuilder = StringBuilder().append(rateStr).append(key).append(maxRateStr)
            val maxPercenterIndex = textSB.indexOf(key)
            val spannedable: SpannableString = SpannableString(textSB)
            // The two-character lead is cut at the text's start when formatNumber yields fewer
            // chars before "%": "8%~12%" sizes "8%" (0..2). "8.5%~12%" sizes ".5%" (indices
            // 1..4), not "8.5" as a whole, so the rule is relative to the tilde, not to the
            // number's start.
            val start: Int = (maxPercenterIndex - 3).coerceAtLeast(0)
            val end: Int = maxPercenterIndex
            spannedable.setSpan(RelativeSizeSpan(0.5f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // The last three characters are the second half-size range, e.g. "8%~12%" has length
            // 6, giving start2 3 and end2 6, which sizes "12%".
            val maxPercenterIndex2 = textSB.length - 1
            val start2: Int = maxPercenterIndex2 - 2
            val end2: Int = maxPercenterIndex2 + 1

            spannedable.setSpan(RelativeSizeSpan(0.5f), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            viewHolder.rate.text = spannedable
        }
        viewHolder.name.text = model.name
        viewHolder.buy.text = model.buttonDesc

        // Auto-tool products keep the button enabled even when isCanBuy is false.
        if (canBuy || model.productType == "AUTO_TOOLS_REQUEST") {
            viewHolder.buy.isEnabled = true
            viewHolder.buy.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val context = mContext.get()
                    // The row's position comes from the tag set after the listener. The tracking
                    // events use the model at that position, while goToDetail uses the model
                    // captured at bind.
                    val tagPosition: Int = v?.tag as Int
                    if (context != null) {
                        val clickedModel: ProductNewModel? = mDatas?.get(tagPosition)
                        // The last argument is true only for a buyable product whose button is not
                        // the "查看" label.
                        FirstFragment.goToDetail(null, FirstFragment.instance, model, (canBuy && model.buttonDesc != "查看"))
                        EventTracker.forType(0)
                                .setEventName(AnalysisEventNames.productClick())
                                .setProperties(AnalysisEventNames.productClickProperties(clickedModel?.name, Area.Button))
                                .send()

                        EventTracker.forType(1)
                                .setEventName(AnalysisEvents2.getClickHomeProductListInvest())
                                .setProperties(AnalysisEvents2.buildHomeOtherProductParams(clickedModel?.name, clickedModel?.planType, clickedModel?.id, position))
                                .send()
                    }
                }
            })
            viewHolder.buy.tag = position
        } else {
            // A plan product that is not for new users, cannot be bought and has a positive
            // nextTime shows its formatted sale time on the button, but only when the countdown
            // model shows alarm clocks.
            if (model.productType == "PLAN_REQUEST" &&
                    model.planType != "NEW_USER_INVEST" && !canBuy && model.nextTime > 0) {
                if (mCountdownModel?.showAlarmClock == true) {
                    viewHolder.buy.text = AppFormatUtils.formatSaleTime(model.nextTime)
                }
            }
            // The listener is cleared because holders are reused, so a listener from an earlier
            // buyable row would otherwise stay.
            viewHolder.buy.setOnClickListener(null)
            viewHolder.buy.isEnabled = false
        }

        // Only full rows use a slide and a spanned term. The r12 part is sized at half, e.g. r11
        // "12" and r12 "ab" give start 2 and end 4.
        if (viewHolder is ViewHolder) {
            viewHolder.slide.tag = position
            val extra: StringBuffer = StringBuffer(model.r11)
            extra.append(model.r12)
            val start: Int = extra.length - model.r12.length
            val end: Int = extra.length
            viewHolder.term.text = StringUtils.relativeSizeSpan(extra.toString(), start, end, 0.5f)
            // The tag text is cleared when empty so a reused row does not show the previous
            // product's tag.
            if (StringUtils.isNotEmpty(model.tag)) {
                viewHolder.yunying.text = model.tag
            } else {
                viewHolder.yunying.text = ""
            }
            ImageUtils.loadImage(viewHolder.icon.context, model.iconUrl, viewHolder.icon)
            initAlarm(viewHolder, model)
        } else {
            // The compact first row joins r2, r11 and r12 with no size spans.
            viewHolder.term.text = "${model.r2}${model.r11
            }${model.r12}"
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderBase {
        val viewHolder: ViewHolderBase
        // Type 0 is returned only for position 0 (see getItemViewType), so the compact layout
        // appears once at the top.
        if (viewType == 0) {
            val inflater = LayoutInflater.from(parent.context)
            val root = inflater.inflate(R.layout.item_product_first_pos, parent, false)
            viewHolder = ViewHolderBase(root)
        } else {
            val inflater = LayoutInflater.from(parent.context)
            val root = inflater.inflate(R.layout.item_productnew, parent, false)
            viewHolder = ViewHolder(root)
        }
        if (viewHolder is ViewHolder) {
            // Full rows open the detail page from a slide click, reading the position from the tag
            // set on the slide in onBindViewHolder.
            viewHolder.slide.onClick {
                itemClick(context, tag as Int)
            }
        } else {
            // The compact row routes clicks through the base class's item click listener instead;
            // the listener is assigned again whenever a type-0 holder is created.
            onItemClickListener = (object : BaseVirtualLayoutAdapter.OnItemClickListener {
                override fun onItemClick(holder: RecyclerView.ViewHolder, position: Int) {
                    itemClick(holder.itemView.context, position)
                }
            })
        }
        return viewHolder
    }

    /**
     * Sends both tracking events with Area.Other, then opens the detail page with the last flag
     * false. The context is cast to Activity, so callers must pass a view context backed by an
     * Activity.
     */
    fun itemClick(context: Context, position: Int) {
        val model = mDatas?.get(position)
        EventTracker.forType(0)
                .setEventName(AnalysisEventNames.productClick())
                .setProperties(AnalysisEventNames.productClickProperties(model?.name, Area.Other))
                .send()
        EventTracker.forType(1)
                .setEventName(AnalysisEvents2.getClickHomeProductList())
                .setProperties(AnalysisEvents2.buildHomeOtherProductParams(model?.name, model?.planType, model?.id, position))
                .send()
        FirstFragment.goToDetail(context as Activity, null, model, false)
    }


    override fun getItemViewType(position: Int): Int {
        return if (position == 0) 0 else 1
    }


    /**
     * A product counts as buyable when stock remains or its button shows the "查看" label, whatever
     * the remaining amount.
     */
    fun isCanBuy(model: ProductNewModel): Boolean {
        return model.remainAmount > 0 || model.buttonDesc == "查看"
    }
}
