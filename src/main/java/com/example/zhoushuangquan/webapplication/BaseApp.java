/*
 * On process start, the Application stores itself in a static field and initializes the utility
 * library. It then opens the greenDAO session, builds the HTTP client wrapper and initializes the
 * Zego SDK with the credentials from Const. Its getters hand these shared objects to the rest of
 * the app, so they exist only after onCreate has run.
 */
package com.example.zhoushuangquan.webapplication;

import android.app.Application;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.blankj.utilcode.util.Utils;
import com.example.mylibrary.utils.Const;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.zego.ZegoSDK;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class BaseApp extends Application {

    private static BaseApp instances;
    private MyOkHttp myOkHttp;
    private DaoSession daoSession;

    public static BaseApp getInstances() {
        return instances;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that getInstances works for anything called later in onCreate; it returns
        // null before this point.
        instances = this;
        // The utility library needs the application before its helpers are called, such as SPUtils
        // and NetworkUtils used elsewhere.
        Utils.init(this);
        //数据库
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "honey-db");
        // Opens, or creates, the honey-db database and keeps one session for all DAO access.
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        //网络请求
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        // The wrapped client gives up on connecting after 10 s and on a stalled read after 30 s.
        myOkHttp = new MyOkHttp(okHttpClient);
        //即构课堂 SDK
        ZegoSDK.getInstance().init(Const.ZEGO_APP_ID, Const.ZEGO_SIGN_KEY.getBytes());
    }

    public MyOkHttp getMyOkHttp() {
        return myOkHttp;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * 清除网页缓存、历史、cookie 与网页存储；includeDiskFiles 为 true 时连磁盘文件一起清除
     */
    public void clearWebViewCache(WebView webView, boolean includeDiskFiles) {
        webView.clearCache(includeDiskFiles);
        webView.clearHistory();
        webView.clearFormData();
        // The null callback means the cookies are removed without any report when removal
        // completes.
        CookieManager.getInstance().removeAllCookies(null);
        WebStorage.getInstance().deleteAllData();
    }

    public void sendErrorInfo(Throwable e) {
        Log.e("BaseApp", "error", e);
    }
}
