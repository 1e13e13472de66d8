/*
 * Robolectric tests of the merchant details screen and the screens it opens. They cover its texts
 * and images, the tag and recommendation views, the slideshow and pull-down, the drawer's call,
 * favourite, message and share rows, and the place map. Rows come from the bundled database
 * through queryListings, and each screen gets its row map as an intent extra. Images are checked
 * by comparing bitmaps with assets, and intents that leave the app are read from AppHost.outside.
 */
package com.zenrilix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static java.util.stream.Collectors.joining;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.zenrilix.activity.MerchantDetailsActivity;
import com.zenrilix.activity.R;
import com.zenrilix.database.DatabaseManager;
import com.zenrilix.util.AppHelper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

	@Before
	public void setUp() throws Exception {
		AppHost.reset();
		AppHost.openDatabase();
		// initDeviceInfo needs only an activity's display metrics, so a built but unstarted plain
		// activity is enough.
		AppHelper.initDeviceInfo(Robolectric.buildActivity(Activity.class).get());
	}

	static HashMap<String, Object> row(int id) {
		// Throws IndexOutOfBoundsException when no row has the id, unlike DataTest.row, which
		// returns null.
		return AppHelper.queryListings("listing_id=?", new String[] {String.valueOf(id)}).get(0);
	}

	static Activity details(HashMap<String, Object> map) throws Exception {
		// The row map goes in as the "map" extra, followed by 500 ms of frames so the screen can
		// settle.
		return AppHost.run(AppHost.start(new Intent(RuntimeEnvironment.getApplication(),
				MerchantDetailsActivity.class).putExtra("map", map)), 500);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String names(Activity a) {
		return AppHost.texts(a.findViewById(R.id.item_layout_favorites), new StringBuilder());
	}

	static boolean shows(ImageView view, String asset) throws Exception {
		// Compares pixels with the decoded asset. Any other kind of drawable, or none at all,
		// fails the check.
		return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap()
				.sameAs(BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets().open(asset)));
	}

	static Intent outside(String action) {
		// Returns the first recorded outside intent with that action; get() throws
		// NoSuchElementException when none was sent.
		return AppHost.outside.stream().filter(i -> action.equals(i.getAction())).findFirst().get();
	}

	// job 11: texts, tag icons, badge, recommendations, slideshow with dots, pull down and back
	@Test
	public void details() throws Exception {
		HashMap<String, Object> map = row(1);
		// Equal open and close times make isOpenNow true at any time of day, so the open badge can
		// be checked whenever the test runs.
		map.put("hours_config", "00:00-00:00");
		Activity a = details(map);
		// One string covers every text view in the details area in tree order: the listing's own
		// fields first, then the board label and the recommended names.
		assertEquals(" | 梧桐咖啡馆 | 营业时间：08:00-22:00 | 人均：55元 | 地址：徐汇区衡山路811号 | 特色：手冲耶加雪菲、司康饼"
				+ " | 法国梧桐掩映下的老洋房咖啡馆，二楼露台正对花园。 | 留言板 | 云端露台 | 午后红茶馆 | 黑胶唱片咖啡 | 喵星人咖啡馆 | 漫画主题咖啡",
				AppHost.texts(a.findViewById(R.id.item_details), new StringBuilder()));
		ImageView badge = (ImageView) a.findViewById(R.id.imgview_business);
		assertTrue(shows(badge, "shopdetail_open.png"));
		assertTrue(shows((ImageView) a.findViewById(R.id.item_top25), "shopdetail_top25.png"));
		// Exactly 30 rotate animations must have been recorded on the badge, and none must still
		// be attached.
		assertEquals(30, shadowOf(badge).getAnimations().stream().filter(x -> x instanceof RotateAnimation).count());
		assertEquals(null, badge.getAnimation());
		ViewGroup tags = (ViewGroup) a.findViewById(R.id.item_layout_tags);
		assertEquals(4, tags.getChildCount());
		TextView tag = (TextView) tags.getChildAt(1).findViewById(R.id.tag_name);
		// Tapping a tag icon shows its name; 1100 ms later the name must be hidden again.
		tags.getChildAt(1).findViewById(R.id.tag_icon).performClick();
		assertEquals("露台", tag.getText().toString());
		assertEquals(View.VISIBLE, tag.getVisibility());
		AppHost.run(a, 1100);
		assertEquals(View.INVISIBLE, tag.getVisibility());
		ViewGroup dots = (ViewGroup) a.findViewById(R.id.layout_dots);
		ViewPager pager = (ViewPager) a.findViewById(R.id.slideshow);
		// Moving the pager one page on must make the second dot black and the first gray.
		pager.setCurrentItem(pager.getCurrentItem() + 1);
		AppHost.run(a, 200);
		assertTrue(shows((ImageView) dots.getChildAt(1), "dot_black.png"));
		assertTrue(shows((ImageView) dots.getChildAt(0), "dot_gray.png"));
		for (int y = 100; y <= 300; y += 50) {
			// A down event (action 0) at y=100, then move events (action 2) in 50-pixel steps up
			// to 300, form a 200-pixel pull down; no up event is sent.
			a.findViewById(R.id.scrollview).dispatchTouchEvent(MotionEvent.obtain(0, y, y == 100 ? 0 : 2, 10, y, 0));
		}
		AppHost.run(a, 800);
		// After the pull the scroll content is gone and the badge hidden; tapping the first
		// slideshow page brings both back.
		assertEquals(View.GONE, a.findViewById(R.id.layout_scroll).getVisibility());
		assertEquals(View.INVISIBLE, badge.getVisibility());
		pager.getChildAt(0).performClick();
		AppHost.run(a, 800);
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_scroll).getVisibility());
		assertEquals(View.VISIBLE, badge.getVisibility());
		((ViewGroup) a.findViewById(R.id.item_layout_favorites)).getChildAt(0).findViewById(R.id.tag_icon).performClick();
		Activity next = AppHost.run(a, 500);
		assertEquals("云端露台", text(next, R.id.item_name));
	}

	// job 11: recommendations when fewer than five others share the tags, or few rows are left
	@Test
	public void fewRecommendations() throws Exception {
		HashMap<String, Object> map = row(5);
		map.put("hours_config", "");
		Activity a = details(map);
		// Listing 5 must get five recommendations, and with empty hours the badge has no drawable
		// at all.
		assertEquals(" | 老洋房书咖 | 梧桐咖啡馆 | 蜜糖甜品屋 | 午后红茶馆 | 黑胶唱片咖啡", names(a));
		assertEquals(null, ((ImageView) a.findViewById(R.id.imgview_business)).getDrawable());
		// Deleting every listing above id 3 leaves too few rows for a full set, so listing 1 gets
		// only two recommendations.
		DatabaseManager.getInstance().getDatabase().delete("listing", "listing_id>?", new String[] {"3"});
		map = row(1);
		map.put("hours_config", closedNow());
		a = details(map);
		assertEquals(" | 午后红茶馆 | 蜜糖甜品屋", names(a));
		assertTrue(shows((ImageView) a.findViewById(R.id.imgview_business), "shopdetail_closed.png"));
	}

	static String closedNow() {
		// Two hours ahead for half an hour: at 14:xx it gives 16:00-16:30. Because close is after
		// open and now lies outside, isOpenNow is false. At 22:xx or 23:xx the hour wraps to 00 or
		// 01, which still excludes now.
		int h = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 2) % 24;
		return String.format("%02d:00-%02d:30", h, h);
	}

	// job 12: call, favourite (loaded from the DB), write a message, share list toggle and share items
	@Test
	public void drawer() throws Exception {
		HashMap<String, Object> map = row(2);
		// The flag is set after the row map was read, so the filled favourite icon must come from
		// the database rather than from the intent extra.
		DatabaseManager.getInstance().getDatabase().execSQL("UPDATE listing SET favorite=1 WHERE listing_id=2");
		Activity a = details(map);
		// Tapping layout_coffee opens the drawer, and 500 ms lets the open finish.
		a.findViewById(R.id.layout_coffee).performClick();
		AppHost.run(a, 500);
		assertTrue(((DrawerLayout) a.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
		// Menu rows by index: 0 call, 1 favourite, 2 write, 3 share toggle, 4 share list. The list
		// must be the last child for the toggle to find it.
		ViewGroup menu = (ViewGroup) ((ViewGroup) a.findViewById(R.id.navigation_drawer)).getChildAt(0);
		menu.getChildAt(0).findViewById(R.id.item_icon).performClick();
		AppHost.run(a, 100);
		// Dialing leaves the app, so its intent is read from outside.
		assertEquals("tel:021-63201002", outside(Intent.ACTION_DIAL).getDataString());
		ImageView fav = (ImageView) menu.getChildAt(1).findViewById(R.id.item_icon);
		assertTrue(shows(fav, "shopdetailmenu_collect_after_max.png"));
		// Each tap flips both the stored flag and the icon.
		fav.performClick();
		AppHost.run(a, 100);
		assertEquals(0, row(2).get("favorite"));
		assertTrue(shows(fav, "shopdetailmenu_collect_before_max.png"));
		fav.performClick();
		assertEquals(1, row(2).get("favorite"));
		ListView list = (ListView) menu.getChildAt(4);
		menu.getChildAt(3).findViewById(R.id.item_icon).performClick();
		// The first toggle tap yields GONE, which only happens from VISIBLE, so the list starts
		// shown.
		assertEquals(View.GONE, list.getVisibility());
		menu.getChildAt(3).findViewById(R.id.item_icon).performClick();
		assertEquals(View.VISIBLE, list.getVisibility());
		String text = "推荐一家店：【蜜糖甜品屋】黄浦区马当路245号\nhttp://m.cafe.example/?source=cafe-app&id=2";
		// Taps all six share rows in order. Only row 0 starts an in-app activity; the others log
		// to the share service or leave the app.
		for (int i = 0; i < 6; i++) {
			list.performItemClick(list.getAdapter().getView(i, null, list), i, 0);
		}
		// 300 ms lets run start the share screen queued by row 0 and return it as the top.
		Activity sina = AppHost.run(a, 300);
		Intent in = sina.getIntent();
		assertEquals("SinaShareActivity 2 蜜糖甜品屋 黄浦区马当路245号", sina.getClass().getSimpleName() + " " + in.getIntExtra(
				"listing_id", 0) + " " + in.getStringExtra("listing_name") + " " + in.getStringExtra("address"));
		// Each share-service log line is cut by its 9-character "share to " prefix and a
		// 7-character tail, leaving the media name and the text.
		assertEquals("WEIXIN: " + text + "|WEIXIN_CIRCLE: " + text + "|QQ: " + text + "|", ShadowLog.getLogsForTag(
				"UMSocialService").stream().map(l -> l.msg.substring(9, l.msg.length() - 7) + "|").collect(joining()));
		// The mail intent is wrapped in a chooser, so the real send intent is the chooser's
		// EXTRA_INTENT.
		Intent mail = outside(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND + text, mail.getAction() + mail.getStringExtra(Intent.EXTRA_TEXT));
		Intent sms = outside(Intent.ACTION_SENDTO);
		assertEquals("smsto:" + text, sms.getDataString() + sms.getStringExtra("sms_body"));
		menu.getChildAt(2).findViewById(R.id.item_icon).performClick();
		Activity write = AppHost.run(a, 300);
		assertEquals(2, write.getIntent().getIntExtra("listing_id", 0));
		// RESULT_OK from the writer is delivered to the details activity, which must then show the
		// success dialog.
		shadowOf(a).receiveResult(write.getIntent(), Activity.RESULT_OK, new Intent());
		assertEquals("留言成功！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	// job 12: after a recommended place and back, the cup opens this place's drawer, and its call row dials it
	@Test
	public void drawerAfterRecommended() throws Exception {
		// Opens a recommended place on top, goes back, and checks that the drawer still belongs to
		// listing 3.
		Activity a = details(row(3));
		((ViewGroup) a.findViewById(R.id.item_layout_favorites)).getChildAt(0).findViewById(R.id.tag_icon).performClick();
		Activity b = AppHost.run(a, 500);
		b.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// After the back key, run must close the recommended screen and return the first screen as
		// top again.
		assertEquals(a, AppHost.run(b, 300));
		a.findViewById(R.id.layout_coffee).performClick();
		AppHost.run(a, 500);
		assertTrue(((DrawerLayout) a.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
		((ViewGroup) a.findViewById(R.id.navigation_drawer)).findViewById(R.id.item_icon).performClick();
		AppHost.run(a, 100);
		assertEquals("tel:021-62481003", outside(Intent.ACTION_DIAL).getDataString());
	}

	// job 13: the place map from the address; path converts the coordinates, a toast without a map app
	@Test
	public void placeMap() throws Exception {
		Activity a = details(row(3));
		a.findViewById(R.id.layout_address).performClick();
		Activity m = AppHost.run(a, 1000);
		// The map screen's header joins the name and the address with a newline.
		assertEquals("午后红茶馆\n静安区愚园路68号", text(m, R.id.tv_merchant_info));
		List<Marker> markers = ((MapView) m.findViewById(R.id.map)).getMap().getMapScreenMarkers();
		assertEquals(1, markers.size());
		assertEquals(new LatLng(31.2231, 121.4468), markers.get(0).getPosition());
		// With activity checking on, an intent that resolves to nothing cannot start, so the first
		// path tap must only show the toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		m.findViewById(R.id.tv_path).performClick();
		assertEquals("没有找到地图应用", ShadowToast.getTextOfLatestToast());
		ComponentName maps = new ComponentName("com.maps", "com.maps.Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("geo");
		shadowOf(m.getPackageManager()).addActivityIfNotPresent(maps);
		shadowOf(m.getPackageManager()).addIntentFilterForActivity(maps, filter);
		m.findViewById(R.id.tv_path).performClick();
		AppHost.run(m, 100);
		// Splitting the geo URI on ':' and ',' gives the scheme, the latitude and the longitude.
		String[] geo = outside(Intent.ACTION_VIEW).getDataString().split("[:,]");
		double dLat = Double.parseDouble(geo[1]) - 31.2231, dLng = Double.parseDouble(geo[2]) - 121.4468;
		// The path coordinates must differ from the stored ones in both axes yet stay close: the
		// sum of the two deltas must be under 0.02 degrees.
		assertTrue(geo[0].equals("geo") && dLat != 0 && dLng != 0 && Math.abs(dLat) + Math.abs(dLng) < 0.02);
	}
}
