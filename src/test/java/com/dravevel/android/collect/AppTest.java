package com.dravevel.android.collect;

import static com.dravevel.android.collect.AppRun.chooseInRadioDialog;
import static com.dravevel.android.collect.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dravevel.android.collect.common.SpFile;
import com.dravevel.android.collect.dialog.EType;
import com.dravevel.android.collect.dialog.InitList;
import com.dravevel.android.collect.dialog.ShowDialog;

import demo.daqsoft.com.vediotest.R;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the whole app under Robolectric against the test server: each test starts from the launcher
 * and drives screens and dialogs through clicks.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * The number of choices in the radio dialog shown last.
     */
    private static int radioCount() {
        return ((RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.rg_dialog_rg)).getChildCount();
    }

    private static String dialogTitle() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_rg_title)).getText().toString();
    }

    @Test
    public void startShowsSplashCachesTheListsAndOpensHome() throws Exception {
        SplashActivity splash = AppRun.launch();
        // The splash is expected to load a local page into its web view.
        assertEquals("file:///android_asset/web/well.html", shadowOf(splash.<android.webkit.WebView>findViewById(R.id.wv_splash)).getLastLoadedUrl());
        // The cached travel list is expected to hold exactly one resource.
        assertEquals(1, InitList.initReourceList(SpFile.getString("travelList")).size());
        // The splash stays until its delay runs out, then finishes once home opens.
        assertFalse(splash.isFinishing());
        AppRun.home(splash);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void pickingATypeResetsTheNameAndOpensItsResources() throws Exception {
        HomeActivity home = AppRun.start();
        home.findViewById(R.id.ll_main_name).performClick();
        chooseInRadioDialog(1);
        // Picks the second resource of the default type first, so the reset below can be seen.
        assertEquals("都江堰", text(home, R.id.tv_main_name));

        home.findViewById(R.id.ll_main_type).performClick();
        assertEquals(5, radioCount());
        chooseInRadioDialog(1);
        assertEquals("酒店", text(home, R.id.tv_main_type));
        // Changing the type clears the chosen name back to the prompt and opens the new type's
        // resource picker.
        assertEquals("请选择", text(home, R.id.tv_main_name));
        assertEquals("酒店选择", dialogTitle());
        assertEquals(2, radioCount());
        // OK with nothing checked leaves the name at the prompt.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_rb_ok).performClick();
        assertEquals("请选择", text(home, R.id.tv_main_name));
    }

    @Test
    public void aListNotCachedIsFetchedWhenThePickerOpens() throws Exception {
        SplashActivity splash = AppRun.launch();
        // Empties the cached dining list after the splash, so the picker has to fetch it.
        SpFile.putString("diningList", "");
        HomeActivity home = AppRun.home(splash);
        home.findViewById(R.id.ll_main_type).performClick();
        chooseInRadioDialog(2);
        // The resource dialog appears only once the fetch answers, so the test waits on its title.
        AppRun.waitFor(() -> "餐饮场所选择".equals(dialogTitle()));
        chooseInRadioDialog(0);
        assertEquals("陈麻婆豆腐", text(home, R.id.tv_main_name));
    }

    @Test
    public void goingOnNeedsAResourceAndPassesIt() throws Exception {
        HomeActivity home = AppRun.start();
        home.findViewById(R.id.btn_go_file).performClick();
        // A go-on button with no resource chosen only shows a toast.
        assertEquals("请先选择进行数据采集的景区(酒店、餐饮、购物、旅行社)", ShadowToast.getTextOfLatestToast());

        home.findViewById(R.id.ll_main_type).performClick();
        chooseInRadioDialog(1);
        chooseInRadioDialog(0);
        home.findViewById(R.id.btn_go_base).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(BaseInfoActivity.class.getName(), intent.getComponent().getClassName());
        // The resource's code, name, type and whole row are expected as extras.
        assertEquals("h1", intent.getStringExtra("resourcecode"));
        assertEquals("锦江宾馆", intent.getStringExtra("name"));
        assertEquals("hotel", intent.getStringExtra("type"));
        assertEquals("h1", new JSONObject(intent.getStringExtra("resourceInfo")).getString("id"));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        HomeActivity home = AppRun.start();
        // A single back press only warns; a second one within two seconds closes home.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        home.dispatchKeyEvent(back);
        assertEquals("再按一次退出!", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.dispatchKeyEvent(back);
        assertTrue(home.isFinishing());
    }

    @Test
    public void checkDialogSelectsAllFromTheFirstBoxAndJoinsTheChoices() throws Exception {
        HomeActivity home = AppRun.start();
        ArrayList<EType> types = new ArrayList<>();
        for (String key : new String[]{"全部", "停车场", "餐厅"}) {
            EType type = new EType();
            type.setKey(key);
            // Values v0, v1 and v2, in the order of the keys.
            type.setValue("v" + types.size());
            types.add(type);
        }
        TextView shown = new TextView(home);
        String[] returned = new String[1];
        ShowDialog.showCheckDialog(home, "设施", shown, types, (list, value) -> returned[0] = value);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(102515)).setChecked(true);
        assertTrue(((CheckBox) dialog.findViewById(102517)).isChecked());
        ((CheckBox) dialog.findViewById(102516)).setChecked(false);
        assertFalse(((CheckBox) dialog.findViewById(102515)).isChecked());
        dialog.findViewById(R.id.tv_dialog_cb_ok).performClick();
        // Only the third choice stays checked, so its key is shown and its value returned.
        assertEquals("餐厅", shown.getText().toString());
        assertEquals("v2", returned[0]);

        ShowDialog.showCheckDialog(home, "设施", shown, types, (list, value) -> returned[0] = value);
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(102517)).setChecked(false);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_cb_ok).performClick();
        assertEquals("请选择", shown.getText().toString());
        // With nothing checked, the view shows the prompt and the listener gets an empty value.
        assertEquals("", returned[0]);
    }
}
