package com.example.videoapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Manages all the Shared Preferences props in the application.
 */
public class SharedPreferencesManager {

    private static final String PREFERENCES = "app_preferences";
    private static final String PAGINATION_LIMIT = "Pagination Limit";
    private static final String LAST_VIDEO_POSITION = "Last Video Position";

    /**
     * The field is static, so each new instance reassigns it for all instances. Every instance
     * still reads and writes the same "app_preferences" file.
     */
    private static SharedPreferences mSharedPreferences;
    private Context mContext;
    public SharedPreferencesManager(Context pContext){
        mSharedPreferences = pContext.getSharedPreferences(PREFERENCES,
                Context.MODE_PRIVATE);
        mContext = pContext;
    }

    /**
     * Returns the stored pagination limit, 5 if none has been stored
     */
    public int getPaginationLimit(){
        return mSharedPreferences.getInt(PAGINATION_LIMIT, 5);
    }

    /**
     * Stores the pagination limit
     */
    public void setPaginationLimit(int pPaginationVal){
         // commit() writes synchronously and blocks the calling thread until the write is done.
         // The success flag it returns is ignored.
         mSharedPreferences.edit().putInt(PAGINATION_LIMIT,pPaginationVal).commit();
    }

    /**
     * Returns the last seen video position, 0 if none has been stored
     */
    public int getLastVideoPosition(){
        return mSharedPreferences.getInt(LAST_VIDEO_POSITION, 0);
    }

    /**
     * Last video position to be set in this shared prefs
     */
    public void setLastVideoPosition(int pLastVideoPosition){
        mSharedPreferences.edit().putInt(LAST_VIDEO_POSITION, pLastVideoPosition).commit();
    }
}
