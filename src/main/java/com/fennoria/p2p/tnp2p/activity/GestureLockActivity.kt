/*
 * Shows a pattern lock screen that either records a new gesture pattern or checks a drawn one
 * against the stored one. initData loads the current user, a nine-slot preview list and a shake
 * animation. initViews reads the cached token through switchLock, then uses setup mode when no
 * stored pattern hash is found and verify mode otherwise, and wires the GestureLockViewGroup
 * listener that drives both modes. In setup mode a matching second drawing is MD5-encoded and
 * saved. In verify mode a match either removes the lock (with the "close" extra) or opens
 * MainActivity, and running out of attempts logs the user out.
 */
package com.fennoria.p2p.tnp2p.activity

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.app.util.StringUtils
import com.fenlalia.libaray.util.StatusBarUtils
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.activity.main.MainActivity
import com.fennoria.p2p.tnp2p.adapter.GestureLockAdapter
import com.fennoria.p2p.tnp2p.util.GsonFactory
import com.fennoria.p2p.tnp2p.common.Md5Encoder
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper
import com.fennoria.p2p.tnp2p.model.GestureLockModel
import com.fennoria.p2p.tnp2p.model.TokenModelManager
import com.fennoria.p2p.tnp2p.model.UserModel
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager
import com.fennoria.p2p.tnp2p.util.images.ImageUtils
import com.fennoria.p2p.tnp2p.view.ConfirmDialog
import com.fennoria.p2p.tnp2p.view.GestureLockViewGroup
import com.trello.rxlifecycle.android.ActivityEvent
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_gesturelock.*

class GestureLockActivity : BaseSecondActivity() {
    // Hint and error line; its text changes with the mode and with each drawing result.
    private var tvError: TextView? = null
    private var tvForget: TextView? = null
    private var tvStep: TextView? = null
    private var mGestureLockViewGroup: GestureLockViewGroup? = null
    // Nine flags, one per cell of the preview grid, where 1 marks a cell used in the drawn
    // pattern; initData fills it with zeros, and the listener and reset code write indices 0 to 8.
    private var list: MutableList<Int>? = null
    private var adapter: GestureLockAdapter? = null
    // MD5 of the stored pattern, taken from the cached token in switchLock; null or empty means no
    // pattern is set, which selects setup mode in initViews and onComplete.
    private var password: String? = null
    // Shake animation loaded in initData and played on the hint or title when a drawing is
    // rejected.
    private var animation: Animation? = null
    // User snapshot taken in initData; it supplies the masked greeting name and the id and name
    // saved with a new pattern.
    private var mUser: UserModel? = null
    // Parsed from the token's gesturePwd JSON; only its pwd field is read here.
    private var mLockModel: GestureLockModel? = null

    // Fingerprint layout that switchLock shows in place of rlGesturePwd when fingerprint unlock is
    // on and no pattern is stored.
    private var llFingerPwd: LinearLayout? = null
    private var ivHeader: ImageView? = null
    private var rlGesturePwd: RelativeLayout? = null
    private var gridView: GridView? = null
    private var tvTitle: TextView? = null
    private var tvReset: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflates the layout whose view ids initViews looks up.
        setContentView(R.layout.activity_gesturelock)
    }

    override fun initViews() {
        super.initViews()
        // Full screen so the lock covers the status bar area.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        tvForget = findViewById(R.id.tv_gesturelock_forget) as TextView
        tvError = findViewById(R.id.tv_gesturelock_error) as TextView?
        tvStep = findViewById(R.id.tv_gesturelock_step) as TextView?
        gridView = findViewById(R.id.gv_gestureLockViewGroup) as GridView?
        tvTitle = findViewById(R.id.tv_gestureLockViewGroup) as TextView?
        tvReset = findViewById(R.id.tv_bottom_msg) as TextView?
        llFingerPwd = findViewById(R.id.ll_fingerPwd) as LinearLayout?
        ivHeader = findViewById(R.id.iv_header) as ImageView?
        rlGesturePwd = findViewById(R.id.rl_gesturePwd) as RelativeLayout?
        adapter = GestureLockAdapter(this, list)
        gridView?.setAdapter(adapter)
        mGestureLockViewGroup =
                findViewById(R.id.id_gestureLockViewGroup) as GestureLockViewGroup
        tvStep?.visibility = View.GONE
        tvForget?.visibility = View.GONE
        // switchLock sets password inside the token subscription, so the check below sees a stored
        // pattern only if the cached token is delivered before switchLock returns.
        switchLock()
        // Setup mode: no stored pattern, so the user draws a new one twice.
        if (TextUtils.isEmpty(password)) {
            tvTitle?.visibility = View.GONE
            tvError?.text = "为了安全,请至少覆盖4个圆点"
            // The step button appears only when the caller passes true under the first-set key,
            // and in this mode tapping it just closes the screen.
            if (this.intent.getBooleanExtra(firstSetGestureKey, false)) {
                tvStep?.setText(R.string.common_step)
                tvStep?.visibility = View.VISIBLE
                getContentView()
            }
            tvStep?.setOnClickListener {
                this@GestureLockActivity.finish()
            }
        } else {
            val tvName =
                findViewById(R.id.tv_gestureLockViewGroup_name) as
                        TextView
            // The "close" extra means the user is confirming the current pattern to turn the lock
            // off; the bottom label offers the login-password route, and the tvReset handler
            // detects this mode by that exact label text.
            if (this.intent.getBooleanExtra("close", false)) {
                tvReset?.visibility = View.VISIBLE
                tvError?.visibility = View.VISIBLE
                tvError?.setText(R.string.common_input_old_getsturelock)
                tvReset?.text = "验证登录密码"
            } else {
                // Plain unlock: both the step and forget buttons lead to logout.
                tvError?.visibility = View.GONE
                tvReset?.visibility = View.GONE
                tvStep?.visibility = View.VISIBLE
                tvForget?.visibility = View.VISIBLE
                if (mUser != null) {
                    val name = mUser?.name
                    if (StringUtils.isNotEmpty(name)) {
                        // 只显示姓名首字，其余用*代替
                        val length = (name?.length ?: 0) - 1
                        var mask = ""
                        for (i in 0 until length) {
                            mask += "*"
                        }
                        tvName.text = "您好，" + name?.substring(0, 1) + mask
                    } else {
                        tvName.text = "您好"
                    }
                    getContentView()
                }
                // Logs out, drops the stored pattern, then reuses this activity's own intent (its
                // extras included) with the "1013" extra and CLEAR_TOP to bring MainActivity to
                // the front before finishing.
                tvForget?.setOnClickListener {
                    UserModelManager.getInstance().logOut(this@GestureLockActivity)
                    TokenModelManager().removeGesturePwd()
                    val topIntent = this@GestureLockActivity.intent
                    topIntent.putExtra("1013", true)
                    topIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    topIntent.setClass(this@GestureLockActivity, MainActivity::class.java)
                    startActivity(topIntent)
                    finish()
                }
                tvStep?.setOnClickListener {
                    UserModelManager.getInstance().logOut(this@GestureLockActivity)
                    TokenModelManager().removeGesturePwd()
                    val topIntent = this@GestureLockActivity.intent
                    topIntent.putExtra("1013", true)
                    topIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    topIntent.setClass(this@GestureLockActivity, MainActivity::class.java)
                    startActivity(topIntent)
                    finish()
                }
            }
            // Hands the stored hash to the view group, which compares each drawing and reports
            // through onComplete's isAccess and count.
            mGestureLockViewGroup?.setAnswerMd5(password)
        }
        // One button, two roles: with the login-password label it logs out like the forget button;
        // with any other text it restarts pattern drawing.
        tvReset?.setOnClickListener {
            if (tvReset?.text.toString() == "验证登录密码") {
                UserModelManager.getInstance().logOut(this@GestureLockActivity)
                TokenModelManager().removeGesturePwd()
                val topIntent = this@GestureLockActivity.intent
                topIntent.putExtra("1013", true)
                topIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                topIntent.setClass(this@GestureLockActivity, MainActivity::class.java)
                startActivity(topIntent)
                finish()
            } else {
                // Resets the view group's input, then clears all nine preview flags; this needs
                // list to hold exactly nine entries.
                mGestureLockViewGroup?.setReset()
                tvTitle?.setText("绘制解锁图案")
                for (i in 0..8) {
                    list!![i] = 0
                }
                adapter?.notifyDataSetChanged()
            }
        }
        mGestureLockViewGroup
            ?.setOnGestureLockViewListener(object : GestureLockViewGroup
            .OnGestureLockViewListener {
                // position is treated as the number of points covered: below 4 the warning stays,
                // otherwise the user is asked to draw again and the logout buttons are hidden.
                override fun onFirstInput(position: Int) {
                    if (position < 4) {

                        tvError?.text = "为了安全,请至少覆盖4个圆点"
                        tvError?.setTextColor(resources.getColor(R.color.orange_7))
                    } else {
                        tvError?.text = "请再次输入手势密码"
                        tvReset?.visibility = View.VISIBLE
                        tvReset?.text = "重新设置手势密码"
                        tvForget?.visibility = View.GONE
                        tvStep?.visibility = View.GONE
                    }
                    // answer holds 1-based cell numbers, so each maps to index value minus one;
                    // for example answer [1, 5, 9] sets list[0], list[4] and list[8] to 1. Values
                    // must lie in 1 to 9 to fit the nine slots.
                    val answer = mGestureLockViewGroup!!.answer
                    for (i in answer.indices) {
                        list!![answer[i] - 1] = 1
                    }
                    adapter?.notifyDataSetChanged()
                    // Shown in both branches so the user can restart drawing after the first
                    // input.
                    tvReset?.visibility = View.VISIBLE
                }

                override fun onBegin(position: Int) {
                }

                override fun onComplete(
                    isAccess: Boolean,
                    count: Int
                ) {
                    // Marks the final drawing on the preview grid before the result is handled.
                    val answer = mGestureLockViewGroup!!.answer
                    for (i in answer.indices) {
                        list!![answer[i] - 1] = 1
                    }
                    adapter?.notifyDataSetChanged()
                    // Setup mode: isAccess here means the second drawing matched the first.
                    if (TextUtils.isEmpty(password)) {
                        if (isAccess) {
                            ToastHelper.getInstance().show("设置成功")
                            // 首次设置手势密码
                            run {
                                val encoder = Md5Encoder()
                                val model =
                                    GestureLockModel()
                                // Stored as the MD5 of the answer, the same form that the verify
                                // path passes to setAnswerMd5.
                                model.pwd = encoder.encode(answer)

                                if (mUser != null) {
                                    // Id falls back to 0 when the user's id is null; with no user
                                    // at all, id and name keep the model's defaults.
                                    model.id = mUser?.id ?: 0L
                                    model.name = mUser?.name
                                }
                                // The save is bound to the DESTROY event, so it stops if the
                                // activity is destroyed first.
                                TokenModelManager().saveGesturePwd(
                                    model,
                                    this@GestureLockActivity.bindUntilEvent(ActivityEvent.DESTROY)
                                )
                                // Analytics event "GestureLock" with result "open" marks that a
                                // pattern was turned on.
                                val map = HashMap<String, String>()
                                map.put("result", "open")
                                MobclickAgent.onEvent(this@GestureLockActivity, "GestureLock", map)
                            }
                            this@GestureLockActivity.finish()
                        } else {
                            // Mismatch: the user stays on the screen, with a shaking hint, to draw
                            // again.
                            tvError?.setTextColor(resources.getColor(R.color.orange_7))
                            tvError?.setText("与上一次绘制不一致，请重新绘制")
                            tvError?.startAnimation(animation)
                        }
                    } else {
                        if (isAccess) {
                            // Close mode: removing the stored pattern turns the lock off, and the
                            // screen then finishes.
                            if (this@GestureLockActivity.intent.getBooleanExtra("close", false)) {
                                TokenModelManager().removeGesturePwd()
                                val map = HashMap<String, String>()
                                map.put("result", "close")
                                MobclickAgent.onEvent(this@GestureLockActivity, "GestureLock", map)
                            } else {
                                // Unlock succeeded: the current intent is retargeted at
                                // MainActivity with the DO_FIRST_INIT action and CLEAR_TOP, and
                                // the cacheImageUrl and imgLinkUrl extras are written back from
                                // that same intent.
                                tvReset?.text = ""
                                val topIntent = this@GestureLockActivity.intent
                                topIntent.setAction("DO_FIRST_INIT")
                                this@GestureLockActivity.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                this@GestureLockActivity.intent.putExtra(
                                    "cacheImageUrl",
                                    this@GestureLockActivity.intent.getStringExtra("cacheImageUrl")
                                )
                                this@GestureLockActivity.intent.putExtra(
                                    "imgLinkUrl",
                                    this@GestureLockActivity.intent.getStringExtra("imgLinkUrl")
                                )
                                this@GestureLockActivity.intent.setClass(
                                    this@GestureLockActivity,
                                    MainActivity::class.java
                                )
                                startActivity(this@GestureLockActivity.intent)
                            }
                            this@GestureLockActivity.finish()
                        } else {
                            // count is the number of attempts the view group still allows; at zero
                            // or below the user is logged out and sent away.
                            if (count <= 0) {
                                UserModelManager.getInstance()
                                    .logOut(applicationContext, true)
                                val topIntent = this@GestureLockActivity.intent
                                // A DO_FIRST_INIT action sends the user to MainActivity with the
                                // "1013" extra; any other action sends the user to
                                // LoginBeforeActivity with the current intent's extras.
                                if (topIntent.action != null && topIntent.action == "DO_FIRST_INIT") {
                                    topIntent.putExtra("1013", true)
                                    topIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    topIntent.setClass(this@GestureLockActivity, MainActivity::class.java)
                                } else {
                                    topIntent.setClass(
                                        this@GestureLockActivity,
                                        LoginBeforeActivity::class.java
                                    )
                                }
                                startActivity(topIntent)
                                val map = HashMap<String, String>()
                                map.put("result", "close")
                                MobclickAgent.onEvent(this@GestureLockActivity, "GestureLock", map)
                                this@GestureLockActivity.finish()
                            } else {
                                // For example, count 3 shows the title in red with 3 attempts left
                                // and shakes it, and the user may draw again.
                                tvTitle?.setTextColor(resources.getColor(R.color.red_2))
                                tvTitle?.setText("密码错误，还有" + count + "次机会")
                                tvTitle?.startAnimation(animation)
                                tvReset?.text = ""
                            }
                        }
                    }
                }
            })
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Builds the state initViews depends on: the user snapshot, nine zeroed preview flags and
        // the shake animation.
        super.initData(savedInstanceState)
        val userModelManager =
                UserModelManager.getInstance()
        mUser = userModelManager.user
        list = ArrayList<Int>()
        for (i in 0..8) {
            list?.add(0)
        }
        animation = AnimationUtils.loadAnimation(this, R.anim.shake)
    }

    // Reads the cached token, bound to DESTROY, to load the stored pattern hash and to decide
    // whether a fingerprint prompt is needed.
    private fun switchLock() {
        TokenModelManager().getTokenFromCache().compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe({ token ->
                    if (token != null && !TextUtils.isEmpty(token.gesturePwd)) {
                        // gesturePwd is JSON of a GestureLockModel; only its pwd is kept, as
                        // password.
                        mLockModel =
                            GsonFactory.createGson().fromJson(
                                token.gesturePwd,
                                GestureLockModel::class.java
                            )
                        if (mLockModel != null) {
                            password = mLockModel?.pwd
                        }
                    }
                    // The fingerprint prompt is skipped when the screen is opened from settings.
                    if (!intent.getBooleanExtra("isSetting", false)) {
                        if (token != null && token.fingerPwd) {
                            // With fingerprint on but no pattern stored, the gesture area is
                            // swapped for the fingerprint layout with the user's avatar, using a
                            // default head image as placeholder.
                            if (TextUtils.isEmpty(token.gesturePwd)) {
                                ll_fingerPwd?.setVisibility(View.VISIBLE)
                                rlGesturePwd?.setVisibility(View.GONE)
                                //头像
                                ImageUtils.loadTransformedImage(
                                        this,
                                        UserModelManager.getInstance().user.userExtendInfoVo.headImageUrl,
                                        R.mipmap.ic_default_head,ivHeader
                                )
                            }
                            // Cancelling logs out only when no pattern is stored, and then starts
                            // MainActivity with a fresh intent, so none of this activity's extras
                            // are carried over.
                            ConfirmDialog.ConfirmDialogBuilder(this, "取消", DialogInterface.OnClickListener { dialog, whichButton ->
                                if (TextUtils.isEmpty(token.gesturePwd)) {
                                    UserModelManager.getInstance().logOut(this@GestureLockActivity)
                                    TokenModelManager().removeGesturePwd()
                                    val topIntent = Intent()
                                    topIntent.setAction("DO_FIRST_INIT")
                                    topIntent.putExtra("1013", true)
                                    topIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    topIntent.setClass(
                                            this@GestureLockActivity,
                                            MainActivity::class.java
                                    )
                                    startActivity(topIntent)
                                    finish()
                                }
                            }, { resultCode ->
                                if (resultCode == 1) {
                                    TokenModelManager().saveToken(token)
                                    val topIntent = this@GestureLockActivity.intent
                                    topIntent.setAction("DO_FIRST_INIT")
                                    this@GestureLockActivity.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    this@GestureLockActivity.intent.putExtra(
                                            "cacheImageUrl",
                                            this@GestureLockActivity.intent.getStringExtra("cacheImageUrl")
                                    )
                                    this@GestureLockActivity.intent.putExtra(
                                            "imgLinkUrl",
                                            this@GestureLockActivity.intent.getStringExtra("imgLinkUrl")
                                    )

                                    this@GestureLockActivity.intent.setClass(
                                            this@GestureLockActivity,
                                            MainActivity::class.java
                                    )
                                    startActivity(this@GestureLockActivity.intent)
                                    finish()
                                }
                            }).create().show()
                        }
                    }
                })
    }

    override fun initTitleBar() {
        super.initTitleBar()
        // Default background color on the status bar and a black title.
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.bgColor_default))
        setTitleTextColor(Color.BLACK).setTitleText("解锁")
        leftArrowView?.setOnClickListener(View.OnClickListener {
            // System.exit(0) runs only when the screen was not opened from settings; otherwise
            // the left button just finishes this screen.
            if (this@GestureLockActivity.intent.getBooleanExtra("isSetting", false))
                this@GestureLockActivity.finish()
            else
                System.exit(0)
        })
    }

    override fun onBackPressed() {
        // Reports RESULT_CANCELED so a caller that started this screen for a result can tell the
        // user backed out.
        setResult(RESULT_CANCELED)
        super.onBackPressed()
    }

    // key exposes the extra name that callers set to mark first-time setup; initViews reads it to
    // show the step button.
    companion object {
        private var firstSetGestureKey = "FIRST_SET_GESTURE"
        val key: String
            get() = firstSetGestureKey
    }
}
