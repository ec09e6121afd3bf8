// Stand-in for the Unity engine's player, which is not served here: it logs each message the game would get.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        // Only logs; the engine would call methodName on gameObject.
        Log.i("Unity", gameObject + "." + methodName + "(" + message + ")");
    }
}
