/*
 * Keeps each list item's view and the views inside it. get either inflates a new item and tags it
 * with its holder, or takes the holder back from a reused item. getView finds each child once and
 * caches it by id, and the setters fill a child in and return the holder so calls can be chained.
 */
package com.obladex.mediachooser.BaseAdapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/** The views of one list item, looked up once and kept on the item's view as its tag. */
public class ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        // Inflated against parent without attaching, so the item gets the parent's layout params
        // and the list adds it itself.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    /**
     * A reused view must be one made here, since its tag is cast to ViewHolder.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        return convertView == null ? new ViewHolder(context, parent, layoutId) : (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    public View getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    public ViewHolder setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    /** A thumbnail of the video or picture at that path, about 256 pixels wide; none for other files. */
    public ViewHolder setImageByUrl(int viewId, String url) {
        // A video path gives a thumbnail here; for any other path the call gives null, and the
        // picture decode below is tried.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(url, MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the size, without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(url, options);
            // For example, a width of 1024 gives 1024 / 256 = 4, a quarter of the size; any width
            // under 512, or -1 for an unreadable file, gives 1.
            options.inSampleSize = Math.max(1, options.outWidth / 256);
            options.inJustDecodeBounds = false;
            // Null for a file that is not a picture, which leaves the image view empty.
            bitmap = BitmapFactory.decodeFile(url, options);
        }
        ((ImageView) getView(viewId)).setImageBitmap(bitmap);
        return this;
    }
}
