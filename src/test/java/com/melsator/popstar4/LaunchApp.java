package com.melsator.popstar4;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as Android does, with Robolectric as the host: launches AppActivity (create,
 * start, resume), prints the Android log, waits for the start-up thread, then pauses and ends it.
 * Run it with: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
	@Test
	public void launch() throws Exception {
		ShadowLog.stream = System.out;
		ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class).setup();
		Thread.sleep(3000);
		ShadowLooper.idleMainLooper();
		System.out.println("Analytics session: "
				+ app.get().getSharedPreferences("umeng_general_config", Context.MODE_PRIVATE).getAll());
		app.pause().stop().destroy();
	}
}
