/*
 * Checks that SharedPreferencesManager starts with a page size of 5 and a last position of 0. It
 * also checks that values set through one instance are read back by a new instance on the same
 * context, which proves they live in stored preferences rather than in the object.
 */
package com.example.videoapp.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesManagerTest {

    @Test
    public void defaultsUntilStoredThenReadsBackWhatWasStored() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferencesManager preferences = new SharedPreferencesManager(context);
        assertEquals(5, preferences.getPaginationLimit());
        assertEquals(0, preferences.getLastVideoPosition());

        preferences.setPaginationLimit(8);
        preferences.setLastVideoPosition(3);

        SharedPreferencesManager readAgain = new SharedPreferencesManager(context);
        assertEquals(8, readAgain.getPaginationLimit());
        assertEquals(3, readAgain.getLastVideoPosition());
    }
}
