// Stand-in for the OneSignal push SDK: no push service is reached. Tags are kept on the device, in
// shared preferences; notificationOpened is where the push service hands an opened notification
// to the handler that init registered.
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

public class OneSignal {

    private static SharedPreferences sTags;
    private static NotificationOpenedHandler sNotificationOpenedHandler;

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface GetTagsHandler {
        void tagsAvailable(JSONObject tags);
    }

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        private final Context mContext;
        private NotificationOpenedHandler mNotificationOpenedHandler;

        private Builder(Context context) {
            mContext = context.getApplicationContext();
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            mNotificationOpenedHandler = handler;
            return this;
        }

        public void init() {
            sTags = mContext.getSharedPreferences("onesignal_tags", Context.MODE_PRIVATE);
            sNotificationOpenedHandler = mNotificationOpenedHandler;
        }
    }

    public static void getTags(GetTagsHandler handler) {
        // Answers at once on the calling thread from local preferences, unlike the real getTags,
        // which fetches the tags from the push service and calls back later.
        handler.tagsAvailable(new JSONObject(sTags.getAll()));
    }

    public static void sendTag(String key, String value) {
        sTags.edit().putString(key, value).apply();
    }

    public static void notificationOpened(OSNotificationOpenResult result) {
        if (sNotificationOpenedHandler != null) {
            sNotificationOpenedHandler.notificationOpened(result);
        }
    }
}
