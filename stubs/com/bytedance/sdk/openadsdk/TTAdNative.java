// Stand-in for the ad SDK's ad client (ad services are not rebuilt): instead of a network request
// it answers later on the main looper, with an error when an id is missing, else a new ad.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class TTAdNative {

    private final TTAdManager mManager;

    TTAdNative(TTAdManager manager) {
        mManager = manager;
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoCached();

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public void loadRewardVideoAd(final AdSlot adSlot, final RewardVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mManager.mAppId)) {
                    listener.onError(40001, "app id is empty");
                } else if (TextUtils.isEmpty(adSlot.mCodeId)) {
                    listener.onError(40002, "code id is empty");
                } else {
                    // Here the load and cached callbacks come back to back; in the SDK,
                    // onRewardVideoCached comes only after the video file has been downloaded.
                    listener.onRewardVideoAdLoad(new TTRewardVideoAd());
                    listener.onRewardVideoCached();
                }
            }
        });
    }
}
