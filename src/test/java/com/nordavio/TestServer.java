package com.nordavio;

import android.os.AsyncTask;
import android.os.Looper;

import org.junit.Assert;
import org.robolectric.Shadows;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The servers' replacement (stubs/server/ApiServer.java), started once for the whole test run on a
 * free port. Every http:// request of HttpURLConnection reaches it through the JVM's proxy settings.
 */
public final class TestServer {
    private static Process process;
    private static int port;
    private static final List<String> lines = new CopyOnWriteArrayList<String>();

    private TestServer() {
    }

    /** Starts the server the first time, and points http:// requests at it. */
    public static synchronized void start() throws Exception {
        if (process == null) {
            port = freePort();
            String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
            process = new ProcessBuilder(java, "stubs/server/ApiServer.java", String.valueOf(port))
                    .redirectErrorStream(true).start();
            final BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null && !line.equals("ready")) {
                lines.add(line);
            }
            if (line == null) {
                throw new IllegalStateException("ApiServer did not start: " + lines);
            }
            Thread pump = new Thread() {
                public void run() {
                    try {
                        String l;
                        while ((l = reader.readLine()) != null) lines.add(l);
                    } catch (IOException e) {
                    }
                }
            };
            pump.setDaemon(true);
            pump.start();
            Runtime.getRuntime().addShutdownHook(new Thread() {
                public void run() {
                    process.destroy();
                }
            });
        }
        useProxy(port);
    }

    /** What the server printed so far (SMS codes, mails, statistics received). */
    public static List<String> output() {
        return lines;
    }

    /** Every http:// request of HttpURLConnection goes to 127.0.0.1:port. */
    public static void useProxy(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Runs the main looper until the condition holds (answers arrive off the main thread); fails after 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(50);
        }
        Assert.fail("timed out waiting");
    }

    /**
     * Lets the requests a test started end and their answers land while the test's screens still
     * stand, so that none is drawn at the start of the next test.
     */
    public static void settle() throws Exception {
        final ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return tasks.getActiveCount() == 0;
            }
        });
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    public static int freePort() throws IOException {
        ServerSocket socket = new ServerSocket(0);
        int free = socket.getLocalPort();
        socket.close();
        return free;
    }
}
