/*
 * Checks the fallback answers of a GamePluginServiceBridge made with new. Every listener the test
 * builds appends its name, code and result to one shared list. A single string comparison can then
 * check which listeners fired, in what order and with what values. Init-style and pay-check calls
 * answer -5 through their listeners. Pay, query and bundle calls only return -1, and
 * gameResumeOrExit calls both of its listeners with -1.
 */
package com.sdk.commplatform.impl.odin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.OnInitCompleteListener;
import com.sdk.commplatform.entry.AppInfo;
import com.sdk.commplatform.entry.BuyInfo;
import com.sdk.commplatform.entry.Payment;
import com.sdk.commplatform.entry.QueryPayment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The bridge built while the Framework has no game plugin service: the fallback answers.
 */
@RunWith(RobolectricTestRunner.class)
public class GamePluginServiceBridgeTest {

    private final List<String> heard = new ArrayList<String>();

    /**
     * Builds a listener tagged with name: a callback with code -5 and a null result appends "Init
     * -5 null".
     */
    private <T> CallbackListener<T> record(final String name) {
        return new CallbackListener<T>() {
            @Override
            public void callback(int code, T result) {
                heard.add(name + " " + code + " " + result);
            }
        };
    }

    @Test
    public void initAndPayChecksReportMinusFive() {
        GamePluginServiceBridge bridge = new GamePluginServiceBridge();
        Context ctx = RuntimeEnvironment.getApplication();

        // Init answers through its CallbackListener, while the lowercase init below answers
        // through OnInitCompleteListener and also returns the code.
        bridge.Init(0, new AppInfo(), this.<Integer>record("Init"));
        int ret = bridge.init(null, new AppInfo(), new OnInitCompleteListener() {
            @Override
            public void finishInitProcess(int code) {
                heard.add("init " + code);
            }
        });
        // checkPaySuccess passes a Boolean false rather than null alongside -5, as the third entry
        // of the expected string shows.
        bridge.checkPaySuccess("s1", ctx, this.<Boolean>record("checkPaySuccess"));
        bridge.SearchPayResultInfo("s1", ctx, record("SearchPayResultInfo"));

        assertEquals(-5, ret);
        // Exactly four entries in call order show that each listener was called once, before these
        // calls returned.
        assertEquals("[Init -5 null, init -5, checkPaySuccess -5 false, SearchPayResultInfo -5 null]", heard.toString());
    }

    @Test
    public void payQueryAndBundleCallsReturnMinusOneAndTellNobody() {
        GamePluginServiceBridge bridge = new GamePluginServiceBridge();
        Context ctx = RuntimeEnvironment.getApplication();
        // This listener fails the test if it is ever told anything, so the pay calls below may
        // only return their code.
        MiscCallbackListener.OnPayProcessListener payListener = new MiscCallbackListener.OnPayProcessListener() {
            @Override
            public void finishPayProcess(int code) {
                fail("pay listener told " + code);
            }
        };

        assertEquals(-1, bridge.UniPay(new BuyInfo(), ctx, payListener));
        assertEquals(-1, bridge.UniPayAsyn(new BuyInfo(), ctx, payListener));
        assertEquals(-1, bridge.UniPayExt(new Payment(), ctx, record("UniPayExt")));
        assertEquals(-1, bridge.queryPayment(new QueryPayment(), ctx, record("queryPayment")));
        assertEquals(-1, bridge.getSkuDetails(ctx, record("getSkuDetails")));
        assertEquals(-1, bridge.getBundleInfo(ctx, record("getBundleInfo")));
        assertEquals(-1, bridge.subscribeBundle(ctx, "b1", "p1", this.<Integer>record("subscribeBundle")));
        assertEquals(-1, bridge.getMyBundle(ctx, 1, record("getMyBundle")));
        // Nothing was recorded, so none of the listeners handed to the calls above was invoked.
        assertEquals(0, heard.size());
    }

    @Test
    public void gameResumeOrExitTellsBothListenersMinusOne() {
        new GamePluginServiceBridge().gameResumeOrExit(RuntimeEnvironment.getApplication(),
                this.<Integer>record("resume"), this.<Integer>record("exit"));

        // resume is called before exit, and each gets -1 with a null result.
        assertEquals("[resume -1 null, exit -1 null]", heard.toString());
    }
}
