/*
 * Lets the user supply front and back photos of an identity card, from the gallery or the camera,
 * then uploads both in one multipart request. Tapping either photo frame opens a shared popup and
 * records which side is being filled in `fileName` and `type`. The popup leads to `openPick` or to
 * the permission check and then `openSysCamera`, and both return through `onActivityResult`. That
 * callback uses `type` to compress the image into `basePath`, store the file, show a preview and
 * hide the placeholder. Uploading is allowed only once both `fontFile` and `backFile` are set.
 */
package com.fennoria.p2p.tnp2p.activity.deposit.accountopen

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.StrictMode
import android.provider.MediaStore
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.app.util.saveBitmapToPath
import com.nostra13.universalimageloader.utils.StorageUtils
import com.fennoria.p2p.tnp2p.view.dialog.CustomDialog
import com.tbruyelle.rxpermissions.RxPermissions
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.helper.DepositIntentFactory
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.images.ImageUtils
import com.fennoria.p2p.tnp2p.view.DialogBuilder
import kotlinx.android.synthetic.main.activity_identity_verify.*
import org.json.JSONObject
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.io.File

class IdentityVerifyActivity : BaseSecondActivity() {

    /**
     * Directory that holds both the compressed photos and the raw camera captures; set in
     * initViews and set again when camera permission is granted.
     */
    var basePath: String = ""
    /**
     * Either "font.jpg" or "back.jpg", depending on the tapped frame; it names the compressed file
     * and is the suffix of the camera capture path.
     */
    var fileName: String = ""
    /**
     * Side being filled: 0 for the front, anything else for the back; onActivityResult reads it to
     * pick the slot.
     */
    var type: Int = 0
    private var window: PopupWindow? = null
    var layout: View? = null

    /**
     * Either the file URI handed to the camera or the URI of the picked image; it has to outlive
     * the trip through startActivityForResult.
     */
    private var uri: Uri? = null

    /**
     * These stay null until a photo for that side has been saved, and the upload button checks
     * them.
     */
    private var backFile: File? = null
    private var fontFile: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_identity_verify)
        initPhotoError()
    }

    // Replaces the VM policy so a file:// URI can be handed to the camera app
    private fun initPhotoError() {
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure()
        }
    }

    override fun initTitleBar() {
        super.initTitleBar()
        setTitle("身份验证")
    }

    override fun initViews() {
        super.initViews()

        var file = StorageUtils.getOwnCacheDirectory(this, "/TengNiu/p2p/idcard")
        basePath = file.absolutePath


        // showWindow only shows the popup and returns, so fileName and type are set before the
        // user can choose a source.
        fl_font.setOnClickListener {
            showWindow()
            fileName = "font.jpg"
            type = 0
        }

        fl_back.setOnClickListener {
            showWindow()
            fileName = "back.jpg"
            type = 1
        }

        // Both sides are required; otherwise a dialog asks the user to upload the front and back
        // photos first.
        tv_update.setOnClickListener {
            if (backFile != null && fontFile != null) {
                updateFile()
            } else {
                DialogBuilder
                        .MessageDialogBuilder(this, "请先点击上传手持证件正反面照", null, null, 0, "确定",
                                DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }, null, null)
                        .create()
                        .show()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)

        // Only the gallery and camera request codes are handled here; any other result is passed
        // to the superclass and ignored.
        if (requestCode == PICK_RESULT || requestCode == CAMERA_RESULT) {
            if (resultCode == Activity.RESULT_OK) {
                // A gallery pick returns the image URI in the intent. A camera capture with
                // EXTRA_OUTPUT may return no data, and then the file URI set by openSysCamera is
                // kept.
                if (data != null && data.data != null) {
                    uri = data.data
                }
                if (type == 0) {
                    if (uri != null) {
                        // The compressed bitmap is written to basePath/fileName, so choosing the
                        // front again overwrites the same font.jpg. The preview is loaded from the
                        // source URI, not from the saved file.
                        val bitmap = ImageUtils.compressScale(contentResolver, uri, 4)
                        fontFile = File(basePath, fileName).also { saveBitmapToPath(bitmap, basePath, fileName) }
                        ImageUtils.loadRoundedImage(this, uri.toString(), iv_font, 20)
                    }
                    tv_font.visibility = View.GONE
                    iv_camera_font.visibility = View.GONE
                } else {

                    // Unlike the front branch, this branch has no null check on uri before
                    // compressing and previewing.
                    var bitmap = ImageUtils.compressScale(contentResolver, uri, 4);
                    backFile = File(basePath, fileName).also { saveBitmapToPath(bitmap, basePath, fileName) }
                    ImageUtils.loadRoundedImage(this, uri.toString(), iv_back, 20)
                    tv_back.visibility = View.GONE
                    iv_camera_back.visibility = View.GONE
                }

            }
        }
    }


    private fun openPick() {
        val pickIntent = Intent(Intent.ACTION_PICK, null)
        pickIntent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        startActivityForResult(pickIntent, PICK_RESULT)
    }


    private fun openSysCamera() {
        // Builds a unique raw capture path, for example basePath plus "/1234font.jpg" when the
        // time is 1234 ms. This file is separate from the compressed font.jpg that is saved later.
        val cameraPath = basePath + "/" + System.currentTimeMillis() + fileName

        val file = File(cameraPath);

        uri = Uri.fromFile(file)

        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        startActivityForResult(intent, CAMERA_RESULT)

    }


    /**
     * The popup and its layout are inflated once and reused. The click listeners are attached
     * again on every call, and the popup is always shown at the bottom, anchored to the front
     * camera icon.
     */
    private fun showWindow() {
        if (window == null) {
            layout = LayoutInflater.from(this).inflate(R.layout.popupwindow_choose_photo, null)
            window = PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            window!!.animationStyle = R.style.PopupWindowAnimation
        }

        // Cancel only dismisses; the two other choices dismiss before launching the gallery or the
        // permission flow.
        layout?.findViewById<TextView>(R.id.tv_cancel)?.let {
            it.setOnClickListener {
                window?.dismiss()
            }
        }

        layout?.findViewById<TextView>(R.id.tv_choose)?.let {
            it.setOnClickListener {
                window?.dismiss()
                openPick()
            }
        }

        layout?.findViewById<TextView>(R.id.tv_take)?.let {
            it.setOnClickListener {
                window?.dismiss()
                checkLauchPermmission()
            }
        }

        window?.let {
            it.showAtLocation(iv_camera_font, Gravity.BOTTOM, 0, 0)
        }
    }

    /**
     * RxPermissions emits a single true only when all three permissions are granted. On success
     * the cache directory is resolved again before the camera starts.
     */
    fun checkLauchPermmission() {

        val rxPermission = RxPermissions(this)

        rxPermission.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe { granted ->
                    if (granted) {
                        var file = StorageUtils.getOwnCacheDirectory(this, "/TengNiu/p2p/idcard")
                        basePath = file.absolutePath
                        openSysCamera()
                    } else {
                        // The denial dialog cannot be cancelled. The negative button closes this
                        // screen, and the positive button launches the intent from
                        // DepositIntentFactory with request code 125 and then finishes.
                        CustomDialog(this).run {

                            setTitle(R.string.permission_title)

                            this.setNegativeButton(R.string.permission_negative_button,
                                    View.OnClickListener {
                                        dismiss()
                                        finish()
                                    })

                            this.setPositiveButton(R.string.permission_positive_button,
                                    View.OnClickListener {
                                        dismiss()
                                        startActivityForResult(DepositIntentFactory.createIntent(this@IdentityVerifyActivity), 125)
                                        finish()
                                    })
                            setMessageRes(R.string.permission_message_head)
                            setCancelable(false)

                            show()
                        }
                    }
                }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Code 125 matches the request used by the denial dialog, so a result with that code runs
        // the permission check again.
        if (requestCode == 125) {
            checkLauchPermmission()
        }
    }


    fun updateFile() {

        showLoading()

        val params = HashMap<String, File>()
        // The server expects the front under "file" and the back under "file1". An empty File
        // stands in if either is null, although the button handler checks both first.
        params["file"] = fontFile ?: File("")
        params["file1"] = backFile ?: File("")

        // The session token falls back to an empty string when there is no user or token. The
        // request runs on the IO scheduler and the result is handled on the main thread.
        VolleyUtils.uploadFiles(TAG, String::class.java, ApiRequestBuilder.getP2pRouterUrl("/attachment/open-account-upload"), params, UserModelManager.getInstance().user?.token?.session ?: "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    hideLoading()
                    val jsonObject = JSONObject(it)
                    // Each key is looked for with a substring check on the raw response before
                    // getString is called, and an empty string is used when it is missing.
                    val uploadResult = if (it.contains("uploadResult")) jsonObject.getString("uploadResult") else ""
                    val message = if (it.contains("message")) jsonObject.getString("message") else ""

                    // Only uploadResult equal to "Y" counts as success and opens the success
                    // screen. Otherwise the server message is shown, or a generic "upload failed"
                    // toast when there is none.
                    if (!(TextUtils.isEmpty(uploadResult)) && (uploadResult == "Y")) {
                        IdentityCardUpdateSuccessActivity.start(this)
                    } else if (!TextUtils.isEmpty(message)) {
                        ToastHelper.getInstance().show(message)
                    } else {
                        ToastHelper.getInstance().show("上传失败")
                    }
                }, {
                    // A failed request only hides the loading indicator and shows the user no
                    // message.
                    hideLoading()
                })

    }


    companion object {

        /**
         * These codes separate gallery results from camera results in onActivityResult.
         */
        private const val PICK_RESULT = 11
        private const val CAMERA_RESULT = 10

        /**
         * Starts the screen with a plain intent that carries no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, IdentityVerifyActivity::class.java))
        }

    }
}
