/*
 * Launches footballTV under Robolectric and calls its methods by name, as the game's scripts
 * would. After each call it prints the return value and what changed since the previous call: new
 * log lines under the watched tags, the latest toast, started activities and the loading cover's
 * visibility. Between calls some steps change the setting: they set mIsAdFree directly, make the
 * shadow application reject activities with no handler, or invoke the Unity Ads finish callback.
 * call() and report() share counters that mark what has already been printed.
 */
package com.solriTor.football;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cg.football.R;
import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/**
 * Plays Unity's part for footballTV: launches it under Robolectric and calls its methods as the
 * game's scripts do (by reflection, as AndroidJavaObject does), printing what the activity did.
 */
public class FootballExample {
    /**
     * report() prints only log lines under these tags.
     */
    private static final List<String> TAGS = Arrays.asList("Platform", "UnitySendMessage", "FlurryAgent", "Store", "IabHelper", "UnityAds");

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Game.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Game {
        private footballTV tv;
        /**
         * These count the log items and toasts already printed, so each report shows only newer
         * ones.
         */
        private int logsSeen;
        private int toastsSeen;
        /**
         * Null until the first report, so the first check always prints the cover state; after
         * that only changes are printed.
         */
        private Boolean coverShown;

        @Test
        public void play() throws Exception {
            tv = Robolectric.buildActivity(footballTV.class).setup().get();
            System.out.println("footballTV launched");
            report();
            call("isFakeLoadingShowing");
            call("internalHideFakeLoading");
            call("isFakeLoadingShowing");
            for (int position : new int[]{1, 2, 3, 4, 9, 9}) {
                call("internalShowFeatureView", position);
            }
            call("internalHideFeatureView");
            call("internalIsFulScreenSmallReady");
            call("internalShowFullScreenSmall");
            call("internalIsFullScreenSmallShowing");
            call("internalHideFullScreenSmall");
            call("internalIsFullScreenSmallShowing");
            System.out.println("(the player is ad-free)");
            tv.mIsAdFree = 1;
            call("internalShowFullScreenSmall");
            call("internalShowFullScreenExitSmall");
            call("internalShowFeatureView", 1);
            tv.mIsAdFree = 0;
            call("internalDisableFeatureScreen");
            call("internalMoreGames");
            System.out.println("(no store app on the device)");
            // With this on, Robolectric makes startActivity throw ActivityNotFoundException when
            // nothing resolves the intent, as on a device with no store app.
            shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);
            call("internalDirectToMarket");
            call("internalStartBilling");
            call("purchase", 0);
            call("purchase", 7);
            for (int[] info : new int[][]{{0, 12}, {19, 1}, {39, 0}, {8, 3}}) {
                // Cast to Object so the int array is one argument; call() prints its elements, so
                // {0, 12} shows as internalFlurryButton(0, 12).
                call("internalFlurryButton", (Object) info);
            }
            call("UnityAdsIsReady");
            call("playUnityAds");
            System.out.println("(the ad service reports the video watched to its end)");
            tv.onUnityAdsFinish("rewardedVideo", UnityAds.FinishState.COMPLETED);
            report();
            call("internalGetIsTvMode");
            call("GetServeTime");
            call("internalGetLeftTime");
            call("internalGetAdFree");
        }

        private void call(String name, Object... args) throws Exception {
            // Methods are matched by name and parameter count only, so the first declared method
            // with that count is used.
            for (Method m : footballTV.class.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    m.setAccessible(true);
                    Object result = m.invoke(tv, args);
                    // Runs whatever the method posted to the main thread, so report() sees its
                    // effects.
                    shadowOf(Looper.getMainLooper()).idle();
                    // Arrays.toString gives "[a, b]" and the brackets are cut off below, so
                    // call("purchase", 7) prints "> purchase(7)".
                    String shown = args.length == 1 && args[0] instanceof int[] ? Arrays.toString((int[]) args[0]) : Arrays.toString(args);
                    System.out.println("> " + name + "(" + shown.substring(1, shown.length() - 1) + ")"
                            + (m.getReturnType() == void.class ? "" : " = " + result));
                    report();
                    return;
                }
            }
            throw new NoSuchMethodException(name);
        }

        /** Prints what happened since the last report. */
        private void report() {
            List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
            // Only items past logsSeen are new, and logsSeen then moves to the end of the list.
            for (ShadowLog.LogItem item : logs.subList(logsSeen, logs.size())) {
                if (TAGS.contains(item.tag)) {
                    System.out.println("    " + item.tag + ": " + item.msg);
                }
            }
            logsSeen = logs.size();
            // Only the latest toast's text is printed, even if several were shown since the last
            // report.
            if (ShadowToast.shownToastCount() > toastsSeen) {
                toastsSeen = ShadowToast.shownToastCount();
                System.out.println("    toast: " + ShadowToast.getTextOfLatestToast());
            }
            // getNextStartedActivity removes each intent it returns, so the loop drains the
            // started activities and none is printed twice.
            for (Intent intent; (intent = shadowOf(tv).getNextStartedActivity()) != null; ) {
                System.out.println("    started: " + intent);
            }
            boolean cover = tv.findViewById(R.id.fake_loading).getVisibility() == View.VISIBLE;
            if (!Boolean.valueOf(cover).equals(coverShown)) {
                coverShown = cover;
                System.out.println("    loading cover " + (cover ? "shown" : "hidden"));
            }
        }
    }
}
