/*
 * Stand-in for the game plugin API shipped inside plugin APKs (com.elrotec.plugable.api):
 * the real type comes with the plugin that the elrotec framework loads. Interface only.
 */
package com.elrotec.plugable.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.elrotec.plugable.api.game.callback.GamePluginCallback;
import com.elrotec.plugable.api.game.callback.MiscCallbackListener.OnPayProcessListener;
import com.elrotec.plugable.api.game.model.AppInfo;
import com.elrotec.plugable.api.game.model.BundleInfo;
import com.elrotec.plugable.api.game.model.BundleList;
import com.elrotec.plugable.api.game.model.BuyInfo;
import com.elrotec.plugable.api.game.model.GiftList;
import com.elrotec.plugable.api.game.model.LoginInfo;
import com.elrotec.plugable.api.game.model.LoginStatus;
import com.elrotec.plugable.api.game.model.MyBundleInfo;
import com.elrotec.plugable.api.game.model.MyBundleList;
import com.elrotec.plugable.api.game.model.MyGiftInfo;
import com.elrotec.plugable.api.game.model.MyGiftList;
import com.elrotec.plugable.api.game.model.PayResult;
import com.elrotec.plugable.api.game.model.PayResultInfo;
import com.elrotec.plugable.api.game.model.Payment;
import com.elrotec.plugable.api.game.model.PaymentState;
import com.elrotec.plugable.api.game.model.QueryPayment;
import com.elrotec.plugable.api.game.model.SkuDetail;
import com.elrotec.plugable.api.game.model.UserProfile;

import java.util.List;

/**
 * The game plugin service ("GamePluginService") that GamePluginServiceBridge finds through the
 * framework.
 */
public interface IServiceGamePlugin {
    void Init(int nFlag, AppInfo appInfo, GamePluginCallback<Integer> callback);

    int init(Activity activity, AppInfo appInfo, GamePluginCallback<Integer> callback);

    void destroy();

    String getAppName();

    void Login(Context context, GamePluginCallback<Bundle> callback);

    void LoginEx(Context context, Bundle bundle, GamePluginCallback<Bundle> callback);

    boolean isLogined();

    int UniPayAsyn(BuyInfo buyInfo, Context context, OnPayProcessListener listener);

    int UniPay(BuyInfo buyInfo, Context context, OnPayProcessListener listener);

    void checkPaySuccess(String paySerial, Context context, GamePluginCallback<Boolean> callback);

    void SearchPayResultInfo(String paySerial, Context context, GamePluginCallback<PayResultInfo> callback);

    void Logout(int nFlag, Context context);

    String getLoginUin();

    int UniPayExt(Payment payment, Context context, GamePluginCallback<PayResult> callback);

    int queryPayment(QueryPayment queryPayment, Context context, GamePluginCallback<PaymentState> callback);

    void pause(GamePluginCallback<Integer> callback);

    void gameResumeOrExit(Context context, GamePluginCallback<Integer> resumeCallback, GamePluginCallback<Integer> exitCallback);

    int getBundleInfo(Context context, GamePluginCallback<BundleList<BundleInfo>> callback);

    int subscribeBundle(Context context, String bundleId, String priceObjId, GamePluginCallback<Integer> callback);

    int getMyBundle(Context context, int status, GamePluginCallback<MyBundleList<MyBundleInfo>> callback);

    void SetDebugMode(Context context, boolean debug, int rsaId, int urlId);

    int getSkuDetails(Context context, GamePluginCallback<List<SkuDetail>> callback);

    void ClientInit(int nFlag, AppInfo appInfo, String country, GamePluginCallback<Integer> callback);

    void ClientLogin(Context context, GamePluginCallback<Bundle> callback);

    void ClientLogin4HiGame(Context context, Bundle bundle, GamePluginCallback<Bundle> callback);

    void LoginService(Context context, GamePluginCallback<LoginInfo> callback);

    void setProfileUpdateListener(GamePluginCallback<UserProfile> callback);

    int getProfile(Context context, GamePluginCallback<Bundle> callback);

    int getGiftList(Context context, int type, String appID, int pageNo, int pageSize, GamePluginCallback<GiftList<Bundle>> callback);

    int getGift(Context context, String appID, String giftID, GamePluginCallback<String> callback);

    int getMyGifts(Context context, int pageNo, int pageSize, GamePluginCallback<GiftList<Bundle>> callback);

    int subVIP(Context context, GamePluginCallback<Integer> callback);

    int unSubVIP(Context context, GamePluginCallback<Integer> callback);

    int validApp(Context context, String appId, String packageName, String keyHash, GamePluginCallback<Integer> callback);

    int subscribePkg(Context context, Bundle data, GamePluginCallback<Bundle> callback);

    void querySubscription(Context context, Bundle data, GamePluginCallback<Bundle> callback);

    int getMyGift(Context context, int stateType, GamePluginCallback<MyGiftList<MyGiftInfo>> callback);

    int enterUserSetting(Context context);

    void setScreenOrientation(int orientation);

    void getChannelInfo(Context context, Bundle options);

    int getAppId();

    LoginStatus getLoginStatus();

    String getSessionId();

    int subscribe(Context context, Bundle data, GamePluginCallback<Bundle> callback);
}
