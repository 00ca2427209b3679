/*
 * Wraps the platform encoder so the encoded output contains no line breaks.
 */
package com.example.mylibrary.utils;

import android.util.Base64;

public class Base64Util {

    /**
     * 编码为一行 Base64 文本（不换行）
     */
    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
