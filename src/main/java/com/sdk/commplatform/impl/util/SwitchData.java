/*
 * Converts objects field by field between the SDK entry types and the plugin model types of the
 * same names, and holds no state, so calls need no order. switchAppInfo, switchToDyPayment and
 * switchToDyQueryPayment take entry objects and build model objects; every other method takes a
 * model object and builds an entry object. The list and bundle converters delegate downward:
 * switchToBundleList calls switchToBundleInfo, which calls switchToPrice and switchToProductInfo;
 * switchToMyBundleList calls switchToMyBundleInfo, which reuses switchToBundleInfo;
 * switchToMyGiftList calls switchToMyGiftInfo. Any field that is not copied stays at whatever the
 * new target object starts with.
 */
package com.sdk.commplatform.impl.util;

import android.os.Bundle;

import com.elrotec.plugable.api.game.model.AppInfo;
import com.elrotec.plugable.api.game.model.BundleInfo;
import com.elrotec.plugable.api.game.model.MyBundleInfo;
import com.elrotec.plugable.api.game.model.MyGiftInfo;
import com.elrotec.plugable.api.game.model.Payment;
import com.elrotec.plugable.api.game.model.QueryPayment;
import com.sdk.commplatform.entry.BundleList;
import com.sdk.commplatform.entry.GiftList;
import com.sdk.commplatform.entry.LoginInfo;
import com.sdk.commplatform.entry.LoginStatus;
import com.sdk.commplatform.entry.MyBundleList;
import com.sdk.commplatform.entry.MyGiftList;
import com.sdk.commplatform.entry.PayResult;
import com.sdk.commplatform.entry.PaymentState;
import com.sdk.commplatform.entry.SkuDetail;
import com.sdk.commplatform.entry.UserProfile;

import java.util.ArrayList;

/**
 * Converts between the plugin model types in com.elrotec.plugable.api.game.model and the SDK entry
 * types of the same names. The switchToDy* methods convert entry to model, and all the others
 * convert model to entry. Every method except switchToLoginStatus returns null for null input.
 * Fields assigned directly share the same object references as the source, so nothing here is a
 * deep copy.
 */
public class SwitchData {
    /**
     * Builds a plugin model AppInfo from an entry AppInfo, copying the context, app id, app key
     * and version check status. The context is read directly from the public ctx field, and the
     * other three values come through getters.
     */
    static public AppInfo switchAppInfo(com.sdk.commplatform.entry.AppInfo appInfo) {
        if (appInfo == null) {
            return null;
        }

        AppInfo info = new AppInfo();
        info.setCtx(appInfo.ctx);
        info.setAppId(appInfo.getAppId());
        info.setAppKey(appInfo.getAppKey());
        info.setVersionCheckStatus(appInfo.getVersionCheckStatus());
        return info;
    }

    /**
     * Copies eleven payment fields from the entry Payment into a new model Payment through
     * getters. A field that the entry type has but that is not listed here does not reach the
     * result.
     */
    static public Payment switchToDyPayment(com.sdk.commplatform.entry.Payment payment) {
        if (payment == null) {
            return null;
        }

        Payment result = new Payment();
        result.setAmount(payment.getAmount());
        result.setCurrency(payment.getCurrency());
        result.setDesc(payment.getDesc());
        result.setNote(payment.getNote());
        result.setNotifyURL(payment.getNotifyURL());
        result.setProductId(payment.getProductId());
        result.setSubject(payment.getSubject());
        result.setThirdAppId(payment.getThirdAppId());
        result.setThirdAppName(payment.getThirdAppName());
        result.setThirdAppPkgname(payment.getThirdAppPkgname());
        result.setTradeNo(payment.getTradeNo());
        return result;
    }

    /**
     * Builds an entry PayResult from the model result by copying its twelve charge, trade and user
     * fields through getters.
     */
    static public PayResult switchToPayResult(com.elrotec.plugable.api.game.model.PayResult pr) {
        if (pr == null) {
            return null;
        }

        PayResult result = new PayResult();
        result.setChargeAmount(pr.getChargeAmount());
        result.setChargeAmountExclVAT(pr.getChargeAmountExclVAT());
        result.setChargeAmountIncVAT(pr.getChargeAmountIncVAT());
        result.setConsumeStreamId(pr.getConsumeStreamId());
        result.setCountry(pr.getCountry());
        result.setCurrency(pr.getCurrency());
        result.setIsTest(pr.getIsTest());
        result.setNote(pr.getNote());
        result.setPayChannel(pr.getPayChannel());
        result.setShare(pr.getShare());
        result.setTradeStatus(pr.getTradeStatus());
        result.setUin(pr.getUin());
        return result;
    }

    /**
     * Only the third-party app id and the trade number are carried into the model QueryPayment;
     * nothing else is set on it.
     */
    static public QueryPayment switchToDyQueryPayment(com.sdk.commplatform.entry.QueryPayment queryPayment) {
        if (queryPayment == null) {
            return null;
        }

        QueryPayment result = new QueryPayment();
        result.setThirdAppId(queryPayment.getThirdAppId());
        result.setTradeNo(queryPayment.getTradeNo());

        return result;
    }

    /**
     * Copies eighteen fields into an entry PaymentState. These include every field that
     * switchToPayResult copies, plus the order details amount, desc, goodsID, subject, thirdAppId
     * and tradeNo.
     */
    static public PaymentState switchToPaymentState(com.elrotec.plugable.api.game.model.PaymentState paymentState) {
        if (paymentState == null) {
            return null;
        }
        PaymentState ps = new PaymentState();
        ps.setAmount(paymentState.getAmount());
        ps.setChargeAmount(paymentState.getChargeAmount());
        ps.setChargeAmountExclVAT(paymentState.getChargeAmountExclVAT());
        ps.setChargeAmountIncVAT(paymentState.getChargeAmountIncVAT());
        ps.setConsumeStreamId(paymentState.getConsumeStreamId());
        ps.setCountry(paymentState.getCountry());
        ps.setCurrency(paymentState.getCurrency());
        ps.setDesc(paymentState.getDesc());
        ps.setGoodsID(paymentState.getGoodsID());
        ps.setIsTest(paymentState.getIsTest());
        ps.setNote(paymentState.getNote());
        ps.setPayChannel(paymentState.getPayChannel());
        ps.setShare(paymentState.getShare());
        ps.setSubject(paymentState.getSubject());
        ps.setThirdAppId(paymentState.getThirdAppId());
        ps.setTradeNo(paymentState.getTradeNo());
        ps.setTradeStatus(paymentState.getTradeStatus());
        ps.setUin(paymentState.getUin());

        return ps;
    }

    static public BundleList<com.sdk.commplatform.entry.BundleInfo> switchToBundleList(com.elrotec.plugable.api.game.model.BundleList<BundleInfo> bundleList) {
        if (bundleList == null) {
            return null;
        }

        BundleList<com.sdk.commplatform.entry.BundleInfo> list = new BundleList<com.sdk.commplatform.entry.BundleInfo>();
        // totalCount is copied before the emptiness check, so a source with a null or empty list
        // still passes on its total, and the result's bundleList keeps its initial value.
        list.totalCount = bundleList.totalCount;

        if (bundleList.bundleList == null || bundleList.bundleList.isEmpty()) {
            return list;
        }

        // Null source elements become null entries, because switchToBundleInfo returns null for
        // them, so the result keeps the source size and order. For example, [a, null, b] becomes
        // [A, null, B].
        list.bundleList = new ArrayList<com.sdk.commplatform.entry.BundleInfo>();
        for (BundleInfo info : bundleList.bundleList) {
            list.bundleList.add(switchToBundleInfo(info));
        }
        return list;
    }

    /**
     * Converts one bundle and its nested price and product arrays, keeping array indexes.
     */
    static public com.sdk.commplatform.entry.BundleInfo switchToBundleInfo(BundleInfo bundleInfo) {
        if (bundleInfo == null) {
            return null;
        }

        com.sdk.commplatform.entry.BundleInfo info = new com.sdk.commplatform.entry.BundleInfo();
        info.bundleId = bundleInfo.bundleId;
        info.bundleName = bundleInfo.bundleName;
        info.desc = bundleInfo.desc;

        // A null or zero-length price array leaves info.price at its initial value rather than
        // setting an empty array. Null elements stay null at the same index.
        if (bundleInfo.price != null && bundleInfo.price.length > 0) {
            info.price = new com.sdk.commplatform.entry.Price[bundleInfo.price.length];
            for (int i = 0; i < bundleInfo.price.length; i++) {
                info.price[i] = switchToPrice(bundleInfo.price[i]);
            }
        }

        // The product array follows the same rule as prices: it is copied only when non-null and
        // non-empty, each element goes through switchToProductInfo, and null elements stay null.
        if (bundleInfo.product != null && bundleInfo.product.length > 0) {
            info.product = new com.sdk.commplatform.entry.ProductInfo[bundleInfo.product.length];
            for (int i = 0; i < bundleInfo.product.length; i++) {
                info.product[i] = switchToProductInfo(bundleInfo.product[i]);
            }
        }
        return info;
    }

    /**
     * The five price fields are assigned directly, so reference-typed values are shared with the
     * source.
     */
    static public com.sdk.commplatform.entry.Price switchToPrice(com.elrotec.plugable.api.game.model.Price price) {
        if (price == null) {
            return null;
        }

        com.sdk.commplatform.entry.Price p = new com.sdk.commplatform.entry.Price();
        p.autoRenew = price.autoRenew;
        p.chargeMode = price.chargeMode;
        p.currency = price.currency;
        p.price = price.price;
        p.priceObjId = price.priceObjId;

        return p;
    }

    /**
     * Copies ten product fields by direct assignment, including both orignPrice and salePrice.
     */
    static public com.sdk.commplatform.entry.ProductInfo switchToProductInfo(com.elrotec.plugable.api.game.model.ProductInfo info) {
        if (info == null) {
            return null;
        }

        com.sdk.commplatform.entry.ProductInfo pi = new com.sdk.commplatform.entry.ProductInfo();
        pi.cateId = info.cateId;
        pi.checkSum = info.checkSum;
        pi.desc = info.desc;
        pi.orignPrice = info.orignPrice;
        pi.picUrl = info.picUrl;
        pi.productName = info.productName;
        pi.salePrice = info.salePrice;
        pi.unit = info.unit;
        pi.payDesc = info.payDesc;
        pi.productId = info.productId;

        return pi;
    }

    static public MyBundleList<com.sdk.commplatform.entry.MyBundleInfo> switchToMyBundleList(com.elrotec.plugable.api.game.model.MyBundleList<MyBundleInfo> myBundleList) {
        if (myBundleList == null) {
            return null;
        }

        MyBundleList<com.sdk.commplatform.entry.MyBundleInfo> result = new MyBundleList<com.sdk.commplatform.entry.MyBundleInfo>();
        // Unlike switchToBundleList, no totalCount is copied here, so only the list contents carry
        // over. A null or empty source list returns the bare new object.
        if (myBundleList.bundleList == null || myBundleList.bundleList.isEmpty()) {
            return result;
        }

        result.bundleList = new ArrayList<com.sdk.commplatform.entry.MyBundleInfo>();
        for (MyBundleInfo info : myBundleList.bundleList) {
            // Null elements are kept as null entries, so the result has the same length as the
            // source.
            result.bundleList.add(switchToMyBundleInfo(info));
        }
        return result;
    }

    static public com.sdk.commplatform.entry.MyBundleInfo switchToMyBundleInfo(MyBundleInfo myBundleInfo) {
        if (myBundleInfo == null) {
            return null;
        }

        com.sdk.commplatform.entry.MyBundleInfo info = new com.sdk.commplatform.entry.MyBundleInfo();
        // The nested bundle is converted through switchToBundleInfo, so a null bundleInfo stays
        // null. Status and the three subscription times are copied unchanged.
        info.bundleInfo = switchToBundleInfo(myBundleInfo.bundleInfo);
        info.status = myBundleInfo.status;
        info.subExpireTime = myBundleInfo.subExpireTime;
        info.subTime = myBundleInfo.subTime;
        info.unSubTime = myBundleInfo.unSubTime;

        return info;
    }

    /**
     * Copies the six SKU fields directly, keeping both the price field and the separate
     * price_amount and price_currency_code fields.
     */
    static public SkuDetail switchToSkuDetail(com.elrotec.plugable.api.game.model.SkuDetail detail) {
        if (detail == null) {
            return null;
        }

        SkuDetail sd = new SkuDetail();
        sd.description = detail.description;
        sd.price = detail.price;
        sd.price_amount = detail.price_amount;
        sd.price_currency_code = detail.price_currency_code;
        sd.productId = detail.productId;
        sd.title = detail.title;
        return sd;
    }

    /**
     * Copies eight login fields through getters. The mbundle value is passed as the same
     * reference, not as a copy.
     */
    static public LoginInfo switchToLoginInfo(com.elrotec.plugable.api.game.model.LoginInfo info) {
        if (info == null) {
            return null;
        }

        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setAccount(info.getAccount());
        loginInfo.setExpires(info.getExpires());
        loginInfo.setMbundle(info.getMbundle());
        loginInfo.setToken(info.getToken());
        loginInfo.setUserId(info.getUserId());
        loginInfo.setVipPkgName(info.getVipPkgName());
        loginInfo.setVipStatus(info.getVipStatus());
        loginInfo.setVipType(info.getVipType());
        return loginInfo;
    }

    /**
     * Copies seven profile fields, covering identity, nickname, portrait and VIP data, by direct
     * assignment.
     */
    static public UserProfile switchToUserProfile(com.elrotec.plugable.api.game.model.UserProfile info) {
        if (info == null) {
            return null;
        }

        UserProfile up = new UserProfile();
        up.accountName = info.accountName;
        up.nickName = info.nickName;
        up.portrait = info.portrait;
        up.uid = info.uid;
        up.vipPkgName = info.vipPkgName;
        up.vipStatus = info.vipStatus;
        up.vipType = info.vipType;
        return up;
    }

    static public GiftList<Bundle> switchToGiftList(com.elrotec.plugable.api.game.model.GiftList<Bundle> gifts) {
        if (gifts == null) {
            return null;
        }

        // The element type is Bundle on both sides, so the elements are not converted; the result
        // holds the same Bundle objects as the source.
        GiftList<Bundle> result = new GiftList<Bundle>();
        result.totalCount = gifts.totalCount;
        if (gifts.giftList == null || gifts.giftList.isEmpty()) {
            return result;
        }

        result.giftList = new ArrayList<Bundle>();
        // Null Bundles are dropped here, unlike the other list converters, which keep nulls. So
        // [b1, null, b2, b3] gives three entries, while totalCount is still copied unchanged from
        // the source.
        for (Bundle bundle : gifts.giftList) {
            if (bundle != null) {
                result.giftList.add(bundle);
            }
        }
        return result;
    }

    static public MyGiftList<com.sdk.commplatform.entry.MyGiftInfo> switchToMyGiftList(com.elrotec.plugable.api.game.model.MyGiftList<MyGiftInfo> myGiftList) {
        if (myGiftList == null) {
            return null;
        }

        MyGiftList<com.sdk.commplatform.entry.MyGiftInfo> result = new MyGiftList<com.sdk.commplatform.entry.MyGiftInfo>();
        result.totalCount = myGiftList.totalCount;
        // totalCount is copied before this check, so an empty source still reports its total.
        if (myGiftList.giftList == null || myGiftList.giftList.isEmpty()) {
            return result;
        }

        result.giftList = new ArrayList<com.sdk.commplatform.entry.MyGiftInfo>();
        // Each gift goes through switchToMyGiftInfo, and null elements become null entries.
        for (MyGiftInfo info : myGiftList.giftList) {
            result.giftList.add(switchToMyGiftInfo(info));
        }
        return result;
    }

    static public com.sdk.commplatform.entry.MyGiftInfo switchToMyGiftInfo(MyGiftInfo info) {
        if (info == null) {
            return null;
        }

        // Copies nine gift fields by direct assignment, including expireTime and validTime
        // unchanged.
        com.sdk.commplatform.entry.MyGiftInfo myGiftInfo = new com.sdk.commplatform.entry.MyGiftInfo();
        myGiftInfo.briefDesc = info.briefDesc;
        myGiftInfo.detailDesc = info.detailDesc;
        myGiftInfo.expireTime = info.expireTime;
        myGiftInfo.giftId = info.giftId;
        myGiftInfo.giftName = info.giftName;
        myGiftInfo.percent = info.percent;
        myGiftInfo.propertyId = info.propertyId;
        myGiftInfo.type = info.type;
        myGiftInfo.validTime = info.validTime;

        return myGiftInfo;
    }

    /**
     * A null status returns NotLogin, not null. It is the only converter here that never returns
     * null.
     */
    static public LoginStatus switchToLoginStatus(com.elrotec.plugable.api.game.model.LoginStatus status) {
        if (status == null)
            return LoginStatus.NotLogin;
        else {
            // Map by enum constant name between the two LoginStatus types
            String statusStr = status.name();
            // Only the names AccountLogin and GuestLogin are matched. Any other model constant,
            // including one whose name differs only in spelling or case, falls through to
            // NotLogin, so renaming a constant in either enum changes the mapping without any
            // compile error.
            if (statusStr.equals(LoginStatus.AccountLogin.name()))
                return LoginStatus.AccountLogin;
            else if (statusStr.equals(LoginStatus.GuestLogin.name()))
                return LoginStatus.GuestLogin;
            else
                return LoginStatus.NotLogin;
        }
    }
}
