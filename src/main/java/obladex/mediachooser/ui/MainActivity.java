/*
 * Gathers images, videos and documents for one resource, named by the launching intent's extras,
 * and uploads each group separately. Image and video selections arrive through two broadcast
 * receivers that replace the whole list and its adapter. Documents arrive one at a time from the
 * file picker through onActivityResult and are appended to a list that is never reassigned. Each
 * section's upload link sends its list through Http, and on success clears the list and resets the
 * static selection state shared with ImageFragment, VideoFragment and MediaChooserConstants. A
 * long press removes one item after confirmation, and onDestroy unregisters the receivers and
 * resets that shared state again.
 */
package obladex.mediachooser.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravevel.android.collect.BaseActivity;
import com.dravevel.android.collect.common.AlwaysMarqueeTextView;
import com.dravevel.android.collect.common.Http;
import com.dravevel.android.collect.common.ShowToast;
import com.dravevel.android.collect.common.Utils;
import com.dravevel.android.collect.dialog.ShowDialog;
import com.obladex.mediachooser.Utilities.MediaChooserConstants;
import com.obladex.mediachooser.Utilities.MediaModel;
import com.obladex.mediachooser.activity.HomeScreenMediaChooser;
import com.obladex.mediachooser.fragment.ImageFragment;
import com.obladex.mediachooser.fragment.VideoFragment;
import com.nbsp.materialfilepicker.MaterialFilePicker;

import demo.daqsoft.com.vediotest.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 资源附件：图片、视频、文件的选择与上传
 */
@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Selected local paths for each section; the image and video lists are swapped for new objects
     * by the broadcasts, while the file list is only added to, trimmed or cleared in place.
     */
    private List<String> mPicsList = new ArrayList<>();
    private List<String> mVedioList = new ArrayList<>();
    private List<String> mFileList = new ArrayList<>();
    private TextView tvUploadPic;
    private TextView tvUploadVedio;
    private TextView tvUploadFile;
    private GridView gvPics;
    private GridView gvVedios;
    private GridView gvFiles;
    private MediaGridViewAdapter fileAdapter;
    private LinearLayout llUploadPic;
    private LinearLayout llUploadVedio;
    private LinearLayout llUploadFile;
    /**
     * Identify the resource these attachments belong to and are sent with every upload;
     * getStringExtra returns null for an absent extra, which replaces these empty defaults.
     */
    private String resourcecode = "";
    private String type = "";
    private String resourceName = "";
    private MediaGridViewAdapter picAdapter;
    private MediaGridViewAdapter vedioAdapter;
    /**
     * Same action string that FilePickActivity broadcasts along with the picked path.
     */
    public static final String FILEPICKER_SELECTED_ACTION = "filepicker";    //文件选择器

    @ViewInject(R.id.tv_adjunct_title)
    private AlwaysMarqueeTextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resourcecode = getIntent().getStringExtra("resourcecode");
        type = getIntent().getStringExtra("type");
        resourceName = getIntent().getStringExtra("name");
        initView();

        // The media chooser's selections reach this screen only through these two actions; both
        // receivers stay registered until onDestroy unregisters them.
        IntentFilter videoIntentFilter = new IntentFilter("lNc_videoSelectedAction");
        registerReceiver(videoBroadcastReceiver, videoIntentFilter);

        IntentFilter imageIntentFilter = new IntentFilter("lNc_imageSelectedAction");
        registerReceiver(imageBroadcastReceiver, imageIntentFilter);
    }

    /**
     * 控件初始化
     */
    private void initView() {
        tvTitle.setText(resourceName);
        // Every section includes the same layout, so its grid, upload link and type label share
        // ids and must be looked up inside the section container rather than across the whole
        // activity.
        llUploadPic = findViewById(R.id.include_type_pics);
        llUploadVedio = findViewById(R.id.include_type_vedio);
        llUploadFile = findViewById(R.id.include_type_file);
        gvPics = findViewById(R.id.include_type_pics).findViewById(R.id.include_adjunct_gv);
        // The image grid uses this activity's own onItemLongClick, while the video and file grids
        // get the inline listeners below.
        gvPics.setOnItemLongClickListener(this);
        gvVedios = findViewById(R.id.include_type_vedio).findViewById(R.id.include_adjunct_gv);
        gvVedios.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Removal waits for the user to confirm; the pressed position is captured now and
                // applied to whatever list the field holds when the dialog is confirmed.
                ShowDialog.showDialog(MainActivity.this, "", "您确定要将选中的视频从列表中删除吗？", new ShowDialog.DialogInterfaceOne() {
                    @Override
                    public void clickSure() {
                        String path = mVedioList.remove(position);
                        // Entries in VideoFragment's shared list whose url equals the removed path
                        // get status false, keeping the chooser's model in step with this list.
                        for (MediaModel m : VideoFragment.mGalleryModelList) if (m.url.equals(path)) m.status = false;
                        vedioAdapter.notifyDataSetChanged();
                        Utils.setListViewHeightBasedOnChildren(3, gvVedios);
                    }
                });
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
        gvFiles = findViewById(R.id.include_type_file).findViewById(R.id.include_adjunct_gv);
        gvFiles.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                ShowDialog.showDialog(MainActivity.this, "", "您确定要将选中的文件从列表中删除吗？", new ShowDialog.DialogInterfaceOne() {
                    @Override
                    public void clickSure() {
                        // Files have no chooser model behind them, so only the list and grid
                        // change.
                        mFileList.remove(position);
                        fileAdapter.notifyDataSetChanged();
                        Utils.setListViewHeightBasedOnChildren(3, gvFiles);
                    }
                });
                return false;
            }
        });
        tvUploadPic = findViewById(R.id.include_type_pics).findViewById(R.id.include_adjunct_tv_upload);
        ((TextView) findViewById(R.id.include_type_pics).findViewById(R.id.include_adjunct_tv_type)).setText("图片列表");
        tvUploadVedio = findViewById(R.id.include_type_vedio).findViewById(R.id.include_adjunct_tv_upload);
        ((TextView) findViewById(R.id.include_type_vedio).findViewById(R.id.include_adjunct_tv_type)).setText("视频列表");
        tvUploadFile = findViewById(R.id.include_type_file).findViewById(R.id.include_adjunct_tv_upload);
        ((TextView) findViewById(R.id.include_type_file).findViewById(R.id.include_adjunct_tv_type)).setText("文件列表");
        tvUploadPic.setOnClickListener(clickListener);
        tvUploadVedio.setOnClickListener(clickListener);
        tvUploadFile.setOnClickListener(clickListener);
    }

    /**
     * 开始上传三种资源
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each branch needs at least one path, so pressing an upload link on an empty section
            // does nothing.
            if (v == tvUploadPic && mPicsList.size() >= 1) {
                Http.uploadPics(resourceName, type, resourcecode, mPicsList, new Callback.CacheCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.e(result);
                        // The shared static dialog is dismissed on both the success and error
                        // paths.
                        if (Http.alertDialog != null) {
                            Http.alertDialog.dismiss();
                        }
                        try {
                            JSONObject obj = new JSONObject(result);
                            // Only a state field equal to success counts; a body that is not JSON
                            // or lacks state throws, and the catch gives the same retry label and
                            // error toast as a reported failure.
                            if (obj != null && obj.getString("state").equals("success")) {
                                // Success empties the list, resets the chooser's static image list
                                // and count, and disables the link until the next selection
                                // broadcast makes it clickable again.
                                mPicsList.clear();
                                ImageFragment.mGalleryModelList = null;
                                MediaChooserConstants.SELECTED_MEDIA_COUNT = 0;
                                tvUploadPic.setClickable(false);
                                tvUploadPic.setText("上传成功");
                                picAdapter.notifyDataSetChanged();
                                Utils.setListViewHeightBasedOnChildren(3, gvPics);
                                ShowToast.showText("图片上传成功");
                            } else {
                                tvUploadPic.setText("重新上传");
                                ShowToast.showText("图片上传出错");
                            }
                        } catch (Exception e) {
                            tvUploadPic.setText("重新上传");
                            ShowToast.showText("图片上传出错");
                            e.printStackTrace();
                        }
                    }

                    // A failed request leaves the list untouched, so pressing the link again
                    // resends the same paths.
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        if (Http.alertDialog != null) {
                            Http.alertDialog.dismiss();
                        }
                        tvUploadPic.setText("重新上传");
                        ShowToast.showText("图片上传出错");
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {

                    }

                    // Returning false tells xUtils not to accept a cached result in place of the
                    // network response.
                    @Override
                    public boolean onCache(String result) {
                        return false;
                    }
                });
            } else if (v == tvUploadVedio && mVedioList.size() >= 1) {
                Http.uploadVideo(resourceName, type, resourcecode, mVedioList, new Callback.CacheCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.e(result);
                        if (Http.alertDialog != null) {
                            Http.alertDialog.dismiss();
                        }
                        try {
                            JSONObject obj = new JSONObject(result);
                            // Same success rule as images, but it resets VideoFragment's list and
                            // the video count.
                            if (obj != null && obj.getString("state").equals("success")) {
                                mVedioList.clear();
                                VideoFragment.mGalleryModelList = null;
                                MediaChooserConstants.SELECTED_VIDEO_COUNT = 0;
                                tvUploadVedio.setClickable(false);
                                tvUploadVedio.setText("上传成功");
                                vedioAdapter.notifyDataSetChanged();
                                Utils.setListViewHeightBasedOnChildren(3, gvVedios);
                                ShowToast.showText("视频上传成功");
                            } else {
                                tvUploadVedio.setText("重新上传");
                                ShowToast.showText("视频上传出错");
                            }
                        } catch (Exception e) {
                            tvUploadVedio.setText("重新上传");
                            ShowToast.showText("视频上传出错");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        if (Http.alertDialog != null) {
                            Http.alertDialog.dismiss();
                        }
                        tvUploadVedio.setText("重新上传");
                        ShowToast.showText("视频上传出错");
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }

                    @Override
                    public boolean onCache(String result) {
                        return false;
                    }
                });
            } else if (v == tvUploadFile && mFileList.size() >= 1) {
                Http.uploadFile(resourceName, type, resourcecode, mFileList, new Callback.CacheCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.e(result);
                        if (Http.alertDialog != null) {
                            Http.alertDialog.dismiss();
                        }
                        try {
                            JSONObject obj = new JSONObject(result);
                            // File success clears only the local list, since no chooser state is
                            // tied to files.
                            if (obj != null && obj.getString("state").equals("success")) {
                                mFileList.clear();
                                tvUploadFile.setClickable(false);
                                tvUploadFile.setText("上传成功");
                                fileAdapter.notifyDataSetChanged();
                                Utils.setListViewHeightBasedOnChildren(3, gvFiles);
                                ShowToast.showText("文件上传成功");
                            } else {
                                tvUploadFile.setText("重新上传");
                                ShowToast.showText("文件上传出错");
                            }
                        } catch (Exception e) {
                            tvUploadFile.setText("重新上传");
                            ShowToast.showText("文件上传出错");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        if (Http.alertDialog != null) {
                            Http.alertDialog.dismiss();
                        }
                        tvUploadFile.setText("重新上传");
                        ShowToast.showText("文件上传出错");
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {

                    }

                    @Override
                    public boolean onCache(String result) {
                        return false;
                    }
                });
            }
        }
    };

    /**
     * xUtils binds this private method to the listed view ids; an id without a matching case
     * leaves the switch without any action.
     */
    @Event({R.id.tv_adjunct_back, R.id.folderButton, R.id.fileButton, R.id.filepicker, R.id.btn_adjunct_filter_ok})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_adjunct_back:
                exit();
                break;
            case R.id.folderButton:
                // Both buttons open the media chooser and differ only in the boolean flag; this
                // screen receives selections only through the broadcasts registered in onCreate.
                HomeScreenMediaChooser.startMediaChooser(this, true);
                break;
            case R.id.fileButton:
                HomeScreenMediaChooser.startMediaChooser(this, false);
                break;
            case R.id.filepicker:
                // Request code 1 is the one onActivityResult checks. The pattern is case-sensitive
                // and anchored at the end: report.docx and a.pdf match, while Report.PDF and
                // notes.txt.bak do not.
                new MaterialFilePicker()
                        .withActivity(this)
                        .withRequestCode(1)
                        .withFilterDirectories(false)
                        .withFilter(Pattern.compile(".*\\.(txt|doc|docx|docm|xls|xlsx|pdf)$"))
                        .withHiddenFiles(true)
                        .start();
                break;
        }
    }

    /**
     * 注销广播并重置选择状态
     */
    @Override
    protected void onDestroy() {
        // Clearing the static fragment lists and counters means a later chooser session starts
        // with no selections carried over from this screen.
        unregisterReceiver(imageBroadcastReceiver);
        unregisterReceiver(videoBroadcastReceiver);
        ImageFragment.mGalleryModelList = null;
        VideoFragment.mGalleryModelList = null;
        MediaChooserConstants.SELECTED_MEDIA_COUNT = 0;
        MediaChooserConstants.SELECTED_VIDEO_COUNT = 0;
        super.onDestroy();
    }

    /**
     * 视频列表的广播，通过选中
     */
    BroadcastReceiver videoBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast replaces the video list with the list extra, so a new adapter is
            // built around the new list object; notifying the old adapter would still show the old
            // list.
            llUploadVedio.setVisibility(View.VISIBLE);
            tvUploadVedio.setClickable(true);
            tvUploadVedio.setText("立即上传>>");
            mVedioList = intent.getStringArrayListExtra("list");
            vedioAdapter = new MediaGridViewAdapter(MainActivity.this, 0, mVedioList);
            gvVedios.setAdapter(vedioAdapter);
            Utils.setListViewHeightBasedOnChildren(3, gvVedios);
        }
    };

    /**
     * 图片列表页的广播，通过是否选中
     */
    BroadcastReceiver imageBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Mirrors the video receiver: the image list is replaced and a fresh adapter is built
            // around it.
            llUploadPic.setVisibility(View.VISIBLE);
            tvUploadPic.setClickable(true);
            tvUploadPic.setText("立即上传>>");
            mPicsList = intent.getStringArrayListExtra("list");
            picAdapter = new MediaGridViewAdapter(MainActivity.this, 0, mPicsList);
            gvPics.setAdapter(picAdapter);
            Utils.setListViewHeightBasedOnChildren(3, gvPics);
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    //文件选择器回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each accepted pick appends one path and then passes the list through
        // Utils.removeDuplicateWithOrder; a missing extra adds the text null through
        // String.valueOf.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            llUploadFile.setVisibility(View.VISIBLE);
            tvUploadFile.setClickable(true);
            tvUploadFile.setText("立即上传>>");
            mFileList.add(String.valueOf(data.getStringExtra("result_file_path")));
            Utils.removeDuplicateWithOrder(mFileList);
            // The adapter is created on the first pick only; later picks change the same list
            // object, so notifying the existing adapter is enough.
            if (fileAdapter == null) {
                fileAdapter = new MediaGridViewAdapter(this, 0, mFileList);
                gvFiles.setAdapter(fileAdapter);
            } else {
                fileAdapter.notifyDataSetChanged();
            }
            Utils.setListViewHeightBasedOnChildren(3, gvFiles);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        ShowDialog.showDialog(this, "", "您确定要将选中的图片从列表中删除吗？", new ShowDialog.DialogInterfaceOne() {
            @Override
            public void clickSure() {
                // Removes the path at the pressed position and sets status false on matching
                // entries in ImageFragment's shared list, as the video grid does for videos.
                String path = mPicsList.remove(position);
                for (MediaModel m : ImageFragment.mGalleryModelList) if (m.url.equals(path)) m.status = false;
                picAdapter.notifyDataSetChanged();
                Utils.setListViewHeightBasedOnChildren(3, gvPics);
            }
        });
        return false;
    }
}
