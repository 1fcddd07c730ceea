/* Stand-in for the material file picker, which no registry serves: lists the folders and files of
   external storage, folders first, walks into a folder on a tap, and on a file returns RESULT_OK
   with its path as result_file_path. */
package com.nbsp.materialfilepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class FilePickerActivity extends Activity implements AdapterView.OnItemClickListener {
    public static final String ARG_FILTER = "arg_filter";
    public static final String ARG_DIRECTORIES_FILTER = "arg_directories_filter";
    public static final String ARG_SHOW_HIDDEN = "arg_show_hidden";
    public static final String RESULT_FILE_PATH = "result_file_path";

    private ListView listView;
    private final List<File> files = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        listView.setOnItemClickListener(this);
        setContentView(listView);
        show(Environment.getExternalStorageDirectory());
    }

    /** What the folder holds that the filter and the hidden-files setting let through. */
    private void show(File folder) {
        setTitle(folder.getPath());
        Pattern filter = (Pattern) getIntent().getSerializableExtra(ARG_FILTER);
        boolean filterFolders = getIntent().getBooleanExtra(ARG_DIRECTORIES_FILTER, false);
        boolean showHidden = getIntent().getBooleanExtra(ARG_SHOW_HIDDEN, false);
        File[] all = folder.listFiles();
        files.clear();
        List<String> names = new ArrayList<>();
        if (all != null) {
            Arrays.sort(all, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1) : a.getName().compareTo(b.getName()));
            for (File file : all) {
                if (!showHidden && file.isHidden()) continue;
                if (filter != null && (!file.isDirectory() || filterFolders) && !filter.matcher(file.getName()).matches()) continue;
                files.add(file);
                names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
            }
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File file = files.get(position);
        if (file.isDirectory()) {
            show(file);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(RESULT_FILE_PATH, file.getPath()));
            finish();
        }
    }
}
