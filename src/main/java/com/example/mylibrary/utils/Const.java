/*
 * Holds server URLs built from one base address, the external-storage folder for unpacked page
 * modules, and SDK credentials, all read from system properties. Paths are appended straight to
 * the base, so the base must end with a slash.
 */
package com.example.mylibrary.utils;

import android.os.Environment;

import java.io.File;

/**
 * 常量与服务器地址
 */
public class Const {

    /**
     * 服务器地址，由系统属性 app.server 设置（本机运行时指向本地服务器）
     */
    public static final String BASE_URL = System.getProperty("app.server", "http://localhost:8080/");

    /**
     * 广告地址
     */
    public static final String ADS_REQUEST_PATH = BASE_URL + "app/ads";

    /**
     * H5 主模块更新地址
     */
    public static final String MAIN_MODULE_UPDATE_PATH = BASE_URL + "app/module";

    /**
     * H5 模块解压目录
     */
    public static final String UpdateAPP_Path_Dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/honey/h5";

    /**
     * Ends with the separator so a file name can be appended directly.
     */
    public static final String UPDATEAPP_PATH = UpdateAPP_Path_Dir + File.separator;

    /**
     * 即构课堂 SDK 的 AppID 与签名密钥，由运营方通过系统属性 zego.appid、zego.signkey 设置
     */
    public static final long ZEGO_APP_ID = Long.getLong("zego.appid", 0L);

    /**
     * Read once when the class loads; setting the property afterwards has no effect.
     */
    public static final String ZEGO_SIGN_KEY = System.getProperty("zego.signkey", "");
}
