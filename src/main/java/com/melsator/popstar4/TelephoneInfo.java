package com.melsator.popstar4;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The IMSI of each SIM slot and whether its SIM is ready. SIM 1 is the default subscription; SIM 2
 * is read through the per-slot calls that the device offers. A slot that can't be read gives a
 * null IMSI and not ready.
 */
public class TelephoneInfo {
	private String imsiSIM1;
	private String imsiSIM2;
	private boolean isSIM1Ready;
	private boolean isSIM2Ready;

	public static TelephoneInfo getInstance(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		TelephoneInfo info = new TelephoneInfo();
		try {
			info.imsiSIM1 = tm.getSubscriberId();
			info.isSIM1Ready = tm.getSimState() == TelephonyManager.SIM_STATE_READY;
		} catch (Exception e) {
			info.imsiSIM1 = null;
			info.isSIM1Ready = false;
		}
		try {
			info.imsiSIM2 = (String) bySlot(tm, "getSubscriberId", 1);
			info.isSIM2Ready = (Integer) bySlot(tm, "getSimState", 1) == TelephonyManager.SIM_STATE_READY;
		} catch (Exception e) {
			info.imsiSIM2 = null;
			info.isSIM2Ready = false;
		}
		return info;
	}

	/** Calls the MTK name ending in "Gemini" where the device has it, else the plain one. */
	private static Object bySlot(TelephonyManager tm, String name, int slot) throws Exception {
		try {
			return TelephonyManager.class.getMethod(name + "Gemini", int.class).invoke(tm, slot);
		} catch (NoSuchMethodException e) {
			return TelephonyManager.class.getMethod(name, int.class).invoke(tm, slot);
		}
	}

	public String getImsiSIM1() {
		return imsiSIM1;
	}

	public String getImsiSIM2() {
		return imsiSIM2;
	}

	public boolean isSIM1Ready() {
		return isSIM1Ready;
	}

	public boolean isSIM2Ready() {
		return isSIM2Ready;
	}
}
