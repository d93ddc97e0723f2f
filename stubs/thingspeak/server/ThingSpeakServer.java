/*
 * Stand-in for the ThingSpeak server that ChannelDataTask writes to: a small HTTP server on
 * 127.0.0.1. It keeps each channel's entries and answers GET /update?api_key=<key>&field<n>=<value>
 * with the new entry number, or 0 for an unknown key. The app reaches it through its
 * "thingspeak_server" setting (ChannelData.SERVER_PREF).
 */
package thingspeak.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ThingSpeakServer {
    /** write key -> entries, each the fields of one update */
    private final Map<String, List<Map<String, String>>> channels = new HashMap<String, List<Map<String, String>>>();
    private HttpServer server;

    /** Adds a channel that accepts updates under this write key. */
    public synchronized void addChannel(String writeKey) {
        channels.put(writeKey, new ArrayList<Map<String, String>>());
    }

    /** The entries a channel holds, oldest first. */
    public synchronized List<Map<String, String>> getEntries(String writeKey) {
        return new ArrayList<Map<String, String>>(channels.get(writeKey));
    }

    /** Starts on a free port of 127.0.0.1 and returns the server's base URL. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/update", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Only the URL query is read, so fields sent in a POST body are ignored, whereas
                // ThingSpeak accepts them there too.
                byte[] body = String.valueOf(update(parseQuery(exchange.getRequestURI().getRawQuery()))).getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Stores one entry and returns its number, or 0 when the key is unknown or no field is given. */
    synchronized int update(Map<String, String> query) {
        List<Map<String, String>> entries = channels.get(query.remove("api_key"));
        if (entries == null || query.isEmpty())
            return 0;
        entries.add(query);
        return entries.size();
    }

    static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new LinkedHashMap<String, String>();
        if (rawQuery == null)
            return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return query;
    }
}
