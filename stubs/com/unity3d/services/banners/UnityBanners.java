// Stand-in for the Unity Ads SDK, which runs nowhere but on a device: no placement is ever ready.
// A banner load reports an error to the banner listener.
package com.unity3d.services.banners;

import android.app.Activity;

public class UnityBanners {

    private static IUnityBannerListener bannerListener;

    public static void setBannerListener(IUnityBannerListener listener) {
        bannerListener = listener;
    }

    public static void loadBanner(Activity activity, String placementId) {
        if (bannerListener != null) {
            bannerListener.onUnityBannerError("No fill for " + placementId);
        }
    }
}
