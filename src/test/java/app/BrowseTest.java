/*
 * Robolectric tests of browsing in BrowserActivity, most of them run once with the X5 engine and
 * once with the system engine. Each test sets AppConfig fields and starts the activity through
 * AppTestBase. It then drives views or the WebView's clients and reads the results from
 * Robolectric's WebView shadow, which inner() reaches for either engine. Pages come from the local
 * server of serve(), and AppTestBase restores AppConfig only after the whole test, so a setting
 * made inside a loop carries over into the next engine's run.
 */
package app;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.browser.BrowserActivity;
import app.browser.web.SystemWebView;
import app.config.AppConfig;
import app.dialogs.NoticeDialog;
import app.webview.WebChromeHandler;
import app.webview.WebViewSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest extends AppTestBase {

    @Test
    public void homeIsOneOfTheCommaList() {
        // Two served pages are joined by a comma; the activity picks one of them and appends a
        // query string, so the check matches only the prefix up to '?'.
        String a = serve("/a.html", "a"), b = serve("/b.html", "b");
        AppConfig.homeUrl = a + "," + b;
        BrowserActivity activity = start(false);
        String loaded = shadowOf(activity.systemWebView).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(a + "?") || loaded.startsWith(b + "?"));
    }

    @Test
    public void viewLinkLoadsAtStartAndWhileRunning() {
        // Each engine gets a fresh activity; the loop sets x5Engine itself because it builds the
        // activity without start(x5).
        for (boolean x5 : new boolean[]{true, false}) {
            AppConfig.x5Engine = x5;
            String link = serve("/link.html", "link"), other = serve("/other.html", "other");
            // The VIEW intent's link is loaded at start; onNewIntent with another link replaces it
            // on the running activity.
            BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
            idle(20);
            assertEquals(link, shadowOf(inner(activity)).getLastLoadedUrl());
            activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(other)));
            assertEquals(other, shadowOf(inner(activity)).getLastLoadedUrl());
        }
    }

    @Test
    public void addressBarEnterSearchAndFocus() {
        for (boolean x5 : new boolean[]{true, false}) {
            BrowserActivity activity = start(x5);
            String typed = serve("/typed.html", "typed");
            activity.urlEdit.setText(typed);
            // Enter in the address bar and the search button both load the typed text unchanged
            // when it is already a full URL.
            activity.urlEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            assertEquals(typed, shadowOf(inner(activity)).getLastLoadedUrl());
            String searched = serve("/searched.html", "s");
            activity.urlEdit.setText(searched);
            activity.searchButton.performClick();
            assertEquals(searched, shadowOf(inner(activity)).getLastLoadedUrl());
            // The focus listener is called directly after the cursor is placed at 3, to check that
            // gaining focus selects the whole address, from 0 to its length.
            activity.urlEdit.clearFocus();
            activity.urlEdit.setSelection(3);
            activity.urlEdit.getOnFocusChangeListener().onFocusChange(activity.urlEdit, true);
            assertEquals(0, activity.urlEdit.getSelectionStart());
            assertEquals(searched.length(), activity.urlEdit.getSelectionEnd());
        }
    }

    @Test
    public void toolbarButtonsDriveTheWebView() {
        for (boolean x5 : new boolean[]{true, false}) {
            BrowserActivity activity = start(x5);
            WebView web = inner(activity);
            // With canGoBack true the back button calls goBack once; its icon alpha becomes 255
            // while forward stays at the dimmed 120.
            shadowOf(web).setCanGoBack(true);
            activity.backNavButton.performClick();
            assertEquals(1, shadowOf(web).getGoBackInvocations());
            assertEquals(255, activity.backNavButton.getImageAlpha());
            assertEquals(120, activity.forwardButton.getImageAlpha());
            shadowOf(web).setCanGoBack(false);
            // Clicking forward after back history is gone refreshes the icons, so back drops to
            // 120.
            activity.forwardButton.performClick();
            assertEquals(120, activity.backNavButton.getImageAlpha());
            activity.refreshButton.performClick();
            assertEquals(1, shadowOf(web).getReloadInvocations());
            activity.urlEdit.setText(serve("/x.html", "x"));
            activity.searchButton.performClick();
            // Home and the logo both load activity.url; each is checked after a search has loaded
            // another page in between.
            activity.homeButton.performClick();
            assertEquals(activity.url, shadowOf(web).getLastLoadedUrl());
            activity.searchButton.performClick();
            activity.logoView.performClick();
            assertEquals(activity.url, shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void barsFollowTheSettings() {
        // Only the title bar is turned off: the e2 view is hidden while cu stays visible.
        AppConfig.showTitleBar = false;
        BrowserActivity activity = start();
        assertEquals(View.GONE, activity.findViewById(app.main.R.id.e2).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(app.main.R.id.cu).getVisibility());
    }

    @Test
    public void backKeyGoesBackThenAsksThenQuits() {
        BrowserActivity activity = start(false);
        shadowOf(activity.systemWebView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(activity.systemWebView).getGoBackInvocations());
        shadowOf(activity.systemWebView).setCanGoBack(false);
        // Zeroing startTime makes this press show the b3 toast instead of quitting; the next
        // press, straight after, calls System.exit(0).
        BrowserActivity.startTime = 0;
        activity.onBackPressed();
        assertEquals(activity.getString(app.main.R.string.b3), ShadowToast.getTextOfLatestToast());
        assertEquals(0, exitStatus(activity::onBackPressed));
    }

    @Test
    public void confirmExitDialogStaysOrQuits() {
        // With confirmExit on, back shows a NoticeDialog with message an; d1 closes it and the app
        // stays, while e0 on a new dialog exits with status 0.
        AppConfig.confirmExit = true;
        BrowserActivity activity = start(false);
        activity.onBackPressed();
        NoticeDialog dialog = (NoticeDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(app.main.R.string.an), text(dialog, app.main.R.id.d2));
        dialog.findViewById(app.main.R.id.d1).performClick();
        assertFalse(dialog.isShowing());
        activity.onBackPressed();
        NoticeDialog second = (NoticeDialog) ShadowDialog.getLatestDialog();
        assertEquals(0, exitStatus(() -> second.findViewById(app.main.R.id.e0).performClick()));
    }

    @Test
    public void pageCallbacksOfTheSystemEngine() {
        // The system engine with a splash and an injected script, so the loading layer and the
        // script both take part when the page finishes.
        AppConfig.x5Engine = false;
        AppConfig.splashEnabled = true;
        AppConfig.injectScript = "document.title='x'";
        BrowserActivity activity = start();
        // Idling 3100 ms runs the looper's delayed start-up work before the WebView is swapped.
        idle(3100);
        // RecordingWebView only records evaluateJavascript calls, so the check sees the injected
        // script without running it; it also replaces activity.systemWebView before the page
        // finishes.
        RecordingWebView recorder = new RecordingWebView(activity);
        activity.systemWebView = recorder;
        WebViewClient client = shadowOf((WebView) activity.currentView).getWebViewClient();
        client.onPageFinished(recorder, activity.url);
        assertTrue(recorder.scripts.contains("document.title='x'"));
        // Right after onPageFinished the loading layer is still shown; it is hidden within the
        // following 5000 ms.
        assertEquals(View.VISIBLE, activity.loadingLayer.getVisibility());
        idle(5000);
        assertEquals(View.GONE, activity.loadingLayer.getVisibility());

        WebChromeHandler chrome = (WebChromeHandler) shadowOf((WebView) activity.currentView).getWebChromeClient();
        chrome.onReceivedTitle(recorder, "Title");
        assertEquals("Title", activity.urlEdit.getText().toString());
        // The animation from 0 to 100 has ended within 300 ms: the bar reads 100 and is hidden.
        WebViewSetup setup = chrome.state;
        setup.progressBar.setVisibility(View.VISIBLE);
        setup.animateProgress(0, 100, 100);
        idle(300);
        assertEquals(100, setup.progressBar.getProgress());
        assertEquals(View.GONE, setup.progressBar.getVisibility());
    }

    @Test
    public void pageCallbacksOfTheX5Engine() {
        BrowserActivity activity = start(true);
        WebView web = inner(activity);
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "X5 title");
        assertEquals("X5 title", activity.urlEdit.getText().toString());
        activity.progressBar.setVisibility(View.VISIBLE);
        // For X5 a progress report of 50 already hides the progress bar, and onPageFinished queues
        // message 0 on delayHandler.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 50);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, activity.url);
        assertTrue(activity.delayHandler.hasMessages(0));
    }

    @Test
    public void linksOutsideTheAllowedListLeaveThePage() {
        for (boolean x5 : new boolean[]{true, false}) {
            AppConfig.allowedUrls = "127.0.0.1,example.com";
            BrowserActivity activity = start(x5);
            WebView web = inner(activity);
            WebViewClient client = shadowOf(web).getWebViewClient();
            assertTrue(client.shouldOverrideUrlLoading(web, "http://other.org/page"));
            assertFalse(client.shouldOverrideUrlLoading(web, serve("/in.html", "in")));
            AppConfig.allowedUrls = "";
            assertFalse(client.shouldOverrideUrlLoading(web, "http://other.org/page"));
        }
    }

    /**
     * Reads the text of the TextView with this id inside a NoticeDialog; DialogsTest uses it too.
     */
    static String text(NoticeDialog dialog, int id) {
        return ((android.widget.TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * A SystemWebView whose evaluateJavascript keeps each script in scripts and never runs it or
     * calls the callback.
     */
    static class RecordingWebView extends SystemWebView {
        final List<String> scripts = new ArrayList<>();

        RecordingWebView(android.content.Context context) {
            super(context);
        }

        @Override
        public void evaluateJavascript(String script, android.webkit.ValueCallback<String> callback) {
            scripts.add(script);
        }
    }
}
