/*
 * Shows one merchant's detail screen inside a navigation drawer layout. The activity reads the
 * merchant as a serialized HashMap extra named "map" and hands it to the drawer fragment and to
 * the nested PlaceholderFragment. That fragment builds the page from the map: an open/closed badge
 * with a swing animation, an image slideshow with dot indicators, tag icons, up to five
 * recommended merchants and the text details. Drawer selections replace the fragment in the
 * container, and on attach the fragment sets the activity's section title. The fragment's view
 * reaches the drawer through two static fields that are set only while the activity is created or
 * resumed.
 */
package com.zenrilix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.meg7.widget.CircleImageView;
import com.mellavex.application.MyApplication;
import com.umeng.analytics.MobclickAgent;
import com.zenrilix.fragment.NavigationDrawerFragment_merchantDetails;
import com.zenrilix.util.AppHelper;
import com.zenrilix.util.CacheHolder;
import com.zenrilix.util.Constants;
import com.zenrilix.c.ZoomImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class MerchantDetailsActivity extends ActionBarActivity 
		implements Constants, NavigationDrawerFragment_merchantDetails.DrawerCallbacks {

	/**
	 * Found by id in onCreate and given the drawer layout through setUp before it receives the
	 * merchant map.
	 */
	public NavigationDrawerFragment_merchantDetails navigationDrawerFragment;

	/**
	 * Holds the section title chosen by setSectionTitle; restoreActionBar copies it into the
	 * action bar.
	 */
	private CharSequence title;
	
	/**
	 * The fragment most recently created by onDrawerItemSelected; onCreate writes the merchant map
	 * into it.
	 */
	private PlaceholderFragment placeholderFragment;

	
	/**
	 * Static so the nested PlaceholderFragment can reach the drawer; onCreate assigns both fields,
	 * onResume again for the screen back in front, and onCreateView closes the drawer through them.
	 * onPause clears them, so they keep no views of a screen that is closed.
	 */
	static DrawerLayout drawerLayout;
	static View drawerView;
	

	@Override
	public void onResume() {
		super.onResume();
		// Re-fetches both views here because onPause nulls them.
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerView = findViewById(R.id.navigation_drawer);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		drawerLayout = null;
		drawerView = null;
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchant_details);

		// The stock action bar is hidden; the fragment inflates its own bar view (R.id.actionbar)
		// instead.
		getSupportActionBar().hide();

		navigationDrawerFragment = (NavigationDrawerFragment_merchantDetails) 
				getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
		title = getTitle();

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerView = findViewById(R.id.navigation_drawer);

		// Set up the drawer.
		navigationDrawerFragment.setUp(R.id.navigation_drawer, drawerLayout);
		
		//取出之前传过来的map对象
		@SuppressWarnings("unchecked")
		HashMap<String, Object> map = (HashMap<String, Object>)getIntent()
				.getSerializableExtra("map");
		
		// onCreateView reads merchantInfo for every detail it shows, so the map has to be set on
		// this fragment before its view is built.
		placeholderFragment.merchantInfo = map;
		//将店铺info传给左边导航栏
		navigationDrawerFragment.setListingInfo(map);
	}

	@Override
	public void onDrawerItemSelected(int position) {
		// update the main content by replacing fragments
		placeholderFragment = PlaceholderFragment.newInstance(position + 1);

		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, placeholderFragment).commit();
	}

	public void setSectionTitle(int number) {
		// Only sections 1 to 3 have titles; any other number leaves title as it was.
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
		boolean result = false;
		switch (keyCode) {
		// Back finishes the activity directly and reports the key as consumed, so the default back
		// handling never runs.
		case KeyEvent.KEYCODE_BACK: {
			finish();
			result = true;
			break;
		}
		default: {
			result = super.onKeyDown(keyCode, event);
			break;
		}
		}
		return result;
	}


	/**
	 * Builds the merchant page from merchantInfo; the listeners and handlers it creates all
	 * receive this fragment and work on its fields.
	 */
	public static class PlaceholderFragment extends Fragment implements OnClickListener{
		private static final long DELAY_MILLIS = 3000L;

		/**
		 * The fragment argument representing the section number for a fragment.
		 */
		private static final String ARG_SECTION_NUMBER = "section_number";
		
		//摇摆动画的次数上限，也是最大旋转角度
		private static final int ROTATION_LIMIT = 900/30;
		
		/**
		 * Set in onAttach; it supplies the context for dp conversion and the image views, and is
		 * the target of finish() in onClick.
		 */
		MerchantDetailsActivity activity;
		//适配ViewPager滑动的适配器
		private PagerAdapter slideAdapter;
		//滑动imageView的ArrayList集合
		ArrayList<ZoomImageView> slideViews = new ArrayList<ZoomImageView>();
		private GestureDetector gestureDetector;
		//滚动条
		ScrollView scrollView;
		//滚动内容的容器
		View scrollLayout;
		//滑动的图标
		ViewPager slideshow;
		//滑动到的页数
		int pageIndex;
		//滚动图标指示点的容器
		LinearLayout dotsLayout;
		//商家信息（如tag，address等）
		HashMap<String, Object> merchantInfo;
		//推荐的商家信息
		private ArrayList<HashMap<String, Object>> recommendedMerchants;
		//摇摆动画播放的次数
		int shakeCounter;
		//actionbar的高度
		private int actionBarHeight;
		//顶部actionbar的view
		private View actionBarView;
		/**
		 * Read and written by listeners and handlers that get this fragment; nothing in this class
		 * changes it.
		 */
		boolean controlsHidden;
		//上滑的偏移量
		float touchOffset;
		//营业状态图标view
		private ImageView businessImage;
		//imageloader
		BitmapUtils imageLoader;
		//杯子的容器layout
		private View coffeeLayout;
		//杯中蒸汽的view
		ImageView coffeeAirImage;

		//遮罩显隐处理器
		Handler hideHandler = new HideViewHandler(this);
		//slideView滑动处理器
		Handler showHandler = new SlideHandler(this);
		
		/**
		 * The section number goes into the arguments Bundle, so onAttach can read it back with
		 * getArguments().
		 */
		public static PlaceholderFragment newInstance(int sectionNumber) {
			PlaceholderFragment fragment = new PlaceholderFragment();
			Bundle args = new Bundle();
			args.putInt(ARG_SECTION_NUMBER, sectionNumber);
			fragment.setArguments(args);
			return fragment;
		}

		public PlaceholderFragment() {
			// The adapter is created once per fragment and attached to the ViewPager in
			// onCreateView.
			slideAdapter = new ImagePagerAdapter(this);
		}
		
		/**
		 * 摇摆动画的效果
		 * @param v
		 */
		final void shakeView(final View v){
			// ROTATION_LIMIT is 900/30 = 30, so once shakeCounter reaches 30 the swing stops and
			// the view is cleared of animation. This method only reads shakeCounter and never
			// changes it.
			if(shakeCounter >= ROTATION_LIMIT)
				v.clearAnimation();
			else{
				float toDegrees = 0f;
				float fromDegrees =0f;
				// Only counts ending in 0 or 5 swing; at any other count both angles stay 0, so
				// that step holds still for its 200 ms. At count 0 it swings from 30 to -30
				// degrees, at 5 from -25 to 25, and at 10 from 20 to -20, so each swing narrows
				// until it reaches zero.
				switch (shakeCounter%10) {
				case 0:
					fromDegrees = ROTATION_LIMIT - shakeCounter;
					toDegrees = shakeCounter - ROTATION_LIMIT;
					break;

				case 5:
					fromDegrees = shakeCounter - ROTATION_LIMIT;
					toDegrees = ROTATION_LIMIT- shakeCounter;
					break;

				default:
					break;
				}

				// The pivot is the horizontal centre of the top edge, so the view swings like a
				// hanging sign.
				RotateAnimation re = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, 
						Animation.RELATIVE_TO_SELF, 0.0f);
				re.setDuration(200);
				// fillAfter keeps the view at the end angle until the next step starts.
				re.setFillAfter(true);
				re.setAnimationListener(new ShakeAnimationListener(this, v));	//重写播放动画监听器 
				v.startAnimation(re);

			}
		}
		
		/**
		 * 遮罩的显隐
		 * @param visible 为true时隐藏actionbar、营业状态图标和杯子
		 */
		void setOverlayVisible(boolean visible){
			// The flag is inverted against the views: true makes the action bar, badge and cup
			// INVISIBLE, and false shows them. INVISIBLE keeps their layout space, so nothing else
			// moves.
			if(visible){
				actionBarView.setVisibility(View.INVISIBLE);
				businessImage.setVisibility(View.INVISIBLE);
				coffeeLayout.setVisibility(View.INVISIBLE);
			}else{
				actionBarView.setVisibility(View.VISIBLE);
				//控制businessImage可见
				businessImage.setVisibility(View.VISIBLE);
				//控制杯子容器的可见性
				coffeeLayout.setVisibility(View.VISIBLE);
			}
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// Fetched again each time the view is created, before any display() call below.
			imageLoader = CacheHolder.getCache(MyApplication.getAppContext());

			final View view = inflater.inflate(R.layout.fragment_merchant_details,
					container, false);
			actionBarView = (View) view.findViewById(R.id.actionbar);
			// The view is measured by hand because it has not been laid out yet, so
			// getMeasuredHeight would otherwise return 0.
			AppHelper.measureView(actionBarView);
			actionBarHeight = actionBarView.getMeasuredHeight();

			//返回按钮的监听事件
			ImageButton btnBack = (ImageButton) view.findViewById(R.id.btn_back);
			btnBack.setOnClickListener(this);

			//商家营业状态的图标
			businessImage = (ImageView) view.findViewById(R.id.imgview_business);
			//--------start business image category-----------
			String timeString = (String) merchantInfo.get("hours_config");
			// merchantInfo must hold a String under "hours_config". An empty string skips the
			// badge and its swing entirely.
			if(!timeString.equals("")){
				HashMap<String, Object> timeMap = AppHelper.parseOpeningHours(timeString);
				if(AppHelper.isOpenNow(timeMap))
					imageLoader.display(businessImage, "assets/shopdetail_open.png");
				else
					imageLoader.display(businessImage, "assets/shopdetail_closed.png");
				//营业状态标识的摇摆动画
				shakeView(businessImage);
			}
			//---------end business image category-----------

			//商家的滑动图标
			String imageArray[] = ((String)merchantInfo.get("images")).split(",");

			// This 20 dp margin becomes each image's left and right padding. The negative
			// slideshow margins set further down cancel it.
			int margin = AppHelper.dpToPx(activity, 20);
			//------------start coppy slide image view-----------------
			for (String image : imageArray) {
				ZoomImageView imageView = new ZoomImageView(activity);
				imageView.setScaleType(ScaleType.FIT_CENTER);
				imageView.setPadding(margin, 0, margin, 0);
				imageView.setAdjustViewBounds(true);
				imageView.setOnClickListener(new SlideInClickListener(this));
				slideViews.add(imageView);
				// Names that are not http URLs are loaded from the bundled assets/db_res folder.
				// URLs are passed through unchanged.
				imageLoader.display(imageView, AppHelper.isNotHttpUrl(image) ? "assets/db_res/"+image : image);
			}	

			// Two images become three views (a, b, a), and the extra copy gets its own listener
			// type. With three or more images there is one view per image.
			if(imageArray.length==2){//插入滑动的第一张图片到ArrayList的尽头
				String image = imageArray[0];

				ZoomImageView imageView = new ZoomImageView(activity);
				imageView.setScaleType(ScaleType.FIT_CENTER);
				imageView.setAdjustViewBounds(true);
				imageView.setPadding(margin, 0, margin, 0);
				imageView.setOnClickListener(new SlideInTouchClickListener(this));
				slideViews.add(imageView);
				imageLoader.display(imageView, AppHelper.isNotHttpUrl(image) ? "assets/db_res/"+image : image);
			}

			//同样的，当只获取到一张图片的时候，复制两份到数组中
			if(imageArray.length==1)
				for (int i=0; i<2; i++) {
					// One image becomes three identical views. The dots loop below still uses
					// imageArray.length, so the dot count is 1 here, not 3.
					String image = imageArray[0];
					ZoomImageView imageView = new ZoomImageView(activity);
					imageView.setPadding(margin, 0, margin, 0);
					imageView.setScaleType(ScaleType.FIT_CENTER);	
					imageView.setAdjustViewBounds(true);
					imageView.setOnClickListener(new SlideInFocusClickListener(this));
					slideViews.add(imageView);
					imageLoader.display(imageView, AppHelper.isNotHttpUrl(image) ? "assets/db_res/"+image : image);
				}

			//---------start create dot index-------------
			dotsLayout = (LinearLayout) view.findViewById(R.id.layout_dots);
			for (int i = 0; i < imageArray.length; i++) {
				ImageView dotView = new ImageView(getActivity());
				dotView.setPadding(10, 0, 10, 0);
				// The first dot starts black and the rest grey, which matches page 0 of the
				// images.
				if(i == 0)
					imageLoader.display(dotView, "assets/dot_black.png");
				else
					imageLoader.display(dotView, "assets/dot_gray.png");
				dotsLayout.addView(dotView);
			}
			//---------end create dot index-------------

			//适配ViewPager的智能滑动
			slideshow = (ViewPager) view.findViewById(R.id.slideshow);
			/*
			 * 设定slideshow的触碰事件
			 */
			slideshow.setOnTouchListener(new ScrollDisallowTouchListener(this));

			/*
			 * 添加ViewPager滑动事件的监听
			 */
			slideshow.setOnPageChangeListener(new DotIndicatorPageListener(this));
			// The touch listener and the page listener are both attached before the adapter, so
			// they are in place for the first page.
			slideshow.setAdapter(slideAdapter);

			//设置当前item为100的倍数，保证左右都滑动的进
			if(slideViews.size()!= 0)
				slideshow.setCurrentItem(slideViews.size() * 100);

			//恢复位置
			int toYDelta = AppHelper.dpToPx(activity, 170+160);
			AppHelper.debugLog("------>toYDelta:"+toYDelta);

			margin = AppHelper.dpToPx(activity, 20);
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) slideshow.getLayoutParams();
			params.setMargins(-margin, -toYDelta, -margin, 0);
			slideshow.setLayoutParams(params);
			// Asks the parent to lay out again so the new margins take effect.
			slideshow.getParent().requestLayout();
			//-------------end coppy slide image view----------------

			//上拉滚动条的处理
			scrollView = (ScrollView) view.findViewById(R.id.scrollview);
			// Touches on the scroll view are handled by PullDownTouchListener, which receives this
			// fragment.
			scrollView.setOnTouchListener(new PullDownTouchListener(this));

			scrollLayout = (View) view.findViewById(R.id.layout_scroll);

			//---------------start coppy scroll view----------------------------
			View scrollItem = (View) view.findViewById(R.id.item_details);
			//--------start adjust scroll item to make scroll used more natural----------
			final FrameLayout transparentLayout = (FrameLayout) scrollItem.findViewById(R.id.layout_transparent);
			// The transparent strip is two thirds of the screen width tall, for example 1080 px
			// wide gives 720 px. Clicks on it go to PullDownClickListener.
			int transparentHeight = AppHelper.screenWidth*2/3;
			transparentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, transparentHeight));
			transparentLayout.setOnClickListener(new PullDownClickListener(this));
			//-----------end adjust scroll item to make scroll used more natural-------

			//top25标识
			ImageView imgTop25 = (ImageView)scrollItem.findViewById(R.id.item_top25);

			//店铺的标题
			TextView title = (TextView) scrollItem.findViewById(R.id.item_name);

			//标签容器
			LinearLayout layoutTags = (LinearLayout) scrollItem.findViewById(R.id.item_layout_tags);

			//留言板
			final View messageBoard = (View) scrollItem.findViewById(R.id.layout_message_board);

			//店铺地址
			View addressLayout = (View) scrollItem.findViewById(R.id.layout_address);

			//营业时间
			TextView businessHours = (TextView) scrollItem.findViewById(R.id.item_business_hours);

			//平均消费
			TextView average = (TextView) scrollItem.findViewById(R.id.item_average);

			//店铺地址
			TextView address = (TextView) scrollItem.findViewById(R.id.item_address);

			//特色菜
			View layoutSpecialMeals = (View) scrollItem.findViewById(R.id.item_layout_special_meals);
			TextView specialMeals = (TextView) scrollItem.findViewById(R.id.item_special_meals);

			//店铺描述
			TextView desc = (TextView) scrollItem.findViewById(R.id.item_desc);

			//最佳搭档
			LinearLayout layoutFavorites = (LinearLayout) scrollItem.findViewById(R.id.item_layout_favorites);

			//--------------start slide scroll view-------------
			//创建标签容器
			String tags = (String)merchantInfo.get("tags");
			// merchantInfo must hold a comma-separated String under "tags". Each tag is matched
			// against localized string resources.
			String[] tagArray = tags.split(",");
			for (int i = 0; i < tagArray.length; i++) {
				String tag = tagArray[i];
				// The top-25 tag shows its badge and breaks out of the loop, so no tag after it
				// gets an icon.
				if(tag.equals(getResources().getString(R.string.top25))){
					imageLoader.display(imgTop25, "assets/shopdetail_top25.png");
					break;
				}
				// Inflating with a null root drops the layout params from the XML; the item is
				// only added to layoutTags if its tag matches a known icon.
				View item = inflater.inflate(R.layout.item_tag_1, null);
				item.setPadding(10, 0, 10, 0);
				TextView tagName = (TextView) item.findViewById(R.id.tag_name);
				tagName.setText(tag);
				imageLoader.display(tagName, "assets/tag_shade.png");

				ImageView icon = (ImageView)item.findViewById(R.id.tag_icon);
				icon.setOnClickListener(new ShowTextClickListener(this, tagName));

				String iconName = "";
				if(tag.equals(getResources().getString(R.string.coffee_house)))
					iconName = "tag_coffeehouse";
				else if(tag.equals(getResources().getString(R.string.sweetmeats)))
					iconName = "tag_sweetmeats";
				else if(tag.equals(getResources().getString(R.string.afternoon_tea)))
					iconName = "tag_afternoon_tea";
				else if(tag.equals(getResources().getString(R.string.romantic)))
					iconName = "tag_romantic";
				else if(tag.equals(getResources().getString(R.string.garden)))
					iconName = "tag_garden";
				else if(tag.equals(getResources().getString(R.string.foreign_house)))
					iconName = "tag_foreign_house";
				else if(tag.equals(getResources().getString(R.string.terrace)))
					iconName = "tag_terrace";
				else if(tag.equals(getResources().getString(R.string.view)))
					iconName = "tag_view";
				else if(tag.equals(getResources().getString(R.string.film)))
					iconName = "tag_film";
				else if(tag.equals(getResources().getString(R.string.music)))
					iconName = "tag_music";
				else if(tag.equals(getResources().getString(R.string.bookstore)))
					iconName = "tag_bookstore";
				else if(tag.equals(getResources().getString(R.string.pet)))
					iconName = "tag_pet";
				else if(tag.equals(getResources().getString(R.string.theme)))
					iconName = "tag_theme";
				else if(tag.equals(getResources().getString(R.string.wineshop)))
					iconName = "tag_wineshop";
				else if(tag.equals(getResources().getString(R.string.lane)))
					iconName = "tag_lane";
				else if(tag.equals(getResources().getString(R.string.sundry_goods)))
					iconName = "tag_sundry_goods";
				else if(tag.equals(getResources().getString(R.string.fingernail)))
					iconName = "tag_fingernail";
				else if(tag.equals(getResources().getString(R.string.college)))
					iconName = "tag_college";
				else if(tag.equals(getResources().getString(R.string.fields)))
					iconName = "tag_fields";
				// A tag with no matching string resource leaves iconName empty, so its inflated
				// item is dropped.
				if(!iconName.equals("")){
					imageLoader.display(icon, "assets/"+iconName+".png");
					layoutTags.addView(item);
				}
			}	

			//获取最佳搭档的信息
			recommendedMerchants = getRecommendedMerchants();

			for (final HashMap<String, Object> map : recommendedMerchants) {
				String icon = (String) map.get("logo");
				String name = (String) map.get("name");

				View item = inflater.inflate(R.layout.item_tag_2, null);

				item.setPadding(10, 0, 10, 0);
				CircleImageView imgIcon = (CircleImageView) item.findViewById(R.id.tag_icon);
				// Each listener gets the map of its own merchant, because the loop variable is
				// final.
				imgIcon.setOnClickListener(new RecommendedMerchantClickListener(this, map));
				imageLoader.display(imgIcon, AppHelper.isNotHttpUrl(icon) ? "assets/db_res/"+icon : icon);

				TextView tagName = (TextView) item.findViewById(R.id.tag_name);
				tagName.setText(name);
				layoutFavorites.addView(item);
			}

			title.setText((String)merchantInfo.get("name"));

			String businessHoursText = (String) merchantInfo.get("hours_desc");
			businessHours.setText(getResources().getString(R.string.business_hours) + businessHoursText);

			// "cost_average" must be an Integer; the cast unboxes it into an int.
			int costAverage = (Integer) merchantInfo.get("cost_average");
			average.setText(getResources().getString(R.string.cost_average) + costAverage + getResources().getString(R.string.yuan));

			String addressText = (String) merchantInfo.get("address");
			address.setText(getResources().getString(R.string.address) + addressText);

			String specialMealsText = (String) merchantInfo.get("special");
			// A missing or empty "special" hides the whole row with GONE, so it takes no space.
			if(specialMealsText==null || specialMealsText.equals(""))
				layoutSpecialMeals.setVisibility(View.GONE);
			else{
				layoutSpecialMeals.setVisibility(View.VISIBLE);
				specialMeals.setText(getResources().getString(R.string.special_meals) + specialMealsText);
			}

			String descText = (String) merchantInfo.get("desc");
			desc.setText(descText);
			//---------------advance scroll view control----------------------------
			messageBoard.setOnClickListener(new MessageBoardLaunchListener(this));

			addressLayout.setOnClickListener(new MerchantMapLaunchListener(this));
			//------------end slide scroll view-------------

			coffeeLayout = view.findViewById(R.id.layout_coffee);
			coffeeAirImage = (ImageView) coffeeLayout.findViewById(R.id.coffee_air);
			// The steam image starts hidden; only the listeners and handlers that get this
			// fragment show it.
			coffeeAirImage.setVisibility(View.INVISIBLE);
			coffeeLayout.setOnClickListener(new DetailsDrawerOpenClickListener(this));
			//------------------end coppy scroll view------------------------------------

			//确保drawer最初是关闭的
			drawerLayout.closeDrawer(drawerView);
			return view;
		}

		public void slideUp(View v){
			// Moves the view up by 165 dp over 500 ms. fillAfter keeps it drawn at the end
			// position until CollapseAnimationListener acts.
			float offset = AppHelper.dpToPx(activity, 165);
			TranslateAnimation slideUp = new TranslateAnimation(0, 0, 0, -offset);
			slideUp.setDuration(500);
			slideUp.setFillAfter(true);
			v.startAnimation(slideUp);
			slideUp.setAnimationListener(new CollapseAnimationListener(this, v));
		}

		public void slideDown(View v){
			// Same 165 dp and 500 ms as slideUp, downward, with ResetMarginAnimationListener
			// attached.
			float offset = AppHelper.dpToPx(activity, 165);
			TranslateAnimation slideDown = new TranslateAnimation(0, 0, 0, offset);
			slideDown.setDuration(500);
			slideDown.setFillAfter(true);
			v.startAnimation(slideDown);
			slideDown.setAnimationListener(new ResetMarginAnimationListener(this, v));
		}

		/**
		 * 获取推荐的其它商店的方法
		 */
		public ArrayList<HashMap<String, Object>> getRecommendedMerchants(){
			String tags = ((String)merchantInfo.get("tags"));
			String[] recommendedTags = tags.split(",");

			int listingId = (Integer) merchantInfo.get("listing_id");
			ArrayList<Integer> recommendedIds = new ArrayList<Integer>();
			// The merchant's own id starts the exclusion list, so the merchant is never
			// recommended to itself.
			recommendedIds.add(listingId);

			ArrayList<HashMap<String, Object>> recommendedMerchants = new ArrayList<HashMap<String,Object>>();
			int count = recommendedTags.length;
			// The loop runs until at least five merchants are collected, or after the pass with no
			// tag left (count 0). count drops by one every pass, so each pass widens the match.
			while(recommendedMerchants.size()<5 && count>=0)
			{
				StringBuffer condittion = new StringBuffer();
				ArrayList<String> args = new ArrayList<String>();

				// The first pass uses all tags and each later pass drops the last one. For tags
				// "a,b,c" and id 7, pass one builds "tags LIKE? AND tags LIKE? AND tags LIKE? AND
				// listing_id!=?" with %a%, %b%, %c% and 7.
				for (int i = 0; i < count; i++) {
					condittion.append("tags LIKE? AND ");
					// The % wildcards make this a substring match, so a tag also matches listings
					// whose tags contain it as part of a longer tag.
					args.add("%"+recommendedTags[i]+"%");
				}

				// The last id condition has no trailing AND, which closes the clause the tag
				// conditions left open.
				for (int i=0;i<recommendedIds.size();i++) {
					if(i != recommendedIds.size()-1)
						condittion.append("listing_id!=? AND ");
					else
						condittion.append("listing_id!=?");
					args.add(String.valueOf(recommendedIds.get(i)));
				}

				String[] conditionArray = new String[args.size()];
				for (int i = 0; i < conditionArray.length; i++) {
					conditionArray[i] = args.get(i);
				}

				ArrayList<HashMap<String, Object>> list = AppHelper.queryListings(condittion.toString(), conditionArray);

				// A null result counts as no rows for this pass.
				if(list != null)
					for (HashMap<String, Object> item : list) {
						recommendedMerchants.add(item);
					}

				for (int i = 0; i < recommendedMerchants.size(); i++) {
					// Every collected merchant is added to the exclusion list again on each pass.
					// Ids can repeat, which only adds redundant conditions, but no merchant can be
					// returned twice.
					recommendedIds.add((Integer) recommendedMerchants.get(i).get("listing_id"));
				}
				count--;
			}

			// One pass can bring back more than needed, so only the first five are kept, and those
			// come from the passes with the most tags in common.
			if(recommendedMerchants.size() > 5){
				ArrayList<HashMap<String, Object>> temp = new ArrayList<HashMap<String,Object>>();
				for (int i = 0; i < 5; i++) {
					temp.add(recommendedMerchants.get(i));
				}
				return temp;
			}

			return recommendedMerchants;
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
		}
		
		@Override
		public void onPause() {
			super.onPause();
		}
		
		@Override
		public void onResume() {
			super.onResume();
		}
		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
		}

		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			((MerchantDetailsActivity) activity).setSectionTitle(getArguments().getInt(ARG_SECTION_NUMBER));
			this.activity = (MerchantDetailsActivity) activity;
		}

		@Override
		public void onClick(View v) {
			// Only the back button registers this fragment as its click listener; other ids are
			// ignored.
			switch (v.getId()) {
			case R.id.btn_back:
				activity.finish();
				break;

			default:
				break;
			}
		}
	}
}
