/*
 * Reads loosely typed map values so that callers need no null checks of their own.
 */
package com.example.mylibrary.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ObjectUtil {

    /**
     * 取出 map 中 key 对应的值的文本，没有时返回 ""
     */
    public static String getString(Map map, String key) {
        if (map == null || map.get(key) == null) {
            return "";
        }
        // Any non-null value becomes text through String.valueOf, so an Integer 5 gives 5.
        return String.valueOf(map.get(key));
    }

    /**
     * 取出 map 中 key 对应的 List，没有时放入一个新的 List 并返回它
     */
    public static List<Object> getList(Map map, String key) {
        if (map == null) {
            return new ArrayList<>();
        }
        Object value = map.get(key);
        if (value instanceof List) {
            return (List<Object>) value;
        }
        List<Object> list = new ArrayList<>();
        // The new list replaces whatever non-list value the key held, so later calls return this
        // same list. With a null map, the returned list is stored nowhere.
        map.put(key, list);
        return list;
    }
}
