/*
 * Stand-in for EmptyUtils, gone from the served utilcode 1.30.7: hands on to its ObjectUtils.
 */
package com.blankj.utilcode.util;

public final class EmptyUtils {

    public static boolean isEmpty(Object obj) {
        return ObjectUtils.isEmpty(obj);
    }
}
