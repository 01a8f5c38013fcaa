// Stand-in for the Unity Ads SDK, which runs nowhere but on a device: no placement is ever ready.
package com.unity3d.ads;

public class UnityAds {

    public enum FinishState { ERROR, SKIPPED, COMPLETED }
}
