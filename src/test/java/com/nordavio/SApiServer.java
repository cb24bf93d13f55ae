package com.nordavio;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/** Starts stubs/server/ApiServer.java on a free port and points http:// at it through the JVM proxy settings. */
public class SApiServer {
    public final List<String> lines = new CopyOnWriteArrayList<String>();
    private Process process;

    public void start() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        process = new ProcessBuilder(java, "stubs/server/ApiServer.java", String.valueOf(port)).redirectErrorStream(true).start();
        final BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
        String line;
        while ((line = reader.readLine()) != null && !line.equals("ready")) lines.add(line);
        if (line == null) throw new IllegalStateException("ApiServer did not start: " + lines);
        Thread pump = new Thread() {
            public void run() {
                try { String l; while ((l = reader.readLine()) != null) lines.add(l); } catch (Exception e) { }
            }
        };
        pump.setDaemon(true);
        pump.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    public void stop() {
        if (process != null) process.destroy();
    }

    /** Runs the main looper until the condition holds (background tasks post their results to it). */
    public static void waitUntil(Callable<Boolean> condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(50);
        }
    }
}
