// Stand-in for the YouTube player API's failure reason; the stand-in player never fails.
package com.google.android.youtube.player;

/**
 * A plain class with no values, unlike the real one, an enum of failure reasons such as
 * SERVICE_MISSING.
 */
public class YouTubeInitializationResult {
}
