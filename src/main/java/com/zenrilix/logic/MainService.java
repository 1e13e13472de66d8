/*
 * Runs as an Android service that starts AMap location updates when created and copies each fix
 * into static longitude and latitude fields, which any code in the process can read, like the
 * static settings and running flag. Teardown clears the running flag, cancels updates and releases
 * the cache holder.
 */
package com.zenrilix.logic;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.zenrilix.util.CacheHolder;
import com.zenrilix.util.AppHelper;

public class MainService extends Service implements AMapLocationListener {

	public static String apiVersion = "1";
	public static String userId;
	public static String appKey;
	public static String platform = "android";
	public static String osName = "android";
	public static String token;
	public static String sessionKey;
	public static String region = "cn";

	/**
	 * Both stay 0.0 until the first non-null AMap fix arrives.
	 */
	public static double longitude;
	public static double latitude;
	private static boolean running = false;
	public static String lastMessage;

	private LocationManagerProxy locationManager;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		AppHelper.debugLog("MainService------>onCreate()");
		super.onCreate();
		startLocationUpdates();
	}

	public void startLocationUpdates(){
		// The null check keeps repeated calls from registering a second listener.
		if(locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(this);
			// Asks the "lbs" provider for fixes spaced by 5000 ms or 10 m of movement.
			locationManager.requestLocationUpdates("lbs", 5000, 10, this);
		}
	}

	public void stopLocationUpdates(){
		if(locationManager != null){
			locationManager.removeUpdates(this);
			locationManager.destroy();
		}
		// Resetting to null lets a later start build a fresh proxy instead of reusing a destroyed
		// one.
		locationManager = null;
	}

	@Override
	public void onDestroy() {
		AppHelper.debugLog("MainService------>onDestroy()");
		super.onDestroy();
		MainService.setRunning(false);
		stopLocationUpdates();
		CacheHolder.release();
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation != null) {
			longitude = amapLocation.getLongitude();
			latitude = amapLocation.getLatitude();
		}
	}

	public static boolean isRunning() {
		return MainService.running;
	}

	public static void setRunning(boolean running) {
		MainService.running = running;
	}
}
