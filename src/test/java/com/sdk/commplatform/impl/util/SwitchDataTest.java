/*
 * Checks SwitchData, which copies values between this SDK's entry types and the plugin API's model
 * types of the same names. The first test sends requests toward the plugin model and checks that a
 * null request gives null. The second brings results back into entry types. The third converts
 * paged lists, where totals, order and null elements are kept or dropped depending on the kind of
 * list. Fields are joined into one string per object, so a single assert covers every field and a
 * mismatch shows which word is wrong.
 */
package com.sdk.commplatform.impl.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.os.Bundle;

import com.elrotec.plugable.api.game.model.BundleInfo;
import com.elrotec.plugable.api.game.model.BundleList;
import com.elrotec.plugable.api.game.model.GiftList;
import com.elrotec.plugable.api.game.model.LoginInfo;
import com.elrotec.plugable.api.game.model.MyBundleInfo;
import com.elrotec.plugable.api.game.model.MyBundleList;
import com.elrotec.plugable.api.game.model.MyGiftInfo;
import com.elrotec.plugable.api.game.model.MyGiftList;
import com.elrotec.plugable.api.game.model.PayResult;
import com.elrotec.plugable.api.game.model.PaymentState;
import com.elrotec.plugable.api.game.model.Price;
import com.elrotec.plugable.api.game.model.ProductInfo;
import com.elrotec.plugable.api.game.model.SkuDetail;
import com.elrotec.plugable.api.game.model.UserProfile;
import com.sdk.commplatform.entry.AppInfo;
import com.sdk.commplatform.entry.LoginStatus;
import com.sdk.commplatform.entry.Payment;
import com.sdk.commplatform.entry.QueryPayment;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SwitchDataTest {

    @Test
    public void requestsGoToThePluginModelFieldByField() {
        Context ctx = RuntimeEnvironment.getApplication();
        AppInfo appInfo = new AppInfo();
        appInfo.setCtx(ctx);
        appInfo.setAppId("id");
        appInfo.setAppKey("key");
        // The plugin AppInfo receives the same Context instance, as assertSame shows.
        com.elrotec.plugable.api.game.model.AppInfo dyAppInfo = SwitchData.switchAppInfo(appInfo);
        assertSame(ctx, dyAppInfo.getCtx());
        // The version check status is never set on the entry AppInfo and arrives as 0.
        assertEquals("id key 0", dyAppInfo.getAppId() + " " + dyAppInfo.getAppKey() + " " + dyAppInfo.getVersionCheckStatus());

        Payment payment = new Payment();
        // 1.5 is exact in binary floating point, so it prints back as 1.5 and the string
        // comparison needs no tolerance.
        payment.setAmount(1.5);
        payment.setCurrency("USD");
        payment.setDesc("desc");
        payment.setNote("note");
        payment.setNotifyURL("url");
        payment.setProductId("pid");
        payment.setSubject("subject");
        payment.setThirdAppId("app");
        payment.setThirdAppName("appName");
        payment.setThirdAppPkgname("pkg");
        payment.setTradeNo("trade");
        com.elrotec.plugable.api.game.model.Payment p = SwitchData.switchToDyPayment(payment);
        // Eleven fields are joined in setter order, so a field dropped or swapped during the copy
        // shows as a wrong word in this string.
        assertEquals("1.5 USD desc note url pid subject app appName pkg trade",
                p.getAmount() + " " + p.getCurrency() + " " + p.getDesc() + " " + p.getNote() + " " + p.getNotifyURL()
                        + " " + p.getProductId() + " " + p.getSubject() + " " + p.getThirdAppId() + " "
                        + p.getThirdAppName() + " " + p.getThirdAppPkgname() + " " + p.getTradeNo());

        QueryPayment query = new QueryPayment();
        query.setThirdAppId("app");
        query.setTradeNo("trade");
        com.elrotec.plugable.api.game.model.QueryPayment q = SwitchData.switchToDyQueryPayment(query);
        // Only the app id and the trade number are set on a query, and both come through.
        assertEquals("app trade", q.getThirdAppId() + " " + q.getTradeNo());

        // A null request converts to null rather than to an empty model object.
        assertNull(SwitchData.switchAppInfo(null));
        assertNull(SwitchData.switchToDyPayment(null));
    }

    @Test
    public void resultsComeBackAsEntryTypes() {
        PayResult pr = new PayResult();
        // The charge amounts are set as whole numbers and read back as 1.0, 2.0 and 3.0, so the
        // entry PayResult holds them as floating point.
        pr.setChargeAmount(1);
        pr.setChargeAmountExclVAT(2);
        pr.setChargeAmountIncVAT(3);
        pr.setConsumeStreamId("stream");
        pr.setCountry("EG");
        pr.setCurrency("EGP");
        // isTest and tradeStatus are strings on both sides and print as 1 and 2.
        pr.setIsTest("1");
        pr.setNote("note");
        pr.setPayChannel("card");
        pr.setShare("share");
        pr.setTradeStatus("2");
        pr.setUin("uin");
        com.sdk.commplatform.entry.PayResult r = SwitchData.switchToPayResult(pr);
        assertEquals("1.0 2.0 3.0 stream EG EGP 1 note card share 2 uin",
                r.getChargeAmount() + " " + r.getChargeAmountExclVAT() + " " + r.getChargeAmountIncVAT() + " "
                        + r.getConsumeStreamId() + " " + r.getCountry() + " " + r.getCurrency() + " " + r.getIsTest()
                        + " " + r.getNote() + " " + r.getPayChannel() + " " + r.getShare() + " " + r.getTradeStatus()
                        + " " + r.getUin());

        PaymentState ps = new PaymentState();
        // Amount 9 and chargeAmountIncVAT 3 come back as 9.0 and 3.0, so both are floating point
        // on the entry side.
        ps.setAmount(9);
        ps.setDesc("desc");
        ps.setGoodsID("goods");
        ps.setSubject("subject");
        ps.setThirdAppId("app");
        ps.setTradeNo("trade");
        ps.setTradeStatus("2");
        ps.setChargeAmountIncVAT(3);
        com.sdk.commplatform.entry.PaymentState s = SwitchData.switchToPaymentState(ps);
        assertEquals("9.0 desc goods subject app trade 2 3.0", s.getAmount() + " " + s.getDesc() + " " + s.getGoodsID()
                + " " + s.getSubject() + " " + s.getThirdAppId() + " " + s.getTradeNo() + " " + s.getTradeStatus()
                + " " + s.getChargeAmountIncVAT());

        SkuDetail sku = new SkuDetail();
        // SkuDetail is filled and read through public fields rather than setters.
        sku.productId = "gold";
        sku.title = "Gold";
        sku.description = "100 gold";
        // The price stays the display string, while price_amount carries the number that prints
        // back as 0.99.
        sku.price = "$0.99";
        sku.price_amount = 0.99;
        sku.price_currency_code = "USD";
        com.sdk.commplatform.entry.SkuDetail d = SwitchData.switchToSkuDetail(sku);
        assertEquals("gold Gold 100 gold $0.99 0.99 USD", d.productId + " " + d.title + " " + d.description + " "
                + d.price + " " + d.price_amount + " " + d.price_currency_code);

        LoginInfo login = new LoginInfo();
        login.setAccount("acc");
        login.setToken("tok");
        login.setUserId("u1");
        // expires, vipStatus and vipType print as 60, 1 and 2 with no decimal point, so they stay
        // integral after conversion.
        login.setExpires(60);
        login.setVipPkgName("vip");
        login.setVipStatus(1);
        login.setVipType(2);
        com.sdk.commplatform.entry.LoginInfo l = SwitchData.switchToLoginInfo(login);
        assertEquals("acc tok u1 60 vip 1 2", l.getAccount() + " " + l.getToken() + " " + l.getUserId() + " "
                + l.getExpires() + " " + l.getVipPkgName() + " " + l.getVipStatus() + " " + l.getVipType());

        UserProfile up = new UserProfile();
        up.uid = "u1";
        up.accountName = "acc";
        up.nickName = "nick";
        up.portrait = "pic";
        up.vipType = 2;
        com.sdk.commplatform.entry.UserProfile u = SwitchData.switchToUserProfile(up);
        assertEquals("u1 acc nick pic 2", u.uid + " " + u.accountName + " " + u.nickName + " " + u.portrait + " " + u.vipType);

        // A null plugin status maps to NotLogin, while the guest and account values map to the
        // entry constants of the same name.
        assertEquals(LoginStatus.NotLogin, SwitchData.switchToLoginStatus(null));
        assertEquals(LoginStatus.GuestLogin, SwitchData.switchToLoginStatus(com.elrotec.plugable.api.game.model.LoginStatus.GuestLogin));
        assertEquals(LoginStatus.AccountLogin, SwitchData.switchToLoginStatus(com.elrotec.plugable.api.game.model.LoginStatus.AccountLogin));
        // A null pay result converts to null.
        assertNull(SwitchData.switchToPayResult(null));
    }

    @Test
    public void listsKeepTotalsAndOrder() {
        Price price = new Price();
        price.priceObjId = "p1";
        price.price = 4.99;
        ProductInfo product = new ProductInfo();
        product.productId = "gold";
        product.salePrice = 2;
        BundleInfo bundle = new BundleInfo();
        bundle.bundleId = "b1";
        // The null element checks that nulls inside an array keep their slot after conversion.
        bundle.price = new Price[] {price, null};
        bundle.product = new ProductInfo[] {product};
        BundleList<BundleInfo> bundles = new BundleList<BundleInfo>();
        // totalCount is copied as given rather than recounted: it is 7 here while the list holds
        // two elements.
        bundles.totalCount = 7;
        // The trailing null bundle must come out as a null entry at the same index.
        bundles.bundleList = Arrays.asList(bundle, null);

        com.sdk.commplatform.entry.BundleList<com.sdk.commplatform.entry.BundleInfo> out = SwitchData.switchToBundleList(bundles);
        assertEquals(7, out.totalCount);
        // Both elements survive, the null included, so the size stays 2.
        assertEquals(2, out.bundleList.size());
        assertNull(out.bundleList.get(1));
        com.sdk.commplatform.entry.BundleInfo b = out.bundleList.get(0);
        // The price of 4.99 is copied unchanged, and salePrice 2 prints as 2.0, so the entry
        // ProductInfo holds it as floating point.
        assertEquals("b1 p1 4.99 gold 2.0", b.bundleId + " " + b.price[0].priceObjId + " " + b.price[0].price + " "
                + b.product[0].productId + " " + b.product[0].salePrice);
        assertNull(b.price[1]);

        bundles.bundleList = new ArrayList<BundleInfo>();
        // An empty list still carries its totalCount of 7 across.
        assertEquals(7, SwitchData.switchToBundleList(bundles).totalCount);
        bundle.price = new Price[0];
        // An empty price array converts to null rather than to an empty array.
        assertNull(SwitchData.switchToBundleInfo(bundle).price);

        MyBundleInfo mine = new MyBundleInfo();
        // mine reuses the bundle whose price array is now empty, so its price converts to null.
        mine.bundleInfo = bundle;
        mine.status = 1;
        mine.subExpireTime = 99;
        MyBundleList<MyBundleInfo> myBundles = new MyBundleList<MyBundleInfo>();
        // The leading null checks that my-bundle lists also keep nulls at their index.
        myBundles.bundleList = Arrays.asList(null, mine);
        com.sdk.commplatform.entry.MyBundleList<com.sdk.commplatform.entry.MyBundleInfo> myOut = SwitchData.switchToMyBundleList(myBundles);
        assertNull(myOut.bundleList.get(0));
        // The nested bundle info is converted along with status and expiry, so its id comes
        // through.
        assertEquals("b1 1 99", myOut.bundleList.get(1).bundleInfo.bundleId + " " + myOut.bundleList.get(1).status + " "
                + myOut.bundleList.get(1).subExpireTime);

        // Gift bundles pass through as they are, nulls dropped; my gifts keep their nulls.
        Bundle gift = new Bundle();
        GiftList<Bundle> gifts = new GiftList<Bundle>();
        // totalCount 3 is kept although only one gift survives, so it is not the size of the list.
        gifts.totalCount = 3;
        gifts.giftList = Arrays.asList(null, gift);
        com.sdk.commplatform.entry.GiftList<Bundle> giftsOut = SwitchData.switchToGiftList(gifts);
        assertEquals(3, giftsOut.totalCount);
        // Bundle does not override equals, so this checks that the very same Bundle object came
        // through.
        assertArrayEquals(new Object[] {gift}, giftsOut.giftList.toArray());

        MyGiftInfo myGift = new MyGiftInfo();
        myGift.giftId = "g1";
        myGift.percent = 50;
        myGift.validTime = 10;
        MyGiftList<MyGiftInfo> myGifts = new MyGiftList<MyGiftInfo>();
        // totalCount 2 equals the list size here, so it is the size check of 2 that shows the null
        // was kept.
        myGifts.totalCount = 2;
        myGifts.giftList = Arrays.asList(myGift, null);
        com.sdk.commplatform.entry.MyGiftList<com.sdk.commplatform.entry.MyGiftInfo> myGiftsOut = SwitchData.switchToMyGiftList(myGifts);
        assertEquals(2, myGiftsOut.giftList.size());
        assertEquals("2 g1 50 10", myGiftsOut.totalCount + " " + myGiftsOut.giftList.get(0).giftId + " "
                + myGiftsOut.giftList.get(0).percent + " " + myGiftsOut.giftList.get(0).validTime);
    }
}
