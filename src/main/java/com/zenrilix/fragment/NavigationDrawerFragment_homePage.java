/*
 * Runs the home navigation drawer. It inflates the panel, wires its links and buttons, and shows
 * featured app icons, fetching them first if none are held. It also starts a listing sync on Wi-Fi
 * when none is running. A static running flag on MainService keeps two syncs from starting; it is
 * set when a sync is sent and cleared by stopSync. The host activity must implement
 * NavigationDrawerCallbacks and call setUp with its DrawerLayout before drawer state is used.
 * Network replies go to FeaturedAppsCallback and HomePageDataCallback, and the two parse methods
 * turn reply text into lists.
 */
package com.zenrilix.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.mellavex.application.MyApplication;
import com.zenrilix.activity.R;
import com.zenrilix.activity.SearchActivity;
import com.zenrilix.logic.MainService;
import com.zenrilix.util.AppHelper;
import com.zenrilix.util.CacheHolder;
import com.zenrilix.util.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NavigationDrawerFragment_homePage extends Fragment implements View.OnClickListener,Constants {

    private static final int viewTypeHeader = 0;
    private static final int viewTypeItem = 1;

	/**
	 * Bundle key under which onSaveInstanceState stores the selected position for onCreate to read
	 * back.
	 */
	private static final String selectedPositionKey = "selected_navigation_drawer_position";
	/**
	 * Default-preferences flag read in onCreate; while it is false, setUp opens the drawer on its
	 * own.
	 */
	private static final String learnedKey = "navigation_drawer_learned";

    private DrawerLayout drawerLayout;
	private View drawerView;
	
	private NavigationDrawerCallbacks callbacks;
	ActionBarDrawerToggle drawerToggle;

	boolean learnedDrawer;
	private boolean restoredState;

	private ListView drawerListView;
	
	ImageButton synchButton;
	TextView synchText;
    private BitmapUtils imageLoader;
    
	private int selectedPosition = 0;
	String lastVersion;
	
	ArrayList<HashMap<String, Object>> listingItems;
	ArrayList<Integer> deletedIds;

	int imageCount;
	int fetchedImageCount;
	final long delayMillis = 1000;
    private LinearLayout appsLayout;
	
	/**
	 * Kept across onCreateView calls, so a recreated view shows the held entries again instead of
	 * fetching them.
	 */
	ArrayList<HashMap<String, String>> featuredApps = new ArrayList<HashMap<String, String>>();

	public NavigationDrawerFragment_homePage() {
		
	}

	Handler handler = new HomePageHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		learnedDrawer = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(learnedKey, false);

		// restoredState also stops setUp from opening the drawer after a rebuild.
		if (savedInstanceState != null) {
			selectedPosition = savedInstanceState.getInt(selectedPositionKey);
			restoredState = true;
		}
		// onAttach has already set callbacks, so the host hears the starting position here. The
		// list and drawer layout are still null, so only those steps are skipped.
		selectItem(selectedPosition);
        
        imageLoader = CacheHolder.getCache(MyApplication.getAppContext());
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_navigation_drawer_home_page, container, false);

        appsLayout = (LinearLayout)view.findViewById(R.id.layout_app);

        ((TextView)view.findViewById(R.id.tv_feedback)).setOnClickListener(this);
        ((TextView)view.findViewById(R.id.tv_weibo)).setOnClickListener(this);
        ((TextView)view.findViewById(R.id.tv_web)).setOnClickListener(this);
        
        view.findViewById(R.id.layout_synch).setOnClickListener(this);
        synchButton = (ImageButton)view.findViewById(R.id.btn_synch);
        synchButton.setOnClickListener(this);
        synchText = (TextView)view.findViewById(R.id.tv_synch);

		ImageButton toSearchBButton =  (ImageButton)view.findViewById(R.id.btn_search);
		toSearchBButton.setOnClickListener(this);
		
		// Only an empty list triggers a request; otherwise the icons are built from the held
		// entries.
		if(featuredApps.size()==0){
			loadFeaturedApps();
		} else {
			showFeaturedApps();
		}
		
		// The automatic sync needs Wi-Fi and no sync already running; a manual sync from the synch
		// row skips the Wi-Fi check.
		if (AppHelper.isWifiAvailable(MyApplication.getAppContext()) && !MainService.isRunning()) {
		    // AnimationDrawable.start() does nothing while the animation is running, so stopping
		    // first makes it restart.
		    AnimationDrawable animation = (AnimationDrawable)synchButton.getDrawable();
		    animation.stop();
		    animation.start();
		    synchText.setText(getResources().getString(R.string.synching));
			
			syncListings();
			
			// Setting the flag makes both this path and the synch buttons skip new syncs until
			// stopSync clears it.
			MainService.setRunning(true);
		}

		return view;
	}

	/** Ends a sync on screen: the icon stops, the label reads synch again, the sync no longer runs. */
	void stopSync() {
		AnimationDrawable animation = (AnimationDrawable) synchButton.getDrawable();
		animation.stop();
		// stop() leaves the frame that a start before the drawer was attached to the window
		// posted to the handler, and that frame would start the animation again.
		synchButton.removeCallbacks(animation);
		synchText.setText(R.string.synch);
		MainService.setRunning(false);
	}

    /**
     * Each entry becomes a 50dp square icon with 10-pixel padding. Its image comes through the
     * shared BitmapUtils cache, and a tap opens its url through BrowserOpenListener. Icons are
     * appended to appsLayout.
     */
    final void showFeaturedApps(){
    	if(featuredApps.size()>0){
    		int width = AppHelper.dpToPx(getActivity(), 50.0F);
    		int height =  AppHelper.dpToPx(getActivity(), 50.0F);
    		
    		for(HashMap<String, String> app:featuredApps){
                ImageView imageView = new ImageView(getActivity());
    			String imageurl = app.get("image");
    			String url = app.get("url");
    			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width,height);
    			imageView.setLayoutParams(lp);
    			imageView.setPadding(10, 10, 10, 10);
    			imageView.setOnClickListener(new BrowserOpenListener(this,url));
    			imageLoader.display(imageView, imageurl);
                appsLayout.addView(imageView);
    		}
    	}
    }
	//判断drawer是否打开
	public boolean isDrawerOpen() {
		// Returns false before setUp has supplied the drawer layout.
		return drawerLayout != null && drawerLayout.isDrawerOpen(drawerView);
	}

	public void setUp(int fragmentId, DrawerLayout drawLayout) {
		// The drawer panel is looked up in the activity by the given fragment id, so setUp must
		// run after the activity's layout is set.
		drawerView = getActivity().findViewById(fragmentId);
		drawerLayout = drawLayout;

		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

		ActionBar actionBar = getActionBarCompat();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

		drawerToggle = new HomePageDrawerToggle(this, getActivity(), drawerLayout, R.drawable.ic_drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		// The drawer opens by itself only on a fresh start when the learned flag is unset.
		if (!learnedDrawer && !restoredState) {
			drawerLayout.openDrawer(drawerView);
		}

		// Posting queues HomePageSyncRunnable on the drawer's message queue, so it runs after
		// setUp returns.
		drawerLayout.post(new HomePageSyncRunnable(this));

		drawerLayout.setDrawerListener(drawerToggle);
	}

	/**
	 * Records the position, checks its row, closes the drawer and tells the host. Each step is
	 * guarded because this can run before the list, the drawer or the host exist.
	 */
	private void selectItem(int position) {
		selectedPosition = position;
		if (drawerListView != null) {
			drawerListView.setItemChecked(position, true);
		}
		if (drawerLayout != null) {
			drawerLayout.closeDrawer(drawerView);
		}
		if (callbacks != null) {
			callbacks.onNavigationDrawerItemSelected(position);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement the callbacks fails here at once, with a message
			// naming the interface.
			callbacks = (NavigationDrawerCallbacks)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		callbacks = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(selectedPositionKey, selectedPosition);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// drawerToggle is created only in setUp, so this relies on setUp having run.
		drawerToggle.onConfigurationChanged(newConfig);
	}

	private void setupActionBar() {
		ActionBar actionBar = getActionBarCompat();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setTitle(R.string.app_name);
	}

	private ActionBar getActionBarCompat() {
		// The host must be an ActionBarActivity; any other activity makes this cast throw.
		return ((ActionBarActivity)getActivity()).getSupportActionBar();
	}

	public static interface NavigationDrawerCallbacks {
		void onNavigationDrawerItemSelected(int position);
	}

	@Override
	public void onClick(View v) {
		Context context = getActivity();
		switch (v.getId()) {
			case R.id.tv_feedback:
				//打开默认邮件处理软件
				Intent email = new Intent(Intent.ACTION_SEND);
				// Opens a plain-text send chooser addressed to FEEDBACK_EMAILS from Constants,
				// with the app name as subject and an empty body.
				email.putExtra(Intent.EXTRA_EMAIL, FEEDBACK_EMAILS);
				email.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
				email.putExtra(Intent.EXTRA_TEXT, "");
				email.setType("text/plain");
				startActivity(Intent.createChooser(email, "发送邮件..."));
				break;
			case R.id.tv_weibo:
				// If no app handles the view intent, startActivity throws; the catch shows a
				// no-browser toast instead.
				try{
					Intent intent=new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri weibo_uri= Uri.parse("http://www.weibo.com/cafeguide");             
					intent.setData(weibo_uri);
					startActivity(intent);
				}catch(Exception e){
					Toast.makeText(context, context.getString(R.string.not_found_browser), Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.tv_web:
				try{
					Intent intent=new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri content_url= Uri.parse("http://www.cafeguide.example/");
					intent.setData(content_url);
					startActivity(intent);
				}catch(Exception e){
					Toast.makeText(context, context.getString(R.string.not_found_browser), Toast.LENGTH_SHORT).show();
				}
				break;
			// The row and the button share the same guarded start used in onCreateView.
			case R.id.layout_synch:
			case R.id.btn_synch:
				if(!MainService.isRunning()){
    			    AnimationDrawable animation = (AnimationDrawable)synchButton.getDrawable();
    			    animation.stop();
    			    animation.start();
    			    synchText.setText(getResources().getString(R.string.synching));
					syncListings();
					MainService.setRunning(true);
				}
				break;
			case R.id.btn_search:
				//点击搜索图标跳转到搜索界面
				//关闭侧边栏
				if (drawerLayout != null) {
					drawerLayout.closeDrawer(drawerView);
				}		
				Intent intent = new Intent();
				intent.setClass(getActivity(), SearchActivity.class);
				startActivity(intent);
				// The search screen slides in from the bottom while this one fades out.
				getActivity().overridePendingTransition(R.anim.anim_in_from_bottom, android.R.anim.fade_out);
				break;			
			}
		}

    /**
     * Sends the shared common parameters as query-string values in a POST; the reply goes to
     * FeaturedAppsCallback with this fragment.
     */
    private void loadFeaturedApps() {
        RequestParams params = new RequestParams();
        //获得公共的参数列表
        List<BasicNameValuePair> attributes = AppHelper.buildCommonParams();
        //将所有参数加入到请求列表
        for (BasicNameValuePair p : attributes) {
            params.addQueryStringParameter(p.getName(), p.getValue());
        }

		new HttpUtils().send(HttpMethod.POST, "http://mobapi.cafeguide.example/api/featured-app/index", params, new FeaturedAppsCallback(this));

    }

	private void syncListings(){
		RequestParams params = new RequestParams();
		List<BasicNameValuePair> attributes = AppHelper.buildCommonParams();
		for (BasicNameValuePair p : attributes) {
			params.addQueryStringParameter(p.getName(), p.getValue());
		}
		
		// The version is read from private preferences; a fixed default stands in when nothing has
		// been saved yet.
		SharedPreferences data = getActivity().getSharedPreferences("zenriLix", Context.MODE_PRIVATE);
		String version = data.getString("lastVersion", "2014-09-19 16:00:00");
		AppHelper.debugLog("httpRequest_update------>version:"+version);
		// Only the version goes in the body; the common parameters ride in the query string, as in
		// loadFeaturedApps.
		params.addBodyParameter("last_version", version);

		new HttpUtils().send(HttpMethod.POST, "http://mobapi.cafeguide.example/api/listing/update", params, new HomePageDataCallback(this));
	}

	//解析返回的首页应用信息
	ArrayList<HashMap<String, String>> parseFeaturedApps(String result)
	{
		// Builds one map with image and url per row. A non-zero error gives an empty list. Because
		// the list lives outside the try, a JSON failure partway returns the rows parsed so far:
		// of three rows where the second lacks url, only the first comes back.
		final ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.getInt("error") == 0) {
				JSONArray jsonArray = jsonObject.getJSONArray("rows");
				for (int i = 0; i < jsonArray.length(); i++) {

					HashMap<String, String> map = new HashMap<String, String>();
					
					JSONObject dataJSON = (JSONObject) jsonArray.get(i);
					
					String image = dataJSON.getString("image");
					map.put("image", image);
					String url = dataJSON.getString("url");
					map.put("url", url);
	
					list.add(map);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	//解析返回的更新店面信息
	final ArrayList<Object> parseSyncResponse(String result){
		
		// Returns [false] on a non-zero error or when nothing changed, and [true, version, listing
		// maps, deleted ids] otherwise. A JSONException gives an empty list, since entries are
		// only added after every row has parsed.
		final ArrayList<Object> objects = new ArrayList<Object>();

		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.getInt("error") == 0) {
				JSONArray updateRows = jsonObject.getJSONArray("update_rows");
				JSONArray deleteRows = jsonObject.getJSONArray("delete_rows");
				// The version is read before the empty check, so a reply without lastVersion fails
				// the whole parse even when it has no changes.
				String version = jsonObject.getString("lastVersion");

				// With zero updates and zero deletions, the reply gives [false], the same result
				// as a server error.
				if (updateRows.length() == 0 && deleteRows.length() == 0) {
					objects.add(false);
					return objects;
				}
				
				ArrayList<HashMap<String, Object>> listingItems = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < updateRows.length(); i++) {
					HashMap<String, Object> listingItem = new HashMap<String, Object>();

					JSONObject listingJSON = (JSONObject) updateRows.get(i);
					// The server sends numbers as strings; ids, cost_average and order_sort become
					// Integer and coordinates become Float. Every other field stays a String.
					listingItem.put("listing_id", Integer.parseInt(listingJSON.getString("listing_id")));
					listingItem.put("name", listingJSON.getString("name"));
					listingItem.put("neighborhood", listingJSON.getString("neighborhood"));
					listingItem.put("district", listingJSON.getString("district"));
					listingItem.put("address", listingJSON.getString("address"));
					listingItem.put("map_long", Float.parseFloat(listingJSON.getString("map_long")));
					listingItem.put("map_lat", Float.parseFloat(listingJSON.getString("map_lat")));
					listingItem.put("desc", listingJSON.getString("desc"));
					listingItem.put("hours_config", listingJSON.getString("hours_config"));
					listingItem.put("hours_desc", listingJSON.getString("hours_desc"));
					listingItem.put("telephone", listingJSON.getString("telephone"));
					listingItem.put("cost_average", Integer.parseInt(listingJSON.getString("cost_average")));
					listingItem.put("tags", listingJSON.getString("tags"));
					listingItem.put("logo", listingJSON.getString("logo"));
					listingItem.put("images", listingJSON.getString("images"));
					listingItem.put("special", listingJSON.getString("special"));
					listingItem.put("order_sort", Integer.parseInt(listingJSON.getString("order_sort")));

					listingItems.add(listingItem);
				}

				ArrayList<Integer> deletedIds = new ArrayList<Integer>();
				for (int i = 0; i < deleteRows.length(); i++) {
					JSONObject listing = (JSONObject) deleteRows.get(i);
					// Deletion rows supply only listing_id, turned into an int.
					int id = Integer.parseInt(listing.getString("listing_id"));
					deletedIds.add(id);
				}
		
				objects.add(true);
				objects.add(version);
				objects.add(listingItems);
				objects.add(deletedIds);
				
			} else {
				objects.add(false);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return objects;
	}
}
