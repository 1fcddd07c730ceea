/* Stand-in for Baidu's location SDK, which no registry serves, nor its vendor's location service:
   start() takes the device's last GPS fix from Android's LocationManager and its address from
   Android's Geocoder, and hands it to each listener on the main thread. */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Geocoder geocoder;
    private final Handler main = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
        geocoder = new Geocoder(this.context);
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /** A fix not yet handed on is dropped. */
    public void stop() {
        main.removeCallbacksAndMessages(null);
    }

    /** Without GPS, or with no fix or no permission, the location says TypeServerError. */
    public void start() {
        final BDLocation location = new BDLocation();
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location fix = option.openGps ? manager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
            if (fix != null) {
                location.locType = BDLocation.TypeGpsLocation;
                location.latitude = fix.getLatitude();
                location.longitude = fix.getLongitude();
                location.altitude = fix.getAltitude();
                if (option.needAddress) {
                    List<Address> addresses = geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty()) location.addrStr = addresses.get(0).getAddressLine(0);
                }
            }
        } catch (SecurityException | IOException e) {
            location.locType = BDLocation.TypeServerError;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
