package com.melsator.popstar4;

/**
 * What a dual-SIM probe found: for each slot the sim id, IMSI, IMEI and phone type, the default
 * IMSI, and whether the device is dual-SIM. A new one is not dual-SIM.
 */
public class SPNDualSimInfo {
	private int simId_1;
	private int simId_2;
	private String imsi_1;
	private String imsi_2;
	private String imei_1;
	private String imei_2;
	private int phoneType_1;
	private int phoneType_2;
	private String defaultImsi;
	private boolean dualSim;

	public int getSimId_1() {
		return simId_1;
	}

	public void setSimId_1(int simId_1) {
		this.simId_1 = simId_1;
	}

	public int getSimId_2() {
		return simId_2;
	}

	public void setSimId_2(int simId_2) {
		this.simId_2 = simId_2;
	}

	public String getImsi_1() {
		return imsi_1;
	}

	public void setImsi_1(String imsi_1) {
		this.imsi_1 = imsi_1;
	}

	public String getImsi_2() {
		return imsi_2;
	}

	public void setImsi_2(String imsi_2) {
		this.imsi_2 = imsi_2;
	}

	public void setImei_1(String imei_1) {
		this.imei_1 = imei_1;
	}

	public void setImei_2(String imei_2) {
		this.imei_2 = imei_2;
	}

	public void setPhoneType_1(int phoneType_1) {
		this.phoneType_1 = phoneType_1;
	}

	public void setPhoneType_2(int phoneType_2) {
		this.phoneType_2 = phoneType_2;
	}

	public void setDefaultImsi(String defaultImsi) {
		this.defaultImsi = defaultImsi;
	}

	public boolean isDualSim() {
		return dualSim;
	}

	public void setDualSim(boolean dualSim) {
		this.dualSim = dualSim;
	}
}
