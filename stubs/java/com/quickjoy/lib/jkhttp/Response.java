// Stand-in for the jkhttp response: the body.
package com.quickjoy.lib.jkhttp;

import java.io.UnsupportedEncodingException;

public class Response {
    private final byte[] body;

    Response(byte[] body) {
        this.body = body;
    }

    public String asString() throws UnsupportedEncodingException {
        return new String(body, "UTF-8");
    }
}
