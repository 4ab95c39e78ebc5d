/*
 * Small working replacement for the crash-report library (com.fwindpeak.crashreport), which no
 * registry serves: it POSTs type, tag and the app's package, form-encoded, to UploadLog's server
 * address, off the calling thread, and sends nothing when no address is set.
 */
package com.fwindpeak.crashreport;

import android.content.Context;
import android.util.Log;

import com.fwindpeak.reportlib.UploadLog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class CrashReporter {
    private static final String TAG = "CrashReporter";

    public static void uploadNativeCrash(int type, String tag, Context context) {
        final String serverUrl = UploadLog.getServerUrl();
        if (serverUrl == null || serverUrl.isEmpty()) {
            Log.w(TAG, "no server url, crash report not sent");
            return;
        }
        final String body = "type=" + type + "&tag=" + URLEncoder.encode(tag, StandardCharsets.UTF_8)
                + "&package=" + URLEncoder.encode(context.getPackageName(), StandardCharsets.UTF_8);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = connection.getOutputStream();
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                    out.close();
                    Log.i(TAG, "crash report sent: " + connection.getResponseCode());
                    connection.disconnect();
                } catch (IOException e) {
                    Log.e(TAG, "crash report not sent: " + e);
                }
            }
        }).start();
    }
}
