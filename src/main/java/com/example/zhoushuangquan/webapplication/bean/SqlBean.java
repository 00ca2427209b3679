/*
 * greenDAO entity that maps each instance to a table row with an id, a key and a text value.
 */
package com.example.zhoushuangquan.webapplication.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;

/**
 * 页面的本地键值存储
 */
@Entity
public class SqlBean {
    /**
     * A null id lets the database assign the next row id on insert.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * Unique constraint: inserting a second row with an existing key fails instead of adding a
     * duplicate.
     */
    @Unique
    private String key;
    private String value;

    public SqlBean(Long id, String key, String value) {
        this.id = id;
        this.key = key;
        this.value = value;
    }

    public SqlBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
