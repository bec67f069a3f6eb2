/*
 * Static null-tolerant helpers for string emptiness and object equality; ItemAdapter uses isEqual
 * to match item keys.
 */
package com.albeza.common;

import com.fasterxml.jackson.databind.ObjectMapper;

public class CommonUtils {

    private final static String TAG = CommonUtils.class.getSimpleName();
    private static ObjectMapper mapper = null;

    public static boolean isNullOrEmpty(String value) {
        return (value == null) || value.isEmpty();
    }

    /**
     * Two nulls are equal; otherwise the result comes from o1.equals.
     */
    public static boolean isEqual(Object o1, Object o2) {
        if (o1 == null) {
            return o2 == null;
        } else {
            return o1.equals(o2);
        }
    }

}
