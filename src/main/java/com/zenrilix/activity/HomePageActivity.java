/*
 * Home screen built around a navigation drawer. Choosing a drawer item swaps in a
 * PlaceholderFragment for that section number, and attaching it sets the screen title. The
 * fragment fills a grid of category tiles with images loaded from asset paths and wires each tile
 * to its own listener. A first-run guide is shown until a stored flag is set. The drawer layout
 * and drawer view sit in static fields so the fragment can close the drawer. Pressing back twice
 * within two seconds closes the database, stops MainService and kills the process.
 */
package com.zenrilix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.mellavex.application.MyApplication;
import com.umeng.analytics.MobclickAgent;
import com.zenrilix.database.DatabaseManager;
import com.zenrilix.fragment.NavigationDrawerFragment_homePage;
import com.zenrilix.logic.MainService;
import com.zenrilix.util.CacheHolder;
import com.zenrilix.util.Constants;

public class HomePageActivity extends ActionBarActivity implements
		Constants,
		NavigationDrawerFragment_homePage.NavigationDrawerCallbacks {

	/**
	 * Fragment managing the behaviors, interactions and presentation of the
	 * navigation drawer.
	 */
	private NavigationDrawerFragment_homePage navigationDrawerFragment;

	/**
	 * Static so PlaceholderFragment can reach the drawer without a reference to the activity. Both
	 * fields are set in onCreate, and the fragment reads them at the end of onCreateView.
	 */
	static DrawerLayout drawerLayout;
	static View drawerView;

	/**
	 * Used to store the last screen title. For use in
	 * {@link #restoreActionBar()}.
	 */
	private CharSequence title;

	/**
	 * Time of the last back press that showed the exit toast; 0 until the first press.
	 */
	private long lastBackPressTime;
	private Handler handler=new Handler();
	
	@SuppressWarnings("deprecation")
	@Override
	public void onResume() {
		super.onResume();
		// Analytics resume and pause calls are paired across onResume and onPause.
		MobclickAgent.onResume(HomePageActivity.this);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(HomePageActivity.this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_page);

		// The action bar stays hidden. restoreActionBar changes only its mode and title, not
		// whether it is visible.
		getSupportActionBar().hide();
		
		navigationDrawerFragment = (NavigationDrawerFragment_homePage) getSupportFragmentManager()
				.findFragmentById(R.id.navigation_drawer);
		title = getTitle();
		// Assigned before setUp and before any fragment view is built, since both rely on these
		// references.
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerView= findViewById(R.id.navigation_drawer);

		// Set up the drawer.
		navigationDrawerFragment.setUp(R.id.navigation_drawer, drawerLayout);
		// Runs on the main thread's handler one second after onCreate.
		handler.postDelayed(new DecorViewHeightRunnable(this), 1000);
	}

	@Override
	public void onNavigationDrawerItemSelected(int position) {
		// update the main content by replacing fragments
		FragmentManager fragmentManager = getSupportFragmentManager();
		// Section numbers start at 1 while drawer positions start at 0, so position 0 gives
		// section 1 and the first title.
		fragmentManager
				.beginTransaction()
				.replace(R.id.container,
						PlaceholderFragment.newInstance(position + 1)).commit();
	}

	/**
	 * Only sections 1 to 3 change the title; any other number keeps the previous one.
	 */
	public void onSectionAttached(int number) {
		switch (number) {
		case 1:
			title = getString(R.string.title_section1);
			break;
		case 2:
			title = getString(R.string.title_section2);
			break;
		case 3:
			title = getString(R.string.title_section3);
			break;
		}
	}

	public void restoreActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(title);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Example: a first press at 10000 ms, with the stored time at 0, is more than 2000 ms
		// later, so it shows the toast and stores 10000. A press at 11500 is only 1500 ms later,
		// so it closes the app. A press exactly 2000 ms later also closes, because the test is
		// strictly greater.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long currentTime = System.currentTimeMillis();
			if (currentTime - lastBackPressTime > 2000) {
				Toast.makeText(
						HomePageActivity.this,
						this.getResources().getString(
								R.string.toast_exit), Toast.LENGTH_SHORT)
						.show();
				lastBackPressTime = currentTime;
			} else {
				closeActivity();
			}
			// Returning true consumes the back key, so the default handling never finishes the
			// activity on its own.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	private void closeActivity() {
		// The database is closed and the service stopped before the process is killed, because
		// nothing runs after killProcess.
		DatabaseManager.getInstance().close();
		// 关闭后台启动的 services
		stopService(new Intent(this, MainService.class));
		finish();
		// finish alone would leave the process and its static state alive. Killing it also clears
		// the static drawer fields and the database singleton.
		Process.killProcess(Process.myPid());
	}

	/**
	 * A placeholder fragment containing a simple view.
	 */
	public static class PlaceholderFragment extends Fragment implements View.OnClickListener{

		private static final long DELAY_MILLIS = 3000;
		/**
		 * The fragment argument representing the section number for a fragment.
		 */
		private static final String ARG_SECTION_NUMBER = "section_number";

		/**
		 * Returns a new instance of this fragment for the given section number.
		 */
		public static PlaceholderFragment newInstance(int sectionNumber) {
			// The section number travels in the arguments bundle, which the framework restores
			// when it recreates the fragment.
			PlaceholderFragment fragment = new PlaceholderFragment();
			Bundle args = new Bundle();
			args.putInt(ARG_SECTION_NUMBER, sectionNumber);
			fragment.setArguments(args);
			return fragment;
		}
		
		private BitmapUtils imageLoader;
		ImageView coffeeAirView;
		View guideLayout;
		private View coffeeLayout;

		public PlaceholderFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			// Uses the application context, so the loader does not hold this fragment's activity.
			imageLoader = CacheHolder.getCache(MyApplication.getAppContext());

			View rootView = inflater.inflate(R.layout.fragment_home_page,
					container, false);
			
			SharedPreferences sp = getActivity().getSharedPreferences("zenriLix", Context.MODE_PRIVATE);
			// The flag defaults to false, so the guide shows until something stores true under
			// "guide". This method only reads the flag.
			boolean isGuideShow=sp.getBoolean("guide", false);
			guideLayout=rootView.findViewById(R.id.guide_layout);
			
			if(isGuideShow){
				guideLayout.setVisibility(View.GONE);
			}else{
				ImageView guideCoffeeView = (ImageView) rootView.findViewById(R.id.guide_coffee);
				guideCoffeeView.setOnClickListener(new GuideDismissClickListener(this));
			}

			ImageButton favorite = (ImageButton) rootView
					.findViewById(R.id.btn_favorite);
			favorite.setOnClickListener(this);

			ImageButton nearby = (ImageButton) rootView
					.findViewById(R.id.btn_nearby);
			nearby.setOnClickListener(this);

			ImageButton top25 = (ImageButton) rootView
					.findViewById(R.id.item_top25);
			imageLoader.display(top25, "assets/home_001.png");
			top25.setOnClickListener(this);

			ImageView top25Logo = (ImageView) rootView
					.findViewById(R.id.item_top25_logo);
			imageLoader.display(top25Logo, "assets/home_top25.png");

			// Each category is a layout holding an item_icon and an item_name. Those ids repeat
			// across categories, so each lookup is scoped to its own item view rather than
			// rootView.
			View item_coffee_house = rootView
					.findViewById(R.id.item_coffee_house);
			ImageButton coffee_house = (ImageButton) item_coffee_house
					.findViewById(R.id.item_icon);
			imageLoader.display(coffee_house, "assets/home_1.png");
			// Each category gets its own listener instance, holding this fragment, instead of
			// going through onClick.
			coffee_house
					.setOnClickListener(new OpenMerchantCategory1Listener(this));

			TextView coffee_house_name = (TextView) item_coffee_house
					.findViewById(R.id.item_name);
			coffee_house_name.setText(this.getResources().getString(
					R.string.coffee_house));

			View item_sweetmeats = rootView.findViewById(R.id.item_sweetmeats);
			ImageButton sweetmeats = (ImageButton) item_sweetmeats
					.findViewById(R.id.item_icon);
			imageLoader.display(sweetmeats, "assets/home_2.png");
			sweetmeats
					.setOnClickListener(new OpenMerchantCategory2Listener(this));

			TextView sweetmeats_name = (TextView) item_sweetmeats
					.findViewById(R.id.item_name);
			sweetmeats_name.setText(this.getResources().getString(
					R.string.sweetmeats));

			View item_afternoon_tea = rootView
					.findViewById(R.id.item_afternoon_tea);
			ImageButton afternoon_tea = (ImageButton) item_afternoon_tea
					.findViewById(R.id.item_icon);
			imageLoader.display(afternoon_tea, "assets/home_3.png");
			afternoon_tea
					.setOnClickListener(new OpenMerchantCategory3Listener(this));

			TextView afternoon_tea_name = (TextView) item_afternoon_tea
					.findViewById(R.id.item_name);
			afternoon_tea_name.setText(this.getResources().getString(
					R.string.afternoon_tea));

			View item_music = rootView.findViewById(R.id.item_music);
			ImageButton music = (ImageButton) item_music
					.findViewById(R.id.item_icon);
			imageLoader.display(music, "assets/home_4.png");
			music.setOnClickListener(new OpenMerchantCategory4Listener(this));

			TextView music_name = (TextView) item_music
					.findViewById(R.id.item_name);
			music_name.setText(this.getResources().getString(R.string.music));

			View item_bookstore = rootView.findViewById(R.id.item_bookstore);
			ImageButton bookstore = (ImageButton) item_bookstore
					.findViewById(R.id.item_icon);
			imageLoader.display(bookstore, "assets/home_5.png");
			bookstore
					.setOnClickListener(new OpenMerchantCategory5Listener(this));

			TextView bookstore_name = (TextView) item_bookstore
					.findViewById(R.id.item_name);
			bookstore_name.setText(this.getResources().getString(
					R.string.bookstore));

			View item_terrace = rootView.findViewById(R.id.item_terrace);
			ImageButton terrace = (ImageButton) item_terrace
					.findViewById(R.id.item_icon);
			imageLoader.display(terrace, "assets/home_6.png");
			terrace.setOnClickListener(new OpenMerchantCategory6Listener(this));

			TextView terrace_name = (TextView) item_terrace
					.findViewById(R.id.item_name);
			terrace_name.setText(this.getResources().getString(
					R.string.terrace));

			View item_romantic = rootView.findViewById(R.id.item_romantic);
			ImageButton romantic = (ImageButton) item_romantic
					.findViewById(R.id.item_icon);
			imageLoader.display(romantic, "assets/home_7.png");
			romantic
					.setOnClickListener(new OpenMerchantCategory7Listener(this));

			TextView romantic_name = (TextView) item_romantic
					.findViewById(R.id.item_name);
			romantic_name.setText(this.getResources().getString(
					R.string.romantic));

			View item_pet = rootView.findViewById(R.id.item_pet);
			ImageButton pet = (ImageButton) item_pet.findViewById(R.id.item_icon);
			imageLoader.display(pet, "assets/home_9.png");
			pet.setOnClickListener(new OpenMerchantCategory8Listener(this));

			TextView pet_name = (TextView) item_pet.findViewById(R.id.item_name);
			pet_name.setText(this.getResources().getString(
					R.string.pet));

			View item_theme = rootView.findViewById(R.id.item_theme);
			ImageButton theme = (ImageButton) item_theme
					.findViewById(R.id.item_icon);
			imageLoader.display(theme, "assets/home_10.png");
			theme.setOnClickListener(new OpenMerchantCategory9Listener(this));

			TextView theme_name = (TextView) item_theme
					.findViewById(R.id.item_name);
			theme_name.setText(this.getResources().getString(
					R.string.theme));

			View item_garden = rootView.findViewById(R.id.item_garden);
			ImageButton garden = (ImageButton) item_garden
					.findViewById(R.id.item_icon);
			imageLoader.display(garden, "assets/home_11.png");
			garden.setOnClickListener(new OpenMerchantCategory10Listener(this));

			TextView garden_name = (TextView) item_garden
					.findViewById(R.id.item_name);
			garden_name.setText(this.getResources().getString(
					R.string.garden));

			View item_film = rootView.findViewById(R.id.item_film);
			ImageButton film = (ImageButton) item_film
					.findViewById(R.id.item_icon);
			imageLoader.display(film, "assets/home_12.png");
			film.setOnClickListener(new OpenMerchantCategory11Listener(this));

			TextView film_name = (TextView) item_film
					.findViewById(R.id.item_name);
			film_name.setText(this.getResources().getString(
					R.string.film));

			View item_wineshop = rootView.findViewById(R.id.item_wineshop);
			ImageButton wineshop = (ImageButton) item_wineshop
					.findViewById(R.id.item_icon);
			imageLoader.display(wineshop, "assets/home_13.png");
			wineshop
					.setOnClickListener(new OpenMerchantCategory12Listener(this));

			TextView wineshop_name = (TextView) item_wineshop
					.findViewById(R.id.item_name);
			wineshop_name.setText(this.getResources().getString(
					R.string.wineshop));

			View item_foreign_house = rootView.findViewById(R.id.item_foreign_house);
			ImageButton foreign_house = (ImageButton) item_foreign_house
					.findViewById(R.id.item_icon);
			imageLoader.display(foreign_house, "assets/home_14.png");
			foreign_house
					.setOnClickListener(new OpenMerchantCategory13Listener(this));

			TextView foreign_house_name = (TextView) item_foreign_house
					.findViewById(R.id.item_name);
			foreign_house_name.setText(this.getResources().getString(
					R.string.foreign_house));

			View item_lane = rootView.findViewById(R.id.item_lane);
			ImageButton lane = (ImageButton) item_lane
					.findViewById(R.id.item_icon);
			imageLoader.display(lane, "assets/home_15.png");
			lane.setOnClickListener(new OpenMerchantCategory14Listener(this));

			TextView lane_name = (TextView) item_lane
					.findViewById(R.id.item_name);
			lane_name.setText(this.getResources().getString(
					R.string.lane));
			
			coffeeLayout = rootView.findViewById(R.id.layout_coffee);
			coffeeAirView  = (ImageView) coffeeLayout.findViewById(R.id.coffee_air);
			
			// coffee_air starts invisible. Taps on the coffee layout go to HomeDrawerOpenClickListener.
			coffeeAirView.setVisibility(View.INVISIBLE);
			coffeeLayout.setOnClickListener(new HomeDrawerOpenClickListener(this));
			
			// Depends on HomePageActivity.onCreate having set both static fields; hosting this
			// fragment elsewhere would leave them null.
			HomePageActivity.drawerLayout.closeDrawer(HomePageActivity.drawerView);
			return rootView;
		}

		@Override
		public void onAttach(Activity activity) {
			// Assumes the host is a HomePageActivity and the fragment was built through
			// newInstance. Otherwise the cast fails, or getArguments returns null.
			super.onAttach(activity);
			((HomePageActivity) activity).onSectionAttached(getArguments()
					.getInt(ARG_SECTION_NUMBER));
		}
		

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// Only these three ids are registered with this listener; the category tiles use their
			// own listeners. The "page" extra is 0 for top 25, 1 for favorites and 2 for nearby.
			switch(v.getId()){
			case R.id.btn_nearby:
				bundle.putInt("page", 2);
				intent.putExtras(bundle);
				intent.setClass(getActivity(), MerchantListActivity.class);
				startActivity(intent);
				break;
			case R.id.item_top25:
				// Only the top 25 entry also sends a category, fixed at 0.
				bundle.putInt("page", 0);
				bundle.putInt("category", 0);
				intent.putExtras(bundle);
				intent.setClass(getActivity(), MerchantListActivity.class);
				startActivity(intent);
				break;
			case R.id.btn_favorite:
				bundle.putInt("page", 1);
				intent.putExtras(bundle);
				intent.setClass(getActivity(), MerchantListActivity.class);
				startActivity(intent);
				break;
			}
			
		}
	}

}
