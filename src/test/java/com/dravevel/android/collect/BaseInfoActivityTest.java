/*
 * Robolectric tests that drive BaseInfoActivity through the AppRun helpers and check the base-info
 * fields once loading has ended. The scenery and hotel cases differ in the altitude row and the
 * address. An unknown resource code ends in a failure toast. A commit is read back by a later open
 * of the same resource. The location button is fed by a shadowed LocationManager fix and a
 * Geocoder address, reached through the LocationClient stub.
 */
package com.dravevel.android.collect;

import static com.dravevel.android.collect.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.dravevel.android.collect.common.Http;
import com.dravevel.android.collect.common.IApplication;

import demo.daqsoft.com.vediotest.R;

import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BaseInfoActivityTest {

    /**
     * Type and resource are passed to AppRun.open as indexes, together with the home button
     * R.id.btn_go_base. The wait until Http.alertDialog is no longer showing keeps the assertions
     * from reading fields before loading has filled them.
     */
    private static BaseInfoActivity open(int type, int resource) throws Exception {
        BaseInfoActivity screen = AppRun.open(type, resource, R.id.btn_go_base, BaseInfoActivity.class);
        AppRun.waitFor(() -> !Http.alertDialog.isShowing());
        return screen;
    }

    @Test
    public void loadsTheDetailWithAltitudeOnlyForScenery() throws Exception {
        // Type 0 is scenery. Its altitude row is visible, and the altitude is shown with the unit
        // 米 appended, as in "1260米".
        BaseInfoActivity scenery = open(0, 0);
        assertEquals("青城山", text(scenery, R.id.et_baseinfo_name));
        assertEquals("028-87288159", text(scenery, R.id.et_baseinfo_phone));
        assertEquals("103.5727,30.8988", text(scenery, R.id.et_baseinfo_latlng));
        assertEquals("qingchengshan", text(scenery, R.id.et_baseinfo_wechat));
        assertEquals("1260米", text(scenery, R.id.et_baseinfo_altitude));
        assertEquals(View.VISIBLE, scenery.findViewById(R.id.ll_baseinfo_altitude).getVisibility());

        // Type 1 is a hotel. Its altitude row is GONE, and the test expects an empty coordinate
        // field for this resource.
        BaseInfoActivity hotel = open(1, 1);
        assertEquals("成都市人民南路二段55号", text(hotel, R.id.et_baseinfo_addr));
        assertEquals("", text(hotel, R.id.et_baseinfo_latlng));
        assertEquals(View.GONE, hotel.findViewById(R.id.ll_baseinfo_altitude).getVisibility());

        hotel.findViewById(R.id.tv_baseinfo_back).performClick();
        assertTrue(hotel.isFinishing());
    }

    @Test
    public void anUnknownResourceShowsTheLoadFailure() throws Exception {
        // The activity is built by hand here, so AppRun.start is called first in place of open().
        // The resource code "gone" is expected to make the load fail.
        AppRun.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseInfoActivity.class)
                .putExtra("resourcecode", "gone").putExtra("type", "hotel");
        Robolectric.buildActivity(BaseInfoActivity.class, intent).setup();
        AppRun.waitFor(() -> "数据加载失败，请稍后再试~".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aCommitIsKeptAndShownOnTheNextLoad() throws Exception {
        // The edited phone and coordinates only count after the confirmation step. The success
        // toast then appears, and reopening type 2, resource 0 must show both edits with the
        // address left as it was.
        BaseInfoActivity screen = open(2, 0);
        ((TextView) screen.findViewById(R.id.et_baseinfo_phone)).setText("028-11112222");
        ((TextView) screen.findViewById(R.id.et_baseinfo_latlng)).setText("104.05,30.66");
        screen.findViewById(R.id.btn_baseinfo_commit).performClick();
        AppRun.confirm();
        AppRun.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));

        BaseInfoActivity again = open(2, 0);
        assertEquals("028-11112222", text(again, R.id.et_baseinfo_phone));
        assertEquals("104.05,30.66", text(again, R.id.et_baseinfo_latlng));
        assertEquals("成都市青华路10号", text(again, R.id.et_baseinfo_addr));
    }

    @Test
    public void aFixIsOfferedAndFillsTheFields() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The LocationClient stub reads the last GPS fix from LocationManager. Without this
        // permission, its SecurityException branch reports TypeServerError and no dialog would be
        // offered.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(104.06);
        fix.setLatitude(30.67);
        fix.setAltitude(505);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "成都市天府广场");
        // The Geocoder to shadow is the one built in LocationClient's constructor. It is reached
        // by reflection through the application's locationService, so its address reaches the
        // stub's start().
        Object client = ReflectionHelpers.getField(((IApplication) app).locationService, "client");
        Geocoder geocoder = ReflectionHelpers.getField(client, "geocoder");
        ((ShadowGeocoder) Shadow.extract(geocoder)).setFromLocation(Collections.singletonList(address));

        BaseInfoActivity screen = open(0, 1);
        screen.findViewById(R.id.tv_baseinfo_loc).performClick();
        // The tip dialog combines the geocoded address and the "lng,lat" pair. With fix
        // 104.06/30.67 and address 成都市天府广场, it must read exactly as asserted below.
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tip_tv_content) != null);
        assertEquals("定位地址：成都市天府广场\n定位经纬度：104.06,30.67\n\n是否要进行更新操作？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tip_tv_content)).getText().toString());
        AppRun.confirm();
        assertEquals("成都市天府广场", text(screen, R.id.et_baseinfo_addr));
        assertEquals("104.06,30.67", text(screen, R.id.et_baseinfo_latlng));
        // The altitude comes from the double 505, so it reads "505.0米". The server's scenery value
        // in the first test, "1260米", carries no decimal.
        assertEquals("505.0米", text(screen, R.id.et_baseinfo_altitude));
    }

    @Test
    public void withoutAFixNothingIsOffered() throws Exception {
        // Permission is granted, but no last-known location is set, so the stub reports
        // TypeServerError. The latest dialog must stay the loading dialog, and the name field must
        // keep its loaded value.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        BaseInfoActivity screen = open(0, 1);
        Dialog loading = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.tv_baseinfo_loc).performClick();
        AppRun.waitFor(() -> true);
        assertSame(loading, ShadowDialog.getLatestDialog());
        assertEquals("都江堰", text(screen, R.id.et_baseinfo_name));
    }
}
