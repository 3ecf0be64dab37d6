// Stand-in for the jkhttp client the customer-service plug-in uses: a plain GET through
// HttpURLConnection (which follows the JVM's http.proxyHost/http.proxyPort settings).
package com.quickjoy.lib.jkhttp;

public class HttpClient {
    final int connectTimeout;
    final int readTimeout;

    private HttpClient(Builder builder) {
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
    }

    public Call newCall(Request request) {
        return new Call(this, request);
    }

    public static class Builder {
        private int connectTimeout;
        private int readTimeout;

        public Builder connectTimeout(int millis) {
            connectTimeout = millis;
            return this;
        }

        public Builder readTimeout(int millis) {
            readTimeout = millis;
            return this;
        }

        public HttpClient build() {
            return new HttpClient(this);
        }
    }
}
