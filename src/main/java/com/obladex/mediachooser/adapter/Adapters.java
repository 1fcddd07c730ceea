/*
 * Builds two grid adapters on CommonAdapter: one shows media thumbnails with a selection overlay,
 * and the other shows folder covers with their names. Both size each image to half the screen
 * width as a square tile and load it through the holder from a URL field of the item.
 */
package com.obladex.mediachooser.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obladex.mediachooser.BaseAdapter.CommonAdapter;
import com.obladex.mediachooser.BaseAdapter.ViewHolder;
import com.obladex.mediachooser.Utilities.BucketEntry;
import com.obladex.mediachooser.Utilities.MediaModel;

import demo.daqsoft.com.vediotest.R;

import java.util.ArrayList;
import java.util.List;

public class Adapters {
    public static CommonAdapter getImageAdapter(Context context, List<MediaModel> categories, final boolean isFromVideo) {
        final int mWidth = context.getResources().getDisplayMetrics().widthPixels;
        return new CommonAdapter<MediaModel>(context, categories, R.layout.view_grid_item_media_chooser) {
            @Override
            public void convert(ViewHolder holder, MediaModel mediaModel) {
                if (!mediaModel.isCallStarted) {
                    mediaModel.isCallStarted = true;
                }

                ImageView imageView = (ImageView) holder.getView(R.id.imageViewFromMediaChooserGridItemRowView);
                FrameLayout frameLayout = (FrameLayout) holder.getView(R.id.checkedViewFromMediaChooserGridItemRowView);

                // The cast needs the image's params to be RelativeLayout params. The same object,
                // sized half the screen width square (e.g. 540 px on a 1080 px screen), is also
                // given to the overlay, so the overlay covers the image exactly.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                params.width = mWidth / 2;
                params.height = mWidth / 2;
                imageView.setLayoutParams(params);
                frameLayout.setLayoutParams(params);

                holder.setImageByUrl(R.id.imageViewFromMediaChooserGridItemRowView, mediaModel.url);

                // Raised above the image so the overlay draws on top; it shows only when the
                // model's status is true.
                frameLayout.bringToFront();
                frameLayout.setVisibility(mediaModel.status ? View.VISIBLE : View.GONE);

            }
        };
    }

    /**
     * Folder tiles take their cover image from bucketUrl and their label from bucketName.
     */
    public static CommonAdapter getBucketAdapter(Context context, ArrayList<BucketEntry> categories, final boolean isFromVideo) {
        final int mWidth = context.getResources().getDisplayMetrics().widthPixels;
        return new CommonAdapter<BucketEntry>(context, categories, R.layout.view_grid_bucket_item_media_chooser) {
            @Override
            public void convert(ViewHolder holder, BucketEntry bucketEntry) {
                ImageView imageView = (ImageView) holder.getView(R.id.imageViewFromMediaChooserBucketRowView);

                // Here the image sits in a FrameLayout, so its params are cast to that type before
                // being sized.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                params.width = mWidth / 2;
                params.height = mWidth / 2;
                imageView.setLayoutParams(params);

                holder.setImageByUrl(R.id.imageViewFromMediaChooserBucketRowView, bucketEntry.bucketUrl);
                holder.setText(R.id.nameTextViewFromMediaChooserBucketRowView, bucketEntry.bucketName);
            }
        };
    }

}
