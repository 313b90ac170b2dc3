/*
 * Shows one list that mixes pages from two API feeds, videos and list items. Both feeds append to
 * the same mItems list that the adapter was built with. The adapter drives loading by calling
 * loadYoutubeVideos and loadMoreListItems, and each call asks its Feed for the next page. The Feed
 * fetches that page in a CoreAsync task's doInBackground and appends it in onPostExecute. A
 * clicked row's position is saved through SharedPreferencesManager as the last video position.
 */
package com.example.videoapp.ui.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.example.videoapp.R;
import com.example.videoapp.models.ListItem;
import com.example.videoapp.ui.adapters.VideosListAdapter;
import com.example.videoapp.ui.com.example.videoapp.async.CoreAsync;
import com.example.videoapp.utils.SharedPreferencesManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: the videos list above the apps screen. Loads the pages of the videos and the
 * list items feeds as the list asks for them.
 */
public class MainActivity extends FragmentActivity implements VideosListAdapter.VideoListListener {

    public static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Both feeds append here, so rows appear in the order pages arrive, not grouped by feed. The
     * adapter holds this same list, so it must be mutated only together with a notify call.
     */
    private ArrayList<ListItem> mItems = new ArrayList<>();
    private VideosListAdapter mVideosListAdapter;
    private SharedPreferencesManager mSharedPreferencesManager;
    /**
     * Two independent pagers, each with its own offset and flags, so one request per feed may be
     * in flight at the same time.
     */
    private Feed mVideos = new Feed("videos");
    private Feed mListItems = new Feed("items");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        setContentView(R.layout.activity_main);

        // This must be set before any Feed loads, because loadNextPage reads the page size from
        // it.
        mSharedPreferencesManager = new SharedPreferencesManager(this);
        mVideosListAdapter = new VideosListAdapter(this, this, mItems);
        RecyclerView videosRecyclerView = (RecyclerView) findViewById(R.id.videos_recycler_view);
        videosRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        videosRecyclerView.setAdapter(mVideosListAdapter);
    }

    @Override
    public void onListItemClicked(View view, int position) {
        // The position comes from the adapter's mixed list, so it may point at a product, app or
        // banner row rather than counting videos only.
        mSharedPreferencesManager.setLastVideoPosition(position);
    }

    @Override
    public void loadMoreListItems() {
        mListItems.loadNextPage();
    }

    @Override
    public void loadYoutubeVideos() {
        mVideos.loadNextPage();
    }

    /**
     * A feed of the list items API, loaded a page at a time, one request at a time
     */
    private class Feed {
        private final String mName;
        private int mReceived;
        private boolean mLoading;
        private boolean mMore = true;

        Feed(String pName) {
            mName = pName;
        }

        void loadNextPage() {
            // Drops the call while this feed's request is running or after it returned an empty
            // page, so repeated scroll callbacks never request the same offset twice at once.
            if (mLoading || !mMore) {
                return;
            }
            mLoading = true;
            // The offset is the count of items received so far, captured before the request. For
            // example, after pages of 5 and 2 the next call asks for offset=7.
            final int offset = mReceived;
            final int limit = mSharedPreferencesManager.getPaginationLimit();
            new CoreAsync<Void, Void, List<ListItem>>() {
                @Override
                protected List<ListItem> doInBackground(Void... params) {
                    try {
                        // An IOException becomes null, and onPostExecute then leaves mReceived and
                        // mMore untouched, so a later call retries the same offset.
                        return mApiClient.getListItems(mName, offset, limit);
                    } catch (IOException e) {
                        Log.w(TAG, "Could not load the " + mName + " feed", e);
                        return null;
                    }
                }

                @Override
                protected void onPostExecute(List<ListItem> page) {
                    // Cleared before the null check so that a failed request still lets later
                    // calls through.
                    mLoading = false;
                    if (page == null) {
                        return;
                    }
                    mReceived += page.size();
                    // A short but non-empty page keeps mMore true, and only an empty page stops
                    // the feed. With 7 videos and a limit of 5, this takes three requests
                    // returning 5, 2 and then 0.
                    mMore = !page.isEmpty();
                    mItems.addAll(page);
                    // Only the videos feed tells the adapter it ran dry. An exhausted items feed
                    // just stops loading silently.
                    if (!mMore && Feed.this == mVideos) {
                        mVideosListAdapter.onNoMoreVideos();
                    }
                    // Runs even for an empty page, so the change made by onNoMoreVideos gets
                    // redrawn.
                    mVideosListAdapter.notifyDataSetChanged();
                }
            }.executeTask();
        }
    }
}
