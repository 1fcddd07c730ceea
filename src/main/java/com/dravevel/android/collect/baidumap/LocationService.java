package com.dravevel.android.collect.baidumap;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * The app's one location client: screens register a listener, set an option and start it.
 */
public class LocationService {
    private final LocationClient client;
    private LocationClientOption defaultOption;
    private LocationClientOption option;

    public LocationService(Context context) {
        client = new LocationClient(context);
        setLocationOption(getDefaultLocationClientOption());
    }

    public void registerListener(BDLocationListener listener) {
        client.registerLocationListener(listener);
    }

    public void unregisterListener(BDLocationListener listener) {
        client.unRegisterLocationListener(listener);
    }

    /** Stops a running client first; the option applies from the next start. */
    public void setLocationOption(LocationClientOption option) {
        stop();
        this.option = option;
        client.setLocOption(option);
    }

    /** GPS on, with the address of the fix. */
    public LocationClientOption getDefaultLocationClientOption() {
        if (defaultOption == null) {
            defaultOption = new LocationClientOption();
            defaultOption.setOpenGps(true);
            defaultOption.setIsNeedAddress(true);
        }
        return defaultOption;
    }

    /** The option last set. */
    public LocationClientOption getOption() {
        return option;
    }

    /** Each start asks for a fresh fix. */
    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }
}
