package com.fennoria.p2p.tnp2p.util.images;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.app.util.FileUtilsKt;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.fenlalia.libaray.util.Logger;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

@NBSInstrumented
public class ImageUtils {

    public static String simpleName = ImageUtils.class.getSimpleName();

    /**
     * 获取本地图片 Bitmap
     *
     * @param context 上下文
     * @param uri     图片路径
     * @return Bitmap
     */
    public static Bitmap loadBitmap(Context context, final Uri uri) {
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return bitmap;
    }

    /**
     * 保存图片到系统相册
     *
     * @param context 上下文
     * @param bitmap  图片bitmap
     * @return [返回图片的Uri]
     */
    public static Uri saveBitmapToGallery(Context context, Bitmap bitmap) {
        // insertImage returns null when the insert fails, and null is then returned instead of a
        // Uri.
        String imageUrl = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, null, null);
        return imageUrl == null ? null : Uri.parse(imageUrl);
    }

    /**
     * 保存图片到本地存储器
     *
     * @param context 上下文
     * @param bitmap  图片bitmap
     */
    public static Observable<File> saveHeadImageAsync(final Context context, final Bitmap bitmap) {
        // The work runs on the io scheduler, so the caller gets the result asynchronously and must
        // observe it on its own thread.
        Observable<File> observable = Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                try {
                    // The same directory and "head.jpg" name are used for both writing and
                    // emitting, so the emitted File points at the file just written.
                    FileUtilsKt.saveBitmapToPath(bitmap, StorageUtils.getOwnCacheDirectory(context, "/TengNiu/p2p/header").toString(), "head.jpg");
                    subscriber.onNext(new File(StorageUtils.getOwnCacheDirectory(context, "/TengNiu/p2p/header").toString(), "head.jpg"));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io());
        return observable;
    }

    /**
     * 图片铺满整个控件
     *
     * @param width  控件宽度
     * @param height 控件高度
     * @param bitmap 原图片 Bitmap
     * @return tiled bitmap
     */
    public static Bitmap tileBitmap(int width, int height, Bitmap bitmap) {

        // _w counts horizontal copies: width / tile width, plus one, so a partial tile still
        // covers the right edge. With a width of 250 and a 100-wide tile this gives 3 copies.
        int _w = 1;
        int _h;

        if (width > 0) {
            _w = width / bitmap.getWidth() + 1;
        }

        if (height > 0) {
            _h = height / bitmap.getHeight() + 1;
        } else {
            _h = width;
        }

        // The canvas width comes from the requested width. Only when no width is given does it
        // fall back to _h.
        int bWidth = width > 0 ? width : _h;
        int bHeight = height;

        // createBitmap throws when either dimension is zero or less, so a height of 0 or less
        // fails here.
        Bitmap newb = Bitmap.createBitmap(bWidth, bHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newb);

        for (int i = 0; i < _w; i++) {
            // Only the first row, j = 0, is drawn. Tiles repeat only horizontally, at x offsets of
            // tile width times i.
            for (int j = 0; j < 1; j++) {
                canvas.drawBitmap(bitmap, bitmap.getWidth() * i, bitmap.getHeight() * j, null);
            }
        }
        return newb;
    }

    /**
     * 截取图片为圆形图片
     *
     * @param source 图片原图
     * @param width  截取的宽
     * @param height 截取的高
     * @return 处理后的圆形图片
     */
    public static Bitmap cropCircle(Bitmap source, int width, int height) {

        // A zero size, such as a view that has not been laid out yet, falls back to 1000 so that
        // createBitmap gets a usable dimension. Negative values are not adjusted.
        if (width == 0) {
            width = 1000;
        }
        if (height == 0) {
            height = 1000;
        }

        //创建一个指定长宽的bitmap
        Bitmap squareBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        //创建一个canvas对象
        Canvas canvas = new Canvas(squareBitmap);
        //创建path，并添加一个内切圆
        Path path = new Path();
        // The radius is half the shorter side, so a non-square target gets a circle that touches
        // only the two nearer edges. A 600x400 target gives a radius of 200.
        path.addCircle((width - 1) / 2f, (height - 1) / 2f, Math.min(width, height) / 2f, Path.Direction.CCW);
        //以path为蒙版剪切画布
        canvas.clipPath(path);
        //绘制bitmap
        canvas.drawBitmap(source, new Rect(0, 0, source.getWidth(), source.getHeight()), new Rect(0, 0, width, height), null);
        return squareBitmap;
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImageRes(Context context, int imagePath, ImageView imageView) {
        Glide.with(context).load(imagePath).into(imageView);
    }

    public static void loadImage(Activity activity, String url, final ImageView imageView) {
        Glide.with(activity).load(url).into(imageView);
    }

    public static void loadImageWithPlaceholder(Activity activity, String url, int placeholder, final ImageView imageView) {
        Glide.with(activity).load(url).placeholder(placeholder).into(imageView);
    }

    public static void loadImageRes(Activity activity, int id, ImageView imageView) {
        Glide.with(activity).load(id).into(imageView);
    }

    public static void loadTransformedImage(Fragment fragment, String url, int placeholder, ImageView imageView) {
        Glide.with(fragment).load(url).placeholder(placeholder).bitmapTransform(new CropCircleTransformation(fragment.getActivity())).into(imageView);
    }

    public static void loadTransformedImage(Activity activity, String url, int placeholder, ImageView imageView) {
        Glide.with(activity).load(url).placeholder(placeholder).bitmapTransform(new CropCircleTransformation(activity)).into(imageView);
    }

    public static void loadImage(Fragment fragment, String url, ImageView imageView) {
        Glide.with(fragment).load(url).into(imageView);
    }

    public static void loadImageRes(Fragment fragment, int id, ImageView imageView) {
        Glide.with(fragment).load(id).into(imageView);
    }

    public static Uri resolveMediaUri(Context context, Uri uri) {
        String uriPath = uri.getEncodedPath();
        if (uriPath != null) {
            String path = Uri.decode(uriPath);
            ContentResolver cr = context.getContentResolver();
            StringBuffer buff = new StringBuffer();
            buff.append("(")
                    .append(MediaStore.Images.ImageColumns.DATA)
                    .append("=")
                    .append("?")
                    .append(")");
            // The query matches MediaStore rows whose DATA column equals the decoded file path.
            Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID},
                    buff.toString(), new String[]{path}, null);
            int index;
            int _id = 0;
            // A null cursor is not checked here, so a failed query throws. If several rows match,
            // the last _id wins. The cursor is closed once it has been read.
            for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                index = cur.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                _id = cur.getInt(index);
            }
            cur.close();
            // An _id of 0 means no match was found, and the original uri is returned unchanged.
            if (_id != 0) {
                Uri uriTemp = Uri.parse("content://media/external/images/media/" + _id);

                Logger.log(simpleName, "uri_temp is " + uriTemp);
                if (uriTemp != null) {
                    uri = uriTemp;
                }
            }
        }

        return uri;
    }

    public static void stopGifAnimation(final ImageView target) {
        Drawable drawable = target.getDrawable();
        // Only Glide's animated drawable type b_2 is stopped. Any other drawable, or no drawable
        // at all, is ignored.
        if (drawable == null || !(drawable instanceof GifDrawable)) {
            return;
        }
        GifDrawable gifDrawable = (GifDrawable) drawable;
        gifDrawable.stop();
    }


    public static void startGifAnimation(final ImageView target) {
        Drawable drawable = target.getDrawable();
        if (drawable == null || !(drawable instanceof GifDrawable)) {
            return;
        }
        GifDrawable gifDrawable = (GifDrawable) drawable;
        gifDrawable.start();
    }

    /**
     * The result is always a power of two, as BitmapFactory expects. Example: a 4000x3000 image
     * with a 600x600 request stays at 1 only until 2000/n and 1500/n both drop to 600 or below. It
     * reaches 4, since 1500/4 = 375, giving a decode of about 1000x750.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // The loop uses half dimensions, so the decoded image is never smaller than the request on
        // either side. A later scale step reaches the exact size.
        if (height > reqHeight || width > reqWidth) {

            // Half of the raw height and width
            final int heightRatio = height / 2;
            final int widthRatio = width / 2;

            // Double inSampleSize while both halved dimensions divided by it
            // stay larger than the requested height and width.
            while ((heightRatio / inSampleSize) > reqHeight
                    && (widthRatio / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    private static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(origin, newWidth, newHeight, false);
        // createScaledBitmap may return the same instance when no scaling is needed. Recycling
        // only distinct instances keeps the returned bitmap valid. The origin belongs to this
        // method and must not be used afterwards.
        if (origin != scaledBitmap) {
            origin.recycle();
        }
        return scaledBitmap;
    }

    /**
     * Android load large image
     *
     * @param res       resource
     * @param resId     resourceId
     * @param reqWidth  required width
     * @param reqHeight required height
     * @return bitmap
     */
    public static Bitmap decodeSampledResource(Resources res, int resId, int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills in outWidth and outHeight without allocating pixels. It must
        // run before inSampleSize is calculated.
        options.inJustDecodeBounds = true;
        NBSBitmapFactoryInstrumentation.decodeResource(res, resId, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // If the real decode returns null, createScaledBitmap will throw. The output always
        // matches reqWidth x reqHeight exactly, even if that distorts the image.
        return scaleBitmap(NBSBitmapFactoryInstrumentation.decodeResource(res, resId, options), reqWidth, reqHeight);
    }

    /**
     * Android load large image
     *
     * @param pathName  图片绝对路径
     * @param reqWidth  required width
     * @param reqHeight required height
     * @return bitmap
     */
    public static Bitmap decodeSampledFile(String pathName, int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        NBSBitmapFactoryInstrumentation.decodeFile(pathName, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return scaleBitmap(NBSBitmapFactoryInstrumentation.decodeFile(pathName, options), reqWidth, reqHeight);

    }

    /**
     * 获取Uri所代表文件的绝对路径
     *
     * @param uri
     * @return
     */
    public static String getDataPath(Uri uri, ContentResolver resolver) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = resolver.query(uri, filePathColumn, null, null, null);
        if (cursor == null) {
            return null;
        }
        String picturePath = null;
        if (cursor.moveToFirst()) {
            picturePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
            // The cursor is closed only when it has a first row. An empty result returns null.
            cursor.close();
        }
        return picturePath;
    }

    /**
     * Loads an image with its corners rounded by {@code radiusDp}.
     */
    public static void loadRoundedImage(Activity activity, String url, ImageView imageView, int radiusDp) {
        float radiusPx = radiusDp * activity.getResources().getDisplayMetrics().density;
        Glide.with(activity).load(url).bitmapTransform(new RoundedCornersTransformation(activity, radiusPx)).into(imageView);
    }

    /**
     * Decodes the image behind a Uri at 1/inSampleSize of its width and height (BitmapFactory
     * rounds the factor down to a power of two), or null when it cannot be read.
     */
    public static Bitmap compressScale(ContentResolver resolver, Uri uri, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = Math.max(1, inSampleSize);
        try (InputStream in = resolver.openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }

    /**
     * Scales a bitmap down by {@code factor} in each direction; a factor of 1 or less keeps it.
     */
    public static Bitmap compressScale(Bitmap bitmap, int factor) {
        if (bitmap == null || factor <= 1) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / factor), Math.max(1, bitmap.getHeight() / factor), true);
    }

    /**
     * The image behind a Uri at full size, or null when it cannot be read.
     */
    public static Bitmap getBitmap(Uri uri, ContentResolver resolver) {
        return compressScale(resolver, uri, 1);
    }

    /**
     * The image file at a path, or null.
     */
    public static Bitmap decodeFile(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    /**
     * The rotation in degrees that the EXIF data of an image file asks for (0, 90, 180 or 270).
     */
    public static int readPictureDegree(String path) {
        if (path == null) {
            return 0;
        }
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Turns a bitmap read from a picked or shot image upright, by the EXIF rotation of the file
     * behind the Uri.
     */
    public static Bitmap correctBitmap(Bitmap bitmap, Uri uri, ContentResolver resolver) {
        if (uri == null) {
            return bitmap;
        }
        String path = "file".equals(uri.getScheme()) ? uri.getPath() : getDataPath(uri, resolver);
        return rotateBitmap(bitmap, readPictureDegree(path != null ? path : uri.getPath()));
    }

    /**
     * Rounds the corners of a loaded bitmap.
     */
    private static class RoundedCornersTransformation extends BitmapTransformation {
        private final float radius;

        RoundedCornersTransformation(Context context, float radius) {
            super(context);
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            int width = toTransform.getWidth();
            int height = toTransform.getHeight();
            Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
            return result;
        }

        @Override
        public String getId() {
            return "RoundedCornersTransformation(radius=" + radius + ")";
        }
    }

}
