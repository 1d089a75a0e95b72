/*
 * Checks the Application's startup and its push-notification open handler. Robolectric has already
 * run onCreate before each test, so the first test inspects the state that onCreate left behind.
 * The second test rewrites stored tags and calls onCreate again. Notification opens are fed to
 * OneSignal directly, and their effects are read from PreferencesUtil, the application's
 * started-activity queue and a following launch.
 */
package lorrenex.dinosaursdocumentaryhd;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;

import io.fabric.sdk.android.Fabric;
import lorrenex.dinosaursdocumentaryhd.presentation.loading.LoadingActivity;
import lorrenex.dinosaursdocumentaryhd.util.PreferencesUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DinosaurDocumentaryApplicationTest extends AppTestBase {

    private static JSONObject tags() {
        // A one-slot array lets the lambda store a result. This works only if getTags calls back
        // before returning; otherwise the method returns null.
        final JSONObject[] tags = new JSONObject[1];
        OneSignal.getTags(available -> tags[0] = available);
        return tags[0];
    }

    private static OSNotificationOpenResult opened(String actionId) {
        // Only the action id is set, and every other field keeps its default.
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.action = new OSNotificationAction();
        result.action.actionID = actionId;
        return result;
    }

    @Test
    public void startRegistersKitsAndSendsBroadcastTagToNewDevice() throws Exception {
        assertNotNull(Fabric.getKit(Crashlytics.class));
        assertNotNull(Fabric.getKit(Answers.class));
        assertEquals("{\"broadcast\":\"yes\"}", tags().toString());
    }

    @Test
    public void deviceWithTagsKeepsThemAndGetsNoBroadcastTag() throws Exception {
        // commit() writes synchronously, so the second onCreate sees a device that already has a
        // tag. The check then shows that no broadcast tag is added.
        app().getSharedPreferences("onesignal_tags", Context.MODE_PRIVATE).edit().clear().putString("lang", "en").commit();
        ((Application) app()).onCreate();
        assertEquals("{\"lang\":\"en\"}", tags().toString());
    }

    @Test
    public void notificationActionId0OpensStorePageAndNextLaunchOnlyClearsTheFlag() throws Exception {
        OneSignal.notificationOpened(opened("id0"));
        assertTrue(PreferencesUtil.getInstance(app()).getHasOpenRate());
        // The start goes through the Application itself, which has no activity task, so
        // FLAG_ACTIVITY_NEW_TASK is required. The assertion expects it to be the only flag.
        Intent store = shadowOf((Application) app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=lorrenex.dinosaursdocumentaryhd"), store.getData());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, store.getFlags());

        // The launch after a rate open finishes at once and clears the flag. It never creates an
        // interstitial, which the null mInterstitialAd field shows.
        LoadingActivity loading = launch().get();
        assertTrue(loading.isFinishing());
        assertFalse(PreferencesUtil.getInstance(app()).getHasOpenRate());
        assertNull(field(loading, "mInterstitialAd"));
    }

    @Test
    public void otherOrMissingNotificationActionDoesNothing() throws Exception {
        OneSignal.notificationOpened(opened("id1"));
        OneSignal.notificationOpened(opened(null));
        // This result has no action object at all, which is a different case from an action whose
        // id is null.
        OneSignal.notificationOpened(new OSNotificationOpenResult());
        assertFalse(PreferencesUtil.getInstance(app()).getHasOpenRate());
        assertNull(shadowOf((Application) app()).getNextStartedActivity());
    }
}
