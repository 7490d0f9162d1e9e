/*
 * Lets the user crop a picture passed in by Uri and hands the saved crop back to the caller.
 * initData reads the source Uri and the output size from the launching Intent. initListeners then
 * loads the bitmap, rotates it, and shows it in the ClipImageView. It reads originUri, so a
 * picture appears only if initData has already run. On confirm, the clipped bitmap is saved
 * asynchronously and the activity finishes with the file Uri. onDestroy recycles whatever bitmap
 * the view still shows.
 */
package com.fennoria.p2p.tnp2p.util.images;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.rey.material.widget.Button;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.util.crash.CrashHandler;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.io.File;

import com.fenlalia.libaray.util.Logger;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PhotoZoomActivity extends BaseSecondActivity {

    private Button confirmButton;
    private ClipImageView clipImageView;

    private final String tag = PhotoZoomActivity.class.getSimpleName();
    private Uri originUri;
    private int pictureWidth;
    private int pictureHeight;

    @Override
    public void initTitleBar() {
        super.initTitleBar();

        setTitle(R.string.common_edit_picture);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_picture_zoom);
    }

    @Override
    protected void onDestroy() {

        // The cast expects the view to hold a BitmapDrawable. After the bitmap is recycled the
        // view is cleared, so it never tries to draw a recycled bitmap.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) clipImageView.getDrawable();
        if (bitmapDrawable != null) {
            Bitmap bit = bitmapDrawable.getBitmap();
            if (bit != null && !bit.isRecycled()) {
                bit.recycle();
                clipImageView.setImageBitmap(null);
            }

        }

        super.onDestroy();
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);

        if (v.getId() == R.id.confirm) {

            Bitmap clipBitmap = clipImageView.clip();
            // A null clip is only logged, and the activity stays open.
            if (clipBitmap != null) {

                // bindUntilEvent(DESTROY) ends the subscription when the activity is destroyed, so
                // a save that finishes late does not call setResult or finish on a dead activity.
                ImageUtils.saveHeadImageAsync(this, clipBitmap).observeOn(AndroidSchedulers.mainThread())
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .observeOn(Schedulers.io())
                        .subscribe(new Action1<File>() {
                            @Override
                            public void call(File file) {
                                // A null file or Uri is only logged, and the user stays on the
                                // crop screen.
                                if (file == null) {
                                    Logger.debug(tag, "save file failed");
                                } else {
                                    Uri uri = Uri.fromFile(file);
                                    if (uri == null) {
                                        Logger.debug(tag, "get uri failed");
                                    } else {
                                        Intent intent = new Intent();
                                        // This is the same key initData reads the source Uri from,
                                        // so the caller reads the result under the key it used to
                                        // send the input.
                                        intent.putExtra("INTENT_DATA", uri);

                                        Logger.debug(tag, uri.toString());

                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                }
                            }
                        });

            } else {
                Logger.error(tag, "bitmap is null");
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        clipImageView = (ClipImageView) findView(R.id.clip_image_view);
        confirmButton = (Button) findView(R.id.confirm);

        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        super.initListeners();


        if (originUri != null) {

            Bitmap bitmap = ImageUtils.loadBitmap(this, originUri);

            // The loaded bitmap is rotated by the degree ImageUtils reads from the file at the
            // Uri's resolved data path before it is shown.
            int degree = ImageUtils.readPictureDegree(ImageUtils.getDataPath(originUri, getContentResolver()));

            Bitmap finalBitmap = ImageUtils.rotateBitmap(bitmap, degree);

            clipImageView.setImageBitmap(finalBitmap);

            // The crop output size comes from the outputX and outputY extras.
            clipImageView.setImageSize(pictureWidth, pictureHeight);
        } else {
            // With no source Uri nothing is shown, and the requested size is written to the crash
            // log.
            String information = "mOriginUri is null\nmPictureWidth:" + pictureWidth + "\nmPictureHeight:" + pictureHeight;
            CrashHandler.getInstance().saveLog(Thread.currentThread(), information);
        }


    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        originUri = getIntent().getParcelableExtra("INTENT_DATA");
        // Both dimensions default to 600 when the caller sends no size.
        pictureWidth = getIntent().getIntExtra("outputX", 600);
        pictureHeight = getIntent().getIntExtra("outputY", 600);

        Logger.debug(tag, originUri != null ? originUri.toString() : "null");
    }
}
