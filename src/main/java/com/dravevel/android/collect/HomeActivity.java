/*
 * Lets the user choose a resource category and then one resource in it, and opens either the
 * detail form or the media screen for that resource. onCreate fills the five per-category lists
 * from cached strings. When the picker needs a list that is still null, getBaseInfo requests it
 * and the response callback reopens the picker. Each picker result replaces the stored list, so
 * selection flags survive between openings. mResourceCode holds the chosen code, and checkAndHref
 * needs it before sending code, selected item JSON, name and type as extras.
 */
package com.dravevel.android.collect;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dravevel.android.collect.common.Http;
import com.dravevel.android.collect.common.ShowToast;
import com.dravevel.android.collect.common.SpFile;
import com.dravevel.android.collect.common.Utils;
import com.dravevel.android.collect.dialog.EType;
import com.dravevel.android.collect.dialog.InitList;
import com.dravevel.android.collect.dialog.ShowDialog;

import demo.daqsoft.com.vediotest.R;

import java.util.ArrayList;

import obladex.mediachooser.ui.MainActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_home)
public class HomeActivity extends BaseActivity {

    @ViewInject(R.id.tv_main_type)
    private TextView tvType;
    @ViewInject(R.id.tv_main_name)
    private TextView tvName;
    /**
     * Category options, replaced by the list the picker returns so the last choice stays marked.
     */
    private ArrayList<EType> mTypes;
    /**
     * Starts at scenery, so opening the resource picker before choosing a category shows the
     * scenery list.
     */
    private String strType = "scenery";
    /**
     * Cleared each time the resource picker opens and set from its result; checkAndHref navigates
     * only when Utils.isnotNull accepts it.
     */
    private String mResourceCode = "";

    /**
     * One list per category. Each is null until loaded from cache or the network, and showDialog
     * treats null as the cue to fetch.
     */
    private ArrayList<EType> mSceneries;
    private ArrayList<EType> mHotels;
    private ArrayList<EType> mDining;
    private ArrayList<EType> mTravel;
    private ArrayList<EType> mShopping;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only cached lists are loaded here. Categories with no cached string stay null and are
        // fetched the first time their picker opens.
        mTypes = InitList.initType(this);
        getBaseInfo("");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Event({R.id.ll_main_type, R.id.ll_main_name, R.id.btn_go_base, R.id.btn_go_file})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_main_type:
                // Changing category resets the shown name and opens the resource picker for the
                // new type at once.
                ShowDialog.showRadioDialog(this, "类型选择", tvType, mTypes, new ShowDialog.DialogInterface() {
                    @Override
                    public void returnData(ArrayList<EType> types, String id) {
                        mTypes = types;
                        strType = id;
                        tvName.setText("请选择");
                        showDialog();
                    }
                });
                break;
            case R.id.ll_main_name:
                showDialog();
                break;
            case R.id.btn_go_base:
                checkAndHref(BaseInfoActivity.class);
                break;
            case R.id.btn_go_file:
                checkAndHref(MainActivity.class);
                break;
        }
    }

    private void showDialog() {
        // Cleared before choosing, so an earlier pick from another category cannot be sent with
        // the new type.
        mResourceCode = "";
        ArrayList<EType> resources;
        // Any type other than the four named ones falls through to the travel list and title.
        if (strType.equals("scenery")) {
            resources = mSceneries;
        } else if (strType.equals("hotel")) {
            resources = mHotels;
        } else if (strType.equals("dining")) {
            resources = mDining;
        } else if (strType.equals("shopping")) {
            resources = mShopping;
        } else {
            resources = mTravel;
        }

        String title;
        if (strType.equals("scenery")) {
            title = "景区选择";
        } else if (strType.equals("hotel")) {
            title = "酒店选择";
        } else if (strType.equals("dining")) {
            title = "餐饮场所选择";
        } else if (strType.equals("shopping")) {
            title = "购物场所选择";
        } else {
            title = "旅行社选择";
        }

        // With no list yet, no picker is shown now. getBaseInfo fetches this type, and its
        // callback calls showDialog again, which then finds the list.
        if (resources != null) {
            ShowDialog.showRadioDialog(this, title, tvName, resources, new ShowDialog.DialogInterface() {
                @Override
                public void returnData(ArrayList<EType> types, String id) {
                    mResourceCode = id;
                    //将选择后的列表保存起来
                    if (strType.equals("scenery")) {
                        mSceneries = types;
                    } else if (strType.equals("hotel")) {
                        mHotels = types;
                    } else if (strType.equals("dining")) {
                        mDining = types;
                    } else if (strType.equals("shopping")) {
                        mShopping = types;
                    } else if (strType.equals("travel")) {
                        mTravel = types;
                    }
                }
            });
        } else {
            getBaseInfo(strType);
        }
    }

    private void checkAndHref(Class<?> cla) {
        if (Utils.isnotNull(mResourceCode)) {
            ArrayList<EType> resources;
            if (strType.equals("scenery")) {
                resources = mSceneries;
            } else if (strType.equals("hotel")) {
                resources = mHotels;
            } else if (strType.equals("dining")) {
                resources = mDining;
            } else if (strType.equals("shopping")) {
                resources = mShopping;
            } else {
                resources = mTravel;
            }
            String resourceInfo = "";
            // The last item flagged as selected wins. If none is flagged, resourceInfo stays empty
            // and is still sent.
            for (int i = 0; i < resources.size(); i++) {
                if (resources.get(i).isSelect()) {
                    resourceInfo = resources.get(i).getJsonValue();
                }
            }
            Intent intent = new Intent(HomeActivity.this, cla);
            intent.putExtra("resourcecode", mResourceCode);
            intent.putExtra("resourceInfo", resourceInfo);
            // The picker's displayed text, which BaseInfoActivity shows in its name field.
            intent.putExtra("name", tvName.getText().toString().trim());
            intent.putExtra("type", strType);
            goToOtherClass(intent);
        } else {
            ShowToast.showText("请先选择进行数据采集的景区(酒店、餐饮、购物、旅行社)");
        }
    }

    /**
     * With an empty type, each category loads from its cached string when Utils.isnotNull accepts
     * it, with no network call. With a named type, only that category is requested and its
     * callback reopens the picker. For example getBaseInfo("hotel") skips every cache branch and
     * only starts the hotel request.
     */
    private void getBaseInfo(String type) {
        //拿到景区列表
        if (type.equals("") && Utils.isnotNull(SpFile.getString("sceneryList"))) {
            mSceneries = InitList.initReourceList(SpFile.getString("sceneryList"));
        } else if (type.equals("scenery")) {
            Http.getResourceList("scenery", new Http.RequestInterface() {
                @Override
                public void returnData(String result) {
                    mSceneries = InitList.initReourceList(result);
                    showDialog();//拿到数据后，方可能马上打开选择框
                }

                // A failed request leaves the list null and opens nothing; the next tap on the
                // name row tries again.
                @Override
                public void returnFailuer() {
                }
            });
        }
        //拿到酒店列表
        if (type.equals("") && Utils.isnotNull(SpFile.getString("hotelList"))) {
            mHotels = InitList.initReourceList(SpFile.getString("hotelList"));
        } else if (type.equals("hotel")) {
            Http.getResourceList("hotel", new Http.RequestInterface() {
                @Override
                public void returnData(String result) {
                    mHotels = InitList.initReourceList(result);
                    showDialog();
                }

                @Override
                public void returnFailuer() {
                }
            });
        }
        //拿到餐饮列表
        if (type.equals("") && Utils.isnotNull(SpFile.getString("diningList"))) {
            mDining = InitList.initReourceList(SpFile.getString("diningList"));
        } else if (type.equals("dining")) {
            Http.getResourceList("dining", new Http.RequestInterface() {
                @Override
                public void returnData(String result) {
                    mDining = InitList.initReourceList(result);
                    showDialog();
                }

                @Override
                public void returnFailuer() {
                }
            });
        }
        //拿到旅行社列表
        if (type.equals("") && Utils.isnotNull(SpFile.getString("travelList"))) {
            mTravel = InitList.initReourceList(SpFile.getString("travelList"));
        } else if (type.equals("travel")) {
            Http.getResourceList("travel", new Http.RequestInterface() {
                @Override
                public void returnData(String result) {
                    mTravel = InitList.initReourceList(result);
                    showDialog();
                }

                @Override
                public void returnFailuer() {
                }
            });
        }
        //拿到购物列表
        if (type.equals("") && Utils.isnotNull(SpFile.getString("shoppingList"))) {
            mShopping = InitList.initReourceList(SpFile.getString("shoppingList"));
        } else if (type.equals("shopping")) {
            Http.getResourceList("shopping", new Http.RequestInterface() {
                @Override
                public void returnData(String result) {
                    mShopping = InitList.initReourceList(result);
                    showDialog();
                }

                @Override
                public void returnFailuer() {
                }
            });
        }
    }

    // 实现按两次退出程序
    long exitTime = 0;

    // 按两次退出，否则提示即将退出
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-up of back is consumed; key-down and every other key go to the default
        // handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            // exitTime starts at 0, so the first press always shows the toast. Presses at 10,000
            // ms and 11,500 ms differ by 1,500, which is not over 2,000, so the second one
            // finishes the screen. A gap of 2,500 only resets the timer.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ShowToast.showText("再按一次退出!");
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

}
