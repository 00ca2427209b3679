/*
 * Stand-in for the share SDK's image (a share service, not rebuilt here).
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, int resId) {
    }
}
