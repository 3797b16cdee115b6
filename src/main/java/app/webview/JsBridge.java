/*
 * Exposes three methods to page JavaScript through the WebView's JavaScript interface. down()
 * passes its two strings on as name and data URL for a DownloadTask in mode 0, run on the
 * activity's UI thread. getSource() may set MainApplication.enabled, depending on whether the page
 * sends one of two decoded constants; openImage() takes its URL but does nothing with it.
 */
package app.webview;

import android.util.Base64;
import android.webkit.JavascriptInterface;

import app.browser.BrowserActivity;
import app.browser.MainApplication;

public final class JsBridge {

    /**
     * Supplies the context, which down() casts to BrowserActivity.
     */
    public final WebViewSetup host;

    public JsBridge(WebViewSetup viewSetup) {
        this.host = viewSetup;
        tag();
    }

    // Base64-decodes the input, keeps the part after the separator and undoes escapes; returns the input if that fails.
    public static String decodeValue(String encoded) {
        String raw;
        try {
            byte[] bytes = Base64.decode(encoded, 0);
            // Index 1 is the text after the first separator; a missing separator throws, and the
            // catch returns the encoded input unchanged.
            raw = new String(bytes).split("c\u00fc\u0111")[1];
        } catch (Exception e) {
            return encoded;
        }
        String text = raw;
        text = text.replace("\\'", "'");
        text = text.replace("\\n", "\n");
        return text.replace("\\r", "");
    }

    /**
     * Does nothing with its arguments.
     */
    public static void ignore(String first, String second) {}

    /**
     * Returns a constant; every call here discards it.
     */
    public static String tag() {
        return "u_obzbfa1prgt";
    }

    @JavascriptInterface
    public void down(String str, String str2) {
        WebViewSetup wv = this.host;
        ((BrowserActivity) wv.context).runOnUiThread(new DownloadTask(wv.context, str2, str, 0));
        tag();
    }

    @JavascriptInterface
    public void getSource(String jsValue) {
        tag();
        String sourceName = decodeValue("YseaxJNjw7zEkXRydWVjw7zEkWXHmsST");

        // A value matching neither constant leaves MainApplication.enabled as it was; a match sets
        // it to whether the value equals sourceName.
        if (!sourceName.equals(jsValue)) {
            String fallbackName = decodeValue("w7xhxJVjw7zEkWZhbHNlY8O8xJHDusecxIE=");

            if (!fallbackName.equals(jsValue)) {
                tag();
                return;
            }
            MainApplication.enabled = sourceName.equals(jsValue);
        } else {
            MainApplication.enabled = sourceName.equals(jsValue);
        }
        tag();
    }

    @JavascriptInterface
    public void openImage(String url) {
        WebViewSetup wv = this.host;
        // The URL is unused; the only effect is getClass, which throws NullPointerException if
        // host is null.
        wv.getClass();
        tag();
    }
}
