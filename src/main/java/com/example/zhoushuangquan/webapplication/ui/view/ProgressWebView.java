/*
 * A WebView that adds a horizontal ProgressBar as a child view at its top left.
 */
package com.example.zhoushuangquan.webapplication.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * 顶部带加载进度条的 WebView
 */
public class ProgressWebView extends WebView {

    public ProgressBar mProgressBar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Converts 3 dp to pixels, so a density of 2.0 gives 6 px.
        int height = (int) (3 * context.getResources().getDisplayMetrics().density);
        // WebView's layout params take x and y, both 0 here, which places a full-width bar at the
        // top edge.
        mProgressBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0));
        addView(mProgressBar);
    }
}
