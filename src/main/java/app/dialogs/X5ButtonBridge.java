/*
 * Exposes four methods that page JavaScript can call to drive options of the X5 web view extension
 * hosted by a WebAppActivity. Each method does nothing unless the extension is present. Otherwise
 * it shows a long toast, fills a Bundle with two boolean flags and one int, and passes the Bundle
 * to the extension's invokeMiscMethod. Every toast text, Bundle key and method name comes from
 * running decodeField and then StringDecoder.decodeAlt. The methods differ only in the values they
 * put: false/true/2, false/false/1, true/false/2 and false/false/2.
 */
package app.dialogs;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import app.browser.StringDecoder;
import app.browser.WebAppActivity;

import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class X5ButtonBridge {
    // The activity hosting the X5 web view.
    public final WebAppActivity host;
    public X5ButtonBridge(WebAppActivity host) {
        this.host = host;
        tag();
    }

    // Decodes Base64, keeps the second part after splitting and unescapes quotes and line breaks;
    // returns the input unchanged when that fails.
    public static String decodeField(String encodedValue) {
        // Same decode shape as the other dialog helpers: on any exception the original argument is
        // returned.
        String payload;
        try {
            Collections.emptySet();
            byte[] decodedBytes = Base64.decode(encodedValue, Base64.DEFAULT);
            String decoded = new String(decodedBytes);
            tag();
            Thread.yield();
            String[] parts = decoded.split("");
            ViewConfiguration.getLongPressTimeout();
            payload = parts[1];
        } catch (Exception e) {
            tag();
            return encodedValue;
        }
        Resources.getSystem();
        tag();
        trace("\\'", "\\'");
        tag();
        trace("'", "'");
        // Backslash-quote escapes become plain quotes before the line-break replacements run.
        String result = payload.replace("\\'", "'");
        TimeUnit.values();
        tag();
        trace("", "");
        tag();
        result = result.replace("", "\n");
        Runtime.getRuntime();
        tag();
        Thread.yield();
        tag();
        trace("", "");
        result = result.replace("", "");
        System.currentTimeMillis();
        tag();
        return result;
    }

    // Does nothing with its arguments.
    public static void trace(String name, String value) {}

    public static String tag() {
        return "";
    }

    // Called from page JavaScript; shows a toast and passes the options to the X5 extension.
    @JavascriptInterface
    public void onLiteWndButtonClicked() {
        // getX5WebViewExtension may return null, and then the click does nothing; the extension is
        // fetched again for the final call rather than being kept from this check.
        if (host.webView.getX5WebViewExtension() != null) {
            tag();
            trace("",
                    "");
            // The Bundle is created before the toast but filled only afterwards; only the keys and
            // values put into it matter to the extension.
            Bundle data = new Bundle();
            Toast.makeText(host,
                    StringDecoder.decodeAlt(decodeField("")),
                    Toast.LENGTH_LONG).show();

            tag();
            trace("",
                    "");

            // For this button the first flag is false, the second true, and the int is 2.
            data.putBoolean(StringDecoder.decodeAlt(decodeField("")),
                    false);
            tag();
            trace("",
                    "");

            data.putBoolean(StringDecoder.decodeAlt(decodeField("")),
                    true);
            tag();
            Thread.currentThread();
            data.putInt(StringDecoder.decodeAlt(decodeField("")),
                    2);

            tag();
            trace("",
                    "");

            // The extension receives the finished Bundle under the decoded method name, and
            // nothing is returned to the page.
            host.webView.getX5WebViewExtension().invokeMiscMethod(StringDecoder.decodeAlt(decodeField("")),
                    data);
        }
        tag();
    }

    // Called from page JavaScript; shows a toast and passes the options to the X5 extension.
    @JavascriptInterface
    public void onPageVideoClicked() {
        // Same pattern as onLiteWndButtonClicked, but with both flags false and the int 1.
        if (host.webView.getX5WebViewExtension() != null) {
            tag();
            Looper.getMainLooper();
            Bundle data = new Bundle();
            Toast.makeText(host,
                    StringDecoder.decodeAlt(decodeField("")),
                    Toast.LENGTH_LONG).show();

            tag();
            trace("",
                    "");

            data.putBoolean(StringDecoder.decodeAlt(decodeField("")),
                    false);
            tag();
            trace("",
                    "");

            data.putBoolean(StringDecoder.decodeAlt(decodeField("")),
                    false);
            tag();
            VelocityTracker.obtain();

            data.putInt(StringDecoder.decodeAlt(decodeField("")),
                    1);

            tag();
            trace("",
                    "");

            host.webView.getX5WebViewExtension().invokeMiscMethod(StringDecoder.decodeAlt(decodeField("")),
                    data);
        }
        tag();
    }

    // Called from page JavaScript; shows a toast and passes the options to the X5 extension.
    @JavascriptInterface
    public void onCustomButtonClicked() {
        // Same pattern, with the first flag true, the second false and the int 2.
        if (host.webView.getX5WebViewExtension() != null) {
            tag();
            System.currentTimeMillis();
            Bundle data = new Bundle();
            Toast.makeText(host,
                    StringDecoder.decodeAlt(decodeField("")),
                    Toast.LENGTH_LONG).show();

            tag();
            Looper.getMainLooper();

            data.putBoolean(StringDecoder.decodeAlt(decodeField("")),
                    true);
            tag();
            trace("",
                    "");

            data.putBoolean(StringDecoder.decodeAlt(decodeField("")),
                    false);
            tag();
            trace("",
                    "");

            data.putInt(StringDecoder.decodeAlt(decodeField("")),
                    2);

            tag();
            SystemClock.elapsedRealtime();

            host.webView.getX5WebViewExtension().invokeMiscMethod(StringDecoder.decodeAlt(decodeField("")),
                    data);
        }
        tag();
    }

    // Called from page JavaScript; shows a toast and passes the options to the X5 extension.
    @JavascriptInterface
    public void onX5ButtonClicked() {
        // Same pattern, with both flags false and the int 2, the same int as the lite-window and
        // custom buttons.
        if (host.webView.getX5WebViewExtension() != null) {
            tag();
            java.util.Locale.getDefault();
            Bundle data = new Bundle();
            Toast.makeText(host,
                    StringDecoder.decodeAlt(decodeField("")),
                    Toast.LENGTH_LONG).show();

            tag();
            trace("",
                    "");

            data.putBoolean(StringDecoder.decodeAlt(decodeField("")),
                    false);
            tag();
            java.util.Locale.getDefault();

            data.putBoolean(StringDecoder.decodeAlt(decodeField("")),
                    false);
            tag();
            java.util.concurrent.TimeUnit.values();

            data.putInt(StringDecoder.decodeAlt(decodeField("")),
                    2);

            tag();
            trace("",
                    "");

            host.webView.getX5WebViewExtension().invokeMiscMethod(StringDecoder.decodeAlt(decodeField("")),
                    data);
        }
        tag();
    }
}
