// Stand-in for the Facebook Audience Network SDK, which runs nowhere but on a device: no ad is ever filled.
package com.facebook.ads;

public class AdSettings {

    public static void addTestDevice(String deviceId) {
    }
}
