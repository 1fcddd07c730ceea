/*
 * Loads the device's pictures into a static list the first time they are needed, newest first, and
 * shows them in a two-column grid. In folder mode, showBuckets groups the items by parent folder,
 * one tile per folder. A tap on a folder shows only its items, and a tap on an item flips its mark
 * and updates the running count. VideoFragment reuses all of this with its own URI, list and
 * count.
 */
package com.obladex.mediachooser.fragment;

import android.app.Fragment;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.obladex.mediachooser.BaseAdapter.CommonAdapter;
import com.obladex.mediachooser.Utilities.BucketEntry;
import com.obladex.mediachooser.Utilities.MediaChooserConstants;
import com.obladex.mediachooser.Utilities.MediaModel;
import com.obladex.mediachooser.activity.HomeScreenMediaChooser;
import com.obladex.mediachooser.adapter.Adapters;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The device's pictures, from MediaStore, in a grid: all at once, or by folder first. A tap marks
 * or unmarks an item. The items and their marks stay in mGalleryModelList until it is cleared.
 */
public class ImageFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Static, so the marks outlive this fragment and are read by the chooser's done handler; they
     * reload only once this is set to null.
     */
    public static List<MediaModel> mGalleryModelList;

    private GridView mGridView;
    /** The items the grid shows, or null while it shows folders. */
    private List<MediaModel> mShown;
    /**
     * The folder tiles, in the grid's order, so a tap's position indexes them.
     */
    private ArrayList<BucketEntry> mBuckets;

    protected Uri mediaUri() {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    /**
     * The query runs only while the list is null.
     */
    protected List<MediaModel> models() {
        if (mGalleryModelList == null) mGalleryModelList = load();
        return mGalleryModelList;
    }

    /**
     * Keeps the global count in step with each mark or unmark.
     */
    protected void countSelected(int change) {
        MediaChooserConstants.SELECTED_MEDIA_COUNT += change;
    }

    /** The paths of the marked items. */
    public static ArrayList<String> selected(List<MediaModel> models) {
        ArrayList<String> paths = new ArrayList<>();
        for (MediaModel model : models) {
            if (model.status) paths.add(model.url);
        }
        return paths;
    }

    protected List<MediaModel> load() {
        List<MediaModel> models = new ArrayList<>();
        // Only the file path column, newest first by the date it was added.
        Cursor cursor = getActivity().getContentResolver().query(mediaUri(), new String[]{MediaStore.MediaColumns.DATA},
                null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                models.add(new MediaModel(cursor.getString(0), false));
            }
            cursor.close();
        }
        return models;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mGridView = new GridView(getActivity());
        mGridView.setNumColumns(2);
        mGridView.setOnItemClickListener(this);
        // The mode comes from the hosting screen's intent, set by startMediaChooser.
        if (getActivity().getIntent().getBooleanExtra(HomeScreenMediaChooser.BY_FOLDER, false)) {
            showBuckets();
        } else {
            show(models());
        }
        return mGridView;
    }

    /** One tile a folder, showing its first item. */
    private void showBuckets() {
        // A null mShown is what onItemClick takes as folder mode.
        mShown = null;
        mBuckets = new ArrayList<>();
        // Keyed by the folder's path, so the first item seen in each folder, which is its newest,
        // becomes its tile and tiles keep that order.
        Set<String> folders = new LinkedHashSet<>();
        for (MediaModel model : models()) {
            File folder = new File(model.url).getParentFile();
            if (folders.add(folder.getPath())) mBuckets.add(new BucketEntry(folder.getName(), model.url));
        }
        mGridView.setAdapter(Adapters.getBucketAdapter(getActivity(), mBuckets, this instanceof VideoFragment));
    }

    private void show(List<MediaModel> models) {
        mShown = models;
        mGridView.setAdapter(Adapters.getImageAdapter(getActivity(), models, this instanceof VideoFragment));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A folder tap gathers the items with the same parent as that tile's item; they are the
        // same objects, so marks made there land in the static list.
        if (mShown == null) {
            String folder = new File(mBuckets.get(position).bucketUrl).getParent();
            List<MediaModel> inFolder = new ArrayList<>();
            for (MediaModel model : models()) {
                if (new File(model.url).getParent().equals(folder)) inFolder.add(model);
            }
            show(inFolder);
        } else {
            MediaModel model = mShown.get(position);
            // For example, an unmarked item becomes marked and adds 1 to the count; a second tap
            // takes it back off.
            model.status = !model.status;
            countSelected(model.status ? 1 : -1);
            ((CommonAdapter<?>) parent.getAdapter()).notifyDataSetChanged();
        }
    }
}
