/*
 * Runs the login screen: a native form collects the user name and password, and a web page inside
 * the inherited WebView does the actual login through JavaScript calls. On creation it picks the
 * page URL, restores saved credentials and checkbox states from CacheUtils, and may start
 * loginRunnable at once for auto-login. loginRunnable polls every 150 ms until the page has
 * loaded, then calls the page's login function. The page answers through the JavaScript bridge,
 * which posts messages to handler. handler then switches between the native form and the WebView,
 * saves credentials and manages the mask dialog.
 */
package com.example.zhoushuangquan.webapplication.ui.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.CacheUtils;
import com.blankj.utilcode.util.EmptyUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.mylibrary.DialogUtil;
import com.example.mylibrary.utils.Const;
import com.example.mylibrary.utils.NetCheckUtils;
import com.example.mylibrary.utils.ProgressTimeDialog;
import com.example.mylibrary.utils.ProgressUtils;
import com.example.zhoushuangquan.webapplication.BaseApp;
import com.example.zhoushuangquan.webapplication.R;
import com.example.zhoushuangquan.webapplication.ui.activity.MainActivity;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

public class LoginWebViewFragment extends BaseWebFragment implements View.OnClickListener {


    /**
     * Cache key whose presence marks "remember password" as checked; the stored value is the key
     * itself, and only its presence is tested.
     */
    public static final String KEY_REMEMBERPWD = "key_rememberpwd";
    /**
     * Values for Message.what handled by handler; the bridge methods and onClick post them.
     */
    private static final int LOGIN_SUCCESS = 0;
    private static final int LOGIN_FAIL = 1;
    private static final int ACTIVATEUSER = 2;
    private static final int FORGETPWD = 3;
    private static final int POP_BACK = 4;
    private static final int EXIT_LOGIN = 5;
    public static final String KEY_AUTOLOGIN = "key_autologin";
    /**
     * Not final: initView rewrites it to the first asset folder under h5, then to a downloaded
     * folder whose path contains "main". onWebViewLoadSucces compares the loaded URL with it.
     */
    public static String MAIN_URL = "file:///android_asset/main/dist/index.html";
    public static final String KEY_LOGIN_NAME = "loginName";
    public static final String KEY_LOGIN_PASS_WORD = "loginPassword";
    /**
     * Milliseconds loginRunnable has waited for the page. It is static, so all instances share it,
     * and resetTimeOut sets it back to 0.
     */
    private static int currentTime = 0;
    /**
     * 30000 ms is 200 polls of 150 ms before loginRunnable gives up.
     */
    private static final int TIMEOUT = 30000;
    protected LinearLayout rlayoutMain;

    protected EditText editInputUsername;
    protected EditText editInputUserpwd;
    protected TextView txtLoginJhzh;
    protected TextView txtLoginWjmm;

    protected ImageView imgAutoLogin;
    protected ImageView imgLoginJzmm;
    protected View rootView;
    protected String isAutoLogin;
    protected Button btnLogin;
    /**
     * Id of the last clicked view, recorded by onClick. onWebViewLoadSucces replays activation or
     * forgot-password clicks from it, and POP_BACK and showMianContain reset it to 0.
     */
    protected int onclickId;
    protected LoginMaskDialogFragment dialogFragment;
    protected String loginpassword;
    protected String loginusername;
    protected boolean isAutoLoginSucces;//是否自动登录
    /**
     * When true, initView loads MAIN_URL itself and skips the mask dialog. It only has effect if
     * set through setNotShowAdvertising before onCreateView.
     */
    protected boolean notShowadvertising;

    public void setNotShowAdvertising(boolean notShowadvertising) {
        this.notShowadvertising = notShowadvertising;
    }

    /**
     * Each run adds 150 to currentTime. While the page is unfinished it reposts itself after 150
     * ms, so after n unfinished runs currentTime is 150n. The run after the 200th hits the timeout
     * branch, roughly 30 s after starting.
     */
    private Runnable loginRunnable = new Runnable() { //实现一个Runnable接口的匿名内部类
        public void run() {
            if (currentTime >= TIMEOUT) {
                // On timeout it reloads the page, clears the counter, closes the progress and mask
                // dialogs and tells the user, so a later tap starts a fresh 30 s window.
                webview.reload();
                resetTimeOut();
                ProgressUtils.dismiss();
                handler.removeCallbacks(this); //关闭连接定时器的运行
                if (dialogFragment != null && dialogFragment.isVisible()) {
                    dialogFragment.dismissAllowingStateLoss();
                }
                DialogUtil.showPrompt(mActivity, getString(R.string.lable_login_timeout));
            } else {
                currentTime = currentTime + 150;
                if (isLoadFinish()) {
                    handler.removeCallbacks(this); //关闭连接定时器的运行
                    resetTimeOut();
                    // JSONObject.quote wraps and escapes each value, so a name a"b becomes "a\"b"
                    // and the call stays valid script even with quotes or backslashes in the
                    // password.
                    String method = "javascript:login(" + JSONObject.quote(loginusername) + ","
                            + JSONObject.quote(loginpassword) + ")";
                    webview.loadUrl(method);
                } else {
                    handler.postDelayed(this, 150);
                }
            }
        }
    };


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so no container layout params apply to the root of
        // fragment_login.
        rootView = inflater.inflate(R.layout.fragment_login, null);
        initView(rootView);
        return rootView;
    }

    @SuppressLint("HandlerLeak")
    private void initView(final View inflate) {
        // Top padding is 26.5% of screen height and side padding 11% of width; a 1920x1080 screen
        // gives 508 and 118 after truncation. Any exception here is swallowed, leaving the
        // layout's own padding.
        try {
            rlayoutMain = (LinearLayout) inflate.findViewById(R.id.rlayout_main);
            int top = (int) (ScreenUtils.getScreenHeight() * 0.265);
            int side = (int) (ScreenUtils.getScreenWidth() * 0.11);

            rlayoutMain.setPadding(side, top, side, 0);
        } catch (Exception e) {

        }
        initWebView(inflate);
        // Registered before any page load so the page can call the bridge methods under the name
        // AndroidWebView.
        webview.addJavascriptInterface(new LoginAPPClientJsBridge(), "AndroidWebView");
        try {
            // Uses the first entry listed under the h5 asset folder; if listing throws
            // IOException, MAIN_URL keeps its previous value.
            String[] list = getActivity().getAssets().list("h5");
            String filepath = list[0];
            MAIN_URL = "file:///android_asset/h5/" + filepath + "/index.html";
        } catch (IOException e) {
            e.printStackTrace();
        }

        //加载本地更新包
        List<File> files = FileUtils.listFilesInDir(Const.UpdateAPP_Path_Dir);
        // A downloaded folder whose path contains "main" overrides the bundled page; the first
        // match in listing order wins.
        for (File file : files) {
            boolean hasmain = file.getPath().contains("main");
            if (hasmain) {
                MAIN_URL = "file://" + file.getPath() + "/index.html";
                break;
            }
        }
        // Otherwise the page is loaded when the mask dialog sends a message to the handler set on
        // it below.
        if (notShowadvertising) {
            webview.loadUrl(MAIN_URL);
        }
        editInputUsername = (EditText) inflate.findViewById(R.id.edit_input_username);
        editInputUserpwd = (EditText) inflate.findViewById(R.id.edit_input_userpwd);
        // Both fields pan the window while focused and go back to resize when focus leaves.
        editInputUsername.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                resetSoftInputMode(hasFocus);
            }
        });

        editInputUserpwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                resetSoftInputMode(hasFocus);
            }
        });
        btnLogin = (Button) inflate.findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);

        // A long press on the version area offers to delete the downloaded page files, clear the
        // WebView cache and have MainActivity check for a new main page.
        inflate.findViewById(R.id.llayout_version_click).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogUtil.showAlert(mActivity, "是否清除" + getString(R.string.app_name) + "缓存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ToastUtils.showShort("清除成功~");
                        //清除应用h5文件并重新检查更新
                        FileUtils.deleteAllInDir(Const.UpdateAPP_Path_Dir);
                        BaseApp.getInstances().clearWebViewCache(webview, true);
                        ((MainActivity) getActivity()).checkMainUpdate();
                    }
                });
                return true;
            }
        });
        txtLoginJhzh = (TextView) inflate.findViewById(R.id.txt_login_activateuser);
        txtLoginWjmm = (TextView) inflate.findViewById(R.id.txt_login_forgetpwd);
        txtLoginJhzh.setOnClickListener(this);
        txtLoginWjmm.setOnClickListener(this);

        imgAutoLogin = (ImageView) inflate.findViewById(R.id.img_auto_login);
        imgAutoLogin.setOnClickListener(this);
        imgLoginJzmm = (ImageView) inflate.findViewById(R.id.img_login_jzmm);
        imgLoginJzmm.setOnClickListener(this);

        // Checkbox state lives in each ImageView's tag, true or false; a missing tag counts as
        // unchecked in onClick and handler.
        CacheUtils instance = CacheUtils.getInstance();
        loginusername = instance.getString(KEY_LOGIN_NAME, "");
        loginpassword = instance.getString(KEY_LOGIN_PASS_WORD, "");
        isAutoLogin = instance.getString(KEY_AUTOLOGIN);
        String isRememberPassWord = instance.getString(KEY_REMEMBERPWD);
        editInputUsername.setText(loginusername);
        if (!EmptyUtils.isEmpty(isAutoLogin)) {
            imgAutoLogin.setImageResource(R.drawable.ic_confim_selected);
            imgAutoLogin.setTag(true);
        }
        // The saved password is only put back into the field when the remember-password flag
        // exists.
        if (!EmptyUtils.isEmpty(isRememberPassWord)) {
            imgLoginJzmm.setImageResource(R.drawable.ic_confim_selected);
            imgLoginJzmm.setTag(true);
            editInputUserpwd.setText(loginpassword);
        }
        dialogFragment = new LoginMaskDialogFragment();
        // Any message sent by the mask dialog loads MAIN_URL.
        dialogFragment.setMainHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                webview.loadUrl(MAIN_URL);
            }
        });

        // Auto-login needs the flag plus a non-empty saved name and password. loginRunnable starts
        // 50 ms later and waits for the page itself. Advertising stays off during the attempt and
        // is switched on by handler after success.
        if (!EmptyUtils.isEmpty(isAutoLogin) && !EmptyUtils.isEmpty(loginusername) && !EmptyUtils.isEmpty(loginpassword)) {//如果自动登录 ，并且保存了账号跟密码
            isAutoLoginSucces = true;
            dialogFragment.setIsShowAdvertising(false);
            editInputUserpwd.setText(loginpassword);
            handler.postDelayed(loginRunnable, 50);
        } else {
            isAutoLoginSucces = false;
            dialogFragment.setIsShowAdvertising(true);
        }
        if (!notShowadvertising) {
            dialogFragment.show(getFragmentManager(), "loginmask");
        }

    }


    @Override
    public void onWebViewLoadSucces() {
        // Replays only when the loaded URL equals MAIN_URL exactly. After an activation or
        // forgot-password click is followed by a reload, the same click then runs again against
        // the main page.
        if (MAIN_URL.equals(webview.getUrl())) {
            if (onclickId == R.id.txt_login_activateuser) {// 点击的激活账号时
                txtLoginJhzh.callOnClick();
            } else if (onclickId == R.id.txt_login_forgetpwd) {
                txtLoginWjmm.callOnClick();

            }
        }
    }


    private void resetTimeOut() {
        currentTime = 0;
    }


    @Override
    public void onClick(View v) {
        // Every click copies the current field text into loginusername and loginpassword, which
        // loginRunnable later sends.
        onclickId = v.getId();
        loginusername = editInputUsername.getText().toString();
        loginpassword = editInputUserpwd.getText().toString();
        if (onclickId == R.id.btn_login) {
            KeyboardUtils.hideSoftInput(v);
            // clearSFADB runs on every login tap, before the fields are checked.
            clearSFADB();
            if (!EmptyUtils.isEmpty(loginusername) && !EmptyUtils.isEmpty(loginpassword)) {
                // An empty NetCheckUtils state string means the network is usable; any other value
                // shows the network error instead.
                if (EmptyUtils.isEmpty(NetCheckUtils.getNetChcekStateString())) {
                    // If the progress dialog times out, polling stops, and the page is reloaded
                    // once the user dismisses the prompt.
                    ProgressUtils.show(mActivity, getString(R.string.loadup), new ProgressTimeDialog.OnTimeOutListener() {
                        @Override
                        public void onTimeOut(ProgressDialog dialog) {
                            dialog.dismiss();
                            handler.removeCallbacks(loginRunnable);
                            DialogUtil.showPrompt(mActivity, getString(R.string.lable_login_timeout), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    webview.reload();
                                }
                            });
                        }
                    });
                    // An unfinished page is reloaded; loginRunnable, posted with no delay, then
                    // polls until loading ends.
                    if (!isLoadFinish()) {
                        webview.reload();
                    }
                    handler.postDelayed(loginRunnable, 0);
                } else {
                    showNetErrorMsg();
                }
            } else {
                // The name is checked first, so when both fields are empty the name hint is shown.
                String hint = EmptyUtils.isEmpty(loginusername) ? getString(R.string.txt_name_hint) : getString(R.string.txt_password_hint);
                DialogUtil.showPrompt(mActivity, hint);
            }
        } else if (onclickId == R.id.txt_login_activateuser) {
            if (EmptyUtils.isEmpty(NetCheckUtils.getNetChcekStateString())) {
                String method = "javascript:activateUser()";
                webview.loadUrl(method);
                // The page's function is called first, then ACTIVATEUSER makes handler show the
                // WebView and hide the native form.
                handler.sendEmptyMessage(ACTIVATEUSER);
            } else {
                showNetErrorMsg();
            }
        } else if (onclickId == R.id.txt_login_forgetpwd) {
            if (EmptyUtils.isEmpty(NetCheckUtils.getNetChcekStateString())) {
                String method = "javascript:forgetPwd()";
                webview.loadUrl(method);
                handler.sendEmptyMessage(FORGETPWD);
            } else {
                showNetErrorMsg();
            }
        } else if (onclickId == R.id.img_auto_login) {
            CacheUtils instance = CacheUtils.getInstance();
            ImageView imageView = (ImageView) v;
            // A tag that is true toggles to unchecked and removes the flag. A missing or false tag
            // toggles to checked and stores the flag with the key as its value.
            if (!EmptyUtils.isEmpty(imageView.getTag()) && !imageView.getTag().equals(false)) {
                imageView.setImageResource(R.drawable.ic_cancle_selected);
                imageView.setTag(false);
                instance.remove(KEY_AUTOLOGIN);
            } else {
                imageView.setImageResource(R.drawable.ic_confim_selected);
                imageView.setTag(true);
                instance.put(KEY_AUTOLOGIN, KEY_AUTOLOGIN);
            }

        } else if (onclickId == R.id.img_login_jzmm) {
            CacheUtils instance = CacheUtils.getInstance();
            ImageView imageView = (ImageView) v;
            // Unchecking also deletes the saved password. Checking saves no password here;
            // LOGIN_SUCCESS does that.
            if (!EmptyUtils.isEmpty(imageView.getTag()) && !imageView.getTag().equals(false)) {
                imageView.setImageResource(R.drawable.ic_cancle_selected);
                imageView.setTag(false);
                instance.remove(KEY_REMEMBERPWD);
                instance.remove(KEY_LOGIN_PASS_WORD);
            } else {
                imageView.setImageResource(R.drawable.ic_confim_selected);
                imageView.setTag(true);
                instance.put(KEY_REMEMBERPWD, KEY_REMEMBERPWD);
            }
        }
    }

    private void resetSoftInputMode(boolean hasFocus) {
        //在输入用户名或者密码时平移界面，失去焦点时恢复为调整大小
        if (hasFocus) {
            mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        } else {
            mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    /**
     * Bridge methods run outside this handler's thread, so every view change they cause is posted
     * here as a message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == LOGIN_SUCCESS) {
                CacheUtils instance = CacheUtils.getInstance();
                // && binds tighter than ||, so the password is saved when either the auto-login or
                // the remember-password tag is true. The name is always saved.
                if (imgAutoLogin.getTag() != null && imgAutoLogin.getTag().equals(true) || imgLoginJzmm.getTag() != null && imgLoginJzmm.getTag().equals(true)) {
                    instance.put(KEY_LOGIN_PASS_WORD, editInputUserpwd.getText().toString());
                }
                instance.put(KEY_LOGIN_NAME, editInputUsername.getText().toString());
                //APP端登录从这儿跳转到主页面
                webview.setVisibility(View.VISIBLE);
                // After 500 ms the login page is cleared from WebView history, so going back does
                // not return to it, and the native form is hidden.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ProgressUtils.dismiss();
                        webview.clearHistory();//清除登录页的历史记录
                        // After a successful auto-login, a visible mask switches to advertising
                        // and reloads. Otherwise a visible mask is dismissed.
                        if (isAutoLoginSucces && dialogFragment != null && dialogFragment.isVisible()) {
                            dialogFragment.setIsShowAdvertising(true);
                            dialogFragment.reLoadWebView();
                        } else {
                            if (dialogFragment.isVisible()) {
                                dialogFragment.dismissAllowingStateLoss();
                            }
                        }
                        rlayoutMain.setVisibility(View.GONE);

                    }
                }, 500);
            } else if (msg.what == LOGIN_FAIL) {//登录失败,弹出错误提示
                if (dialogFragment != null && dialogFragment.isVisible()) {
                    dialogFragment.dismissAllowingStateLoss();
                }
                ProgressUtils.dismiss();
                // msg.obj is the text the page passed to loginFail.
                DialogUtil.showPrompt(mActivity, msg.obj.toString());

            } else if (msg.what == ACTIVATEUSER) {//用户激活
                webview.setVisibility(View.VISIBLE);
                rlayoutMain.setVisibility(View.GONE);

            } else if (msg.what == FORGETPWD) {//用户忘记密码
                webview.setVisibility(View.VISIBLE);
                rlayoutMain.setVisibility(View.GONE);

            } else if (msg.what == POP_BACK) {//返回到登录界面时切回APP界面
                // Resetting onclickId stops onWebViewLoadSucces from replaying the last click
                // after goBack.
                onclickId = 0;
                webview.goBack();
                webview.setVisibility(View.GONE);
                rlayoutMain.setVisibility(View.VISIBLE);

            } else if (msg.what == EXIT_LOGIN) {//登出

                // Logout clears the WebView cache, drops the auto-login flag and unchecks its box.
                // It keeps the saved name and password, then calls MainActivity.exitLogin.
                BaseApp.getInstances().clearWebViewCache(webview, false);
                CacheUtils.getInstance().remove(KEY_AUTOLOGIN);
                imgAutoLogin.setImageResource(R.drawable.ic_cancle_selected);
                imgAutoLogin.setTag(false);
                webview.setVisibility(View.GONE);
                rlayoutMain.setVisibility(View.VISIBLE);
                ((MainActivity) mActivity).exitLogin();

            }
        }

        ;
    };


    /**
     * 清除SFA上传数据（距上次记录时间满2天，且在8点前或18点后）
     */
    private void clearSFADB() {
        // The first call only records the time under "SfaClearDB". Later calls delete all rows of
        // getSqlBeanDao and reset the time once at least 2 whole days have passed and the hour is
        // below 8 or above 18. For example, a last clear at 10:00 and a login two days later at
        // 19:30 gives 57.5 h, which is 2 days, and hour 19, so it clears. At 18:30 the hour is 18,
        // so nothing happens.
        SPUtils instance = SPUtils.getInstance();
        long lastClearTime = instance.getLong("SfaClearDB", 0);
        //第一次清除时间为第一次登陆时间
        if (lastClearTime == 0) {
            instance.put("SfaClearDB", System.currentTimeMillis());
        } else {
            long days = TimeUtils.getTimeSpan(System.currentTimeMillis(), lastClearTime, TimeConstants.DAY);
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            if (days >= 2 && (hour < 8 || hour > 18)) {//只在8点前或18点后清除
                BaseApp.getInstances().getDaoSession().getSqlBeanDao().deleteAll();
                instance.put("SfaClearDB", System.currentTimeMillis());
            }
        }
    }

    /*主Mian PAGE 返回键*/
    public void showMianContain() {
        // Shows the native form without moving the WebView back a page, unlike POP_BACK.
        onclickId = 0;
        webview.setVisibility(View.GONE);
        rlayoutMain.setVisibility(View.VISIBLE);
    }

    /**
     * Each method wraps its argument in a Message for handler, because WebView calls
     * JavascriptInterface methods off the UI thread.
     */
    private class LoginAPPClientJsBridge extends BaseWebFragment.APPClientJsBridge {

        private LoginAPPClientJsBridge() {
        }

        @JavascriptInterface
        public void loginSuccess(String msg) {
            Message message = new Message();
            message.what = LOGIN_SUCCESS;
            message.obj = msg;
            handler.sendMessage(message);
        }

        @JavascriptInterface
        public void loginFail(String msg) {
            Message message = new Message();
            message.what = LOGIN_FAIL;
            message.obj = msg;
            handler.sendMessage(message);
        }

        @Override
        @JavascriptInterface
        public void exitLogin(String msg) {
            Message message = new Message();
            message.what = EXIT_LOGIN;
            message.obj = msg;
            handler.sendMessage(message);
        }

        @JavascriptInterface
        public void popBack() {
            handler.sendEmptyMessage(POP_BACK);
        }
    }


}
