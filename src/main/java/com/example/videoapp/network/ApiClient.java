package com.example.videoapp.network;

import com.example.videoapp.models.ListItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Fetches the list items from the list items API.
 */
public class ApiClient {

    public static final String BASE_URL_PROPERTY = "videoapp.api.url";
    private static final String DEFAULT_BASE_URL = "https://api.videoapp.example";

    /**
     * Returns a page of the given feed ("videos" or "items"): limit items from offset on
     */
    public List<ListItem> getListItems(String pFeed, int pOffset, int pLimit) throws IOException {
        // The property is read on every call, so setting it redirects the next request; the tests
        // point it at a local server.
        URL url = new URL(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL) + "/" + pFeed
                + "?offset=" + pOffset + "&limit=" + pLimit);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // A status of 400 or above makes getInputStream throw an IOException, which reaches the
        // caller.
        try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
            return new Gson().fromJson(reader, new TypeToken<List<ListItem>>() {}.getType());
        } finally {
            // Runs after the reader is closed, whether parsing succeeded or threw.
            connection.disconnect();
        }
    }
}
