/*
 * Carries a reply to a scan result. CaptureActivity reads only msg, which it shows as a toast
 * before it resumes decoding.
 */
package com.example.mylibrary;

/**
 * 页面对扫码结果的回复
 */
public class ReturnScanCodeBean {
    private String type;
    private String msg;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
