/*
 * Declares the REST calls that Retrofit turns into asynchronous requests; each result or error
 * arrives through the Callback given as the last argument.
 */
package lorrenex.dinosaursdocumentaryhd.restclient;

import lorrenex.dinosaursdocumentaryhd.domain.model.Configuration;
import lorrenex.dinosaursdocumentaryhd.domain.model.Video;

import java.util.List;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

public interface RestInterface {

    @GET("/apps/{app_number}")
    void getAppConfiguration(@Path("app_number") String appNumber, Callback<Configuration> callback);

    /**
     * The likes sort order is fixed in the path, so every category request asks for the same
     * ordering.
     */
    @GET("/categories/{app_category}?sortby=likes")
    void getAppCategory(@Path("app_category") String appCategory, Callback<List<Video>> callback);

    @POST("/items/{video}/{action}")
    void updateVideo(@Path("video") String videoId, @Path("action") String videoAction, Callback<Response> callback);
}
