// Stand-in for the Answers kit: no analytics events are sent.
package com.crashlytics.android.answers;

import io.fabric.sdk.android.Kit;

/**
 * Has no members, unlike the real Answers kit, which offers getInstance and logCustom.
 */
public class Answers extends Kit {
}
