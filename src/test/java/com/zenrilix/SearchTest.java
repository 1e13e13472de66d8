/*
 * Robolectric tests for keyword search. One test drives SearchActivity's text field through an
 * empty Enter and a search action. The other opens MerchantListActivity page 3 straight from a
 * keyword and reads the rows with ListTest's helpers, checking matches by name, by a tag equal to
 * the keyword, by special containing it, and the empty text when nothing matches.
 */
package com.zenrilix;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zenrilix.activity.R;
import com.zenrilix.activity.SearchActivity;
import com.zenrilix.database.DatabaseManager;
import com.zenrilix.logic.MainService;

import java.util.Arrays;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	@Before
	public void setUp() throws Exception {
		AppHost.reset();
		AppHost.openDatabase();
		// With no location fix the rows carry no distance, so they match ListTest.rows strings of
		// the form "name district".
		MainService.latitude = MainService.longitude = 0;
	}

	@After
	public void tearDown() {
		DatabaseManager.getInstance().close();
	}

	// Job 6: Enter with an empty keyword toasts; the search key with a keyword opens page 3 (names containing it, not tags holding it).
	@Test
	public void searchOpensMatches() throws Exception {
		Activity a = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
		EditText input = a.findViewById(R.id.edittext_search);
		// The field is still empty at this point, so Enter must toast instead of opening a list.
		enter(input);
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		input.setText("花园");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Gives the search action time to start the list page, and returns that page.
		a = AppHost.run(a, 300);
		assertEquals("花园", ListTest.title(a));
		assertEquals(Arrays.asList("玫瑰花园 静安寺", "秘密花园 衡山路"), ListTest.rows(a));
	}

	// Search rule: tags equal to the keyword, special containing it; no match shows the empty text.
	@Test
	public void searchRule() throws Exception {
		assertEquals(Arrays.asList("衡山书房 衡山路"), ListTest.rows(ListTest.list(3, 0, "书店")));
		assertEquals(Arrays.asList("玫瑰花园 静安寺"), ListTest.rows(ListTest.list(3, 0, "拿铁")));
		assertTrue(AppHost.describe(AppHost.run(ListTest.list(3, 0, "无此店"), 100)).contains("没有找到相关的店"));
	}

	private static void enter(View v) {
		// Both down and up are sent, as a real key press would be.
		v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}
}
