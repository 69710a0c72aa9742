/*
 * Runs one session in order: attach to the activity, let the fragment commit, initialise, try a
 * show before any load (false), load, show "coins", then show "lives" once the next ad has loaded.
 * Pointing ShadowLog at stdout makes the plug-in's and "Unity" log lines appear among the printed
 * results.
 */
package com.lorvimex.toutiaoadsdk;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays the Unity game's part under Robolectric, calling the plug-in as the game's C#
 * does, and prints what the plug-in logs and what reaches the game object (tag "Unity").
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void play() {
        // Set first, so that every later log line prints as it happens.
        ShadowLog.stream = System.out;
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        TouTiaoAdSDKClass ads = TouTiaoAdSDKClass.GetInstance("AdsManager");
        nextFrame();
        ads.InitAdsArg("5001121", "945000001", "945000002", "945000003", "945000004", "200", "3");
        System.out.println("showRewardVideoAd(coins) before any load: " + ads.showRewardVideoAd("coins"));
        ads.loadRewardVideoAd();
        nextFrame();
        System.out.println("showRewardVideoAd(coins): " + ads.showRewardVideoAd("coins"));
        nextFrame();
        System.out.println("showRewardVideoAd(lives): " + ads.showRewardVideoAd("lives"));
        nextFrame();
    }

    /**
     * Drains the main looper, running everything posted so far, much as a frame passes on the real
     * UI thread.
     */
    private static void nextFrame() {
        shadowOf(getMainLooper()).idle();
    }
}
