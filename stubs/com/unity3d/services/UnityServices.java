// Stand-in for the Unity Ads SDK, which runs nowhere but on a device: no placement is ever ready.
package com.unity3d.services;

public class UnityServices {

    public enum UnityServicesError { }
}
