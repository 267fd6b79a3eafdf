// Stand-in for the Fabric kit loader, which is served nowhere we reach: it only logs the kits.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class Fabric {

    /**
     * Returns nothing, while the real call returns the Fabric instance.
     */
    public static void with(Context context, Object... kits) {
        Log.i("Fabric", "with " + Arrays.toString(kits));
    }
}
