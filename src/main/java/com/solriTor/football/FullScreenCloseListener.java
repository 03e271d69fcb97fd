/*
 * Relays the Platform's full-screen-closed callback to Unity. It logs the close and sends
 * onFullScreenSmallClosed, with an empty argument, to the activity's billing object.
 */
package com.solriTor.football;

import android.util.Log;

import com.doodlemobile.gamecenter.fullscreen.Resources;
import com.unity3d.player.UnityPlayer;

class FullScreenCloseListener implements Resources.FullScreenCloseListener {
    final footballTV activity;

    FullScreenCloseListener(footballTV activity) {
        this.activity = activity;
    }

    @Override
    public void onFullSCreenClosed() {
        Log.e("FullScreenCallBack", "FullScreen Closed!");
        UnityPlayer.UnitySendMessage(activity.unityBillingObjectName, "onFullScreenSmallClosed", "");
    }
}
