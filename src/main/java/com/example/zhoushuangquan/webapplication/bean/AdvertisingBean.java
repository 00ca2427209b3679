/*
 * Mutable holder pairing a close flag with a URL; both are set in the constructor and can be
 * changed later through the setters.
 */
package com.example.zhoushuangquan.webapplication.bean;

public class AdvertisingBean {
    private boolean isClose;
    private String url;

    public AdvertisingBean(boolean isClose, String url) {
        this.isClose = isClose;
        this.url = url;
    }

    public boolean isClose() {
        return isClose;
    }

    public void setClose(boolean close) {
        isClose = close;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
