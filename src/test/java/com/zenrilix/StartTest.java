package com.zenrilix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.zenrilix.activity.HomePageActivity;
import com.zenrilix.activity.LogoActivity;
import com.zenrilix.database.DatabaseManager;
import com.zenrilix.logic.MainService;
import com.zenrilix.util.AppHelper;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	static final String URL = "http://www.cafeguide.example/download/cafeguide.apk";

	@Before
	public void setUp() throws Exception {
		AppHost.reset();
	}

	/** Runs frames until the home screen is on top (at most 10 s). */
	static Activity home(Activity top) throws Exception {
		for (int i = 0; i < 100 && !(top instanceof HomePageActivity); i++) top = AppHost.run(top, 100);
		return top;
	}

	static void assertStarted(Activity logo, Activity top) {
		assertTrue(AppHost.describe(top), top instanceof HomePageActivity);
		assertTrue(logo.isFinishing());
		assertTrue(AppHost.database().exists());
		assertEquals(16, AppHelper.loadAllListings().size());
		assertTrue(AppHost.services.get(0) instanceof MainService);
	}

	/** Points the app at a second server whose data file has from replaced by to, or (file null) at a closed port. */
	static HttpServer backend(String file, String from, String to) throws Exception {
		if (file == null) {
			try (ServerSocket closed = new ServerSocket(0)) {
				System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
			}
			return null;
		}
		Path dir = Files.createTempDirectory("backend");
		for (String f : new String[] {"settings.txt", "listings.txt", "featured_apps.txt", "feedback.txt"}) {
			Files.copy(Paths.get("stubs/backend", f), dir.resolve(f));
		}
		Files.writeString(dir.resolve(file), Files.readString(dir.resolve(file)).replace(from, to));
		HttpServer server = BackendServer.start(0, dir.toString());
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}

	static AlertDialog dialog(Activity logo) throws Exception {
		AlertDialog dialog = null;
		for (int i = 0; i < 100 && (dialog == null || !dialog.isShowing()); i++) {
			AppHost.run(logo, 100);
			dialog = ShadowAlertDialog.getLatestAlertDialog();
		}
		assertEquals("发现新版本，请下载更新", shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	static void assertDownloadOpened(Activity logo) throws Exception {
		assertEquals(LogoActivity.class, AppHost.run(logo, 3000).getClass());
		assertEquals(Intent.ACTION_VIEW, AppHost.outside.get(0).getAction());
		assertEquals(URL, AppHost.outside.get(0).getDataString());
		assertTrue(logo.isFinishing());
	}

	/** Job 1: version check result 0, then after 2 s the database, MainService and the home screen. */
	@Test
	public void startOpensHomeAfterTwoSeconds() throws Exception {
		Activity logo = AppHost.launch();
		assertEquals(logo, AppHost.run(logo, 1000));
		assertFalse(AppHost.database().exists());
		assertStarted(logo, home(logo));
		assertTrue(DatabaseManager.getInstance().getDatabase().isOpen());
	}

	/** Job 1: an unreachable server, a reply that is not JSON and an error reply (unparseable versionName) also go on. */
	@Test
	public void startGoesOnAfterFailedRequestOrErrorReply() throws Exception {
		String port = System.getProperty("http.proxyPort");
		HttpServer html = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		html.createContext("/", ex -> {
			ex.sendResponseHeaders(200, 0);
			ex.getResponseBody().write("<html></html>".getBytes());
			ex.close();
		});
		html.start();
		try {
			backend(null, null, null);
			Activity logo = AppHost.launch();
			assertStarted(logo, home(logo));
			AppHost.reset();
			System.setProperty("http.proxyPort", String.valueOf(html.getAddress().getPort()));
			logo = AppHost.launch();
			assertStarted(logo, home(logo));
		} finally {
			System.setProperty("http.proxyPort", port);
			html.stop(0);
		}
		AppHost.reset();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.zenrilix.activity").versionName = "beta";
		Activity logo = AppHost.launch();
		assertStarted(logo, home(logo));
	}

	/** Job 2, result 1: dialog titled with desc; OK opens the download URL, Cancel goes on home. */
	@Test
	public void optionalUpdate() throws Exception {
		String port = System.getProperty("http.proxyPort");
		HttpServer server = backend("settings.txt", "newest=1.0", "newest=2.0");
		try {
			Activity logo = AppHost.launch();
			dialog(logo).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			assertDownloadOpened(logo);
			AppHost.reset();
			logo = AppHost.launch();
			dialog(logo).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			assertStarted(logo, home(logo));
			assertTrue(AppHost.outside.isEmpty());
		} finally {
			System.setProperty("http.proxyPort", port);
			server.stop(0);
		}
	}

	/** Job 2, result 2: the dialog cannot be cancelled; OK opens the download URL. */
	@Test
	public void forcedUpdate() throws Exception {
		String port = System.getProperty("http.proxyPort");
		HttpServer server = backend("settings.txt", "=1.0", "=2.0");
		try {
			Activity logo = AppHost.launch();
			AlertDialog dialog = dialog(logo);
			dialog.onBackPressed();
			assertTrue(dialog.isShowing());
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			assertDownloadOpened(logo);
		} finally {
			System.setProperty("http.proxyPort", port);
			server.stop(0);
		}
	}
}
