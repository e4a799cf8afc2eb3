package com.dorrivik.lekste.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend server, which can't be had: one HTTP server on 127.0.0.1 that
 * serves the RPC endpoint util/RestClient posts "jsonrequest=" to (string api_server), the REST
 * endpoints, payment page and CMS pages below ws_server, placeholder pictures (string
 * pictures_server) and the Braintree gateway's card vaulting (the clientApiUrl of a user's client
 * token), over an in-memory store seeded from stubserver/seed.json (stubs/server-data).
 * <p>
 * Tests call {@link #start()} and {@link #stop()} in-process; {@link #main(String[])} runs it on
 * its own. Every start begins from the seed. Card, MobilePay and web payments are declined until
 * {@link #setPaymentsApproved(boolean)} switches the server to pay; cash orders need no payment.
 */
public final class StubServer {

    /** The one place the port is set; the system property stubserver.port overrides it. */
    public static final int DEFAULT_PORT = 18089;

    /** Path of the RPC endpoint (string api_server). */
    static final String RPC_PATH = "api/rpc";

    /** Prefix of the ws_server endpoints and pages (string ws_server). */
    static final String WS_PATH = "ws/";

    /** The clientApiUrl path in Braintree client tokens bound to a user; cards are vaulted below it. */
    static final String BT_CLIENT_API_PATH = "braintree/client_api";

    /** Prefix of pictures, as pictures/{size}/{name} (string pictures_server). */
    static final String PICTURES_PATH = "pictures/";

    /**
     * Holds the pay switch JVM-wide: under Robolectric the test body and the code that started the
     * server may see different copies of this class (one per class loader).
     */
    static final String PAYMENTS_APPROVED_PROPERTY = "stubserver.paymentsApproved";

    static final String RUNNING_PROPERTY = "stubserver.running";

    private final Store mStore;

    private final RpcHandler mRpcHandler;

    private final WsHandler mWsHandler;

    private StubServer(Store store) {
        mStore = store;
        mRpcHandler = new RpcHandler(store);
        mWsHandler = new WsHandler(store);
    }

    public static int getPort() {
        return Integer.getInteger("stubserver.port", DEFAULT_PORT);
    }

    /**
     * Starts the server on 127.0.0.1:{@link #getPort()} with fresh seed data and payments
     * declined. Does nothing while it is already running.
     */
    public static synchronized void start() throws IOException {
        if (System.getProperties().get(RUNNING_PROPERTY) != null) {
            return;
        }
        final StubServer stubServer = new StubServer(new Store());
        setPaymentsApproved(false);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), getPort()), 0);
        server.createContext("/", exchange -> stubServer.handle(exchange));
        server.start();
        System.getProperties().put(RUNNING_PROPERTY, server);
    }

    /**
     * Stops the server; its data is gone. The running server is kept in the system properties, so
     * a copy of this class from another class loader (each Robolectric sandbox has its own) stops it too.
     */
    public static synchronized void stop() {
        Object server = System.getProperties().remove(RUNNING_PROPERTY);
        if (server != null) {
            ((HttpServer) server).stop(0);
        }
    }

    /** True: card, MobilePay and web payments succeed. False (after every start): they are declined. */
    public static void setPaymentsApproved(boolean approved) {
        System.setProperty(PAYMENTS_APPROVED_PROPERTY, String.valueOf(approved));
    }

    public static boolean isPaymentsApproved() {
        return Boolean.getBoolean(PAYMENTS_APPROVED_PROPERTY);
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Stand-in backend on http://127.0.0.1:" + getPort() + "/ (payments "
                + (isPaymentsApproved() ? "approved" : "declined") + ")");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
            String body = read(exchange.getRequestBody());
            // One request at a time: the store is not shared between threads otherwise.
            synchronized (mStore) {
                if (path.equals(RPC_PATH) && "POST".equals(exchange.getRequestMethod())) {
                    String json = parseForm(body).get("jsonrequest");
                    send(exchange, 200, "application/json; charset=utf-8", utf8(mRpcHandler.handle(json).toString()), null);
                } else if (path.startsWith(WS_PATH)) {
                    WsHandler.Reply reply = mWsHandler.handle(path.substring(WS_PATH.length()), query, body);
                    if (reply == null) {
                        send(exchange, 404, "text/plain", utf8("Not found"), null);
                    } else {
                        send(exchange, reply.mStatus, reply.mContentType, utf8(reply.mBody), reply.mLocation);
                    }
                } else if (path.equals(BT_CLIENT_API_PATH + "/v1/payment_methods/credit_cards")
                        && "POST".equals(exchange.getRequestMethod())) {
                    boolean vaulted = mRpcHandler.vaultCard(body);
                    send(exchange, vaulted ? 201 : 422, "application/json; charset=utf-8", utf8("{}"), null);
                } else if (path.startsWith(PICTURES_PATH)) {
                    picture(exchange, path.substring(PICTURES_PATH.length()));
                } else {
                    send(exchange, 404, "text/plain", utf8("Not found"), null);
                }
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", utf8(String.valueOf(e)), null);
        } finally {
            exchange.close();
        }
    }

    /**
     * pictures/{size}/{name}: an uploaded profile picture as stored, else a plain square PNG of
     * size x size pixels (64 when the size is not a number) in a colour taken from the name.
     */
    private void picture(HttpExchange exchange, String rest) throws IOException {
        String[] parts = rest.split("/");
        String name = parts[parts.length - 1];
        byte[] uploaded = mStore.mPictures.get(name);
        if (uploaded != null) {
            send(exchange, 200, "image/png", uploaded, null);
            return;
        }
        int size = 64;
        if (parts.length > 1 && parts[0].matches("\\d{1,4}")) {
            size = Math.max(1, Math.min(1024, Integer.parseInt(parts[0])));
        }
        send(exchange, 200, "image/png", placeholderPng(size, 0x808080 | (name.hashCode() & 0x7F7F7F)), null);
    }

    static byte[] placeholderPng(int size, int rgb) throws IOException {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Arrays.fill(((DataBufferInt) image.getRaster().getDataBuffer()).getData(), rgb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body, String location)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        if (location != null) {
            exchange.getResponseHeaders().set("Location", location);
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** "a=1&b=x%20y" as a map; also reads a form-encoded body. */
    private static Map<String, String> parseForm(String form) {
        Map<String, String> values = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return values;
        }
        for (String pair : form.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }

    private static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    private static byte[] utf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
