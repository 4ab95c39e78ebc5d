/*
 * Checks under Robolectric that NCrashActivity reports a native crash to the address it is given
 * and manages NativeCrash.instance. A local HttpServer records each request as "METHOD body" in a
 * queue, and the activity gets the server's /crash address as its serverUrl extra. The test
 * expects a debug log, a toast and one POST carrying type 1, tag nativeCrash and the package name.
 * Destroying the screen must clear NativeCrash.instance. A second screen started without serverUrl
 * must send nothing and leave the instance set just before it in place.
 */
package com.melrenor.nativecrash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NCrashActivityTest {
    @Test
    public void nativeCrashIsReportedToTheServerUrl() throws Exception {
        final BlockingQueue<String> reports = new LinkedBlockingQueue<String>();
        // Port 0 lets the system choose a free port, which the test reads back from
        // getAddress().getPort() to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/crash", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                reports.add(exchange.getRequestMethod() + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            // A length of -1 answers 200 with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            Intent intent = new Intent().putExtra("serverUrl",
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/crash");
            ActivityController<NCrashActivity> screen = Robolectric.buildActivity(NCrashActivity.class, intent).setup();
            assertEquals("this is ncrashActivity", ShadowLog.getLogsForTag("fwindlog").get(0).msg);
            assertEquals("native crashed", ShadowToast.getTextOfLatestToast());
            // poll waits up to 10 seconds because the report may arrive on another thread after
            // setup() has returned.
            assertEquals("POST type=1&tag=nativeCrash&package=com.obvifen.x3dgame", reports.poll(10, TimeUnit.SECONDS));

            NativeCrash.instance = new NativeCrash();
            screen.pause().stop().destroy();
            // Passing through pause, stop and destroy must clear the instance that was set just
            // before.
            assertNull(NativeCrash.instance);

            NativeCrash.instance = new NativeCrash();
            Robolectric.buildActivity(NCrashActivity.class).setup();
            // A null after one second means the screen started without a serverUrl extra posted
            // nothing.
            assertNull(reports.poll(1, TimeUnit.SECONDS));
            assertTrue(NativeCrash.instance != null);
        } finally {
            // Stopping in finally releases the port even when an assertion fails; a delay of 0
            // closes at once.
            server.stop(0);
        }
    }
}
