/*
 * Hosts a Cocos2d-x game screen and gives native game code static entry points for analytics,
 * in-app billing, full-screen ads, HTTP fetches and device info. onCreate stores the activity in
 * sInstance, which every static method uses, so none of them may be called before the activity is
 * created. Analytics and billing calls are posted to the UI thread. Results bound for native code
 * (payResult, fetchNDResult) are posted back to the GL thread with runOnGLThread. Charge and
 * request ids come from native methods keyed by a pay id and an operator id.
 */
package com.melsator.popstar4;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.loader.run.WnLoader;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.social.CCUMSocialController;

import java.util.HashMap;
import java.util.Locale;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;

public class AppActivity extends Cocos2dxActivity {
	/**
	 * Shared billing client, obtained in onCreate and reused by every pay(int) order.
	 */
	static Purchase purchase;

	static AppActivity sInstance;

	/**
	 * Listener passed only to purchase.init; all its callbacks are empty, so the outcome of
	 * initialization is not observed.
	 */
	OnPurchaseListener initListener = new OnPurchaseListener() {

		@Override
		public void onAfterApply() {
		}

		@Override
		public void onAfterDownload() {
		}

		@Override
		public void onBeforeApply() {
		}

		@Override
		public void onBeforeDownload() {
		}

		@Override
		public void onBillingFinish(String arg0, HashMap arg1) {
		}

		@Override
		public void onInitFinish(String arg0) {
		}

		@Override
		public void onQueryFinish(String arg0, HashMap arg1) {
		}

		@Override
		public void onUnsubscribeFinish(String arg0) {
		}
	};

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must be set before the background thread starts and before initPurchase runs, since both
		// read sInstance.
		sInstance = this;

		purchase = Purchase.getInstance();
		initPurchase();

		// Analytics init, social SDK setup and enableWifi run on a separate thread so they do not
		// block onCreate.
		new Thread(new Runnable() {
			public void run() {
				// 统计SDK
				UMGameAgent.init(sInstance);

				// 分享SDK
				String UMConfigureClassName = "com.umeng.social.share";
				CCUMSocialController
						.initSocialSDK(sInstance, UMConfigureClassName);

				enableWifi();
			}

		}).start();

		// The ad loader is configured only on API 14 or later; showAdFullScreen checks the same
		// level before using it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			try {
				WnLoader.config(sInstance, "YOUR_WNLOADER_APP_KEY", "10086");
				WnLoader.declarationLst();
				WnLoader.init(sInstance);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	void initPurchase() {
		try {
			purchase.setAppInfo("YOUR_MM_APP_ID", "YOUR_MM_APP_KEY");
			purchase.init(sInstance, initListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}

	@Override
	protected void onPause() {
		super.onPause();
		UMGameAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UMGameAgent.onResume(this);
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Hands the result to the social SDK before the base class sees it.
		CCUMSocialController.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Level numbers are zero-padded to two digits: 7 is reported as "level-07" and 123 as
	 * "level-123". Locale.ENGLISH keeps the digits ASCII whatever the device locale.
	 */
	public static void startLevel(final int level) {
		sInstance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UMGameAgent.startLevel(String.format(Locale.ENGLISH, "level-%02d", level));
			}
		});
	}

	public static void failLevel(final int level) {
		sInstance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UMGameAgent.failLevel(String.format(Locale.ENGLISH, "level-%02d", level));
			}
		});
	}

	public static void finishLevel(final int level) {
		sInstance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UMGameAgent.finishLevel(String.format(Locale.ENGLISH, "level-%02d", level));
			}
		});
	}

	public static void pay(final double money, final int game_currency, final int operator) {
		sInstance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UMGameAgent.pay(money, game_currency, 5);
			}
		});
	}

	/**
	 * Records one unit of item bought for game_currency.
	 */
	public static void buy(final String item, final int game_currency) {
		sInstance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UMGameAgent.buy(item, 1, game_currency);
			}
		});
	}

	/**
	 * Records one unit of item given as a bonus worth game_currency.
	 */
	public static void bonus(final String item, final int game_currency) {
		sInstance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UMGameAgent.bonus(item, 1, game_currency, 1);
			}
		});
	}

	/**
	 * Orders one unit for a pay id. Native code supplies the charge id and request id for the
	 * current operator. The order listener turns the billing return code into 0 or 1 and sends it,
	 * with the request id, to native payResult on the GL thread.
	 */
	public static void pay(final int payId) {
		sInstance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					int opId = getOpId();
					final String chargeId = sInstance.getPayChargeId(payId,
							opId);
					// requestId is final so the listener can send it back with the result. Native
					// code can then match the result to this order.
					final String requestId = sInstance.getPayRequestId(payId,
							opId);

					// If anything from getOpId through order throws, the exception is printed and
					// no payResult is sent for this order.
					purchase.order(
							sInstance,
							chargeId,
							1,
							"0",
							false,
							new OnPurchaseListener() {

								@Override
								public void onAfterApply() {
								}

								@Override
								public void onAfterDownload() {
								}

								@Override
								public void onBeforeApply() {
								}

								@Override
								public void onBeforeDownload() {
								}

								@Override
								public void onBillingFinish(final String rcode,
										HashMap arg1) {
									sInstance.runOnGLThread(new Runnable() {
										@Override
										public void run() {
											// Exactly three return codes count as success (0), and
											// any other code gives 1. Calling equalsIgnoreCase on
											// the literals means a null rcode yields 1 instead of
											// throwing.
											int code = 0;
											if ("1030000".equalsIgnoreCase(rcode)
													|| "1020000"
															.equalsIgnoreCase(rcode)
													|| "1090003"
															.equalsIgnoreCase(rcode)) {
												code = 0;
											} else {
												code = 1;
											}
											// getOpId() returns the same constant here as when the
											// ids were fetched, so the operator id matches the
											// order.
											sInstance.payResult(code,
													requestId, getOpId());
										}
									});
								}

								@Override
								public void onInitFinish(String arg0) {
								}

								@Override
								public void onQueryFinish(String arg0,
										HashMap arg1) {
								}

								@Override
								public void onUnsubscribeFinish(String arg0) {
								}
							});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Always returns CHINA_MOBILE; SPNUtil.getOperator is not consulted.
	 */
	public static int getOpId() {
		return SPNUtil.CHINA_MOBILE;
	}

	/**
	 * Native methods from the game library; each maps a pay id and an operator id to an order
	 * property, and payResult receives billing outcomes.
	 */
	native String getPayChannelId(int payId, int opId);

	native String getPayChargeId(int payId, int opId);

	native String getPayRequestId(int payId, int opId);

	native String getPayName(int payId, int opId);

	native String getPayPrice(int payId, int opId);

	native void payResult(int code, String requestId, int opId);

	public static void showAdFullScreen() {
		sInstance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// Same API 14 guard as in onCreate, where the loader is initialized only on
					// those versions.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						WnLoader.wnsp(sInstance, null);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 请求网络数据
	 */
	public static void fetchND(final String url) {
		// Runs the GET on a new thread and always delivers exactly one fetchNDResult on the GL
		// thread. Only status 200 gives true with the body decoded as UTF-8. Any other status, or
		// an exception, gives false with an empty string.
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean success = false;
				String data = "";
				HttpClient httpClient = new DefaultHttpClient();
				try {
					HttpGet getMethod = new HttpGet(url);
					HttpResponse response = httpClient.execute(getMethod);
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						success = true;
						data = EntityUtils.toString(response.getEntity(), "utf-8");
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs whether or not the request succeeded, closing the client's connections.
					httpClient.getConnectionManager().shutdown();
				}
				// Copied into final locals so the GL-thread runnable can capture them.
				final boolean fsuccess = success;
				final String fdata = data;
				sInstance.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						sInstance.fetchNDResult(fsuccess, fdata);
					}
				});
			}
		}).start();
	}

	native void fetchNDResult(boolean success, String data);

	/**
	 * 获取设备信息
	 */
	public static String getDevInf(){
		// Returned unchanged if any lookup below throws.
		String devInf = "{\"device_id\":\"012345678901234\",\"mac\":\"00:00:00:00:00:00\"}";
		try {
			JSONObject json = new JSONObject();
			TelephonyManager tm = (TelephonyManager) sInstance.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();
			WifiManager wifi = (WifiManager) sInstance.getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			// A null MAC leaves the key out, because JSONObject.put with a null value removes the
			// mapping.
			json.put("mac", mac);
			// Device id falls back to the Wi-Fi MAC when the telephony id is empty. It falls back
			// to Settings.Secure.ANDROID_ID when both are empty.
			if (TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}
			if (TextUtils.isEmpty(device_id)) {
				device_id = Settings.Secure.getString(sInstance.getContentResolver(), Settings.Secure.ANDROID_ID);
			}
			json.put("device_id", device_id);
			devInf = json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return devInf;
	}

	/**
	 * Turns Wi-Fi on if it is off. onCreate calls this on its background thread, after sInstance
	 * is set.
	 */
	public static void enableWifi() {
		WifiManager wifi = (WifiManager) sInstance.getSystemService(Context.WIFI_SERVICE);
		if (!wifi.isWifiEnabled()) {
			wifi.setWifiEnabled(true);
		}
	}
}
