/*
 * Lets the user scan a QR code with the camera or pick a gallery image to decode, then opens the
 * text only if its scheme is the app's js_scheme string or its host is in a white list. The list
 * starts from a string-array resource in initData, and a hosts JSON array fetched in onCreate
 * extends it. Camera results and gallery decodes both end in handleScanResult, which passes
 * accepted text to SchemeUtils. The camera runs between onStart and onStop and is released in
 * onDestroy.
 */
package com.fennoria.p2p.tnp2p.activity.more.qrcode;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v4.widget.TextViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qrcode.zxing.QRCodeDecoder;
import com.qrcode.zxing.QRCodeView;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.JsonLoader;
import com.fennoria.p2p.tnp2p.util.images.ImageUtils;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;

import com.fenlalia.libaray.util.Logger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 二维码扫描
 */
public class ScanQrcodeActivity extends BaseSecondActivity implements QRCodeView.Delegate {

    /**
     * Camera scanner view; this activity is its delegate, so decoded text arrives in
     * onScanSuccess.
     */
    private QRCodeView qrCodeView;
    /**
     * Flashlight toggle whose label text doubles as the on/off state that onViewClick reads.
     */
    private TextView lightToggle;
    /**
     * Hosts accepted for scanned links; kept as an ArrayList so the remote host list can be
     * appended to it.
     */
    private List<String> whiteListHosts;

    /**
     * 打开圖庫进行选取
     */
    private void openGalleryPicker(final int resultCode) {
        final Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media
                .EXTERNAL_CONTENT_URI, "image/*");
        // The argument is used as the request code here; onActivityResult only handles 11, the
        // value the photo button passes.
        startActivityForResult(intent, resultCode);
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrates for 200 ms on every handled result, including empty and refused ones.
        vibrator.vibrate(200);
    }

    private void handleScanResult(String result) {
        // Spotting is started again before any check, so every return path below leaves the
        // scanner looking for the next code.
        qrCodeView.startSpot();
        vibrate();
        // Covers a null decode from a gallery image as well as an empty string.
        if (TextUtils.isEmpty(result)) {
            showToast("未发现正确的二维码");
            return;
        }
        Uri uri = Uri.parse(result);
        String host = uri.getHost();
        String scheme = uri.getScheme();

        final String jsScheme = getString(R.string.js_scheme);

        Logger.log(TAG, "scan result : " + result);

        // Accepted when the scheme equals js_scheme, whatever the host; otherwise the host must be
        // in the white list.
        if (!jsScheme.equals(scheme) && (whiteListHosts == null || !whiteListHosts.contains(host))) {
            // 无效的链接地址
            showToast("无效的链接:" + result);
            return;
        }
        SchemeUtils.INSTANCE.parseSchemeOrUrl(this, result);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitleText("扫描二维码");
    }

    @Override
    public void onScanSuccess(String result) {
        handleScanResult(result);
    }

    @Override
    public void onActivityResult(final int requestCode,
                                 final int resultCode, final Intent data) {
        // Only an OK gallery pick for request code 11 with data is decoded; a cancelled pick does
        // nothing.
        if (requestCode == 11 && data != null && resultCode == RESULT_OK) {// 圖庫
            final Uri uri = data.getData();
            Logger.log(TAG, "uri(zoom from gallery):"
                    + (uri != null ? uri.toString() : "null"));
            // The bitmap is loaded and decoded on the io scheduler and the result is delivered on
            // the main thread; bindToLifecycle drops it if the activity's lifecycle ends first.
            Observable.just(uri)
                    .observeOn(Schedulers.io())
                    .map(new Func1<Uri, String>() {
                        @Override
                        public String call(Uri uri) {
                            return QRCodeDecoder.decode(ImageUtils.getBitmap(
                                    uri, getContentResolver()));
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<String>bindToLifecycle())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String result) {
                            handleScanResult(result);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Load or decode errors are only printed, so the user gets no toast or
                            // vibration.
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_qrcode);

        // Fetches the remote host list off the main thread and appends each entry to the list
        // built in initData; nothing is removed, so the resource hosts stay.
        JsonLoader.getInstance(this)
                .load(ApiRequestBuilder.getBackstreetUrl("/conductjsons/hosts"), String.class)
                .observeOn(Schedulers.io())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String data) {

                        // An empty body or text that is not a JSON array leaves the list as loaded
                        // from resources.
                        if (!TextUtils.isEmpty(data)) {
                            try {
                                JSONArray hostsJson = new JSONArray(data);

                                for (int i = 0, cnt = hostsJson.length(); i < cnt; i++) {
                                    // optString turns each element into text: ["a.com", 5] adds
                                    // "a.com" and "5".
                                    whiteListHosts.add(hostsJson.optString(i));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        qrCodeView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The camera opens each time the activity becomes visible and is released again in onStop.
        qrCodeView.startCamera();
        qrCodeView.showScanRect();
        qrCodeView.startSpot();

    }

    @Override
    protected void onStop() {
        qrCodeView.stopCamera();
        super.onStop();
    }

    @Override
    public void onViewClick(final View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.act_more_qrcode_photo:
                openGalleryPicker(11);
                break;
            case R.id.act_more_qrcode_light:
                // The label is the state: "开灯" means the light is off, so this branch turns it on
                // and switches label and icon to the on look, and the else branch reverses it.
                if (lightToggle.getText().equals("开灯")) {
                    qrCodeView.openFlashlight();
                    lightToggle.setText("关灯");
                    TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(lightToggle, 0,
                            R.mipmap.ic_qrcode_light_checked, 0, 0);
                } else {
                    qrCodeView.closeFlashlight();
                    lightToggle.setText("开灯");
                    TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(lightToggle, 0,
                            R.mipmap.ic_qrcode_light_normal, 0, 0);
                }
                break;
        }
    }

    @Override
    protected void findViews() {
        super.findViews();

        qrCodeView = (QRCodeView) findView(R.id.act_more_scan_zxing);
        lightToggle = (TextView) findView(R.id.act_more_qrcode_light);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        qrCodeView.setDelegate(this);
        lightToggle.setOnClickListener(this);
        // The photo button is looked up here instead of being kept in a field.
        findViewById(R.id.act_more_qrcode_photo).setOnClickListener(this);
    }


    public static Intent newIntent(Context context) {
        return new Intent(context, ScanQrcodeActivity.class);
    }

    @Override
    public void onScanFinished() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList; without the
        // copy, the add calls in onCreate's callback would throw UnsupportedOperationException.
        whiteListHosts = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.white_list_host)));
    }
}
