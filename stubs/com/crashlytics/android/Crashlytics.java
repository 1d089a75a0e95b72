// Stand-in for the Crashlytics kit: no crash reports are sent.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Has no members, unlike the real Crashlytics kit, which offers static calls such as logException.
 */
public class Crashlytics extends Kit {
}
