/*
 * Stand-in for the Unity engine's com.unity3d.player.UnityPlayer: the game's view, and
 * UnitySendMessage, which hands a message to a GameObject of the game. There is no game here, so
 * each message is logged (tag "UnitySendMessage") for a run to read.
 */
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("UnitySendMessage", gameObject + "." + method + "(" + message + ")");
    }
}
