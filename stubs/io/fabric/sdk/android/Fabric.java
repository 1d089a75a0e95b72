// Stand-in for the Fabric SDK: no crash or analytics service is reached; it keeps the registered
// kits.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Fabric {

    private static final List<Kit> sKits = new ArrayList<>();

    /**
     * Returns nothing and appends the kits again on each call, unlike the real Fabric.with, which
     * returns the Fabric instance.
     */
    public static void with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            sKits.add(kit);
        }
    }

    public static <T extends Kit> T getKit(Class<T> type) {
        for (Kit kit : sKits) {
            if (type.isInstance(kit)) {
                return type.cast(kit);
            }
        }
        return null;
    }
}
