/*
 * Checks that a refused statistics upload keeps the stored events on the device. A local HTTP
 * server on a free port is passed to TestServer.useProxy; it records each request's URI and
 * URL-decoded body and answers every request with {"result":"1"}. The test stores the five events,
 * runs StatisticsService once, then asserts that one request reached the statistics path with the
 * click event and that the row count has not changed.
 */
package com.nordavio.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nordavio.TestServer;
import com.nordavio.manager.controlstatistics.NewStatisticsDBManage;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * B1: when the statistics server refuses the upload ({"result":"1"}), the local rows are kept for
 * the next run.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsUploadRefusedTest {
    private HttpServer server;
    /**
     * The handler thread writes this list and the test thread reads it, so it has to be a
     * thread-safe list.
     */
    private final List<String> received = new CopyOnWriteArrayList<String>();

    @Before
    public void startServer() throws Exception {
        int port = TestServer.freePort();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                InputStream in = ex.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) body.write(buf, 0, n);
                // Through a proxy, the request line carries an absolute URI, so each entry starts
                // with scheme and host. The body is URL-decoded so that event names can be matched
                // as plain text.
                received.add(ex.getRequestURI() + " " + URLDecoder.decode(body.toString("UTF-8"), "UTF-8"));
                byte[] answer = "{\"result\":\"1\"}".getBytes("UTF-8");
                ex.sendResponseHeaders(200, answer.length);
                OutputStream out = ex.getResponseBody();
                out.write(answer);
                out.close();
            }
        });
        server.start();
        TestServer.useProxy(port);
    }

    @After
    public void stopServer() {
        // Stopping the server at once frees the port before the next test picks one.
        server.stop(0);
    }

    @Test
    public void refusedEventsAreKept() {
        int stored = StatisticsTestSupport.storeEvents();

        StatisticsTestSupport.runUpload();

        assertEquals(1, received.size());
        // The absolute statistics address shows that the upload went out through the proxy. The
        // click name from storeEvents shows that the events were in the body.
        assertTrue(received.get(0), received.get(0).startsWith("http://stats.example:80/total/total.php")
                && received.get(0).contains("HOME_SEARCH_BTN"));
        // A refused answer must leave every row in place, so the count still equals the 5 returned
        // by storeEvents.
        assertEquals(stored, NewStatisticsDBManage.getInstance().getAllCount());
    }
}
