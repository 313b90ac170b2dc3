/*
 * Stand-in for the Firebase Realtime Database client. The database tree is read from the JSON file
 * named by the system property firebase.database.file; queries serve the node at a URL's path.
 */
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FirebaseDatabase {

    public static final String FILE_PROPERTY = "firebase.database.file";
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReferenceFromUrl(String url) {
        // Only the path is used; Firebase rejects a URL not matching its database.
        List<String> path = new ArrayList<>(Arrays.asList(URI.create(url).getPath().split("/")));
        path.removeAll(Arrays.asList(""));
        return new DatabaseReference(path);
    }

    /** Reads the database file anew and returns the node at the path, JsonNull when there is none. */
    static JsonElement read(List<String> path) throws IOException {
        JsonElement node;
        try (Reader reader = new FileReader(System.getProperty(FILE_PROPERTY, "database.json"))) {
            node = JsonParser.parseReader(reader);
        }
        for (String key : path) {
            node = node.isJsonObject() && node.getAsJsonObject().has(key) ? node.getAsJsonObject().get(key) : JsonNull.INSTANCE;
        }
        return node;
    }
}
