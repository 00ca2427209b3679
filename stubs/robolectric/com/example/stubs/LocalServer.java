/*
 * Stand-in for the app's server (ads, H5 module updates, file downloads), which can't be had here:
 * a small HTTP server on this machine that answers from the files in one folder.
 *   GET /app/ads     {"code":200,"data":"<base>ad.html"} when ad.html is in the folder, else "data":"";
 *                    503 when the folder holds a file named ads-unavailable
 *   GET /app/module  the newest <module>_<version>.zip in the folder as
 *                    {"code":200,"data":{"module","version","title","updateurl"}}; 404 when there is none
 *   GET /<file>      the file as it is; 404 when it is missing
 * ensureStarted() starts it once per JVM and sets the system properties app.server (read by Const)
 * and app.server.root (the folder; taken as given when already set).
 */
package com.example.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LocalServer {

    private static final Pattern MODULE_ZIP = Pattern.compile("(.+)_(\\d+(?:\\.\\d+)*)\\.zip");
    private static HttpServer server;

    public static synchronized String ensureStarted() throws IOException {
        if (server == null) {
            String rootPath = System.getProperty("app.server.root");
            File root = rootPath != null ? new File(rootPath) : Files.createTempDirectory("app-server").toFile();
            root.mkdirs();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", exchange -> {
                try {
                    handle(root, exchange);
                } finally {
                    exchange.close();
                }
            });
            server.start();
            System.setProperty("app.server.root", root.getAbsolutePath());
            System.setProperty("app.server", "http://localhost:" + server.getAddress().getPort() + "/");
        }
        return System.getProperty("app.server");
    }

    private static void handle(File root, HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String base = System.getProperty("app.server");
        if (path.equals("/app/ads") && new File(root, "ads-unavailable").isFile()) {
            send(exchange, 503, "{\"code\":503,\"msg\":\"unavailable\"}");
        } else if (path.equals("/app/ads")) {
            String ad = new File(root, "ad.html").isFile() ? base + "ad.html" : "";
            send(exchange, 200, "{\"code\":200,\"data\":\"" + ad + "\"}");
        } else if (path.equals("/app/module")) {
            Matcher newest = null;
            File[] files = root.listFiles();
            for (File file : files == null ? new File[0] : files) {
                Matcher m = MODULE_ZIP.matcher(file.getName());
                if (m.matches() && (newest == null || compareVersions(m.group(2), newest.group(2)) > 0)) {
                    newest = m;
                }
            }
            if (newest == null) {
                send(exchange, 404, "{\"code\":404,\"msg\":\"no module\"}");
            } else {
                send(exchange, 200, "{\"code\":200,\"data\":{\"module\":\"" + newest.group(1) + "\",\"version\":\""
                        + newest.group(2) + "\",\"title\":\"" + newest.group(1) + "\",\"updateurl\":\"" + base
                        + newest.group(0) + "\"}}");
            }
        } else {
            File file = new File(root, path).getCanonicalFile();
            if (!file.isFile() || !file.getPath().startsWith(root.getCanonicalPath())) {
                send(exchange, 404, "not found");
            } else {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
        }
    }

    /** Compares dotted version numbers part by part: 1.0.10 is newer than 1.0.9. */
    static int compareVersions(String a, String b) {
        String[] pa = a.split("\\."), pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long x = i < pa.length ? Long.parseLong(pa[i]) : 0, y = i < pb.length ? Long.parseLong(pb[i]) : 0;
            if (x != y) {
                return Long.compare(x, y);
            }
        }
        return 0;
    }

    private static void send(HttpExchange exchange, int code, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
    }
}
