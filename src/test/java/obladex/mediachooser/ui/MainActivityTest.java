/*
 * Robolectric tests of MainActivity's attachment screen, with one section each for pictures,
 * videos and documents. Before each test, files are written under the emulated external storage.
 * The images and the video are also served by the Media provider under the "media" authority, so
 * the media chooser finds them. Documents are reached only through the FilePickerActivity stub,
 * which pickDocument walks by hand. Tests read each section's grid adapter to check picks,
 * duplicates, removal, uploads into AppRun.UPLOADS and the retry label after a refused upload.
 * Static state in the fragments and in Media outlives a test, so device() resets it first.
 */
package obladex.mediachooser.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravevel.android.collect.AppRun;
import com.nbsp.materialfilepicker.FilePickActivity;
import com.nbsp.materialfilepicker.ui.FilePickerActivity;
import com.obladex.mediachooser.Utilities.MediaChooserConstants;
import com.obladex.mediachooser.activity.HomeScreenMediaChooser;
import com.obladex.mediachooser.fragment.ImageFragment;
import com.obladex.mediachooser.fragment.VideoFragment;

import demo.daqsoft.com.vediotest.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The device's MediaStore, serving the paths of the files that the test made. */
    public static class Media extends ContentProvider {
        /**
         * The lists are static so that the test and the provider instance Robolectric creates see
         * the same paths. device() clears them before each test.
         */
        static final List<String> images = new ArrayList<>();
        static final List<String> videos = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each row carries one value, the path. MatrixCursor.addRow throws when the array
            // length differs from the column count, so callers must ask for exactly one column.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : uri.getPath().contains("video") ? videos : images) cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final File root = Environment.getExternalStorageDirectory();

    /**
     * Each file holds the text "bytes of " plus its relative path, so the upload test can rebuild
     * the expected bytes from a path alone. mkdirs makes the folders on first use, and the
     * absolute path is returned.
     */
    private String file(String path) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ("bytes of " + path).getBytes());
        return file.getPath();
    }

    @Before
    public void device() throws Exception {
        // The galleries are static and would otherwise keep the previous test's list instead of
        // querying Media again.
        ImageFragment.mGalleryModelList = null;
        VideoFragment.mGalleryModelList = null;
        Media.images.clear();
        Media.videos.clear();
        // There are three images in DCIM/Camera and one in Pictures/Shots. That makes two folders
        // in the by-folder view and four images in the all-at-once view.
        for (String path : new String[]{"DCIM/Camera/p0.jpg", "DCIM/Camera/p1.jpg", "DCIM/Camera/p2.jpg", "Pictures/Shots/s0.png"}) {
            Media.images.add(file(path));
        }
        Media.videos.add(file("Movies/v0.mp4"));
        // The documents are not registered in Media, and one name starts with a dot. Only the file
        // picker lists them, and it shows the hidden one only when asked to.
        file("Documents/plan.pdf");
        file("Documents/.draft.doc");
        file("Documents/photo.raw");
        // The authority "media" is MediaStore's, so the app's MediaStore queries reach this
        // provider.
        Robolectric.setupContentProvider(Media.class, "media");
    }

    private static MainActivity open() throws Exception {
        return AppRun.open(0, 0, R.id.btn_go_file, MainActivity.class);
    }

    /**
     * AppRun.next is given the screen that was clicked, and the HomeScreenMediaChooser class that
     * click is expected to start.
     */
    private static HomeScreenMediaChooser chooser(MainActivity main, int button) {
        main.findViewById(button).performClick();
        return AppRun.next(main, HomeScreenMediaChooser.class);
    }

    private static GridView grid(Activity chooser, int section) {
        // The section container's first child is taken to be its GridView.
        return (GridView) ((ViewGroup) chooser.findViewById(section)).getChildAt(0);
    }

    private static void tap(GridView grid, int... positions) {
        // The view is null and the id equals the position; only the position matters to the
        // checks.
        for (int position : positions) grid.performItemClick(null, position, position);
    }

    private static void done(Activity chooser) {
        chooser.findViewById(R.id.tv_media_done).performClick();
        // The main looper is idled so that work posted while the chooser finishes runs before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chooser.isFinishing());
    }

    private static List<String> picked(MainActivity main, int section) {
        // The adapter items are taken as file paths and reduced to names. A section whose grid has
        // no adapter yet yields an empty list.
        GridView grid = main.findViewById(section).findViewById(R.id.include_adjunct_gv);
        List<String> names = new ArrayList<>();
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            names.add(new File((String) grid.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /** Picks plan.pdf in the file picker that the activity opened, and hands the result back. */
    private void pickDocument(Activity from) {
        // "get" consumes the recorded request, so a second pick from the same activity reads the
        // next one.
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, request).setup().get();
        // The stub's content view is a bare ListView, so it is the first child of
        // android.R.id.content.
        ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // Positions are looked up by name. Folders carry a trailing "/" in the stub, hence
        // "Documents/".
        list.performItemClick(null, names(list).indexOf("Documents/"), 0);
        assertTrue(names(list).contains("plan.pdf"));
        list.performItemClick(null, names(list).indexOf("plan.pdf"), 0);
        assertTrue(picker.isFinishing());
        // The result is handed back with the original request, so the activity sees its own
        // request code.
        shadowOf(from).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add((String) list.getAdapter().getItem(i));
        return names;
    }

    @Test
    public void picksPicturesByFolderAndVideosAllAtOnce() throws Exception {
        MainActivity main = open();
        HomeScreenMediaChooser byFolder = chooser(main, R.id.folderButton);
        GridView images = grid(byFolder, R.id.fl_media_images);
        // The by-folder view first shows the two folders. Tapping position 1 opens the folder that
        // holds one image, leaving one item, and tapping position 0 picks s0.png.
        assertEquals(2, images.getAdapter().getCount());
        tap(images, 1);
        assertEquals(1, images.getAdapter().getCount());
        tap(images, 0);
        done(byFolder);
        assertEquals(Arrays.asList("s0.png"), picked(main, R.id.include_type_pics));

        HomeScreenMediaChooser all = chooser(main, R.id.fileButton);
        assertEquals(4, grid(all, R.id.fl_media_images).getAdapter().getCount());
        tap(grid(all, R.id.fl_media_videos), 0);
        done(all);
        // The second chooser picks only a video, and the earlier s0.png stays in the pictures
        // section.
        assertEquals(Arrays.asList("s0.png"), picked(main, R.id.include_type_pics));
        assertEquals(Arrays.asList("v0.mp4"), picked(main, R.id.include_type_vedio));

        main.findViewById(R.id.tv_adjunct_back).performClick();
        assertTrue(main.isFinishing());
        // onDestroy is called directly and must reset the static selected-video count to 0.
        main.onDestroy();
        assertEquals(0, MediaChooserConstants.SELECTED_VIDEO_COUNT);
    }

    @Test
    public void aDocumentPickedTwiceIsListedOnce() throws Exception {
        MainActivity main = open();
        main.findViewById(R.id.filepicker).performClick();
        // The same plan.pdf is picked twice, and the documents section must list it only once.
        pickDocument(main);
        main.findViewById(R.id.filepicker).performClick();
        pickDocument(main);
        assertEquals(Arrays.asList("plan.pdf"), picked(main, R.id.include_type_file));
    }

    @Test
    public void eachListUploadsToTheServer() throws Exception {
        MainActivity main = open();
        HomeScreenMediaChooser all = chooser(main, R.id.fileButton);
        tap(grid(all, R.id.fl_media_images), 1);
        tap(grid(all, R.id.fl_media_videos), 0);
        done(all);
        main.findViewById(R.id.filepicker).performClick();
        pickDocument(main);
        // Each section's upload label must turn to "上传成功", and its list must be empty afterwards.
        for (int section : new int[]{R.id.include_type_pics, R.id.include_type_vedio, R.id.include_type_file}) {
            TextView upload = main.findViewById(section).findViewById(R.id.include_adjunct_tv_upload);
            upload.performClick();
            AppRun.waitFor(() -> "上传成功".equals(upload.getText().toString()));
            assertEquals(0, picked(main, section).size());
        }
        // The test expects type 0, resource 0 to be stored under scenery/s1/<kind>/<name>. The
        // expected bytes map kinds back to folders: "pics/p1.jpg" becomes "bytes of
        // DCIM/Camera/p1.jpg", since position 1 of the all-images grid is p1.jpg.
        for (String path : new String[]{"pics/p1.jpg", "video/v0.mp4", "file/plan.pdf"}) {
            File stored = new File(AppRun.UPLOADS, "scenery/s1/" + path);
            assertArrayEquals(("bytes of " + path.replace("pics", "DCIM/Camera").replace("video", "Movies")
                    .replace("file", "Documents")).getBytes(), Files.readAllBytes(stored.toPath()));
        }
    }

    @Test
    public void aRefusedUploadOffersToRetry() throws Exception {
        AppRun.start();
        // With resource code "gone", the upload is expected to be refused. The label turns to
        // "重新上传", and the pick is kept for another try.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("resourcecode", "gone").putExtra("type", "scenery").putExtra("name", "无此景区");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        HomeScreenMediaChooser all = chooser(main, R.id.fileButton);
        tap(grid(all, R.id.fl_media_images), 0);
        done(all);
        TextView upload = main.findViewById(R.id.include_type_pics).findViewById(R.id.include_adjunct_tv_upload);
        upload.performClick();
        AppRun.waitFor(() -> "重新上传".equals(upload.getText().toString()));
        assertEquals(Arrays.asList("p0.jpg"), picked(main, R.id.include_type_pics));
    }

    @Test
    public void aRemovedPickStaysRemovedAfterTheChooserCloses() throws Exception {
        MainActivity main = open();
        HomeScreenMediaChooser all = chooser(main, R.id.fileButton);
        // Taps at positions 1 and 2 pick p1.jpg and p2.jpg. The long click on item 0, once
        // confirmed, removes p1.jpg, and a chooser closed with no taps must not bring it back.
        tap(grid(all, R.id.fl_media_images), 1, 2);
        done(all);
        GridView pics = main.findViewById(R.id.include_type_pics).findViewById(R.id.include_adjunct_gv);
        pics.getOnItemLongClickListener().onItemLongClick(pics, null, 0, 0);
        AppRun.confirm();
        assertEquals(Arrays.asList("p2.jpg"), picked(main, R.id.include_type_pics));
        done(chooser(main, R.id.fileButton));
        assertEquals(Arrays.asList("p2.jpg"), picked(main, R.id.include_type_pics));
    }

    @Test
    public void filePickScreenBroadcastsTheChosenPath() throws Exception {
        AppRun.start();
        FilePickActivity screen = Robolectric.buildActivity(FilePickActivity.class).setup().get();
        // "peek" leaves the request recorded, so pickDocument can still take it. The screen must
        // ask for hidden files to be shown.
        Intent request = shadowOf(screen).peekNextStartedActivityForResult().intent;
        assertTrue(request.getBooleanExtra("arg_show_hidden", false));
        pickDocument(screen);
        // The chosen path is expected in the first broadcast, with action "filepicker" and the
        // absolute path in the "fileDir" extra.
        Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("filepicker", broadcast.getAction());
        assertEquals(new File(root, "Documents/plan.pdf").getPath(), broadcast.getStringExtra("fileDir"));
        assertTrue(screen.isFinishing());
    }
}
