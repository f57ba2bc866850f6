/*
 * Supplies request headers; each call returns a new, empty, mutable HashMap.
 */
package com.galnoro.sdk.comon.presenter;

import java.util.HashMap;
import java.util.Map;

public class BaseHeader {
    public static Map<String, String> getHeader() {
        return new HashMap<>();
    }
}
