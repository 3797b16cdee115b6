/*
 * Checks the licence gate that BrowserActivity runs at start-up, by storing a date in the
 * activity's own preferences before start(false). A past date blocks at once. A future date shows
 * a toast and then asks the server. With nothing saved, the server is asked directly, and its
 * refusal names the device code. showsAndCopiesTheDeviceCode holds the checks that the blocking
 * cases share.
 */
package app;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import app.browser.BrowserActivity;
import app.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LicenceTest extends AppTestBase {

    // the activity's own preferences; the hidden key is empty
    static void storeDate(String date) {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("app.browser.BrowserActivity", 0);
        // commit() writes synchronously, so the date is stored before the activity that reads it
        // starts.
        prefs.edit().putString("", date).commit();
    }

    // the blocking dialog's button shows this device's code, which the copy button copies
    static void showsAndCopiesTheDeviceCode(BrowserActivity activity, AlertDialog blocking, int button) {
        assertTrue(blocking.isShowing());
        // Because the dialog is not cancelable, back presses and outside touches cannot dismiss
        // it.
        assertFalse(shadowOf(blocking).isCancelable());
        click(blocking, button);
        // The click opens a second dialog, which is now the latest; its content view is the
        // EditText that holds the code.
        AlertDialog codeDialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText code = (EditText) shadowOf(codeDialog).getView();
        assertEquals(AppConfig.getDeviceCode(activity), code.getText().toString());
        // The positive button copies the code: afterwards the clipboard's first item equals the
        // field's text, a toast has appeared, and the code dialog stays open.
        codeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(ShadowToast.shownToastCount() > 0);
        assertTrue(codeDialog.isShowing());
        // the page still runs behind the dialog
        assertEquals(activity.url, shadowOf(activity.systemWebView).getLastLoadedUrl());
    }

    @Test
    public void expiredDateBlocksBehindTheActivateDialog() {
        // A past date counts as expired: right after start the blocking dialog is already the
        // latest one, and its negative button opens the code.
        storeDate("Sat Jan 01 00:00:00 UTC 2000");
        BrowserActivity activity = start(false);
        showsAndCopiesTheDeviceCode(activity, ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
    }

    @Test
    public void dateToComeShowsItsToastThenAsksTheServer() {
        storeDate("Fri Jan 01 00:00:00 UTC 2100");
        BrowserActivity activity = start(false);
        // the hidden prefix, pattern and suffix are empty: the toast comes out empty
        assertEquals("", ShadowToast.getTextOfLatestToast());
        AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
        // After the toast the server is asked, and its refusal message contains this device's
        // code.
        assertTrue(shadowOf(refusal).getMessage().toString().contains(AppConfig.getDeviceCode(activity)));
    }

    @Test
    public void noSavedStateAsksTheServerWhichRefuses() {
        // Clearing the preferences drops any date an earlier test stored, so the activity starts
        // with no saved state.
        RuntimeEnvironment.getApplication().getSharedPreferences("app.browser.BrowserActivity", 0).edit().clear().commit();
        BrowserActivity activity = start(false);
        AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No licence server: device " + AppConfig.getDeviceCode(activity) + " is not activated.",
                shadowOf(refusal).getMessage().toString());
        // Here the refusal is itself the blocking dialog, with the code behind its positive
        // button.
        showsAndCopiesTheDeviceCode(activity, refusal, DialogInterface.BUTTON_POSITIVE);
    }
}
