/*
 * Shows and edits the contact and location details of one resource picked on the home screen, then
 * sends them to the server. onCreate reads the type and resource code from the launching intent
 * and requests the current details, which fill the form on success. Tapping locate starts the
 * location service that onStart registers mListener with. The listener stops the service on the
 * first usable fix and, once the user confirms, writes address, coordinates and, for GPS fixes,
 * altitude into the form and the str fields. Commit rereads the editable fields and passes them to
 * Http.updateResource, so typed edits win over located values.
 */
package com.dravevel.android.collect;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.dravevel.android.collect.baidumap.LocationService;
import com.dravevel.android.collect.common.Http;
import com.dravevel.android.collect.common.IApplication;
import com.dravevel.android.collect.common.ShowToast;
import com.dravevel.android.collect.common.Utils;
import com.dravevel.android.collect.dialog.ShowDialog;

import demo.daqsoft.com.vediotest.R;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_base_info)
public class BaseInfoActivity extends BaseActivity {
    @ViewInject(R.id.ll_baseinfo_altitude)
    private LinearLayout llAltitude;
    @ViewInject(R.id.et_baseinfo_name)
    private TextView etName;
    @ViewInject(R.id.et_baseinfo_phone)
    private EditText etPhone;
    @ViewInject(R.id.et_baseinfo_wechat)
    private EditText etWechat;
    @ViewInject(R.id.et_baseinfo_sina)
    private EditText etSina;
    @ViewInject(R.id.et_baseinfo_addr)
    private EditText etAddr;
    @ViewInject(R.id.et_baseinfo_latlng)
    private EditText etLatLng;
    @ViewInject(R.id.et_baseinfo_altitude)
    private EditText etAltitude;

    private String resourceInfo = "";
    /**
     * resourceCode and type key both the detail request and the update; type also decides whether
     * the altitude row stays visible.
     */
    private String resourceCode = "";
    private String type = "";

    private LocationService locationService;
    private JSONObject obj;
    /**
     * Values sent by commit. The location listener fills them on confirmation. Commit then
     * overwrites address and altitude from the form, and the coordinates only when the field
     * splits into exactly two parts.
     */
    private String strAltitude, strAddr, strLongitude, strLatitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resourceInfo = getIntent().getStringExtra("resourceInfo");
        resourceCode = getIntent().getStringExtra("resourcecode");
        type = getIntent().getStringExtra("type");
        // The extras must be read first, because the detail request is built from type and
        // resourceCode.
        setBaseInfo();
        // The name comes from the home screen's picker text and is only displayed; commit does not
        // send it.
        etName.setText(getIntent().getStringExtra("name"));
    }

    @Event({R.id.tv_baseinfo_back, R.id.tv_baseinfo_loc, R.id.btn_baseinfo_commit})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_baseinfo_back:
                exit();
                break;
            case R.id.tv_baseinfo_loc: // 获取位置信息
                // In effect a one-shot lookup: mListener stops the service as soon as a fix with a
                // position arrives.
                locationService.start();
                break;
            case R.id.btn_baseinfo_commit:
                // Nothing is read or sent until the user confirms, so the values are taken as they
                // stand at that moment.
                ShowDialog.showDialog(this, "", "确定要提交以上信息吗，此操作不可撤销！", new ShowDialog.DialogInterfaceOne() {
                    @Override
                    public void clickSure() {
                        String phone = etPhone.getText().toString().trim();
                        String sina = etSina.getText().toString().trim();
                        String wechat = etWechat.getText().toString().trim();
                        strAddr = etAddr.getText().toString().trim();
                        strAltitude = etAltitude.getText().toString().trim();
                        // The field is read as longitude,latitude, the same order the listener
                        // writes. For example "104.06,30.67" splits into two parts, giving
                        // longitude 104.06 and latitude 30.67. Any other count of parts leaves
                        // strLongitude and strLatitude at their earlier values, which are null if
                        // no location was confirmed.
                        String[] latlng = etLatLng.getText().toString().trim().split(",");
                        if (Utils.isnotNull(latlng) && latlng.length == 2) {
                            strLongitude = latlng[0];
                            strLatitude = latlng[1];
                        }
                        Http.updateResource(BaseInfoActivity.this, type, resourceCode, phone, wechat, sina, strAddr, strLongitude, strLatitude, strAltitude);
                    }
                });
                break;
        }
    }

    private void setBaseInfo() {
        // Returning false from onCache declines the cached copy. The response fills only the form
        // and leaves the str fields untouched.
        Http.getResourceDetail(type, resourceCode, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                // The response is parsed only while Http.alertDialog is non-null, and that dialog
                // is dismissed before parsing.
                if (Http.alertDialog != null) {
                    Http.alertDialog.dismiss();
                    LogUtil.e(result);
                    try {
                        // JSONObject.get throws when a key is absent. A response missing any of
                        // these keys therefore jumps to the catch, shows the failure toast and
                        // leaves the later fields unfilled.
                        obj = new JSONObject(result);
                        if (Utils.isnotNull(obj.get("baseResource_phone"))) {
                            etPhone.setText(obj.getString("baseResource_phone"));
                        }
                        if (Utils.isnotNull(obj.get("baseResource_address"))) {
                            etAddr.setText(obj.getString("baseResource_address"));
                        }
                        if (Utils.isnotNull(obj.get("baseResource_longitude")) && Utils.isnotNull(obj.get("baseResource_latitude"))) {
                            etLatLng.setText(obj.getString("baseResource_longitude") + "," + obj.getString("baseResource_latitude"));
                        }
                        if (Utils.isnotNull(obj.get("baseResource_weixin"))) {
                            etWechat.setText(obj.getString("baseResource_weixin"));
                        }
                        if (Utils.isnotNull(obj.get("baseResource_sinaWeibo"))) {
                            etSina.setText(obj.getString("baseResource_sinaWeibo"));
                        }
                        // Altitude is read only for the scenery type; every other type gets its
                        // altitude row hidden below.
                        if (type.equals("scenery")) {
                            if (Utils.isnotNull(obj.get("altitude"))) {
                                etAltitude.setText(obj.getString("altitude"));
                            }
                        }
                        if (!type.equals("scenery")) {
                            llAltitude.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        ShowToast.showText("数据加载失败，请稍后再试~");
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (Http.alertDialog != null) {
                    Http.alertDialog.dismiss();
                }
                ShowToast.showText("数据加载失败，请稍后再试~");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null location or a server-error fix is ignored without stopping the service, so a
            // later fix can still arrive.
            if (location != null && location.getLocType() != BDLocation.TypeServerError) {
                locationService.stop();
                // Fixes where either coordinate is exactly 0, or that lack an address string, are
                // dropped. The service is already stopped by then, so locate must be tapped again.
                if (0. != location.getLongitude() && 0. != location.getLatitude()) {
                    if (location.getAddrStr() != null) {
                        String update = "定位地址：" + location.getAddrStr() + "\n定位经纬度：" + location.getLongitude() + "," + location.getLatitude()
                                + "\n\n是否要进行更新操作？";
                        ShowDialog.showDialog(BaseInfoActivity.this, "", update, new ShowDialog.DialogInterfaceOne() {
                            @Override
                            public void clickSure() {
                                // The str fields and the form change only on confirmation;
                                // dismissing the dialog keeps the earlier values.
                                strAddr = location.getAddrStr();
                                strLongitude = location.getLongitude() + "";
                                strLatitude = location.getLatitude() + "";
                                etLatLng.setText(strLongitude + "," + strLatitude);
                                etAddr.setText(strAddr);
                                //判断定位点是否有高度信息
                                if (location.getLocType() == BDLocation.TypeGpsLocation) {
                                    // GPS定位结果
                                    strAltitude = location.getAltitude() + "米";
                                    // The unit is appended to the text, so an altitude of 512.0
                                    // becomes "512.0米". That string, suffix included, is what
                                    // commit later reads back from the field.
                                    etAltitude.setText(strAltitude);
                                }
                            }
                        });
                    }
                }
            }
        }
    };

    /**
     * Unregistering here pairs with the registration in onStart, so returning to the screen does
     * not register the listener a second time.
     */
    @Override
    protected void onStop() {
        locationService.unregisterListener(mListener); //注销掉监听
        locationService.stop(); //停止定位服务
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The service is shared through the application object and fetched again on every start.
        // It is always set before the locate button can be tapped.
        locationService = ((IApplication) getApplication()).locationService;
        // 注册监听
        locationService.registerListener(mListener);
        // The home screen puts no "from" extra, so it always gets the default option, and values
        // other than 0 or 1 leave the option unchanged.
        int from = getIntent().getIntExtra("from", 0);
        if (from == 0) {
            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        } else if (from == 1) {
            locationService.setLocationOption(locationService.getOption());
        }
    }
}
