/*
 * Creates the one LocationService when the app starts and publishes the application as the static
 * context that the helpers use.
 */
package com.dravevel.android.collect.common;

import android.app.Application;
import android.content.Context;

import com.dravevel.android.collect.baidumap.LocationService;

public class IApplication extends Application {
    /** The context that ShowToast, SpFile and Http use. */
    public static Context context;
    public LocationService locationService;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else runs, so static helpers can use it.
        context = this;
        locationService = new LocationService(this);
    }
}
