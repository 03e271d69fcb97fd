/*
 * Unity host activity that links the game to in-app billing, Unity Ads, Flurry event logging and
 * the Platform's feature and full-screen views. Most game-facing calls post a code to myHandler.
 * MyHandler then runs the matching _internal method on that handler's thread, which either touches
 * views or forwards a request to the Platform's own handler. The ad-free flag mIsAdFree is loaded
 * from preferences in onCreate and set by purchase callbacks, and it blocks feature-view and small
 * full-screen shows. startBilling must run before purchase, because billHandler stays null until
 * then; endBilling also finishes the activity.
 */
package com.solriTor.football;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cg.football.R;
import com.doodlemobile.gamecenter.Platform;
import com.doodlemobile.gamecenter.billing.Goods;
import com.doodlemobile.gamecenter.billing.Store;
import com.flurry.android.FlurryAgent;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;
import java.util.Map;

public class footballTV extends UnityPlayerActivity implements IUnityAdsListener {

    private static final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";

    private int FRNum = 0;

    /**
     * Feature-view placements in left, top, right, bottom order. All share the band from y 394 to
     * 480 (86 high) and differ only horizontally: MIDDLE spans 185 to 615 (430 wide), while each
     * of the four others is 600 wide, e.g. RIGHT spans 200 to 800.
     */
    private static final Rect FEATRURE_VIEW_RECT_MIDDLE = new Rect(185, 394, 615, 480);

    private static final Rect FEATRURE_VIEW_RECT_LEFT = new Rect(0, 394, 600, 480);

    private static final Rect FEATRURE_VIEW_RECT_RIGHT = new Rect(200, 394, 800, 480);

    private static final Rect FEATRURE_VIEW_RECT_MIDDLE_LONG = new Rect(100, 394, 700, 480);

    private static final Rect FEATRURE_VIEW_RECT_BOTTOM_LEFT_LONG = new Rect(70, 394, 670, 480);

    /**
     * Product ids indexed 0 to 11. The index is the contract shared by startBilling, the Goods
     * subclass that reports GOODS_ID[i] back to Unity, and purchase(int), whose argument becomes
     * the index here.
     */
    static final String[] GOODS_ID = {
            "football_gold_1",
            "football_gold_2",
            "football_gold_3",
            "football_gold_4",
            "football_gold_5",
            "football_gold_6",
            "football_points_1",
            "football_points_2",
            "football_points_3",
            "football_points_4",
            "football_points_5",
            "football_points_6",
    };

    /**
     * Overwritten by every CanShowAdsVersion call before it is read, so its initial value is never
     * returned.
     */
    private boolean canShowAds = true;

    /**
     * Static, so it is shared across activity instances. onCreate sets it to true, and it turns
     * false only once the posted hide has actually run.
     */
    private static boolean isShowingFakeLoading = true;

    /**
     * Target object for every UnitySendMessage in this code, including those from the Goods
     * subclasses and FullScreenCloseListener.
     */
    String unityBillingObjectName = "BillingManager";
    /**
     * Success function name used by each Goods subclass; its argument is always the purchased
     * product id string.
     */
    String unityPurcaseSuccessFunName = "onPurcaseSuccess";
    private String unityAdsReadyFuncName = "UnityAdsReady";
    /**
     * Function invoked on the billing object only when a Unity ad finishes with COMPLETED.
     */
    private String unityAdsPlayedFinished = "UnityPlayerdFinished";

    /**
     * Game id given to UnityAds.initialize in onCreate, which happens only when CanShowAdsVersion
     * is true.
     */
    private String UnityAdsID = "YOUR_UNITY_ADS_GAME_ID";
    /**
     * Preferences helper created in onCreate under the name "tennis". Purchase callbacks write
     * through it, so they rely on onCreate having run first.
     */
    SharedPreferencesHelper mSph;
    /**
     * A value of 1 means ad-free; any other value, including the default 0, lets shows through.
     * Only show requests check it; hide requests are never gated.
     */
    int mIsAdFree;

    /**
     * Key material passed unchanged to the Store constructor in startBilling.
     */
    private String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";


    /**
     * Created with the no-argument Handler constructor during field initialisation. It is
     * therefore bound to the looper of the thread building the activity, and every _internal
     * method runs there no matter which thread posted the code.
     */
    private MyHandler myHandler = new MyHandler();
    /**
     * Rewritten on each internalGetIsTvMode call before being returned.
     */
    private boolean isTVMode = true;
    private View mainLayout;
    /**
     * Preference key under which mIsAdFree is stored and read back.
     */
    protected final String AD_FREE = "adFree";
    /**
     * Holds -1 until ServerTimeListener delivers a value, so callers of GetServeTime must treat -1
     * as unknown.
     */
    long ServeTime = -1;
    /**
     * Current feature-view placement, or null when hidden. Show requests compare against it by
     * reference to avoid reposting the same placement.
     */
    private Rect featrueViewRect;

    /**
     * Loading overlay inside activity_main that covers the game until the posted hide runs.
     */
    private RelativeLayout fakeLoading;

    /**
     * Wall-clock millis captured in onCreate; internalGetLeftTime measures from it.
     */
    private long startTime;

    /**
     * Codes understood only by MyHandler. They are separate from the raw numbers the _internal
     * methods send to the Platform's handler.
     */
    private final int HANDLER_RATING = 0;
    private final int HANDLER_FEATURE_VIEW_SHOW = 1;
    private final int HANDLER_FEATRUE_VIEW_HIDE = 2;
    private final int HANDLER_FEATURE_SCREEN_DISABLE = 3;
    private final int HANDLER_FAKE_LOADING_HIDE = 5;
    private final int HANDLER_MOREGAMES = 6;
    private final int HANDLER_FULL_SCREEN_SMALL_SHOW = 7;
    private final int HANDLER_FULL_SCREEN_SMALLEXIT_SHOW = 8;
    private final int HANDLER_FULL_SCREEN_SMALL_HIDE = 9;
    private final int HANDLER_Successfully_Purchased = 11;

    /**
     * Billing lifecycle codes. The destroy path ends in finish(), so posting it closes the
     * activity.
     */
    private final int HANDLER_BILLING_CREATE = 12;
    private final int HANDLER_BILLING_DESTORY = 13;

    private final int FA_CLICK_BUTTON = 19;

    /**
     * Builds the Store with twelve Goods, each bound to the GOODS_ID entry at the same index, and
     * then creates billHandler. It is reached through HANDLER_BILLING_CREATE, so both objects are
     * created on myHandler's thread.
     */
    protected void startBilling() {
        store = new Store(this, base64EncodedPublicKey, new Goods[]{
                new FootballGold1Goods(this, GOODS_ID[0]),
                new FootballGold2Goods(this, GOODS_ID[1]),
                new FootballGold3Goods(this, GOODS_ID[2]),
                new FootballGold4Goods(this, GOODS_ID[3]),
                new FootballGold5Goods(this, GOODS_ID[4]),
                new FootballGold6Goods(this, GOODS_ID[5]),
                new FootballPoints1Goods(this, GOODS_ID[6]),
                new FootballPoints2Goods(this, GOODS_ID[7]),
                new FootballPoints3Goods(this, GOODS_ID[8]),
                new FootballPoints4Goods(this, GOODS_ID[9]),
                new FootballPoints5Goods(this, GOODS_ID[10]),
                new FootballPoints6Goods(this, GOODS_ID[11])});
        // Because this Handler is constructed on the thread running startBilling, every
        // store.purchase call is posted back onto that thread whichever thread called purchase.
        billHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // msg.what is used directly as the product index. For example, purchase(7) buys
                // "football_points_2", while a value outside 0 to 11 throws
                // ArrayIndexOutOfBoundsException inside the handler.
                store.purchase(GOODS_ID[msg.what]);
            }
        };
    }

    /**
     * The store may be null if startBilling never ran, hence the check. This method is also called
     * from onDestroy, where Platform.onDestroy has already run once before this second call.
     */
    protected void endBilling() {
        Platform.onDestroy();
        if (store != null) {
            store.onDestroy();
        }

        finish();
    }

    /**
     * Precondition: startBilling has already run. Otherwise billHandler is null and this call
     * throws NullPointerException.
     */
    protected void purchase(int product_id) {
        billHandler.sendEmptyMessage(product_id);
    }

    /**
     * Stays null until startBilling; endBilling and onActivityResult both check it.
     */
    private Store store;
    public Handler billHandler;

    /**
     * The order matters. super.onCreate sets up the Unity player first, the overlay is then
     * stacked above it, and preferences are loaded before the Platform and ads are initialised, so
     * mIsAdFree is valid before any callback can read it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i("tennis", "onCreate java");
        super.onCreate(savedInstanceState);

        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        mainLayout = this.getLayoutInflater()
                .inflate(R.layout.activity_main, null);

        // addContentView adds the inflated layout on top of the existing Unity view instead of
        // replacing it.
        addContentView(mainLayout, layoutParam);
        fakeLoading = findViewById(R.id.fake_loading);
        isShowingFakeLoading = true;
        startTime = System.currentTimeMillis();
        mSph = new SharedPreferencesHelper(this, "tennis");
        // Defaults to 0 on first run, meaning ads are allowed until a purchase stores 1.
        mIsAdFree = mSph.getInt(AD_FREE, 0);
        // Registers the listeners through which the Platform reports full-screen close, server
        // time and consume requests back into this activity.
        Platform.onCreate(this, new FullScreenCloseListener(this), new ServerTimeListener(this), new InAppBillingConsumeListener(this));
        // Ads are initialised only above FROYO. UnityAdsIsReady and playUnityAds repeat the same
        // check, so UnityAds is never queried where it was not initialised.
        if (CanShowAdsVersion()) {
            UnityAds.initialize(this, UnityAdsID, this);
            UnityAds.setListener(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Runs Platform.onDestroy and then endBilling, which repeats Platform.onDestroy, destroys the
     * store when one exists and calls finish.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Platform.onDestroy();

        endBilling();
    }

    /**
     * Opens the store page for this package through a market: URI. Any exception from
     * startActivity, such as no app able to handle the intent, is caught and shown as a toast
     * instead.
     */
    private void _internalDirectToMarket() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + getPackageName()));
        try {
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "Market Not Work", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * It touches a View, which is why it is only reached through myHandler instead of directly
     * from the game call.
     */
    private void _internalHideFakeloading() {
        fakeLoading.setVisibility(View.GONE);
        isShowingFakeLoading = false;
    }

    /**
     * Each Platform forwarder below does nothing while Platform.getActivity() is null. It sends a
     * raw code, and where used a payload, to the Platform's handler.
     */
    private void _internalShowFullScreenSmall() {
        if (Platform.getActivity() != null) {
            Message msg = Platform.getHandler(this).obtainMessage(9, Boolean.valueOf(false));
            Platform.getHandler(this).sendMessage(msg);
        }
    }

    private void _internalShowFullScreenSmallExit() {
        if (Platform.getActivity() != null) {
            Message msg = Platform.getHandler(this).obtainMessage(17, Boolean.valueOf(true));
            Platform.getHandler(this).sendMessage(msg);
        }
    }

    private void _internalHideFullScreenSmall() {
        if (Platform.getActivity() != null) {
            Platform.getHandler(this).sendEmptyMessage(16);
        }
    }

    /**
     * The rect travels as the message payload. If a hide cleared featrueViewRect between the post
     * and this run, the show is dropped.
     */
    private void _internalShowFeatureView() {
        if (featrueViewRect != null && Platform.getActivity() != null) {
            Message msg = Message.obtain(Platform.getHandler(this), 5, featrueViewRect);
            Platform.getHandler(this).sendMessage(msg);
        }
    }

    private void _internalHideFeatureView() {
        if (Platform.getActivity() != null) {
            Platform.getHandler(this).sendEmptyMessage(6);
        }
    }

    /**
     * Skipped while a Platform full screen is already showing.
     */
    private void _interanlDisableFeatureScreen() {
        if (!Platform.isFullScreenShowing() && Platform.getActivity() != null) {
            Platform.getHandler(this).sendEmptyMessage(1);
        }
    }

    private void _internalMoreGames() {
        if (Platform.getActivity() != null) {
            Platform.getHandler(this).sendEmptyMessage(2);
        }
    }

    private Toast toast = null;

    /**
     * A fresh view is inflated on every call, but a single Toast instance is created once and
     * reused, with its view swapped on each later call.
     */
    private void _internalSuccessfullyPurchased() {
        View opt = getLayoutInflater().inflate(R.layout.my_toast, null);
        if (toast == null) {
            toast = new Toast(getApplicationContext());
            toast.setView(opt);
            toast.setDuration(Toast.LENGTH_SHORT);
        } else {
            toast.setView(opt);
        }
        toast.show();
    }

    /**
     * Dispatches the HANDLER_ codes to their _internal methods. Unknown codes fall to default and
     * are ignored.
     */
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_RATING:
                    _internalDirectToMarket();
                    break;
                case HANDLER_FAKE_LOADING_HIDE:
                    _internalHideFakeloading();
                    break;
                case HANDLER_FEATURE_VIEW_SHOW:
                    _internalShowFeatureView();
                    break;
                case HANDLER_FEATRUE_VIEW_HIDE:
                    _internalHideFeatureView();
                    break;
                case HANDLER_FEATURE_SCREEN_DISABLE:
                    _interanlDisableFeatureScreen();
                    break;
                case HANDLER_MOREGAMES:
                    _internalMoreGames();
                    break;
                case HANDLER_FULL_SCREEN_SMALL_SHOW:
                    _internalShowFullScreenSmall();
                    break;
                case HANDLER_FULL_SCREEN_SMALLEXIT_SHOW:
                    _internalShowFullScreenSmallExit();
                    break;
                case HANDLER_FULL_SCREEN_SMALL_HIDE:
                    _internalHideFullScreenSmall();
                    break;
                case HANDLER_Successfully_Purchased:
                    _internalSuccessfullyPurchased();
                    break;
                case HANDLER_BILLING_CREATE:
                    startBilling();
                    break;
                case HANDLER_BILLING_DESTORY:
                    endBilling();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Maps position 1 to LEFT, 2 to RIGHT, 3 to MIDDLE_LONG, 4 to BOTTOM_LEFT_LONG and any other
     * value to MIDDLE. Asking again for the current placement returns without posting, so two
     * calls with 1 post one show. When ad-free, it returns before changing featrueViewRect.
     */
    private void internalShowFeatureView(int position) {
        if (mIsAdFree == 1)
            return;
        if (position == 1) {
            if (featrueViewRect == FEATRURE_VIEW_RECT_LEFT) {
                return;
            }
            featrueViewRect = FEATRURE_VIEW_RECT_LEFT;
        } else if (position == 2) {
            if (featrueViewRect == FEATRURE_VIEW_RECT_RIGHT) {
                return;
            }
            featrueViewRect = FEATRURE_VIEW_RECT_RIGHT;
        } else if (position == 3) {
            if (featrueViewRect == FEATRURE_VIEW_RECT_MIDDLE_LONG) {
                return;
            }
            featrueViewRect = FEATRURE_VIEW_RECT_MIDDLE_LONG;
        } else if (position == 4) {
            if (featrueViewRect == FEATRURE_VIEW_RECT_BOTTOM_LEFT_LONG) {
                return;
            }
            featrueViewRect = FEATRURE_VIEW_RECT_BOTTOM_LEFT_LONG;
        } else {
            if (featrueViewRect == FEATRURE_VIEW_RECT_MIDDLE) {
                return;
            }
            featrueViewRect = FEATRURE_VIEW_RECT_MIDDLE;
        }
        myHandler.sendEmptyMessage(HANDLER_FEATURE_VIEW_SHOW);
    }

    /**
     * Clearing the rect before posting makes any still-pending show message skip itself, and lets
     * the next show for any position post again.
     */
    private void internalHideFeatureView() {
        featrueViewRect = null;
        myHandler.sendEmptyMessage(HANDLER_FEATRUE_VIEW_HIDE);
    }

    private void internalDirectToMarket() {
        myHandler.sendEmptyMessage(HANDLER_RATING);
    }

    private void internalDisableFeatureScreen() {
        myHandler.sendEmptyMessage(HANDLER_FEATURE_SCREEN_DISABLE);
    }

    private void internalHideFakeLoading() {
        myHandler.sendEmptyMessage(HANDLER_FAKE_LOADING_HIDE);
    }

    /**
     * Returns true until the posted hide has actually run on myHandler's thread, not merely been
     * requested.
     */
    private boolean isFakeLoadingShowing() {
        return isShowingFakeLoading;
    }


    public long GetServeTime() {
        return ServeTime;
    }

    /**
     * Returns true only on API level FROYO or later with the UI mode type set to television; every
     * other case returns false.
     */
    private boolean internalGetIsTvMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            UiModeManager uiModeManager = (UiModeManager) getSystemService(Context.UI_MODE_SERVICE);
            if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
                isTVMode = true;
            } else {
                isTVMode = false;
            }
        } else {
            isTVMode = false;
        }
        return isTVMode;
    }

    private void internalMoreGames() {
        myHandler.sendEmptyMessage(HANDLER_MOREGAMES);
    }

    private void internalSuccessfullyPurchased() {
        myHandler.sendEmptyMessage(HANDLER_Successfully_Purchased);
    }

    ///return how long this application has run.
    private float internalGetLeftTime() {
        // The result is in milliseconds since onCreate set startTime, widened from long to float;
        // for example, 90 seconds after launch it returns 90000.0.
        return System.currentTimeMillis() - startTime;
    }

    /**
     * Returns the raw flag: 1 after any ad-free purchase, otherwise the stored value, which
     * defaults to 0.
     */
    private int internalGetAdFree() {
        return mIsAdFree;
    }

    private void internalStartBilling() {
        myHandler.sendEmptyMessage(HANDLER_BILLING_CREATE);
    }

    private void internalEndBilling() {
        myHandler.sendEmptyMessage(HANDLER_BILLING_DESTORY);
    }

    /**
     * Both small full-screen shows are suppressed when ad-free, while the hide below is always
     * posted.
     */
    private void internalShowFullScreenSmall() {
        if (mIsAdFree == 1)
            return;
        myHandler.sendEmptyMessage(HANDLER_FULL_SCREEN_SMALL_SHOW);
    }

    private void internalShowFullScreenExitSmall() {
        if (mIsAdFree == 1)
            return;
        myHandler.sendEmptyMessage(HANDLER_FULL_SCREEN_SMALLEXIT_SHOW);
    }

    private void internalHideFullScreenSmall() {
        myHandler.sendEmptyMessage(HANDLER_FULL_SCREEN_SMALL_HIDE);
    }

    /**
     * These two queries call the Platform directly on the caller's thread without going through
     * myHandler.
     */
    private boolean internalIsFullScreenSmallShowing() {
        return Platform.isFullScreenSmallShowing();
    }

    private boolean internalIsFulScreenSmallReady() {
        return Platform.isFullScreenSmallIsReady();
    }

    /**
     * The Store gets the first chance at every result. The short-circuit sends every result
     * straight to super when startBilling has not run yet.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        boolean isHandled = store != null && store.onActivityResult(requestCode, resultCode, data);
        if (!isHandled) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Codes expected in info[0] by internalFlurryButton. The values 8, 9, 11, 12, 14 and 15 have
     * no constant and reach the default branch.
     */
    private final static int FA_CHOOSE_CLUB = 0;
    private final static int FA_SEASON_START = 1;
    private final static int FA_LEAGUE_RESULT = 2;
    private final static int FA_CHOOSE_COUNTRY = 3;
    private final static int FA_CUP_RESULT = 4;
    private final static int FA_FRIENDLY_ENTER = 5;
    private final static int FA_FRIENDLY_START = 6;
    private final static int FA_FRIENDLY_FINISH = 7;
    private final static int FA_GOAL = 10;
    private final static int FA_CONCEDE = 13;
    private final static int FA_GD = 16;
    private final static int FA_MATCH_RESULT = 17;
    private final static int FA_PK = 18;
    private final static int FA_FOUL = 20;

    private final static int FA_MATCH_QUIT = 19;

    private final static int FA_FORMATION = 21;
    private final static int FA_TRAIN_SHOOT = 22;
    private final static int FA_TRAIN_PASS = 23;
    private final static int FA_TRAIN_DEFENCE = 24;
    private final static int FA_TRAIN_BODY = 25;
    private final static int FA_TRAIN_GK = 26;
    private final static int FA_USE_TRAIN_PACE = 27;
    private final static int FA_USE_TRAIN_SHOOT = 28;
    private final static int FA_USE_TRAIN_PASS = 29;
    private final static int FA_USE_TRAIN_DEFENCE = 30;
    private final static int FA_USE_TRAIN_BODY = 31;
    private final static int FA_USE_TRAIN_GK = 32;
    private final static int FA_BUYPLAYER = 33;
    private final static int FA_LETPLAYERGO = 34;
    private final static int FA_FREE_REFRESH_SHOP = 35;
    private final static int FA_CHARGE_REFRESH_SHOP = 36;
    private final static int FA_CHARGE_COINS = 37;
    private final static int FA_CHARGE_POINTS = 38;
    // discount show;
    private final static int FA_LTO_SHOW = 39;
    private final static int FA_LTO_SUCESS = 40;

    private final static int FA_RESET_LEAGUE = 41;
    private final static int FA_RESET_CUP = 42;

    /**
     * info[0] selects the event and info[1] is logged as a string value. For example, {17, 2} logs
     * "match" with "result:" mapped to "2". Several codes share one event name under different
     * keys, such as "friendly" for 5 to 7 and "buyItem" for 21 to 26.
     */
    private void internalFlurryButton(int[] info) {
        if (info.length < 2)
            return;
        switch (info[0]) {
            case FA_CHOOSE_CLUB: {
                Map<String, String> data = new HashMap<String, String>();
                data.put("Club ID:", "" + info[1]);
                FlurryAgent.logEvent("chooseClub", data);
            }
            break;
            case FA_SEASON_START: {
                Map<String, String> data = new HashMap<String, String>();
                data.put("Sum Number:", "" + info[1]);
                FlurryAgent.logEvent("season_Start", data);
            }
            break;
            case FA_LEAGUE_RESULT: {
                Map<String, String> data = new HashMap<String, String>();
                data.put("League Ranking:", "" + info[1]);
                FlurryAgent.logEvent("leagueResult", data);
            }
            break;
            case FA_CHOOSE_COUNTRY: {
                Map<String, String> data = new HashMap<String, String>();
                data.put("Country ID:", "" + info[1]);
                FlurryAgent.logEvent("chooseCountry", data);
            }
            break;
            case FA_CUP_RESULT: {
                Map<String, String> data = new HashMap<String, String>();
                data.put("result:", "" + info[1]);
                FlurryAgent.logEvent("cupResult", data);
            }
            break;
            case FA_FRIENDLY_ENTER: {
                Map<String, String> data = new HashMap<String, String>();
                data.put("enter:", "" + info[1]);
                FlurryAgent.logEvent("friendly", data);
            }
            break;
            case FA_FRIENDLY_START: {
                Map<String, String> data = new HashMap<String, String>();
                data.put("start:", "" + info[1]);
                FlurryAgent.logEvent("friendly", data);
            }
            break;
            case FA_FRIENDLY_FINISH: {
                Map<String, String> data = new HashMap<String, String>();
                data.put("finish:", "" + info[1]);
                FlurryAgent.logEvent("friendly", data);
            }
            break;
            case FA_GOAL: {
                Map<String, String> data = new HashMap<String, String>();
                data.put("goal:", "" + info[1]);
                FlurryAgent.logEvent("goal_hard", data);
            }
            break;
            case FA_CONCEDE: {
                Map<String, String> data = new HashMap<String, String>();
                data.put("concede:", "" + info[1]);
                FlurryAgent.logEvent("concede_hard", data);
            }
            break;
            case FA_GD: {
                Map<String, String> data = new HashMap<String, String>();
                data.put("gd:", "" + info[1]);
                FlurryAgent.logEvent("gd_hard", data);
            }
            break;
            case FA_MATCH_RESULT: {
                Map<String, String> data = new HashMap<String, String>();
                data.put("result:", "" + info[1]);
                FlurryAgent.logEvent("match", data);
            }
            break;
            case FA_PK: {
                Map<String, String> data = new HashMap<String, String>();
                data.put("pk:", "" + info[1]);
                FlurryAgent.logEvent("match", data);
            }
            break;
            case FA_FOUL: {
                Map<String, String> data = new HashMap<String, String>();
                data.put("foul:", "" + info[1]);
                FlurryAgent.logEvent("match", data);
            }
            break;
            case FA_MATCH_QUIT: {
                Map<String, String> data = new HashMap<String, String>();
                data.put("quit:", "" + info[1]);
                FlurryAgent.logEvent("match", data);
            }
            break;
            case FA_FORMATION: {
                Map<String, String> data = new HashMap<String, String>();
                data.put("Pace:", "" + info[1]);
                FlurryAgent.logEvent("buyItem", data);
            }
            break;
            case FA_TRAIN_SHOOT: {
                Map<String, String> data = new HashMap<String, String>();
                data.put("shooting:", "" + info[1]);
                FlurryAgent.logEvent("buyItem", data);
            }
            break;
            case FA_TRAIN_PASS: {
                Map<String, String> data = new HashMap<String, String>();
                data.put("passing:", "" + info[1]);
                FlurryAgent.logEvent("buyItem", data);
            }
            break;
            case FA_TRAIN_DEFENCE: {
                Map<String, String> data = new HashMap<String, String>();
                data.put("defending:", "" + info[1]);
                FlurryAgent.logEvent("buyItem", data);
            }
            break;
            case FA_TRAIN_BODY: {
                Map<String, String> data = new HashMap<String, String>();
                data.put("physical:", "" + info[1]);
                FlurryAgent.logEvent("buyItem", data);
            }
            break;
            case FA_TRAIN_GK: {
                Map<String, String> data = new HashMap<String, String>();
                data.put("gk:", "" + info[1]);
                FlurryAgent.logEvent("buyItem", data);
            }
            break;
            case FA_USE_TRAIN_PACE: {
                Map<String, String> data = new HashMap<String, String>();
                data.put("pace:", "" + info[1]);
                FlurryAgent.logEvent("useItem", data);
            }
            break;
            case FA_USE_TRAIN_SHOOT: {
                Map<String, String> data = new HashMap<String, String>();
                data.put("shooting:", "" + info[1]);
                FlurryAgent.logEvent("useItem", data);
            }
            break;
            case FA_USE_TRAIN_PASS: {
                Map<String, String> data = new HashMap<String, String>();
                data.put("passing:", "" + info[1]);
                FlurryAgent.logEvent("useItem", data);
            }
            break;
            case FA_USE_TRAIN_DEFENCE: {
                Map<String, String> data = new HashMap<String, String>();
                data.put("defending:", "" + info[1]);
                FlurryAgent.logEvent("useItem", data);
            }
            break;
            case FA_USE_TRAIN_BODY: {
                Map<String, String> data = new HashMap<String, String>();
                data.put("physical:", "" + info[1]);
                FlurryAgent.logEvent("useItem", data);
            }
            break;
            case FA_USE_TRAIN_GK: {
                Map<String, String> data = new HashMap<String, String>();
                data.put("gk:", "" + info[1]);
                FlurryAgent.logEvent("useItem", data);
            }
            break;
            case FA_BUYPLAYER: {
                Map<String, String> data = new HashMap<String, String>();
                data.put("Grade:", "" + info[1]);
                FlurryAgent.logEvent("player_buy", data);
            }
            break;
            case FA_LETPLAYERGO: {
                Map<String, String> data = new HashMap<String, String>();
                data.put("Grade:", "" + info[1]);
                FlurryAgent.logEvent("player_release", data);
            }
            break;
            // This code logs no value, yet it still needs info.length of at least 2 to get past
            // the guard at the top; the same applies to 36 and 39 to 42.
            case FA_FREE_REFRESH_SHOP: {
                FlurryAgent.logEvent("refresh_free");
            }
            break;
            case FA_CHARGE_REFRESH_SHOP: {
                FlurryAgent.logEvent("refresh_pay");
            }
            break;
            case FA_CHARGE_COINS: {
                Map<String, String> data = new HashMap<String, String>();
                data.put("Coins:", "" + info[1]);
                FlurryAgent.logEvent("charge", data);
            }
            break;
            case FA_CHARGE_POINTS: {
                Map<String, String> data = new HashMap<String, String>();
                data.put("Points:", "" + info[1]);
                FlurryAgent.logEvent("charge", data);
            }
            break;
            case FA_LTO_SHOW:
                FlurryAgent.logEvent("LTO_show");
                break;
            case FA_LTO_SUCESS:
                FlurryAgent.logEvent("LTO_success");
                break;
            case FA_RESET_LEAGUE:
                FlurryAgent.logEvent("reset_league");
                break;
            case FA_RESET_CUP:
                FlurryAgent.logEvent("reset_cup");
                break;
            default:
                break;
        }
    }

    /**
     * Errors are ignored, and nothing is sent to Unity.
     */
    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {

    }

    /**
     * Only a COMPLETED play notifies the billing object. A skipped or failed play sends nothing,
     * so the game hears only about completed views.
     */
    @Override
    public void onUnityAdsFinish(String zoneId, UnityAds.FinishState result) {
        switch (result) {
            case COMPLETED:
                UnityPlayer.UnitySendMessage(unityBillingObjectName, unityAdsPlayedFinished, "");
                break;
            case SKIPPED:
                break;
            case ERROR:
                break;
        }
    }

    @Override
    public void onUnityAdsReady(String zoneId) {

    }

    @Override
    public void onUnityAdsStart(String zoneId) {
    }

    /**
     * Returns false on old API levels without touching UnityAds, which onCreate did not initialise
     * there.
     */
    public boolean UnityAdsIsReady() {
        if (!CanShowAdsVersion())
            return false;

        return UnityAds.isReady();
    }

    /**
     * API level FROYO (8) or lower gives false, so API 8 is refused while API 9 is allowed. The
     * cached field is rewritten on every call.
     */
    public boolean CanShowAdsVersion() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            canShowAds = false;
        } else {
            canShowAds = true;
        }

        return canShowAds;
    }

    /**
     * Shows an ad only when one is ready. Otherwise it returns silently and no finish callback
     * follows.
     */
    public void playUnityAds() {
        if (CanShowAdsVersion()) {
            if (UnityAdsIsReady())
                UnityAds.show(this);
        }
    }


}
