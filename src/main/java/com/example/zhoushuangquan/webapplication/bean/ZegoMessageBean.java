/*
 * Plain holder for one discussion message: a long time value, the SDK message model, its text and
 * the user field. Each field is read and written through a getter and setter with no checks, so
 * unset fields stay 0 or null.
 */
package com.example.zhoushuangquan.webapplication.bean;

import com.zego.message.ZegoMessageModel;

/**
 * 讨论区的一条消息
 */
public class ZegoMessageBean {
    private long time;
    private ZegoMessageModel model;
    private String content;
    private String user;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public ZegoMessageModel getModel() {
        return model;
    }

    public void setModel(ZegoMessageModel model) {
        this.model = model;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
