package com.example.videoapp;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.listitemsapi.ListItemsApiServer;
import com.example.videoapp.network.ApiClient;
import com.example.videoapp.ui.activities.MainActivity;
import com.google.firebase.database.FirebaseDatabase;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * The host's part, run by the README's start command and used by the tests: starts the list items
 * API stand-in on the data file videoapp.api.data, points the app at it and at the database file
 * firebase.database.file (by default the samples in stubs/), and starts MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static final List<Runnable> sRequests = new ArrayList<>();
    private static HttpServer sApi;

    public static MainActivity launch() throws IOException {
        // A value given on the command line is kept; the sample file is only the fallback.
        System.setProperty(FirebaseDatabase.FILE_PROPERTY,
                System.getProperty(FirebaseDatabase.FILE_PROPERTY, "stubs/sample-database.json"));
        // Started once per JVM and reused by later launches; its data file is read only at that
        // start.
        if (sApi == null) {
            sApi = ListItemsApiServer.start(System.getProperty("videoapp.api.data", "stubs/sample-list-items.json"));
            // The server took a free port, so the URL is only known after it starts.
            System.setProperty(ApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:" + sApi.getAddress().getPort());
        }
        // Background tasks are queued here instead of run, so settle decides when the requests go
        // out.
        ShadowPausedAsyncTask.overrideExecutor(sRequests::add);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Hands the waiting requests to the thread pool, then runs the main looper, until nothing is left to do. */
    public static void settle() throws Exception {
        // Repeats because results handled on the main looper can ask for the next page, which
        // queues new requests.
        do {
            List<Future<?>> running = new ArrayList<>();
            for (Runnable request : sRequests) {
                // Requests run off the main thread, as in the app; the cast gives Futures to wait
                // on.
                running.add(((ExecutorService) AsyncTask.THREAD_POOL_EXECUTOR).submit(request));
            }
            // Cleared before the looper runs, so the requests it queues are kept for the next
            // round.
            sRequests.clear();
            for (Future<?> request : running) {
                // A request that threw fails the caller here through an ExecutionException.
                request.get();
            }
            shadowOf(getMainLooper()).idle();
        } while (!sRequests.isEmpty());
    }

    /** The non-empty texts shown in the view, top to bottom. */
    public static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        // Hidden and empty text views are skipped; the order is depth first by child index.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** Prints the texts that the settled screen shows and writes target/screen.png. */
    @Test
    public void start() throws Exception {
        MainActivity activity = launch();
        settle();
        // Moves the clock on four seconds so delayed posts run too, as AppsFragmentTest does
        // before checking that the wheel is gone.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));

        View screen = activity.getWindow().getDecorView();
        for (String text : shownTexts(screen)) {
            System.out.println(text);
        }
        // createBitmap throws for a zero width or height, so the window must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream creates no folders, so target must already exist.
        try (OutputStream png = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }
}
