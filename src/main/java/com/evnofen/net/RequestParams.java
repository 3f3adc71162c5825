/*
 * Ordered string-to-string map used as request parameters. LinkedHashMap keeps first-insertion
 * order, so putting an existing key again updates its value but not its position.
 */
package com.evnofen.net;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数：键值都以 String 保存（int 用 String.valueOf 转换），put 空值时移除该键。
 */
public class RequestParams {
    private final Map<String, String> urlParams = new LinkedHashMap<>();

    public RequestParams() {
    }

    public RequestParams(String key, String value) {
        put(key, value);
    }

    public void put(String key, String value) {
        // A null key is ignored rather than stored.
        if (key == null) {
            return;
        }
        if (value == null) {
            urlParams.remove(key);
        } else {
            urlParams.put(key, value);
        }
    }

    /**
     * e.g. put("page", 2) stores "2", the same as put("page", "2").
     */
    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    /**
     * @return 参数表本身（非副本）
     */
    public Map<String, String> getUrlParams() {
        return urlParams;
    }

    @Override
    public String toString() {
        return urlParams.toString();
    }
}
