package lorrenex.dinosaursdocumentaryhd.restclient;

import retrofit.RestAdapter;

public class RestClient {

    /**
     * The leading-slash paths in RestInterface resolve against this base.
     */
    private static String PROD_URL = "https://api.backend.example/";
    private static RestInterface sRestClient;

    /**
     * Built on first call and reused for every later request. The "restclient.endpoint" system
     * property, when set, replaces PROD_URL.
     */
    public static RestInterface getRestClient() {
        if (sRestClient == null) {
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint(System.getProperty("restclient.endpoint", PROD_URL))
                    .build();

            sRestClient = restAdapter.create(RestInterface.class);
        }

        return sRestClient;
    }
}
