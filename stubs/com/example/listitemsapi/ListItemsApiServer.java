/*
 * Stand-in for the list items API behind ApiClient: an HTTP server on 127.0.0.1 and a free port that
 * reads a JSON data file {"videos": [...], "items": [...]} and answers GET /<feed>?offset=N&limit=M
 * with that slice of the feed (none of an unknown feed).
 */
package com.example.listitemsapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class ListItemsApiServer {

    public static HttpServer start(String dataFile) throws IOException {
        final JsonObject feeds;
        try (Reader reader = new FileReader(dataFile)) {
            feeds = JsonParser.parseReader(reader).getAsJsonObject();
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String name = exchange.getRequestURI().getPath().substring(1);
                JsonArray feed = feeds.has(name) ? feeds.getAsJsonArray(name) : new JsonArray();
                String query = exchange.getRequestURI().getQuery();
                int offset = parameter(query, "offset");
                int end = Math.min(feed.size(), offset + parameter(query, "limit"));
                JsonArray page = new JsonArray();
                for (int i = offset; i < end; i++) {
                    page.add(feed.get(i));
                }
                byte[] body = page.toString().getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static int parameter(String query, String name) {
        return Integer.parseInt(query.replaceAll(".*\\b" + name + "=(\\d+).*", "$1"));
    }
}
