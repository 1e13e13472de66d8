/*
 * Test-side driver built on Robolectric. reset clears shared state between tests, launch and start
 * build and set up an activity, and run advances time while acting on whatever the app has queued.
 * The controllers list is the activity stack, with the last entry on top. Every static list is
 * shared by all callers until the next reset.
 */
package com.zenrilix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrilix.activity.LogoActivity;
import com.zenrilix.database.DatabaseManager;
import com.zenrilix.util.CacheHolder;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

/**
 * Host part: does what the platform would where Robolectric only records a request. It launches
 * the activities the app starts (the one below stops, and comes back when the top finishes), creates
 * the services it starts and runs frames (looper and draw).
 */
public final class AppHost {
	/** Intents the app started that name no activity of its own (browser, dialer, chooser...). */
	public static final List<Intent> outside = new ArrayList<>();
	/**
	 * Services created by run, in the order their start intents were taken off the queue.
	 */
	public static final List<Service> services = new ArrayList<>();
	/**
	 * Activity stack: start pushes onto it, and run pops finished activities off it.
	 */
	private static final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

	private AppHost() {
	}

	/**
	 * Starts the backend replacement on http.proxyPort once per JVM (a system property marks it,
	 * since Robolectric may load this class again); a fresh install: no database.
	 */
	public static void reset() throws Exception {
		if (System.getProperty("backend.started") == null) {
			// The port falls back to 18080 when http.proxyPort is not set.
			BackendServer.start(Integer.getInteger("http.proxyPort", 18080), "stubs/backend");
			System.setProperty("backend.started", "true");
		}
		database().delete();
		// Dropping the image loader makes the next test build one against its own application.
		CacheHolder.release();
		outside.clear();
		services.clear();
		controllers.clear();
	}

	/** The copied database, in the app's data directory. */
	static File database() {
		return new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "xiaozikafei.sqlite");
	}

	/** Opens the bundled database as the logo screen does, for tests that start on a later screen. */
	public static void openDatabase() {
		DatabaseManager.getInstance().initDatabase(RuntimeEnvironment.getApplication());
	}

	public static Activity launch() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// When no launch intent resolves, LogoActivity is started directly.
		return start(launcher == null ? new Intent(app, LogoActivity.class) : launcher);
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) {
		try {
			// The intent must name an explicit component; an implicit one throws
			// NullPointerException at getComponent().
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			// setup() takes the activity through create, start, post-create, resume and visible,
			// so it is fully shown when returned.
			ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
			// The activity is pushed here so run can stop it when another starts above it, and
			// close it when it finishes.
			controllers.add(controller);
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs frames for the given time and returns the activity on top. */
	public static Activity run(Activity top, long millis) throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		// Steps are 16 ms, about one frame. A time that is not a multiple of 16 rounds up: 100 ms
		// runs 7 steps, 112 ms in all.
		for (long t = 0; t < millis; t += 16) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			// The short real sleep gives work on other threads wall-clock time to progress between
			// steps.
			Thread.sleep(1);
			draw(top);
			Intent service;
			// Drains every service start queued so far, creating each service and giving it one
			// start command.
			while ((service = shadowOf(app).getNextStartedService()) != null) {
				services.add(Robolectric.buildService(serviceClass(service), service).create()
						.startCommand(0, 0).get());
			}
			List<Intent> started = new ArrayList<>();
			for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null;) {
				// Each intent is put at the front, so started holds the reverse of the order the
				// queue hands them out.
				started.add(0, next);
			}
			for (Intent next : started) {
				// Only explicit intents naming this package become activities here; implicit
				// intents and other packages go to outside.
				if (next.getComponent() != null
						&& next.getComponent().getPackageName().equals(app.getPackageName())) {
					// The current top is remembered before start pushes the new one.
					ActivityController<? extends Activity> below = controllers.isEmpty() ? null
							: controllers.get(controllers.size() - 1);
					top = start(next);
					// An activity that is already finishing is not stopped here; the close loop
					// below handles it.
					if (below != null && !below.get().isFinishing()) {
						below.pause().stop();
					}
				} else {
					outside.add(next);
				}
			}
			// Iterates over a copy because finished controllers are removed from the list inside
			// the loop.
			for (ActivityController<? extends Activity> c : new ArrayList<>(controllers)) {
				if (c.get().isFinishing() && !c.get().isDestroyed()) {
					// close() takes the activity through pause, stop and destroy.
					c.close();
					controllers.remove(c);
					// If the finished activity was the top, the one below is restarted, resumed
					// and returned as the new top.
					if (c.get() == top && !controllers.isEmpty()) {
						top = controllers.get(controllers.size() - 1).restart().resume().get();
					}
				}
			}
		}
		return top;
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Service> serviceClass(Intent intent) {
		try {
			return (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void draw(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		// A window that has not been laid out has zero size and cannot back a bitmap, so it is
		// skipped.
		if (decor.getWidth() > 0 && decor.getHeight() > 0) {
			decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
					Bitmap.Config.ARGB_8888)));
		}
	}

	/** What the screen shows: the activity and its visible texts. */
	public static String describe(Activity activity) {
		// The output is the class's simple name followed by each visible, non-empty text in tree
		// order, each preceded by " | ".
		StringBuilder out = new StringBuilder(activity.getClass().getSimpleName());
		texts(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	public static String texts(View view, StringBuilder out) {
		// isShown also requires every ancestor to be visible, so texts inside a gone or invisible
		// layout are left out.
		if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(" | ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
		// This returns everything in the builder, including what it held before, so callers pass a
		// fresh builder to get just this subtree.
		return out.toString();
	}
}
