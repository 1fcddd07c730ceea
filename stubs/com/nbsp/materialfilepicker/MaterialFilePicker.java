/* Stand-in for the material file picker, which no registry serves: opens FilePickerActivity for a
   result, with the extras that it reads. */
package com.nbsp.materialfilepicker;

import android.app.Activity;
import android.content.Intent;

import com.nbsp.materialfilepicker.ui.FilePickerActivity;

import java.util.regex.Pattern;

public class MaterialFilePicker {
    private Activity activity;
    private int requestCode;
    private final Intent intent = new Intent();

    public MaterialFilePicker withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public MaterialFilePicker withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /** Whether the filter also hides folders whose names it does not match. */
    public MaterialFilePicker withFilterDirectories(boolean directoriesFilter) {
        intent.putExtra(FilePickerActivity.ARG_DIRECTORIES_FILTER, directoriesFilter);
        return this;
    }

    public MaterialFilePicker withFilter(Pattern filter) {
        intent.putExtra(FilePickerActivity.ARG_FILTER, filter);
        return this;
    }

    public MaterialFilePicker withHiddenFiles(boolean show) {
        intent.putExtra(FilePickerActivity.ARG_SHOW_HIDDEN, show);
        return this;
    }

    public void start() {
        activity.startActivityForResult(intent.setClass(activity, FilePickerActivity.class), requestCode);
    }
}
