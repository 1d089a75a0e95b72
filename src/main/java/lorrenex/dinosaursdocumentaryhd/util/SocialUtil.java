/*
 * Shares videos, reports video actions to the backend, opens the YouTube store page, and keeps the
 * user's liked videos on the device. The liked list is a JSON array string held by
 * PreferencesUtil: handleVideoLike appends a Gson-serialized video, handleVideoUnlike rewrites the
 * array without matching URLs, isVideoLiked scans it, and getVideoLikeList turns it back into
 * Video objects. A JSON error is printed and leaves the stored list unchanged.
 */
package lorrenex.dinosaursdocumentaryhd.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;

import lorrenex.dinosaursdocumentaryhd.R;
import lorrenex.dinosaursdocumentaryhd.domain.model.Video;
import lorrenex.dinosaursdocumentaryhd.restclient.RestClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SocialUtil {

    public static void handleShareVideo(Context context, Video video) {
        String videoUrl = video.getVideoUrl();
        String videoTitle = video.getVideoTitle();
        String shareTitle = context.getString(R.string.share_app_name);
        String shareMessage = context.getString(
                R.string.share_message,
                shareTitle,
                context.getString(R.string.gplay_url, context.getPackageName()));

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // The shared text is the video URL, its title on the next line, a blank line, then the
        // message formatted from the app name and the store link built from the package name.
        intent.putExtra(Intent.EXTRA_TEXT, videoUrl + "\n" + videoTitle + "\n\n" + shareMessage);
        intent.setType("text/plain");
        context.startActivity(intent);
    }

    public static void handleUpdateVideo(String videoAction, Video video) {
        String videoId = video.getVideoId();

        // The request runs asynchronously and its outcome is only logged, so callers get no signal
        // whether the update succeeded.
        RestClient.getRestClient().updateVideo(videoId, videoAction, new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                Log.e("UPDATE", "SUCCESS");
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("UPDATE", "FAILURE");
            }
        });
    }

    /**
     * Any exception, such as no app being able to open the market URI, is swallowed and nothing is
     * shown.
     */
    public static void handleYoutubeDownload(Context context) {
        try {
            context.startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.google.android.youtube")));
        } catch (Exception ignore) {

        }
    }

    public static boolean isVideoLiked(Context context, Video video) {
        String likedList = PreferencesUtil.getInstance(context).getLikedList();

        if (!likedList.equals("")) {
            try {
                JSONArray likedArray = new JSONArray(likedList);

                for (int i = 0; i < likedArray.length(); i++) {
                    JSONObject likedObj = likedArray.getJSONObject(i);
                    // A match needs an equal value under "url"; entries without that key are
                    // skipped.
                    if (likedObj.has("url") && likedObj.get("url").equals(video.getVideoUrl())) {
                        return true;
                    }
                }
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }

        return false;
    }

    public static void handleVideoUnlike(Context context, Video video) {
        String likedList = PreferencesUtil.getInstance(context).getLikedList();

        if (!likedList.equals("")) {
            try {
                JSONArray likedArray = new JSONArray(likedList);
                JSONArray newArray = new JSONArray();

                for (int i = 0; i < likedArray.length(); i++) {
                    JSONObject likedObj = likedArray.getJSONObject(i);
                    // Every entry with the same URL is dropped, so repeated likes all go at once;
                    // an entry lacking "url" throws here, and the stored list stays as it was.
                    if (!likedObj.get("url").equals(video.getVideoUrl())) {
                        newArray.put(likedObj);
                    }
                }

                PreferencesUtil.getInstance(context).setLikedList(newArray.toString());
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }
    }

    public static void handleVideoLike(Context context, Video video) {
        String likedList = PreferencesUtil.getInstance(context).getLikedList();

        try {
            JSONArray array;

            // An empty stored string starts a new array; any other value must parse as a JSON
            // array or this like is lost.
            if (likedList.equals("")) {
                array = new JSONArray();
            } else {
                array = new JSONArray(likedList);
            }

            // The video goes through Gson and back into a JSONObject so it nests as an object
            // rather than a quoted string; no check for an existing entry with the same URL is
            // made.
            String videoJson = new Gson().toJson(video);
            JSONObject videoObj = new JSONObject(videoJson);
            array.put(videoObj);

            PreferencesUtil.getInstance(context).setLikedList(array.toString());
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    public static List<Video> getVideoLikeList(Context context) {
        String likedList = PreferencesUtil.getInstance(context).getLikedList();
        List<Video> likedVideos = new ArrayList<>();

        if (!likedList.equals("")) {
            try {
                JSONArray likedArray = new JSONArray(likedList);

                for (int i = 0; i < likedArray.length(); i++) {
                    JSONObject likedObj = likedArray.getJSONObject(i);
                    // If an element is not a JSON object, the videos read before it are still
                    // returned.
                    Video video = new Gson().fromJson(likedObj.toString(), Video.class);
                    likedVideos.add(video);
                }
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }

        return likedVideos;
    }
}
