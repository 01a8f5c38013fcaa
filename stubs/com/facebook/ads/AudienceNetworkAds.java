// Stand-in for the Facebook Audience Network SDK, which runs nowhere but on a device: no ad is ever filled.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }
}
