package com.dravevel.android.collect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dravevel.android.collect.common.SpFile;

import demo.daqsoft.com.vediotest.R;

import java.io.File;
import java.net.BindException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.CollectServer;

/** Drives the app as a person would, from its launcher entry, against the server stand-in. */
public final class AppRun {
    public static final File UPLOADS = new File("target/uploads");
    private static CollectServer server;

    /** Starts the server stand-in once, on the port of the app's server setting. */
    public static void startServer() throws Exception {
        if (server != null) return;
        Context app = RuntimeEnvironment.getApplication();
        try {
            server = new CollectServer(Uri.parse(app.getString(R.string.server_url)).getPort(), UPLOADS);
        } catch (BindException e) {
            // already serving, started from another sandbox of this run
        }
    }

    /** Runs the main looper until the condition holds, for 10 s at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Launches the app as the launcher does and waits until the splash has cached the five lists. */
    public static SplashActivity launch() throws Exception {
        startServer();
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = (SplashActivity) Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        waitFor(() -> {
            for (String type : new String[]{"scenery", "hotel", "dining", "shopping", "travel"}) {
                if (SpFile.getString(type + "List").isEmpty()) return false;
            }
            return true;
        });
        return splash;
    }

    /** The home screen that the splash opens after its 3 s. */
    public static HomeActivity home(SplashActivity splash) {
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return next(splash, HomeActivity.class);
    }

    public static HomeActivity start() throws Exception {
        return home(launch());
    }

    /** Creates the screen that the given one started last, as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Checks the radio button at that index of the radio dialog shown last, and presses OK. */
    public static void chooseInRadioDialog(int index) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioGroup) dialog.findViewById(R.id.rg_dialog_rg)).check(101315 + index);
        dialog.findViewById(R.id.btn_dialog_rb_ok).performClick();
    }

    /** The text of the view with that id on that screen. */
    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Presses the confirm button of the tip dialog shown last. */
    public static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tip_btn_sure).performClick();
    }

    /** From the start, picks a type and one of its resources by index, and opens the screen of that go-on button. */
    public static <T extends Activity> T open(int type, int resource, int button, Class<T> screen) throws Exception {
        HomeActivity home = start();
        home.findViewById(R.id.ll_main_type).performClick();
        chooseInRadioDialog(type);
        chooseInRadioDialog(resource);
        home.findViewById(button).performClick();
        return next(home, screen);
    }
}
