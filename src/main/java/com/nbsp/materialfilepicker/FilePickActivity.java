/*
 * Opens the file picker as soon as it is created, with hidden files shown and the directory filter
 * flag set, then broadcasts the chosen path and closes itself.
 */
package com.nbsp.materialfilepicker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.nbsp.materialfilepicker.ui.FilePickerActivity;

import demo.daqsoft.com.vediotest.R;

public class FilePickActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filepicker);
        Intent intent = new Intent(this, FilePickerActivity.class);
        intent.putExtra("arg_directories_filter", true);
        intent.putExtra("arg_show_hidden", true);
        startActivityForResult(intent, 1);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the startActivityForResult call in onCreate; a cancelled pick
        // leaves this activity open because finish is only reached here.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Log.e("File", String.valueOf(data.getStringExtra("result_file_path")));
            Intent mIntent = new Intent();
            mIntent.setAction("filepicker");
            // The action string equals MainActivity.FILEPICKER_SELECTED_ACTION, and the path
            // travels in the fileDir extra; a missing result path becomes the text null through
            // String.valueOf.
            mIntent.putExtra("fileDir", String.valueOf(data.getStringExtra("result_file_path")));
            sendBroadcast(mIntent);
            finish();
        }
    }
}
