/*
 * Shows a three-step new-user guide: init inflates the layout, and setData stores a UserGuideModel
 * and renders it through initViews. initViews picks each step's icon, remark, connecting arrow and
 * done mark, plus the button text and link, from the login state and the user's newStatus. The
 * button runs an injected action, or else opens the link and then the after-action, and sends a
 * click event. The page value, taken from the hosting context, tags both analytics events. setData
 * must come before any render, as userGuide is lateinit.
 */
package com.fennoria.p2p.tnp2p.view.userguide

import android.app.Activity
import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.pelvania.analysislibrary.EventTracker
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.onClick
import com.fennoria.p2p.tnp2p.activity.NewUserGuideActivity
import com.fennoria.p2p.tnp2p.activity.main.MainActivity
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager
import com.fennoria.p2p.tnp2p.model.userguide.UserGuideModel
import com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.old.AnalysisEventNames
import com.fennoria.p2p.tnp2p.util.deposit.DepositStatusDialog
import com.fennoria.p2p.tnp2p.util.images.ImageUtils
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils

class UserGuideStepView @JvmOverloads constructor(
        context: Context?,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Each child is looked up lazily, on first use, which comes after init has inflated the layout
     * into this view.
     */
    val mTopView by lazy { findViewById<ImageView>(R.id.layout_user_guide_step_top) }

    val mStep1View: ImageView by lazy { findViewById<View>(R.id.layout_user_guide_step_icon1) as ImageView }
    val mStep2View: ImageView by lazy { findViewById<View>(R.id.layout_user_guide_step_icon2) as ImageView }
    val mStep3View: ImageView by lazy { findViewById<View>(R.id.layout_user_guide_step_icon3) as ImageView }
    //    2个箭头连接线
    val mBridge1View: ImageView by lazy { findViewById<View>(R.id.layout_user_guide_step_bridge1) as ImageView }

    val mBridge2View: ImageView by lazy { findViewById<View>(R.id.layout_user_guide_step_bridge2) as ImageView }

    //    领取按钮
    val mSubmitView by lazy { findViewById<Button>(R.id.layout_user_guide_step_submit) }
    val mStep1Intro by lazy { findViewById<TextView>(R.id.layout_user_guide_step_icon1_intro) }
    val mStep2Intro by lazy { findViewById<TextView>(R.id.layout_user_guide_step_icon2_intro) }
    val mStep3Intro by lazy { findViewById<TextView>(R.id.layout_user_guide_step_icon3_intro) }
    val mStep1IconStatus by lazy { findViewById<ImageView>(R.id.layout_user_guide_step_icon1_status) }
    val mStep2IconStatus by lazy { findViewById<ImageView>(R.id.layout_user_guide_step_icon2_status) }

    /**
     * 按钮的跳转行为可由外部指定
     * 指定了 mBtnAction 时只执行 mBtnAction
     * 未指定时按按钮链接跳转, 然后执行 mAfterBtnAction
     */
    var mBtnAction: (() -> Unit)? = null
    /**
     * Runs only on the link path, so it is skipped whenever mBtnAction is set.
     */
    private var mAfterBtnAction: (() -> Unit)? = null
    /**
     * Reading this before setData throws UninitializedPropertyAccessException.
     */
    private lateinit var userGuide: UserGuideModel

    //    额外 page 参数埋点
    val page: String

        get() {
            // Worked out again on each read from the context type; any other context takes the
            // else branch.
            return when (context) {
                is MainActivity -> {
                    //     首页
                    "hpg"
                }
                is NewUserGuideActivity -> {
                    // A true result marks the open-account success page; false marks registration
                    // success.
                    if ((context as NewUserGuideActivity).getRegisterOrCG()) {
                        //     开户成功
                        "success_open_account"
                    } else {
                        //     注册成功
                        "success_reg"
                    }
                }
                else -> {
                    ""
                }
            }
        }

    init {


        initSomthing()
    }

    /**
     * Returns this so calls can be chained.
     */
    fun setBtnAction(action: () -> Unit): UserGuideStepView {
        mBtnAction = action
        return this
    }

    /**
     * Has no effect on clicks while mBtnAction is non-null.
     */
    fun setActionAfterBtnAction(action: () -> Unit): UserGuideStepView {
        mAfterBtnAction = action
        return this
    }


    /**
     * Passing this as root attaches the layout's children straight to this view.
     */
    fun initSomthing() {
        View.inflate(context, R.layout.layout_user_guide_step, this)
    }


    /**
     * Each call re-renders and replaces the button's click listener.
     */
    fun setData(userGuide: UserGuideModel) {
        this.userGuide = userGuide
        initViews()
    }

    fun initViews() {

        // Three steps share two connecting arrows, so the arrow arrays are one shorter; more than
        // three steps would overflow these arrays.
        val iconUrls = arrayOfNulls<String>(3)
        val joinIconUrls = arrayOfNulls<String>(2)
        val iconRemarks = arrayOfNulls<String>(3)
        var submitTxt = ""
        var actionUrl = ""
        var isStatusFinished = false
//        全部完成 金额获得的标志
        val finishedFlagIconUrl = userGuide.finishedFlagIconUrl
        val iconViews = arrayOf<ImageView>(mStep1View, mStep2View, mStep3View)
        val joinViews = arrayOf<ImageView>(mBridge1View, mBridge2View)
        val mStepIntroViews = arrayOf(mStep1Intro, mStep2Intro, mStep3Intro)
        val iconStatusViews = arrayOf(mStep1IconStatus, mStep2IconStatus)


        //        顶部图片
        ImageUtils.loadImage(context, userGuide.newUserGiftIconUrl, mTopView)


        //        数据处理
        val userModel = UserModelManager.getInstance()
//        未登录
        var completeIndex = -1
        // Logged out, every step shows its unfinished look and the button comes from step 0;
        // completeIndex stays -1.
        if (!userModel.isLogin) {
            userGuide.steps.withIndex().forEach { (index, step) ->
                //            图片
                iconUrls[index] = step.unFinishedIconUrl
                //            描述
                iconRemarks[index] = step.unFinishedIconRemark
                if (index != 2) {
                    //            引导图
                    joinIconUrls[index] = userGuide.unFinishedJoinIconUrl
                }
                if (index == 0) {
                    submitTxt = step.buttonText ?: ""
                    actionUrl = step.buttonUrl ?: ""
                }
            }
        } else {
            val user = userModel.user
            // Any of these three statuses counts the second step as done.
            isStatusFinished = user.newStatus == DepositStatusDialog.deletedStatus
                    || user.newStatus == DepositStatusDialog.waitingActivateStatus
                    || user.newStatus == DepositStatusDialog.notOpenAccountStatus
            // completeIndex 1 puts the done mark on both status icons; 0 puts it only on the
            // first.
            if(isStatusFinished){
                completeIndex = 1
            }else{
                completeIndex = 0
            }
            // Step 0 is always finished and step 2 always unfinished; e.g. when isStatusFinished
            // is false the button uses step 1's text and link, otherwise step 2's.
            userGuide.steps.withIndex().forEach { (index, step) ->
                when (index) {
                    0 -> {
                        iconUrls[index] = step.finishedIconUrl
                        iconRemarks[index] = step.finishedIconRemark
                        joinIconUrls[index] = userGuide.finishedJoinIconUrl
                    }
//                    第二个图标根据未完成还是已完成的状态看
                    1 -> {
                        iconUrls[index] = if (isStatusFinished) step.finishedIconUrl else step.unFinishedIconUrl
                        iconRemarks[index] = if (isStatusFinished) step.finishedIconRemark else step.unFinishedIconRemark
                        joinIconUrls[index] = if (isStatusFinished) userGuide.finishedJoinIconUrl else userGuide.unFinishedJoinIconUrl
                        if(!isStatusFinished){
                            submitTxt = step.buttonText ?: ""
                            actionUrl = step.buttonUrl ?: ""
                        }
                    }
                    2 -> {
                        iconUrls[index] = step.unFinishedIconUrl
                        iconRemarks[index] = step.unFinishedIconRemark
                        if(isStatusFinished){
                            submitTxt = step.buttonText ?: ""
                            actionUrl = step.buttonUrl ?: ""
                        }
                    }
                }
            }
            // The page-view event is sent only on the logged-in path.
            sendAnalysisEvents()
        }

//        渲染
        for (i in 0 until 2) {
            // With completeIndex 0, i=0 gets the done mark and i=1 is cleared; with -1 both are
            // cleared.
            if (i <= completeIndex) {
                ImageUtils.loadImage(context, finishedFlagIconUrl, iconStatusViews[i])
            } else {
                iconStatusViews[i].setImageResource(0)
            }
        }
        for (i in 0 until 3) {
            // Steps missing from the model leave null entries here, and these still go to
            // loadImage.
            ImageUtils.loadImage(context, iconUrls[i], iconViews[i])
            mStepIntroViews[i].text = iconRemarks[i]
            if (i != 2) {
                ImageUtils.loadImage(context, joinIconUrls[i], joinViews[i])
            }
        }
        mSubmitView.text = submitTxt

        // The listener keeps this render's actionUrl and submitTxt.
        mSubmitView.onClick {
            if (mBtnAction != null) {
                mBtnAction?.invoke()
            } else {
                // Needs the context to be an Activity; any other context makes the cast throw
                // ClassCastException.
                SchemeUtils.parseSchemeOrUrl(context as Activity, actionUrl)
                mAfterBtnAction?.invoke()
            }
            //        点击埋点
            val userModel = UserModelManager.getInstance()
            // Read again at click time, so it can differ from the status used to render.
            val newStatus = userModel.user?.newStatus ?: "unLogin"
            EventTracker.forType(1)
                    .setEventName(AnalysisEventNames.eventPrefix())
                    .setEventName(AnalysisEventNames.clickEvent(newStatus, page, submitTxt))
                    .send()
        }

    }

    /**
     * Hides the top image by default; pass false to show it.
     */
    fun switchTopView(hidden: Boolean = true) {
        mTopView.visibility = if (hidden) View.GONE else View.VISIBLE
    }

    /**
     * 页面展示埋点
     */
    fun sendAnalysisEvents() {
        val userModel = UserModelManager.getInstance()
        // Falls back to "unLogin" when there is no user.
        val newStatus = userModel.user?.newStatus ?: "unLogin"

        EventTracker.forType(1)
                .setEventName(AnalysisEventNames.eventPrefix())
                .setEventName(AnalysisEventNames.pageEvent(newStatus, page))
                .send()
    }
}
