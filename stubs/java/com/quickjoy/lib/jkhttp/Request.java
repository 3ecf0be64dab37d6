// Stand-in for the jkhttp request: a URL and a method.
package com.quickjoy.lib.jkhttp;

public class Request {
    final String url;
    final String method;

    private Request(Builder builder) {
        url = builder.url;
        method = builder.method;
    }

    public static class Builder {
        private String url;
        private String method = "GET";

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder get() {
            method = "GET";
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
