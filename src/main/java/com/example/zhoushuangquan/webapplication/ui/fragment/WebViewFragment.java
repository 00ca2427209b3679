/*
 * A web page fragment whose URL travels in its arguments bundle.
 */
package com.example.zhoushuangquan.webapplication.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.zhoushuangquan.webapplication.R;

/**
 * 在登录页之上打开的网页
 */
public class WebViewFragment extends BaseWebFragment {

    private static final String ARG_URL = "url";

    public static WebViewFragment newInstance(String url) {
        Bundle args = new Bundle();
        // Kept in the arguments rather than a field, so the URL is still there if the system
        // recreates the fragment.
        args.putString(ARG_URL, url);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web, container, false);
        // The base class's initWebView runs on the inflated view before the URL is loaded into
        // webview.
        initWebView(view);
        webview.loadUrl(getArguments().getString(ARG_URL));
        return view;
    }

    /**
     * Nothing extra happens here after a page finishes loading.
     */
    @Override
    public void onWebViewLoadSucces() {
    }
}
