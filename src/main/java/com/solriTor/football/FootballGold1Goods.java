/*
 * Purchase callback for GOODS_ID[0]. On success it only forwards that product id to the Unity
 * billing object's success function and changes no Java-side state.
 */
package com.solriTor.football;

import com.doodlemobile.gamecenter.billing.Goods;
import com.doodlemobile.gamecenter.billing.util.Purchase;
import com.unity3d.player.UnityPlayer;

class FootballGold1Goods extends Goods {
    final footballTV activity;

    FootballGold1Goods(footballTV activity, String productId) {
        super(productId);

        this.activity = activity;

    }


    @Override
    public void onPurchaseSuccess(Purchase purchase) {
        UnityPlayer.UnitySendMessage(activity.unityBillingObjectName, activity.unityPurcaseSuccessFunName, footballTV.GOODS_ID[0]);
    }
}
