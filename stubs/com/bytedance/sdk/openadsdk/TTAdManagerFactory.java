// Stand-in for the ad SDK's entry point (ad services are not rebuilt): one manager per process.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManagerFactory {

    private static TTAdManager sManager;

    public static synchronized TTAdManager getInstance(Context context) {
        if (sManager == null) {
            sManager = new TTAdManager();
        }
        return sManager;
    }
}
