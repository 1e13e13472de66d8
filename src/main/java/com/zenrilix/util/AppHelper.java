/*
 * Static helpers shared across the app. They cover screen metrics kept in static fields, unit
 * conversion and view measuring, network and URL checks, common request parameters, and
 * opening-hours parsing with an open-now test. They also read and write the listing table in the
 * database held by DatabaseManager. Listings travel as HashMap rows keyed by column name:
 * queryListings types each column on the way out, and saveListings turns such maps back into
 * ContentValues.
 */
package com.zenrilix.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.mellavex.application.MyApplication;
import com.zenrilix.activity.BuildConfig;
import com.zenrilix.activity.R;
import com.zenrilix.database.DatabaseManager;
import com.zenrilix.logic.MainService;

import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppHelper {

	/**
	 * Zero until initDeviceInfo has run.
	 */
	public static int screenWidth;
	public static int screenHeight;
	public static int decorViewHeight;
	/** Height in pixels of the details drawer's four menu rows together. */
	public static int drawerMenuHeight;

	/**
	 * Logs under the zenrilix tag only when BuildConfig.DEBUG is true; release builds drop the
	 * message.
	 */
	public static void debugLog(String msg) {
		if (BuildConfig.DEBUG) {
			Log.d("zenrilix", msg);
		}
	}

	/**
	 * Must run before anything reads screenWidth, screenHeight or drawerMenuHeight. Example: a
	 * 1920-pixel-high display gives drawerMenuHeight 960.
	 */
	public static void initDeviceInfo(Activity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// rows plus the share list (3/4 of it) take 7/8 of the screen height
		drawerMenuHeight = screenHeight / 2;
	}

	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
		// plus 0.5 gives 5.0, so the result is 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static void measureView(View view) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		// Only a positive fixed height is measured EXACTLY. A zero height, wrap_content or
		// match_parent (negative constants), or missing params get UNSPECIFIED, so the view
		// reports its natural height. The width is always UNSPECIFIED.
		int height = lp != null && lp.height > 0
				? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), height);
	}

	public static boolean isNotHttpUrl(String url) {
		return !url.startsWith("http://") && !url.startsWith("https://");
	}

	public static boolean isWifiAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// A null NetworkInfo counts as no wifi.
		return wifi != null && wifi.isConnected();
	}

	/** Parameters every request carries; unset (null) ones are left out. */
	public static List<BasicNameValuePair> buildCommonParams() {
		// If the package lookup fails, versionName stays null and its pair is dropped below.
		String versionName = null;
		Context context = MyApplication.getAppContext();
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String[][] pairs = {{"apiVersion", MainService.apiVersion}, {"userId", MainService.userId},
				{"appKey", MainService.appKey}, {"platform", MainService.platform}, {"osName", MainService.osName},
				{"token", MainService.token}, {"sessionKey", MainService.sessionKey}, {"region", MainService.region},
				{"versionName", versionName}};
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		for (String[] pair : pairs) {
			// Null values are skipped, so no parameter is ever sent without a value. Kept pairs
			// follow the array's order.
			if (pair[1] != null) {
				params.add(new BasicNameValuePair(pair[0], pair[1]));
			}
		}
		return params;
	}

	/**
	 * "HH:mm-HH:mm" gives "open" and "close" in minutes of the day; anything else (e.g. "") an
	 * empty map.
	 */
	public static HashMap<String, Object> parseOpeningHours(String hoursConfig) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The whole string must match: 1 or 2 hour digits and exactly 2 minute digits on each
		// side. Example: "8:00-22:00" gives open 480 and close 1320. A null config throws
		// NullPointerException.
		if (hoursConfig.matches("\\d{1,2}:\\d{2}-\\d{1,2}:\\d{2}")) {
			// Splitting on both '-' and ':' yields exactly four fields: open hour, open minute,
			// close hour, close minute.
			String[] t = hoursConfig.split("[-:]");
			map.put("open", Integer.parseInt(t[0]) * 60 + Integer.parseInt(t[1]));
			map.put("close", Integer.parseInt(t[2]) * 60 + Integer.parseInt(t[3]));
		}
		return map;
	}

	/** A close time not after the open time means closing after midnight. */
	public static boolean isOpenNow(HashMap<String, Object> hours) {
		// The empty map from an unparseable config counts as closed.
		if (!hours.containsKey("open")) {
			return false;
		}
		Calendar now = Calendar.getInstance();
		int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		int open = (Integer) hours.get("open");
		int close = (Integer) hours.get("close");
		// The opening minute counts as open and the closing minute as closed. Example: 22:00-02:00
		// gives open 1320 and close 120; at 01:00 (60) minute < close holds, so it is open, while
		// at 03:00 (180) neither test holds. Equal times, such as 00:00-00:00, take the second
		// branch and are open all day.
		return close > open ? minute >= open && minute < close : minute >= open || minute < close;
	}

	public static ArrayList<HashMap<String, Object>> queryListings(String selection, String[] args) {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		// A null projection returns every column, and rows come back sorted by the ORDER_SORT
		// column. A null selection and args return the whole table.
		Cursor cursor = DatabaseManager.getInstance().getDatabase().query(DatabaseManager.TABLE_LISTING, null,
				selection, args, null, null, DatabaseManager.ORDER_SORT);
		while (cursor.moveToNext()) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				String column = cursor.getColumnName(i);
				// The column type is chosen by name; any column not listed here is read as a
				// string.
				if (column.equals(DatabaseManager.LISTING_ID) || column.equals(DatabaseManager.COST_AVERAGE)
						|| column.equals(DatabaseManager.ORDER_SORT) || column.equals(DatabaseManager.FAVORITE)) {
					map.put(column, cursor.getInt(i));
				} else if (column.equals(DatabaseManager.MAP_LONG) || column.equals(DatabaseManager.MAP_LAT)) {
					map.put(column, cursor.getDouble(i));
				} else {
					map.put(column, cursor.getString(i));
				}
			}
			list.add(map);
		}
		cursor.close();
		return list;
	}

	public static ArrayList<HashMap<String, Object>> loadAllListings() {
		return queryListings(null, null);
	}

	/** Updates the row with the same listing_id, else inserts; the favorite flag is left alone. */
	public static void saveListings(ArrayList<HashMap<String, Object>> listings) {
		// Each listing is updated or inserted on its own; the loop runs without a surrounding
		// transaction.
		SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
		for (HashMap<String, Object> listing : listings) {
			ContentValues values = new ContentValues();
			for (Map.Entry<String, Object> entry : listing.entrySet()) {
				Object value = entry.getValue();
				// Integers are stored as integers, other Numbers as Double, and anything else is
				// cast to String. A null value is stored as NULL, while a value of another type,
				// such as a Boolean, throws ClassCastException. Example: the Float 31.2198f comes
				// out as the double 31.2198, not its widened binary value.
				if (value instanceof Integer) {
					values.put(entry.getKey(), (Integer) value);
				} else if (value instanceof Number) {
					// via the text so a Float keeps its decimal digits
					values.put(entry.getKey(), Double.valueOf(value.toString()));
				} else {
					values.put(entry.getKey(), (String) value);
				}
			}
			// The id is turned into text for the where argument. A listing without listing_id
			// matches the literal text "null".
			String[] id = {String.valueOf(listing.get(DatabaseManager.LISTING_ID))};
			// update returns the number of rows it changed. Zero means no row has this id, so the
			// same values are inserted as a new row.
			if (db.update(DatabaseManager.TABLE_LISTING, values, "listing_id=?", id) == 0) {
				db.insert(DatabaseManager.TABLE_LISTING, null, values);
			}
		}
	}

	public static void deleteListings(ArrayList<Integer> ids) {
		// One delete per id; an empty list does nothing, and an unknown id deletes nothing.
		for (Integer id : ids) {
			DatabaseManager.getInstance().getDatabase().delete(DatabaseManager.TABLE_LISTING, "listing_id=?",
					new String[] {String.valueOf(id)});
		}
	}

	/**
	 * Changes only the favorite column of the matching row; an unknown id changes nothing.
	 */
	public static void updateFavorite(int listingId, int favorite) {
		ContentValues values = new ContentValues();
		values.put(DatabaseManager.FAVORITE, favorite);
		DatabaseManager.getInstance().getDatabase().update(DatabaseManager.TABLE_LISTING, values, "listing_id=?",
				new String[] {String.valueOf(listingId)});
	}

	public static void showMessageDialog(Context context, String message) {
		// The OK button has no listener, so tapping it only dismisses the dialog.
		new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton(context.getResources().getString(R.string.dialog_ok), null).show();
	}
}
