/*
 * Holds one permission name string as a constant for use elsewhere in the app.
 */
package com.example.zhoushuangquan.webapplication;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.honey.firmus.sr.permission.JPUSH_MESSAGE";
    }
}
