/*
 * Robolectric tests that drive the plug-in as the Unity host does: set
 * UnityPlayer.currentActivity, get the singleton, call InitAdsArg, then load and show reward
 * videos. Between steps they drain the main looper so that posted fragment commits and SDK
 * callbacks run. Results are checked through return values, the fragment manager, the shadow
 * activity's permission request, and ShadowLog, where messages for the game appear under the tag
 * "Unity".
 */
package com.lorvimex.toutiaoadsdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TouTiaoAdSDKClassTest {

    private ActivityController<Activity> mController;
    private TouTiaoAdSDKClass mPlugin;

    @Before
    public void attach() throws Exception {
        // The sandbox keeps statics between tests: start each one from a fresh plug-in.
        Field instance = TouTiaoAdSDKClass.class.getDeclaredField("Instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // setup() takes the activity through create and resume, so a fragment added to it can be
        // committed once the looper runs.
        mController = Robolectric.buildActivity(Activity.class).setup();
        UnityPlayer.currentActivity = mController.get();
        // The game initialises right after GetInstance, before the fragment's commit has run.
        mPlugin = TouTiaoAdSDKClass.GetInstance("AdsManager");
    }

    /**
     * Only the fifth value, the reward video code id, changes between tests; an empty one sends
     * the SDK down its error path.
     */
    private void init(String rewardVideoId) {
        mPlugin.InitAdsArg("5001121", "945000001", "945000002", "945000003", rewardVideoId, "200", "3");
    }

    /**
     * Keeps only the message text of the entries logged under the tag, in the order they were
     * logged.
     */
    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void attachesOneRetainedFragmentAndInitialises() {
        init("945000004");
        // Runs what has been posted to the main thread so far, including the pending fragment
        // commit.
        shadowOf(getMainLooper()).idle();
        // A later GetInstance with another name still returns the first instance.
        assertSame(mPlugin, TouTiaoAdSDKClass.GetInstance("Other"));
        assertSame(mController.get(), mPlugin.getActivity());
        // In the code shown, only the manager's requestPermissionIfNecessary asks for this
        // permission, with the activity as its context.
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE},
                shadowOf(mController.get()).getLastRequestedPermission().requestedPermissions);
        // recreate() destroys and rebuilds the activity, so finding the same object under its tag
        // shows that the fragment is retained and reattached.
        mController.recreate();
        assertSame(mPlugin, mController.get().getFragmentManager().findFragmentByTag("TouTiaoAdSDKClass"));
    }

    @Test
    public void showsLoadedVideosAndRewardsThePlayerWithEachType() throws Exception {
        init("945000004");
        // With nothing loaded yet, showing returns false instead of failing.
        assertFalse(mPlugin.showRewardVideoAd("coins"));
        mPlugin.loadRewardVideoAd();
        // Runs the posted load, which hands over the ad and then reports it cached.
        shadowOf(getMainLooper()).idle();
        // Unity's thread asks twice before the UI thread shows the ad: only the first call gets it.
        boolean[] shown = new boolean[2];
        // A separate thread plays Unity's script thread, which is not the main looper; join waits
        // for both calls before they are checked.
        Thread unityMain = new Thread(() -> {
            shown[0] = mPlugin.showRewardVideoAd("coins");
            shown[1] = mPlugin.showRewardVideoAd("coins");
        });
        unityMain.start();
        unityMain.join();
        assertArrayEquals(new boolean[]{true, false}, shown);
        // The video plays and closes, and the next one loads.
        shadowOf(getMainLooper()).idle();
        assertTrue(mPlugin.showRewardVideoAd("lives"));
        shadowOf(getMainLooper()).idle();
        // Each completed video sends its show call's type to the game object as the message, in
        // order: coins first, then lives.
        assertEquals(List.of("AdsManager.RewardAdResultCallBack(coins)", "AdsManager.RewardAdResultCallBack(lives)"),
                logs("Unity"));
    }

    @Test
    public void anSdkErrorIsLoggedAndLeavesNothingToShow() {
        // An empty code id makes the load answer onError with 40002 and "code id is empty".
        init("");
        mPlugin.loadRewardVideoAd();
        shadowOf(getMainLooper()).idle();
        // The plug-in logs the message followed directly by the code, with nothing between them,
        // under its class name.
        assertEquals(List.of("code id is empty40002"), logs("TouTiaoAdSDKClass"));
        assertFalse(mPlugin.showRewardVideoAd("coins"));
    }
}
