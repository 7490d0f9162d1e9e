/*
 * Three flags work together: surfaceReady follows the SurfaceHolder callbacks, previewing is set
 * once the camera preview really runs, and spotting says frames should be read. The preview starts
 * only when the camera is open and the surface exists, whichever comes second triggering it. Each
 * frame is requested with a one-shot callback, cropped and decoded on a HandlerThread, and its
 * result handled on the main thread, where a miss asks for the next frame. So at most one frame is
 * being decoded at a time.
 */
package com.qrcode.zxing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * Camera preview that looks for a QR code (the scan screen of the "more" tab). Frames are read
 * while spotting, inside the square scan frame drawn in the middle; a code found is reported to the
 * {@link Delegate} on the main thread, and spotting then stops until {@link #startSpot()} again.
 */
public class QRCodeView extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Receives what the view reads.
     */
    public interface Delegate {
        void onScanSuccess(String result);

        /**
         * Spotting has stopped (the camera was stopped).
         */
        void onScanFinished();
    }

    private final SurfaceView surfaceView;
    private final ScanBoxView scanBoxView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Delegate delegate;
    private Camera camera;
    private boolean surfaceReady;
    private boolean previewing;
    private boolean spotting;
    private HandlerThread decodeThread;
    private Handler decodeHandler;

    public QRCodeView(Context context) {
        this(context, null);
    }

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scanBoxView = new ScanBoxView(context);
        // The scan frame stays hidden until showScanRect, while the surface view under it is shown
        // at once.
        scanBoxView.setVisibility(GONE);
        addView(scanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Opens the back camera and shows its preview.
     */
    public void startCamera() {
        if (camera != null) {
            return;
        }
        try {
            // Camera.open takes the first back-facing camera. It returns null when there is none
            // and throws when the camera cannot be opened; either way nothing further happens and
            // no delegate is told.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            return;
        }
        // The camera sensor is landscape, so the preview is turned 90 degrees for a portrait
        // screen; frames passed to onPreviewFrame stay unrotated.
        camera.setDisplayOrientation(90);
        startPreview();
    }

    private void startPreview() {
        // Called from both startCamera and surfaceCreated, so the order of the two does not
        // matter, and guarded so the preview never starts twice.
        if (camera == null || !surfaceReady || previewing) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous focus is set only when the camera lists it; otherwise the default focus
            // mode stays.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            camera.startPreview();
            previewing = true;
            // A startSpot that came before the preview gets its first frame requested here.
            if (spotting) {
                requestFrame();
            }
        } catch (IOException | RuntimeException e) {
            previewing = false;
        }
    }

    /**
     * Stops spotting and the preview and lets the camera go.
     */
    public void stopCamera() {
        boolean wasSpotting = spotting;
        spotting = false;
        if (camera != null) {
            // The one-shot callback is cleared before release so no frame arrives for a released
            // camera.
            camera.setOneShotPreviewCallback(null);
            if (previewing) {
                camera.stopPreview();
            }
            camera.release();
            camera = null;
        }
        previewing = false;
        // onScanFinished is sent only when spotting was on, so stopping an idle camera tells the
        // delegate nothing.
        if (wasSpotting && delegate != null) {
            delegate.onScanFinished();
        }
    }

    public void showScanRect() {
        scanBoxView.setVisibility(VISIBLE);
    }

    /**
     * Starts (again) reading the camera frames for a QR code.
     */
    public void startSpot() {
        spotting = true;
        if (decodeThread == null) {
            decodeThread = new HandlerThread("qrcode-decode");
            decodeThread.start();
            decodeHandler = new Handler(decodeThread.getLooper());
        }
        // Without a running preview, the first frame is requested later, when startPreview
        // succeeds.
        if (previewing) {
            requestFrame();
        }
    }

    private void requestFrame() {
        if (camera != null && spotting) {
            // A one-shot callback delivers a single frame and then clears itself, so the next
            // frame must be asked for again.
            camera.setOneShotPreviewCallback(this);
        }
    }

    public void openFlashlight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void closeFlashlight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(String mode) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> modes = parameters.getSupportedFlashModes();
            if (modes != null && modes.contains(mode)) {
                parameters.setFlashMode(mode);
                camera.setParameters(parameters);
            }
        } catch (RuntimeException ignored) {
            // A camera without a flash keeps its mode.
        }
    }

    /**
     * Ends the camera and the decoding thread; the view is not used afterwards.
     */
    public void destroy() {
        stopCamera();
        // The delegate is dropped only after stopCamera, so it still gets onScanFinished if
        // spotting was on.
        delegate = null;
        if (decodeThread != null) {
            decodeThread.quit();
            decodeThread = null;
            decodeHandler = null;
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera frameCamera) {
        if (!spotting || decodeHandler == null || data == null || frameCamera == null) {
            return;
        }
        final Camera.Size size;
        try {
            size = frameCamera.getParameters().getPreviewSize();
        } catch (RuntimeException e) {
            return;
        }
        final Rect box = frameBox(size.width, size.height);
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                String text = null;
                try {
                    text = QRCodeDecoder.decode(new PlanarYUVLuminanceSource(data, size.width, size.height,
                            box.left, box.top, box.width(), box.height(), false));
                } catch (IllegalArgumentException ignored) {
                    // A frame smaller than the box is skipped.
                }
                final String result = text;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A stop while the frame was being decoded drops the result and requests
                        // nothing more.
                        if (!spotting) {
                            return;
                        }
                        if (result == null) {
                            // A miss asks for the next frame, which keeps the loop going one frame
                            // at a time.
                            requestFrame();
                        } else {
                            // Spotting is cleared before the delegate runs, so a startSpot made
                            // inside onScanSuccess turns it back on.
                            spotting = false;
                            if (delegate != null) {
                                delegate.onScanSuccess(result);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * The part of the camera frame (landscape) under the scan frame: a centred square of 70% of
     * the shorter side.
     */
    private static Rect frameBox(int frameWidth, int frameHeight) {
        // For a 1280x720 frame: side = 504, left = 388 and top = 108, giving the box from
        // (388,108) to (892,612).
        int side = (int) (Math.min(frameWidth, frameHeight) * 0.7f);
        int left = (frameWidth - side) / 2;
        int top = (frameHeight - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // The camera stays open when the surface goes; surfaceCreated restarts the preview and,
        // while spotting, the frame requests.
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * The square scan frame over the preview, the rest darkened.
     */
    private static class ScanBoxView extends View {

        private final Paint maskPaint = new Paint();
        private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Rect box = new Rect();

        ScanBoxView(Context context) {
            super(context);
            maskPaint.setColor(Color.parseColor("#66000000"));
            cornerPaint.setColor(Color.parseColor("#FFFD5746"));
            cornerPaint.setStyle(Paint.Style.STROKE);
            // Three density-independent pixels: on a screen of density 3, the outline is 9 pixels
            // wide.
            cornerPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int side = (int) (Math.min(getWidth(), getHeight()) * 0.7f);
            // The box uses the same 70% rule as frameBox but on the view's size: a 1080x1920 view
            // gives (162,582) to (918,1338).
            box.set((getWidth() - side) / 2, (getHeight() - side) / 2, (getWidth() + side) / 2, (getHeight() + side) / 2);
            // Four rectangles darken everything around the box, the top and bottom across the full
            // width and the left and right only beside it, so no area is drawn twice.
            canvas.drawRect(0, 0, getWidth(), box.top, maskPaint);
            canvas.drawRect(0, box.bottom, getWidth(), getHeight(), maskPaint);
            canvas.drawRect(0, box.top, box.left, box.bottom, maskPaint);
            canvas.drawRect(box.right, box.top, getWidth(), box.bottom, maskPaint);
            canvas.drawRect(box, cornerPaint);
        }
    }
}
