/*
 * Hosts every web page in one container, with the login fragment at the bottom and a stack of
 * WebViewFragments added above it. Pages ask for navigation through the ActivityBridge methods,
 * which push, pop or clear that stack. The back key unwinds, in order, the PDF view, web history,
 * the stack and the login view. EventBus events for scan results, position requests and recorded
 * videos are turned into JavaScript calls on the shown page or on matching pages.
 */
package com.example.zhoushuangquan.webapplication.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.example.mylibrary.utils.Const;
import com.example.zhoushuangquan.webapplication.R;
import com.example.zhoushuangquan.webapplication.bean.VideoBean;
import com.example.zhoushuangquan.webapplication.ui.fragment.BaseWebFragment;
import com.example.zhoushuangquan.webapplication.ui.fragment.LoginWebViewFragment;
import com.example.zhoushuangquan.webapplication.ui.fragment.WebViewFragment;
import com.example.zhoushuangquan.webapplication.utils.UpdateAppUtil;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 启动页：登录页（H5 主模块）与其上打开的网页
 */
public class MainActivity extends AppCompatActivity implements BaseWebFragment.ActivityBridge {

    private LoginWebViewFragment loginFragment;
    /**
     * Stack of pages above the login fragment; the last element is on top and is the page shown.
     */
    private final ArrayList<BaseWebFragment> pages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        loginFragment = new LoginWebViewFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.flayout_contain, loginFragment).commit();
        EventBus.getDefault().register(this);
        checkMainUpdate();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 检查 H5 主模块更新
     */
    public void checkMainUpdate() {
        new UpdateAppUtil(Const.MAIN_MODULE_UPDATE_PATH, this).updataMainMoudle();
    }

    /**
     * 登出：换上新的登录页，不显示广告
     */
    public void exitLogin() {
        // Clears the page stack first so the new login fragment is not covered.
        // commitAllowingStateLoss lets this run even after the activity state has been saved.
        backHome(null);
        loginFragment = new LoginWebViewFragment();
        loginFragment.setNotShowAdvertising(true);
        getSupportFragmentManager().beginTransaction().replace(R.id.flayout_contain, loginFragment).commitAllowingStateLoss();
    }

    /**
     * 当前显示的网页
     */
    public BaseWebFragment getShownFragment() {
        return pages.isEmpty() ? loginFragment : pages.get(pages.size() - 1);
    }

    @Override
    public void back(String pageTag) {
        if (!pages.isEmpty()) {
            BaseWebFragment page = pages.remove(pages.size() - 1);
            // Only the top page is removed; the lower pages and the login fragment stay in place.
            getSupportFragmentManager().beginTransaction().remove(page).commitAllowingStateLoss();
        }
    }

    @Override
    public void switchFragment(String title, String url, String mainModule, String webPageType) {
        openNewWebViewPage(title, url);
    }

    @Override
    public void backHome(Fragment fragment) {
        while (!pages.isEmpty()) {
            back(null);
        }
    }

    @Override
    public void openNewWebViewPage(String title, String url) {
        // Added rather than replaced, so the pages below keep their WebView state and reappear
        // when this page is popped.
        WebViewFragment page = WebViewFragment.newInstance(resolveUrl(url));
        pages.add(page);
        getSupportFragmentManager().beginTransaction().add(R.id.flayout_contain, page).commitAllowingStateLoss();
    }

    /**
     * 相对地址按主模块所在目录解析
     */
    private String resolveUrl(String url) {
        // A URL containing any colon, such as one with a scheme, is used as is; null is returned
        // unchanged.
        if (url == null || url.contains(":")) {
            return url;
        }
        String mainUrl = LoginWebViewFragment.MAIN_URL;
        // Relative URLs resolve against the folder of the main URL. With a main URL ending in
        // dir/index.html, both a.html and /a.html become dir/a.html.
        return mainUrl.substring(0, mainUrl.lastIndexOf('/') + 1) + (url.startsWith("/") ? url.substring(1) : url);
    }

    @Override
    public void onBackPressed() {
        BaseWebFragment shown = getShownFragment();
        // When exitPdf returns false, the key is treated as handled and nothing else happens.
        if (!shown.exitPdf()) {
            return;
        }
        if (shown.webview.canGoBack()) {
            shown.webview.goBack();
        } else if (!pages.isEmpty()) {
            back(null);
        } else if (loginFragment.webview.getVisibility() == View.VISIBLE) {
            // While the login WebView is visible, back returns to the main container instead of
            // leaving the app.
            loginFragment.showMianContain();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The shown fragment is passed as the receiver, so its EasyPermissions callbacks get the
        // result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, getShownFragment());
    }

    private void callPage(BaseWebFragment fragment, String function, String... args) {
        // Builds a javascript: URL with each argument JSON-quoted, so getPosition with {} yields
        // javascript:getPosition("{}").
        StringBuilder js = new StringBuilder("javascript:").append(function).append('(');
        for (int i = 0; i < args.length; i++) {
            js.append(i == 0 ? "" : ",").append(JSONObject.quote(args[i]));
        }
        fragment.webview.loadUrl(js.append(')').toString());
    }

    /**
     * 页面请求定位：回复最近一次的位置
     */
    @SuppressLint("MissingPermission")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        // Uses the last cached GPS fix, then the network one. With neither, the page gets {} with
        // no coordinates.
        if ("requestPosition".equals(event)) {
            LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            Map<String, Object> map = new HashMap<>();
            if (location != null) {
                map.put("latitude", location.getLatitude());
                map.put("longitude", location.getLongitude());
            }
            // The JSON text is passed as one quoted string argument, so the page receives a string
            // to parse.
            callPage(getShownFragment(), "getPosition", new Gson().toJson(map));
        }
    }

    /**
     * 练习视频录制完成
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VideoBean videoBean) {
        callPage(getShownFragment(), "getDrillVideo", new Gson().toJson(videoBean));
    }

    /**
     * 扫码结果交给 ScanTag 相同的网页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HashMap<String, String> scan) {
        // Works on a copy so login can be appended and every page, login included, is checked
        // without altering pages.
        ArrayList<BaseWebFragment> all = new ArrayList<>(pages);
        all.add(loginFragment);
        for (BaseWebFragment fragment : all) {
            // A page without a ScanTag, or a result without one, never matches. Each matching page
            // gets the call with the tag first and the scanned text second.
            if (fragment.ScanTag != null && fragment.ScanTag.equals(scan.get("ScanTag"))) {
                callPage(fragment, "scanQrCodeResult", scan.get("tag"), scan.get("result"));
            }
        }
    }
}
