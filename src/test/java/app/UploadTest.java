/*
 * Checks, on both engines, how a page's file input reaches the device and how the chosen files
 * come back. The chrome client's file chooser opens a menu whose items start image capture, start
 * a content picker, or answer with nothing. onActivityResult must get the request code the
 * activity started with, and the answer lands in received through callback. X5's older single-file
 * callback and WebViewActivity's own chooser are covered as well.
 */
package app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import app.browser.BrowserActivity;
import app.browser.WebViewActivity;
import app.dialogs.FileChooserClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UploadTest extends AppTestBase {
    final List<Object> received = new ArrayList<>();
    /**
     * Each answer is stored in order: the URIs as a list, so that assertEquals compares contents
     * (arrays would compare by identity), or null when the page gets no file. Tests read the
     * answers back with remove(0).
     */
    final ValueCallback<Uri[]> callback = value -> received.add(value == null ? null : Arrays.asList(value));

    // the page's file input opens the upload menu; which item is chosen
    AlertDialog fileInput(BrowserActivity activity, int item) {
        WebView web = inner(activity);
        // FileChooserParams is null here; the menu is built without it.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, null);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(app.main.R.string.ag), menu.getListView().getItemAtPosition(0));
        // A negative item leaves the menu open for the caller to cancel; otherwise the item is
        // clicked and idle lets its work run.
        if (item >= 0) {
            shadowOf(menu).clickOnItem(item);
            idle(10);
        }
        return menu;
    }

    @Test
    public void cameraPhotoReachesThePage() {
        for (boolean x5 : new boolean[]{true, false}) {
            BrowserActivity activity = start(x5);
            storage();
            fileInput(activity, 0);
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
            assertEquals(11, started.requestCode);
            assertEquals(activity.cameraUri, started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
            // The capture writes to activity.cameraUri, so an OK result with no data intent is
            // enough for the page to receive that URI.
            activity.onActivityResult(11, Activity.RESULT_OK, null);
            assertEquals(Arrays.asList(activity.cameraUri), received.remove(0));
        }
    }

    @Test
    public void pickedFilesReachThePage() {
        for (boolean x5 : new boolean[]{true, false}) {
            BrowserActivity activity = start(x5);
            fileInput(activity, 1);
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
            // Item 1 starts a content picker with request code 10000, the code its result must
            // come back with.
            assertEquals(10000, started.requestCode);
            Uri one = Uri.parse("content://files/1"), two = Uri.parse("content://files/2");
            // A single pick arrives as the intent's data and reaches the page as a one-item list.
            activity.onActivityResult(10000, Activity.RESULT_OK, new Intent().setData(one));
            assertEquals(Arrays.asList(one), received.remove(0));

            fileInput(activity, 1);
            Intent several = new Intent();
            // Several picks arrive as ClipData and reach the page in clip order.
            ClipData clip = ClipData.newRawUri("", one);
            clip.addItem(new ClipData.Item(two));
            several.setClipData(clip);
            activity.onActivityResult(10000, Activity.RESULT_OK, several);
            assertEquals(Arrays.asList(one, two), received.remove(0));

            fileInput(activity, 1);
            // A cancelled pick still answers, with null, so each fileInput call gets exactly one
            // answer.
            activity.onActivityResult(10000, Activity.RESULT_CANCELED, null);
            assertEquals(null, received.remove(0));
        }
    }

    @Test
    public void cancelOrBackingOutGivesThePageNothing() {
        for (boolean x5 : new boolean[]{true, false}) {
            BrowserActivity activity = start(x5);
            // Item 2 answers null at once, and cancelling the open menu answers null as well.
            fileInput(activity, 2);
            assertEquals(Arrays.asList((Object) null), received);
            AlertDialog menu = fileInput(activity, -1);
            menu.cancel();
            idle(10);
            assertEquals(Arrays.asList(null, null), received);
            // Cleared so that the next engine starts from an empty list.
            received.clear();
        }
    }

    @Test
    public void olderFileInputOfX5GetsOneUri() {
        BrowserActivity activity = start(true);
        List<Uri> single = new ArrayList<>();
        ((app.webview.CustomWebChromeClient) activity.x5WebView.getWebChromeClient())
                .openFileChooser((com.tencent.smtt.sdk.ValueCallback<Uri>) single::add, "*/*", "");
        // Item 1 is again the picker with code 10000, and X5's older callback receives the picked
        // URI itself rather than an array.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Uri picked = Uri.parse("content://files/9");
        activity.onActivityResult(10000, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(Arrays.asList(picked), single);
    }

    @Test
    public void webViewActivityHandsThePickedFileToThePage() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        // WebViewActivity's chrome client skips the menu and opens a system chooser right away,
        // with request code 0.
        FileChooserClient chooser = (FileChooserClient) activity.webView.getWebChromeClient();
        List<Object> files = new ArrayList<>();
        chooser.onShowFileChooser(activity.webView, (com.tencent.smtt.sdk.ValueCallback<Uri[]>) files::add, null);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        assertEquals(0, started.requestCode);
        Uri picked = Uri.parse("content://files/3");
        activity.onActivityResult(0, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, (Uri[]) files.get(0));

        // The older callback gets the bare URI for the same code.
        chooser.openFileChooser((com.tencent.smtt.sdk.ValueCallback<Uri>) files::add, "*/*", "");
        activity.onActivityResult(0, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, files.get(1));

        chooser.onShowFileChooser(activity.webView, (com.tencent.smtt.sdk.ValueCallback<Uri[]>) files::add, null);
        activity.onActivityResult(0, Activity.RESULT_CANCELED, null);
        // Cancelling gives null to the pending callback. The sublist skips index 0, the array
        // checked above, because a list holding an array would not compare by contents. The
        // activity stays open.
        assertEquals(Arrays.asList(picked, null), files.subList(1, files.size()));
        assertFalse(activity.isFinishing());
    }
}
