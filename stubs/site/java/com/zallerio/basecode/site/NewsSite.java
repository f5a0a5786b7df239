// Stand-in for the news site www.news-site.example and its web services: a local HttpServer
// serving stubs/site/www, the sign-in user lookup and the purchase check, reached through a
// JVM-wide URL handler that sends www.news-site.example (http or https) there; other hosts are offline.
package com.zallerio.basecode.site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class NewsSite {

    public static final String HOST = "www.news-site.example";
    private static final String PORT_PROPERTY = "newsSite.port";
    private static final Path WWW = Paths.get("stubs", "site", "www");
    private static final Path ACCOUNTS = Paths.get("stubs", "site", "accounts.json");

    private NewsSite() {
    }

    /** Starts the site once per JVM and returns its port on 127.0.0.1. */
    public static synchronized int start() {
        String running = System.getProperty(PORT_PROPERTY);
        if (running != null) {
            return Integer.parseInt(running);
        }
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            server.createContext("/", NewsSite::handle);
            server.setExecutor(Executors.newFixedThreadPool(4, runnable -> {
                Thread thread = new Thread(runnable, "news-site");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
            int port = server.getAddress().getPort();
            // Made before the factory is installed, so it keeps the JDK's own http handler.
            URL base = new URL("http://127.0.0.1:" + port + "/");
            URL.setURLStreamHandlerFactory(protocol ->
                    "http".equals(protocol) ? new Handler(base, 80) : "https".equals(protocol) ? new Handler(base, 443) : null);
            System.setProperty(PORT_PROPERTY, String.valueOf(port));
            return port;
        } catch (IOException e) {
            throw new IllegalStateException("news site did not start", e);
        }
    }

    private static final class Handler extends URLStreamHandler {
        private final URL base;
        private final int defaultPort;

        Handler(URL base, int defaultPort) {
            this.base = base;
            this.defaultPort = defaultPort;
        }

        @Override
        protected URLConnection openConnection(URL url) throws IOException {
            return openConnection(url, Proxy.NO_PROXY);
        }

        @Override
        protected URLConnection openConnection(URL url, Proxy proxy) throws IOException {
            String host = url.getHost() == null ? "" : url.getHost().toLowerCase();
            String file = url.getFile().isEmpty() ? "/" : url.getFile();
            String authority;
            if (host.equals(HOST)) {
                authority = base.getAuthority();
            } else if (host.equals("127.0.0.1") || host.equals("localhost")) {
                authority = url.getAuthority();
            } else {
                throw new UnknownHostException(host);
            }
            // The context URL lends its JDK http handler to the new URL.
            return new URL(base, "//" + authority + file).openConnection(Proxy.NO_PROXY);
        }

        @Override
        protected int getDefaultPort() {
            return defaultPort;
        }

        // No DNS look-ups when URLs are compared or hashed.
        @Override
        protected synchronized InetAddress getHostAddress(URL url) {
            return null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if (method.equals("POST") && path.equals("/app/purchase/verify")) {
                String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
                String token = jsonString(body, "purchase_token");
                String productId = jsonString(body, "product_id");
                boolean ok = token != null && productId != null
                        && productId.equals(System.getProperty("billingStandIn.token." + token));
                send(exchange, 200, "application/json", ("{\"success\": " + ok + "}").getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("GET") && path.equals("/tncms/webservice/v1/user/get/")) {
                String account = account(queryParameter(exchange.getRequestURI().getRawQuery(), "code"));
                if (account == null) {
                    send(exchange, 404, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/json", account.getBytes(StandardCharsets.UTF_8));
                }
            } else if (method.equals("GET") && !path.contains("..")) {
                Path file = WWW.resolve(path.substring(1)).normalize();
                if (file.startsWith(WWW) && Files.isRegularFile(file)) {
                    send(exchange, 200, contentType(path), Files.readAllBytes(file));
                } else {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private static String account(String code) throws IOException {
        if (code == null || !Files.isRegularFile(ACCOUNTS)) {
            return null;
        }
        String accounts = new String(Files.readAllBytes(ACCOUNTS), StandardCharsets.UTF_8);
        Matcher matcher = Pattern.compile("\"" + Pattern.quote(code) + "\"\\s*:\\s*(\\{[^{}]*\\})").matcher(accounts);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static String jsonString(String json, String key) {
        Matcher matcher = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static String queryParameter(String query, String name) throws IOException {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0 && pair.substring(0, equals).equals(name)) {
                return URLDecoder.decode(pair.substring(equals + 1), "UTF-8");
            }
        }
        return null;
    }

    private static String contentType(String path) {
        if (path.endsWith(".json")) {
            return "application/json";
        } else if (path.endsWith(".png")) {
            return "image/png";
        } else if (path.endsWith(".html")) {
            return "text/html; charset=utf-8";
        }
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
