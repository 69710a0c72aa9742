/*
 * Each call gets the factory's shared manager and sets on it again the app id held in the plug-in
 * singleton's mAPPId field, so it gives a usable id only once InitAdsArg has stored one.
 */
package com.lorvimex.toutiaoadsdk.config;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdManagerFactory;
import com.lorvimex.toutiaoadsdk.TouTiaoAdSDKClass;

/**
 * Hands out the SDK's one ad manager, set up with the app id that Unity passed to InitAdsArg.
 */
public class TTAdManagerHolder {

    public static TTAdManager getInstance(Context context) {
        // The fragment already exists when Init runs, so GetInstance ignores its argument here.
        return TTAdManagerFactory.getInstance(context).setAppId(TouTiaoAdSDKClass.GetInstance(null).mAPPId);
    }
}
