/*
 * Shadows WebView so that each URL passed to loadUrl, javascript: calls included, is added to a
 * public list before the usual shadow handling.
 */
package com.example.zhoushuangquan.webapplication;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric's web view, keeping every URL loaded (page function calls included).
 */
@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {
    public final List<String> urls = new ArrayList<>();

    @Implementation
    @Override
    protected void loadUrl(String url) {
        // Recording comes first, so the list keeps every call in call order.
        urls.add(url);
        super.loadUrl(url);
    }
}
