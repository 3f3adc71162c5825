package com.evnofen.utils;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * <pre>
 *     desc  : utils about location
 * </pre>
 */
public class LocationUtil {

	/**
	 * Listener state is static and shared, so one registration is active at a time. A new register
	 * call replaces mListener and reuses the same system-side listener.
	 */
	private static MyLocationListener myLocationListener;
	private static LocationManager mLocationManager;
	private static OnLocationChangeListener mListener;

	private LocationUtil() {
		throw new UnsupportedOperationException("u can't instantiate me...");
	}

	/**
	 * 判断Gps是否可用
	 */
	public static boolean isGpsEnabled(final Context context) {
		LocationManager lm = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * 判断定位是否可用
	 */
	public static boolean isNetworkEnabled(final Context context) {
		LocationManager lm = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		return lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	/**
	 * 判断定位是否开启
	 */
	public static boolean isLocationEnabled(final Context context) {
		LocationManager lm = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// True if either the network or the GPS provider is on. registerBest relies on this check,
		// while register checks only the network provider.
		return lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
				|| lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * 打开Gps设置界面
	 */
	public static void openGpsSettings(final Context context) {
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// NEW_TASK is required because context may not be an Activity, and starting an activity
		// from any other context without it throws.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Register the location listener.
	 *
	 * @param minTime     The minimum time interval for notifications, in milliseconds. This
	 *                    field is only used as a hint to conserve power, and actual time
	 *                    between location updates may be greater or lesser than this value.
	 * @param minDistance The minimum distance interval for notifications, in meters.
	 */
	public static void registerBest(final Context context, final long minTime,
									final long minDistance,
									final OnLocationChangeListener
											listener) {

		// Chooses the best enabled provider that matches getCriteria(). The last known fix, which
		// may be null, is handed to the listener before startLocationUpdate and before updates are
		// requested. If no provider is on, or none matches, only a toast is shown and nothing is
		// registered. The caller must hold location permission, or these LocationManager calls
		// throw SecurityException.
		if (isLocationEnabled(context)) {
			mLocationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			mListener = listener;
			String provider = mLocationManager
					.getBestProvider(getCriteria(), true);
			if (provider != null) {
				if (mListener != null) {
					mListener.onLastKnownLocation(
							mLocationManager.getLastKnownLocation(provider));
					mListener.startLocationUpdate();
				}
				// The same listener object is kept between calls, so a repeated
				// requestLocationUpdates replaces the earlier request instead of adding a second
				// one.
				if (myLocationListener == null) {
					myLocationListener = new MyLocationListener();
				}
				mLocationManager.requestLocationUpdates(provider, minTime,
						minDistance, myLocationListener);
			} else {
				Toast.makeText(context, "未获取到定位服务提供者", Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			Toast.makeText(context, "无法定位，请打开定位服务", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Register the location listener.
	 *
	 * @param minTime     The minimum time interval for notifications, in milliseconds. This
	 *                    field is only used as a hint to conserve power, and actual time
	 *                    between location updates may be greater or lesser than this value.
	 * @param minDistance The minimum distance interval for notifications, in meters.
	 */
	public static void register(final Context context, final long minTime,
								final long minDistance,
								final OnLocationChangeListener listener) {

		// Uses the network provider only, and the GPS state is ignored. The call order and
		// permission rule match registerBest.
		if (isNetworkEnabled(context)) {
			mLocationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			mListener = listener;
			if (listener != null) {
				listener.onLastKnownLocation(
						mLocationManager.getLastKnownLocation(LocationManager
								.NETWORK_PROVIDER));
				listener.startLocationUpdate();
			}
			if (myLocationListener == null) {
				myLocationListener = new MyLocationListener();
			}
			mLocationManager
					.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
							minTime, minDistance, myLocationListener);
		} else {
			Toast.makeText(context, "无法定位，请连接网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Removes location updates for the specified location listener.
	 */
	public static void unregister() {
		// endLocationUpdate runs first, and then the system listener is removed and dropped so the
		// next register builds a new one. mListener itself is not cleared here.
		if (mListener != null) {
			mListener.endLocationUpdate();
		}
		if (mLocationManager != null) {
			if (myLocationListener != null) {
				mLocationManager.removeUpdates(myLocationListener);
				myLocationListener = null;
			}
			mLocationManager = null;
		}
	}

	/**
	 * Asks for a coarse, low-power, no-cost provider that reports speed. getBestProvider weighs
	 * these when choosing.
	 */
	private static Criteria getCriteria() {
		Criteria criteria = new Criteria();
		// 设置定位精确度 Criteria.ACCURACY_COARSE比较粗略，Criteria.ACCURACY_FINE则比较精细
		criteria.setAccuracy(Criteria.ACCURACY_COARSE);
		// 设置是否要求速度
		criteria.setSpeedRequired(true);
		// 设置是否允许运营商收费
		criteria.setCostAllowed(false);
		// 设置是否需要方位信息
		criteria.setBearingRequired(false);
		// 设置是否需要海拔信息
		criteria.setAltitudeRequired(false);
		// 设置对电源的需求
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		return criteria;
	}

	/**
	 * Get the address by coordinates.
	 *
	 * @param latitude  The latitude.
	 * @param longitude The longitude.
	 * @return the address by coordinates
	 */
	public static Address getAddress(Context context, double latitude,
									 double longitude) {
		// Asks for at most one result. Returns null when there is none or when the lookup throws
		// IOException, for example with no network.
		Geocoder geocoder = new Geocoder(context, Locale.getDefault());
		try {
			List<Address> addresses = geocoder
					.getFromLocation(latitude, longitude, 1);
			if (addresses != null && addresses.size() > 0) return addresses.get(0);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Return the country name by coordinates.
	 *
	 * @param latitude  The latitude.
	 * @param longitude The longitude.
	 * @return the country name
	 */
	public static String getCountryName(Context context, double latitude,
										double longitude) {
		Address address = getAddress(context, latitude, longitude);
		return address == null ? null : address.getCountryName();
	}

	/**
	 * Return the province by coordinates.
	 *
	 * @param latitude  The latitude.
	 * @param longitude The longitude.
	 * @return the province
	 */
	public static String getProvince(Context context, double latitude,
									 double longitude) {
		Address address = getAddress(context, latitude, longitude);
		return address == null ? null : address.getAdminArea();
	}

	/**
	 * Return the city by coordinates.
	 *
	 * @param latitude  The latitude.
	 * @param longitude The longitude.
	 * @return the city
	 */
	public static String getCity(Context context, double latitude,
								 double longitude) {
		Address address = getAddress(context, latitude, longitude);
		return address == null ? null : address.getLocality();
	}

	/**
	 * Return the district by coordinates.
	 *
	 * @param latitude  The latitude.
	 * @param longitude The longitude.
	 * @return the district
	 */
	public static String getDistrict(Context context, double latitude,
									 double longitude) {
		Address address = getAddress(context, latitude, longitude);
		// District is taken from getSubAdminArea, while city comes from getLocality and province
		// from getAdminArea.
		return address == null ? null : address.getSubAdminArea();
	}

	/**
	 * onLastKnownLocation and startLocationUpdate are called on register, onLocationChanged on
	 * each update, and endLocationUpdate on unregister.
	 */
	public interface OnLocationChangeListener {
		void onLastKnownLocation(Location location);

		void onLocationChanged(Location location);

		void startLocationUpdate();

		void endLocationUpdate();
	}

	/**
	 * Forwards each update to whatever mListener is current at delivery time.
	 */
	private static class MyLocationListener implements LocationListener {

		/**
		 * 位置改变的回调方法
		 */
		@Override
		public void onLocationChanged(Location location) {
			if (mListener != null) {
				mListener.onLocationChanged(location);
			}
		}

		/**
		 * Provider被激活的回调方法
		 */
		@Override
		public void onProviderEnabled(String provider) {
			Log.e("xyh", "激活：" + provider);
		}

		/**
		 * Provider被禁用的回调方法
		 */
		@Override
		public void onProviderDisabled(String provider) {
			Log.e("xyh", "关闭：" + provider);
		}

		/**
		 * Provider状态改变的回调方法 LocationManager.OUT_OF_SERVICE//服务区外
		 * LocationManager.TEMPORARILY_UNAVAILABLE//临时不可用
		 * LocationManager.AVAILABLE//可用
		 */
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	}
}
