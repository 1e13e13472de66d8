/*
 * Robolectric tests for the merchant list screen. Each test builds a MerchantListActivity intent
 * from a page, a category and a keyword, and reads back the title, rows, badges, drawer areas and
 * map markers. Page 0 is a category (category 0 being TOP25), page 1 is favourites and page 2 is
 * nearby. Location comes from the static MainService.latitude and longitude, and local time comes
 * from the JVM default time zone, so setUp and tearDown reset both around every test.
 */
package com.zenrilix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.location.*;
import android.os.*;
import android.support.v4.widget.DrawerLayout;
import android.view.*;
import android.widget.*;

import com.amap.api.maps2d.*;
import com.amap.api.maps2d.model.Marker;
import com.zenrilix.activity.*;
import com.zenrilix.database.DatabaseManager;
import com.zenrilix.logic.MainService;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ListTest {
	/**
	 * Captured so that tearDown can undo the time-zone change made by at().
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@Before
	public void setUp() throws Exception {
		AppHost.reset();
		AppHost.openDatabase();
		// Zero coordinates mean no location fix, so rows show no distance unless a test sets a
		// position.
		MainService.latitude = MainService.longitude = 0;
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
		DatabaseManager.getInstance().close();
	}

	// Job 7: a category page: title, rows, open and TOP25 badges.
	@Test
	public void categoryList() throws Exception {
		// Setting local time to noon lets the first row show the open badge.
		at(12, 0);
		// Category 10 is the tenth home tile; the title expected here is that tile's name.
		Activity a = AppHost.run(list(0, 10, null), 500);
		assertEquals("花园", title(a));
		assertEquals(Arrays.asList("梧桐咖啡馆 衡山路", "午后红茶馆 静安寺", "玫瑰花园 静安寺", "秘密花园 衡山路",
				"田园小筑 衡山路"), rows(a));
		ListView lv = a.findViewById(R.id.listview_merchant);
		assertTrue(badge(lv.getChildAt(0), R.id.item_on_off, "shopdetail_open.png"));
		assertTrue(badge(lv.getChildAt(0), R.id.item_top25, "shopdetail_top25.png"));
		// Rows outside TOP25 keep the badge's space but hide it (INVISIBLE, not GONE).
		assertEquals(View.INVISIBLE, lv.getChildAt(1).findViewById(R.id.item_top25).getVisibility());
	}

	// Job 7: TOP25 page badges every row; favourites page: no list/map switch, empty text.
	@Test
	public void top25AndEmptyFavourites() throws Exception {
		Activity a = AppHost.run(list(0, 0, null), 500);
		assertEquals("TOP25", title(a));
		assertEquals(5, rows(a).size());
		assertTrue(badge(((ListView) a.findViewById(R.id.listview_merchant)).getChildAt(1), R.id.item_top25,
				"shopdetail_top25.png"));
		// Page 1 is favourites. None are set in this test, so the page shows only the empty text.
		a = AppHost.run(list(1, 0, null), 100);
		assertEquals("我的收藏", title(a));
		assertEquals(View.GONE, a.findViewById(R.id.radiogroup_merchant).getVisibility());
		assertTrue(AppHost.describe(a).contains("还没有收藏的店"));
	}

	// Job 7 nearby with a fix: within 5 km ("5.0" kept, "5.1" dropped), nearest first, distances shown.
	@Test
	public void nearbyWithin5kmSorted() throws Exception {
		// These coordinates are set before the list is built, because distances and the 5 km cut
		// are computed when the rows are loaded.
		MainService.latitude = 31.2196;
		MainService.longitude = 121.5;
		Activity a = list(2, 0, null);
		assertEquals("附近", title(a));
		assertEquals(Arrays.asList("漫画主题咖啡 新天地2.2公里", "云端露台 新天地2.3公里", "石库门咖啡 新天地2.3公里",
				"蜜糖甜品屋 新天地2.4公里", "光影电影咖啡 新天地2.6公里", "弄堂小酒馆 静安寺4.2公里", "玫瑰花园 静安寺4.8公里",
				"午后红茶馆 静安寺5.0公里"), rows(a));
	}

	// Job 8: the drawer lists areas with counts, all districts first; a tap filters list and map.
	@Test
	public void drawerFiltersByArea() throws Exception {
		Activity a = AppHost.run(list(0, 10, null), 300);
		// Switching to the map view first lets the same area filter be checked on the markers as
		// well as on the rows.
		a.findViewById(R.id.radio_btn_map).performClick();
		a.findViewById(R.id.layout_coffee).performClick();
		a = AppHost.run(a, 600);
		DrawerLayout layout = a.findViewById(R.id.drawer_layout);
		assertTrue(layout.isDrawerOpen(Gravity.START));
		List<String> areas = areas(a);
		// The counts add up: 3 + 2 = 5 rows in the all-areas entry.
		assertEquals("全部区域 5", areas.get(0));
		assertTrue(areas.containsAll(Arrays.asList("衡山路 3", "静安寺 2")) && areas.size() == 3);
		ListView drawer = a.findViewById(R.id.listview_merchant_filter);
		// Child 0 of the drawer list is skipped by areas(), so the clicked position is the entry's
		// index in areas plus one.
		drawer.performItemClick(drawer.getChildAt(areas.indexOf("静安寺 2") + 1), areas.indexOf("静安寺 2") + 1, 0);
		a = AppHost.run(a, 600);
		assertFalse(layout.isDrawerOpen(Gravity.START));
		assertEquals(Arrays.asList("午后红茶馆 静安寺", "玫瑰花园 静安寺"), rows(a));
		assertEquals(2, ((MapView) a.findViewById(R.id.map)).getMap().getMapScreenMarkers().size());
	}

	// Job 9: markers; a marker tap enlarges it, shows its window; a map tap clears; a window tap opens details.
	@Test
	public void mapMarkers() throws Exception {
		Activity a = AppHost.run(list(0, 10, null), 300);
		a.findViewById(R.id.radio_btn_map).performClick();
		a = AppHost.run(a, 600);
		AMap map = ((MapView) a.findViewById(R.id.map)).getMap();
		assertEquals(5, map.getMapScreenMarkers().size());
		Marker m = map.getMapScreenMarkers().get(0);
		// The marker's icon width is kept so that later steps can prove it grew on selection and
		// shrank back after the map tap.
		int small = m.getIcons().get(0).getWidth();
		Point p = map.getProjection().toScreenLocation(m.getPosition());
		a = tap(a, p.x, p.y);
		assertTrue(m.isInfoWindowShown() && m.getIcons().get(0).getWidth() > small);
		assertEquals(m.getTitle(), text(a.findViewById(R.id.map), R.id.item_name).toString());
		// Tapping near the top-left corner at (2, 2) hits the map away from any marker, which
		// clears the selection.
		a = tap(a, 2, 2);
		assertFalse(m.isInfoWindowShown());
		assertEquals(small, m.getIcons().get(0).getWidth());
		// The screen point is projected again rather than reused, so any camera move after the
		// first tap does not put the second tap off the marker.
		p = map.getProjection().toScreenLocation(m.getPosition());
		a = tap(a, p.x, p.y);
		// The parent of the name view inside the map is the info window, and the tap goes to its
		// centre.
		View window = (View) a.findViewById(R.id.map).findViewById(R.id.item_name).getParent();
		a = tap(a, window.getLeft() + window.getWidth() / 2, window.getTop() + window.getHeight() / 2);
		assertTrue(a instanceof MerchantDetailsActivity);
		assertEquals(m.getTitle(), ((HashMap<?, ?>) a.getIntent().getSerializableExtra("map")).get("name"));
	}

	// Job 10: long press in favourites, OK: favorite=0 in the database, the row and its area count drop.
	@Test
	public void longPressRemovesFavourite() throws Exception {
		// Listings 1 and 7 become favourites, so the page starts with two rows.
		DatabaseManager.getInstance().getDatabase().execSQL("UPDATE listing SET favorite=1 WHERE listing_id IN (1,7)");
		Activity a = AppHost.run(list(1, 0, null), 300);
		View lv = a.findViewById(R.id.listview_merchant);
		// The touch is held 800 ms at y = 20, inside the first row. That is longer than Android's
		// default 500 ms long-press timeout, so it counts as a long press, not a click.
		a = touch(a, lv, lv.getWidth() / 2, 20, 800);
		assertTrue(a instanceof MerchantListActivity);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定取消收藏这家店吗？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		a = AppHost.run(a, 300);
		assertEquals(0, DatabaseUtils.longForQuery(DatabaseManager.getInstance().getDatabase(),
				"SELECT favorite FROM listing WHERE listing_id=1", null));
		assertEquals(Arrays.asList("玫瑰花园 静安寺"), rows(a));
		assertEquals(Arrays.asList("全部区域 1", "静安寺 1"), areas(a));
	}

	// Job 17: a network fix reaches MainService's coordinates; the list then shows distances.
	@Test
	public void locationFixGivesDistances() throws Exception {
		// Creating the service registers it for location updates before the fix is simulated.
		Robolectric.buildService(MainService.class).create();
		Location fix = new Location("network");
		fix.setLatitude(31.2196);
		fix.setLongitude(121.5);
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix);
		// Idling the main looper delivers the queued location callback, which sets the static
		// coordinates.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(31.2196, MainService.latitude, 1e-9);
		assertEquals(121.5, MainService.longitude, 1e-9);
		assertEquals("蜜糖甜品屋 新天地2.4公里", rows(list(0, 2, null)).get(0));
	}

	static Activity list(int page, int category, String keyword) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerchantListActivity.class);
		// The keyword may be null. The list pages pass null and search passes the text.
		return AppHost.start(intent.putExtra("page", page).putExtra("category", category).putExtra("keyword", keyword));
	}

	/** Local time becomes hh:mm now, through the default time zone. */
	private static void at(int hh, int mm) {
		// Works out the zone offset that makes local time hh:mm right now, in [0, day); adding two
		// days keeps the modulo non-negative. Example: at 20:00 UTC with a target of 12:00, 12 h −
		// 20 h + 48 h = 40 h, and 40 mod 24 = 16 h.
		long day = 86400000L, offset = ((hh * 60 + mm) * 60000L - System.currentTimeMillis() % day + 2 * day) % day;
		// Offsets over half a day become negative, giving a range of −12 h to +12 h; in the
		// example above, 16 h becomes −8 h, so UTC−8 reads 12:00.
		TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "T"));
	}

	static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.tv_title)).getText().toString();
	}

	static List<String> rows(Activity a) {
		ListView lv = a.findViewById(R.id.listview_merchant);
		List<String> out = new ArrayList<>();
		// The footer rows are excluded from the count. Each row is built from the adapter with no
		// recycled view, so rows that are off screen are still read.
		for (int i = 0; i < lv.getCount() - lv.getFooterViewsCount(); i++) {
			// Each entry joins name and district with a space and appends the distance text, which
			// is empty without a fix.
			View v = lv.getAdapter().getView(i, null, lv);
			out.add(text(v, R.id.item_name) + " " + text(v, R.id.item_district) + text(v, R.id.item_distance));
		}
		return out;
	}

	private static List<String> areas(Activity a) {
		ListView lv = a.findViewById(R.id.listview_merchant_filter);
		List<String> out = new ArrayList<>();
		// Starts at 1 because child 0 is not an area entry; each result is "area count".
		for (int i = 1; i < lv.getChildCount(); i++) {
			out.add(text(lv.getChildAt(i), R.id.item_area) + " " + text(lv.getChildAt(i), R.id.item_num));
		}
		return out;
	}

	private static CharSequence text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText();
	}

	private static boolean badge(View row, int id, String asset) throws Exception {
		ImageView view = row.findViewById(id);
		// Images load asynchronously, so this polls up to 300 × 10 ms (about 3 s), idling the main
		// looper each time.
		for (int i = 0; i < 300 && view.getDrawable() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The check compares pixels with the decoded asset, not drawable identity.
		return ((BitmapDrawable) view.getDrawable()).getBitmap()
				.sameAs(BitmapFactory.decodeStream(row.getContext().getAssets().open(asset)));
	}

	private static Activity tap(Activity a, int x, int y) throws Exception {
		// A 50 ms hold is short enough to count as a tap, not a long press.
		return touch(a, a.findViewById(R.id.map), x, y, 50);
	}

	private static Activity touch(Activity a, View v, int x, int y, long hold) throws Exception {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		a = AppHost.run(a, hold);
		// The up event reuses the down time t, so together the two form one gesture. Afterwards
		// 500 ms of run time lets any resulting dialog or activity appear, and that is what gets
		// returned.
		v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		return AppHost.run(a, 500);
	}
}
