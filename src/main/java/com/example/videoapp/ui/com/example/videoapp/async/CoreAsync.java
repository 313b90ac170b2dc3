package com.example.videoapp.ui.com.example.videoapp.async;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import com.example.videoapp.network.ApiClient;

/**
 * Base class for all asynchronous requests.
 * Provides a mechanism to control concurrency of the async tasks.
 */
public abstract class CoreAsync<Params, Progress, Result> extends AsyncTask<Params, Progress, Result>{

    protected ApiClient mApiClient;

    public CoreAsync() {
        // Each task instance gets its own ApiClient.
        mApiClient = new ApiClient();
    }

    /**
     * Currently used Executor based on the device version. Allows safe processing of async
     * requests for all versions of android
     * @param params arguments needed for the asynchronous run
     * @return an asynchronous task that can be cancelled later on
     */

    @SuppressLint("NewApi") // We already have a check for SDK Version in the method
    public AsyncTask<Params,Progress,Result> executeTask(Params... params) {
        AsyncTask<Params,Progress,Result> task;

        // On Honeycomb and later, plain execute() runs tasks one after another on a serial
        // executor, so the thread pool is chosen explicitly to let several requests run in
        // parallel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task = executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            // Before Honeycomb, execute() already runs tasks on a pool, so no executor is passed.
            task = execute(params);
        }

        return task;
    }
}
