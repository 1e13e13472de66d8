/*
 * Entry point that runs this class's one test through JUnit and prints the trace of each failure.
 */
package com.zenrilix;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric is the host and has no bootstrap outside JUnit, so main() runs this class
 * through JUnitCore. It starts the backend replacement, launches the launcher activity, lets the
 * app go on by itself and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	public static void main(String[] args) {
		Result result = new JUnitCore().run(AppStart.class);
		result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
		// The exit code is 0 only if the test passed, so a calling script can tell a failure.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		AppHost.reset();
		// 4000 ms is 250 frame steps of 16 ms, enough time for the launch screen to move on by
		// itself.
		Activity shown = AppHost.run(AppHost.launch(), 4000);
		System.out.println(AppHost.describe(shown));
	}
}
