/*
 * Sets up crash reporting, analytics, push notifications and ads once, when the app process
 * starts. The constructor puts the instance in a static field before onCreate runs. OneSignal gets
 * a NotificationHandler, which opens the store page when the tapped notification button has action
 * id "id0". A tag query sends the "broadcast" tag only when the device has no tags yet. AdMob is
 * then initialized with the app id from resources.
 */
package lorrenex.dinosaursdocumentaryhd;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.google.android.gms.ads.MobileAds;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import lorrenex.dinosaursdocumentaryhd.util.PreferencesUtil;

import io.fabric.sdk.android.Fabric;

import org.json.JSONObject;

public class DinosaurDocumentaryApplication extends Application {

    /**
     * Set in the constructor, so it holds the instance from the moment the framework creates the
     * Application.
     */
    private static DinosaurDocumentaryApplication sInstance;

    public DinosaurDocumentaryApplication() {
        sInstance = this;
    }

    @Override
    public void onCreate() {

        super.onCreate();

        //Setting up Crashlytics
        Fabric.with(this, new Crashlytics());

        //Setting up Crashlytics Answers
        Fabric.with(this, new Answers());

        //Setting up OneSignalPush

        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new NotificationHandler(this))
                .init();

        OneSignal.getTags(new OneSignal.GetTagsHandler() {
            @Override
            public void tagsAvailable(JSONObject tags) {

                // A null or empty tag set marks a device that has never been tagged. The tag is
                // sent only then, so later launches don't send it again.
                if (tags == null || tags.length() == 0) {
                    OneSignal.sendTag("broadcast", "yes");
                }

            }
        });

        //Setting up AdMob

        MobileAds.initialize(this, getString(R.string.app_admob_id));
    }

    public class NotificationHandler implements OneSignal.NotificationOpenedHandler {

        private final Application application;

        public NotificationHandler(Application app) {
            this.application = app;
        }

        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            try {
                String actionID = result.action.actionID;
                // Any other action id, including a tap on the notification body with a non-null
                // action, does nothing.
                if (actionID.equals("id0")) {
                    PreferencesUtil.getInstance(application).setHasOpenRate(true);
                    // The store URL comes from formatting the gplay_url string with this app's
                    // package name.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(application.getString(R.string.gplay_url), application.getPackageName())));
                    // Starting an activity from an Application context rather than an Activity
                    // requires FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    application.startActivity(intent);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }
}
