/*
 * Renders text as a QR code bitmap with zxing, and writes bitmaps or raw image bytes into the
 * shared image collection through MediaStore. Both save methods first insert an entry with
 * insertImage, then open an output stream on the returned uri and write into it. close always
 * releases the stream, and every failure is logged and returned as false.
 */
package com.peltero.cp.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * QR code bitmaps (zxing) and saving images to the gallery.
 */
public class QRCodeUtil {

    /**
     * A black on white QR code of the given size, null for empty content or when encoding fails.
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height) {
        // Zero or negative sizes are refused here, before zxing sees them.
        if (StringUtil.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // UTF-8 lets content outside Latin-1 be encoded. The margin is the quiet zone in
            // modules, kept at one.
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // Pixels are laid out row by row: the module at (x, y) goes to index y * width + x, so
            // for width 200 the point (3, 2) lands at 403.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
            LogUtil.e("createQRCodeBitmap " + e.getMessage());
            return null;
        }
    }

    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        if (context == null || bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        OutputStream out = null;
        try {
            // Bitmaps are always stored as JPEG at quality 100, so any transparency is lost.
            Uri uri = insertImage(context, "image/jpeg", ".jpg");
            if (uri == null) {
                return false;
            }
            out = context.getContentResolver().openOutputStream(uri);
            if (out == null) {
                return false;
            }
            // compress reports whether the encoded image was written, and that becomes the result.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            LogUtil.e("saveImageToGallery " + e.getMessage());
            return false;
        } finally {
            close(out);
        }
    }

    public static boolean saveImageToGallery(Context context, byte[] bytes) {
        if (context == null || bytes == null || bytes.length == 0) {
            return false;
        }
        // Compares the first four bytes with the PNG file signature. Anything else, including
        // arrays of four bytes or fewer, is stored as JPEG without further checks.
        boolean png = bytes.length > 3 && (bytes[0] & 0xFF) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
        OutputStream out = null;
        try {
            Uri uri = png ? insertImage(context, "image/png", ".png") : insertImage(context, "image/jpeg", ".jpg");
            if (uri == null) {
                return false;
            }
            out = context.getContentResolver().openOutputStream(uri);
            if (out == null) {
                return false;
            }
            // The bytes are copied unchanged, with no decoding, so the stored file is exactly the
            // input.
            out.write(bytes);
            out.flush();
            return true;
        } catch (Exception e) {
            LogUtil.e("saveImageToGallery " + e.getMessage());
            return false;
        } finally {
            close(out);
        }
    }

    private static Uri insertImage(Context context, String mimeType, String suffix) {
        ContentValues values = new ContentValues();
        // The display name is mt_ plus the current milliseconds plus the suffix, so two saves in
        // the same millisecond share a name.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "mt_" + System.currentTimeMillis() + suffix);
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
        // The relative path column exists only from Android 10, where it puts the file under
        // Pictures. Older versions set no path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put("relative_path", Environment.DIRECTORY_PICTURES);
        }
        ContentResolver resolver = context.getContentResolver();
        return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private static void close(OutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (Exception e) {
                LogUtil.e("saveImageToGallery close " + e.getMessage());
            }
        }
    }
}
