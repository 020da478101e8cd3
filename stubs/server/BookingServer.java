/* Stand-in for the booking server: a small HTTP server on loopback that takes the answers posted to
 * /bookings/respond and /taxi/respond, refuses tokens shorter than 32 characters, records each
 * answer and replies with a title and body made from the decision and booking id. */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class BookingServer {
    public record Answer(String path, String token, String bookingId, String decision) {}

    public final List<Answer> answers = new CopyOnWriteArrayList<>();
    private final HttpServer http;

    /** Listens on 127.0.0.1 at the given port (0: any free one). */
    public BookingServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/bookings/respond", this::respond);
        http.createContext("/taxi/respond", this::respond);
        http.start();
    }

    /** The base address to give the app as its velox.api setting. */
    public String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void respond(HttpExchange exchange) throws IOException {
        int status;
        JSONObject reply = new JSONObject();
        try {
            JSONObject answer = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String token = answer.getString("token");
            String bookingId = answer.optString("bookingId");
            String decision = answer.getString("decision");
            if (!"POST".equals(exchange.getRequestMethod()) || token.length() < 32) {
                status = 403;
                reply.put("error", "refused");
            } else {
                answers.add(new Answer(exchange.getRequestURI().getPath(), token, bookingId, decision));
                status = 200;
                boolean accepted = "accept".equals(decision);
                reply.put("title", accepted ? "✅ تم قبول الحجز" : "❌ تم رفض الحجز");
                reply.put("body", (accepted ? "قبلت الحجز " : "رفضت الحجز ") + bookingId);
            }
        } catch (JSONException e) {
            status = 400;
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
