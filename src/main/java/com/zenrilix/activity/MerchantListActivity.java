/*
 * Shows merchant listings, each a HashMap of database columns, both as a scrolling list and as
 * markers on an AMap 2D map, with a navigation drawer that narrows the rows by neighborhood. The
 * activity hosts the drawer and swaps in a PlaceholderFragment. The fragment reads the launching
 * intent's "page", "category" and "keyword" extras and loads rows through AppHelper. It marks each
 * row open or closed, adds distances from MainService's stored coordinates when both are nonzero,
 * and hands the rows to the drawer. The fragment keeps two lists: merchantList holds every row
 * loaded, and displayedMerchants is the subset the adapter and the map draw, which the activity's
 * onAreaSelected replaces before redrawing. The static drawerLayout and drawerView are set in the
 * activity's onCreate and read by the fragment's onCreateView to close the drawer, so the activity
 * must be created first.
 */
package com.zenrilix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.lidroid.xutils.BitmapUtils;
import com.mellavex.application.MyApplication;
import com.umeng.analytics.MobclickAgent;
import com.zenrilix.fragment.NavigationDrawerFragment_merchantList;
import com.zenrilix.logic.MainService;
import com.zenrilix.util.AppHelper;
import com.zenrilix.util.CacheHolder;
import com.zenrilix.util.Constants;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements the drawer fragment's two callbacks: onDrawerItemSelected installs a new
 * PlaceholderFragment, and onAreaSelected filters that fragment's rows by neighborhood.
 */
public class MerchantListActivity extends ActionBarActivity implements Constants, NavigationDrawerFragment_merchantList.DrawerCallbacks, NavigationDrawerFragment_merchantList.AreaSelectionListener {

    /**
     * Fragment managing the behaviors, interactions and presentation of the navigation drawer.
     */
    public NavigationDrawerFragment_merchantList mNavigationDrawerFragment;

    /**
     * Used to store the last screen title. For use in {@link #restoreActionBar()}.
     */
    private CharSequence mTitle;

    /**
     * Static so the static nested PlaceholderFragment can close the drawer at the end of its
     * onCreateView; set in onCreate, and each new activity instance overwrites it.
     */
    static DrawerLayout drawerLayout;

    /**
     * The drawer's own view, passed to DrawerLayout.closeDrawer to say which drawer to close.
     */
    static View drawerView;

    /**
     * The fragment most recently installed by onDrawerItemSelected; onAreaSelected and
     * filterByNeighborhood read its lists, so they depend on a selection having happened first.
     */
    private PlaceholderFragment mFragment;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_list);
        // The action bar is hidden; the fragment layout supplies its own back button and title
        // text, so the title set by restoreActionBar only shows if the bar is shown again.
        getSupportActionBar().hide();

        // The drawer fragment is declared in the layout, so it exists once setContentView has run
        // and can be looked up by id.
        mNavigationDrawerFragment = (NavigationDrawerFragment_merchantList)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        // Starts as the activity's own title until onSectionAttached replaces it.
        mTitle = getTitle();

        // Set up the drawer.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerView = findViewById(R.id.navigation_drawer);
        // setUp hands the drawer fragment its container id and the DrawerLayout it controls.
        mNavigationDrawerFragment.setUp(
                R.id.navigation_drawer,
                drawerLayout);
    }

    /**
     * Drawer positions are zero-based and section numbers one-based, so position 0 yields a
     * fragment with section number 1. Each selection builds a new fragment, and replace discards
     * the previous one from the container.
     */
    @Override
    public void onDrawerItemSelected(int position) {
        // update the main content by replacing fragments
        mFragment = PlaceholderFragment.newInstance(position + 1);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.container, mFragment)
                .commit();
    }

    /**
     * Only non-null lists reach the drawer, so a null list leaves the drawer's areas as they were.
     */
    public void setMerchantList(ArrayList<HashMap<String,Object>> list) {
        if (list != null)
            mNavigationDrawerFragment.setAreas(list);
    }

    /**
     * Called from the fragment's onAttach; sections 1 to 3 set mTitle from string resources, and
     * any other number leaves the previous title in place.
     */
    public void onSectionAttached(int number) {
        switch (number) {
            case 1:
                mTitle = getString(R.string.title_section1);
                break;
            case 2:
                mTitle = getString(R.string.title_section2);
                break;
            case 3:
                mTitle = getString(R.string.title_section3);
                break;
        }
    }

    /**
     * Applies the title chosen by onSectionAttached in standard navigation mode.
     */
    public void restoreActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(mTitle);
    }

    /**
     * Back finishes the activity directly and reports the key as handled; all other keys get the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // the back key closes this screen
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A fragment showing the merchants as a list and on a map.
     */
    public static class PlaceholderFragment extends Fragment implements View.OnClickListener, AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener, AMap.OnMapClickListener, AMap.OnMapLoadedListener, AMap.OnMarkerClickListener, AMap.OnMarkerDragListener {

        /**
         * The fragment argument representing the section number for a fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";

        private static final long DELAY_MS = 3000;

        /**
         * Returns a new instance of this fragment for the given section number.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            // The section number is stored in the arguments Bundle and read back in onAttach.
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Page kind from the intent's "page" extra: 0 category listing, 1 favorites, 2 nearby
         * within 5 km, 3 keyword search. It picks the title, the query and the empty-view text.
         */
        int type;

        /**
         * Category index from the intent, 0 to 14 for the tag-based titles and queries; 0 also
         * forces the Top25 badge onto every row in getView.
         */
        private int category;

        /**
         * Set in onAttach, which runs before onCreateView, so onCreateView can already use it.
         */
        MerchantListActivity activity;

        /**
         * Every row loaded in onCreateView; onAreaSelected filters from it, so it must stay the
         * full set.
         */
        private ArrayList<HashMap<String,Object>> merchantList = new ArrayList<>();

        /**
         * The rows the adapter and markers draw. It starts as the same list object as
         * merchantList, and onAreaSelected swaps in a filtered list. It is null when distances
         * were computed for an empty result, which getCount and onMapLoaded allow for.
         */
        ArrayList<HashMap<String,Object>> displayedMerchants = new ArrayList<>();

        MerchantAdapter adapter;

        /**
         * Bitmap loader from CacheHolder, used for row images, status icons and info-window
         * images.
         */
        private BitmapUtils imageLoader;

        /**
         * Row image height in pixels, two thirds of the screen width: a 1080-pixel-wide screen
         * gives 720.
         */
        private int imageHeight;

        /**
         * When true, getView hides each bound row; when false, a row that was hidden slides in on
         * its next bind.
         */
        boolean animationDisabled;

        /**
         * Map panel; onAreaSelected redraws markers only while it is visible.
         */
        FrameLayout mapContainer;

        private MapView mapView;

        private AMap aMap;

        /**
         * Marker currently drawn with the enlarged icon; at most one at a time, cleared by
         * onMapClick.
         */
        private Marker selectedMarker;

        int pageIndex;
        int pageCount;

        /**
         * Fragments need a public no-argument constructor so the framework can recreate them; use
         * newInstance to supply the section number.
         */
        public PlaceholderFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            // The launching intent must carry extras, since getExtras is dereferenced directly;
            // missing "page" or "category" keys read as 0.
            Intent intent = getActivity().getIntent();
            Bundle bunble = intent.getExtras();
            type = bunble.getInt("page");
            category = bunble.getInt("category");
            imageHeight = AppHelper.screenWidth * 2 / 3;
            imageLoader = CacheHolder.getCache(MyApplication.getAppContext());

            View rootView = inflater.inflate(R.layout.fragment_merchant_list, container, false);
            ImageButton btnBack = (ImageButton) rootView.findViewById(R.id.btn_back);
            btnBack.setOnClickListener(this);

            TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
            RadioGroup radioGroup = (RadioGroup) rootView.findViewById(R.id.radiogroup_merchant);
            if (type == 1) {
                // favorites page: hide the radio group
                radioGroup.setVisibility(View.GONE);
            } else {
                radioGroup.setVisibility(View.VISIBLE);
            }
            // The view-mode listener is attached whether or not the radio group is shown.
            radioGroup.setOnCheckedChangeListener(new ViewModeCheckListener(this));
            ListView lv = (ListView) rootView.findViewById(R.id.listview_merchant);

            // The footer is added with isSelectable false, so taps on it are not item clicks; it
            // also makes the ListView's item count one more than the adapter's.
            View footer = inflater.inflate(R.layout.item_footer, null);
            lv.addFooterView(footer, null, false);

            adapter = new MerchantAdapter();
            lv.setAdapter(adapter);
            lv.setOnItemClickListener(new MerchantItemClickListener(this));
            lv.setOnItemLongClickListener(new MerchantItemLongClickListener(this));
            lv.setOnScrollListener(new ScrollStateListener(this));
            // add empty view
            addEmptyView(activity, lv);
            // addEmptyView above needs activity from onAttach and type from earlier in this
            // method. Taps on the coffee layout go to ListDrawerOpenClickListener, and its steam
            // image starts invisible.
            coffeeLayout = rootView.findViewById(R.id.layout_coffee);

            coffeeAir = (ImageView) coffeeLayout.findViewById(R.id.coffee_air);
            coffeeAir.setVisibility(View.INVISIBLE);

            coffeeLayout.setOnClickListener(new ListDrawerOpenClickListener(this));
            String title = null;

            // The title follows the page kind: a category string for type 0, fixed strings for
            // favorites and nearby, and the raw keyword for search. A category outside 0 to 14 or
            // an unknown type leaves it null, which clears the title text.
            switch (type) {
                case 0:
                    switch (category) {
                        case 0:
                            title = MyApplication.getAppContext().getResources().getString(R.string.top25);
                            break;
                        case 1:
                            title = MyApplication.getAppContext().getResources().getString(R.string.coffee_house);
                            break;
                        case 2:
                            title = MyApplication.getAppContext().getResources().getString(R.string.sweetmeats);
                            break;
                        case 3:
                            title = MyApplication.getAppContext().getResources().getString(R.string.afternoon_tea);
                            break;
                        case 4:
                            title = MyApplication.getAppContext().getResources().getString(R.string.music);
                            break;
                        case 5:
                            title = MyApplication.getAppContext().getResources().getString(R.string.bookstore);
                            break;
                        case 6:
                            title = MyApplication.getAppContext().getResources().getString(R.string.terrace);
                            break;
                        case 7:
                            title = MyApplication.getAppContext().getResources().getString(R.string.romantic);
                            break;
                        case 8:
                            title = MyApplication.getAppContext().getResources().getString(R.string.pet);
                            break;
                        case 9:
                            title = MyApplication.getAppContext().getResources().getString(R.string.theme);
                            break;
                        case 10:
                            title = MyApplication.getAppContext().getResources().getString(R.string.garden);
                            break;
                        case 11:
                            title = MyApplication.getAppContext().getResources().getString(R.string.film);
                            break;
                        case 12:
                            title = MyApplication.getAppContext().getResources().getString(R.string.wineshop);
                            break;
                        case 13:
                            title = MyApplication.getAppContext().getResources().getString(R.string.foreign_house);
                            break;
                        case 14:
                            title = MyApplication.getAppContext().getResources().getString(R.string.lane);
                            break;
                    }
                    break;
                case 1:
                    title = MyApplication.getAppContext().getResources().getString(R.string.favorite);
                    break;
                case 2:
                    title = MyApplication.getAppContext().getResources().getString(R.string.nearby);
                    break;
                case 3:
                    String keyword = bunble.getString("keyword");
                    title = keyword;
                    break;
            }
            tvTitle.setText(title);

            ArrayList<HashMap<String,Object>> list;
            // Each branch loads rows, marks open status, adds distances when a location is known,
            // stores the rows in both lists and refreshes the adapter. A null list from AppHelper
            // leaves both lists at their empty initial values.
            switch (type) {
                case 0:
                    String tag = null;
                    switch (category) {
                        case 0:
                            tag = MyApplication.getAppContext().getResources().getString(R.string.top25);
                            break;
                        case 1:
                            tag = MyApplication.getAppContext().getResources().getString(R.string.coffee_house);
                            break;
                        case 2:
                            tag = MyApplication.getAppContext().getResources().getString(R.string.sweetmeats);
                            break;
                        case 3:
                            tag = MyApplication.getAppContext().getResources().getString(R.string.afternoon_tea);
                            break;
                        case 4:
                            tag = MyApplication.getAppContext().getResources().getString(R.string.music);
                            break;
                        case 5:
                            tag = MyApplication.getAppContext().getResources().getString(R.string.bookstore);
                            break;
                        case 6:
                            tag = MyApplication.getAppContext().getResources().getString(R.string.terrace);
                            break;
                        case 7:
                            tag = MyApplication.getAppContext().getResources().getString(R.string.romantic);
                            break;
                        case 8:
                            tag = MyApplication.getAppContext().getResources().getString(R.string.pet);
                            break;
                        case 9:
                            tag = MyApplication.getAppContext().getResources().getString(R.string.theme);
                            break;
                        case 10:
                            tag = MyApplication.getAppContext().getResources().getString(R.string.garden);
                            break;
                        case 11:
                            tag = MyApplication.getAppContext().getResources().getString(R.string.film);
                            break;
                        case 12:
                            tag = MyApplication.getAppContext().getResources().getString(R.string.wineshop);
                            break;
                        case 13:
                            tag = MyApplication.getAppContext().getResources().getString(R.string.foreign_house);
                            break;
                        case 14:
                            tag = MyApplication.getAppContext().getResources().getString(R.string.lane);
                            break;
                    }

                    // unknown categories run no query
                    list = tag == null ? null : AppHelper.queryListings("tags LIKE?", new String[] {"%" + tag + "%"});
                    // The tag is wrapped in % wildcards, so a row matches when its tags column
                    // contains the category string anywhere: tags "A,B,C" matches the string "B".
                    if (list != null) {
                        list = markOpenStatus(list);
                        // Distances are computed only when MainService.longitude and latitude are
                        // both nonzero; otherwise rows carry no "distance" key and getView leaves
                        // the distance text unset.
                        if (MainService.longitude != 0 && MainService.latitude != 0 ) {
                            merchantList = computeDistances(list);
                        } else {
                            merchantList = list;
                        }
                        displayedMerchants = merchantList;
                        // The drawer receives the same row maps that computeDistances annotated,
                        // since it adds each input map to its new list.
                        activity.setMerchantList(list);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 1:
                    // Favorites are rows whose favorite column equals 1.
                    list = AppHelper.queryListings("favorite=?", new String[] {String.valueOf(1)});
                    if (list != null) {
                        list = markOpenStatus(list);
                        if (MainService.longitude != 0 && MainService.latitude != 0 ) {
                            merchantList = computeDistances(list);
                        } else {
                            merchantList = list;
                        }
                        displayedMerchants = merchantList;
                        activity.setMerchantList(list);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 2:
                    // Nearby loads every row, then keeps those within 5 km and sorts them nearest
                    // first; without a location every row is kept, unsorted and without distances.
                    list = AppHelper.loadAllListings();
                    if (list != null) {
                        list = markOpenStatus(list);
                        if (MainService.longitude != 0 && MainService.latitude != 0 ) {
                            list = filterNearby(list);
                            list = sortByDistance(list);
                            merchantList = list;
                        } else {
                            merchantList = list;
                        }
                        displayedMerchants = merchantList;
                        // Unlike the other branches, this one passes the filtered, sorted list to
                        // the drawer, so the drawer sees only nearby rows.
                        activity.setMerchantList(displayedMerchants);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 3:
                    String keyword = bunble.getString("keyword");
                    // Only the name and special patterns get % wildcards. The tags pattern is the
                    // bare keyword, so tags must match it as a whole value, while name and special
                    // match it anywhere.
                    list = AppHelper.queryListings("tags LIKE? OR name LIKE? OR special LIKE?", new String[] {keyword, "%" + keyword + "%", "%" + keyword + "%"});
                    if (list != null) {
                        list = markOpenStatus(list);
                        if (MainService.longitude != 0 && MainService.latitude != 0 ) {
                            merchantList = computeDistances(list);
                        } else {
                            merchantList = list;
                        }
                        displayedMerchants = merchantList;
                        activity.setMerchantList(list);
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }

            mapContainer = (FrameLayout) rootView.findViewById(R.id.map_container);
            mapView = (MapView) rootView.findViewById(R.id.map);
            // MapView needs onCreate with the saved state before use; the lifecycle overrides
            // below forward the remaining calls.
            mapView.onCreate(savedInstanceState);
            initMap();

            // Uses the static references set by the activity, so a freshly selected section starts
            // with the drawer shut.
            drawerLayout.closeDrawer(drawerView);
            return rootView;
        }

        /**
         * mark open/close status to each record of the given list
         */
        public ArrayList<HashMap<String,Object>> markOpenStatus(ArrayList<HashMap<String,Object>> list) {
            // Mutates each row in place and returns the same list. A row's hours_config must be a
            // non-null String; an empty one counts as closed, and any other is parsed by AppHelper
            // and checked against the current time.
            for (HashMap<String, Object> map : list) {
                String hoursConfig = (String) map.get("hours_config");
                // check open or closed
                if (!hoursConfig.equals("")) {
                    map.put("open", AppHelper.isOpenNow(AppHelper.parseOpeningHours(hoursConfig)));
                } else {
                    map.put("open", false);
                }
            }
            return list;
        }

        /**
         * Builds a centered text view and adds it to the list's parent as the list's empty view,
         * so it shows in the list's place when the adapter has no rows. Only favorites and search
         * set a message; other page kinds get a blank view. The 50 dp bottom padding lifts the
         * text above center.
         */
        public void addEmptyView(Context cxt, ListView defaultListView) {
            TextView emptyView = new TextView(cxt);
            emptyView.setTextSize(20);
            emptyView.setTextColor(cxt.getResources().getColor(R.color.actionbar_bg));

            switch (type) {
                case 1:
                    emptyView.setText(cxt.getResources().getString(R.string.not_found_favorite));
                    break;
                case 3:
                    emptyView.setText(cxt.getResources().getString(R.string.not_found_search));
                    break;
            }

            emptyView.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
            emptyView.setGravity(Gravity.CENTER);
            emptyView.setPadding(0, 0, 0, AppHelper.dpToPx(cxt, 50));
            ((ViewGroup)defaultListView.getParent()).addView(emptyView);
            defaultListView.setEmptyView(emptyView);
        }

        /**
         * calculate the distances between the merchants and the user's current location
         */
        public ArrayList<HashMap<String,Object>> computeDistances(ArrayList<HashMap<String,Object>> list) {
            // Returns null, not an empty list, for null or empty input; callers store that result
            // in merchantList.
            if (list == null || list.size() == 0) {
                return null;
            }
            ArrayList<HashMap<String,Object>> withDistance = new ArrayList<>();
            for (HashMap<String, Object> map : list) {
                float[] res = new float[3];
                // distanceBetween writes metres into res[0]; the other two slots receive bearings,
                // which are not read here.
                Location.distanceBetween(MainService.latitude, MainService.longitude,
                    (Double) map.get("map_lat"), (Double) map.get("map_long"),
                    res);
                // Kilometres are cut, not rounded, to one decimal: 1278.6 m gives "1.2786", the
                // point is at index 1, and substring(0, 3) keeps "1.2".
                String distance = String.valueOf(res[0]/1000);
                int pointIndex = distance.indexOf(".");
                distance = distance.substring(0, pointIndex + 2);
                // Each input map gains a "distance" string and is added to the new list, so the
                // caller's rows change too.
                map.put("distance", distance);
                withDistance.add(map);
            }
            return withDistance;
        }

        /**
         * select merchants within 5km from the user
         */
        public ArrayList<HashMap<String,Object>> filterNearby(ArrayList<HashMap<String,Object>> list) {
            if (list == null || list.size() == 0) {
                return null;
            }
            ArrayList<HashMap<String,Object>> nearby = new ArrayList<>();
            for (HashMap<String, Object> map : list) {
                float[] res = new float[3];
                Location.distanceBetween(MainService.latitude, MainService.longitude,
                        (Double) map.get("map_lat"), (Double) map.get("map_long"),
                        res);
                String distance = String.valueOf(res[0]/1000);
                int pointIndex = distance.indexOf(".");
                distance = distance.substring(0, pointIndex + 2);
                map.put("distance", distance);
                // Keeps a row when the whole-kilometre part is below 5, or when the cut value is
                // exactly "5.0": "4.9" and "5.0" pass, while "5.1" and "12.3" do not.
                int integerPartIndex = distance.indexOf(".");
                String integerPart = distance.substring(0, integerPartIndex);
                if (Integer.parseInt(integerPart) < 5 || distance.equals("5.0"))
                    nearby.add(map);
            }
            return nearby;
        }

        /**
         * 初始化AMap对象
         */
        private void initMap() {
            // The AMap controller is fetched and its listeners bound only once per fragment
            // instance.
            if (aMap == null) {
                aMap = mapView.getMap();
                bindMapListeners();
            }
        }

        /**
         * bind the listeners of the map controller
         */
        private void bindMapListeners() {
            // Registers this fragment for the six map callbacks it implements; the info-window
            // adapter makes the map use the view from getInfoWindow.
            aMap.setOnMarkerDragListener(this);
            aMap.setOnMapLoadedListener(this);
            aMap.setOnMarkerClickListener(this);
            aMap.setOnInfoWindowClickListener(this);
            aMap.setInfoWindowAdapter(this);
            aMap.setOnMapClickListener(this);
        }

        /**
         * redraw the markers for the displayed merchants
         */
        public void refreshMarkers() {
            // Clears everything on the map before adding markers for the current
            // displayedMerchants, so filtered-out merchants disappear; does nothing before initMap
            // has run.
            if (aMap != null) {
                aMap.clear();
                addMarkers();
            }
        }

        /**
         * add a marker for each displayed merchant
         */
        private void addMarkers() {
            HashMap<String, Object> map;
            for (int i = 0; i < displayedMerchants.size(); i++) {
                map = displayedMerchants.get(i);
                // Each marker carries the row's name as title, its comma-separated image list as
                // snippet and its listing_id as period; getInfoWindow and onInfoWindowClick read
                // these back. Rows need Double map_lat and map_long and an Integer listing_id.
                MarkerOptions icon = new MarkerOptions().anchor(0.5f, 0.5f)
                        .position(new LatLng((Double) map.get("map_lat"), (Double) map.get("map_long")))
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_point))
                        .title((String) map.get("name"))
                        .snippet((String) map.get("images"))
                        .period((Integer) map.get("listing_id"))
                        .draggable(true);
                aMap.addMarker(icon);
            }
        }

        /**
         * Forwarded to mapView, like the pause, resume and save calls below, so the map view can
         * follow the fragment's lifecycle.
         */
        @Override
        public void onDestroy() {
            super.onDestroy();
            mapView.onDestroy();
        }

        @Override
        public void onPause() {
            super.onPause();
            mapView.onPause();
        }

        @Override
        public void onResume() {
            super.onResume();
            mapView.onResume();
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            //实现地图生命周期管理
            mapView.onSaveInstanceState(outState);
        }

        /**
         * Bubble sort in place, ascending by the "distance" strings parsed as floats; equal
         * distances are never swapped, so their order is kept. Each row must already have a
         * "distance" key, and null or empty input returns null. Example: 3.2, 0.5, 1.1 becomes
         * 0.5, 3.2, 1.1 and then 0.5, 1.1, 3.2 within the first pass.
         */
        public ArrayList<HashMap<String,Object>> sortByDistance(ArrayList<HashMap<String,Object>> list) {
            if (list == null || list.size() == 0) {
                return null;
            }
            // bubble sort
            for (int i = 0; i < list.size(); i++) {
                float dis1, dis2;
                // After pass i the last i+1 positions hold the largest values, so the inner loop
                // stops short of them.
                for (int j = 0; j < list.size() - i - 1; j++) {
                    HashMap<String, Object> map1 = list.get(j);
                    String distance1 = (String) map1.get("distance");
                    dis1 = Float.parseFloat(distance1);
                    HashMap<String, Object> map2 = list.get(j + 1);
                    String distance2 = (String) map2.get("distance");
                    dis2 = Float.parseFloat(distance2);
                    if (dis1 <= dis2)
                        continue;
                    list.set(j, map2);
                    list.set(j + 1, map1);
                }
            }
            return list;
        }

        private View coffeeLayout;

        ImageView coffeeAir;

        @Override
        public void onAttach(Activity activity) {
            // Reads the section number from the arguments set by newInstance and lets the activity
            // choose its title; the cast requires the host to be a MerchantListActivity.
            super.onAttach(activity);
            ((MerchantListActivity) activity).onSectionAttached(
                    getArguments().getInt(ARG_SECTION_NUMBER));
            this.activity = (MerchantListActivity)activity;
        }

        @Override
        public void onClick(View v) {
            // Only the back button is handled, and it closes the whole activity.
            switch (v.getId()) {
                case R.id.btn_back:
                    activity.finish();
                    break;
                default:
                    break;
            }
        }

        /**
         * Reads displayedMerchants on every call, so reassigning that field and calling
         * notifyDataSetChanged is enough to switch the rows shown.
         */
        public class MerchantAdapter extends BaseAdapter {

            @Override
            public int getCount() {
                return displayedMerchants == null ? 0 : displayedMerchants.size();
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
                final ViewHolder holder;
                // Views are looked up once per inflated row and cached in its tag; recycled rows
                // reuse the cached holder.
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = getActivity().getLayoutInflater().inflate(R.layout.item_merchant_list, null);
                    holder.icon = (ImageView) convertView.findViewById(R.id.item_icon);
                    holder.onOffIcon = (ImageView) convertView.findViewById(R.id.item_on_off);
                    holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
                    holder.nameView = (TextView) convertView.findViewById(R.id.item_name);
                    holder.districtView = (TextView) convertView.findViewById(R.id.item_district);
                    holder.distanceView = (TextView) convertView.findViewById(R.id.item_distance);
                    holder.top25Icon = (ImageView) convertView.findViewById(R.id.item_top25);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                HashMap<String, Object> map = displayedMerchants.get(position);

                // display main view
                String images = (String) map.get("images");

                String name = (String) map.get("name");
                String district = (String) map.get("neighborhood");
                String tags = (String) map.get("tags");

                // Only the first entry of the comma-separated images string is shown. When
                // AppHelper.isNotHttpUrl holds, the name is resolved under the assets db_res
                // folder, so "a.jpg,b.jpg" loads "assets/db_res/a.jpg".
                String[] imageUrls = images.split(",");

                String imageUrl = imageUrls[0];

                // set image height
                FrameLayout.LayoutParams imgLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, imageHeight);
                holder.icon.setLayoutParams(imgLayoutParams);

                // display main image
                imageLoader.display(holder.icon, AppHelper.isNotHttpUrl(imageUrl) ? "assets/db_res/" + imageUrl : imageUrl);

                // display name
                holder.nameView.setText(name);

                // display name of neighborhood
                holder.districtView.setText(district);

                // display distance
                if (map.containsKey("distance")) {
                    // The key exists only when distances were computed; the km unit string is
                    // appended to the cut value, such as "1.2".
                    String distanceText = (String) map.get("distance");
                    holder.distanceView.setText(distanceText + getActivity().getResources().getString(R.string.km));
                }

                // display open/closed
                boolean open = (boolean) map.get("open");
                // The "open" flag set by markOpenStatus must be present, since it is unboxed to a
                // boolean.
                if (open) {
                    imageLoader.display(holder.onOffIcon, "assets/shopdetail_open.png");
                } else {
                    imageLoader.display(holder.onOffIcon, "assets/shopdetail_closed.png");
                }

                // set top25 icon
                if (category != 0 && tags.indexOf("TOP25") < 0) {
                    // The badge is hidden only when category is nonzero and tags lacks "TOP25".
                    // Rows in category 0, and rows tagged TOP25 in any category, show it. tags
                    // must not be null.
                    holder.top25Icon.setVisibility(View.INVISIBLE);
                } else {
                    holder.top25Icon.setVisibility(View.VISIBLE);
                    imageLoader.display(holder.top25Icon, "assets/shopdetail_top25.png");
                }

                // The position is stored as a string tag on the row layout, so code holding only
                // the view can recover the row index.
                String tag = String.valueOf(position);
                holder.itemLayout.setTag(tag);

                if (!animationDisabled) {
                    // A hidden row slides up from one row height below its place over 250 ms;
                    // fillAfter holds the end state, and the listener clears the animation once it
                    // finishes.
                    if (holder.itemLayout.getVisibility() == View.INVISIBLE) {
                        final LinearLayout ll = holder.itemLayout;
                        ll.setVisibility(View.VISIBLE);
                        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                        animation.setDuration(250);
                        animation.setFillAfter(true);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                ll.clearAnimation();
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        holder.itemLayout.startAnimation(animation);
                    }
                } else {
                    // Hiding the row while animations are disabled is what lets it animate in
                    // later, since only invisible rows start the slide.
                    holder.itemLayout.setVisibility(View.INVISIBLE);
                }

                return convertView;
            }

            /**
             * Caches a row's child views so getView skips findViewById on recycled rows.
             */
            public class ViewHolder {
                ImageView icon, onOffIcon, top25Icon;
                LinearLayout itemLayout;
                TextView nameView;
                TextView districtView;
                TextView distanceView;
            }
        }

        @Override
        public void onMarkerDrag(Marker marker) {
            // The three drag callbacks only write debug logs; markers are made draggable in
            // addMarkers.
            AppHelper.debugLog(marker.getTitle() + "拖动时当前位置:(lat,lng)\n(" + marker.getPosition().latitude + ","
                    + marker.getPosition().longitude + ")");
        }

        @Override
        public void onMarkerDragEnd(Marker marker) {
            AppHelper.debugLog(marker.getTitle() + "停止拖动");
        }

        @Override
        public void onMarkerDragStart(Marker marker) {
            AppHelper.debugLog(marker.getTitle() + "开始拖动");
        }

        @Override
        public void onMapLoaded() {
            // Once the map has loaded, fits the camera to a box around every displayed merchant
            // with 10 pixels of padding; skipped when the list is null.
            if (displayedMerchants == null)
                return;

            final LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (HashMap<String, Object> item : displayedMerchants) {
                LatLng latlng = new LatLng((Double) item.get("map_lat"), (Double) item.get("map_long"));
                builder.include(latlng);
            }
            LatLngBounds bounds = builder.build();
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
        }

        @Override
        public boolean onMarkerClick(Marker marker) {
            // Restores the previous selection's small icon and then enlarges the tapped marker, so
            // only one marker looks selected. Returning false lets the map's default marker
            // handling still run.
            if (selectedMarker != null) {
                selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_point));
                selectedMarker = null;
            }
            marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_point_max));
            selectedMarker = marker;
            AppHelper.debugLog("你点击的是:" + marker.getTitle());
            return false;
        }

        @Override
        public View getInfoContents(Marker marker) {
            // Not used while getInfoWindow returns a view of its own.
            return null;
        }

        /*
         * 监听自定义infowindow窗口的infocontents事件回调
         */
        @Override
        public View getInfoWindow(Marker marker) {

            // Rebuilds the window from the marker's title and the first entry of its snippet,
            // using the same assets-folder rule as the list rows.
            String name = marker.getTitle();
            String images = marker.getSnippet();
            String[] imageUrls = images.split(",");
            String iconUrl = imageUrls[0];

            View infoContent = activity.getLayoutInflater().inflate(R.layout.custom_info_window, null);
            ImageView icon = (ImageView) infoContent.findViewById(R.id.item_icon);
            TextView nameView = (TextView) infoContent.findViewById(R.id.item_name);

            imageLoader.display(icon, AppHelper.isNotHttpUrl(iconUrl) ? "assets/db_res/" + iconUrl : iconUrl);
            nameView.setText(name);
            return infoContent;
        }

        /*
         * open the details of the merchant behind the selected marker
         */
        @Override
        public void onInfoWindowClick(Marker marker) {
            HashMap<String, Object> item = null;

            // The id comes from selectedMarker, which onMarkerClick sets before its window
            // appears. If no displayed row has that id, item stays null and the details screen
            // gets a null "map" extra.
            int listingId = selectedMarker.getPeriod();

            for (HashMap<String, Object> map : displayedMerchants) {
                if ((Integer) map.get("listing_id") == listingId) {
                    item = map;
                    break;
                }
            }

            Intent intent = new Intent();
            // HashMap is Serializable, so the whole row travels to MerchantDetailsActivity as the
            // "map" extra.
            intent.putExtra("map", item);
            intent.setClass(activity, MerchantDetailsActivity.class);
            startActivity(intent);
        }

        @Override
        public void onMapClick(LatLng point) {
            // A tap on empty map area hides the open window and restores the small icon.
            if (selectedMarker != null) {
                selectedMarker.hideInfoWindow();
                selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_point));
                selectedMarker = null;
            }
        }
    }

    /**
     * Replaces the fragment's displayed rows with the chosen neighborhood's rows and refreshes the
     * list. Markers are redrawn only while the map panel is visible, so a hidden map keeps its old
     * markers until refreshMarkers runs again.
     */
    @Override
    public void onAreaSelected(String section) {
        mFragment.displayedMerchants = filterByNeighborhood(mFragment.merchantList, section);
        mFragment.adapter.notifyDataSetChanged();
        if (mFragment.mapContainer.getVisibility() == View.VISIBLE)
            mFragment.refreshMarkers();
    }

    /**
     * get merchants within specified neighborhood from given list
     */
    public ArrayList<HashMap<String,Object>> filterByNeighborhood(ArrayList<HashMap<String,Object>> list, String section) {
        // A section equal to the all-districts string returns merchantList itself, not a copy. Any
        // other section builds a new list of rows whose neighborhood equals it exactly: "East"
        // keeps rows with neighborhood "East" and drops "East Side". Rows need a non-null
        // neighborhood.
        ArrayList<HashMap<String,Object>> newList;
        if (getResources().getString(R.string.all_districts).equals(section)) {
            newList = mFragment.merchantList;
        } else {
            newList = new ArrayList<>();
            for (HashMap<String, Object> entry : list) {
                String neighborhood = (String) entry.get("neighborhood");
                if (neighborhood.equals(section))
                    newList.add(entry);
            }
        }
        return newList;
    }
}
