package com.nordavio.service;

import android.content.Intent;

import com.nordavio.manager.controlstatistics.NewStatisticsDBManage;
import com.nordavio.manager.controlstatistics.dbbeen.Share;
import com.nordavio.utils.StatisticUtils;

import org.robolectric.Robolectric;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Shared setup of the statistics tests (job B1): events, the upload run, the server and the proxy.
 */
class StatisticsTestSupport {

    /** Stores one launch, channel, click, share and quit event the way the app does; returns 5. */
    static int storeEvents() {
        StatisticUtils.setLaunchDb("HOME");
        StatisticUtils.setChannelDb("36", "阅读");
        StatisticUtils.setClickDb("HOME_SEARCH_BTN");
        NewStatisticsDBManage.getInstance().setShare(new Share());
        StatisticUtils.setQuitDb("QUIT");
        return 5;
    }

    /** One run of StatisticsService, as its alarm starts it. */
    static void runUpload() {
        Robolectric.buildIntentService(StatisticsService.class, new Intent()).create().handleIntent();
    }

    static int freePort() throws IOException {
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        return port;
    }

    /** Every http:// request of HttpURLConnection goes to 127.0.0.1:port. */
    static void useProxy(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Starts stubs/server/ApiServer.java on port and waits for "ready"; its output lines go to lines. */
    static Process startApiServer(int port, final List<String> lines) throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process process = new ProcessBuilder(java, "stubs/server/ApiServer.java", String.valueOf(port))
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
        return process;
    }

    static List<String> newLines() {
        return new CopyOnWriteArrayList<String>();
    }
}
