/*
 * Captures a face photo with the system camera and uploads it. A button click requests camera and
 * storage permissions; when they are granted, basePath is set and the camera is started with an
 * output Uri. onActivityResult decodes, corrects and scales that image, saves it as
 * basePath/fileName, stores it in file, and calls updateFile. updateFile sends the file with the
 * user's session, and opens OpenEBankActivity with the channel and productId read in initData when
 * the server answers "Y". The call order matters: basePath must be set before openSysCamera, and
 * file must be set before updateFile.
 */
package com.fennoria.p2p.tnp2p.activity.jinfu.bank

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.StrictMode
import android.provider.MediaStore
import android.widget.Button

import com.tbruyelle.rxpermissions.RxPermissions
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.onClick
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager
import com.fennoria.p2p.tnp2p.helper.DepositIntentFactory
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper
import com.fennoria.p2p.tnp2p.util.images.ImageUtils
import android.view.View
import com.app.util.saveBitmapToPath
import com.fennoria.p2p.tnp2p.view.dialog.CustomDialog
import com.nostra13.universalimageloader.utils.StorageUtils

import java.io.File
import java.util.HashMap

import org.json.JSONObject

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class FaceAuthenticationActivity : BaseSecondActivity() {

    var file: File ?= null
    var channel:String ?= null
    /**
     * Holds 0 when the launching Intent has no PRODUCT_ID extra.
     */
    var productId:Long ?= null

    /**
     * Stays empty until permission is granted, so every path built from it depends on the grant
     * callback having run.
     */
    var basePath = ""
    private var uri: Uri? = null
    /**
     * Used twice: as the suffix of the camera's output name and as the fixed name of the processed
     * file, so each new capture overwrites the same processed file.
     */
    var fileName = "face.jpg"

    private fun initPhotoError() {
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure()
        }
    }

    private fun openSysCamera() {
        //存储目录+'/'+当前时间戳+文件名称（默认face.jpg）
        val path = basePath + "/" + System.currentTimeMillis() + fileName
        // The timestamp is joined to fileName without a separator, so with basePath "/c/image" and
        // timestamp 123 the path is "/c/image/123face.jpg".
        uri = Uri.fromFile(File(path))
        var openCameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        // onActivityResult reads the photo back from the Uri stored in uri just above.
        startActivityForResult(openCameraIntent, 10)
    }

    override fun initTitleBar() {
        super.initTitleBar()
        title = "人脸识别"
    }

    fun checkLauchPermmission() {
        val rxPermissions = RxPermissions(this)
        // RxPermissions emits true only when all three permissions are granted; a single denial
        // leads to the dialog.
        rxPermissions.request(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        ).subscribe { it ->
            if (it) {
                //获取系统照相机权限成功
                basePath = StorageUtils.getOwnCacheDirectory(this@FaceAuthenticationActivity, "/TengNiu/p2p/image").absolutePath
                openSysCamera()
            } else {
                val builder = CustomDialog(this@FaceAuthenticationActivity)
                with(builder) {
                    setTitle(R.string.permission_title)
                    setNegativeButton(R.string.permission_negative_button, View.OnClickListener {
                        dismiss()
                        finish()
                    })
                    setPositiveButton(R.string.permission_positive_button, View.OnClickListener {
                        dismiss()
                        startActivityForResult(DepositIntentFactory.permissionSettingsIntent(this@FaceAuthenticationActivity), 125)
                        finish()
                    })
                    setMessageRes(R.string.permission_message_head)
                    // The dialog cannot be dismissed by back or an outside tap, so the user must
                    // choose one of the two buttons, and either choice finishes this activity.
                    setCancelable(false)
                    show()
                }
            }
        }
    }





    fun updateFile(){
        showMessage("图片上传中...")

        var map = HashMap<String,File>()

        // With no captured file, a File with an empty path is sent instead.
        map.put("file", file ?: File(""))

        // Without a logged-in user, or without a token, an empty session string is sent.
        VolleyUtils.uploadFiles(TAG, String::class.java, ApiRequestBuilder.getP2pRouterUrl("/fintech-user/fintech-user-face-upload"), map, UserModelManager.getInstance().user?.token?.session ?: "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( {
                    p:String ->
                    hideLoading()
                    val result = JSONObject(p)

                    val uploadResult = result.getString("uploadResult")

                    // Only the exact value "Y" moves on; any other value shows the server's
                    // message, and the user can take a new photo.
                    if(uploadResult == "Y"){
                        OpenEBankActivity.start(this@FaceAuthenticationActivity,channel?:"",productId)
                    }else{
                        val faceResult = result.getString("message")
                        ToastHelper.getInstance().show(faceResult)
                    }
                },
                {
                    ToastHelper.getInstance().show("图片上传失败，请重试")
                    hideLoading()
                }
                )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode == Activity.RESULT_OK) {
            // 返回数据带有Uri时优先使用该Uri
            if (data != null && data.data != null) {
                // Some camera apps return no data when EXTRA_OUTPUT is set; then the Uri chosen in
                // openSysCamera is kept, also when a returned Intent carries no data.
                uri = data.data
            }
            // Decoding by path works for the file Uri set in openSysCamera.
            var m = ImageUtils.decodeFile(uri?.path)
            var myBitmap = ImageUtils.correctBitmap(m, uri, contentResolver)

            var sourceBitmap: Bitmap = ImageUtils.compressScale(myBitmap, 2)

            // also runs the save before the File is assigned, so file always points at the freshly
            // written basePath/fileName.
            file = File(basePath, fileName).also { saveBitmapToPath(sourceBitmap, basePath, fileName) }

            updateFile()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_face_authention)
        initPhotoError()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request code 125 is the one used for the settings screen; a result with it runs the
        // check again, which opens the camera once the permissions are granted.
        if (requestCode == 125) {
            checkLauchPermmission()
        }
    }

    override fun initViews() {
        super.initViews()
        var button = findViewById<Button>(R.id.bt_take_photo)
        button.onClick {
            //检查权限，开启相机操作
            checkLauchPermmission()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        channel = intent.getStringExtra("CHANNEL")
        productId = intent.getLongExtra("PRODUCT_ID",0L)
    }

    //启动人脸识别页面
    companion object {
        /**
         * A null channel or productId is put into the Intent as null. initData then reads a
         * missing product id as 0.
         */
        fun launch( context : Context, channel : String ?="",productId : Long?=0) {
            with(Intent(context, FaceAuthenticationActivity::class.java)) {
                putExtra("CHANNEL",channel)
                putExtra("PRODUCT_ID",productId)
                context.startActivity(this)
            }
        }
    }
}
