/*
 * Sorts the SIM operator of a possibly dual-SIM phone into one of the int constants. getOperator
 * collects IMSIs from two sources: reflective probes of vendor dual-SIM telephony APIs, and a
 * TelephoneInfo helper. It returns CHINA_TELECOM when any readable IMSI of either slot starts with
 * "46003", and CHINA_MOBILE otherwise, so CHINA_UNICOM is never returned. The probe order is
 * Qualcomm-style first, then MTK-style, then the single-SIM operator code.
 */
package com.melsator.popstar4;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SPNUtil {
	/** 天翼 */
	public static int CHINA_TELECOM = 0;
	/** 移动 */
	public static int CHINA_MOBILE = 1;
	/** 联通 */
	public static int CHINA_UNICOM = 2;

	public static int getOperator(Context c) {
		boolean isSIM1 = false;
		boolean isSIM2 = false;

		SPNDualSimInfo inf = getDoubleSimInfo(c);
		String imsi_1 = inf.getImsi_1();
		String imsi_2 = inf.getImsi_2();

		// 同时检查TelephoneInfo读到的imsi
		TelephoneInfo telephonyInfo = TelephoneInfo.getInstance(c);
		String imsiSIM1 = telephonyInfo.getImsiSIM1();
		String imsiSIM2 = telephonyInfo.getImsiSIM2();
		boolean isSIM1Ready = telephonyInfo.isSIM1Ready();
		boolean isSIM2Ready = telephonyInfo.isSIM2Ready();

		// A slot matches if either source reports the prefix. A TelephoneInfo IMSI is only used
		// when that slot is ready, and null IMSIs are skipped.
		if ((imsi_1 != null && inf.getImsi_1().startsWith("46003"))
				|| (isSIM1Ready && imsiSIM1 != null && imsiSIM1
						.startsWith("46003"))) {
			isSIM1 = true;
		}
		if ((imsi_2 != null && inf.getImsi_2().startsWith("46003"))
				|| (isSIM2Ready && imsiSIM2 != null && imsiSIM2
						.startsWith("46003"))) {
			isSIM2 = true;
		}
		// A match in either slot is enough.
		return (isSIM1 || isSIM2) ? CHINA_TELECOM : CHINA_MOBILE;
	}

	/**
	 * 获取手机双卡信息
	 */
	private static SPNDualSimInfo getDoubleSimInfo(Context c) {
		// Both probes always run. A probe result is used only when its reflection succeeded
		// (isDualSim true), with Qualcomm checked before MTK.
		SPNDualSimInfo gaotongDoubleInfo = initQualcommDoubleSim(c);
		SPNDualSimInfo mtkDoubleInfo = initMtkDoubleSim(c);
		boolean isGaoTongCpu = gaotongDoubleInfo.isDualSim();
		boolean isMtkCpu = mtkDoubleInfo.isDualSim();
		if (isGaoTongCpu) {
			return gaotongDoubleInfo;
		}
		else if (isMtkCpu) {
			return mtkDoubleInfo;
		}
		else {
			TelephonyManager telManager = (TelephonyManager) c
					.getSystemService(Context.TELEPHONY_SERVICE);
			// The fallback stores the SIM operator code (MCC+MNC), not a full IMSI, as imsi_1.
			// getOperator's prefix check still applies to its leading digits.
			String operator = telManager.getSimOperator();
			SPNDualSimInfo inf = new SPNDualSimInfo();
			inf.setImsi_1(operator);
			return inf;
		}
	}

	/**
	 * 初始化MTK双卡参数
	 */
	private static SPNDualSimInfo initMtkDoubleSim(Context mContext) {
		SPNDualSimInfo spnInfo = new SPNDualSimInfo();
		try {

			TelephonyManager tm = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Slot ids come from hidden Phone constants, and per-slot values from hidden
			// TelephonyManager methods. Any reflection failure lands in the catch and marks the
			// result as not dual-SIM.
			Class<?> c = Class.forName("com.android.internal.telephony.Phone");
			Field fields1 = c.getField("GEMINI_SIM_1");
			fields1.setAccessible(true);
			spnInfo.setSimId_1((Integer) fields1.get(null));
			Field fields2 = c.getField("GEMINI_SIM_2");
			fields2.setAccessible(true);
			spnInfo.setSimId_2((Integer) fields2.get(null));
			Method m = TelephonyManager.class.getDeclaredMethod(
					"getSubscriberIdGemini", int.class);
			spnInfo.setImsi_1((String) m.invoke(tm, spnInfo.getSimId_1()));
			spnInfo.setImsi_2((String) m.invoke(tm, spnInfo.getSimId_2()));
			// imei
			Method m1 = TelephonyManager.class.getDeclaredMethod(
					"getDeviceIdGemini", int.class);
			spnInfo.setImei_1((String) m1.invoke(tm, spnInfo.getSimId_1()));
			spnInfo.setImei_2((String) m1.invoke(tm, spnInfo.getSimId_2()));
			// phonetype
			Method mx = TelephonyManager.class.getDeclaredMethod(
					"getPhoneTypeGemini", int.class);
			spnInfo.setPhoneType_1((Integer) mx.invoke(tm,
					spnInfo.getSimId_1()));
			spnInfo.setPhoneType_2((Integer) mx.invoke(tm,
					spnInfo.getSimId_2()));

			// A default IMSI is set only when exactly one slot has an IMSI. If both slots or
			// neither have one, no default is set.
			if (TextUtils.isEmpty(spnInfo.getImsi_1())
					&& !TextUtils.isEmpty(spnInfo.getImsi_2())) {
				spnInfo.setDefaultImsi(spnInfo.getImsi_2());
			}
			if (TextUtils.isEmpty(spnInfo.getImsi_2())
					&& !TextUtils.isEmpty(spnInfo.getImsi_1())) {
				spnInfo.setDefaultImsi(spnInfo.getImsi_1());
			}
		} catch (Exception e) {
			// Fields already filled are kept, but getDoubleSimInfo ignores any result whose
			// dualSim flag is false.
			spnInfo.setDualSim(false);
			return spnInfo;
		}
		spnInfo.setDualSim(true);
		return spnInfo;
	}

	/**
	 * 初始化双卡参数-高通
	 */
	private static SPNDualSimInfo initQualcommDoubleSim(Context mContext) {
		SPNDualSimInfo spnInfo = new SPNDualSimInfo();
		// Slot indices 0 and 1 are fixed here, not read from the platform.
		spnInfo.setSimId_1(0);
		spnInfo.setSimId_2(1);
		try {
			Class<?> cx = Class.forName("android.telephony.MSimTelephonyManager");
			// If the "phone_msim" service is absent, obj is null and invoke throws, which marks
			// the result as not dual-SIM.
			Object obj = mContext.getSystemService("phone_msim");
			Method md = cx.getMethod("getDeviceId", int.class);
			Method ms = cx.getMethod("getSubscriberId", int.class);
			spnInfo.setImei_1((String) md.invoke(obj, spnInfo.getSimId_1()));
			spnInfo.setImei_2((String) md.invoke(obj, spnInfo.getSimId_2()));
			spnInfo.setImsi_1((String) ms.invoke(obj, spnInfo.getSimId_1()));
			spnInfo.setImsi_2((String) ms.invoke(obj, spnInfo.getSimId_2()));
		} catch (Exception e) {
			spnInfo.setDualSim(false);
			return spnInfo;
		}
		spnInfo.setDualSim(true);
		return spnInfo;
	}
}
