/*
 * startLocation moves the lookup onto the shared pool, where lastKnownLocation asks each provider
 * in turn for its stored fix. The result is then posted to the main looper for the listener. No
 * new fix is ever requested, so a device that has no stored fix yields empty coordinates.
 */
package com.peltero.cp.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Looks up the device's last known position on a background thread and hands it back on the main thread.
 */
public class YLocationManager {

    /**
     * Receives the city ("" when unknown) and {latitude, longitude} ({"", ""} when no position).
     */
    public interface LocationListener {
        void onLocation(String city, String[] latLng);
    }

    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER
    };

    public static void startLocation(Context context, final LocationListener listener) {
        // Keeping only the application context means the pool task holds no activity while it
        // runs.
        final Context appContext = context == null ? null : context.getApplicationContext();
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                // Coordinates go out as String.valueOf of the doubles, so 31.2304 becomes
                // "31.2304".
                final String[] latLng = new String[]{"", ""};
                Location location = lastKnownLocation(appContext);
                if (location != null) {
                    latLng[0] = String.valueOf(location.getLatitude());
                    latLng[1] = String.valueOf(location.getLongitude());
                }
                LogUtil.logD("startLocation " + latLng[0] + " " + latLng[1]);
                // With a null listener the lookup still runs and is logged, but nothing is posted.
                if (listener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // The city passed is always empty.
                            listener.onLocation("", latLng);
                        }
                    });
                }
            }
        });
    }

    private static Location lastKnownLocation(Context context) {
        if (context == null) {
            return null;
        }
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm == null) {
                return null;
            }
            // The order is GPS, then network, then passive. The first non-null fix wins, even if a
            // later provider holds a newer one.
            for (String provider : PROVIDERS) {
                try {
                    Location location = lm.getLastKnownLocation(provider);
                    if (location != null) {
                        return location;
                    }
                } catch (Exception e) {
                    LogUtil.e("getLastKnownLocation " + provider + " " + e.getMessage());
                }
            }
        } catch (Exception e) {
            LogUtil.e("startLocation " + e.getMessage());
        }
        return null;
    }
}
