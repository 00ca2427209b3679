/*
 * Plain holder of four text fields for a recorded video. MainActivity serializes it with Gson, so
 * the field names become the JSON keys the page receives in getDrillVideo, and renaming a field
 * changes that JSON.
 */
package com.example.zhoushuangquan.webapplication.bean;

/**
 * 录制完成的练习视频
 */
public class VideoBean {
    private String cover;
    private String code;
    private String drillLength;
    private String startTime;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDrillLength() {
        return drillLength;
    }

    public void setDrillLength(String drillLength) {
        this.drillLength = drillLength;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
