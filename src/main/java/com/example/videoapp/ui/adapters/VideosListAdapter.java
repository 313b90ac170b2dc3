/*
 * Feeds a RecyclerView with a list of mixed items and, while more may come, one extra footer row
 * after the last item. getItemCount adds that slot, and getItemViewType turns it into a progress
 * spinner or a no-connection message, based on network state at the time of the query.
 * onBindViewHolder shows the one section of the shared list_item layout that matches the item's
 * type and hides the rest. It also drives paging by calling the listener as the bound position
 * nears the end. The listener is kept in a static field, and ItemViewHolder sends row clicks to
 * it. After onNoMoreVideos the footer goes away and the load calls stop.
 */
package com.example.videoapp.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.videoapp.R;
import com.example.videoapp.models.ListItem;
import com.example.videoapp.utils.SharedPreferencesManager;
import com.example.videoapp.utils.Utils;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class VideosListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = VideosListAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * Static, so every adapter instance shares it and the most recent constructor call replaces
     * it; the static ItemViewHolder reads it from here.
     */
    private static VideoListListener sVideoListener;
    protected ImageLoader mImageLoader = ImageLoader.getInstance();
    private SharedPreferencesManager mSharedPreferencesManager;
    /**
     * Stays true until onNoMoreVideos; it controls both the footer slot and the load calls in
     * onBindViewHolder.
     */
    private boolean mMoreVideos = true;
    /**
     * The constructor stores the caller's list itself, so changes the caller makes to that list
     * are what positions index into.
     */
    private ArrayList<ListItem> mItems;

    public VideosListAdapter(Context context, VideoListListener videoListListener,  ArrayList<ListItem> items) {
        mContext = context;
        mSharedPreferencesManager = new SharedPreferencesManager(context);
        sVideoListener = videoListListener;
        mItems = items;
    }

    /**
     * The codes start at 1; onCreateViewHolder builds a holder only for these three values.
     */
    private class VIEW_TYPES {
        public static final int Normal = 1;
        public static final int Footer = 2;
        public static final int NoConnection = 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type outside the three constants.
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case VIEW_TYPES.Normal:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
                viewHolder = new ItemViewHolder(view);
                break;
            case VIEW_TYPES.Footer:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_layout, parent, false);
                viewHolder = new ProgressViewHolder(view);
                break;
            case VIEW_TYPES.NoConnection:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.no_connection_text, parent, false);
                viewHolder = new NoConnectionViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Footer and no-connection holders skip this block but still reach the paging checks
        // below.
        if (holder instanceof ItemViewHolder) {

            ((ItemViewHolder) holder).position = position;

            ((ItemViewHolder) holder).mVideoLayout.setVisibility(View.GONE);
            ((ItemViewHolder) holder).mAppLayout.setVisibility(View.GONE);
            ((ItemViewHolder) holder).mProductLayout.setVisibility(View.GONE);
            ((ItemViewHolder) holder).mBannerLayout.setVisibility(View.GONE);

            if (mItems.get(position).getType().equals("video")) {
                ((ItemViewHolder) holder).mVideoLayout.setVisibility(View.VISIBLE);
                String videoImageUrl = mItems.get(position).getImageurl();
                ((ItemViewHolder) holder).mVideoImageView.setImageDrawable(null);
                mImageLoader.displayImage(videoImageUrl, ((ItemViewHolder) holder).mVideoImageView);
                ((ItemViewHolder) holder).mVideoTextView.setText(mItems.get(position).getTitle());
            } else if (mItems.get(position).getType().equals("product")) {
                ((ItemViewHolder) holder).mProductLayout.setVisibility(View.VISIBLE);
                String productImageUrl = mItems.get(position).getImageurl();
                ((ItemViewHolder) holder).mProductImageView.setImageDrawable(null);
                mImageLoader.displayImage(productImageUrl, ((ItemViewHolder) holder).mProductImageView);
                ((ItemViewHolder) holder).mProductNameTextView.setText(mItems.get(position).getTitle());
                ((ItemViewHolder) holder).mProductDiscountTextView.setText(mItems.get(position).getDiscount());
                ((ItemViewHolder) holder).mProductCallToActionButton.setText(mItems.get(position).getButtontext());
            } else if (mItems.get(position).getType().equals("app")) {
                ((ItemViewHolder) holder).mAppLayout.setVisibility(View.VISIBLE);

                String appImageUrl = mItems.get(position).getImageurl();
                ((ItemViewHolder) holder).mAppImageView.setImageDrawable(null);
                mImageLoader.displayImage(appImageUrl, ((ItemViewHolder) holder).mAppImageView);

                String appLogoUrl = mItems.get(position).getLogourl();
                ((ItemViewHolder) holder).mAppLogoImageView.setImageDrawable(null);
                mImageLoader.displayImage(appLogoUrl, ((ItemViewHolder) holder).mAppLogoImageView);

                ((ItemViewHolder) holder).mAppTitleTextView.setText(mItems.get(position).getTitle());
                ((ItemViewHolder) holder).mAppSubtitleTextView.setText(mItems.get(position).getSubtitle());
                ((ItemViewHolder) holder).mAppCallToActionButton.setText(mItems.get(position).getButtontext());
            } else if (mItems.get(position).getType().equals("banner")) {
                ((ItemViewHolder) holder).mBannerLayout.setVisibility(View.VISIBLE);
                String bannerImageUrl = mItems.get(position).getImageurl();
                ((ItemViewHolder) holder).mBannerImageView.setImageDrawable(null);
                mImageLoader.displayImage(bannerImageUrl, ((ItemViewHolder) holder).mBannerImageView);
            }
        }

        // load items
        if (mMoreVideos) {
            // With 20 items and a pagination limit of 5, the count is 21, so positions 16 to 20
            // trigger the call. With 2 items the threshold is -2, and position > 1 skips rows 0
            // and 1, so only the footer at 2 triggers it. The call happens on every bind in the
            // range, so the listener may receive several requests for one page.
            if (position >= getItemCount() - mSharedPreferencesManager.getPaginationLimit() && position > 1) {
                sVideoListener.loadMoreListItems();
            }

            // Fires on each bind of position 0, 5, 10 and so on, footer included, and again
            // whenever those rows are re-bound.
            if (position % 5 == 0) {
                sVideoListener.loadYoutubeVideos();
            }
        }
    }

    @Override
    public int getItemCount() {
        // The +1 is the footer slot, which sits at index mItems.size().
        return mMoreVideos ? mItems.size() + 1 : mItems.size();
    }

    /**
     * Once this is cleared, getItemCount drops the footer slot and neither load call in
     * onBindViewHolder fires again.
     */
    public void onNoMoreVideos() {
        this.mMoreVideos = false;
    }

    @Override
    public int getItemViewType(int position) {
        // With 10 items, position 10 is the footer: Footer when connected, NoConnection otherwise.
        // The network is checked on each query, so the same slot can change kind between binds.
        return position < mItems.size() ? VIEW_TYPES.Normal : (Utils.isNetworkConnected(mContext) ? VIEW_TYPES.Footer : VIEW_TYPES.NoConnection);
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        private CircleProgressBar circleProgressBar;

        public ProgressViewHolder(View itemView) {
            super(itemView);
            circleProgressBar = (CircleProgressBar) itemView.findViewById(R.id.circleProgressBar);
            // The spinner cycles through these three colours.
            circleProgressBar.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        }
    }

    public static class NoConnectionViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout noConnectionTextRelativeLayout;

        public NoConnectionViewHolder(View itemView) {
            super(itemView);
            noConnectionTextRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.noConnectionTextRelativeLayout);
        }
    }

    /**
     * One holder carries the views for all four item kinds, and onBindViewHolder picks which one
     * shows; a tap on any section layout reaches onClick.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public int position;

        public View mItemView;

        public RelativeLayout mVideoLayout;
        public ImageView mVideoImageView;
        public TextView mVideoTextView;

        public RelativeLayout mAppLayout;
        public ImageView mAppImageView;
        public ImageView mAppLogoImageView;
        public Button mAppCallToActionButton;
        public TextView mAppTitleTextView;
        public TextView mAppSubtitleTextView;

        public RelativeLayout mProductLayout;
        public ImageView mProductImageView;
        public Button mProductCallToActionButton;
        public TextView mProductNameTextView;
        public TextView mProductDiscountTextView;

        public RelativeLayout mBannerLayout;
        public ImageView mBannerImageView;

        public ItemViewHolder(View itemView) {
            super(itemView);

            mItemView = itemView;

            mVideoLayout = (RelativeLayout) itemView.findViewById(R.id.videoLayout);
            // The listener goes on each whole section layout, not on its inner views, so the
            // click's view tells the listener which kind of section was tapped.
            mVideoLayout.setOnClickListener(this);
            mVideoImageView = (ImageView) itemView.findViewById(R.id.videoImageView);
            mVideoTextView = (TextView) itemView.findViewById(R.id.videoTextView);

            mAppLayout = (RelativeLayout) itemView.findViewById(R.id.appLayout);
            mAppLayout.setOnClickListener(this);
            mAppImageView = (ImageView) itemView.findViewById(R.id.appImageView);
            mAppLogoImageView = (ImageView) itemView.findViewById(R.id.appLogoImageView);
            mAppCallToActionButton = (Button) itemView.findViewById(R.id.appCallToActionButton);
            mAppTitleTextView = (TextView) itemView.findViewById(R.id.appTitleTextView);
            mAppSubtitleTextView = (TextView) itemView.findViewById(R.id.appSubtitleTextView);

            mProductLayout = (RelativeLayout) itemView.findViewById(R.id.productLayout);
            mProductLayout.setOnClickListener(this);
            mProductImageView = (ImageView) itemView.findViewById(R.id.productImageView);
            mProductCallToActionButton = (Button) itemView.findViewById(R.id.productCallToActionButton);
            mProductNameTextView = (TextView) itemView.findViewById(R.id.productNameTextView);
            mProductDiscountTextView = (TextView) itemView.findViewById(R.id.productDiscountTextView);

            mBannerLayout = (RelativeLayout) itemView.findViewById(R.id.bannerLayout);
            mBannerLayout.setOnClickListener(this);
            mBannerImageView = (ImageView) itemView.findViewById(R.id.bannerImageView);
        }

        @Override
        public void onClick(View v) {
            // The listener receives the tapped section view and the position saved at the last
            // bind.
            if (sVideoListener != null) {
                sVideoListener.onListItemClicked(v, position);
            }
        }
    }

    /**
     * The adapter calls back for three things: a tapped row, a request for the next page when
     * nearing the end, and a periodic request at every fifth bound position.
     */
    public interface VideoListListener {
        public void onListItemClicked(View view, int position);
        public void loadMoreListItems();
        public void loadYoutubeVideos();
    }
}
