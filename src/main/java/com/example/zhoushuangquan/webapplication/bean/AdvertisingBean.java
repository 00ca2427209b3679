package com.example.zhoushuangquan.webapplication.bean;

public class AdvertisingBean {
    private boolean isClose;
    private String url;

    /**
     * The flag passed in is stored as is and returned by isClose().
     */
    public AdvertisingBean(boolean isOpen, String url) {
        isClose = isOpen;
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
