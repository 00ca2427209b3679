/*
 * Hosts a ProgressWebView and gives its pages native features through a JavaScript object
 * registered as "AndroidWebView", for subclasses to extend. Pages call the bridge to open
 * activities, show a PDF in a full-screen overlay, take or pick photos, read and write key/value
 * records, request permissions and navigate through the host activity's ActivityBridge. Native
 * results go back to the page as "javascript:..." URLs passed to webview.loadUrl. mActivity and
 * bridge are set in onAttach, and upload callbacks are held from the file chooser until
 * onActivityResult. A pending scan tag and title wait for the camera grant, and static fields
 * track the full-screen video. Subclasses must call initWebView after inflating their layout,
 * because webview stays null until then.
 */
package com.example.zhoushuangquan.webapplication.ui.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.CacheUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.EmptyUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.example.mylibrary.CaptureActivity;
import com.example.mylibrary.DialogUtil;
import com.example.mylibrary.ReturnScanCodeBean;
import com.example.mylibrary.utils.Base64Util;
import com.example.mylibrary.utils.DownloadUtil;
import com.example.mylibrary.utils.HoneyAppUtils;
import com.example.mylibrary.utils.PhotoUtils;
import com.example.mylibrary.utils.ProgressUtils;
import com.example.zhoushuangquan.webapplication.BaseApp;
import com.example.zhoushuangquan.webapplication.DaoSession;
import com.example.zhoushuangquan.webapplication.R;
import com.example.zhoushuangquan.webapplication.SqlBeanDao;
import com.example.zhoushuangquan.webapplication.bean.SqlBean;
import com.example.zhoushuangquan.webapplication.bean.SqlResultBean;
import com.example.zhoushuangquan.webapplication.ui.activity.CustomRecordActivity;
import com.example.zhoushuangquan.webapplication.ui.activity.ZegoRoomActivity;
import com.example.zhoushuangquan.webapplication.ui.view.ProgressWebView;
import com.example.zhoushuangquan.webapplication.ui.view.TopMiddlePopup;
import com.example.zhoushuangquan.webapplication.ui.view.WaterMarkView;
import com.example.zhoushuangquan.webapplication.utils.UpdateAppUtil;
import com.example.zhoushuangquan.webapplication.utils.VideoUtils;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseWebFragment extends Fragment
        implements EasyPermissions.PermissionCallbacks {
    /**
     * getClass() resolves at run time, so this holds the concrete subclass's simple name rather
     * than BaseWebFragment.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * The host activity, cast in onAttach. The bridge methods back, startNewWebView and
     * openNewWebViewPage delegate navigation to it.
     */
    protected ActivityBridge bridge;

    /**
     * Valid only between onAttach and onDetach. onDetach sets it to null, and almost every bridge
     * method and result handler dereferences it.
     */
    protected Activity mActivity;
    public ProgressWebView webview;
    /**
     * Handler() binds to the Looper of the thread that constructs the fragment. The code posts the
     * uploadDrillForm call and the PDF countdown ticks through it.
     */
    protected Handler myhandler = new Handler();

    /**
     * Used both as the EasyPermissions request code for the camera and as the
     * startActivityForResult code for CaptureActivity. onPermissionsGranted relies on this shared
     * value to reopen the scanner.
     */
    protected static final int REQUEST_CODE_SCAN = 111;//扫码拍照的请求码
    protected static final int REQUEST_STORAGE = 112;
    protected static final int REQUEST_LOCATION = 113;

    /**
     * Has the same value, 120, as ACTION_FILECHOOSE_REQUEST. onActivityResult therefore cannot
     * tell picks apart by code and instead checks whether a WebView upload callback is pending.
     */
    protected final static int FILECHOOSE_REQUEST = 120;
    /**
     * Camera captures started from the WebView file chooser (showUpLoadOptions). Their result is
     * handed to mUploadMessage or mUploadCallbackAboveL instead of being sent to getReselt.
     */
    protected final static int PHOTO_REQUEST = 121;

    protected final static int ACTION_FILECHOOSE_REQUEST = 120;
    /**
     * Camera captures requested by showCameraParameter. The result gets waterlable drawn on it
     * before being sent to the page as base64.
     */
    protected final static int PHOTO_REQUEST_ADDWATER = 101;

    /**
     * Camera captures requested by showCamera. The result is compressed and sent to the page's
     * getReselt without a watermark.
     */
    protected final static int PHOTO_REQUEST_NORMAL = 102;
    /**
     * File-chooser callbacks. The Uri form serves openFileChooser and the Uri[] form serves
     * onShowFileChooser. Each one is resolved and then set to null on a result, a dialog cancel or
     * a camera refusal, and onActivityResult uses whether they are null to route code 120.
     */
    protected ValueCallback<Uri> mUploadMessage;
    protected ValueCallback<Uri[]> mUploadCallbackAboveL;

    /**
     * Set in takePhoto from fileUri just before the camera is launched.
     */
    protected Uri imageUri;
    /**
     * Written by MyWebChromeClient.onProgressChanged. It is true only while the last reported
     * progress is 100.
     */
    protected boolean isLoadFinish;
    /**
     * Fixed capture path at the external storage root. Every capture, whatever its request code,
     * writes to and is read back from this one file, so each photo overwrites the previous one.
     */
    protected String fileUri = Environment.getExternalStorageDirectory().getPath() + "/honey.png";

    /**
     * One shared Gson instance for every JSON parse and serialise in the bridge.
     */
    protected Gson gson = new Gson();
    /**
     * Static, so it is shared by all instances of every subclass. showCameraParameter sets it,
     * showCamera clears it, and onActivityResult reads it to stamp PHOTO_REQUEST_ADDWATER photos.
     */
    protected static String waterlable;
    /**
     * Page estimate computed by the PDF scroll listener. It is sent to the page as the stopStudy
     * argument by onPause and exitPdf, and it starts at 1 before any scrolling.
     */
    private int currentposition = 1;

    /**
     * Overlay added to the decor view by addWaterMark and removed by exitplayvideo. showCustomView
     * reuses it, or creates it, above full-screen video.
     */
    private WaterMarkView waterMarkView;
    /**
     * Text for the overlay watermark. addWaterMark stores it, and showCustomView uses it when it
     * has to create a new overlay.
     */
    private String waterbglable;//全局

    /**
     * A fresh random UUID is made for each scanner launch and also saved in SPUtils under
     * "ScanTag".
     */
    public String ScanTag;
    /**
     * Kept from startScanQrCode when the camera permission is missing, and read back in
     * onPermissionsGranted to launch the scanner with the page's original tag and title.
     */
    private String pendingScanTag;//未授权时页面传入的扫码tag
    private String pendingScanTitle;

    /**
     * Both location permissions must be granted for requestPosition to post its event, because
     * hasPermissions checks the whole array.
     */
    protected String[] locationperms = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};
    protected String[] cameraperms = {Manifest.permission.CAMERA};
    protected String[] storagePerms = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Used by showUpLoadOptions. Its click listener reads this field when the item is tapped, not
     * when the dialog is built.
     */
    private String[] options = null;

    public boolean isLoadFinish() {
        return isLoadFinish;
    }

    /**
     * Must run before the first page load. An object added with addJavascriptInterface only
     * becomes visible to JavaScript after a page loads, where the page reaches these methods as
     * window.AndroidWebView.
     */
    protected void initWebView(View view){
        webview = (ProgressWebView) view.findViewById(R.id.webview);
        webview.setWebViewClient(new MyWebViewClient());
        webview.setWebChromeClient(new MyWebChromeClient());
        webview.addJavascriptInterface(new APPClientJsBridge(), "AndroidWebView");
    };


    protected class APPClientJsBridge {
        /**
         * Both are set while the PDF overlay is being built. tvprogress shows "page/total" and is
         * updated by the scroll listener and by table-of-contents jumps.
         */
        private TopMiddlePopup topPopup;
        private TextView tvprogress;

        /**
         * 开始练习
         */
        @JavascriptInterface
        public void startDrill(String level,String time,String userId){
            // Hands the three page strings to CustomRecordActivity as extras. No result is
            // expected back.
            Intent intent = new Intent(getActivity(), CustomRecordActivity.class);
            intent.putExtra("level",level);
            intent.putExtra("time",time);
            intent.putExtra("userId",userId);
            startActivity(intent);
        }

        /**
         * 上传练习视频
         */
        @JavascriptInterface
        public void uploadDrillVideo(){
            // Reads the file name and path saved earlier in CacheUtils under "videoName" and
            // "saveVideoPath". When VideoUtils finishes, the page's uploadDrillForm is called
            // through myhandler, so the loadUrl runs on that handler's thread whichever thread the
            // completion callback uses.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CacheUtils cacheUtils = CacheUtils.getInstance();
                    String videoName = cacheUtils.getString("videoName");
                    String saveVideoPath = cacheUtils.getString("saveVideoPath");
                    VideoUtils.uploadVideo(mActivity, videoName, saveVideoPath, new Runnable() {
                        @Override
                        public void run() {
                            myhandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    webview.loadUrl("javascript:uploadDrillForm()");
                                }
                            });
                        }
                    });
                }
            });
        }


        /*
        *@parms url PDF在线地址
        * @param  page 要显示的页数
        * @param  water 水印
        * */
        @JavascriptInterface
        public void startPreViewPdf(final String url, final int page,final String json,final String title,final String water) {
            // Builds a full-screen PDF viewer over the whole activity window. It is made of a
            // black FullscreenHolder in the decor view, the inflated layout and a watermark. The
            // file is downloaded and then rendered, and scrolling past the furthest page reached
            // shows a 3-second touch-blocking countdown.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // json must be an array of string maps used as the table of contents. Each
                    // entry's "startPosition" is parsed with Integer.valueOf only when that entry
                    // is tapped, so a missing or non-numeric value throws at click time.
                    final ArrayList<HashMap<String, String>> list = gson.fromJson(json, new TypeToken<ArrayList<HashMap<String, String>>>() {
                    }.getType());
                    // inflate and pdfView are fragment fields so that exitPdf and onPause can
                    // reach the open viewer. A second call replaces them and the container field.
                    inflate = getLayoutInflater().inflate(R.layout.fragement_pdf, null);
                    pdfView = (PDFView) inflate.findViewById(R.id.preview_view);
                    //设置后退的事件动作
                    inflate.findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            exitPdf();
                        }
                    });
                    //设置跳转到目录点击的事件动作
                    inflate.findViewById(R.id.img_directory).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            topPopup = new TopMiddlePopup(
                                    mActivity,
                                    new AdapterView.OnItemClickListener() {
                                        @Override
                                        // 跳转到指定页
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            topPopup.dismiss();
                                            // Jumps by scrolling to startPosition × page height.
                                            // For example, startPosition 3 with a 1200 px optimal
                                            // height gives moveTo(0, -3600), and the label then
                                            // reads "3/" plus the page count.
                                            int startPosition = Integer.valueOf(list.get(position).get("startPosition"));
                                            float optimalPageHeight = pdfView.getOptimalPageHeight();
                                            float offset = startPosition * optimalPageHeight;
                                            pdfView.moveTo(0, -offset);
                                            // Pages at the new scroll position are rendered here
                                            // instead of waiting for the next scroll event.
                                            pdfView.loadPages();
                                            tvprogress.setText(startPosition + "/" + pdfView.getPageCount());
                                        }
                                    },
                                    list, 1);
                            topPopup.show(inflate.findViewById(R.id.rlayout_title_contain));
                        }
                    });
                    //设置全屏幕点击动作
                    inflate.findViewById(R.id.btn_fullscreen).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Rotates to landscape through the same method the page can call, and
                            // hides the button. exitPdf makes the button visible again when it
                            // rotates back to portrait.
                            setAppRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            v.setVisibility(View.GONE);
                        }
                    });
                    final TextView textView = inflate.findViewById(R.id.txt_title);
                    final TextView txtTime =inflate.findViewById(R.id.txt_time);
                    final View rlayout_zz =inflate.findViewById(R.id.rlayout_zz);
                    // While rlayout_zz is visible it returns true for every touch, so the PDF
                    // underneath cannot be scrolled during the countdown.
                    rlayout_zz.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });
                    tvprogress = inflate.findViewById(R.id.txt_progress);
                    textView.setText(title);
                    // container is added to the decor view rather than the fragment's layout, so
                    // it covers the toolbar and everything else in the window until exitPdf or the
                    // error callback removes it.
                    FrameLayout decor = (FrameLayout) mActivity.getWindow().getDecorView();
                    container = new FullscreenHolder(mActivity);
                    container.addView(inflate, COVER_SCREEN_PARAMS);
                    decor.addView(container, COVER_SCREEN_PARAMS);

                    // The watermark lies over the PDF layout, inset 100 px from the top and bottom
                    // edges of the container.
                    WaterMarkView waterMarkView = new WaterMarkView(getActivity());
                    waterMarkView.setWaterName(water);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.topMargin=100;
                    layoutParams.bottomMargin = 100;
                    container.addView(waterMarkView,layoutParams);

                    setStatusBarVisibility(false);
                    // Starts as the page number sent by the page. onPageChanged then raises it to
                    // the highest page index reached, so only first visits to later pages trigger
                    // the countdown.
                    defaultPage = page;
                    DownloadUtil.downloadFile(mActivity,url, new DownloadUtil.Downloadcallback() {
                        @Override
                        public void start() {
                            //进度待加入
                        }

                        @Override
                        public void finish(final File file) {
                            // Caps zoom at twice the normal size.
                            pdfView.setMaxZoom(2);

                            pdfView.fromFile(file)
                                    .swipeHorizontal(false)
                                    .enableSwipe(true)
                                    .onPageScroll(new OnPageScrollListener() {
                                        @Override
                                        public void onPageScrolled(int page, float positionOffset) {
                                            // up is true when the offset did not grow since the
                                            // last event, and onPageChanged only starts a
                                            // countdown when up is false.
                                            if(positionOffset > lastPositionOffset){
                                                up = false;
                                            }else{
                                                up = true;
                                            }
                                            lastPositionOffset = positionOffset;

                                            int pageCount = pdfView.getPageCount();

                                            // Estimates a page from the offset, adding one in the
                                            // first half of the document. With 10 pages, offset
                                            // 0.34 gives 3 then 4, offset 0.5 gives 5 then 6, and
                                            // offset 0.75 gives 7.
                                            currentposition = (int) (pageCount * positionOffset);
                                            if (positionOffset <= .5) {
                                                currentposition++;
                                            }
                                            tvprogress.setText(currentposition + "/" + pageCount);
                                        }
                                    })
                                    .defaultPage(page == 1 ? 0 : page - 1 )// 设置默认显示的页
                                    .enableAnnotationRendering(true)
                                    .enableSwipe(true)
                                    .onPageChange(new OnPageChangeListener() {
                                        @Override
                                        public void onPageChanged(int page, int pageCount) {
                                            // Runs when moving forward onto a page beyond
                                            // defaultPage. The fling is stopped and the runnable
                                            // reposts itself every second, showing 3, 2, 1 and
                                            // then 0, at which point it hides the blocker. The
                                            // overlay therefore blocks touches for about three
                                            // seconds.
                                            if(!up && defaultPage < page){
                                                pdfView.stopFling();

                                                final Runnable runnable = new Runnable(){
                                                    int countdown = 3;
                                                    @Override
                                                    public void run() {
                                                        rlayout_zz.setVisibility(View.VISIBLE);
                                                        txtTime.setVisibility(View.VISIBLE);
                                                        txtTime.setText(countdown+"");
                                                        if(countdown < 1){
                                                            rlayout_zz.setVisibility(View.GONE);
                                                            txtTime.setVisibility(View.GONE);
                                                        }else{
                                                            //重复执行自己
                                                            myhandler.postDelayed(this,1000);
                                                            countdown--;
                                                        }
                                                    }
                                                };
                                                myhandler.post(runnable);
                                            }

                                            // Keeps only the furthest page, so going back and
                                            // scrolling forward again over pages already reached
                                            // starts no countdown.
                                            if(page > defaultPage){
                                                defaultPage = page;
                                            }
                                        }
                                    })
                                    .load();
                        }

                        @Override
                        public void error(String error_msg) {
                            // A failed download removes the overlay and restores the status bar,
                            // so the page stays usable without calling exitPdf.
                            ToastUtils.showShort("加载出错~~~");
                            setStatusBarVisibility(true);
                            FrameLayout decor = (FrameLayout) mActivity.getWindow().getDecorView();
                            decor.removeView(container);
                            container = null;
                        }
                    });

                }
            });
        }

        @JavascriptInterface
        public void wxAcademicShare(String[] objs) {
            final UMImage image = new UMImage(mActivity, R.drawable.icon_share);//资源文件
            UMWeb web = new UMWeb(objs[2]);
            web.setTitle(objs[0]);//标题
            web.setThumb(image);  //缩略图
            web.setDescription(objs[1]);//描述
            new  ShareAction(mActivity).withMedia(web)
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {

                        }

                    }).open();
        }

        @JavascriptInterface
        public void requestPosition() {
            // With both location permissions granted, the plain String "requestPosition" is posted
            // on the default EventBus. Without them the permissions are requested under
            // REQUEST_LOCATION, and because onPermissionsGranted ignores that code the page has to
            // call again after the grant.
            boolean ishas = EasyPermissions.hasPermissions(mActivity, locationperms);
            if (ishas) {
                EventBus.getDefault().post("requestPosition");
            } else {
                ToastUtils.showShort(R.string.request_open_locationpermissions);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EasyPermissions.requestPermissions(mActivity, getString(R.string.request_open_locationpermissions), REQUEST_LOCATION, locationperms);
                    }
                });
            }
        }

        @JavascriptInterface
        public void showCameraParameter(final String lable) {
            // The label is kept in the static waterlable until onActivityResult draws it on the
            // captured PHOTO_REQUEST_ADDWATER photo.
            waterlable = lable;
            takePhoto(PHOTO_REQUEST_ADDWATER);
        }

        @JavascriptInterface
        public void addWaterMark(final String water) {
            // Each call adds a new full-window overlay 200 px below the top of the decor view, and
            // the field keeps the newest one. exitplayvideo and showCustomView act only on the
            // view this field holds.
            waterbglable = water;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    waterMarkView = new WaterMarkView(mActivity);
                    waterMarkView.setWaterName(waterbglable);
                    FrameLayout decor = (FrameLayout) mActivity.getWindow().getDecorView();
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.topMargin = 200;
                    decor.addView(waterMarkView, layoutParams);
                }
            });
        }

        @JavascriptInterface
        public void exitplayvideo() {
            //把之前添加的水印给移除
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Does nothing when no overlay is held. Otherwise it removes the view from the
                    // decor view and clears the field so showCustomView creates a fresh one next
                    // time.
                    if (waterMarkView != null) {
                        FrameLayout decor = (FrameLayout) mActivity.getWindow().getDecorView();
                        decor.removeView(waterMarkView);
                        waterMarkView = null;
                    }
                }
            });
        }

        /**
         * Shadows the fragment's options field. showCamera's dialog listener reads this inner
         * copy.
         */
        private String[] options = null;

        @JavascriptInterface
        public void showCamera(final String type) {
            // Clears the static label so it no longer applies to this plain capture. "camera"
            // shows only the photo item, "choose" only the gallery item, and anything else shows
            // both. With one item the label decides the action, and with two items index 0 takes a
            // photo.
            waterlable = null;
            if ("camera".equals(type)) {
                options = new String[]{"拍照"};
            } else if ("choose".equals(type)) {
                options = new String[]{"本地上传"};
            } else {
                options = new String[]{"拍照", "本地上传"};
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setItems(options, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (options.length == 1) {
                                String str = options[0];
                                if ("拍照".equals(str)) {
                                    takePhoto(PHOTO_REQUEST_NORMAL);
                                } else {
                                    Intent intent = new Intent(Intent.ACTION_PICK);
                                    intent.setType("image/*");
                                    // Returns under FILECHOOSE_REQUEST. onActivityResult sends it
                                    // to getReselt only while no WebView upload callback is
                                    // pending, and otherwise treats it as a file-chooser answer.
                                    startActivityForResult(intent, FILECHOOSE_REQUEST);
                                }
                            } else if (i == 0) {
                                takePhoto(PHOTO_REQUEST_NORMAL);
                            } else {
                                Intent intent = new Intent(Intent.ACTION_PICK);
                                intent.setType("image/*");
                                startActivityForResult(intent, FILECHOOSE_REQUEST);
                            }

                        }
                    }
            );
            builder.show();
        }

        @JavascriptInterface
        public void insertSQL(String key, String value) {
            // insertOrReplace is greenDAO's upsert, so writing a key that already exists as the
            // row's primary key overwrites its value. This runs directly on the JavaScript thread.
            SqlBean sqlBean = new SqlBean();
            sqlBean.setKey(key);
            sqlBean.setValue(value);

            BaseApp app = BaseApp.getInstances();
            DaoSession daoSession = app.getDaoSession();
            SqlBeanDao sqlBeanDao = daoSession.getSqlBeanDao();
            sqlBeanDao.insertOrReplace(sqlBean);
        }

        @JavascriptInterface
        public void selectSQL(final String key) {

            // Looks up the exact key first, then the part before the first "_". For example,
            // "course_12" falls back to "course", while a key without "_" simply repeats the same
            // query. The page's sql_respReturn receives the JSON as a quoted JavaScript string,
            // and its key field names the key actually found.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BaseApp app = BaseApp.getInstances();
                    DaoSession daoSession = app.getDaoSession();
                    SqlBeanDao sqlBeanDao = daoSession.getSqlBeanDao();
                    SqlBean sqlBean = sqlBeanDao.queryBuilder().where(SqlBeanDao.Properties.Key.eq(key)).unique();
                    if (EmptyUtils.isEmpty(sqlBean)) {
                        //未查到时，用key中"_"前的部分再查一次
                        String path = key.split("_")[0];
                        sqlBean = sqlBeanDao.queryBuilder().where(SqlBeanDao.Properties.Key.eq(path)).unique();
                    }
                    //两次都未查到时，返回没有数据的结果
                    Object map = sqlBean == null ? null : gson.fromJson(sqlBean.getValue(), Object.class);
                    SqlResultBean sqlbean = SqlResultBean.buildSucces();
                    sqlbean.setData(map);
                    sqlbean.setKey(sqlBean == null ? key : sqlBean.getKey());
                    String json = gson.toJson(sqlbean);
                    webview.loadUrl("javascript:sql_respReturn(" + JSONObject.quote(json) + ")");
                }
            });
        }

        @JavascriptInterface
        public void selectSQLstore(final String key) {

            BaseApp app = BaseApp.getInstances();
            DaoSession daoSession = app.getDaoSession();
            SqlBeanDao sqlBeanDao = daoSession.getSqlBeanDao();
            // key must be a JSON array of keys, for example ["a","b"], matched with a single IN
            // query. Keys with no row are simply absent from the map, and no key field is set. The
            // database work runs on the JavaScript thread, and only the loadUrl is moved to the UI
            // thread.
            List<String> keys = gson.fromJson(key, List.class);
            final List<SqlBean> list = sqlBeanDao.queryBuilder().where(SqlBeanDao.Properties.Key.in(keys)).list();
            final Map<String, Object> map = new HashMap<>();
            for (SqlBean bean : list) {
                Object obj = gson.fromJson(bean.getValue(), Object.class);
                map.put(bean.getKey(), obj);
            }
            SqlResultBean sqlbean = SqlResultBean.buildSucces();
            sqlbean.setData(map);
            final String json = gson.toJson(sqlbean);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webview.loadUrl("javascript:sql_respReturn(" + JSONObject.quote(json) + ")");
                }
            });
        }

        @JavascriptInterface
        public void updateApp(String url) {
            // Without both storage permissions this only requests them under REQUEST_STORAGE. A
            // grant does not resume the update, so the page must call again. Otherwise any
            // progress dialog is dismissed before UpdateAppUtil starts with the given url.
            boolean ishas = EasyPermissions.hasPermissions(mActivity, storagePerms);
            if (!ishas) {
                EasyPermissions.requestPermissions(mActivity, getString(R.string.lable_request_app_permissions), REQUEST_STORAGE, storagePerms);

            } else {
                ProgressUtils.dismiss();
                UpdateAppUtil updateAppUtil = new UpdateAppUtil(url, mActivity);
                updateAppUtil.start();
            }
        }

        @JavascriptInterface
        public void exitLogin(String msg) {
        }

        /**
         * 开启视频直播
         *
         * @param Title
         * @param RoomId
         * @param userName
         * @param userID
         */
        @JavascriptInterface
        public void startLiveRoom(String Title, String RoomId, String userName, String userID) {
            // Passes the four page values to ZegoRoomActivity as extras. The title and ids are not
            // checked here.
            Intent intent = new Intent(mActivity, ZegoRoomActivity.class);
            intent.putExtra("room_title", Title);
            intent.putExtra("room_id", RoomId);
            intent.putExtra("room_username", userName);
            intent.putExtra("room_userid", userID);
            mActivity.startActivity(intent);
        }


        @JavascriptInterface
        public void back() {
            // Tells the host activity to go back to the page tag "home". The call is made on the
            // JavaScript thread.
            bridge.back("home");
        }

        @JavascriptInterface
        public void startNewWebView(final String title,final String url,final String mainModule, final String webPageType) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Fragment switching is posted to the UI thread. The host decides how title,
                    // url, mainModule and webPageType are used.
                    bridge.switchFragment(title,url,mainModule,webPageType);
                }
            });
        }

        @JavascriptInterface
        public void openNewWebViewPage(final String title,final String url) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bridge.openNewWebViewPage(title,url);
                }
            });
        }





        @JavascriptInterface
        public void openWX() {
            try {
                // Launches the app whose package is com.tencent.mm when HoneyAppUtils reports it
                // installed. Any exception, such as a null launch intent or a detached fragment,
                // is caught and ignored, and request code 0 has no branch in onActivityResult.
                boolean installed = HoneyAppUtils.isWeixinAvilible(getContext());
                if (installed) {
                    Intent intent = getContext().getPackageManager()
                            .getLaunchIntentForPackage("com.tencent.mm");
                    startActivityForResult(intent, 0);
                } else {
                    ToastUtils.showShort(R.string.no_install_weixin);
                }
            } catch (Exception e) {

            }
        }

        @JavascriptInterface
        public void sendSMS(String phoneNum, String msg) {
            // ACTION_SENDTO with an smsto: URI opens an SMS composer prefilled with the number and
            // body. Nothing is sent without the user.
            Uri smsToUri = Uri.parse("smsto:" + phoneNum);
            Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            intent.putExtra("sms_body", msg);
            startActivity(intent);
        }

        @JavascriptInterface
        public void callPhone(String phone) {
            // ACTION_DIAL only opens the dialer with the number filled in and does not place the
            // call, so no call permission is required.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        @JavascriptInterface
        public void startScanQrCode(final String tag,final String title) {
            // With camera permission, a new ScanTag UUID is stored and CaptureActivity opens under
            // REQUEST_CODE_SCAN. Without it, the tag and title are kept and the permission is
            // requested under the same code, which lets onPermissionsGranted finish the launch.
            boolean ishas = EasyPermissions.hasPermissions(getContext(), cameraperms);

            if (ishas) {
                ScanTag = UUID.randomUUID().toString();
                SPUtils.getInstance().put("ScanTag", ScanTag);

                Intent intent = new Intent(getContext(), CaptureActivity.class);
                intent.putExtra("tag", tag);
                intent.putExtra("title", title);
                startActivityForResult(intent, REQUEST_CODE_SCAN);
            } else {
                //授权后打开扫码时使用
                pendingScanTag = tag;
                pendingScanTitle = title;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EasyPermissions.requestPermissions(mActivity, getString(R.string.request_open_camerapermissions), REQUEST_CODE_SCAN, cameraperms);
                    }
                });
            }
        }

        @JavascriptInterface
        public void setAppRequestedOrientation(final int requestedOrientation) {
            // The page's integer goes straight to setRequestedOrientation. For example, 0 is
            // ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE and 1 is SCREEN_ORIENTATION_PORTRAIT.
            mActivity.setRequestedOrientation(requestedOrientation);
        }

        @JavascriptInterface
        public void continueScanQrCode(String type,String msg) {
            // Wraps the page's type and message in a ReturnScanCodeBean and posts it on the
            // default EventBus for whichever subscriber handles that type.
            ReturnScanCodeBean returnScanCodeBean = new ReturnScanCodeBean();
            returnScanCodeBean.setType(type);
            returnScanCodeBean.setMsg(msg);
            EventBus.getDefault().post(returnScanCodeBean);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must both implement ActivityBridge and be an Activity. Otherwise one of
        // these casts throws ClassCastException during attach.
        bridge = (ActivityBridge) context;
        mActivity = (Activity) context;
    }

    /**
     * 网页加载完成回调
     */
    public abstract void onWebViewLoadSucces();

    public class MyWebViewClient extends WebViewClient {
        /**
         * Per client instance, so only the first finished page triggers initDeviceInfo here.
         * onProgressChanged also calls initDeviceInfo at 100 %, so the page can receive
         * initPhoneParameters more than once.
         */
        private boolean isFirstLoad = true;

        @Override
        public void onPageFinished(WebView view, String url) {
            //第一次加载网页的时候才去给予赋值
            if(isFirstLoad){
                isFirstLoad = false;
                initDeviceInfo();
            }
            // Called on every finished page, including later in-page navigations, so subclass
            // implementations must be safe to repeat.
            onWebViewLoadSucces();
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
            // Cancelling stops the load on any SSL error, so a page with a certificate problem
            // does not load.
            handler.cancel();
        }
    }

    public class MyWebChromeClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            //允许该来源使用定位，但不保存授权
            callback.invoke(origin, true, false);
            // The invoke above grants every origin without asking the user. Location only works if
            // the app itself holds the location permissions.
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        /*
        因为访问网页，一开始进度就是0，当进度条达到满的时候就是100，所以当进度为100的时候超始化页面设计
        当然，如果你是写个进度条的话，通过参数newProgress设置进度就好了，具体就根据自己业务需求。
        */
            if (newProgress == 100) {
                isLoadFinish = true;
                webview.mProgressBar.setVisibility(View.GONE);
                initDeviceInfo();
            } else {
                isLoadFinish = false;
                if (webview.mProgressBar.getVisibility() == View.GONE) {
                    webview.mProgressBar.setVisibility(View.VISIBLE);
                }
                webview.mProgressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void openFileChooser(final ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            // The callback is kept in mUploadMessage, then the option dialog decides whether it is
            // answered through PHOTO_REQUEST, FILECHOOSE_REQUEST or a cancel.
            mUploadMessage = uploadMsg;
            showUpLoadOptions(acceptType, uploadMsg, null);
        }


        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            mUploadCallbackAboveL = filePathCallback;

            // Only the first accept type picks the dialog items. Returning true tells the WebView
            // that filePathCallback will be called, so every path must answer it. The cancel
            // listener and takePhoto's refusal branch do this.
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            showUpLoadOptions(acceptTypes[0], null, filePathCallback);
            return true;
        }


        @Override
        public View getVideoLoadingProgressView() {
            // An empty full-size frame is shown while the video loads, so no default loading
            // indicator appears.
            FrameLayout frameLayout = new FrameLayout(mActivity);
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return frameLayout;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            showCustomView(view, callback);

        }

        @Override
        public void onHideCustomView() {
            // fullScreen flips the orientation back before the video view is removed. It is the
            // counterpart of the flip done when showCustomView opens.
            fullScreen();
            hideCustomView();
        }
    }

    // 视频放大展示的View 全屏的时候 这个View要放在Wake中
    protected static View customView;
    // 全屏时视频加载view
    protected static FrameLayout fullscreenContainer;
    // 视频播放全屏/非全屏的回调接口
    protected static WebChromeClient.CustomViewCallback customViewCallback;
    // 全屏时的View 设置全屏的时候要放在的Wake
    private FrameLayout container;

    /**
     * A black frame that consumes every touch reaching it, so taps on the PDF or video overlay
     * never fall through to the WebView beneath.
     */
    protected class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }


        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }

    /**
     * A single static instance shared by several addView calls. Changing its fields would affect
     * every overlay that uses it.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * Sends the page's initPhoneParameters a JSON object with ver, dev, os and mac. For example,
     * dev becomes the app_current_dev string followed by "11|Acme|X1" for release 11, maker Acme
     * and model X1. Any exception, such as getString on a detached fragment, is swallowed and the
     * page then gets nothing.
     */
    public void initDeviceInfo() {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("ver", Utils.getApp().getString(R.string.app_current_version));

            String dev = getString(R.string.app_current_dev) + Build.VERSION.RELEASE + "|" + Build.MANUFACTURER + "|" + Build.MODEL;

            map.put("dev", dev);
            map.put("os", getString(R.string.app_current_dev));
            // The Android ID and the MAC address are joined with no separator between them.
            map.put("mac", DeviceUtils.getAndroidID() + DeviceUtils.getMacAddress());
            String json = gson.toJson(map);
            String url = "javascript:initPhoneParameters('" + json + "')";
            webview.loadUrl(url);
        } catch (Exception e) {

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared after detach, so bridge calls or results that arrive later find mActivity null.
        mActivity = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume, including the first, the page gets startStudy and then onResume, in
        // that order.
        if (webview != null) {
            webview.onResume();
            webview.loadUrl("javascript:startStudy()");
            webview.loadUrl("javascript:onResume()");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // stopStudy with the estimated page is only sent while the PDF overlay is open, which is
        // when pdfView is non-null. onPause is always sent.
        if (webview != null) {
            //正在预览pdf时通知网页停止学习
            if(pdfView!=null){
                webview.loadUrl("javascript:stopStudy('" + currentposition + "')");
            }
            webview.loadUrl("javascript:onPause()");
        }
    }

    @Override
    public void onDestroy() {
        if (webview != null) {
            // The page is told before super.onDestroy runs, while the fragment and its WebView
            // reference still exist.
            webview.loadUrl("javascript:onDestroy()");
        }
        super.onDestroy();
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {
        // Only a camera grant under REQUEST_CODE_SCAN resumes work, by reopening the scanner with
        // the kept tag and title under a new ScanTag. Grants for photo, location or storage do
        // nothing, so the page must repeat its call.
        if (list.contains(cameraperms[0])) {
            if (requestCode == REQUEST_CODE_SCAN) {
                ScanTag = UUID.randomUUID().toString();
                SPUtils.getInstance().put("ScanTag", ScanTag);
                Intent intent = new Intent(mActivity, CaptureActivity.class);

                intent.putExtra("tag", pendingScanTag);
                intent.putExtra("title", pendingScanTitle);
                startActivityForResult(intent, REQUEST_CODE_SCAN);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> list) {
        // Each denied request code maps to its own toast. All photo codes and the scan code share
        // the camera message, and unknown codes show nothing.
        if (requestCode == REQUEST_CODE_SCAN || requestCode == PHOTO_REQUEST_NORMAL
                || requestCode == PHOTO_REQUEST_ADDWATER || requestCode == PHOTO_REQUEST) {
            ToastUtils.showShort(R.string.request_open_camerapermissions);
        } else if (requestCode == REQUEST_STORAGE) {
            ToastUtils.showShort(R.string.lable_request_storagepermissions);
        } else if (requestCode == REQUEST_LOCATION) {
            ToastUtils.showShort(R.string.request_open_locationpermissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //将请求结果传递EasyPermission库处理
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void uploadPhoto(Bitmap photo) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // JPEG at quality 80 is base64-encoded into the URL, which grows it by about a third. For
        // example, a 300 KB JPEG becomes about 400 KB of text inside the javascript: URL given to
        // getReselt.
        photo.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        byte[] bytes = stream.toByteArray();
        // 把字节数组通过base64转码为String
        String base64 = Base64Util.encode(bytes);
        String url = "javascript:getReselt('data:image/png;base64," + base64 + "')";
        webview.loadUrl(url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent datas) {
        super.onActivityResult(requestCode, resultCode, datas);

        // Branch order matters because two sources use code 120. The first FILECHOOSE branch only
        // matches when no WebView callback is pending, which means a showCamera pick sent as
        // base64. The later branch answers the WebView chooser.
        if(requestCode == PHOTO_REQUEST_NORMAL && resultCode == Activity.RESULT_OK){
            uploadPhoto(BitmapFactory.decodeFile(PhotoUtils.compressBitmap(fileUri)));
        }else if (requestCode == PHOTO_REQUEST_ADDWATER && resultCode == Activity.RESULT_OK) {
            try {
                Bitmap waterPhoto;
                // The photo is read back from fileUri, stamped with waterlable and uploaded. Any
                // failure is reported through sendErrorInfo and swallowed, so the page gets no
                // reply.
                waterPhoto = BitmapFactory.decodeFile(PhotoUtils.compressBitmap_test(fileUri));
                waterPhoto = PhotoUtils.addWaterMask(waterPhoto, waterlable);
                uploadPhoto(waterPhoto);
            } catch (Exception e) {
                BaseApp.getInstances().sendErrorInfo(e);
                e.printStackTrace();
            }
        } else if(requestCode == FILECHOOSE_REQUEST && resultCode == Activity.RESULT_OK && mUploadCallbackAboveL == null && mUploadMessage == null){
            Uri result = datas != null && resultCode == Activity.RESULT_OK ? datas.getData() : null;
            String path = PhotoUtils.getPath(mActivity,result);
            uploadPhoto(BitmapFactory.decodeFile(PhotoUtils.compressBitmap(path)));
        } else if (requestCode == PHOTO_REQUEST) {
            // Camera results for the WebView chooser. The Lollipop-and-later callback is handled
            // in onActivityResultAboveL. The legacy one gets the compressed file at fileUri when
            // the camera returned OK without a data URI, and null when cancelled.
            if (null != mUploadMessage || null != mUploadCallbackAboveL) {

                Uri result = datas != null && resultCode == Activity.RESULT_OK ? datas.getData() : null;
                if (null != mUploadCallbackAboveL) {
                    onActivityResultAboveL(requestCode, resultCode, datas);
                } else if (null != mUploadMessage) {
                    if (result == null && resultCode == Activity.RESULT_OK) {
                        String filePath = PhotoUtils.compressBitmap(fileUri);
                        result = Uri.fromFile(new File(filePath));
                    }
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                }
            }
        } else if (requestCode == FILECHOOSE_REQUEST) {
            // WebView chooser picks. The chosen path is resolved and compressed, then a success
            // delivers the single file, while a cancel delivers an empty array to the Uri[]
            // callback or Uri.EMPTY to the legacy one.
            if (null != mUploadMessage || null != mUploadCallbackAboveL) {
                Uri result = datas != null && resultCode == Activity.RESULT_OK ? datas.getData() : null;
                String path = PhotoUtils.getPath(mActivity,result);
                result = Uri.fromFile(new File(PhotoUtils.compressBitmap(path)));

                if (null != mUploadCallbackAboveL) {
                    if (resultCode == Activity.RESULT_OK) {
                        mUploadCallbackAboveL.onReceiveValue(new Uri[]{result});
                        mUploadCallbackAboveL = null;
                    } else {
                        mUploadCallbackAboveL.onReceiveValue(new Uri[]{});
                        mUploadCallbackAboveL = null;
                    }
                } else if (null != mUploadMessage) {
                    if (resultCode == Activity.RESULT_OK) {
                        mUploadMessage.onReceiveValue(result);
                        mUploadMessage = null;
                    } else {
                        mUploadMessage.onReceiveValue(Uri.EMPTY);
                        mUploadMessage = null;
                    }
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {

        // Cancelled captures resolve the callback with null. Successful ones ignore the intent,
        // because the camera wrote to fileUri, and deliver the compressed copy as a one-element
        // array.
        if (requestCode == PHOTO_REQUEST && null != mUploadCallbackAboveL && resultCode != Activity.RESULT_OK) {
            mUploadCallbackAboveL.onReceiveValue(null);
            mUploadCallbackAboveL = null;
        } else if (requestCode == PHOTO_REQUEST && null != mUploadCallbackAboveL) {
            String filePath = PhotoUtils.compressBitmap(fileUri);
            Uri url = Uri.fromFile(new File(filePath));
            mUploadCallbackAboveL.onReceiveValue(new Uri[]{url});
            mUploadCallbackAboveL = null;
        }

    }

    /**
     * 全屏播放配置
     */

    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        fullScreen();

        // fullScreen has already flipped the orientation even when this request is refused. A
        // second custom view is rejected at once through its own callback, and customViewCallback
        // keeps the first.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        } else {
            FrameLayout decor = (FrameLayout) mActivity.getWindow().getDecorView();
            // The existing overlay is removed so it can be added again after the video container,
            // which puts it above the video. If none exists, a new one is created from
            // waterbglable, which may still be null.
            if (waterMarkView != null) {
                decor.removeView(waterMarkView);
            } else {
                waterMarkView = new WaterMarkView(mActivity);
                waterMarkView.setWaterName(waterbglable);
            }

            fullscreenContainer = new FullscreenHolder(mActivity);
            fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
            decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
            // addView without parameters uses FrameLayout's default MATCH_PARENT size, so this
            // overlay has no 200 px top margin. hideCustomView leaves it in place, and
            // exitplayvideo removes it.
            decor.addView(waterMarkView);
            customView = view;

            setStatusBarVisibility(false);
        }
        customViewCallback = callback;
    }

    /**
     * 隐藏视频全屏
     */

    private void hideCustomView() {
        // Does nothing when no video is full screen. Otherwise the status bar is restored, the
        // holder is removed and the static fields are cleared before the WebView is told through
        // its callback.
        if (customView == null) {
            return;
        }

        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) mActivity.getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
    }


    /**
     * 切换横竖屏
     */

    private void fullScreen() {
        // Flips based on the current configuration. Portrait goes to landscape, and landscape or
        // an undefined orientation goes to portrait.
        int requestedOrientation = getResources().getConfiguration().orientation;
        if (requestedOrientation == Configuration.ORIENTATION_PORTRAIT) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void setStatusBarVisibility(boolean visible) {
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // setFlags with FLAG_FULLSCREEN as the mask changes only that bit. Passing 0 clears it,
        // which shows the status bar, and passing the flag sets it, which hides the bar.
        mActivity.getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    protected void takePhoto(int requestCode) {
        boolean hasper = EasyPermissions.hasPermissions(getContext(), cameraperms);
        // With permission, the camera writes to fileUri and reports under the given request code.
        // Without it, any pending WebView callback is answered with null so the page is not left
        // waiting. Permission is then requested under the same code, and a grant does not retake
        // the photo.
        if (hasper) {
            imageUri = Uri.fromFile(new File(fileUri));
            PhotoUtils.takePicture(this, imageUri, requestCode);
        }else{
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
            }
            if (mUploadCallbackAboveL != null) {
                mUploadCallbackAboveL.onReceiveValue(null);
            }
            mUploadMessage = null;
            mUploadCallbackAboveL = null;
            ToastUtils.showShort(getString(R.string.request_open_camerapermissions));
            EasyPermissions.requestPermissions(mActivity,getString(R.string.request_open_camerapermissions),requestCode,cameraperms);

        }
    }

    private void showUpLoadOptions(String acceptType, final ValueCallback<Uri> uploadMsg, final ValueCallback<Uri[]> filePathCallback) {
        String type = acceptType.split("/")[0];
        if ("camera".equals(type)) {
            options = new String[]{"拍照"};
        } else if ("choose".equals(type)) {
            options = new String[]{"本地上传"};
        } else {
            options = new String[]{"拍照", "本地上传"};
        }


        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (options.length == 1) {
                            String str = options[0];
                            if ("拍照".equals(str)) {
                                // The camera result comes back under PHOTO_REQUEST, which answers
                                // the stored WebView callback instead of sending base64 to the
                                // page.
                                takePhoto(PHOTO_REQUEST);
                            } else {
                                Intent intent = new Intent(Intent.ACTION_PICK);
                                intent.setType("image/*");
                                startActivityForResult(intent, FILECHOOSE_REQUEST);
                            }
                        } else if (i == 0) {
                            takePhoto(PHOTO_REQUEST);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setType("image/*");
                            startActivityForResult(intent, FILECHOOSE_REQUEST);
                        }

                    }
                }
        );
        // Runs only when the dialog is cancelled with back or an outside tap, not after an item is
        // chosen. It answers both callbacks with null, because the WebView waits for an answer
        // before it opens a chooser again.
        builder.setOnCancelListener(
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        if (filePathCallback != null) {
                            filePathCallback.onReceiveValue(null);
                        }
                        if (uploadMsg != null) {
                            uploadMsg.onReceiveValue(null);
                        }
                        mUploadMessage = null;
                        mUploadCallbackAboveL = null;
                    }
                }
        );
        builder.show();
    }


    /**
     * PDF滚动的偏移量与方向
     */
    private float lastPositionOffset;
    /**
     * Scroll direction set by onPageScrolled. A countdown is only started when this is false.
     */
    private boolean up;
    /**
     * Non-null exactly while the PDF overlay is open, apart from a failed download. onPause and
     * exitPdf use it to decide whether a PDF is showing.
     */
    protected PDFView pdfView;
    /**
     * The inflated PDF layout. exitPdf uses it to show the fullscreen button again.
     */
    private View inflate;

    /**
     * 默认展示的页数
     */
    private int defaultPage;

    /**
     * 退出PDF全屏
     *
     * @return
     */
    public boolean exitPdf() {
        // Returns false when it handled the back action for an open PDF, and true when no PDF is
        // open so the caller can go back normally. It checks the requested orientation rather than
        // the current one, and in landscape it only rotates to portrait. Otherwise it reports
        // stopStudy and removes the overlay.
        if (pdfView != null) {
            int requestedOrientation = mActivity.getRequestedOrientation();
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                inflate.findViewById(R.id.btn_fullscreen).setVisibility(View.VISIBLE);
            } else {
                webview.loadUrl("javascript:stopStudy('" + currentposition + "')");
                setStatusBarVisibility(true);
                FrameLayout decor = (FrameLayout) mActivity.getWindow().getDecorView();
                decor.removeView(container);
                container = null;
                pdfView = null;
            }
            return false;
        }
        return true;
    }

    protected void showNetErrorMsg() {
        // Shows the lable_network_unavailable text in a prompt dialog on the current activity.
        // mActivity must be attached.
        DialogUtil.showPrompt(mActivity, getString(R.string.lable_network_unavailable));
    }

    /**
     * The host activity implements this contract and is cast to it in onAttach. The bridge calls
     * back, switchFragment and openNewWebViewPage on it as the page asks.
     */
    public interface ActivityBridge {
        void back(String pageTag);

        void switchFragment(String title,String url,String mainModule, String webPageType);

        void backHome(Fragment fragment);

        void openNewWebViewPage(String title,String url);
    }

}
