// Stand-in for the Unity engine's player class: the host sets currentActivity, and messages to
// the game's objects are logged under the tag "Unity" instead of reaching a C# script.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", gameObject + "." + methodName + "(" + message + ")");
    }
}
