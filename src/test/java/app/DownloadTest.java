/*
 * Robolectric tests of downloads in BrowserActivity: a page's download request, the in-app
 * download panel, saving a data URL through the JavaScript bridge, and the long-press menu on an
 * image. Much of this work finishes on background threads. The tests therefore wait with await,
 * which alternates looper idling with real sleeps, and they read saved files back from the path in
 * the message of the closing dialog.
 */
package app;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Service;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import app.browser.BrowserActivity;
import app.config.AppConfig;
import app.links.OpenUrlTask;
import app.webview.CustomWebChromeClient;
import app.webview.JsBridge;
import app.webview.JsBridge2;
import app.webview.WebChromeHandler;

import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends AppTestBase {

    // idles the main looper until the condition holds, as background work finishes
    static void await(java.util.function.BooleanSupplier condition) {
        // At most 500 rounds of 20 ms of looper time plus 20 ms of real sleep, about ten seconds
        // of wall time, before the final assert fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle(20);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // await declares no checked exceptions, so an interrupt is rethrown unchecked.
                throw new RuntimeException(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * The most recent AlertDialog Robolectric has recorded, shown or not.
     */
    static AlertDialog latest() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void pageDownloadWhenLinksAreOffLoadsAsPage() {
        for (boolean x5 : new boolean[]{true, false}) {
            // With openLinks off, a download request makes the WebView load the file's address as
            // a page and shows toast ax; await allows for the load arriving later.
            AppConfig.openLinks = false;
            BrowserActivity activity = start(x5);
            WebView web = inner(activity);
            String file = serve("/file.bin", "data");
            DownloadListener listener = shadowOf(web).getDownloadListener();
            listener.onDownloadStart(file, "agent", "", "application/octet-stream", 4);
            await(() -> file.equals(shadowOf(web).getLastLoadedUrl()));
            assertEquals(activity.getString(app.main.R.string.ax), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void pageDownloadWithLinksOnRunsWhatTheHiddenPrefixesMake() {
        BrowserActivity activity = start(false);
        String file = serve("/file.bin", "data");
        shadowOf(activity.systemWebView).getDownloadListener().onDownloadStart(file, "agent", "", "", 4);
        // every address starts with the empty prefixes: the message, then the address built twice
        await(() -> (file + file).equals(shadowOf(activity.systemWebView).getLastLoadedUrl()));
        // After that load the toast is bb.
        assertEquals(activity.getString(app.main.R.string.bb), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadPanelFetchesPausesHidesAndOffersTheFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The downloader's service runs in this process: its binder is registered so that binding
        // to SeparateProcessService returns it.
        Service service = Robolectric.setupService(FileDownloadService.SeparateProcessService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class),
                service.onBind(new Intent(app, FileDownloadService.SeparateProcessService.class)));
        BrowserActivity activity = start(false);
        StringBuilder body = new StringBuilder();
        // Twenty thousand lines make a body of about 200 KB, and the nanoTime path gives each run
        // its own address.
        for (int i = 0; i < 20000; i++) body.append("line ").append(i).append('\n');
        String url = serve("/big" + System.nanoTime() + ".txt", body.toString());
        // OpenUrlTask kind 3 opens the panel at once: the overlay shows, left is disabled and
        // right enabled while the download runs.
        new OpenUrlTask(activity, activity, url, 3).run();
        assertEquals(View.VISIBLE, activity.overlayView.getVisibility());
        assertFalse(activity.leftButton.isEnabled());
        assertTrue(activity.rightButton.isEnabled());
        AlertDialog before = latest();
        // Completion shows a new AlertDialog; its message holds the saved file's path from its
        // first '/' on.
        await(() -> latest() != before && latest() != null && latest().isShowing());
        String message = shadowOf(latest()).getMessage().toString();
        File saved = new File(message.substring(message.indexOf('/')));
        assertEquals(body.toString(), new String(Files.readAllBytes(saved.toPath())));
        // At the end the title reads 100% and left is enabled again; negative on the dialog opens
        // the file with a VIEW intent, and center hides the panel.
        assertEquals("100%", activity.titleView.getText().toString());
        assertTrue(activity.leftButton.isEnabled());
        click(latest(), DialogInterface.BUTTON_NEGATIVE);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(saved.getPath(), view.getData().getPath());
        activity.centerButton.performClick();
        assertEquals(View.GONE, activity.overlayView.getVisibility());
        saved.delete();
    }

    @Test
    public void bridgeDownSavesTheDataUrlAndOpensIt() {
        for (boolean x5 : new boolean[]{true, false}) {
            BrowserActivity activity = start(x5);
            storage();
            AppOpsManager ops = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
            shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(),
                    activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
            WebView web = inner(activity);
            // Each engine has its own bridge class, built from the state or owner that its chrome
            // client holds.
            if (x5) {
                new JsBridge2(((CustomWebChromeClient) activity.x5WebView.getWebChromeClient()).owner)
                        .down("data:text/plain;base64,SGVsbG8=", "hello.txt");
            } else {
                new JsBridge(((WebChromeHandler) shadowOf(web).getWebChromeClient()).state)
                        .down("data:text/plain;base64,SGVsbG8=", "hello.txt");
            }
            idle(10);
            // the hidden folder and suffix are empty: the name comes out with every gap filled
            File saved = new File("hello.txt".replace("", "."));
            // delete returning true proves the file was written at that relative path; the toast
            // formats ar with the same path, and a VIEW intent opens the file.
            assertTrue(saved.delete());
            assertEquals(String.format(activity.getString(app.main.R.string.ar), saved.getPath()),
                    ShadowToast.getTextOfLatestToast());
            assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        }
    }

    @Test
    public void imageLongPressSavesOpensAndCopies() throws Exception {
        for (boolean x5 : new boolean[]{true, false}) {
            BrowserActivity activity = start(x5);
            storage();
            WebView web = inner(activity);
            View.OnLongClickListener press = shadowOf(web).getOnLongClickListener();
            // The path includes the engine flag, so each engine run serves its own address.
            String image = serve("/pic" + x5 + ".png", "png-bytes");
            // Hit type 0, UNKNOWN_TYPE in WebView.HitTestResult, gets no menu: the long press
            // returns false.
            shadowOf(web).setHitTestResult(org.robolectric.shadows.ShadowWebView.createHitTestResult(0, null));
            assertFalse(press.onLongClick(web));

            // Type 5 is IMAGE_TYPE; with the image address the press is consumed and a menu
            // appears.
            shadowOf(web).setHitTestResult(org.robolectric.shadows.ShadowWebView.createHitTestResult(5, image));
            assertTrue(press.onLongClick(web));
            AlertDialog menu = latest();
            // Item 0 saves the image, item 1 loads its address in the WebView, and item 2 copies
            // it to the clipboard.
            shadowOf(menu).clickOnItem(0);
            await(() -> latest() != menu);
            String message = shadowOf(latest()).getMessage().toString();
            File saved = new File(message.substring(message.indexOf('/')));
            assertEquals("png-bytes", new String(Files.readAllBytes(saved.toPath())));

            press.onLongClick(web);
            shadowOf(latest()).clickOnItem(1);
            assertEquals(image, shadowOf(web).getLastLoadedUrl());
            press.onLongClick(web);
            shadowOf(latest()).clickOnItem(2);
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals(image, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

            // While a video is fullscreen the long press is ignored; the flag is reset at once,
            // and AppTestBase also clears it before each test.
            app.browser.MainApplication.videoFullscreen = true;
            assertFalse(press.onLongClick(web));
            app.browser.MainApplication.videoFullscreen = false;
        }
    }
}
