// Stand-in for the jkhttp call: performs the request and reads the whole answer
// (an HTTP error status throws).
package com.quickjoy.lib.jkhttp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Call {
    private final HttpClient client;
    private final Request request;

    Call(HttpClient client, Request request) {
        this.client = client;
        this.request = request;
    }

    public Response excute() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            connection.setConnectTimeout(client.connectTimeout);
            connection.setReadTimeout(client.readTimeout);
            connection.setRequestMethod(request.method);
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            in.close();
            return new Response(body.toByteArray());
        } finally {
            connection.disconnect();
        }
    }
}
