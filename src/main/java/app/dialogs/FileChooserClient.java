/*
 * Bridges file-upload requests from an X5 web view to the hosting WebViewActivity. Each chooser
 * callback stores the page's result callback on the activity and then asks the activity to open
 * its file picker. There are two entry points: one for the callback taking an array of URIs and
 * one for the single-URI form. A static helper decodes Base64 fields in the same shape as the
 * download listener's helper, but with a different separator.
 */
package app.dialogs;

import android.net.Uri;
import android.os.SystemClock;
import android.util.Base64;
import android.view.ViewConfiguration;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import app.browser.WebViewActivity;

import java.util.Locale;
import java.util.concurrent.Executors;

public final class FileChooserClient extends WebChromeClient {
    public final WebViewActivity owner;
    public FileChooserClient(WebViewActivity owner) {
        this.owner = owner;
        tag();

    }

    // Decodes Base64, keeps the part after the separator and unescapes quotes and line breaks;
    // returns the input unchanged when that fails.
    public static String decodeValue(String encodedValue) {
        String payload;
        try {
            Executors.defaultThreadFactory();
            byte[] decodedBytes = Base64.decode(encodedValue, Base64.DEFAULT);
            String decoded = new String(decodedBytes);
            tag();
            ViewConfiguration.getLongPressTimeout();
            // Element 1 is the text after the first separator; an input without one throws here,
            // and the catch returns it unchanged.
            payload = decoded.split("\u00fa\u01d8\u010b")[1];
        } catch (Exception e) {
            tag();
            return encodedValue;
        }
        SystemClock.uptimeMillis();
        tag();
        logPair("\\'", "\\'");
        tag();
        logPair("'", "'");
        String result = payload.replace("\\'", "'");
        tag();
        logPair("\\n", "\\n");
        tag();
        logPair("\n", "\n");
        result = result.replace("\\n", "\n");
        Thread.yield();
        tag();
        logPair("\\r", "\\r");
        tag();
        logPair("", "");
        result = result.replace("\\r", "");
        Locale.getDefault();
        tag();
        return result;
    }

    // Does nothing with its arguments.
    public static void logPair(String name, String value) {}

    public static String tag() {
        return "oaxjljdmyqkfgt1604cyksxcij95hko";
    }

    @Override
    public boolean onShowFileChooser(WebView arg0, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
        // The callback is stored before the picker is opened, and a later request overwrites
        // whatever callback was stored before.
        owner.filesCallback = valueCallback;
        WebViewActivity.openFileChooser(owner);

        // Returning true tells the web view that the request is being handled, so the page waits
        // on valueCallback for the result.
        return true;
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
        // Single-URI variant; it is stored in a field separate from the array callback.
        owner.fileCallback = filePathCallback;
        WebViewActivity.openFileChooser(owner);
        tag();
    }
}
