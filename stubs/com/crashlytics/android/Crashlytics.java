// Stand-in for the Crashlytics kit that MainActivity hands to Fabric: it reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
