/*
 * Lists the device's videos with the picture chooser's code, changing only where they come from,
 * where they are kept and which count their marks change.
 */
package com.obladex.mediachooser.fragment;

import android.net.Uri;
import android.provider.MediaStore;

import com.obladex.mediachooser.Utilities.MediaChooserConstants;
import com.obladex.mediachooser.Utilities.MediaModel;

import java.util.List;

/** The device's videos, chosen as ImageFragment chooses pictures. */
public class VideoFragment extends ImageFragment {
    /**
     * Hides the parent's field, so videos and pictures are kept in two separate lists.
     */
    public static List<MediaModel> mGalleryModelList;

    @Override
    protected Uri mediaUri() {
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    protected List<MediaModel> models() {
        // The inherited load queries mediaUri, so it fills this list with videos.
        if (mGalleryModelList == null) mGalleryModelList = load();
        return mGalleryModelList;
    }

    @Override
    protected void countSelected(int change) {
        MediaChooserConstants.SELECTED_VIDEO_COUNT += change;
    }
}
