/*
 * Data tests that start from a reset, with the bundled database open and MainService marked not
 * running. One test runs a sync from the home screen and checks the stored rows and the resulting
 * list. The other checks the open-now rule at its edges, using hours built around the current
 * minute.
 */
package com.zenrilix;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrilix.activity.HomePageActivity;
import com.zenrilix.activity.MerchantListActivity;
import com.zenrilix.activity.R;
import com.zenrilix.logic.MainService;
import com.zenrilix.util.AppHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataTest {

	@Before
	public void setUp() throws Exception {
		AppHost.reset();
		AppHost.openDatabase();
		// Clearing the running flag and zeroing the location gives each test the same starting
		// service state.
		MainService.setRunning(false);
		MainService.latitude = 0;
		MainService.longitude = 0;
	}

	static HashMap<String, Object> row(int id) {
		ArrayList<HashMap<String, Object>> rows = AppHelper.queryListings("listing_id=?", new String[] {"" + id});
		// Returns null when no row has the id, which is how a deleted listing is detected.
		return rows.isEmpty() ? null : rows.get(0);
	}

	// sync writes: an updated favourite stays a favourite, a new row is no favourite with exact coordinates, a deleted favourite goes
	@Test
	public void syncKeepsFavourites() throws Exception {
		// Listings 2 and 16 are marked as favourites before the sync, to see how each fares.
		AppHelper.updateFavorite(2, 1);
		AppHelper.updateFavorite(16, 1);
		Activity home = AppHost.run(AppHost.start(new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class)), 300);
		home.findViewById(R.id.btn_synch).performClick();
		// Polls in 100 ms runs while MainService reports running, giving up after 100 tries (10
		// seconds).
		for (int i = 0; i < 100 && MainService.isRunning(); i++) AppHost.run(home, 100);
		assertEquals("蜜糖甜品屋(新店)", row(2).get("name"));
		assertEquals(1, row(2).get("favorite"));
		assertEquals(0, row(17).get("favorite"));
		// Zero tolerance: the coordinates must come through saveListings unchanged.
		assertEquals(31.2198, (Double) row(17).get("map_lat"), 0);
		assertEquals(121.4753, (Double) row(17).get("map_long"), 0);
		// Listing 16, although a favourite, must be gone after the sync.
		assertEquals(null, row(16));
		Activity list = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MerchantListActivity.class)
				.putExtra("page", 1));
		ListView lv = list.findViewById(R.id.listview_merchant);
		// Besides the footers, the list must hold exactly one item: the renamed listing 2.
		assertEquals(1, lv.getCount() - lv.getFooterViewsCount());
		assertEquals("蜜糖甜品屋(新店)", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.item_name)).getText());
	}

	static String hm(int minutes) {
		// Adding 1440 before the modulo wraps minutes into one day: hm(-30) gives 23:30 and
		// hm(1470) gives 00:30.
		minutes = (minutes + 1440) % 1440;
		return String.format("%02d:%02d", minutes / 60, minutes % 60);
	}

	// hours rule at its edges, whatever the time: opening minute open, closing minute closed, also past midnight
	@Test
	public void hoursEdges() {
		Calendar c = Calendar.getInstance();
		int n = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
		ArrayList<HashMap<String, Object>> rows = new ArrayList<>();
		// Five cases around the current minute n, expected open, closed, open, closed, closed:
		// opening now, closing now, opening now past midnight, closing now on a span that starts
		// after it, and no hours. These hold even near midnight, because hm wraps the times.
		for (String hours : new String[] {hm(n) + "-" + hm(n + 60), hm(n - 60) + "-" + hm(n),
				hm(n) + "-" + hm(n - 60), hm(n + 60) + "-" + hm(n), ""}) {
			rows.add(new HashMap<String, Object>());
			rows.get(rows.size() - 1).put("hours_config", hours);
		}
		List<Object> open = new ArrayList<>();
		// The fragment is never attached to an activity; only its markOpenStatus is exercised.
		for (HashMap<String, Object> row : new MerchantListActivity.PlaceholderFragment().markOpenStatus(rows)) {
			open.add(row.get("open"));
		}
		// Using rows.toString() as the message shows the hours that were tried when the check
		// fails.
		assertEquals(rows.toString(), Arrays.asList(true, false, true, false, false), open);
	}
}
