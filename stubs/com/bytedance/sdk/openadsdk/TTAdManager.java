// Stand-in for the ad SDK's manager (ad services are not rebuilt): it keeps the app id, makes the
// ad client and asks for the phone-state permission that the SDK wants.
package com.bytedance.sdk.openadsdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public class TTAdManager {

    String mAppId;

    public TTAdManager setAppId(String appId) {
        mAppId = appId;
        return this;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(this);
    }

    public void requestPermissionIfNecessary(Context context) {
        if (context instanceof Activity && context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            ((Activity) context).requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
        }
    }
}
