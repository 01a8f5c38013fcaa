// Stand-in for the Unity Ads SDK, which runs nowhere but on a device: no placement is ever ready.
// Nothing is ready to show, so showing finishes at once with an error.
package com.unity3d.services.monetization.placementcontent.ads;

import android.app.Activity;

import com.unity3d.ads.UnityAds;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public class ShowAdPlacementContent extends PlacementContent {

    public void show(Activity activity, ShowAdListenerAdapter listener) {
        listener.onAdFinished(null, UnityAds.FinishState.ERROR);
    }
}
