/*
 * Robolectric tests of the message board, the message writer and the share-text screen, driven
 * through AppHost against the backend stubs. Each test resets the host, opens its screens fresh,
 * clicks views and runs frames so that queued activities and server replies are handled. It then
 * checks visible texts, toasts, dialogs, activity results and log lines.
 */
package com.zenrilix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.zenrilix.activity.MessageBoardActivity;
import com.zenrilix.activity.R;
import com.zenrilix.activity.SinaShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BoardTest {

	@Before
	public void setUp() throws Exception {
		AppHost.reset();
	}

	/**
	 * Opens the board for one listing and runs 1000 ms of frames so the message list can load,
	 * then returns whichever activity is on top.
	 */
	static Activity board(int id) throws Exception {
		return AppHost.run(AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MessageBoardActivity.class)
				.putExtra("listing_id", id)), 1000);
	}

	static String shown(Activity a) {
		// Texts of the whole window around the message list, without the class name that describe
		// would add.
		return AppHost.texts(a.findViewById(R.id.listview_message_board).getRootView(), new StringBuilder());
	}

	// job 14: the listing's messages from the server, empty text, edit opens the writer, OK result: notice
	@Test
	public void board() throws Exception {
		Activity a = board(1);
		// Listing 1 must show exactly one message: author, time and text.
		assertEquals(" | 咖啡控 | 2014-09-20 15:30 | 环境很安静，拿铁不错。", shown(a));
		Activity empty = board(5);
		// Listing 5 has no messages, so only the empty-list text shows.
		assertEquals(" | 还没有留言", shown(empty));
		empty.findViewById(R.id.btn_edit).performClick();
		// 300 ms lets run start the writer queued by the click and return it as the new top.
		Activity write = AppHost.run(empty, 300);
		assertEquals("WriteMessageActivity 5", write.getClass().getSimpleName() + " "
				+ write.getIntent().getIntExtra("listing_id", 0));
		// receiveResult finds the request code from the intent the board started, which is the
		// writer's own intent, and delivers RESULT_OK to the board.
		shadowOf(empty).receiveResult(write.getIntent(), Activity.RESULT_OK, new Intent());
		assertEquals("留言成功！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	// job 15: empty message: toast; else sign-in, save on the server, RESULT_OK; the board then shows it
	@Test
	public void writeMessage() throws Exception {
		Activity a = board(3);
		a.findViewById(R.id.btn_edit).performClick();
		Activity write = AppHost.run(a, 300);
		// Submitting an empty field must only show a toast and keep the writer open.
		write.findViewById(R.id.tv_submit).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		assertFalse(write.isFinishing());
		((EditText) write.findViewById(R.id.edittext_writemessage)).setText("露台很舒服");
		write.findViewById(R.id.tv_submit).performClick();
		// The latest dialog right after the second submit is the progress dialog shown while the
		// save is in flight.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// The board is passed as top, but only the elapsed time matters: the save reply must
		// arrive, close the progress dialog and finish the writer.
		AppHost.run(a, 1000);
		assertFalse(progress.isShowing());
		assertTrue(write.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(write).getResultCode());
		String shown = shown(board(3));
		// A freshly opened board for listing 3 must list the new message first under the expected
		// author. The timestamp in the middle is not checked.
		assertTrue(shown, shown.startsWith(" | 本地用户 | ") && shown.endsWith(" | 露台很舒服"));
	}

	// job 16: text prefilled with name, address and link; submit shares and closes, an empty text does not
	@Test
	public void sinaShare() throws Exception {
		// Builds the share screen directly with the three extras that the details drawer's first
		// share row passes.
		Activity a = AppHost.run(AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SinaShareActivity.class)
				.putExtra("listing_id", 7).putExtra("listing_name", "玫瑰花园").putExtra("address", "静安区巨鹿路889号")), 300);
		EditText edit = (EditText) a.findViewById(R.id.edittext_sina);
		String text = "推荐一家店：【玫瑰花园】静安区巨鹿路889号\nhttp://m.cafe.example/?source=cafe-app&id=7";
		assertEquals(text, edit.getText().toString());
		edit.setText("");
		a.findViewById(R.id.tv_submit).performClick();
		// An empty text must neither finish the screen nor log a share.
		assertFalse(a.isFinishing());
		assertTrue(ShadowLog.getLogsForTag("UMSocialService").isEmpty());
		edit.setText(text);
		a.findViewById(R.id.tv_submit).performClick();
		// The share is seen through the UMSocialService log line. Only its start is compared,
		// because the line goes on with more detail in parentheses.
		assertTrue(ShadowLog.getLogsForTag("UMSocialService").get(0).msg.startsWith("share to SINA: " + text + " ("));
		assertTrue(a.isFinishing());
	}
}
