/*
 * Stand-in for the CleverTap SDK: logs the events pushed to it.
 */
package com.clevertap.android.sdk;

import android.content.Context;
import android.util.Log;

import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;

import java.util.Map;

public class CleverTapAPI {

    public final Events event = new Events();

    public static CleverTapAPI getInstance(Context context)
            throws CleverTapMetaDataNotFoundException, CleverTapPermissionsNotSatisfied {
        return new CleverTapAPI();
    }

    public static class Events {
        /**
         * This stub only logs the event, unlike CleverTap, which records and uploads it.
         */
        public void push(String name, Map<String, Object> properties) {
            Log.i("CleverTap", "event " + name + " " + properties);
        }
    }
}
