/*
 * Three login states: not logged in, guest login and account login.
 */
package com.sdk.commplatform.entry;

public enum LoginStatus {
	NotLogin, GuestLogin, AccountLogin
}
