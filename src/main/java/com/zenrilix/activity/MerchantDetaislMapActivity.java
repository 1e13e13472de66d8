/*
 * Shows one merchant on an AMap 2D map and offers a route hand-off to an external map app. The
 * merchant arrives as a serialized HashMap under the "map" extra. Its name and address fill the
 * info text, and its coordinates place a centred marker. Once the map has loaded, the camera is
 * moved onto that point. The activity forwards its lifecycle calls to the MapView. Close and Back
 * both finish with the same slide-to-bottom exit.
 */
package com.zenrilix.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMap.OnMapLoadedListener;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.MarkerOptions;
import com.umeng.analytics.MobclickAgent;
import com.zenrilix.util.AppHelper;
import com.zenrilix.util.Constants;

import java.util.HashMap;

public class MerchantDetaislMapActivity extends Activity implements OnClickListener, OnMapLoadedListener, Constants {

	private AMap aMap;
	private MapView mapView;
	/**
	 * Coordinates read once in onCreate and reused by onMapLoaded and the route click, so they
	 * must be set before either runs.
	 */
	private double latitude;
	private double longitude;
	private HashMap<String, Object> merchant;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The extra must be a HashMap holding String "name" and "address" and Double "map_lat" and
		// "map_long". MerchantMapLaunchListener supplies it from the fragment's merchantInfo.
		merchant = (HashMap<String, Object>) getIntent().getSerializableExtra(
				"map");
		setContentView(R.layout.activity_merchant_details_map);

		// close btn.
		ImageButton closeBtn = (ImageButton) findViewById(R.id.btn_close);
		closeBtn.setOnClickListener(this);

		// Map Info
		TextView merchantInfo = (TextView) findViewById(R.id.tv_merchant_info);
		String shopname = (String) merchant.get("name");
		String address = (String) merchant.get("address");
		String mapInfo = shopname + "\n" + address;
		merchantInfo.setText(mapInfo);

		// Make a path.
		TextView path = (TextView) findViewById(R.id.tv_path);
		path.setOnClickListener(this);

		// The MapView receives onCreate with the saved state before getMap is used below. The
		// other overrides forward onResume, onPause, onSaveInstanceState and onDestroy the same
		// way.
		mapView = (MapView) findViewById(R.id.map);
		// Show map.
		mapView.onCreate(savedInstanceState);

		// Unboxing throws NullPointerException if either coordinate key is absent.
		latitude = (Double) merchant.get("map_lat");
		longitude = (Double) merchant.get("map_long");

		AppHelper.debugLog("------>latitude:" + latitude);
		AppHelper.debugLog("------>longitude:" + longitude);

		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.setOnMapLoadedListener(this);
			// An anchor of 0.5, 0.5 puts the icon's centre, not its corner, on the merchant's
			// position.
			aMap.addMarker(new MarkerOptions()
					.anchor(0.5f, 0.5f)
					.position(new LatLng(latitude, longitude))
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.map_point)).draggable(true));
		}

	}

	@Override
	public void onMapLoaded() {
		// The bounds contain a single point, so newLatLngBounds with 10 px padding just centres
		// the camera on the merchant. It waits for onMapLoaded because a bounds update needs the
		// map view to have a size.
		LatLngBounds.Builder bounds = new LatLngBounds.Builder();
		bounds.include(new LatLng(latitude, longitude));
		LatLngBounds latLngBounds = bounds.build();
		aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 10));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_close:
			finish();
			// The exit slides down to the bottom, the reverse of anim_in_from_bottom used when
			// this screen is opened.
			overridePendingTransition(android.R.anim.fade_in,
					R.anim.anim_out_to_bottom);
			break;

		case R.id.tv_path:
			// convert the coordinates before handing them to a map app
			a.a.a.a.a.a.b_2 sourceGeo = a.a.a.a.a.a_2.b(latitude,
					longitude);
			double newLatitude = sourceGeo.a();

			double newLongitude = sourceGeo.b();

			// The URI uses the pair returned above, not the stored latitude and longitude: a()
			// gives the first part and b() the second, e.g. "geo:30.1,120.2".
			Uri uri = Uri.parse("geo:" + newLatitude + "," + newLongitude);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(it);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(
						this,
						getResources().getString(R.string.not_found_map),
						Toast.LENGTH_SHORT).show();

			}

			break;

		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed (returns true) so it plays the same exit animation as the close button.
		// Other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(android.R.anim.fade_in,
					R.anim.anim_out_to_bottom);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
