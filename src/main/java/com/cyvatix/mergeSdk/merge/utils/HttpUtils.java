/*
 * Performs one blocking form POST. It builds a UTF-8 url-encoded body from the map and sends it
 * with ten-second connect and read timeouts. The reply body is returned only for status 200. Any
 * other status or any I/O failure is logged and becomes null, and the connection is released in
 * finally on every path.
 */
package com.cyvatix.mergeSdk.merge.utils;

import com.cyvatix.mergeSdk.merge.log.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtils {
    /**
     * Posts the params form-encoded and returns the response body, or null on failure.
     */
    public static String request(String url, Map<String, String> params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            // The map's iteration order decides field order, so {a=1, b=x y} becomes a=1&b=x+y. A
            // null value is sent as an empty field, such as k=.
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                String value = param.getValue() == null ? "" : param.getValue();
                body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Only HTTP_OK counts as success; every other code, including other 2xx codes, returns
            // null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtil.e("http " + conn.getResponseCode() + " from " + url);
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                result.write(buf, 0, n);
            }
            in.close();
            // The bytes are collected first and decoded once, so a multi-byte UTF-8 character
            // split across two reads still decodes correctly.
            return result.toString("UTF-8");
        } catch (IOException e) {
            LogUtil.e("http failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
