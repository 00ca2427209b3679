/*
 * A frameless dialog that cannot be cancelled and that requests an advertisement URL from the
 * server as soon as it is created. When showing is enabled, it loads that URL in a WebView under a
 * splash layer. When the response arrives, success or failure, the handler given to setMainHandler
 * is notified at most once. The splash is hidden 500 ms after a page finishes. The dialog closes
 * itself on a failed request, on an empty URL while showing is enabled, on a failed main page, or
 * when page script calls hideAdvertising.
 */
package com.example.zhoushuangquan.webapplication.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.example.mylibrary.utils.Const;
import com.example.mylibrary.utils.ObjectUtil;
import com.example.zhoushuangquan.webapplication.BaseApp;
import com.example.zhoushuangquan.webapplication.R;
import com.tsy.sdk.myokhttp.response.GsonResponseHandler;

import java.util.Map;

public class LoginMaskDialogFragment extends DialogFragment {


    protected static final String TAG = LoginMaskDialogFragment.class.getSimpleName();

    /**
     * Optional listener; noticeMainHandler calls it once and then clears it.
     */
    protected Handler mainhandler;
    protected Context mcontext;
    protected View rootView;
    protected RelativeLayout rlayoutSplash;
    protected WebView webView;

    /**
     * Set through setIsShowAdvertising; when false, a successful response neither loads a page nor
     * closes the dialog.
     */
    protected boolean isLoad;

    /**
     * Main-looper handler for the delayed splash hide; it is nulled on detach or by
     * hideAdvertising so that onPageFinished stops posting.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    protected void setMainHandler(Handler hd) {
        mainhandler = hd;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mcontext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mcontext = null;
        handler = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.LoginMaskDialogFragment);
        setCancelable(false);
        // The request is sent here, before onCreateView runs; webView is only assigned later, in
        // initView.
        showAdvertising();
    }

    @Override
    public void onDestroy() {
        // Cancels any request still queued under this fragment's tag, which showAdvertising sets
        // through tag(this).
        BaseApp.getInstances().getMyOkHttp().cancel(this);
        super.onDestroy();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Together with the next call, this keeps back presses and outside taps from closing the
        // dialog, so it closes only through the dismissAllowingStateLoss calls.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.login_mask_dialog, null);
        initView(rootView);
        return rootView;
    }

    public void setIsShowAdvertising(boolean isShow) {
        isLoad = isShow;
    }

    /**
     * Repeats the request only once the view exists; before onCreateView, webView is null and the
     * call does nothing.
     */
    public void reLoadWebView() {
        if (webView != null) {
            showAdvertising();
        }
    }

    private void showAdvertising() {
        BaseApp.getInstances().getMyOkHttp().get().
                url(Const.ADS_REQUEST_PATH).
                tag(this).
                enqueue(new GsonResponseHandler<Map>() {
                    @Override
                    public void onSuccess(int statusCode, Map map) {
                        // The page URL is taken from the response's "data" entry.
                        final String url = ObjectUtil.getString(map, "data");
                        noticeMainHandler();
                        // URL present with showing on loads the page; URL empty with showing on
                        // closes the dialog; with showing off, nothing more happens.
                        if (!TextUtils.isEmpty(url) && isLoad) {
                            webView.loadUrl(url);
                        } else if (TextUtils.isEmpty(url) && isLoad) {
                            dismissAllowingStateLoss();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        noticeMainHandler();
                        // The state-loss variant is used because the callback can arrive after the
                        // activity has saved its state, where a plain dismiss throws.
                        dismissAllowingStateLoss();
                    }
                });
    }

    private void noticeMainHandler() {
        if (mainhandler != null) {
            Message message = new Message();
            message.what = 0;
            // handleMessage is called directly, so the message is handled synchronously on the
            // calling thread instead of being queued.
            mainhandler.handleMessage(message);
            // Clearing the handler makes later responses, such as one triggered by reLoadWebView,
            // skip the notice.
            mainhandler = null;
        }
    }

    private void initView(View rootView) {
        rlayoutSplash = rootView.findViewById(R.id.rlayout_splash);
        webView = rootView.findViewById(R.id.webview_advertising);
        WebSettings webSetting = webView.getSettings();
        webSetting.setUseWideViewPort(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAllowFileAccess(false);
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setPluginState(WebSettings.PluginState.ON);
        webSetting.setDefaultTextEncodingName("UTF-8");
        // JavaScript has to be enabled for the page to call the "phone" interface added below.
        webSetting.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
                if (handler != null) {
                    // The null check skips the hide once the fragment has detached or
                    // hideAdvertising has run.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rlayoutSplash.setVisibility(View.INVISIBLE);
                        }
                    }, 500);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // On newer Android versions this fires for any failed resource; only a failed
                // main page closes the dialog.
                if (request.isForMainFrame()) {
                    dismissAllowingStateLoss();
                }
            }

        });
        // Exposes hideAdvertising to page script as window.phone.hideAdvertising().
        webView.addJavascriptInterface(new LoginMaskDialogFragmentJS(), "phone");
    }

    private class LoginMaskDialogFragmentJS {
        @JavascriptInterface
        public void hideAdvertising() {
            // Runs on the main thread. Stops later page loads from posting the splash hide.
            // Runnables already posted still run.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    handler = null;
                    dismissAllowingStateLoss();
                }
            });
        }
    }
}
