// Stand-in for the Fabric crash-reporting host, which has no service to reach here: starting it does nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
