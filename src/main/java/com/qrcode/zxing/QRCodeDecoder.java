/*
 * Both entry points end in decode(LuminanceSource), which binarizes the source and reads it with a
 * fresh MultiFormatReader limited by the shared HINTS. The Bitmap overload first copies the
 * picture's pixels into a luminance source, while QRCodeView passes a cropped camera frame
 * directly.
 */
package com.qrcode.zxing;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Reads a QR code from a picture (a photo picked from the gallery on the scan screen) and from the
 * camera frames of {@link QRCodeView}.
 */
public class QRCodeDecoder {

    /**
     * Filled once in the static block and read by every decode: only QR codes are looked for, with
     * extra effort, and their text is read as UTF-8.
     */
    static final Map<DecodeHintType, Object> HINTS = new EnumMap<>(DecodeHintType.class);

    static {
        HINTS.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        HINTS.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        HINTS.put(DecodeHintType.CHARACTER_SET, "utf-8");
    }

    private QRCodeDecoder() {
    }

    /**
     * The text of the QR code in the picture, or null when there is no picture or no readable code.
     */
    public static String decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel: a 1080x1920 picture takes 2,073,600 ints, about 8 MB, for the length
        // of the call.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return decode(new com.google.zxing.RGBLuminanceSource(width, height, pixels));
    }

    static String decode(LuminanceSource source) {
        // A new reader per call keeps decodes on different threads from sharing state.
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(HINTS);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException e) {
            // A light-on-dark code is read from the inverted picture.
            try {
                Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source.invert())));
                return result.getText();
            } catch (ReaderException ignored) {
                return null;
            }
        } finally {
            reader.reset();
        }
    }
}
