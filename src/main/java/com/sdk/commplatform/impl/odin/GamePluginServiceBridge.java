/*
 * Wraps a plugin service object of type IServiceGamePlugin so SDK callers can keep using their own
 * model types and listener interfaces. The constructor looks the object up once through the base
 * class and caches it in a private field that nothing else reassigns. Every public method checks
 * that field first and, when it is null, returns a fixed fallback instead of calling through.
 * Calls that carry data convert SDK models to the plugin's models, mostly through SwitchData, then
 * give the plugin a one-off callback that converts results back and forwards them to the caller's
 * listener, skipping null listeners. Fallbacks differ by method: -5, -1, null, false, an empty
 * string, NotLogin, or nothing at all.
 */
package com.sdk.commplatform.impl.odin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.elrotec.plugable.api.IServiceGamePlugin;
import com.elrotec.plugable.api.game.callback.GamePluginCallback;
import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.OnInitCompleteListener;
import com.sdk.commplatform.PageCallbackListener;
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
import com.sdk.commplatform.impl.util.SwitchData;

import java.util.ArrayList;
import java.util.List;

/**
 * IServiceGamePlugin 接口的桥接实现
 */
public final class GamePluginServiceBridge extends BaseServiceBridge {

    /**
     * 外部service组件提供的对象实例
     */
    private IServiceGamePlugin gamePluginService;

    /**
     * Resolving the service in the constructor fixes the field for the bridge's lifetime. If the
     * lookup yields null here, every later call on this instance takes its fallback path, since
     * findService is not called again.
     */
    public GamePluginServiceBridge() {
        super();
        findService();
    }

    /**
     * 查找外部组件提供的 service 实例
     */
    private void findService() {
        // getService comes from the base class. A null result leaves gamePluginService null rather
        // than failing, and all the null guards below rely on that.
        Object service = getService();
        if (service != null) {
            // The cast assumes the returned object implements IServiceGamePlugin; an object of any
            // other type would throw ClassCastException during construction.
            gamePluginService = (IServiceGamePlugin)service;
        }
    }

    public void Init(int nFlag, AppInfo appInfo,
                     final CallbackListener<Integer> callback) {
        // Without a plugin the caller still hears back once, with code -5 and null data, so an
        // init flow waiting on the callback is not left hanging.
        final int RET = -5;
        if (gamePluginService == null) {
            if (callback != null)
                callback.callback(RET, null);
            return;
        }

        // The AppInfo is converted to the plugin's model before the call; the plugin's result code
        // and Integer data are forwarded unchanged.
        gamePluginService.Init(nFlag, SwitchData.switchAppInfo(appInfo), new GamePluginCallback<Integer>() {
            @Override
            public void onResult(int result, Integer data) {
                if (callback != null) {
                    callback.callback(result, data);
                }
            }
        });


    }

    /**
     * This lowercase init differs from Init in three ways: it takes an Activity, it returns the
     * plugin's status synchronously, and it reports completion through OnInitCompleteListener with
     * only the result code, dropping the callback's data.
     */
    public int init(Activity activity, AppInfo appInfo,
                    final OnInitCompleteListener onInitCompleteListener) {
        final int RET = -5;
        // When there is no plugin, -5 is both returned and delivered to the listener, so a caller
        // that checks either one sees the same failure.
        if (gamePluginService == null) {
            if (onInitCompleteListener != null)
                onInitCompleteListener.finishInitProcess(RET);
            return RET;
        }

        return gamePluginService.init(activity, SwitchData.switchAppInfo(appInfo), new GamePluginCallback<Integer>() {
            @Override
            public void onResult(int result, Integer data) {
                if (onInitCompleteListener != null) {
                    onInitCompleteListener.finishInitProcess(result);
                }
            }
        });
    }

    /**
     * Returns quietly when there is no plugin. The cached reference is kept after destroy, so
     * later calls on this bridge still go to the same object.
     */
    public void destroy() {
        if (gamePluginService == null)
            return;

        gamePluginService.destroy();
    }

    public String getAppName() {
        // Null, not an empty string, stands for no plugin here, unlike getSessionId.
        return gamePluginService == null ? null : gamePluginService.getAppName();
    }

    /**
     * Only the result code reaches the listener; the Bundle the plugin passes back is discarded.
     * Without a plugin the listener is never called, so a caller waiting for login completion gets
     * no signal.
     */
    public void Login(Context context, final MiscCallbackListener.OnLoginProcessListener onLoginProcessListener) {
        if (gamePluginService == null)
            return;

        gamePluginService.Login(context, new GamePluginCallback<Bundle>() {
            @Override
            public void onResult(int result, Bundle data) {
                if (onLoginProcessListener != null) {
                    onLoginProcessListener.finishLoginProcess(result);
                }
            }
        });
    }

    /**
     * Unlike Login, this forwards the plugin's Bundle along with the code, and it passes the
     * caller's Bundle in as is.
     */
    public void LoginEx(Context context, Bundle bundle,final CallbackListener<Bundle> callback) {
        if (gamePluginService == null)
            return;

        gamePluginService.LoginEx(context, bundle,new GamePluginCallback<Bundle>() {
            @Override
            public void onResult(int result, Bundle data) {
                if (callback != null) {
                    callback.callback(result, data);
                }
            }
        });
    }

    public boolean isLogined() {
        // false doubles as the answer when there is no plugin, so a missing plugin looks the same
        // as a logged-out user.
        return gamePluginService == null ? false : gamePluginService.isLogined();
    }

    /**
     * Without a plugin this returns -1 at once and never calls the listener. Otherwise the return
     * value is whatever the plugin's UniPayAsyn returns.
     */
    public int UniPayAsyn(BuyInfo order, Context context,
                          final MiscCallbackListener.OnPayProcessListener onPayProcessListener) {
        final int RET = -1;
        if (gamePluginService == null) {
            return RET;
        }

        // The SDK order is copied field by field into the plugin's own BuyInfo rather than through
        // SwitchData. Only these eight fields cross over, so a field added to the SDK BuyInfo must
        // be copied here and in UniPay before it reaches the plugin.
        com.elrotec.plugable.api.game.model.BuyInfo buyInfo = new com.elrotec.plugable.api.game.model.BuyInfo();
        buyInfo.setSerial( order.getSerial());
        buyInfo.setProductId( order.getProductId());	                                 // 商品编号
        buyInfo.setProductName( order.getProductName());	                             // 商品名称
        buyInfo.setProductPrice ( order.getProductPrice());	                             // 商品价格
        buyInfo.setProductOrginalPrice ( order.getProductOrginalPrice());	             // 商品原价
        buyInfo.setCount( order.getCount());	                                     // 商品数量
        buyInfo.setPayDescription( order.getPayDescription());	              // 支付描述
        buyInfo.setDescription( order.getDescription());

        // The plugin's own pay listener type is wrapped so its integer outcome reaches the SDK
        // listener unchanged.
        return gamePluginService.UniPayAsyn(buyInfo, context, new com.elrotec.plugable.api.game.callback.MiscCallbackListener.OnPayProcessListener() {
            @Override
            public void finishPayProcess(int i) {
                if(onPayProcessListener != null){
                    onPayProcessListener.finishPayProcess(i);
                }
            }
        });
    }

    /**
     * Builds the same eight-field copy as UniPayAsyn and differs only in which plugin method
     * receives it, so the two copy blocks must be kept in step.
     */
    public int UniPay(BuyInfo buyInfo, Context context,
                          final MiscCallbackListener.OnPayProcessListener onPayProcessListener) {
        final int RET = -1;
        if (gamePluginService == null) {
            return RET;
        }

        com.elrotec.plugable.api.game.model.BuyInfo dyBuyInfo = new com.elrotec.plugable.api.game.model.BuyInfo();
        dyBuyInfo.setSerial( buyInfo.getSerial());
        dyBuyInfo.setProductId( buyInfo.getProductId());	                                 // 商品编号
        dyBuyInfo.setProductName( buyInfo.getProductName());	                             // 商品名称
        dyBuyInfo.setProductPrice ( buyInfo.getProductPrice());	                             // 商品价格
        dyBuyInfo.setProductOrginalPrice ( buyInfo.getProductOrginalPrice());	             // 商品原价
        dyBuyInfo.setCount( buyInfo.getCount());	                                     // 商品数量
        dyBuyInfo.setPayDescription( buyInfo.getPayDescription());	              // 支付描述
        dyBuyInfo.setDescription( buyInfo.getDescription());

        return gamePluginService.UniPay(dyBuyInfo, context, new com.elrotec.plugable.api.game.callback.MiscCallbackListener.OnPayProcessListener() {
            @Override
            public void finishPayProcess(int i) {
                if(onPayProcessListener != null){
                    onPayProcessListener.finishPayProcess(i);
                }
            }
        });
    }

    /**
     * Without a plugin the callback gets -5 and false immediately. Otherwise the plugin's code and
     * Boolean are passed through as received.
     */
    public void checkPaySuccess(String paySerial,
                                Context context,
                                final CallbackListener<Boolean> callback) {
        if(gamePluginService == null) {
            callback.callback(-5,false);
            return;
        }

        gamePluginService.checkPaySuccess(paySerial, context, new GamePluginCallback<Boolean>() {
            @Override
            public void onResult(int result, Boolean isSuccess) {
                callback.callback(result,isSuccess);
            }
        });

    }

    /**
     * Without a plugin the callback gets -5 and null.
     */
    public void SearchPayResultInfo(String paySerial, Context context, final CallbackListener<PayResultInfo> callback) {
        if (gamePluginService == null) {
            if (callback != null)
                callback.callback(-5, null);
            return;
        }

        gamePluginService.SearchPayResultInfo(paySerial, context, new GamePluginCallback<com.elrotec.plugable.api.game.model.PayResultInfo>() {
            @Override
            public void onResult(int i, com.elrotec.plugable.api.game.model.PayResultInfo payResult) {
                if (callback != null) {
                    // A fresh SDK PayResultInfo is built on every call, so the callback always
                    // receives a non-null object. When the plugin passes null, the fields keep
                    // their defaults and only the code tells success from failure.
                    PayResultInfo PayResultInfo = new PayResultInfo();
                    if (payResult != null) {
                        PayResultInfo.isSuccess = payResult.isSuccess;
                        PayResultInfo.orderSerial = payResult.orderSerial;
                        PayResultInfo.goodsId = payResult.goodsId;
                        PayResultInfo.goodsName = payResult.goodsName;
                        PayResultInfo.goodsCount = payResult.goodsCount;
                        PayResultInfo.payDescription = payResult.payDescription;
                    }

                    callback.callback(i, PayResultInfo);
                }
            }
        });
    }

    /**
     * Gives no callback and no result, and does nothing at all without a plugin.
     */
    public void Logout(int nFlag, Context context) {
        if (gamePluginService == null)
            return;

        gamePluginService.Logout(nFlag, context);
    }

    public String getLoginUin() {
        // Null here means there is no plugin, or it is whatever the plugin itself returns.
        return gamePluginService == null ? null : gamePluginService.getLoginUin();
    }

    /**
     * Conversion goes through SwitchData in both directions: the Payment before the call and the
     * PayResult inside the callback. The result is converted only when a listener exists. Without
     * a plugin this returns -1 and never calls the listener.
     */
    public int UniPayExt(Payment payment, Context context, final CallbackListener<PayResult> payListener) {
        if (gamePluginService == null) {
            return -1;
        }

        com.elrotec.plugable.api.game.model.Payment dyPayment = SwitchData.switchToDyPayment(payment);
        return gamePluginService.UniPayExt(dyPayment, context, new GamePluginCallback<com.elrotec.plugable.api.game.model.PayResult>() {
            @Override
            public void onResult(int result, com.elrotec.plugable.api.game.model.PayResult payResult) {
                if (payListener != null) {
                    PayResult r = SwitchData.switchToPayResult(payResult);
                    payListener.callback(result, r);
                }
            }
        });
    }

    /**
     * Follows the same pattern as UniPayExt: it converts the query, calls the plugin, and converts
     * each PaymentState back for the listener. Without a plugin it returns -1 and gives no
     * callback.
     */
    public int queryPayment(QueryPayment queryPayment, Context context, final CallbackListener<PaymentState> paymentListener){
        if (gamePluginService == null) {
            return -1;
        }

        com.elrotec.plugable.api.game.model.QueryPayment dyQueryPayment = SwitchData.switchToDyQueryPayment(queryPayment);
        return gamePluginService.queryPayment(dyQueryPayment, context, new GamePluginCallback<com.elrotec.plugable.api.game.model.PaymentState>(){

            @Override
            public void onResult(int result, com.elrotec.plugable.api.game.model.PaymentState paymentState) {
                if (paymentListener != null) {
                    PaymentState state = SwitchData.switchToPaymentState(paymentState);
                    paymentListener.callback(result, state);
                }
            }
        });
    }

    /**
     * onComplete takes no arguments, so the plugin's result code and data are dropped and
     * completion is signalled whatever the outcome. With no plugin, onComplete is never called.
     */
    public void pause (final PageCallbackListener.OnPauseCompleteListener onPauseCompleteListener){
        if(gamePluginService == null){
            return;
        }

        gamePluginService.pause(new GamePluginCallback<Integer>(){

            @Override
            public void onResult(int result, Integer data) {
                if(onPauseCompleteListener != null){
                    onPauseCompleteListener.onComplete();
                }
            }
        });
    }

    /**
     * The two listeners are kept apart: the first plugin callback feeds resumeListener and the
     * second feeds exitListener. Swapping the anonymous classes would swap the outcomes.
     */
    public void gameResumeOrExit(Context context, final CallbackListener<Integer> resumeListener, final CallbackListener<Integer> exitListener)
    {
        final int RET = -1;
        // With no plugin both listeners fire, each with -1 and null, resume first and then exit,
        // so a caller waiting on either one is released.
        if (gamePluginService == null) {
            if (resumeListener != null)
                resumeListener.callback(RET, null);
            if (exitListener != null)
                exitListener.callback(RET, null);
            return;
        }

        gamePluginService.gameResumeOrExit(context,new GamePluginCallback<Integer>() {
            @Override
            public void onResult(int result, Integer data) {
                if (resumeListener != null) {
                    resumeListener.callback(result, data);
                }
            }
        },new GamePluginCallback<Integer>() {
            @Override
            public void onResult(int result, Integer data) {
                if (exitListener != null) {
                    exitListener.callback(result, data);
                }
            }
        });
    }

    /**
     * The plugin's bundle list is converted as a whole by SwitchData.switchToBundleList, once per
     * result, before it reaches the callback.
     */
    public int getBundleInfo(Context context, final CallbackListener<BundleList<BundleInfo>> callback){
        if(gamePluginService == null) {
            return -1;
        }

        return gamePluginService.getBundleInfo(context, new GamePluginCallback<com.elrotec.plugable.api.game.model.BundleList<com.elrotec.plugable.api.game.model.BundleInfo>>(){
            @Override
            public void onResult(int result, com.elrotec.plugable.api.game.model.BundleList<com.elrotec.plugable.api.game.model.BundleInfo> bundleList) {
                if(callback != null) {
                    callback.callback(result, SwitchData.switchToBundleList(bundleList));
                }
            }
        });
    }

    /**
     * Both identifiers go to the plugin untouched, and the Integer result is forwarded without
     * conversion.
     */
    public int subscribeBundle(Context context, String bundleId, String priceObjId, final CallbackListener<Integer> callback){
        if(gamePluginService == null) {
            return -1;
        }

        return gamePluginService.subscribeBundle(context, bundleId, priceObjId, new GamePluginCallback<Integer>() {
            @Override
            public void onResult(int result, Integer data) {
                if(callback != null){
                    callback.callback(result, data);
                }
            }
        });
    }

    /**
     * status is passed through unchanged, and the plugin's list comes back through
     * SwitchData.switchToMyBundleList.
     */
    public int getMyBundle(Context context, int status, final CallbackListener<MyBundleList<MyBundleInfo>> callback){
        if(gamePluginService == null) {
            return -1;
        }

        return gamePluginService.getMyBundle(context, status, new GamePluginCallback<com.elrotec.plugable.api.game.model.MyBundleList<com.elrotec.plugable.api.game.model.MyBundleInfo>>(){
            @Override
            public void onResult(int result, com.elrotec.plugable.api.game.model.MyBundleList<com.elrotec.plugable.api.game.model.MyBundleInfo> bundleList) {
                if(callback != null) {
                    callback.callback(result, SwitchData.switchToMyBundleList(bundleList));
                }
            }
        });
    }

    /**
     * Has no return value or callback. With no plugin the debug settings are simply dropped.
     */
    public void SetDebugMode (Context context, boolean debug, int rsaId, int urlId) {
        if(gamePluginService == null){
            return ;
        }

        gamePluginService.SetDebugMode(context, debug, rsaId, urlId);
    }

    /**
     * Converts each returned SKU one at a time and keeps the plugin's order.
     */
    public int getSkuDetails(Context context, final CallbackListener<List<SkuDetail>> callback){
        if(gamePluginService == null){
            return -1;
        }

        return gamePluginService.getSkuDetails(context, new GamePluginCallback<List<com.elrotec.plugable.api.game.model.SkuDetail>>(){

            @Override
            public void onResult(int result, List<com.elrotec.plugable.api.game.model.SkuDetail> dySkuDetailList) {
                if(callback != null){
                    // The callback always gets a non-null list. It is empty when the plugin sends
                    // null or nothing, and it leaves out any item whose conversion gives null. For
                    // example, three plugin SKUs where the second converts to null arrive as a
                    // two-item list of the first and third.
                    List<SkuDetail> skuDetailList = new ArrayList<>();
                    if(dySkuDetailList != null && !dySkuDetailList.isEmpty()){
                        for(int j = 0; j < dySkuDetailList.size(); j++){
                            SkuDetail skuDetail = SwitchData.switchToSkuDetail(dySkuDetailList.get(j));
                            if(skuDetail != null){
                                skuDetailList.add(skuDetail);
                            }
                        }
                    }

                    callback.callback(result, skuDetailList);
                }
            }
        });
    }

    /**
     * Unlike Init, a missing plugin gets no callback here. country goes to the plugin as given.
     */
    public void ClientInit(int nFlag, AppInfo appInfo, String country, final CallbackListener<Integer> callback) {
        if(gamePluginService == null){
            return;
        }

        gamePluginService.ClientInit(nFlag, SwitchData.switchAppInfo(appInfo), country, new GamePluginCallback<Integer>(){
            @Override
            public void onResult(int result, Integer data) {
                if(callback != null){
                    callback.callback(result, data);
                }
            }
        });
    }

    /**
     * Like Login, only the result code reaches the listener and the returned Bundle is dropped.
     */
    public void ClientLogin(Context context, final MiscCallbackListener.OnLoginProcessListener onLoginProcessListener){
        if(gamePluginService == null){
            return;
        }

        gamePluginService.ClientLogin(context, new GamePluginCallback<Bundle>(){
            @Override
            public void onResult(int result, Bundle data) {
                if(onLoginProcessListener != null){
                    onLoginProcessListener.finishLoginProcess(result);
                }
            }
        });
    }

    /**
     * Unlike ClientLogin, this listener takes both the code and the plugin's Bundle, so data
     * returned by the plugin reaches the caller.
     */
    public void ClientLogin4HiGame(Context context, Bundle bundle, final MiscCallbackListener.OnClientLoginProcessListener onClientLoginProcessListener){
        if(gamePluginService == null){
            return;
        }


        gamePluginService.ClientLogin4HiGame(context, bundle, new GamePluginCallback<Bundle>(){
            @Override
            public void onResult(int result, Bundle data) {
                if(onClientLoginProcessListener != null){
                    onClientLoginProcessListener.finishLoginProcess(result, data);
                }
            }
        });
    }

    /**
     * The plugin's LoginInfo is converted by SwitchData.switchToLoginInfo only when a listener is
     * present. Without a plugin nothing is reported.
     */
    public void LoginService(Context context,final CallbackListener<LoginInfo> callbackListener){
        if(gamePluginService == null) {
            return;
        }

        gamePluginService.LoginService(context, new GamePluginCallback<com.elrotec.plugable.api.game.model.LoginInfo>() {
            @Override
            public void onResult(int result, com.elrotec.plugable.api.game.model.LoginInfo data) {
                if(callbackListener != null){
                    LoginInfo loginInfo = SwitchData.switchToLoginInfo(data);
                    callbackListener.callback(result,loginInfo);
                }
            }
        });
    }

    /**
     * Registers one wrapper with the plugin. Each profile update the plugin reports through it is
     * converted to the SDK UserProfile and passed to listener with the plugin's code.
     */
    public void setProfileUpdateListener(final CallbackListener<UserProfile> listener){
        if (gamePluginService == null){
            return;
        }

        gamePluginService.setProfileUpdateListener(new GamePluginCallback<com.elrotec.plugable.api.game.model.UserProfile>(){

            @Override
            public void onResult(int result, com.elrotec.plugable.api.game.model.UserProfile data) {
                if(listener != null){
                    UserProfile userProfile = SwitchData.switchToUserProfile(data);
                    listener.callback(result, userProfile);
                }
            }
        });
    }

    /**
     * The Bundle result is passed through without conversion. Without a plugin this returns -1.
     */
    public int getProfile(Context context, final CallbackListener<Bundle> callback){
        if(gamePluginService == null) {
            return -1;
        }

        return gamePluginService.getProfile(context, new GamePluginCallback<Bundle>(){
            @Override
            public void onResult(int result, Bundle data) {
                if(callback != null){
                    callback.callback(result, data);
                }
            }
        });
    }

    /**
     * The paging arguments go through unchanged. The plugin's GiftList of Bundles is rebuilt as
     * the SDK GiftList by SwitchData.switchToGiftList.
     */
    public int getGiftList(Context context,int type, String appID, int pageNo, int pageSize, final CallbackListener<GiftList<Bundle>> callback) {
        if (gamePluginService == null) {
            return -1;
        }

        return gamePluginService.getGiftList(context, type, appID, pageNo, pageSize, new GamePluginCallback<com.elrotec.plugable.api.game.model.GiftList<Bundle>>() {
            @Override
            public void onResult(int result, com.elrotec.plugable.api.game.model.GiftList<Bundle> dyGiftList) {
                if (callback != null) {
                    callback.callback(result, SwitchData.switchToGiftList(dyGiftList));
                }
            }
        });
    }

    /**
     * The String result reaches the callback as received.
     */
    public int getGift(Context context, String appID, String giftID, final CallbackListener<String> callback) {
        if (gamePluginService == null) {
            return -1;
        }

        return gamePluginService.getGift(context, appID, giftID, new GamePluginCallback<String>() {
            @Override
            public void onResult(int result, String data) {
                if (callback != null) {
                    callback.callback(result, data);
                }
            }
        });
    }

    /**
     * Uses the same result conversion as getGiftList, so both hand callers the same SDK GiftList
     * shape.
     */
    public int getMyGifts(Context context, int pageNo, int pageSize, final CallbackListener<GiftList<Bundle>> callback) {
        if (gamePluginService == null) {
            return -1;
        }

        return gamePluginService.getMyGifts(context, pageNo, pageSize, new GamePluginCallback<com.elrotec.plugable.api.game.model.GiftList<Bundle>>() {
            @Override
            public void onResult(int result, com.elrotec.plugable.api.game.model.GiftList<Bundle> dyGiftList) {
                if (callback != null) {
                    callback.callback(result, SwitchData.switchToGiftList(dyGiftList));
                }
            }
        });
    }

    /**
     * Returns -1 without a plugin. Otherwise the plugin's return value and callback code pass
     * straight through.
     */
    public int subVIP(Context context, final CallbackListener<Integer> callback){
        if(gamePluginService == null) {
            return -1;
        }
        return gamePluginService.subVIP(context, new GamePluginCallback<Integer>() {
            @Override
            public void onResult(int result, Integer data) {
                if (callback != null) {
                    callback.callback(result, data);
                }
            }
        });
    }

    /**
     * Mirrors subVIP, with the same fallback and the same forwarding.
     */
    public int unSubVIP(Context context, final CallbackListener<Integer> callback){
        if(gamePluginService == null) {
            return -1;
        }
        return gamePluginService.unSubVIP(context, new GamePluginCallback<Integer>() {
            @Override
            public void onResult(int result, Integer data) {
                if (callback != null) {
                    callback.callback(result, data);
                }
            }
        });
    }

    /**
     * All three identifying strings reach the plugin unchanged, and the Integer result is
     * forwarded as received.
     */
    public int validApp(Context context, String appId, String packageName, String keyHash, final CallbackListener<Integer> callback){
        if(gamePluginService == null){
            return -1;
        }
        return gamePluginService.validApp(context, appId, packageName, keyHash, new GamePluginCallback<Integer>() {
            @Override
            public void onResult(int result, Integer data) {
                if (callback != null) {
                    callback.callback(result, data);
                }
            }
        });
    }

    /**
     * The request Bundle and the reply Bundle are both passed through as is.
     */
    public int subscribePkg(Context context, Bundle data, final CallbackListener<Bundle> callback){
        if(gamePluginService == null){
            return -1;
        }

        return gamePluginService.subscribePkg(context, data, new GamePluginCallback<Bundle>(){
            @Override
            public void onResult(int result, Bundle bundle) {
                if (callback != null) {
                    callback.callback(result, bundle);
                }
            }
        });
    }

    /**
     * Unlike subscribePkg, this returns nothing, so a missing plugin produces neither a code nor a
     * callback.
     */
    public void querySubscription(Context context, Bundle data, final CallbackListener<Bundle> callback){
        if(gamePluginService == null){
            return ;
        }

        gamePluginService.querySubscription(context, data, new GamePluginCallback<Bundle>() {
            @Override
            public void onResult(int result, Bundle bundle) {
                if (callback != null) {
                    callback.callback(result, bundle);
                }
            }
        });
    }

    /**
     * stateType passes through unchanged, and the result list is converted by
     * SwitchData.switchToMyGiftList.
     */
    public int getMyGift(Context context, int stateType, final CallbackListener<MyGiftList<MyGiftInfo>> callback) {
        if (gamePluginService == null) {
            return -1;
        }
        return gamePluginService.getMyGift(context, stateType, new GamePluginCallback<com.elrotec.plugable.api.game.model.MyGiftList<com.elrotec.plugable.api.game.model.MyGiftInfo>>() {
            @Override
            public void onResult(int result, com.elrotec.plugable.api.game.model.MyGiftList<com.elrotec.plugable.api.game.model.MyGiftInfo> data) {
                if (callback != null) {
                    callback.callback(result, SwitchData.switchToMyGiftList(data));
                }
            }
        });
    }

    /**
     * Takes no callback. Its int result comes straight from the plugin, or is -1 without one.
     */
    public int enterUserSetting(Context context){
        if(gamePluginService == null) {
            return -1;
        }
        return gamePluginService.enterUserSetting(context);
    }

    /**
     * orientation is forwarded as an int without checks; with no plugin the call has no effect.
     */
    public void setScreenOrientation(int orientation){
        if(gamePluginService == null) {
            return;
        }

        gamePluginService.setScreenOrientation(orientation);
    }

    /**
     * No result or callback is exposed, so nothing from this call reaches the caller through the
     * bridge.
     */
    public void getChannelInfo(Context context, Bundle options){
        if(gamePluginService == null) {
            return;
        }

        gamePluginService.getChannelInfo(context, options);
    }

    public int getAppId(){
        // -1 stands for no plugin.
        return gamePluginService == null ? -1 : gamePluginService.getAppId();
    }

    public LoginStatus getLoginStatus(){
        // Without a plugin the status is NotLogin. Otherwise the plugin's status is mapped through
        // SwitchData.switchToLoginStatus.
        return gamePluginService == null ? LoginStatus.NotLogin : SwitchData.switchToLoginStatus(gamePluginService.getLoginStatus());
    }

    public String getSessionId(){
        // Returns an empty string rather than null when no plugin is present, so callers can use
        // the value without a null check in that case.
        return gamePluginService == null ? "" : gamePluginService.getSessionId();
    }

    /**
     * Has the same shape as subscribePkg but calls a different plugin method. Without a plugin it
     * returns -1.
     */
    public int subscribe(Context context, Bundle data, final CallbackListener<Bundle> callback){
        if(gamePluginService == null) {
            return -1;
        }

        return gamePluginService.subscribe(context, data, new GamePluginCallback<Bundle>() {
            @Override
            public void onResult(int result, Bundle bundle) {
                if(callback != null){
                    callback.callback(result, bundle);
                }
            }
        });
    }

    /**
     * Overrides the base class hook with the plugin interface's name, which matches the type that
     * findService casts to.
     */
    @Override
    protected String getInterfaceName() {
        return "IServiceGamePlugin";
    }

    /**
     * Overrides the base class hook with the service name.
     */
    @Override
    protected String getServiceName() {
        return "GamePluginService";
    }
}
