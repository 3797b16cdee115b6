/*
 * Receives download-start callbacks from both the platform web view and the X5 SDK web view. It
 * forwards each download URL to a background task runner as a SwitchTask built with this listener,
 * the code 9 and the URL. A static helper turns a Base64 field into text by decoding it, keeping
 * the segment after a separator and unescaping quotes and line breaks.
 */
package app.dialogs;

import android.os.Parcel;
import android.util.Base64;
import android.webkit.DownloadListener;

import app.browser.BrowserActivity;

import app.task.SwitchTask;
import app.web.TaskRunner;

import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.Executors;

/**
 * Implements both DownloadListener interfaces, so one instance can be registered on either kind of
 * web view; both interfaces share the same onDownloadStart signature.
 */
public final class DownloadStarter implements DownloadListener, com.tencent.smtt.sdk.DownloadListener {
    public final BrowserActivity owner;
    public DownloadStarter(BrowserActivity owner) {
        this.owner = owner;
        tag();
    }

    // Does nothing with its arguments.
    public static void logPair(String name, String value) {}

    public static String tag() {
        return "wzpzxq_uhxw6sx3opzgg";
    }

    // Decodes Base64, keeps the part after the separator and unescapes quotes and line breaks;
    // returns the input unchanged when that fails.
    public static String decodeBase64Field(String encodedValue) {
        String payload;
        try {
            Thread.currentThread();
            byte[] decodedBytes = Base64.decode(encodedValue, Base64.DEFAULT);
            Collections.emptyList();
            String decoded = new String(decodedBytes);
            tag();
            Executors.defaultThreadFactory();
            // Index 1 is the text after the first separator; with no separator the array has a
            // single element, the lookup throws, and the catch returns the input.
            payload = decoded.split("\u016b\u01d8\u010b")[1];
        } catch (Exception e) {
            tag();
            return encodedValue;
        }
        Parcel.obtain();
        tag();
        Parcel.obtain();
        tag();
        logPair("'", "'");
        String result = payload.replace("\\'", "'");
        Thread.yield();
        tag();
        tag();
        logPair("\n", "\n");
        // Line breaks written as a backslash-n escape become real newlines, after the quote step
        // has already run.
        result = result.replace("\\n", "\n");
        Calendar.getInstance();
        tag();
        Thread.currentThread();
        tag();
        System.nanoTime();
        // Carriage returns written as a backslash-r escape are dropped rather than turned into a
        // character.
        result = result.replace("\\r", "");
        Executors.defaultThreadFactory();
        tag();
        return result;
    }

    @Override
    public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Hand the download URL over to a background task
        TaskRunner.getInstance().post(new SwitchTask(this, 9, url));
        tag();
    }
}
