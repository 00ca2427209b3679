/*
 * Holds a parsed server reply; of code, msg and data, only data has a getter.
 */
package com.example.zhoushuangquan.webapplication.bean;

import java.util.HashMap;

/**
 * 服务器返回的 JSON
 */
public class ResponseBean {
    private int code;
    private String msg;
    private HashMap<String, Object> data;

    public HashMap<String, Object> getData() {
        return data;
    }
}
