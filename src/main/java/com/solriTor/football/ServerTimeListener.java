/*
 * Stores the server time delivered by the Platform in footballTV.ServeTime, which stays -1 until
 * the first callback.
 */
package com.solriTor.football;

import com.doodlemobile.gamecenter.fullscreen.Resources;

class ServerTimeListener implements Resources.GetServerTimeListener {
    final footballTV activity;

    ServerTimeListener(footballTV activity) {
        this.activity = activity;
    }

    public void onServerTimeRecived(long serverTime) {
        activity.ServeTime = serverTime;
    }
}
