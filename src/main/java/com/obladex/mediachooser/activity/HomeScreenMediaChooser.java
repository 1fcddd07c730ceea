/*
 * Hosts ImageFragment over VideoFragment. The static start passes whether to browse by folder, and
 * each fragment reads that from this screen's intent. Done reads the marks from both fragments'
 * static lists.
 */
package com.obladex.mediachooser.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dravevel.android.collect.BaseActivity;
import com.obladex.mediachooser.fragment.ImageFragment;
import com.obladex.mediachooser.fragment.VideoFragment;

import demo.daqsoft.com.vediotest.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * Pictures above, videos below. Done broadcasts the marked paths of each, as lNc_imageSelectedAction
 * and lNc_videoSelectedAction with the string list "list", and closes.
 */
@ContentView(R.layout.activity_home_media_chooser)
public class HomeScreenMediaChooser extends BaseActivity {
    /**
     * Intent extra naming the folder mode: true shows folders first.
     */
    public static final String BY_FOLDER = "byFolder";

    public static void startMediaChooser(Activity activity, boolean byFolder) {
        activity.startActivity(new Intent(activity, HomeScreenMediaChooser.class).putExtra(BY_FOLDER, byFolder));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on the first creation; after a restore the fragment manager brings the fragments
        // back, and adding them again would stack duplicates.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.fl_media_images, new ImageFragment())
                    .add(R.id.fl_media_videos, new VideoFragment())
                    .commit();
        }
    }

    @Event(R.id.tv_media_done)
    private void onDone(View v) {
        // selected is static, so it reads the video list too.
        sendBroadcast(new Intent("lNc_imageSelectedAction").putStringArrayListExtra("list", ImageFragment.selected(ImageFragment.mGalleryModelList)));
        sendBroadcast(new Intent("lNc_videoSelectedAction").putStringArrayListExtra("list", ImageFragment.selected(VideoFragment.mGalleryModelList)));
        finish();
    }
}
