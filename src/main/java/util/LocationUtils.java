/*
 * Wraps LocationManager for one listener at a time and reverse-geocodes coordinates. register ends
 * any earlier session and picks the network provider if it is enabled, or else GPS. It gives the
 * caller the last known fix, then requests updates and forwards each new fix to the caller's
 * listener. unregister removes the updates and tells the caller the session has ended. The state
 * is static, so there is one session per process. Each address getter runs its own Geocoder lookup
 * and reads one field of the first match.
 */
package util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.List;
import java.util.Locale;

/**
 * 定位：register 开始从网络或 GPS 取位置（先给最近一次已知位置），unregister 停止；
 * 地址各级由 Geocoder 反查，查不到时为 null。调用前须已有定位权限。
 */
public final class LocationUtils {
    /**
     * Set by register and kept after unregister; only active and listener are cleared.
     */
    private static LocationManager manager;
    private static android.location.LocationListener active;
    private static LocationListener listener;

    /**
     * Callbacks for one session. startLocationUpdate comes before any fix, and endLocationUpdate
     * comes once, when the session stops.
     */
    public interface LocationListener {
        void startLocationUpdate();

        void endLocationUpdate();

        void onLastKnownLocation(Location location);

        void onLocationChanged(Location location);
    }

    private LocationUtils() {
    }

    @SuppressLint("MissingPermission")
    public static boolean register(Context context, long minTime, long minDistance, LocationListener l) {
        // Ending the previous session first means its listener gets endLocationUpdate before the
        // new one starts.
        unregister();
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        String provider = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER
                : manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER : null;
        // With neither provider enabled, nothing is started, and the old session has already been
        // ended.
        if (provider == null) {
            return false;
        }
        listener = l;
        l.startLocationUpdate();
        Location last = manager.getLastKnownLocation(provider);
        if (last != null) {
            l.onLastKnownLocation(last);
        }
        active = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // The null check drops fixes that arrive after unregister has cleared the
                // listener.
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }

            @Override
            public void onStatusChanged(String p, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String p) {
            }

            @Override
            public void onProviderDisabled(String p) {
            }
        };
        manager.requestLocationUpdates(provider, minTime, minDistance, active);
        return true;
    }

    public static void unregister() {
        if (manager != null && active != null) {
            manager.removeUpdates(active);
        }
        active = null;
        if (listener != null) {
            // The listener is cleared before the callback, so a call to register or unregister
            // from endLocationUpdate does not end the session twice.
            LocationListener l = listener;
            listener = null;
            l.endLocationUpdate();
        }
    }

    private static Address address(Context context, double latitude, double longitude) {
        try {
            // Geocoder can throw, for example when its lookup service is unreachable; any such
            // failure gives null.
            List<Address> list = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            return list == null || list.isEmpty() ? null : list.get(0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAddress(Context context, double latitude, double longitude) {
        Address a = address(context, latitude, longitude);
        return a == null ? null : a.getAddressLine(0);
    }

    public static String getCountryName(Context context, double latitude, double longitude) {
        Address a = address(context, latitude, longitude);
        return a == null ? null : a.getCountryName();
    }

    public static String getProvince(Context context, double latitude, double longitude) {
        Address a = address(context, latitude, longitude);
        return a == null ? null : a.getAdminArea();
    }

    public static String getCity(Context context, double latitude, double longitude) {
        Address a = address(context, latitude, longitude);
        return a == null ? null : a.getLocality();
    }

    public static String getDistrict(Context context, double latitude, double longitude) {
        Address a = address(context, latitude, longitude);
        return a == null ? null : a.getSubLocality();
    }
}
