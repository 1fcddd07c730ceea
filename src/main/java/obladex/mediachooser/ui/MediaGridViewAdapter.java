package obladex.mediachooser.ui;

import android.content.Context;

import com.obladex.mediachooser.BaseAdapter.CommonAdapter;
import com.obladex.mediachooser.BaseAdapter.ViewHolder;

import demo.daqsoft.com.vediotest.R;

import java.io.File;
import java.util.List;

/**
 * The picked pictures, videos or files of the media screen: a thumbnail where the path has one,
 * and the file's name.
 */
public class MediaGridViewAdapter extends CommonAdapter<String> {

    public MediaGridViewAdapter(Context context, int resource, List<String> paths) {
        super(context, paths, R.layout.view_grid_bucket_item_media_chooser);
    }

    @Override
    public void convert(ViewHolder holder, String path) {
        holder.setImageByUrl(R.id.imageViewFromMediaChooserBucketRowView, path);
        holder.setText(R.id.nameTextViewFromMediaChooserBucketRowView, new File(path).getName());
    }
}
