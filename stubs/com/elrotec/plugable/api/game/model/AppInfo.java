/*
 * Stand-in for the game plugin API shipped inside plugin APKs (com.elrotec.plugable.api):
 * the real class comes with the plugin that the elrotec framework loads. Data only.
 */
package com.elrotec.plugable.api.game.model;

import android.content.Context;

public class AppInfo {
	private Context ctx;
	private String appId;
	private String appKey;
	private int versionCheckStatus;

	public Context getCtx() {
		return ctx;
	}

	public void setCtx(Context ctx) {
		this.ctx = ctx;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public int getVersionCheckStatus() {
		return versionCheckStatus;
	}

	public void setVersionCheckStatus(int versionCheckStatus) {
		this.versionCheckStatus = versionCheckStatus;
	}
}
