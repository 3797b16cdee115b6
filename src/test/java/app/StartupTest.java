/*
 * Drives BrowserActivity's start-up steps, each switched on through static AppConfig fields before
 * start(false). These are the splash countdown and its skip controls, the verification failure
 * layer, a task that fetches a URL and loads it, window options, and the full-screen custom view
 * with its popup. Timed steps are waited out with idle(ms). Views are reached through the
 * activity's fields or through resource ids.
 */
package app;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.browser.BrowserActivity;
import app.browser.MainApplication;
import app.config.AppConfig;
import app.main.R;
import app.web.GlobalCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartupTest extends AppTestBase {

    @Test
    public void splashCountsDownThenLoadsThePage() {
        AppConfig.splashEnabled = true;
        BrowserActivity activity = start(false);
        // With the splash on, the banner shows first and no page has loaded yet.
        assertEquals(View.VISIBLE, activity.bannerContainer.getVisibility());
        assertNull(shadowOf(activity.systemWebView).getLastLoadedUrl());
        idle(1100);
        // After 1.1 s one tick of the countdown has passed and the status reads 2; two more
        // seconds end the countdown, load the page and hide the banner.
        assertEquals("2", activity.statusText.getText().toString());
        idle(2000);
        assertEquals(activity.url, shadowOf(activity.systemWebView).getLastLoadedUrl());
        assertEquals(View.GONE, activity.bannerContainer.getVisibility());
    }

    @Test
    public void splashControlsSkipToThePage() {
        AppConfig.splashEnabled = true;
        // Each of these five controls ends the splash at once. A fresh activity is started for
        // each id, because the first click already hides the banner.
        for (int id : new int[]{R.id.dd, R.id.d3, R.id.df, R.id.dg, R.id.cw}) {
            BrowserActivity activity = start(false);
            activity.findViewById(id).performClick();
            assertEquals(activity.url, shadowOf(activity.systemWebView).getLastLoadedUrl());
            assertEquals(View.GONE, activity.bannerContainer.getVisibility());
        }
    }

    @Test
    public void failedVerificationShowsTheErrorLayer() {
        AppConfig.splashEnabled = true;
        AppConfig.verifyEnabled = true;
        // the hidden cache key is empty: a value under it that is not the empty one fails the check
        GlobalCache.values.put("", "refused");
        // GlobalCache.values is static, so finally removes the entry even when an assertion fails,
        // keeping it out of later tests.
        try {
            BrowserActivity activity = start(false);
            // The failed check shows the error layer in place of the status text.
            assertEquals(View.VISIBLE, activity.errorLayer.getVisibility());
            assertEquals(View.GONE, activity.statusText.getVisibility());
            // Four seconds is longer than the splash countdown in the first test, yet still no
            // page loads.
            idle(4000);
            assertNull(shadowOf(activity.systemWebView).getLastLoadedUrl());
            // e4 restarts: it starts BrowserActivity again and finishes this one. e3 exits, and
            // exitStatus reports the status 0 it exited with.
            activity.findViewById(R.id.e4).performClick();
            Intent restart = shadowOf(activity).getNextStartedActivity();
            assertEquals(BrowserActivity.class.getName(), restart.getComponent().getClassName());
            assertTrue(activity.isFinishing());
            assertEquals(0, exitStatus(() -> activity.findViewById(R.id.e3).performClick()));
        } finally {
            GlobalCache.values.remove("");
        }
    }

    @Test
    public void startupTaskLoadsItsAnswer() throws Exception {
        String answer = serve("/answer.html", "answer");
        // the answer comes once the page's web view is there
        CountDownLatch pageReady = new CountDownLatch(1);
        // The handler blocks the server's thread until the test counts down after start() returns,
        // so the answer cannot arrive before the activity exists. If interrupted, it returns
        // without replying.
        server.createContext("/task", exchange -> {
            try {
                pageReady.await();
            } catch (InterruptedException e) {
                return;
            }
            // The body is the answer URL plus a newline, yet the page loaded is exactly answer, so
            // the newline never reaches the URL.
            byte[] body = (answer + "\n").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        AppConfig.taskEnabled = true;
        AppConfig.taskFlag = true;
        AppConfig.taskArgument = answer.replace("/answer.html", "/task");
        BrowserActivity activity = start(false);
        pageReady.countDown();
        DownloadTest.await(() -> answer.equals(shadowOf(activity.systemWebView).getLastLoadedUrl()));
        // The answer is also cached under the task URL.
        assertEquals(answer, GlobalCache.values.get(AppConfig.taskArgument));
    }

    @Test
    public void windowOptions() {
        AppConfig.fullscreen = true;
        AppConfig.statusBarColor = "#FF336699";
        AppConfig.allowScreenshots = false;
        AppConfig.orientation = "landscape";
        // the analytics init runs; it is given no key of its own, so it stays unconfigured here
        AppConfig.umengKey = "key";
        // With prefs null, the activity fills AppConfig.prefs itself, and the ts value of 150
        // stored in spn comes out as a text zoom of 150.
        AppConfig.prefs = null;
        RuntimeEnvironment.getApplication().getSharedPreferences("spn", 0).edit().putInt("ts", 150).commit();
        BrowserActivity activity = start(false);
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        assertEquals(512, params.flags & 512);
        assertEquals(WindowManager.LayoutParams.FLAG_SECURE, params.flags & WindowManager.LayoutParams.FLAG_SECURE);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, params.layoutInDisplayCutoutMode);
        // 0xFF336699 is the same hex as the colour string, alpha first.
        assertEquals(0xFF336699, activity.getWindow().getStatusBarColor());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(150, activity.systemWebView.getSettings().getTextZoom());
        // A stored ts of 10 is not kept: the next start leaves 100 in its place.
        AppConfig.prefs.edit().putInt("ts", 10).commit();
        start(false);
        assertEquals(100, AppConfig.prefs.getInt("ts", 0));
    }

    @Test
    public void fullscreenVideoFillsTheWindowAndComesBack() {
        for (boolean x5 : new boolean[]{true, false}) {
            AppConfig.popupEnabled = true;
            BrowserActivity activity = start(x5);
            WebView web = inner(activity);
            WebChromeClient chrome = shadowOf(web).getWebChromeClient();
            View video = new View(activity);
            boolean[] hidden = {false};
            // Showing a custom view, on either engine, moves it into the decor view, hides cu,
            // turns long clicks off and opens the popup; the callback only records that it was
            // called.
            chrome.onShowCustomView(video, () -> hidden[0] = true);
            idle(10);
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            assertSame(decor, video.getParent());
            assertEquals(View.GONE, activity.findViewById(R.id.cu).getVisibility());
            assertFalse(activity.isLongClickAllowed());
            assertTrue(activity.popupWindow.isShowing());
            View rotate = activity.popupWindow.getContentView().findViewById(R.id.e5);
            // e5 flips the orientation, first to landscape and then to portrait; 1.5 s later it is
            // back in landscape on its own.
            rotate.performClick();
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
            rotate.performClick();
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
            idle(1500);
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
            activity.popupWindow.getContentView().findViewById(R.id.e6).performClick();
            assertFalse(activity.popupWindow.isShowing());

            // Hiding detaches the video, calls the page's callback and shows cu again.
            chrome.onHideCustomView();
            assertNull(video.getParent());
            assertTrue(hidden[0]);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.cu).getVisibility());

            chrome.onShowCustomView(new View(activity), () -> { });
            // Pressing back while a custom view shows also leaves full screen and clears
            // MainApplication.videoFullscreen.
            activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.cu).getVisibility());
            assertFalse(MainApplication.videoFullscreen);
        }
    }

    @Test
    public void popupHidesItself() {
        AppConfig.popupEnabled = true;
        BrowserActivity activity = start(false);
        shadowOf(activity.systemWebView).getWebChromeClient().onShowCustomView(new View(activity), () -> { });
        assertTrue(activity.popupWindow.isShowing());
        // Left alone, the popup hides itself after a while, and await waits for that.
        DownloadTest.await(() -> !activity.popupWindow.isShowing());
    }
}
