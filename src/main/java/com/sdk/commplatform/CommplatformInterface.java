/*
 * Declares the platform SDK's operations: initialisation, login and session state, payments and
 * payment queries, bundles, gifts, VIP subscription, profile and lifecycle hooks. Results come
 * back through listener objects. These are either the generic CallbackListener, which carries a
 * code and typed data, or the single-method listeners in MiscCallbackListener,
 * OnInitCompleteListener and PageCallbackListener. Most methods take a Context together with a
 * listener, and many also return an int besides what the listener receives.
 */
package com.sdk.commplatform;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.sdk.commplatform.MiscCallbackListener.OnClientLoginProcessListener;
import com.sdk.commplatform.MiscCallbackListener.OnLoginProcessListener;
import com.sdk.commplatform.MiscCallbackListener.OnPayProcessListener;
import com.sdk.commplatform.PageCallbackListener.OnPauseCompleteListener;
import com.sdk.commplatform.entry.AppInfo;
import com.sdk.commplatform.entry.BundleInfo;
import com.sdk.commplatform.entry.BundleList;
import com.sdk.commplatform.entry.BuyInfo;
import com.sdk.commplatform.entry.GiftList;
import com.sdk.commplatform.entry.LoginInfo;
import com.sdk.commplatform.entry.LoginStatus;
import com.sdk.commplatform.entry.MyBundleInfo;
import com.sdk.commplatform.entry.MyBundleList;
import com.sdk.commplatform.entry.MyGiftInfo;
import com.sdk.commplatform.entry.MyGiftList;
import com.sdk.commplatform.entry.PayResult;
import com.sdk.commplatform.entry.PayResultInfo;
import com.sdk.commplatform.entry.Payment;
import com.sdk.commplatform.entry.PaymentState;
import com.sdk.commplatform.entry.QueryPayment;
import com.sdk.commplatform.entry.SkuDetail;
import com.sdk.commplatform.entry.UserProfile;

import java.util.List;

/**
 * SDK对外接口, Commplatform 实现
 */
public interface CommplatformInterface {
	/**
	 * Differs from init below: it takes a flag and a CallbackListener<Integer> instead of an
	 * Activity and an OnInitCompleteListener, and it returns nothing.
	 */
	void Init(int nFlag, AppInfo appInfo, CallbackListener<Integer> callback);

	int init(Activity activity, AppInfo appInfo, OnInitCompleteListener onInitCompleteListener);

	void destroy();

	String getAppName();

	/**
	 * Deprecated. LoginEx also takes a parameter Bundle and reports through a
	 * CallbackListener<Bundle>, not a listener that carries only an int code.
	 */
	@Deprecated
	void Login(Context ctx, OnLoginProcessListener onLoginProcessListener);

	void LoginEx(Context ctx, Bundle param, CallbackListener<Bundle> callback);

	boolean isLogined();

	void Logout(int nFlag, Context ctx);

	String getLoginUin();

	/**
	 * UniPay and UniPayAsyn have the same signature, so callers choose by name. Both take an
	 * OnPayProcessListener, whose finishPayProcess carries only an int code.
	 */
	int UniPay(BuyInfo order, Context ctx, OnPayProcessListener onPayProcessListener);

	int UniPayAsyn(BuyInfo order, Context ctx, OnPayProcessListener onPayProcessListener);

	int getAppId();

	LoginStatus getLoginStatus();

	String getSessionId();

	/**
	 * Takes Payment instead of BuyInfo and delivers a PayResult. queryPayment delivers a
	 * PaymentState, which carries fields of both types.
	 */
	int UniPayExt(Payment payment, Context ctx, CallbackListener<PayResult> payListener);

	int queryPayment(QueryPayment queryPayment, Context ctx, CallbackListener<PaymentState> paymentListener);

	void pause(OnPauseCompleteListener onPauseCompleteListener);

	/**
	 * Takes two listeners, one for resuming and one for exiting, both typed
	 * CallbackListener<Integer>.
	 */
	void gameResumeOrExit(Context ctx, CallbackListener<Integer> resumeListener, CallbackListener<Integer> exitListener);

	int getBundleInfo(Context ctx, CallbackListener<BundleList<BundleInfo>> callback);

	int subscribeBundle(Context ctx, String bundleID, String priceIndex, CallbackListener<Integer> callback);

	/**
	 * Paged by pageNum only; unlike getGiftList and getMyGifts, it has no pageSize parameter.
	 */
	int getMyBundle(Context ctx, int pageNum, CallbackListener<MyBundleList<MyBundleInfo>> callback);

	void SetDebugMode(Context ctx, boolean debug, int pubKeyId, int urlId);

	int getSkuDetails(Context ctx, CallbackListener<List<SkuDetail>> callback);

	void ClientInit(int nFlag, AppInfo appInfo, String carrier, CallbackListener<Integer> callback);

	void ClientLogin(Context ctx, OnLoginProcessListener onLoginProcessListener);

	void ClientLogin4HiGame(Context ctx, Bundle accounts, OnClientLoginProcessListener onClientLoginProcessListener);

	void LoginService(Context ctx, CallbackListener<LoginInfo> callbackListener);

	/**
	 * Unlike the request methods, this takes no Context, only the listener for UserProfile values.
	 */
	void setProfileUpdateListener(CallbackListener<UserProfile> listener);

	int getProfile(Context context, CallbackListener<Bundle> callback);

	/**
	 * The GiftList delivered here has Bundle items, not the MyGiftInfo items used by getMyGift.
	 */
	int getGiftList(Context context, int filterFlag, String gameId, int pageNum, int pageSize, CallbackListener<GiftList<Bundle>> callback);

	int getGift(Context context, String gameId, String giftId, CallbackListener<String> callback);

	int getMyGifts(Context context, int pageNum, int pageSize, CallbackListener<GiftList<Bundle>> callback);

	int subVIP(Context context, CallbackListener<Integer> callback);

	int unSubVIP(Context context, CallbackListener<Integer> callback);

	int validApp(Context context, String appId, String packageName, String keyHash, CallbackListener<Integer> callback);

	void querySubscription(Context ctx, Bundle accounts, CallbackListener<Bundle> callback);

	/**
	 * getMyGift delivers MyGiftList<MyGiftInfo>, while getMyGifts above delivers GiftList<Bundle>
	 * and takes an explicit page size.
	 */
	int getMyGift(Context ctx, int pageNum, CallbackListener<MyGiftList<MyGiftInfo>> callback);

	int enterUserSetting(Context ctx);

	void getChannelInfo(Context ctx, Bundle bundle);

	void SearchPayResultInfo(String orderSerial, Context ctx, CallbackListener<PayResultInfo> callback);

	/**
	 * Takes the same orderSerial as SearchPayResultInfo, but delivers only a Boolean instead of a
	 * full PayResultInfo.
	 */
	void checkPaySuccess(String orderSerial, Context ctx, CallbackListener<Boolean> callback);

	void setScreenOrientation(int orientation);

	int subscribe(Context ctx, Bundle accounts, CallbackListener<Bundle> callback);

	void onCreate(Context ctx, Bundle bundle);

	void attachBaseContext(Context ctx, Bundle bundle);
}
