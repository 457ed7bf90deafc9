// Small working replacement of the pay server that VivoPayAgent posts its orders to. It answers
// POST /api/pay/vivo with {code, msg, data}: code 0 and an order number, a vivo order number and an
// access key made from the request; a request without its product or amount answers code 1.
// It listens on 127.0.0.1 only. Run alone: java ... com.brirator.payserver.PayServer [port]
package com.brirator.payserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.atomic.AtomicLong;

public class PayServer {
    public static final String PATH = "/api/pay/vivo";
    private final AtomicLong mOrderCount = new AtomicLong();
    private HttpServer mServer;

    /** Starts on the given port (0 picks a free one) and returns the URL to post orders to. */
    public String start(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext(PATH, this::handle);
        mServer.start();
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + PATH;
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(405, -1);
            exchange.close();
            return;
        }
        JsonObject answer = new JsonObject();
        try {
            JsonObject order = JsonParser.parseString(
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            String productId = text(order, "productId");
            String amount = text(order, "vivo_orderAmount");
            if (productId.isEmpty() || amount.isEmpty() || Integer.parseInt(amount) <= 0) {
                answer.addProperty("code", 1);
                answer.addProperty("msg", "product or amount missing");
            } else {
                String orderNum = "LY" + System.currentTimeMillis() + mOrderCount.incrementAndGet();
                String vivoOrderNum = "VIVO" + orderNum;
                JsonObject data = new JsonObject();
                data.addProperty("orderNum", orderNum);
                data.addProperty("vivoOrderNum", vivoOrderNum);
                data.addProperty("vivoAccessKey", sha256(text(order, "vivo_appId") + "&" + vivoOrderNum
                        + "&" + amount + "&" + productId));
                answer.addProperty("code", 0);
                answer.addProperty("msg", "ok");
                answer.add("data", data);
            }
        } catch (RuntimeException e) {
            answer.addProperty("code", 1);
            answer.addProperty("msg", "bad request: " + e.getMessage());
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String text(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new PayServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8087));
    }
}
