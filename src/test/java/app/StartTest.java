/*
 * Checks how BrowserActivity picks and sets up its web engine: X5 by default, or the system
 * WebView when AppConfig.x5Engine is false. Either way it blocks mixed content and loads the home
 * URL with a device id appended. It also checks that destroying the activity takes it off the
 * default EventBus.
 */
package app;

import android.os.Build;
import android.provider.Settings;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.browser.BrowserActivity;
import app.browser.web.BrowserWebView;
import app.browser.web.SystemWebView;
import app.config.AppConfig;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

    @Test
    public void x5EngineByDefaultLoadsHomeWithDeviceSuffix() {
        AppConfig.homeUrl = serve("/home.html", "<html>home</html>");
        BrowserActivity activity = start();
        assertTrue(activity.currentView instanceof BrowserWebView);
        String loaded = shadowOf((WebView) activity.x5WebView.getView()).getLastLoadedUrl();
        // the device suffix: the empty digest name leaves the id unhashed
        String deviceId = Settings.Secure.getString(activity.getContentResolver(), "") + "app.main" + Build.SERIAL;
        // The expected id joins the secure setting, that constant and Build.SERIAL with no
        // separator, and is appended after a "?".
        assertEquals(AppConfig.homeUrl + "?" + deviceId, loaded);
        // activity.url holds the full URL that was loaded, suffix included.
        assertEquals(activity.url, loaded);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, inner(activity).getSettings().getMixedContentMode());
    }

    @Test
    public void systemEngineWhenSet() {
        AppConfig.x5Engine = false;
        AppConfig.homeUrl = serve("/home.html", "<html>home</html>");
        BrowserActivity activity = start();
        assertTrue(activity.currentView instanceof SystemWebView);
        assertEquals(activity.url, shadowOf(activity.systemWebView).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, activity.systemWebView.getSettings().getMixedContentMode());
    }

    @Test
    public void destroyedActivityLeavesTheEventBus() {
        ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class).setup();
        // setup() runs create through resume, by which point the activity is registered; destroy()
        // must take it off again, or the bus keeps a reference to a dead activity.
        assertTrue(EventBus.getDefault().isRegistered(controller.get()));
        controller.destroy();
        assertFalse(EventBus.getDefault().isRegistered(controller.get()));
    }
}
