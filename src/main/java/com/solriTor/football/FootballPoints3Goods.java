/*
 * Purchase callback for GOODS_ID[8]. On success it makes the game ad-free and then reports the
 * product id to the Unity billing object.
 */
package com.solriTor.football;

import com.doodlemobile.gamecenter.billing.Goods;
import com.doodlemobile.gamecenter.billing.util.Purchase;
import com.unity3d.player.UnityPlayer;

class FootballPoints3Goods extends Goods {
    final footballTV activity;

    FootballPoints3Goods(footballTV activity, String productId) {
        super(productId);

        this.activity = activity;

    }


    @Override
    public void onPurchaseSuccess(Purchase purchase) {
        // The field updates the running activity's ad gates at once, and the saved value is
        // reloaded in onCreate.
        activity.mIsAdFree = 1;
        activity.mSph.putInt(activity.AD_FREE, activity.mIsAdFree);
        UnityPlayer.UnitySendMessage(activity.unityBillingObjectName, activity.unityPurcaseSuccessFunName, footballTV.GOODS_ID[8]);
    }
}
