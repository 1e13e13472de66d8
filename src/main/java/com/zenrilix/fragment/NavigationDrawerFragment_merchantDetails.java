/*
 * Builds a merchant-detail side drawer: a fixed-width vertical menu with one row per group name,
 * above a list of share targets, with heights taken from AppHelper.drawerMenuHeight. onCreate
 * restores the selected position, loads the favorite flag for the listing id in the host intent's
 * "map" extra, and loads the string arrays that onCreateView and ShareAdapter read. The host must
 * implement DrawerCallbacks and be an ActionBarActivity, and it calls setUp with the drawer layout
 * to wire the toggle. onActivityResult forwards results to the share service's SSO handler.
 */
package com.zenrilix.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.mellavex.application.MyApplication;
import com.zenrilix.activity.R;
import com.zenrilix.util.AppHelper;
import com.zenrilix.util.CacheHolder;
import com.zenrilix.util.Constants;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class NavigationDrawerFragment_merchantDetails extends Fragment implements View.OnClickListener, Constants{

	/**
	 * Bundle key used by onSaveInstanceState to write selectedPosition and by onCreate to read it
	 * back.
	 */
	private static final String selectedPositionKey = "selected_navigation_drawer_position";
	/**
	 * Default-preferences key read in onCreate; while it is false and no state was restored, setUp
	 * opens the drawer.
	 */
	private static final String learnedKey="navigation_drawer_learned";
	private DrawerCallbacks callbacks;
	ActionBarDrawerToggle drawerToggle;
	DrawerLayout drawerLayout;
	private ListView drawerList;
	View drawerView;
	/**
	 * True only after onCreate restored from a bundle; setUp then does not auto-open the drawer.
	 */
	private boolean restoredFromState;
	boolean userLearnedDrawer;
	
	BitmapUtils imageLoader;
	
	private String[] groupNames;
	private String[] childShareNames;
	/**
	 * Must be set through setListingInfo before saveFavorite runs, which reads its "listing_id"
	 * entry.
	 */
	HashMap<String, Object> listingInfo;
	/**
	 * Mirrors the listing row's favorite column, where 1 means true and 0 means false.
	 */
	boolean favorite;
	UMSocialService shareService;
	LinearLayout menuLayout;
	
	
	public void setListingInfo(HashMap<String, Object> info) {
		listingInfo = info;
	}
	
	/**
	 * Reads the first row matching the listing id. A null or empty result, or a favorite value
	 * other than 0 or 1, leaves the field as it was.
	 */
	public void loadFavoriteState(int id) {
		ArrayList<HashMap<String, Object>> results = AppHelper.queryListings("listing_id=?"
				, new String[] {String.valueOf(id)});
		if(results == null || results.size() == 0) {
			return;
		}
		HashMap<String, Object> item = results.get(0);
		int fav = (Integer) item.get("favorite");
		if(fav == 0) {
			favorite = false;
		} else if(fav == 1) {
			favorite = true;
		}
	}
	
	/**
	 * Writes the flag back as 1 or 0 for the listing_id held in listingInfo.
	 */
	public void saveFavorite() {
		int fav = (favorite ? 1 : 0);
		AppHelper.updateFavorite((Integer)listingInfo.get
				("listing_id"), fav);
	}
	
	public NavigationDrawerFragment_merchantDetails() {}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Kept so onActivityResult can look up the SSO handler for a returning request code.
		shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
		
		userLearnedDrawer=PreferenceManager.getDefaultSharedPreferences(getActivity()).
				getBoolean(learnedKey, false);
		if(savedInstanceState!=null){
			selectedPosition=savedInstanceState.getInt(selectedPositionKey);
			restoredFromState=true;
		}
		// onAttach runs before onCreate, so callbacks is already set and the host receives the
		// restored or default position here.
		selectItem(selectedPosition);
		// setListingInfo comes after the view is built, so the id is read from the host's intent.
		loadFavoriteState((Integer) ((HashMap<?, ?>) getActivity().getIntent().getSerializableExtra("map")).get("listing_id"));
		// Shared loader that puts the asset icons into the menu rows and the share list.
		imageLoader = CacheHolder.getCache(MyApplication.getAppContext());
		// Both arrays are loaded here because onCreateView iterates groupNames and ShareAdapter
		// reads childShareNames, and onCreate runs before onCreateView.
		groupNames = getResources().getStringArray(R.array.group);
		childShareNames = getResources().getStringArray(R.array.child_share);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
	}
	
	private View rootView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated root must be a ViewGroup, because the menu built below is appended to it.
		rootView=inflater.inflate(
				R.layout.fragment_navigation_drawer_merchant_details_2, container, false);
		
		menuLayout = new LinearLayout(getActivity());
		// Menu height is drawerMenuHeight for the group rows plus three quarters of it for the share
		// list. For example, 400 gives four rows of 100 and a list of 300, so 700 in total.
		int width = AppHelper.dpToPx(getActivity(), 160);
		ViewGroup.LayoutParams menuParams = new ViewGroup
				.LayoutParams(width, AppHelper.drawerMenuHeight + 
						AppHelper.drawerMenuHeight * 3 / 4);
		menuLayout.setLayoutParams(menuParams);
		menuLayout.setOrientation(LinearLayout.VERTICAL);
		((ViewGroup) rootView).addView(menuLayout);
		// Each group name gets its own row a quarter of drawerMenuHeight tall. The switch gives
		// rows 0 to 3 an icon, a label and a click listener.
		for(int i = 0 ; i < groupNames.length ; i++) {
			LinearLayout item = (LinearLayout) inflater.inflate(R.layout.
					item_expand_group, null);
			LinearLayout.LayoutParams params = new 
					LinearLayout.LayoutParams(width, AppHelper.drawerMenuHeight / 4);
			item.setLayoutParams(params);
			menuLayout.addView(item);
			switch(i) {
			case 0:
				ImageView iconPhone = (ImageView) item.findViewById(R.id.item_icon);
				TextView labelPhone = (TextView) item.findViewById(R.id.item_name);
				iconPhone.setOnClickListener(new CallMerchantClickListener(this));
				imageLoader.display(iconPhone, "assets/" + 
						"shopdetailmenu_Phone_max.png");
				labelPhone.setText(groupNames[i]);
				break;
			case 1:
				// Unlike the other icons, this one is kept in the favoriteIcon field, so it can be
				// reached after this method returns.
				favoriteIcon = (ImageView) item.findViewById(R.id.item_icon);
				TextView labelCollect = (TextView) item.findViewById(R.id.item_name);
				// The icon shows the favorite state loaded in onCreate, using the "after" image
				// when favorite is true.
				String img = favorite ? "shopdetailmenu_collect_after_max.png" : 
					"shopdetailmenu_collect_before_max.png";
				favoriteIcon.setOnClickListener(new CollectToggleClickListener(this));
				imageLoader.display(favoriteIcon, "assets/" + img);
				labelCollect.setText(groupNames[i]);
				break;
				
			case 2:
				ImageView iconMessage= (ImageView) item.findViewById(R.id.item_icon);
				TextView labelMessage = (TextView) item.findViewById(R.id.item_name);
				iconMessage.setOnClickListener(new WriteMessageClickListener(this));
				imageLoader.display(iconMessage, "assets/" + 
						"shopdetailmenu_message_max.png");
				labelMessage.setText(groupNames[i]);
				break;
			case 3:
				ImageView iconShare = (ImageView) item.findViewById(R.id.item_icon);
				TextView labelShare = (TextView) item.findViewById(R.id.item_name);
				iconShare.setOnClickListener(new ShareListToggleClickListener(this));
				imageLoader.display(iconShare, "assets/" + 
						"shopdetailmenu_share_max.png");
				labelShare.setText(groupNames[i]);
				break;
			}
		}
		// The share list fills the remaining three quarters of drawerMenuHeight below the group rows.
		ListView childView = new ListView(getActivity());
		AdapterView.OnItemClickListener listener = new ShareMenuItemClickListener(this);
		childView.setOnItemClickListener(listener);
		// The divider and scrollbar are turned off so the share rows stack as plain icon rows
		// inside the fixed-height list.
		childView.setDivider(null);
		childView.setVerticalScrollBarEnabled(false);
		ViewGroup.LayoutParams childParams = new LinearLayout
				.LayoutParams(width, AppHelper.drawerMenuHeight * 3 / 4);
		childView.setLayoutParams(childParams);
		BaseAdapter adapter = new ShareAdapter();
		childView.setAdapter(adapter);
		menuLayout.addView(childView);
		return rootView;
	}
	
	/**
	 * Stays false until setUp has supplied the drawer layout.
	 */
	public boolean isDrawerOpen(){
		return drawerLayout!=null&&drawerLayout.isDrawerOpen(drawerView);
	}
	/**
	 * Call after the fragment is attached, passing the id of the drawer's container view. It sets
	 * the shadow, enables the action bar home button, and creates the toggle. It opens the drawer
	 * on first use and posts a sync runnable that runs after the pending layout pass. Finally it
	 * registers the toggle as the drawer listener.
	 */
	public	void setUp(int fragmentId,DrawerLayout drawerLayout){
		drawerView=getActivity().findViewById(fragmentId);
		this.drawerLayout=drawerLayout;
        this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        final ActionBar actionBar = getActionBarCompat();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        drawerToggle = new MerchantDetailsDrawerToggle(this,getActivity(), this.drawerLayout, R.drawable.ic_drawer,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        if (!userLearnedDrawer && !restoredFromState) {
            this.drawerLayout.openDrawer(drawerView);
        }
        this.drawerLayout.post(new MerchantDetailsSyncRunnable(this));
        this.drawerLayout.setDrawerListener(drawerToggle);
	}
	
	
	private int selectedPosition = 0;
	boolean enabledFlag = true;
	
	
	/**
	 * The null checks let this run before setUp or after onDetach. Only the parts whose targets
	 * exist take effect.
	 */
	private void selectItem(int position) {
		selectedPosition = position;
		if (drawerList != null) {
			drawerList.setItemChecked(position, true);
		}
		if (drawerLayout != null) {
			drawerLayout.closeDrawer(drawerView);
		}
		if (callbacks != null) {
			callbacks.onDrawerItemSelected(position);
		}
	}
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The cast is wrapped so a host without DrawerCallbacks fails with a clearer message.
			callbacks = (DrawerCallbacks) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so a later selectItem does not call into the detached activity.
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
		// The toggle has to hear configuration changes to keep its drawer indicator consistent
		// with the new configuration.
		drawerToggle.onConfigurationChanged(newConfig);
	}
	
	private void showGlobalActionBar() {
        ActionBar actionBar = getActionBarCompat();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setTitle(R.string.app_name);
    }
	
	

    private ActionBar getActionBarCompat() {
        // Throws ClassCastException if the host is not an ActionBarActivity.
        return ((ActionBarActivity) getActivity()).getSupportActionBar();
    }
	

	 @Override
		public void onClick(View v) {
	    }
	
	
	ImageView favoriteIcon;
	
	boolean flagOne;
	boolean flagTwo;
	
	
	/**
	 * Supplies one share row per child_share entry. getItem and getItemId return placeholders, so
	 * row content comes only from the position.
	 */
	public class ShareAdapter extends BaseAdapter {
		/**
		 * Read when the adapter is constructed, so the fragment must be attached at that point.
		 */
		public String[] shareNames = getResources().getStringArray(R.array.child_share);
		@Override
		public int getCount() {
			return shareNames.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row keeps its holder in the view tag, so the lookups run only once per
			// inflated row.
			ShareViewHolder holder = null;
			if(convertView == null) {
				holder = new ShareViewHolder();
				convertView = getActivity().getLayoutInflater()
						.inflate(R.layout.item_expand_child, null);
				holder.icon = (ImageView) convertView.findViewById(R.id.item_icon);
				holder.label = (TextView) convertView.findViewById(R.id.item_name);
				convertView.setTag(holder);
			} else {
				holder = (ShareViewHolder) convertView.getTag();
			}
			String icon = "";
			// Positions 0 to 5 each map to their own asset icon, in the same order as the
			// child_share labels.
			switch(position) {
			case 0:
				icon = "Share_weixin.png";
				break;
			case 1:
				icon = "Share_wetchat.png";
				break;
			case 2:
				icon = "Share_wetchatfriends.png";
				break;
			case 3:
				icon = "Share_qq.png";
				break;
			case 4:
				icon = "Share_email.png";
				break;
			case 5:
				icon = "Share_message.png";
				break;
			}
			imageLoader.display(holder.icon, "assets/" 
					+ icon);
			// childShareNames comes from the same array as shareNames, so every position below
			// getCount has a label.
			holder.label.setText(childShareNames[position]);
			return convertView;
		}

		public class ShareViewHolder {
			ImageView icon;
			TextView label;
		}
	}
	
	
	
	  /**
	   * Implemented by the host activity, which receives the position picked in selectItem.
	   */
	  public static interface DrawerCallbacks {
	        void onDrawerItemSelected(int position);
	    }
	  
	  @Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// A handler registered for this request code first completes the share sign-in. A
			// request code of 0 returning RESULT_OK also shows the notice dialog, whether or not a
			// handler matched.
			UMSsoHandler ssoHandler = shareService.getConfig().
					getSsoHandler(requestCode);
			if(ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
			if(requestCode == 0 && resultCode == Activity.RESULT_OK) {
				AppHelper.showMessageDialog(getActivity(), 
						MyApplication.getAppContext().getResources()
						.getString(R.string.msg_notice));
			}
		}
}
