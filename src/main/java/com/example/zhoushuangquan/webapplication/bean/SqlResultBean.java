/*
 * Carries a status code, message, payload and key, and offers only setters and one factory.
 */
package com.example.zhoushuangquan.webapplication.bean;

/**
 * 返回给页面的查询结果
 */
public class SqlResultBean {
    private int code;
    private String msg;
    private Object data;
    private String key;

    /**
     * Code 200 and msg success; data and key stay null until they are set.
     */
    public static SqlResultBean buildSucces() {
        SqlResultBean bean = new SqlResultBean();
        bean.code = 200;
        bean.msg = "success";
        return bean;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
