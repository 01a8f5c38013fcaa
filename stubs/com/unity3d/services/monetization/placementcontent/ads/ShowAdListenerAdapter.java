// Stand-in for the Unity Ads SDK, which runs nowhere but on a device: no placement is ever ready.
package com.unity3d.services.monetization.placementcontent.ads;

import com.unity3d.ads.UnityAds;

public class ShowAdListenerAdapter {

    public void onAdFinished(String placementId, UnityAds.FinishState state) {
    }

    public void onAdStarted(String placementId) {
    }
}
