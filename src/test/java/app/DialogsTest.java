/*
 * Robolectric tests of the dialogs BrowserActivity shows: JavaScript alert and confirm, a page's
 * geolocation and camera requests, start-up permissions, the notice dialog and the storage
 * permission prompt. Each test starts the activity through AppTestBase and calls the engine's
 * chrome client or the activity directly. It then presses dialog buttons and checks what the page
 * or the system was told.
 */
package app;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import app.browser.BrowserActivity;
import app.config.AppConfig;
import app.dialogs.NoticeDialog;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest extends AppTestBase {

    @Test
    public void alertAndConfirmAnswerThePage() {
        for (boolean x5 : new boolean[]{true, false}) {
            BrowserActivity activity = start(x5);
            WebView web = inner(activity);
            WebChromeClient chrome = shadowOf(web).getWebChromeClient();
            // The JsResult receiver counts answers; the alert's message is shown with its HTML
            // tags removed under title au, and e0 confirms it exactly once.
            int[] done = {0};
            JsResult alert = new JsResult(r -> done[0]++);
            assertTrue(chrome.onJsAlert(web, activity.url, "Hello <b>page</b>", alert));
            NoticeDialog dialog = (NoticeDialog) ShadowDialog.getLatestDialog();
            assertEquals("Hello page", BrowseTest.text(dialog, app.main.R.id.d2));
            assertEquals(activity.getString(app.main.R.string.au), BrowseTest.text(dialog, app.main.R.id.e8));
            dialog.findViewById(app.main.R.id.e0).performClick();
            assertEquals(1, done[0]);
            assertTrue(alert.getResult());
            assertFalse(dialog.isShowing());

            // The confirm dialog has title av; d1 cancels it, so the page's result is false.
            JsResult confirm = new JsResult(r -> done[0]++);
            chrome.onJsConfirm(web, activity.url, "Sure?", confirm);
            NoticeDialog second = (NoticeDialog) ShadowDialog.getLatestDialog();
            assertEquals(activity.getString(app.main.R.string.av), BrowseTest.text(second, app.main.R.id.e8));
            second.findViewById(app.main.R.id.d1).performClick();
            assertFalse(second.isShowing());
            assertFalse(confirm.getResult());
        }
    }

    @Test
    public void geolocationPromptNamesTheHostAndAllows() {
        // The prompt shows the host of activity.url rather than the origin passed in.
        AppConfig.homeUrl = serve("/geo.html", "geo");
        BrowserActivity activity = start(true);
        com.tencent.smtt.sdk.WebChromeClient chrome = activity.x5WebView.getWebChromeClient();
        String[] allowed = {null};
        GeolocationPermissionsCallback callback = (origin, allow, retain) -> { if (allow) allowed[0] = origin; };
        chrome.onGeolocationPermissionsShowPrompt("http://127.0.0.1", callback);
        NoticeDialog dialog = (NoticeDialog) ShadowDialog.getLatestDialog();
        assertEquals(Uri.parse(activity.url).getHost(), BrowseTest.text(dialog, app.main.R.id.d2));
        // On this dialog d1 allows, while on the confirm dialog d1 cancels; the callback receives
        // the origin with allow true.
        dialog.findViewById(app.main.R.id.d1).performClick();
        assertEquals("http://127.0.0.1", allowed[0]);
        // A second prompt closed with e0 is only checked to be gone.
        chrome.onGeolocationPermissionsShowPrompt("http://127.0.0.1", callback);
        NoticeDialog second = (NoticeDialog) ShadowDialog.getLatestDialog();
        second.findViewById(app.main.R.id.e0).performClick();
        assertFalse(second.isShowing());
    }

    @Test
    public void cameraRequestOfThePageIsAnswered() {
        for (boolean x5 : new boolean[]{true, false}) {
            BrowserActivity activity = start(x5);
            WebView web = inner(activity);
            int[] answer = {0};
            // The request records grant as 1 and deny as -1; 0 means it was never answered.
            PermissionRequest request = new PermissionRequest() {
                @Override public Uri getOrigin() { return Uri.parse("http://127.0.0.1"); }
                @Override public String[] getResources() { return new String[]{RESOURCE_VIDEO_CAPTURE}; }
                @Override public void grant(String[] resources) { answer[0] = 1; }
                @Override public void deny() { answer[0] = -1; }
            };
            shadowOf(web).getWebChromeClient().onPermissionRequest(request);
            // Idling runs work the client posted before the answer is read.
            idle(10);
            // the hidden permission names leave none to ask for: the request is granted
            assertEquals(1, answer[0]);
        }
    }

    @Test
    public void startupPermissionsFollowTheFlags() {
        AppConfig.permissionsEnabled = true;
        // Four flags, two of them true, lead to three requested permissions; with all flags false
        // a second start requests none.
        AppConfig.permissionFlags = "true,false,true,false";
        BrowserActivity activity = start();
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
        AppConfig.permissionFlags = "false,false,false,false";
        assertNull(shadowOf(start()).getLastRequestedPermission());
    }

    @Test
    public void noticeLinkLoadsAndCancelQuitsWhenNotCancelable() {
        AppConfig.noticeEnabled = true;
        AppConfig.noticeMessage = "News";
        AppConfig.noticeLink = serve("/news.html", "news");
        BrowserActivity activity = start(false);
        // shownWith picks the latest dialog with this message, because dialogs from earlier
        // activities and other start-up dialogs stay in the shown list.
        AlertDialog notice = shownWith("News");
        // Positive loads noticeLink in the system WebView and closes the notice.
        click(notice, DialogInterface.BUTTON_POSITIVE);
        assertEquals(AppConfig.noticeLink, shadowOf(activity.systemWebView).getLastLoadedUrl());
        assertFalse(notice.isShowing());

        start(false);
        AlertDialog cancelable = shownWith("News");
        // While the notice is cancelable, negative only closes it.
        click(cancelable, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(cancelable.isShowing());

        // With noticeCancelable false, negative calls System.exit(0).
        AppConfig.noticeCancelable = false;
        start(false);
        AlertDialog blocking = shownWith("News");
        assertEquals(0, exitStatus(() -> click(blocking, DialogInterface.BUTTON_NEGATIVE)));
    }

    @Test
    public void storagePermissionDialogAndPrepare() {
        BrowserActivity activity = start();
        // storage() adds an external folder; with the all-files access op set to ignored, the
        // check fails and shows a dialog with message as.
        storage();
        AppOpsManager ops = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(),
                activity.getPackageName(), AppOpsManager.MODE_IGNORED);
        assertFalse(activity.checkStoragePermission());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(app.main.R.string.as), shadowOf(dialog).getMessage());
        // Negative here starts the system's all-files access settings screen.
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                shadowOf(activity).getNextStartedActivity().getAction());
        // A second check shows a new dialog while the first is closed; positive closes it.
        activity.checkStoragePermission();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(dialog.isShowing());
        click(again, DialogInterface.BUTTON_POSITIVE);
        assertFalse(again.isShowing());

        shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(),
                activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Once the op is allowed the check returns true.
        assertTrue(activity.checkStoragePermission());

        // With CAMERA already granted, prepare asks for two permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        AppConfig.prepare(activity);
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
    }
}
