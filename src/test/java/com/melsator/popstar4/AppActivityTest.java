/*
 * Robolectric tests that launch AppActivity and check what it hands to the SDK classes, mostly by
 * counting their log lines and by mocking the static Umeng agents. A new activity is built before
 * each test. The Purchase singleton's order result is static state shared across tests, so the
 * test that changes it puts it back. Work that finishes on other threads is polled with await,
 * which runs posted main-thread work while it waits.
 */
package com.melsator.popstar4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import mm.purchasesdk.Purchase;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	private ActivityController<AppActivity> controller;
	private AppActivity activity;

	@Before
	public void launch() {
		// setup() takes the activity through create, start and resume, so the launch-time SDK
		// calls have already happened when a test begins.
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		activity = controller.get();
	}

	/**
	 * Polls up to 200 times with 50 ms sleeps, about 10 seconds, idling the main looper each time
	 * so results posted from background threads get delivered; the final assert fails the test if
	 * the condition never held.
	 */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * Counts exact matches rather than testing for presence, so tests can require a message once,
	 * or a second time as the fetch test does.
	 */
	private static long logged(String tag, String message) {
		return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.equals(message)).count();
	}

	@Test
	public void launchShowsEngineViewAndStartsSdks() throws Exception {
		Object view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(view instanceof Cocos2dxGLSurfaceView);
		// The chooser's sizes are read in the order red, green, blue, alpha, depth, stencil, so
		// the expected string means 5-6-5 colour, no alpha, 16-bit depth and 8-bit stencil.
		Object chooser = ReflectionHelpers.getField(view, "mEGLConfigChooser");
		int[] sizes = new int[6];
		String[] names = {"mRedSize", "mGreenSize", "mBlueSize", "mAlphaSize", "mDepthSize", "mStencilSize"};
		for (int i = 0; i < 6; i++) {
			sizes[i] = ReflectionHelpers.<Integer>getField(chooser, names[i]);
		}
		assertEquals("[5, 6, 5, 0, 16, 8]", java.util.Arrays.toString(sizes));
		// The two arguments appear in order in the id: (2, 1) gives "request-2-1".
		assertEquals("request-2-1", activity.getPayRequestId(2, 1));
		assertEquals(1, logged("Purchase", "setAppInfo YOUR_MM_APP_ID"));
		assertEquals(1, logged("Purchase", "init"));
		assertEquals(1, logged("WnLoader", "config YOUR_WNLOADER_APP_KEY channel 10086"));
		assertEquals(1, logged("WnLoader", "declarationLst"));
		assertEquals(1, logged("WnLoader", "init YOUR_WNLOADER_APP_KEY"));
		// This line is awaited rather than checked at once, so it may be logged after setup
		// returns.
		await(() -> logged("CCUMSocialController", "initSocialSDK com.umeng.social.share") == 1);
		// UMGameAgent.init stores the game vertical type (1); Umeng's session state is static, so
		// the session it starts shows only in the first launch of a run.
		await(() -> activity.getSharedPreferences("umeng_general_config", Context.MODE_PRIVATE)
				.getInt("vt", 0) == 1);
	}

	@Test
	public void sessionAnalyticsFollowPauseAndResume() {
		// UMGameAgent inherits onPause and onResume from MobclickAgent.
		try (MockedStatic<MobclickAgent> agent = Mockito.mockStatic(MobclickAgent.class)) {
			controller.pause();
			agent.verify(() -> MobclickAgent.onPause(activity));
			controller.resume();
			agent.verify(() -> MobclickAgent.onResume(activity));
		}
	}

	@Test
	public void levelAnalyticsPadLevelNames() {
		try (MockedStatic<UMGameAgent> agent = Mockito.mockStatic(UMGameAgent.class)) {
			// Level numbers are padded to at least two digits: 7 becomes "level-07" while 123
			// stays "level-123".
			AppActivity.startLevel(7);
			AppActivity.failLevel(123);
			AppActivity.finishLevel(7);
			agent.verify(() -> UMGameAgent.startLevel("level-07"));
			agent.verify(() -> UMGameAgent.failLevel("level-123"));
			agent.verify(() -> UMGameAgent.finishLevel("level-07"));
		}
	}

	@Test
	public void economyAnalyticsReachTheAgent() {
		try (MockedStatic<UMGameAgent> agent = Mockito.mockStatic(UMGameAgent.class)) {
			// The third argument 2 is expected to reach the agent as 5; buy and bonus gain a count
			// of 1, and bonus a further trailing 1.
			AppActivity.pay(6.0, 60, 2);
			AppActivity.buy("bomb", 30);
			AppActivity.bonus("star", 10);
			agent.verify(() -> UMGameAgent.pay(6.0, 60, 5));
			agent.verify(() -> UMGameAgent.buy("bomb", 1, 30));
			agent.verify(() -> UMGameAgent.bonus("star", 1, 10, 1));
		}
	}

	@Test
	public void activityResultReachesSocialController() {
		// Activity.RESULT_OK is -1, which is why the logged line reads "7 -1 null".
		activity.onActivityResult(7, Activity.RESULT_OK, null);
		assertEquals(1, logged("CCUMSocialController", "onActivityResult 7 -1 null"));
	}

	@Test
	public void unpaidOrderReportsFailureForItsRequest() throws Exception {
		// With the default unpaid answer, a 1 in the log marks failure for request-3-1.
		AppActivity.pay(3);
		await(() -> logged("game", "payResult 1 request-3-1 1") == 1);
	}

	@Test
	public void onlyTheThreeSuccessCodesCountAsPaid() throws Exception {
		// The first three codes should count as paid (0); a near miss and null should fail (1).
		// Index i is also the pay argument, so i = 1 expects "payResult 0 request-1-1 1".
		String[] codes = {"1030000", "1020000", "1090003", "1030001", null};
		try {
			for (int i = 0; i < codes.length; i++) {
				Purchase.getInstance().setOrderResult(codes[i]);
				AppActivity.pay(i);
				String expected = "payResult " + (i < 3 ? 0 : 1) + " request-" + i + "-1 1";
				await(() -> logged("game", expected) == 1);
			}
		} finally {
			// Puts the shared singleton back so later tests see unpaid orders again.
			Purchase.getInstance().setOrderResult(Purchase.UNPAID);
		}
	}

	@Test
	public void fullScreenAdShowsThroughTheLoader() {
		AppActivity.showAdFullScreen();
		assertEquals(1, logged("WnLoader", "wnsp full-screen ad for YOUR_WNLOADER_APP_KEY"));
	}

	@Test
	public void fetchReportsBodyOnlyForStatus200() throws Exception {
		// Port 0 lets the system pick a free port, which is read back to build the base URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// A non-ASCII UTF-8 body checks decoding, and the content length is given in bytes,
			// not characters.
			byte[] body = "星星 ok".getBytes(StandardCharsets.UTF_8);
			// Both paths send the same body, so only the status decides whether the body is
			// reported: a 404 must give an empty text.
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/ok") ? 200 : 404, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		try {
			AppActivity.fetchND(base + "/ok");
			await(() -> logged("game", "fetchNDResult true 星星 ok") == 1);
			AppActivity.fetchND(base + "/missing");
			await(() -> logged("game", "fetchNDResult false ") == 1);
		} finally {
			server.stop(0);
		}
		// Once the server has stopped the request cannot connect and must report like the 404,
		// making two such lines.
		AppActivity.fetchND(base + "/ok");
		await(() -> logged("game", "fetchNDResult false ") == 2);
		// After a pause exactly three results may exist, one per request, so none arrives late or
		// twice.
		Thread.sleep(200);
		assertEquals(3, ShadowLog.getLogsForTag("game").size());
	}

	@Test
	public void deviceInfoFallsBackFromDeviceIdToMacToAndroidId() throws Exception {
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setConnectionInfo(info);
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		shadowOf(info).setMacAddress("aa:bb:cc:dd:ee:ff");
		shadowOf(tm).setDeviceId("860000000000001");
		JSONObject json = new JSONObject(AppActivity.getDevInf());
		assertEquals("aa:bb:cc:dd:ee:ff", json.getString("mac"));
		assertEquals("860000000000001", json.getString("device_id"));
		// An empty device id makes the MAC address the device_id; a null MAC then makes it the
		// Android id.
		shadowOf(tm).setDeviceId("");
		assertEquals("aa:bb:cc:dd:ee:ff", new JSONObject(AppActivity.getDevInf()).getString("device_id"));
		shadowOf(info).setMacAddress(null);
		assertEquals("a1b2c3", new JSONObject(AppActivity.getDevInf()).getString("device_id"));
		// Without phone-state permission a fixed JSON of placeholder values is expected.
		shadowOf(tm).setReadPhoneStatePermission(false);
		try {
			assertEquals("{\"device_id\":\"012345678901234\",\"mac\":\"00:00:00:00:00:00\"}",
					AppActivity.getDevInf());
		} finally {
			shadowOf(tm).setReadPhoneStatePermission(true);
		}
	}

	@Test
	public void enableWifiSwitchesWifiOn() {
		WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		// Wi-Fi is switched off first so that the assertion shows enableWifi turned it on.
		wifi.setWifiEnabled(false);
		AppActivity.enableWifi();
		assertTrue(wifi.isWifiEnabled());
	}

	@Test
	public void carrierIsTelecomOnlyFor46003() {
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// With the default shadow state the operator is China Mobile.
		assertEquals(SPNUtil.CHINA_MOBILE, AppActivity.getOpId());
		shadowOf(tm).setSimOperator("46003");
		assertEquals(SPNUtil.CHINA_TELECOM, SPNUtil.getOperator(activity));
		shadowOf(tm).setSimOperator("46000");
		assertEquals(SPNUtil.CHINA_MOBILE, SPNUtil.getOperator(activity));
		// The SIM operator is still "46000" here, so telecom must come from the IMSI prefix 46003,
		// and only while the SIM is ready; an absent SIM goes back to mobile.
		shadowOf(tm).setSubscriberId("460031234567890");
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
		assertEquals(SPNUtil.CHINA_TELECOM, SPNUtil.getOperator(activity));
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		assertEquals(SPNUtil.CHINA_MOBILE, SPNUtil.getOperator(activity));
	}
}
