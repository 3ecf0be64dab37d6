/*
 * Posts each TrackEvent as a form-encoded body to a fixed report address. All sends share one
 * single-thread executor, so events leave in dispatch order and never overlap. A failed send is
 * only logged and is not retried.
 */
package com.qq.e.track;

import com.qq.e.track.util.TrackLogger;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends events to the report endpoint, one after another on a background thread.
 */
public class EventDispatcher {

  private static final String REPORT_URL = "http://track.example/conv/app";
  private static final int TIMEOUT_MILLIS = 10000;
  private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

  public static void dispatch(final TrackEvent event) {
    // The secret is read on the caller's thread when dispatch is called. An event dispatched
    // before init carries the empty secret even if init runs before the send does.
    final String appSecret = TrackerManager.getInstance().getAppSecret();
    EXECUTOR.execute(new Runnable() {
      @Override
      public void run() {
        try {
          // value is an int and needs no encoding; the other three fields are URL-encoded as
          // UTF-8.
          String body = "name=" + URLEncoder.encode(event.getName(), "UTF-8")
              + "&value=" + event.getValue()
              + "&time=" + URLEncoder.encode(event.getTimeSeconds(), "UTF-8")
              + "&secret=" + URLEncoder.encode(appSecret, "UTF-8");
          HttpURLConnection conn = (HttpURLConnection) new URL(REPORT_URL).openConnection();
          // Both the connect and each read give up after 10 seconds.
          conn.setConnectTimeout(TIMEOUT_MILLIS);
          conn.setReadTimeout(TIMEOUT_MILLIS);
          conn.setRequestMethod("POST");
          conn.setDoOutput(true);
          conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
          OutputStream out = conn.getOutputStream();
          out.write(body.getBytes("UTF-8"));
          out.close();
          // getResponseCode waits for the reply, and any code other than 200 is logged as a
          // failure.
          int code = conn.getResponseCode();
          conn.disconnect();
          if (code == HttpURLConnection.HTTP_OK) {
            TrackLogger.debug("Reported " + event.getName());
          } else {
            TrackLogger.error("Report " + event.getName() + " failed: HTTP " + code);
          }
        } catch (Exception ex) {
          // Encoding, connection and timeout errors all end here and are only logged.
          TrackLogger.error("Report " + event.getName() + " failed: " + ex);
        }
      }
    });
  }
}
