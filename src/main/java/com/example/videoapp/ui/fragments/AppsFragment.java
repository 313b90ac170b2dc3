/*
 * Shows a list of promoted apps read from a Firebase query in a RecyclerView, and reports each tap
 * to CleverTap and Firebase Analytics before opening the app's link. onViewCreated sets up the
 * analytics clients, then initViews builds the hidden no-connection panel, the progress wheel and
 * the list. The same query feeds both the FirebaseRecyclerAdapter and a separate value listener
 * that refreshes the adapter. A fixed delay swaps the wheel for the list. onDestroyView detaches
 * the listener and adapter that initRecyclerView created, so it depends on that setup having run.
 */
package com.example.videoapp.ui.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.example.videoapp.R;
import com.example.videoapp.models.App;
import com.example.videoapp.ui.adapters.AppViewHolder;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

import java.util.HashMap;

/**
 * AppsFragment class displays apps from the Firebase database that the developer
 * wants to promote in the current app.
 */
public class AppsFragment extends Fragment {

    private RecyclerView mAppsRecyclerView;
    /**
     * Created in initRecyclerView and released with cleanup() in onDestroyView.
     */
    private FirebaseRecyclerAdapter<App, AppViewHolder> mAppsAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private CircleProgressBar mProgressWheel;
    private RelativeLayout mNoConnectionTextRelativeLayout;
    private LinearLayout mNoInternetLL;
    private RelativeLayout mAppsConnectionContainer;

    private FirebaseAnalytics mFirebaseAnalytics;
    private CleverTapAPI cleverTap;
    /**
     * The query and its listener are kept together so onDestroyView can detach exactly the
     * listener it added.
     */
    private Query mQueryRef;
    private ValueEventListener mValueEventListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout of the fragment.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_apps, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            // If CleverTap's metadata or permissions are missing, the exception is caught and
            // setup continues without rethrowing.
            cleverTap = CleverTapAPI.getInstance(getActivity());
        } catch (CleverTapMetaDataNotFoundException | CleverTapPermissionsNotSatisfied e) {
        }

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());

        // Views are built after mFirebaseAnalytics is assigned, because the click handlers bound
        // in initRecyclerView log through it.
        initViews(view);

    }

    @Override
    public void onDestroyView() {
        // Detaching the value listener and cleaning up the adapter before super stops Firebase
        // callbacks from reaching views that are being torn down.
        mQueryRef.removeEventListener(mValueEventListener);
        mAppsAdapter.cleanup();
        super.onDestroyView();
    }

    /**
     * Initialises the views necessary of the apps fragment
     */
    private void initViews(View view) {
        initNoInternetView(view);
        initProgressWheel(view);
        initRecyclerView(view);
    }

    /**
     * Relative layout with no internet message is set up and hidden here.
     */
    private void initNoInternetView(View rootView) {
        mNoConnectionTextRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.noConnectionTextRelativeLayout);
        mNoConnectionTextRelativeLayout.setVisibility(View.GONE);
    }

    /**
     * Circular progress wheel is created here
     */
    private void initProgressWheel(View rootView) {
        mProgressWheel = (CircleProgressBar) rootView.findViewById(R.id.circleProgressBar);
        // The wheel cycles through these three colours while it spins.
        mProgressWheel.setColorSchemeResources(android.R.color.holo_green_light, android.R.color
                .holo_orange_light, android.R.color.holo_red_light);
    }

    /**
     * Creates a recycle view and displays all the relevant items of the database
     */
    private void initRecyclerView(View view) {

        // Ordering by the "position" child makes rows appear in ascending position order, so a
        // child with position 1 is listed before one with 3.
        Query queryRef = FirebaseDatabase.getInstance().getReferenceFromUrl("https://promo-db.example/sample-recipes/apps/").orderByChild("position");
        mAppsRecyclerView = (RecyclerView) view.findViewById(R.id.apps_recycler_view);
        mAppsRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mAppsRecyclerView.setLayoutManager(mLayoutManager);
        // The list starts hidden and stays hidden until the delayed runnable below reveals it.
        mAppsRecyclerView.setVisibility(View.GONE);

        // The adapter turns each child of the query into an App, inflates app_list_row into an
        // AppViewHolder and fills it in populateViewHolder.
        mAppsAdapter = new FirebaseRecyclerAdapter<App, AppViewHolder>(App.class,
                R.layout.app_list_row, AppViewHolder.class, queryRef) {
            @Override
            public void populateViewHolder(AppViewHolder avh, App app, int position) {

                avh.setTitle(app.getTitle());
                avh.setSubTitle(app.getSubtitle());
                avh.setAppLogo(getActivity(), app.getApplogo());
                avh.setAppImage(getActivity(), app.getAppimage());
                avh.setCallToActionText(app.getCalltoactiontext());

                avh.mAppView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The App is looked up with getItem at click time rather than taken from
                        // the bound row.
                        App app = getItem(position);

                        HashMap<String,Object> appUpdate = new HashMap<String, Object>();
                        appUpdate.put("Name",app.getTitle());
                        appUpdate.put("URL",app.getUrl());
                        // The Source property is the app's own name from string resources, so
                        // events can be told apart by the app that sent them.
                        appUpdate.put("Source", getResources().getString(R.string.APP_NAME));

                        cleverTap.event.push("App Clicked",appUpdate);

                        Bundle bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, app.getUrl());
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, app.getTitle());
                        mFirebaseAnalytics.setUserProperty("Name", app.getTitle());
                        // The event carries the URL as item id and the title as item name, and the
                        // Name user property is overwritten with the most recently clicked title.
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                        try{
                            // ACTION_VIEW lets the system choose a handler for the URL; if no
                            // activity can open it, a toast is shown instead.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getUrl())));
                        }catch (ActivityNotFoundException e){
                            Toast.makeText(AppsFragment.this.getActivity(),"Sorry, Network Error. Please try again later",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        };

        mAppsRecyclerView.setAdapter(mAppsAdapter);

        mQueryRef = queryRef;
        // addValueEventListener returns the listener it was given, which is stored so it can be
        // removed later.
        mValueEventListener = queryRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot pDataSnapshot) {
                if (mAppsAdapter != null) {
                    // Any change under the query redraws the whole list; the null check guards the
                    // callback.
                    mAppsAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCancelled(DatabaseError pFirebaseError) {
            }
        });

        Handler handler = new Handler();
        // The switch happens after a fixed 4000 ms, not when data arrives, so data that loads
        // after one second still stays hidden until the four seconds are up.
        handler.postDelayed(new Runnable() {
            public void run() {
                mProgressWheel.setVisibility(View.GONE);
                mAppsRecyclerView.setVisibility(View.VISIBLE);
            }
        }, 4000);
    }
}
