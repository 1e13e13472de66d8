/*
 * Shows a drawer list of areas, each with the number of places in it, with an all-districts row
 * first that holds the total. setAreas counts the given places by their "neighborhood" value and
 * rebuilds the row order, and MerchantAreaAdapter renders rows from the name list and the count
 * map. The host activity must implement both AreaSelectionListener and DrawerCallbacks, and it
 * calls setUp to connect the drawer layout and its toggle.
 */
package com.zenrilix.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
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
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrilix.activity.R;
import com.zenrilix.util.Constants;

import java.util.ArrayList;
import java.util.HashMap;

public class NavigationDrawerFragment_merchantList extends Fragment implements View.OnClickListener, Constants{

	private static final String selectedPositionKey = "selected_navigation_drawer_position";

	private static final String learnedKey="navigation_drawer_learned";
	private DrawerCallbacks callbacks;
	ActionBarDrawerToggle drawerToggle;
	DrawerLayout drawerLayout;
	private ListView drawerList;
	View drawerView;
	private boolean restoredFromState;
	boolean userLearnedDrawer;
	
	ListView filterList;
	MerchantAreaAdapter areaAdapter;
	private HashMap<String, Integer> areaCounts;

	/**
	 * Assigned in onAttach by an unchecked cast outside the try block, so a host missing this
	 * interface fails there with a plain ClassCastException.
	 */
	AreaSelectionListener areaListener;
	/**
	 * Adapter position that gets the highlighted background; the default 0 is the all-districts
	 * row.
	 */
	int selectedArea;
	
	public interface AreaSelectionListener {
		public void onAreaSelected(String area);
	}
	
	public NavigationDrawerFragment_merchantList(){}
	
	private int selectedPosition = 0;
	
	/**
	 * Row order for the adapter: position i shows areaNames.get(i) and looks up its count in
	 * areaCounts.
	 */
	ArrayList<String> areaNames = new ArrayList<String>();
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		userLearnedDrawer=PreferenceManager.getDefaultSharedPreferences(getActivity())
				.getBoolean(learnedKey, false);
		if(savedInstanceState!=null){
			selectedPosition=savedInstanceState.getInt(selectedPositionKey);
			restoredFromState=true;
		}
		selectItem(selectedPosition);
	}
	
	/**
	 * Call only after onCreateView, which creates areaAdapter. places must not be null, because
	 * the keySet of the returned map is read directly.
	 */
	public void setAreas(ArrayList<HashMap<String, Object>> places) {
		areaCounts = countByArea(places);
		if(areaNames != null) {
			areaNames.clear();
			areaNames = null;
			areaNames = new ArrayList<String>();
		} else {
			areaNames = new ArrayList<String>();
		}
		// HashMap key order is unspecified, so every area after the first row appears in no fixed
		// order.
		for(String name : areaCounts.keySet()) {
			areaNames.add(name);
		}
		String allDistrict = getResources()
				.getString(R.string.all_districts);
		
		// Removing and reinserting at index 0 puts all-districts first. Example: places in areas
		// A, B, A give counts {all: 3, A: 2, B: 1} and names [all, A, B] or [all, B, A].
		areaNames.remove(allDistrict);
		areaNames.add(0, allDistrict);
		areaAdapter.notifyDataSetChanged();
	}
	
	//求各个区域的地点数量
	public HashMap<String, Integer> countByArea(ArrayList<HashMap<String, Object>> places) {
		// Returns null for null input. Otherwise the all-districts entry holds the total, and each
		// place adds one to its neighborhood's entry. A place whose neighborhood equals that label
		// adds to the total entry instead.
		if(places != null) {
			HashMap<String, Integer> areas = new HashMap<String, Integer>();
			areas.put(getResources().getString(R.string.all_districts) , places.size());
			for(HashMap<String, Object> place : places) {
				String area = (String) place.get("neighborhood");
				if(!areas.containsKey(area))
					areas.put(area, 1);
				else
					areas.put(area, areas.get(area) + 1);
			}
			return areas;
		}
		return null;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(
				R.layout.fragment_navigation_drawer_merchant_list, container, false);
		filterList = (ListView) view
				.findViewById(R.id.listview_merchant_filter);
		View header = getActivity().getLayoutInflater().
				inflate(R.layout.item_header, null);
		// The header is added as non-selectable. ListView positions passed to item clicks count it
		// as 0, so the first area row is position 1.
		filterList.addHeaderView(header, null, false);
		// Created here, so setAreas and getCount depend on onCreateView having run.
		areaAdapter = new MerchantAreaAdapter();
		filterList.setAdapter(areaAdapter);
		filterList.setOnItemClickListener(new AreaItemClickListener(this));
		return view;
	}
	
	public boolean isDrawerOpen(){
		return drawerLayout!=null&&drawerLayout.isDrawerOpen(drawerView);
	}
	/**
	 * Same wiring as the detail drawer. It opens on first use unless state was restored, then
	 * posts a sync runnable and registers the toggle as the drawer listener.
	 */
	public	void setUp(int fragmentId,DrawerLayout drawerLayout){
		drawerView=getActivity().findViewById(fragmentId);
		this.drawerLayout=drawerLayout;
        this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        final ActionBar actionBar = getActionBarCompat();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        drawerToggle = new MerchantListDrawerToggle(this,getActivity(), this.drawerLayout, R.drawable.ic_drawer,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        if (!userLearnedDrawer && !restoredFromState) {
            this.drawerLayout.openDrawer(drawerView);
        }
        this.drawerLayout.post(new MerchantListSyncRunnable(this));
        this.drawerLayout.setDrawerListener(drawerToggle);
	}
	
	
	/**
	 * Null checks let this run from onCreate before setUp has supplied a drawer layout.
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
		areaListener = (AreaSelectionListener) activity;
		try {
			callbacks = (DrawerCallbacks) activity;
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
		drawerToggle.onConfigurationChanged(newConfig);
	}
	
	private void showGlobalActionBar() {
        ActionBar actionBar = getActionBarCompat();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setTitle(R.string.app_name);
    }
	
    private ActionBar getActionBarCompat() {
        return ((ActionBarActivity) getActivity()).getSupportActionBar();
    }
	 
	 @Override
	public void onClick(View v) {
    }
	 
	
	 
	public class MerchantAreaAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returns 0 before setAreas. After it, areaCounts and areaNames have the same keys, so
			// the sizes match.
			return areaCounts == null ? 0 : areaCounts.size();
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
			AreaViewHolder holder;
			if(convertView == null) {
				holder = new AreaViewHolder();
				convertView = getActivity().getLayoutInflater().inflate(R.layout.
						item_navigation_drawer_merchant_list, null);
				holder.container = (LinearLayout) convertView.findViewById(R.id.item_layout);
				holder.areaName = (TextView) convertView.findViewById(R.id.item_area);
				holder.countLabel = (TextView) convertView.findViewById(R.id.item_num);
				convertView.setTag(holder);
			} else {
				holder = (AreaViewHolder) convertView.getTag();
			}
			String areaName = areaNames.get(position);
			// value is boxed and printed with String.valueOf, so the label shows exactly the count
			// stored for that name.
			Integer value = areaCounts.get(areaName);
			holder.areaName.setText(areaName);
			holder.countLabel.setText(String.valueOf(value));
			// Both branches reset both backgrounds because rows are recycled and may carry the
			// other state.
			if(selectedArea == position) {
				holder.countLabel.setBackgroundColor(Color.TRANSPARENT);
				holder.container.setBackgroundColor((getResources()
						.getColor(R.color.item_pressed)));
			} else {
				holder.countLabel.setBackgroundResource(R.drawable.listscreenmenu_numframe);
				holder.container.setBackgroundColor(Color.TRANSPARENT);
			}
			return convertView;
		}
		
		public class AreaViewHolder {
			LinearLayout container;
			TextView areaName;
			TextView countLabel;
		}
		
	}
	
	
	
	  public static interface DrawerCallbacks {
	        void onDrawerItemSelected(int position);
	    }
}
