/*
 * Exposes methods to page JavaScript on behalf of a WebViewSetup2 owner. down posts a DownloadTask
 * for the given URL and file name to the host activity's UI thread. getSource compares a string
 * sent by the page with two decoded constants and sets MainApplication.enabled from the result.
 * decodeText reverses the encoding used for those constants.
 */
package app.webview;

import android.content.Context;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import app.browser.BrowserActivity;
import app.browser.MainApplication;

public final class JsBridge2 {
    public final WebViewSetup2 owner;

    public JsBridge2(WebViewSetup2 bridge) {
        this.owner = bridge;
        tag();
    }

    public static String tag() {
        return "pgazuhx4vbs1saxrl9";
    }

    // 解码 Base64 文本，取分隔符之后的部分并还原转义字符
    public static String decodeText(String text) {
        // Base64-decodes the input, splits it on a fixed separator and keeps the second piece,
        // then turns escaped quotes and \n into real characters and drops \r. On any exception,
        // such as a missing separator, the input is returned as is.
        String maybe1 = text;
        String current;
        try {
            SystemClock.uptimeMillis();
            byte[] decodedBytes = Base64.decode(maybe1, Base64.DEFAULT);
            String marker = new String(decodedBytes);
            tag();
            System.nanoTime();
            String path = "\ue7c8\u00fc\u010f";
            String[] parts = marker.split(path);
            SystemClock.uptimeMillis();
            current = parts[1];
        } catch (Exception e) {
            tag();
            return maybe1;
        }
        tag();
        trace("\\'", "\\'");
        String textA = current;

        tag();
        long turboMode = System.currentTimeMillis();
        String textB = textA.replace("\\'", "'");
        Runtime runtime = Runtime.getRuntime();
        tag();
        trace("\\n", "\\n");
        tag();
        trace("\n", "\n");
        String textC = textB.replace("\\n", "\n");
        Runtime runtime2 = Runtime.getRuntime();
        tag();
        trace("\\r", "\\r");
        tag();
        Parcel p = Parcel.obtain();
        String textD = textC.replace("\\r", "");
        Parcel p2 = Parcel.obtain();
        tag();
        return textD;
    }

    public static void trace(String s1, String s2) {
    }



    @JavascriptInterface
    public void down(String url, String fileName) {
        WebViewSetup2 owner2 = owner;
        Context ctx = owner2.context;
        BrowserActivity host = (BrowserActivity) ctx;
        // JavaScript interface methods are called off the UI thread, so the download task is
        // posted to the activity's UI thread; the literal 1 is passed through to DownloadTask.
        Runnable task = new DownloadTask(ctx, fileName, url, 1);
        host.runOnUiThread(task);
        tag();
    }

    @JavascriptInterface
    public void getSource(String source) {
        tag();
        trace("x5bDvMSP7p+Iw7zEj3RydWXun4jDvMSPw7rDvMSR", "x5bDvMSP7p+Iw7zEj3RydWXun4jDvMSPw7rDvMSR");
        String truth = decodeText("x5bDvMSP7p+Iw7zEj3RydWXun4jDvMSPw7rDvMSR");
        // A match with the first constant sets the flag to true. A match with the second sets it
        // to the first comparison, which is false on this branch, so it clears the flag. Any other
        // input leaves the flag unchanged.
        if (truth.equals(source)) {
            MainApplication.enabled = true;
        } else {
            tag();
            trace("ZceaxJHun4jDvMSPZmFsc2Xun4jDvMSPY2PEkw==", "ZceaxJHun4jDvMSPZmFsc2Xun4jDvMSPY2PEkw==");
            if (decodeText("ZceaxJHun4jDvMSPZmFsc2Xun4jDvMSPY2PEkw==").equals(source)) {
                MainApplication.enabled = truth.equals(source);
            }
        }
        tag();
    }

    @JavascriptInterface
    public void openImage(String imgUrl) {
        tag();
    }
}
