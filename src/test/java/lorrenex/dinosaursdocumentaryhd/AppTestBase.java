/*
 * Gives every test a fresh BackendServer and a way to walk the app by hand. startBackend points
 * restclient.endpoint at the new server and nulls the RestClient and PreferencesUtil singletons by
 * reflection, so the app rebuilds them on next use instead of reusing one from an earlier test.
 * Nothing advances on its own: idleFor moves the main looper's clock, and waitUntil alternates
 * looper runs with real sleeps so network threads can finish. openHome chains launch, loaded and
 * the start button into a HomeActivity. field and setStatic reach private members by name, so
 * renaming those members in the app breaks these tests.
 */
package lorrenex.dinosaursdocumentaryhd;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import backend.BackendServer;
import lorrenex.dinosaursdocumentaryhd.presentation.home.HomeActivity;
import lorrenex.dinosaursdocumentaryhd.presentation.home.HomeAdapter;
import lorrenex.dinosaursdocumentaryhd.presentation.loading.LoadingActivity;
import lorrenex.dinosaursdocumentaryhd.restclient.RestClient;
import lorrenex.dinosaursdocumentaryhd.util.PreferencesUtil;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in for each test and drives the app from its launcher activity. The
 * app's singletons outlive a test in Robolectric's sandbox, so they are cleared before each one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * These are positions in the home ViewPager, in the order its tabs appear.
     */
    protected static final int RECENT = 0, TRENDING = 1, LIKED = 2;

    /**
     * This holds the server currently in use. useBackend replaces it, and stopBackend shuts it
     * after each test.
     */
    protected HttpServer backend;

    @Before
    public void startBackend() throws Exception {
        useBackend(BackendServer.DATA_FILE);
        setStatic(PreferencesUtil.class, "sPreferencesUtil", null);
    }

    @After
    public void stopBackend() {
        backend.stop(0);
    }

    protected void useBackend(String dataFile) throws Exception {
        // The old server is stopped first, so at most one server is running for a test.
        if (backend != null) {
            backend.stop(0);
        }
        backend = BackendServer.start(dataFile, 0);
        // The property is set before sRestClient is cleared. The next RestClient the app creates
        // therefore reads the new address, which lets a test swap servers mid-run.
        System.setProperty("restclient.endpoint", BackendServer.url(backend));
        setStatic(RestClient.class, "sRestClient", null);
    }

    /**
     * Serves the given JSON instead of the stand-in's data file.
     */
    protected void useBackendData(String json) throws Exception {
        // The temporary file lives until the JVM exits, so the server can keep reading it for the
        // whole test.
        File file = File.createTempFile("backend", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        useBackend(file.getPath());
    }

    /**
     * Reads a video's counter straight from the backend stand-in.
     */
    protected long backendCounter(String videoId, String counter) throws Exception {
        // The count is read live from the server's category, so it reflects every request the app
        // has sent so far.
        URL url = new URL(BackendServer.url(backend) + "/categories/dinosaurs");
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            for (JsonElement video : JsonParser.parseReader(reader).getAsJsonArray()) {
                if (video.getAsJsonObject().get("id").getAsString().equals(videoId)) {
                    return video.getAsJsonObject().get(counter).getAsLong();
                }
            }
        }
        // -1 means no video has that id. If the video exists but lacks the counter, get() returns
        // null and getAsLong throws.
        return -1;
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Launches the manifest's launcher activity as the home screen does.
     */
    protected static ActivityController<LoadingActivity> launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // Unlike AppStart, the class is fixed to LoadingActivity, and the intent comes from the
        // launcher entry.
        return Robolectric.buildActivity(LoadingActivity.class, intent).setup();
    }

    /**
     * Launches the app and waits until the loading screen has its configuration and category.
     */
    protected static LoadingActivity loaded() throws Exception {
        final LoadingActivity activity = launch().get();
        // This polls a private field, so it depends on that field's name in LoadingActivity.
        waitUntil(() -> field(activity, "mAppCategory") != null);
        return activity;
    }

    /**
     * Goes from the app's start to the home screen: the privacy policy is agreed, start is pressed
     * once the interstitial has loaded, and the ad is closed.
     */
    protected static HomeActivity openHome() throws Exception {
        LoadingActivity loading = loaded();
        // Advancing the clock by the interstitial's load time lets the ad finish loading, so
        // pressing start shows the ad instead of waiting for it.
        idleFor(InterstitialAd.LOAD_MILLIS);
        // This assumes the latest dialog is the first-run privacy dialog. If none was shown, it
        // throws a NullPointerException.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_agree).performClick();
        loading.findViewById(R.id.button_start).performClick();
        // idleFor(0) runs only the tasks already due, which is enough for the ad close that starts
        // the home screen.
        idleFor(0);
        // Robolectric records started activities without creating them, so the recorded intent is
        // replayed into a new HomeActivity.
        Intent intent = shadowOf(loading).getNextStartedActivity();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        idleFor(0);
        return home;
    }

    protected static RecyclerView list(HomeActivity home, int tab) {
        HomeAdapter pager = (HomeAdapter) ((ViewPager) home.findViewById(R.id.viewpager_category)).getAdapter();
        // getItem returns the tab's fragment. Its view exists only because the home activity was
        // set up, so calling this earlier returns null.
        return pager.getItem(tab).getView().findViewById(R.id.recycler_category);
    }

    /**
     * A row of a tab's list, bound by the list's own adapter.
     */
    protected static View row(HomeActivity home, int tab, int position) {
        RecyclerView list = list(home, tab);
        // The holder is made and bound outside the list's own layout, so any position works even
        // when off screen. View type 0 is always requested, whatever type the adapter reports for
        // that position.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    protected static int background(View view) {
        // This compares which drawable resource the background was inflated from, not its pixels,
        // so two resources that look alike still differ.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /**
     * Runs the main looper, without moving its clock, until the condition holds.
     */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        waitUntil(0, condition);
    }

    /**
     * Runs the main looper, moving its clock by the given step each time, until the condition
     * holds.
     */
    protected static void waitUntil(long stepMillis, Callable<Boolean> condition) throws Exception {
        // There are at most 500 rounds of 20 ms sleep, about 10 s of real time. With a 500 ms
        // step, the looper clock can move up to 250 s before the test fails.
        for (int i = 0; i < 500; i++) {
            idleFor(stepMillis);
            if (condition.call()) {
                return;
            }
            // The sleep gives HTTP threads time to finish, since idleFor runs only main-looper
            // work.
            Thread.sleep(20);
        }
        fail("timed out");
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static Object field(Object object, String name) throws Exception {
        // getDeclaredField sees only fields declared on the object's exact runtime class, not
        // inherited ones.
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // A null target is what makes this write a static field.
        field.set(null, value);
    }
}
