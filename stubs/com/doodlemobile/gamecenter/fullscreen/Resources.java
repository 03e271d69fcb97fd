/*
 * Stand-in for the DoodleMobile game-center SDK's com.doodlemobile.gamecenter.fullscreen.Resources:
 * here only the three listener types an app hands to Platform.
 */
package com.doodlemobile.gamecenter.fullscreen;

import com.doodlemobile.gamecenter.billing.util.IabHelper;
import com.doodlemobile.gamecenter.billing.util.Purchase;

public class Resources {

    /** Told when the small full screen closes. */
    public interface FullScreenCloseListener {
        void onFullSCreenClosed();
    }

    /** Told the game center's server time, in ms. */
    public interface GetServerTimeListener {
        void onServerTimeRecived(long serverTime);
    }

    /** Asked to consume a paid purchase; consumeAsync with the given listener hands the goods over. */
    public interface InAppBillingStartConsumeListener {
        void onInAppBillingStartConsume(IabHelper mHelper, Purchase purchase, IabHelper.OnConsumeFinishedListener mConsumeFinishedlistener);
    }
}
