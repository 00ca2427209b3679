/*
 * Stand-in for CacheUtils, gone from the served utilcode 1.30.7: hands on to its CacheDiskUtils.
 */
package com.blankj.utilcode.util;

public final class CacheUtils {

    private final CacheDiskUtils disk;

    private CacheUtils(CacheDiskUtils disk) {
        this.disk = disk;
    }

    public static CacheUtils getInstance() {
        // This makes a new wrapper on every call, whereas the library's getInstance returns a
        // cached instance.
        return new CacheUtils(CacheDiskUtils.getInstance());
    }

    public void put(String key, String value) {
        disk.put(key, value);
    }

    public String getString(String key) {
        return disk.getString(key);
    }

    public String getString(String key, String defaultValue) {
        return disk.getString(key, defaultValue);
    }

    public boolean remove(String key) {
        return disk.remove(key);
    }
}
