/*
 * Stand-in for China Mobile's MM billing SDK, which no registry serves. It bills nothing: every
 * order answers unpaid unless a test's own call to setOrderResult has set the answer.
 */
package mm.purchasesdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class Purchase {
	private static final String TAG = "Purchase";
	/** None of the codes that the app counts as paid. */
	public static final String UNPAID = "unpaid";
	private static final Purchase INSTANCE = new Purchase();

	private String orderResult = UNPAID;

	public static Purchase getInstance() {
		return INSTANCE;
	}

	public void setAppInfo(String appId, String appKey) {
		Log.i(TAG, "setAppInfo " + appId);
	}

	public void init(Context context, OnPurchaseListener listener) {
		Log.i(TAG, "init");
		listener.onInitFinish("init finished");
	}

	public void order(Context context, String payCode, int count, String userData,
			boolean nextFlag, OnPurchaseListener listener) {
		Log.i(TAG, "order " + count + " x " + payCode + ": " + orderResult);
		HashMap<String, String> info = new HashMap<String, String>();
		info.put("Paycode", payCode);
		listener.onBillingFinish(orderResult, info);
	}

	/** For tests only: the code that later orders report. */
	public void setOrderResult(String code) {
		orderResult = code;
	}
}
