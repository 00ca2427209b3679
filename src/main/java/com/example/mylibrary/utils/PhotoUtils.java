/*
 * Photo helpers that start the camera app, shrink an image file into a JPEG saved next to it, draw
 * a text label on a bitmap, and turn a Uri into a readable file path. Compression reads the image
 * bounds first and picks a power-of-two sample size. On a failed decode or write it falls back to
 * the original path.
 */
package com.example.mylibrary.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.blankj.utilcode.util.FileIOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PhotoUtils {

    /**
     * 调用相机拍照，照片写入 imageUri
     */
    public static void takePicture(Fragment fragment, Uri imageUri, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera app writes the full image to imageUri, and the fragment
        // receives the result under requestCode.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static String compressBitmap(String path) {
        return compress(path, 1280, 80);
    }

    public static String compressBitmap_test(String path) {
        return compress(path, 960, 70);
    }

    /**
     * 按最长边缩放并重新编码为 JPEG，返回新文件的路径；文件不存在时原样返回
     */
    private static String compress(String path, int maxSide, int quality) {
        if (path == null || !new File(path).exists()) {
            return path == null ? "" : path;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample doubles until the sampled longest side fits. For 4000x3000 with 1280 the
        // sides are 4000, 2000, then 1000, so the sample is 4 and the decode is about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        // Written beside the original with a suffix; an earlier output of the same name is
        // overwritten.
        File out = new File(path + "_compress.jpg");
        try {
            OutputStream os = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
            os.close();
        } catch (IOException e) {
            return path;
        }
        return out.getPath();
    }

    /**
     * 在照片左下角画上水印文字
     */
    public static Bitmap addWaterMask(Bitmap src, String lable) {
        // Works on a mutable ARGB_8888 copy, so src is left unchanged and a Canvas can draw on the
        // copy.
        Bitmap bitmap = src.copy(Bitmap.Config.ARGB_8888, true);
        if (lable == null) {
            return bitmap;
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // The text size scales with width but is never below 16 px, so a 1200 px wide image gets
        // 50 px. The x offset and the baseline's gap from the bottom both equal that size.
        paint.setTextSize(Math.max(16, bitmap.getWidth() / 24f));
        paint.setShadowLayer(2, 1, 1, Color.BLACK);
        canvas.drawText(lable, paint.getTextSize(), bitmap.getHeight() - paint.getTextSize(), paint);
        return bitmap;
    }

    /**
     * Uri 对应的文件路径；内容 Uri 没有路径时复制到缓存目录
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Asks the provider for its DATA column and returns that path when one is given; otherwise
        // the content is copied below.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst() && cursor.getString(0) != null) {
                    return cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        // The name includes the current time so each copy gets its own file. Null is returned if
        // the stream cannot be opened or written.
        File file = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis());
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            return in != null && FileIOUtils.writeFileFromIS(file, in) ? file.getPath() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
