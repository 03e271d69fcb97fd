/*
 * Launches footballTV and calls its private methods by name, as Unity would. What reaches its
 * collaborators is read back from log lines under the tags Platform, Store, UnityAds, FlurryAgent,
 * IabHelper and UnitySendMessage, along with views, toasts and saved preferences. Store's private
 * static paid flag is switched by reflection and reset after each test. This lets purchases be
 * checked both unpaid and paid without one test's setting leaking into the next.
 */
package com.solriTor.football;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cg.football.R;
import com.doodlemobile.gamecenter.Platform;
import com.doodlemobile.gamecenter.billing.Store;
import com.unity3d.ads.UnityAds;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/** footballTV as Unity drives it: its private methods called by reflection, the main looper run after each. */
@RunWith(RobolectricTestRunner.class)
public class FootballTVTest {
    /**
     * Assigned by launch, or directly in f10, and used by call as the receiver, so each test sets
     * it before calling.
     */
    private footballTV tv;

    @After
    public void unpaid() throws Exception {
        // Runs after every test so a paid-store test cannot make later tests see paid purchases.
        setStorePaid(false);
    }

    /** The billing stand-in answers unpaid; only tests set its private flag. */
    static void setStorePaid(boolean paid) throws Exception {
        Field field = Store.class.getDeclaredField("paid");
        field.setAccessible(true);
        // The field is static, so the target passed to set is null.
        field.set(null, paid);
    }

    private footballTV launch() {
        // setup runs create, start and resume, so the activity is live and visible before any
        // private method is called.
        return tv = Robolectric.buildActivity(footballTV.class).setup().get();
    }

    private Object call(String name, Object... args) throws Exception {
        // Methods are matched by name and argument count only; argument types are not compared.
        for (Method m : footballTV.class.getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                Object result = m.invoke(tv, args);
                // Idling after each call runs anything the method posted, so checks see its full
                // effect.
                idle();
                return result;
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> logs(String tag) {
        // Only the message text is kept, in the order it was logged.
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    private static int savedAdFree() {
        // Reads adFree from the tennis preferences as saved, 0 when absent, to check what a
        // purchase persisted.
        return RuntimeEnvironment.getApplication().getSharedPreferences("tennis", Context.MODE_PRIVATE).getInt("adFree", 0);
    }

    @Test
    public void f1_onCreateLaysCoverOverUnityReadsAdFreeStartsPlatformAndAds() throws Exception {
        // commit writes before launch, so onCreate can read 1 from preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("tennis", Context.MODE_PRIVATE).edit().putInt("adFree", 1).commit();
        launch();
        ViewGroup content = tv.findViewById(android.R.id.content);
        // UnityPlayer is the first child of content, so the fake loading view, which is visible,
        // is drawn over it.
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertEquals(View.VISIBLE, tv.findViewById(R.id.fake_loading).getVisibility());
        assertEquals(true, call("isFakeLoadingShowing"));
        assertEquals(1, call("internalGetAdFree"));
        assertSame(tv, Platform.getActivity());
        // Launch logs exactly one UnityAds line, the initialize call with its game id.
        assertEquals(Arrays.asList("initialize YOUR_UNITY_ADS_GAME_ID"), logs("UnityAds"));
        assertTrue(UnityAds.isReady());
    }

    @Test
    public void f2_hideFakeLoading() throws Exception {
        launch();
        call("internalHideFakeLoading");
        assertEquals(View.GONE, tv.findViewById(R.id.fake_loading).getVisibility());
        assertEquals(false, call("isFakeLoadingShowing"));
    }

    @Test
    public void f3_featureViewSendsEachPositionsRectThenHide() throws Exception {
        launch();
        // Positions 1 to 4 share a rect 600 wide, running from y 394 to 480, at left 0, 200, 100
        // and 70, while position 0 is 430 wide from 185. Each differs from the last, so none is
        // skipped as a repeat.
        for (int position : new int[]{1, 2, 3, 4, 0}) {
            call("internalShowFeatureView", position);
        }
        call("internalHideFeatureView");
        assertEquals(Arrays.asList("code 5 Rect(0, 394 - 600, 480)", "code 5 Rect(200, 394 - 800, 480)",
                "code 5 Rect(100, 394 - 700, 480)", "code 5 Rect(70, 394 - 670, 480)",
                "code 5 Rect(185, 394 - 615, 480)", "code 6"), logs("Platform"));
    }

    @Test
    public void samePositionSendsOnceUntilHidden() throws Exception {
        launch();
        call("internalShowFeatureView", 2);
        // A second show at the same position logs nothing, and only after a hide is that position
        // sent again.
        call("internalShowFeatureView", 2);
        call("internalHideFeatureView");
        call("internalShowFeatureView", 2);
        assertEquals(Arrays.asList("code 5 Rect(200, 394 - 800, 480)", "code 6", "code 5 Rect(200, 394 - 800, 480)"), logs("Platform"));
    }

    @Test
    public void f4_smallFullScreenShowHideAndCloseTellsGame() throws Exception {
        launch();
        // The ready check is true before showing and false while shown, and the hide also sends
        // the close message to the game.
        assertEquals(true, call("internalIsFulScreenSmallReady"));
        call("internalShowFullScreenSmall");
        assertEquals(true, call("internalIsFullScreenSmallShowing"));
        assertEquals(false, call("internalIsFulScreenSmallReady"));
        call("internalHideFullScreenSmall");
        assertEquals(false, call("internalIsFullScreenSmallShowing"));
        assertEquals(Arrays.asList("BillingManager.onFullScreenSmallClosed()"), logs("UnitySendMessage"));
        call("internalShowFullScreenExitSmall");
        assertEquals(true, call("internalIsFullScreenSmallShowing"));
        // Platform saw code 9 false for the show, 16 for the hide and 17 true for the exit
        // variant.
        assertEquals(Arrays.asList("code 9 false", "code 16", "code 17 true"), logs("Platform"));
    }

    @Test
    public void adFreeSuppressesFeatureViewAndSmallFullScreensButNotHide() throws Exception {
        launch();
        // mIsAdFree is set directly in memory, leaving the saved preference untouched.
        tv.mIsAdFree = 1;
        call("internalShowFeatureView", 1);
        call("internalShowFullScreenSmall");
        call("internalShowFullScreenExitSmall");
        call("internalHideFullScreenSmall");
        // Only the hide reached Platform; all three show calls logged nothing.
        assertEquals(Arrays.asList("code 16"), logs("Platform"));
    }

    @Test
    public void f5_disableFeatureScreenNotWhileFullScreenShowsAndMoreGames() throws Exception {
        launch();
        call("internalDisableFeatureScreen");
        call("internalMoreGames");
        call("internalShowFullScreenSmall");
        call("internalDisableFeatureScreen");
        // The first disable sends code 1 and more games sends code 2, but once a small full screen
        // is showing, the second disable sends nothing.
        assertEquals(Arrays.asList("code 1", "code 2", "code 9 false"), logs("Platform"));
    }

    @Test
    public void f6_directToMarketOpensGamesStorePage() throws Exception {
        launch();
        call("internalDirectToMarket");
        Intent intent = shadowOf(tv).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.cg.football", intent.getDataString());
    }

    @Test
    public void noMarketAppShowsToast() throws Exception {
        launch();
        // checkActivities(true) makes startActivity throw when no activity resolves the intent,
        // which leads to the toast.
        shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);
        call("internalDirectToMarket");
        assertEquals("Market Not Work", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void f7_billingUnpaidToastAndEnd() throws Exception {
        launch();
        call("internalStartBilling");
        // purchase is public and takes an index; the Store log names index 3 as football_gold_4,
        // and unpaid it reaches neither the game nor preferences.
        tv.purchase(3);
        idle();
        assertEquals(Arrays.asList("created with 12 goods", "football_gold_4: not paid"), logs("Store"));
        assertTrue(logs("UnitySendMessage").isEmpty());
        assertEquals(0, savedAdFree());
        call("internalSuccessfullyPurchased");
        // This toast carries its own view, so its text is read from the TextView rather than with
        // getTextOfLatestToast.
        assertEquals("Purchase successful", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        call("internalEndBilling");
        // Ending billing finishes the activity and clears Platform's activity.
        assertTrue(tv.isFinishing());
        assertEquals(null, Platform.getActivity());
    }

    @Test
    public void paidPacksAreConsumedReportedAndAllButGold1AndPoints1SetAdFree() throws Exception {
        launch();
        setStorePaid(true);
        call("internalStartBilling");
        for (int i = 0; i < footballTV.GOODS_ID.length; i++) {
            // Both the in-memory flag and the saved value are cleared first, so each check
            // reflects this purchase alone.
            tv.mIsAdFree = 0;
            tv.mSph.putInt(tv.AD_FREE, 0);
            tv.purchase(i);
            idle();
            List<String> sent = logs("UnitySendMessage");
            // The last message sent to the game names the goods id just bought.
            assertEquals("BillingManager.onPurcaseSuccess(" + footballTV.GOODS_ID[i] + ")", sent.get(sent.size() - 1));
            // Indexes 0 and 6 leave ad-free off; every other index turns it on both in memory and
            // in preferences.
            int adFree = i == 0 || i == 6 ? 0 : 1;
            assertEquals(footballTV.GOODS_ID[i], adFree, tv.mIsAdFree);
            assertEquals(adFree, savedAdFree());
        }
        // Twelve IabHelper lines in all, which matches the twelve goods the Store reports at
        // start.
        assertEquals(12, logs("IabHelper").size());
    }

    @Test
    public void activityResultGoesToStoreFirst() throws Exception {
        launch();
        // Before startBilling, Store logs nothing for the result.
        tv.onActivityResult(Store.RC_REQUEST, Activity.RESULT_OK, null);
        assertTrue(logs("Store").isEmpty());
        call("internalStartBilling");
        tv.onActivityResult(Store.RC_REQUEST, Activity.RESULT_OK, null);
        tv.onActivityResult(7, Activity.RESULT_OK, null);
        // After startBilling, Store takes the result for its own request code 10001 and passes
        // code 7 on.
        assertEquals(Arrays.asList("created with 12 goods", "activity result 10001 taken", "activity result 7 passed on"), logs("Store"));
    }

    @Test
    public void f8_flurryButtonLogsEventWithParameter() throws Exception {
        launch();
        // The cast makes the array the single varargs element, matching a method with one int
        // array parameter.
        call("internalFlurryButton", (Object) new int[]{0, 12});
        assertEquals(Arrays.asList("chooseClub {Club ID:=12}"), logs("FlurryAgent"));
    }

    @Test
    public void eachAnalyticsCodeLogsItsEventAndKeyUnknownAndShortLogNothing() throws Exception {
        // Each index is an analytics code and null marks codes that log nothing. Codes 35, 36 and
        // 39 to 42 log bare event names, ignoring the value.
        String[] expected = {"chooseClub {Club ID:=7}", "season_Start {Sum Number:=7}", "leagueResult {League Ranking:=7}",
                "chooseCountry {Country ID:=7}", "cupResult {result:=7}", "friendly {enter:=7}", "friendly {start:=7}",
                "friendly {finish:=7}", null, null, "goal_hard {goal:=7}", null, null, "concede_hard {concede:=7}", null, null,
                "gd_hard {gd:=7}", "match {result:=7}", "match {pk:=7}", "match {quit:=7}", "match {foul:=7}",
                "buyItem {Pace:=7}", "buyItem {shooting:=7}", "buyItem {passing:=7}", "buyItem {defending:=7}",
                "buyItem {physical:=7}", "buyItem {gk:=7}", "useItem {pace:=7}", "useItem {shooting:=7}",
                "useItem {passing:=7}", "useItem {defending:=7}", "useItem {physical:=7}", "useItem {gk:=7}",
                "player_buy {Grade:=7}", "player_release {Grade:=7}", "refresh_free", "refresh_pay",
                "charge {Coins:=7}", "charge {Points:=7}", "LTO_show", "LTO_success", "reset_league", "reset_cup"};
        launch();
        for (int code = 0; code < expected.length; code++) {
            call("internalFlurryButton", (Object) new int[]{code, 7});
        }
        // Code 43 is one past the 43-entry table, and an array with no value is too short; neither
        // logs.
        call("internalFlurryButton", (Object) new int[]{43, 7});
        call("internalFlurryButton", (Object) new int[]{0});
        List<String> want = new ArrayList<>(Arrays.asList(expected));
        // Removing the nulls leaves the logged events in code order.
        want.removeAll(Collections.singleton(null));
        assertEquals(want, logs("FlurryAgent"));
    }

    @Test
    public void f9_completedRewardedVideoTellsGame() throws Exception {
        launch();
        tv.playUnityAds();
        // Index 1, because launch already logged the initialize line.
        assertEquals("show rewardedVideo", logs("UnityAds").get(1));
        tv.onUnityAdsFinish("rewardedVideo", UnityAds.FinishState.COMPLETED);
        assertEquals(Arrays.asList("BillingManager.UnityPlayerdFinished()"), logs("UnitySendMessage"));
    }

    @Test
    public void skippedOrFailedVideoTellsNothing() throws Exception {
        launch();
        tv.playUnityAds();
        // Skipped and errored finishes both send nothing to the game, though each play is still
        // shown.
        tv.onUnityAdsFinish("rewardedVideo", UnityAds.FinishState.SKIPPED);
        tv.playUnityAds();
        tv.onUnityAdsFinish("rewardedVideo", UnityAds.FinishState.ERROR);
        assertEquals(Arrays.asList("initialize YOUR_UNITY_ADS_GAME_ID", "show rewardedVideo", "show rewardedVideo"), logs("UnityAds"));
        assertTrue(logs("UnitySendMessage").isEmpty());
    }

    @Test
    public void f10_queries() throws Exception {
        long before = System.currentTimeMillis();
        // create only, without setup, so the server time is still -1 until the looper runs the
        // posted work.
        tv = Robolectric.buildActivity(footballTV.class).create().get();
        assertEquals(-1L, tv.GetServeTime());
        idle();
        assertTrue(tv.GetServeTime() >= before && tv.GetServeTime() <= System.currentTimeMillis());
        // After a 30 ms sleep, left time is at least 30 and at most the milliseconds since before,
        // so it counts elapsed milliseconds.
        Thread.sleep(30);
        float left = (float) call("internalGetLeftTime");
        assertTrue(left >= 30 && left <= System.currentTimeMillis() - before);
        assertEquals(0, call("internalGetAdFree"));
        assertEquals(false, call("internalGetIsTvMode"));
        // Switching the UiModeManager to television changes the answer without relaunching, so the
        // mode is read on each call.
        shadowOf((UiModeManager) tv.getSystemService(Context.UI_MODE_SERVICE)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        assertEquals(true, call("internalGetIsTvMode"));
    }
}
