/*
 * Fills the parts of one app row from plain values. Each setter finds its child view under the
 * stored row view on every call. If the value is non-empty, the setter fills the child and shows
 * it; if the value is null or empty, it hides the child with GONE. The two image setters hand
 * their URL to the shared ImageLoader singleton, which loads and displays the image. No setter
 * depends on another, so they can be called in any order.
 */
package com.example.videoapp.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.videoapp.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AppViewHolder extends RecyclerView.ViewHolder {
    public View mAppView;

    public AppViewHolder(View itemView) {
        super(itemView);

        // Kept as the root that every setter searches, since no child view is cached in a field.
        mAppView = itemView;
    }

    public void setTitle(String title) {
        TextView textview_title = (TextView) mAppView.findViewById(R.id.title);
        // Null and "" both fall to GONE, so the row closes up with no empty gap; the success
        // branch sets VISIBLE again, so a recycled row that was hidden before shows once more.
        if (title != null) {
            if (!title.equals("")) {
                textview_title.setText(title);
                textview_title.setVisibility(View.VISIBLE);
            } else {
                textview_title.setVisibility(View.GONE);
            }
        } else {
            textview_title.setVisibility(View.GONE);
        }
    }

    public void setSubTitle(String subtitle) {
        TextView textview_subtitle = (TextView) mAppView.findViewById(R.id.subtitle);
        if (subtitle != null) {
            if (!subtitle.equals("")) {
                textview_subtitle.setText(subtitle);
                textview_subtitle.setVisibility(View.VISIBLE);
            } else {
                textview_subtitle.setVisibility(View.GONE);
            }
        } else {
            textview_subtitle.setVisibility(View.GONE);
        }
    }

    public void setAppLogo(Context context, String url) {
        ImageView imageViewAppLogo = (ImageView) mAppView.findViewById(R.id.app_logo);
        if (url != null) {
            if (!url.equals("")) {
                // The view is shown straight after the load is requested, so the request and the
                // visibility change are made together.
                ImageLoader.getInstance().displayImage(url, imageViewAppLogo);
                imageViewAppLogo.setVisibility(View.VISIBLE);
            } else {
                imageViewAppLogo.setVisibility(View.GONE);
            }
        } else {
            imageViewAppLogo.setVisibility(View.GONE);
        }
    }

    public void setAppImage(Context context, String url) {
        ImageView imageViewAppImage = (ImageView) mAppView.findViewById(R.id.app_image);
        if (url != null) {
            if (!url.equals("")) {
                ImageLoader.getInstance().displayImage(url, imageViewAppImage);
                imageViewAppImage.setVisibility(View.VISIBLE);
            } else {
                imageViewAppImage.setVisibility(View.GONE);
            }
        } else {
            imageViewAppImage.setVisibility(View.GONE);
        }
    }

    public void setCallToActionText(String callToAction) {
        // Only the label is set here; no click handling is attached to this button.
        Button buttonCallToActionText = (Button) mAppView.findViewById(R.id.call_to_action);
        if (callToAction != null) {
            if (!callToAction.equals("")) {
                buttonCallToActionText.setText(callToAction);
                buttonCallToActionText.setVisibility(View.VISIBLE);
            } else {
                buttonCallToActionText.setVisibility(View.GONE);
            }
        } else {
            buttonCallToActionText.setVisibility(View.GONE);
        }
    }
}
