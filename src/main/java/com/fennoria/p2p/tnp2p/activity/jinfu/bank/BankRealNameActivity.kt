/*
 * Runs the real-name step: the user picks an occupation and photographs both sides of an ID card,
 * then submits a confirmation. initData reads the extras that start() wrote and fetches the
 * profession list. When that list arrives, the picker is built. Each photo comes back through
 * onActivityResult and goes to updateFile. A successful upload fills the recognised fields and
 * sets that side's success flag. The submit button needs a profession code and both flags, then
 * asks for confirmation in a dialog. After that, confirm() posts the choice and, on success, hands
 * type, channel and productId on to AddBankcardActivity.
 */
package com.fennoria.p2p.tnp2p.activity.jinfu.bank

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout

import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.onClick
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.model.BankRealNameInfoModel
import com.fennoria.p2p.tnp2p.model.BaseJsonModel
import com.fennoria.p2p.tnp2p.model.ProfessionJsonModel
import com.fennoria.p2p.tnp2p.model.ProfessionsModel
import com.fennoria.p2p.tnp2p.model.UserModel
import com.fennoria.p2p.tnp2p.model.manager.FintchUserModelManager
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager
import com.fennoria.p2p.tnp2p.view.DialogBuilder
import com.fennoria.p2p.tnp2p.view.pickerview.OptionsPickerView
import com.wildma.idcardcamera.camera.IDCardCamera

import image.util.BitmapUtils

import java.io.File

import kotlinx.android.synthetic.main.activity_bank_real_name.*

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

class BankRealNameActivity : BaseSecondActivity() {

    /**
     * Stays null until the profession response arrives, so tapping tv_work before then does
     * nothing.
     */
    var pvTimeOptions: OptionsPickerView<String>? = null
    /**
     * Picker indexes refer to this list, so its order must match professionDescList.
     */
    var professions: ArrayList<ProfessionsModel>? = ArrayList()
    /**
     * Stays empty until a profession is picked; submit refuses while it is empty.
     */
    var professionCode = ""

    val professionDescList = ArrayList<String>()


    /**
     * Path of the last front photo, decoded again as the view background once its upload succeeds.
     */
    private var fontPath: String? = ""
    private var backPath: String? = ""

    /**
     * Sent as the type query parameter of the upload URL, and compared in updateFile to pick which
     * side's fields to fill.
     */
    private val TYPE_FRONT = "FINTECH_ID_CARD_FRONT"
    private val TYPE_BACK = "FINTECH_ID_CARD_REVERSE"

    /**
     * Each flag is set only by a successful upload of its side; both must be true before submit.
     */
    private var isFrontSuccess = false
    private var isBackSuccess = false


    /**
     * Taken from the TYPE extra (default 0) and only forwarded to AddBankcardActivity.
     */
    private var type = 0

    private var channel: String? = null
    /**
     * Stays null when the extra is absent and is forwarded as is.
     */
    private var productId: Long? = null

    override fun initTitleBar() {
        super.initTitleBar()
        setTitle("实名认证")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 身份证拍照返回
        if (resultCode == 273) {
            //获取图片路径，上传图片
            val path = IDCardCamera.getImagePath(data)
            // 257：正面，258：反面
            if (requestCode == 257) {
                // Stored before the upload so the success handler can show the same image.
                fontPath = path
                val bitmap = BitmapFactory.decodeFile(path)


                // The decoded bitmap is saved back at the same path, and the resulting file is
                // uploaded as the front side.
                updateFile(BitmapUtils.saveBitmapToFile(bitmap, path, ""), TYPE_FRONT)
            } else if (requestCode == 258) {
                backPath = path
                val bitmap = BitmapFactory.decodeFile(path)
                updateFile(BitmapUtils.saveBitmapToFile(bitmap, path, ""), TYPE_BACK)
            }


        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bank_real_name)
    }

    override fun initViews() {
        super.initViews()

        tv_work.onClick {
            pvTimeOptions?.show(tv_work)
        }
        tv_font.onClick {
            IDCardCamera.create(this@BankRealNameActivity).openCamera(257)
        }
        tv_back.onClick {
            IDCardCamera.create(this@BankRealNameActivity).openCamera(258)
        }

        tv_sure.onClick {
            // Checks run in order, so a missing profession is reported even when photos are also
            // missing.
            if (TextUtils.isEmpty(professionCode)) {
                showMessage("请选择职业")
            } else if (!isBackSuccess || !isFrontSuccess) {
                showMessage("请完善身份信息")
            } else {

                // The confirm button runs confirm() and then dismisses; the cancel button uses
                // DismissAction, which only dismisses.
                val dialog = DialogBuilder.MessageDialogBuilder(this@BankRealNameActivity, "请您仔细确认实名认证信息，提交后，暂不支持修改，谢谢", "确认信息", null, R.color.common_text_black, "继续提交", DialogInterface.OnClickListener { dialogInterface, _ ->
                    confirm()
                    dialogInterface.dismiss()
                }, "取消", DismissAction)
                        .create()
                dialog.show()
            }

        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        // A missing TYPE extra gives 0.
        type = intent.getIntExtra("TYPE", 0)


        if (intent.hasExtra("CHANNEL")) {
            channel = intent.getStringExtra("CHANNEL")
        }
        if (intent.hasExtra("PRODUCT_ID")) {
            // The extra is read only when present, so productId stays null rather than becoming 0.
            productId = intent.getLongExtra("PRODUCT_ID", 0)
        }


        // The picker only exists after this request answers.
        initProfession()

    }

    private fun initProfession() {
        VolleyUtils.postObservable(TAG, ProfessionJsonModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""), ApiRequestBuilder.getInstance().getProfessionParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(Action1<ProfessionJsonModel> {
            // A null response is skipped, and the picker is never built.
            it?.let {
                professions = it.body.professions
                initOptions()
            }
        })
    }

    private fun initOptions() {
        // options1 indexes both professions and professionDescList; choosing the third row gives
        // professions[2].professionCode and the text professionDescList[2].
        pvTimeOptions = OptionsPickerView.OptionsPickerBuilder(this, OptionsPickerView.OnOptionsSelectListener { options1, _, _, _ ->
            //返回的分别是三个级别的选中位置
            val tx = professions?.get(options1)?.professionCode
            // A null code becomes empty, which submit treats as nothing chosen.
            professionCode = tx ?: ""

            tv_work.setRightText(professionDescList[options1])

        }).setLayoutRes(R.layout.pickerview_custom_options, OptionsPickerView.CustomListener {
            // The custom layout hides the bottom bar and shows one button that only closes the
            // picker; the selection still arrives through the listener.
            val tvSubmit = it?.findViewById<RelativeLayout>(R.id.rl_bottom)
            val btnSuer = it?.findViewById<Button>(R.id.btn_suer)
            tvSubmit?.setVisibility(View.GONE)
            btnSuer?.setVisibility(View.VISIBLE)
            btnSuer?.setOnClickListener {
                pvTimeOptions?.dismiss()

            }
        })
                .setOutsideCancelable(false)

                .build<String>()

        // filter is used only to append each description in list order; its result is not kept.
        professions?.filter {
            professionDescList.add(it.professionDesc)
        }

        pvTimeOptions?.setPicker(professionDescList)
    }


    private fun confirm() {
        VolleyUtils.postObservable(TAG, BaseJsonModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""), ApiRequestBuilder.getInstance().getConfirmParams(professionCode))
                .subscribeOn(Schedulers.io())
                .compose(loadingTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1<BaseJsonModel> {
                    it?.let {
                        // Only "0000" counts as success here, while uploads accept any code
                        // starting with "00".
                        if (it.code == "0000") {

                            // The next screen waits for the user model; on error the activity
                            // finishes without launching it.
                            FintchUserModelManager.getInstance().userModel.observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(Action1<UserModel> { _ ->
                                        AddBankcardActivity.launch(this, type, channel, productId)
                                        finish()
                                    }, Action1<Throwable> {
                                it.printStackTrace()
                                finish()
                            })

                        } else {
                            // Any other code shows the server message and keeps the activity open.
                            showMessage(it.msg)
                        }
                    }
                }, PrintErrorAction)
    }


    /**
     * Uploads the file as the multipart field "file" with the session token, which is empty when
     * there is no user or token. On success it fills the recognised fields for the side named by
     * type.
     */
    fun updateFile(file: File, type: String) {

        val map = HashMap<String, File>()
        map["file"] = file

        Log.e("file", file.length().toString())




        VolleyUtils.uploadFiles(TAG, BankRealNameInfoModel::class.java, ApiRequestBuilder.getBackstreetUrl("/fintech-user/fintech-user-idcard-report?type=$type"), map, UserModelManager.getInstance().user?.token?.session ?: "")
                .subscribeOn(Schedulers.io())
                .compose(loadingTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1<BankRealNameInfoModel> {
                    // Codes such as "0000" or "0012" pass; a null response or code falls to the
                    // message branch.
                    if (it?.code?.startsWith("00") == true) {
                        // Any type other than TYPE_FRONT is treated as the back side.
                        if (type == TYPE_FRONT) {
                            tv_font.background = BitmapDrawable(resources, BitmapFactory.decodeFile(fontPath))
                            tv_font.text = ""
                            tv_name?.setRightText(it?.userName)
                            tv_id?.setRightText(it?.idCardNo)
                            tv_address?.setRightText(it?.address)
                            isFrontSuccess = true


                        } else {
                            tv_back.background = BitmapDrawable(resources, BitmapFactory.decodeFile(backPath))
                            tv_back.text = ""
                            tv_valid_date?.setRightText(it?.validDate)
                            tv_office?.setRightText(it?.authority)
                            isBackSuccess = true

                        }

                    } else {
                        showMessage(it?.message)
                    }
                }, Action1<Throwable> { hideLoading() })
    }

    companion object {

        /**
         * A null channel or productId is left out, so initData reads it back as null.
         */
        fun start(context: Context, type: Int = 0, channel: String? = null, productId: Long? = null) {
            val intent = Intent(context, BankRealNameActivity::class.java)
            intent.putExtra("TYPE", type)
            channel?.let {
                intent.putExtra("CHANNEL", it)
            }
            productId?.let {
                intent.putExtra("PRODUCT_ID", it)
            }

            context.startActivity(intent)
        }
    }

}
