/*
 * Shows the detail of one trust reservation and lets the user add contact and payment proof images
 * to it. The investment id comes in through the launch intent, and getInfo posts it to the server;
 * on success, initUi fills the labels and seeds two three-column image grids. Tapping the first
 * tile of either grid sets type and fileName and opens a chooser popup for the gallery or the
 * camera. The picked or captured image comes back in onActivityResult, where it is decoded,
 * rotated, scaled, saved to basePath and handed to updateFile. updateFile uploads it and appends
 * the returned thumbnail URL to the grid chosen by type.
 */
package com.fennoria.p2p.tnp2p.activity.jinfu.trust

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.StrictMode
import android.provider.MediaStore
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection
import com.tbruyelle.rxpermissions.RxPermissions
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.adapter.jinfu.trust.TrustReserveDetailAdapter
import com.fennoria.p2p.tnp2p.onClick
import com.fennoria.p2p.tnp2p.model.TrustInvestmentDetailJsonModel
import com.fennoria.p2p.tnp2p.model.TrustInvestmentDetailModel
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.util.AppFormatUtils as MoneyFormatter
import com.fennoria.p2p.tnp2p.util.IntentUtils
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager
import com.fennoria.p2p.tnp2p.util.images.ImageUtils
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils
import com.fennoria.p2p.tnp2p.view.SpaceItemDecoration

import com.fennoria.p2p.tnp2p.view.dialog.CustomDialog
import com.app.util.saveBitmapToPath
import com.nostra13.universalimageloader.utils.StorageUtils

import kotlinx.android.synthetic.main.activity_trust_reserve_detail.*

import java.io.File
import java.util.ArrayList
import java.util.HashMap

import org.json.JSONObject

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The base class is expected to call initViews before initData, because initData's first request
 * fills adapters that initViews creates.
 */
class TrustReserveDetailActivity : BaseSecondActivity() {
    var stuffAdapter: TrustReserveDetailAdapter? = null
    var proofAdapter: TrustReserveDetailAdapter? = null
    /**
     * Backs stuffAdapter, and the adapter is built on this same list. Index 0 always holds the
     * empty string added by initUi, which is the tile that opens the chooser; server and uploaded
     * thumbnail URLs follow it.
     */
    private var stuffUrList: ArrayList<String>? = ArrayList()
    /**
     * Backs proofAdapter in the same way as stuffUrList: an empty string at index 0, then payment
     * image URLs.
     */
    private var proofUrList: ArrayList<String>? = ArrayList()
    var layout: View? = null
    private var window: PopupWindow? = null

    /**
     * The image most recently saved by onActivityResult, which updateFile then sends.
     */
    var file: File? = null

    private var investmentId: Long = 0

    companion object {
        /**
         * Passes the id under the extra key "investmentId", which initData reads back with a
         * default of 0.
         */
        fun start(context: Context, investmentId: Long){
            val intent = Intent(context, TrustReserveDetailActivity::class.java)
            intent.putExtra("investmentId",investmentId)
            context.startActivity(intent)
        }
    }

    private fun getInfo() {
        // The request goes to the router URL with the trust-detail parameters. The subscription is
        // bound to the activity lifecycle, so a reply that arrives after the screen closes is
        // dropped.
        VolleyUtils.postObservable(TAG,TrustInvestmentDetailJsonModel::class.java,ApiRequestBuilder.getP2pRouterUrl(""),
                ApiRequestBuilder.getInstance().trustInvestmentDetail(investmentId.toString()))
                .subscribeOn(Schedulers.io()).compose(this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ jsonModel ->
                    if (jsonModel != null) {
                        // "0000" is the only code treated as success; any other code shows the
                        // error view plus the server's msg as a toast.
                        if (jsonModel.code == "0000") {
                            getContentView()
                            initUi(jsonModel.body)
                        } else {
                            getErrorView()
                            showToast(jsonModel.msg)
                        }
                    } else {
                       // A null model and a thrown error both end in the error view, without a
                       // toast.
                       getErrorView()
                    }
                }, { e->
                    e.printStackTrace()
                    getErrorView()
                })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trust_reserve_detail)
    }

    override fun initViews() {
        super.initViews()
        rv_stuff.isNestedScrollingEnabled = false
        rv_proof.isNestedScrollingEnabled = false
        // Only pull-down refresh is enabled. A refresh empties both lists first, because initUi
        // appends to them rather than replacing them, so skipping the clear would duplicate the
        // placeholder tile and every URL.
        getRefreshLayout()?.setDirection(SwipyRefreshLayoutDirection.TOP)
        getRefreshLayout()?.setOnRefreshListener(SwipyRefreshLayout.OnRefreshListener {
            stuffUrList?.clear()
            proofUrList?.clear()
            getInfo()
        })

        common_loading_button.onClick {
            getInfo()
        }
        // Default save folder for processed images. checkLauchPermmission can later switch it to
        // the idcard folder, and it stays there for later gallery picks as well.
        basePath = StorageUtils.getOwnCacheDirectory(this,"/AcmeApp/p2p/trust").absolutePath

        stuffAdapter = TrustReserveDetailAdapter(R.layout.item_trust_reserve_detail,stuffUrList ?: ArrayList())
        proofAdapter = TrustReserveDetailAdapter(R.layout.item_trust_reserve_detail,proofUrList ?: ArrayList())

        rv_stuff.layoutManager = GridLayoutManager(this,3)
        rv_stuff.addItemDecoration(SpaceItemDecoration(20))
        rv_stuff.adapter = stuffAdapter
        // Only position 0 reacts to a tap. Tapping an existing thumbnail does nothing, and type
        // and fileName keep their last values until a placeholder tile is tapped again.
        stuffAdapter?.setOnItemClickListener { adapter, view, position ->
            if(position == 0){
                type = "CONTACT"
                fileName = "contact.jpg"
                showWindow()
            }
        }

        rv_proof.layoutManager = GridLayoutManager(this,3)
        rv_proof.addItemDecoration(SpaceItemDecoration(20))
        rv_proof.adapter = proofAdapter
        proofAdapter?.setOnItemClickListener { adapter, view, position ->
            if(position == 0){
                type = "PAYMENT"
                fileName = "payment.jpg"
                showWindow()
            }
        }
    }

    // Installs a fresh VM policy so file:// URIs can be handed to the camera app
    @SuppressLint("StrictMode")
    private fun initPhotoError() {
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure()
        }
    }



    /**
     * Set by openSysCamera to the camera's output file, then replaced by the returned data URI
     * after a gallery pick.
     */
    private  var uri : Uri? = null
    var basePath: String = ""
    var fileName: String = ""
    /**
     * Decides both the upload category sent to the server and which list updateFile extends.
     * "CONTACT" selects the stuff grid, and every other value selects the proof grid.
     */
    var type : String = "PAYMENT"

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // 0 is used when the extra is missing, and that value is still sent to the server.
        investmentId = intent.getLongExtra("investmentId",0)
        initPhotoError()
        getInfo()
    }

    override fun initTitleBar() {
        super.initTitleBar()
        setTitle("预约详情")
    }

    private fun showWindow() {
        // The popup and its layout are inflated once and reused. The three click listeners are set
        // again on every call, which replaces the earlier ones rather than stacking them.
        if (window == null) {
            layout = LayoutInflater.from(this).inflate(R.layout.popupwindow_choose_photo, null)
            window = PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            window!!.animationStyle = R.style.PopupWindowAnimation
        }
        layout?.findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener {
            window?.dismiss()
        }
        layout?.findViewById<TextView>(R.id.tv_choose)?.setOnClickListener {
            window?.dismiss()
            openPick()
        }
        layout?.findViewById<TextView>(R.id.tv_take)?.setOnClickListener {
            window?.dismiss()
           checkLauchPermmission()
        }
        // The popup is anchored to the proof list, but because it is full-screen, Gravity.BOTTOM
        // places it against the bottom of the window either way.
        window?.showAtLocation(findViewById<RecyclerView>(R.id.rv_proof), Gravity.BOTTOM, 0, 0)
    }

    private fun openPick() {
        val intent = Intent(Intent.ACTION_PICK, null)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        // Request code 11 marks a gallery pick in onActivityResult.
        startActivityForResult(intent, 11)
    }

    fun checkLauchPermmission() {
        // RxPermissions gives one combined result, which is true only if all three permissions are
        // granted.
        RxPermissions(this)
                .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe { aBoolean ->
                    if (aBoolean!!) {
                        basePath = StorageUtils.getOwnCacheDirectory(this@TrustReserveDetailActivity, "/AcmeApp/p2p/idcard").absolutePath
                        openSysCamera()
                    } else {
                        val dialog = CustomDialog(this@TrustReserveDetailActivity)
                        dialog.setTitle(R.string.permission_title)
                        dialog.setNegativeButton(R.string.permission_negative_button, View.OnClickListener {
                            dialog.dismiss()
                            // Declining closes this screen entirely.
                            finish()
                        })
                        dialog.setPositiveButton(R.string.permission_positive_button, View.OnClickListener {
                            dialog.dismiss()
                            // Opens the app's settings page with request code 125, then finishes
                            // this activity at once, so nothing here is waiting for that result
                            // afterwards.
                            startActivityForResult(IntentUtils.createAppSettingsIntent(this@TrustReserveDetailActivity), 125)
                            finish()
                        })
                        dialog.setMessageRes(R.string.permission_message_head)
                        dialog.setCancelable(false)
                        dialog.show()
                    }
                }
    }

    private fun openSysCamera() {
        // The timestamp keeps each capture path unique, for example
        // basePath/1700000000000contact.jpg. The processed copy, however, is saved as
        // basePath/fileName without the timestamp.
        val path = basePath + "/" + System.currentTimeMillis() + fileName
        uri =  Uri.fromFile(File(path))
        val it = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        it.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        // Request code 10 marks a camera capture.
        startActivityForResult(it, 10)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode== 125){
            checkLauchPermmission()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks are ignored. The camera reply may carry no data URI, and in
        // that case the file URI set by openSysCamera is decoded instead.
        if ((requestCode == 11 || requestCode == 10) && resultCode == Activity.RESULT_OK) {

            if(data!=null && data.data!=null) {
                uri = data.data
            }
            // A gallery pick gives a content uri, which is read through the content resolver.
            var bitmap = if (uri?.scheme == ContentResolver.SCHEME_CONTENT) ImageUtils.getBitmap(uri, contentResolver) else ImageUtils.decodeFile(uri?.path)
            // Rotation is corrected before scaling, so the orientation is read from the original
            // URI.
            bitmap = ImageUtils.correctBitmap(bitmap, uri, contentResolver)
            bitmap = ImageUtils.compressScale(bitmap, 2)
            // Each save for the same type overwrites the previous file, because the name is fixed,
            // for example "payment.jpg".
            saveBitmapToPath(bitmap,basePath,fileName)
            // Rebuilds the same path that saveBitmapToPath was given, so the upload reads the file
            // just written.
            file = File(basePath, fileName)
            updateFile()
        }
    }

    fun updateFile(){
        showLoading()
        // Shows a loading dialog with an upload message; both the success and error branches hide
        // it.
        getDialogView()?.setMessage("图片上传中...")
        val map: HashMap<String, File> = HashMap()
        // A missing file is replaced by an empty path rather than skipped.
        map["file"] = file ?: File("")
        // Sends the file under the form key "file" along with the session token. A user with no
        // token passes null.
        VolleyUtils.uploadFiles(TAG,String::class.java, ApiRequestBuilder.getInstance().trustUploadFile(type,investmentId),
                map, UserModelManager.getInstance().user?.token?.session).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ s ->
                    hideLoading()
                    val jsonObject = JSONObject(s)
                    val code = jsonObject.getString("code")
                    if ("0000" == code) {
                        // The reply is read as JSON with the keys code, thumUrl and message;
                        // getString throws if a key is missing.
                        val url = jsonObject.getString("thumUrl")
                        if(type == "CONTACT"){
                            // Appending after the existing entries keeps the placeholder at index
                            // 0. For example, ["", a, b] becomes ["", a, b, c].
                            stuffUrList?.add(url)
                            stuffAdapter?.notifyDataSetChanged()
                        }else{
                            proofUrList?.add(url)
                            proofAdapter?.notifyDataSetChanged()
                        }
                    } else {
                        val msg = jsonObject.getString("message")
                        ToastHelper.getInstance().show(msg)
                    }
                }, {
                    ToastHelper.getInstance().show("图片上传失败，请重试")
                    hideLoading()
                })
    }

    fun initUi(model: TrustInvestmentDetailModel?) {
        findViewById<TextView>(R.id.tv_product_name).setText(model?.productName)
        findViewById<TextView>(R.id.tv_amount_desc).setText(model?.reserveAmountDesc)
        // The formatted amount and its unit are joined with no separator.
        findViewById<TextView>(R.id.tv_amount).setText(MoneyFormatter.formatNumber(model?.reserveAmount) + model?.reserveAmountUnit)
        findViewById<TextView>(R.id.tv_date_desc).setText(model?.reserveDesc)
        findViewById<TextView>(R.id.tv_date).setText(model?.reserveTime)
        findViewById<TextView>(R.id.tv_rate_desc).setText(model?.rateDesc)
        // A null model makes the text "null%", since toString on a null receiver returns "null".
        findViewById<TextView>(R.id.tv_rate).setText(model?.rate.toString()+"%")
        findViewById<TextView>(R.id.tv_term_desc).setText(model?.termDesc)
        findViewById<TextView>(R.id.tv_term).setText(model?.term.toString() + model?.termUnit)
        // A null productFiles or links counts as zero and hides the whole product-info section.
        var size = model?.productFiles?.links?.size?:0

        if(size>0) {
            findViewById<TextView>(R.id.tv_product_info_title).setText(model?.productFiles?.desc)
            // The container is cleared before the links are re-added, so a refresh does not
            // duplicate them.
            findViewById<LinearLayout>(R.id.ll_product_info).removeAllViews()
            model?.productFiles?.links?.forEach { link ->
                val textView = TextView(this)
                textView.setText(link.desc)
                textView.textSize = 12f
                textView.setTextColor(ContextCompat.getColor(this,R.color.common_text_black))
                textView.paint.flags = Paint.UNDERLINE_TEXT_FLAG
                textView.paint.isAntiAlias = true
                textView.setOnClickListener {
                    // The tap is handed to SchemeUtils, which receives the raw link value.
                    SchemeUtils.parseSchemeOrUrl(this, link.link)
                }
                findViewById<LinearLayout>(R.id.ll_product_info).addView(textView)
            }
        }else{
            findViewById<TextView>(R.id.tv_product_info_title).visibility = View.GONE
            findViewById<View>(R.id.line).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_product_info).visibility = View.GONE
        }

        findViewById<TextView>(R.id.tv_payment_title).setText(model?.paymentFiles?.title)
        findViewById<TextView>(R.id.tv_contact_content).setText(model?.contactFiles?.subTitle)
        findViewById<TextView>(R.id.tv_contact_title).setText(model?.contactFiles?.title)
        // Inserts the empty placeholder first, then the server's images. With two contact URLs a
        // and b, the list becomes ["", a, b], which shows as three tiles.
        stuffUrList?.add("")
        stuffUrList?.addAll(model?.contactFiles?.content?: ArrayList())
        proofUrList?.add("")
        proofUrList?.addAll(model?.paymentFiles?.content?: ArrayList())

        // The adapters share these list objects, so a redraw is enough to show the new items.
        stuffAdapter?.notifyDataSetChanged()
        proofAdapter?.notifyDataSetChanged()
    }
}
