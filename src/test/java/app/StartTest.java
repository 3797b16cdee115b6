package app;

import android.os.Build;
import android.provider.Settings;
import android.webkit.WebView;

import app.browser.BrowserActivity;
import app.browser.web.BrowserWebView;
import app.browser.web.SystemWebView;
import app.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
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
        assertEquals(AppConfig.homeUrl + "?" + deviceId, loaded);
        assertEquals(activity.url, loaded);
    }

    @Test
    public void systemEngineWhenSet() {
        AppConfig.x5Engine = false;
        AppConfig.homeUrl = serve("/home.html", "<html>home</html>");
        BrowserActivity activity = start();
        assertTrue(activity.currentView instanceof SystemWebView);
        assertEquals(activity.url, shadowOf(activity.systemWebView).getLastLoadedUrl());
    }
}
