/*
 * Stand-in for the game plugin API shipped inside plugin APKs (com.elrotec.plugable.api):
 * the real class comes with the plugin that the elrotec framework loads. Data only.
 */
package com.elrotec.plugable.api.game.model;

import android.os.Bundle;

public class LoginInfo {
	private String userId;
	private String account;
	private String token;
	private long expires;
	private String vipPkgName;
	private int vipStatus;
	private int vipType;
	private Bundle mbundle;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public long getExpires() {
		return expires;
	}

	public void setExpires(long expires) {
		this.expires = expires;
	}

	public String getVipPkgName() {
		return vipPkgName;
	}

	public void setVipPkgName(String vipPkgName) {
		this.vipPkgName = vipPkgName;
	}

	public int getVipStatus() {
		return vipStatus;
	}

	public void setVipStatus(int vipStatus) {
		this.vipStatus = vipStatus;
	}

	public int getVipType() {
		return vipType;
	}

	public void setVipType(int vipType) {
		this.vipType = vipType;
	}

	public Bundle getMbundle() {
		return mbundle;
	}

	public void setMbundle(Bundle mbundle) {
		this.mbundle = mbundle;
	}
}
