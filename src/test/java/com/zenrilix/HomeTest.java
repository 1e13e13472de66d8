/*
 * Robolectric tests for the home screen. They start HomePageActivity against a freshly opened
 * database, click its tiles, drawer links, back key and sync button, and then check which
 * activity, chooser or browser intent was launched, which toasts appeared, and what the listing
 * table and the "lastVersion" preference hold afterwards. The sync tests either put the emulated
 * network on Wi-Fi or press the sync button. Some tests point the "http.proxyPort" system property
 * at a local HttpServer, so the app's requests reach a scripted reply, and restore the property
 * afterwards.
 */
package com.zenrilix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zenrilix.activity.HomePageActivity;
import com.zenrilix.activity.MerchantListActivity;
import com.zenrilix.activity.R;
import com.zenrilix.activity.SearchActivity;
import com.zenrilix.database.DatabaseManager;
import com.zenrilix.logic.MainService;
import com.zenrilix.util.AppHelper;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * SYNC is the idle text of the sync label and SYNCING is the text shown while a sync runs;
	 * sync() and assertSyncStopped compare against both.
	 */
	static final String SYNC = "同步", SYNCING = "正在同步…";
	Application app;

	@Before
	public void setUp() throws Exception {
		// Every test starts from reset app state with the database open and MainService marked as
		// not running, so the checks of isRunning() reflect only that test's own sync.
		AppHost.reset();
		AppHost.openDatabase();
		MainService.setRunning(false);
		app = RuntimeEnvironment.getApplication();
	}

	HomePageActivity home() throws Exception {
		// The 500 ms run lets the home screen finish its startup work before the test touches
		// views.
		return (HomePageActivity) AppHost.run(AppHost.start(new Intent(app, HomePageActivity.class)), 500);
	}

	/**
	 * Polls for up to 100 rounds of AppHost.run(a, 100). The condition is evaluated once more for
	 * the final assertion, so a condition that turns true on the last round still passes; on
	 * failure the message is AppHost.describe(a).
	 */
	static void until(Activity a, BooleanSupplier done) throws Exception {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) AppHost.run(a, 100);
		assertTrue(AppHost.describe(a), done.getAsBoolean());
	}

	static String name(int id) {
		// Returns the name of the listing row with that id, or null when no row has it. The sync
		// tests rely on null to tell that id 16 was deleted and that id 17 has not been inserted
		// yet.
		ArrayList<HashMap<String, Object>> rows = AppHelper.queryListings("listing_id=?", new String[] {"" + id});
		return rows.isEmpty() ? null : (String) rows.get(0).get("name");
	}

	void assertList(int page, int category) {
		// getNextStartedActivity takes the intent off the queue, so each call checks the launch
		// caused by the click just before it; the clicks and checks must stay paired in order.
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(MerchantListActivity.class.getName(), next.getComponent().getClassName());
		// Because the default is -1, an expected value of -1 means the extra was absent from the
		// intent.
		assertEquals(page, next.getIntExtra("page", -1));
		assertEquals(category, next.getIntExtra("category", -1));
	}

	/** Job 3: the 14 tile names; every tile, TOP25, favourites and nearby open the list with page/category. */
	@Test
	public void tilesOpenMerchantLists() throws Exception {
		HomePageActivity home = home();
		int[] tiles = {R.id.item_coffee_house, R.id.item_sweetmeats, R.id.item_afternoon_tea, R.id.item_music,
				R.id.item_bookstore, R.id.item_terrace, R.id.item_romantic, R.id.item_pet, R.id.item_theme,
				R.id.item_garden, R.id.item_film, R.id.item_wineshop, R.id.item_foreign_house, R.id.item_lane};
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < tiles.length; i++) {
			View tile = home.findViewById(tiles[i]);
			names.append(((TextView) tile.findViewById(R.id.item_name)).getText()).append(',');
			tile.findViewById(R.id.item_icon).performClick();
			// The category equals the tile's index plus one, so the first tile gives category 1
			// and the last (14th) gives 14; TOP25 below uses category 0.
			assertList(0, i + 1);
		}
		assertEquals("咖啡馆,甜品,下午茶,音乐,书店,露台,浪漫,宠物,主题,花园,电影,酒馆,老洋房,弄堂,", names.toString());
		home.findViewById(R.id.item_top25).performClick();
		assertList(0, 0);
		home.findViewById(R.id.btn_favorite).performClick();
		// Favourites open page 1 and nearby opens page 2, both with no category extra.
		assertList(1, -1);
		home.findViewById(R.id.btn_nearby).performClick();
		assertList(2, -1);
	}

	/** Job 3: the cup opens the drawer and runs the steam; the guide hides on tap and stays hidden. */
	@Test
	public void cupOpensDrawerAndGuideStaysHidden() throws Exception {
		HomePageActivity home = home();
		DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
		View drawerView = home.findViewById(R.id.navigation_drawer);
		assertFalse(drawer.isDrawerOpen(drawerView));
		home.findViewById(R.id.layout_coffee).performClick();
		// One second of run time lets the drawer finish opening before its state is read.
		AppHost.run(home, 1000);
		assertTrue(drawer.isDrawerOpen(drawerView));
		ImageView air = (ImageView) home.findViewById(R.id.coffee_air);
		assertTrue(air.isShown());
		assertTrue(((AnimationDrawable) air.getDrawable()).isRunning());
		View guide = home.findViewById(R.id.guide_layout);
		assertTrue(guide.isShown());
		home.findViewById(R.id.guide_coffee).performClick();
		assertFalse(guide.isShown());
		// A second, fresh HomePageActivity still has the guide hidden, so the hidden state
		// outlives the activity that dismissed it.
		assertFalse(home().findViewById(R.id.guide_layout).isShown());
	}

	/** Job 3: back shows a toast, again within 2 s closes the database, stops the service and exits. */
	@Test
	public void backTwiceExits() throws Exception {
		HomePageActivity home = home();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		home.dispatchKeyEvent(back);
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		// A 2.1 s pause exceeds the 2 s window, so the next press counts as a first press again:
		// it shows a second toast and does not finish.
		Thread.sleep(2100);
		home.dispatchKeyEvent(back);
		assertFalse(home.isFinishing());
		assertEquals(2, ShadowToast.shownToastCount());
		// This third press comes within 2 s of the second one, so the app exits: it finishes,
		// closes the database, stops MainService and kills its own process, which ShadowProcess
		// records.
		home.dispatchKeyEvent(back);
		assertTrue(home.isFinishing());
		assertFalse(DatabaseManager.getInstance().getDatabase().isOpen());
		assertEquals(MainService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	/** Job 4: featured apps as icons open their address; feedback, weibo, web, no-browser toast, search. */
	@Test
	public void drawerLinks() throws Exception {
		HomePageActivity home = home();
		ViewGroup apps = (ViewGroup) home.findViewById(R.id.layout_app);
		// The featured-app icons arrive asynchronously, so the test waits until all three exist
		// and the third has its image before clicking any of them.
		until(home, () -> apps.getChildCount() == 3 && ((ImageView) apps.getChildAt(2)).getDrawable() != null);
		assertEquals("http://www.example.com/app1", open(home, apps.getChildAt(0)).getDataString());
		Intent chooser = open(home, home.findViewById(R.id.tv_feedback));
		// The feedback link launches a chooser that wraps an ACTION_SEND mail intent; the inner
		// intent is read from EXTRA_INTENT.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("feedback@cafeguide.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("http://www.weibo.com/cafeguide", open(home, home.findViewById(R.id.tv_weibo)).getDataString());
		assertEquals("http://www.cafeguide.example/", open(home, home.findViewById(R.id.tv_web)).getDataString());
		// With checkActivities(true), Robolectric fails any start whose intent no activity can
		// handle. Each of the next three clicks therefore hits the no-browser path and toasts
		// once, giving exactly 3 toasts.
		shadowOf(app).checkActivities(true);
		apps.getChildAt(1).performClick();
		home.findViewById(R.id.tv_weibo).performClick();
		home.findViewById(R.id.tv_web).performClick();
		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals("没有找到浏览器", ShadowToast.getTextOfLatestToast());
		home.findViewById(R.id.btn_search).performClick();
		// The value AppHost.run returns is treated as the activity now in front.
		assertTrue(AppHost.run(home, 100) instanceof SearchActivity);
	}

	/** Job 5: on Wi-Fi the drawer syncs (id 2 renamed, 17 added, 16 deleted, version kept); again: nothing new. */
	@Test
	public void syncOnWifi() throws Exception {
		// Wi-Fi is set before the activity starts so that startup syncs by itself. The test uses
		// start without run, and until() drives it.
		wifi();
		HomePageActivity home = AppHost.start(new Intent(app, HomePageActivity.class));
		until(home, () -> name(17) != null);
		assertSyncStopped(home);
		assertEquals("蜜糖甜品屋(新店)", name(2));
		assertEquals("新天地转角咖啡", name(17));
		assertNull(name(16));
		assertEquals("2014-10-02 09:00:00", prefs().getString("lastVersion", null));
		ContentValues values = new ContentValues();
		values.put("name", "x");
		// After a local rename of id 2, a second sync leaves "x" in place, which shows the reply
		// sent for the stored version carried no new update for that row.
		DatabaseManager.getInstance().getDatabase().update("listing", values, "listing_id=?", new String[] {"2"});
		sync(home);
		assertEquals("x", name(2));
	}

	/** Job 5: the screen recreated (a rotation) while the drawer waits for the sync reply: the reply still commits and stops the sync. */
	@Test
	public void syncAcrossRecreate() throws Exception {
		CountDownLatch reply = new CountDownLatch(1);
		// Binding to port 0 picks a free local port. The handler blocks on the latch, so the reply
		// can only arrive after the activity has been recreated.
		HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		slow.createContext("/", ex -> {
			try {
				reply.await();
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			// The reply carries no updates, one deletion (id 16) and a new version, so name(16)
			// becoming null shows the reply was committed.
			byte[] body = "{\"error\":0,\"update_rows\":[],\"delete_rows\":[{\"listing_id\":\"16\"}],\"lastVersion\":\"2014-10-02 09:00:00\"}".getBytes();
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		// The cached pool runs each exchange on its own thread, so the blocked handler holds up no
		// other request.
		slow.setExecutor(Executors.newCachedThreadPool());
		slow.start();
		String port = System.getProperty("http.proxyPort");
		try {
			// Requests are sent through a proxy at the local server's port, and the handler
			// answers every path the same way.
			System.setProperty("http.proxyPort", String.valueOf(slow.getAddress().getPort()));
			wifi();
			ActivityController<HomePageActivity> controller = Robolectric.buildActivity(HomePageActivity.class).setup();
			// recreate() happens while the request is still held, so the reply lands after the
			// original activity has gone.
			controller.recreate();
			reply.countDown();
			until(controller.get(), () -> name(16) == null);
			assertSyncStopped(controller.get());
			assertEquals("2014-10-02 09:00:00", prefs().getString("lastVersion", null));
		} finally {
			System.setProperty("http.proxyPort", port);
			slow.stop(0);
		}
	}

	void wifi() {
		// Registers a connected Wi-Fi NetworkInfo with the shadow ConnectivityManager.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
						true, NetworkInfo.State.CONNECTED));
	}

	/** Job 5: error reply, failed request and an update without http images (committed at once). */
	@Test
	public void syncReplyBranches() throws Exception {
		HomePageActivity home = home();
		// With the version set to "bad", the sync leaves both the version and the 16 listings
		// unchanged, which is the error-reply branch.
		prefs().edit().putString("lastVersion", "bad").commit();
		sync(home);
		assertEquals("bad", prefs().getString("lastVersion", null));
		assertEquals(16, AppHelper.loadAllListings().size());
		String port = System.getProperty("http.proxyPort");
		HttpServer server = null;
		try {
			// StartTest.backend(null, null, null) gives the failing-request case. Its return value
			// is ignored, and the finally block only stops a server that was kept.
			StartTest.backend(null, null, null);
			sync(home);
			// Removing the stored version makes the next request ask for everything.
			prefs().edit().remove("lastVersion").commit();
			server = StartTest.backend("listings.txt", "http://mobapi.cafeguide.example/img/", "");
			sync(home);
		} finally {
			System.setProperty("http.proxyPort", port);
			if (server != null) server.stop(0);
		}
		// The stored logo "shop17.png" has no http address, so it is saved as-is. This matches the
		// docstring's "committed at once": no image download comes between the reply and the
		// commit.
		assertEquals("shop17.png", AppHelper.queryListings("listing_id=17", null).get(0).get("logo"));
		assertEquals("蜜糖甜品屋(新店)", name(2));
		assertNull(name(16));
		assertEquals("2014-10-02 09:00:00", prefs().getString("lastVersion", null));
	}

	static Intent open(Activity home, View view) throws Exception {
		// Remembers how many outside intents exist before the click and returns the first one
		// recorded after it. This keeps it independent of earlier launches in the same test.
		int n = AppHost.outside.size();
		view.performClick();
		AppHost.run(home, 16);
		return AppHost.outside.get(n);
	}

	SharedPreferences prefs() {
		// Mode 0 is MODE_PRIVATE; "lastVersion" in this file holds the version of the last
		// committed sync.
		return app.getSharedPreferences("zenriLix", 0);
	}

	static void sync(Activity home) throws Exception {
		TextView label = (TextView) home.findViewById(R.id.tv_synch);
		// The label change and the spinning animation are checked right after the click, before
		// any run time, so the sync state must be set synchronously in the click handler.
		home.findViewById(R.id.btn_synch).performClick();
		assertEquals(SYNCING, label.getText().toString());
		assertTrue(spinning(home));
		// Waits for the label to return to SYNC, which marks the end of the request whichever
		// branch it took.
		until(home, () -> SYNC.equals(label.getText().toString()));
		assertSyncStopped(home);
	}

	static boolean spinning(Activity home) {
		return ((AnimationDrawable) ((ImageButton) home.findViewById(R.id.btn_synch)).getDrawable()).isRunning();
	}

	/** Stopped, and stays so past the first frame of the spin (250 ms). */
	static void assertSyncStopped(Activity home) throws Exception {
		assertEquals(SYNC, ((TextView) home.findViewById(R.id.tv_synch)).getText().toString());
		AppHost.run(home, 300);
		assertFalse(spinning(home));
		// Also requires MainService to report that it is not running, so a finished sync leaves no
		// service state behind.
		assertFalse(MainService.isRunning());
	}
}
