package com.quarinex.component.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import com.blankj.utilcode.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps pictures (photos, video frames) as JPEG files in the app's cache folder and answers
 * their paths, or encodes them as Base64 text for H5 pages. A missing picture or a failed write
 * answers "".
 */
public final class FileSaver {

    private static final int QUALITY = 90;

    private FileSaver() {
    }

    public static String save(Context context, Bitmap bitmap) {
        if (bitmap == null || context == null) {
            return "";
        }
        File dir = new File(context.getCacheDir(), "images");
        if (!dir.exists() && !dir.mkdirs()) {
            return "";
        }
        File file = new File(dir, "img_" + System.currentTimeMillis() + "_" + System.nanoTime() % 1000 + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return "";
        }
    }

    public static String save(Bitmap bitmap) {
        return save(Utils.getApp(), bitmap);
    }

    public static String saveBitmap(Context context, Bitmap bitmap) {
        return save(context, bitmap);
    }

    public static String saveFrame(Bitmap frame) {
        return save(Utils.getApp(), frame);
    }

    public static String saveFrameToFile(Context context, Bitmap frame) {
        return save(context, frame);
    }

    /** The picture as Base64 JPEG text ("" when there is none). */
    public static String encodeToString(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
