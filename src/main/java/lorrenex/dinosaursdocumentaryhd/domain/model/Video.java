/*
 * Holds one video as four strings (id, title, link and thumbnail path), set by the constructor and
 * read through getters, with no setters. Gson fills the fields by reflection using the
 * SerializedName keys, so the Java field names can change without changing the JSON names id,
 * title, url and thumbnail.
 */
package lorrenex.dinosaursdocumentaryhd.domain.model;

import com.google.gson.annotations.SerializedName;

/**
 * One video of a category, parsed with Gson from the backend and from the stored liked list.
 */
public class Video {

    @SerializedName("id")
    private String videoId;

    @SerializedName("title")
    private String videoTitle;

    @SerializedName("url")
    private String videoUrl;

    @SerializedName("thumbnail")
    private String videoThumbnail;

    public Video(String videoId, String videoTitle, String videoUrl, String videoThumbnail) {
        this.videoId = videoId;
        this.videoTitle = videoTitle;
        this.videoUrl = videoUrl;
        this.videoThumbnail = videoThumbnail;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoThumbnail() {
        return videoThumbnail;
    }
}
