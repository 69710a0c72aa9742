// Stand-in for the ad SDK's reward video (ad services are not rebuilt): showing it plays the whole
// video at once, and it has no app to download.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TTRewardVideoAd {

    private RewardAdInteractionListener mListener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        // Calls onIdle at once and keeps no listener, so no download progress is ever reported;
        // the SDK's ad keeps the listener and reports each download stage to it.
        listener.onIdle();
    }

    public void showRewardVideoAd(Activity activity) {
        // Posted, so the callbacks come after showRewardVideoAd returns, as on a real screen.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mListener.onAdShow();
                mListener.onVideoComplete();
                mListener.onRewardVerify(true, 1, "");
                mListener.onAdClose();
            }
        });
    }
}
