package com.torrorex.photo.facescore.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the score server that FaceRaterShowActivity.uploadScore posts to: a JDK HTTP server
 * on the loopback address and an ephemeral port. It takes the JSON object the app posts (uid,
 * sysver, ver, mobilemodel, date, channel, country, key, val, sex, year), keeps every val it has
 * received and answers {"order": rank of this val among them (1 = highest), "total": their count}.
 * It reads only val (a number, written with '.' or ',' as the app's locale formats it); a body
 * without one gets 400. {@link #start()} starts one, {@link #getUrl()} is the address to set.
 */
public class ScoreServer {
    public static final String PATH = "/api/savefaceval.php";

    private final HttpServer server;
    private final List<Double> scores = new ArrayList<>();

    private ScoreServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH, this::handle);
    }

    /** Starts a new server with no scores. */
    public static ScoreServer start() throws IOException {
        ScoreServer scoreServer = new ScoreServer();
        scoreServer.server.start();
        return scoreServer;
    }

    /** The upload address, e.g. http://127.0.0.1:41234/api/savefaceval.php */
    public String getUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String reply;
        try {
            JSONObject posted = new JSONObject(read(exchange.getRequestBody()));
            double val = Double.parseDouble(posted.get("val").toString().replace(',', '.'));
            int order = 1;
            int total;
            synchronized (scores) {
                scores.add(val);
                for (double kept : scores) {
                    if (kept > val) order++;
                }
                total = scores.size();
            }
            reply = new JSONObject().put("order", order).put("total", total).toString();
        } catch (Exception e) {
            status = 400;
            reply = "{\"error\":\"" + e.getClass().getSimpleName() + "\"}";
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }
}
