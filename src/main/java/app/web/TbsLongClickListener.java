/*
 * Handles long presses on the com.tencent.smtt.sdk WebView the same way as the system-WebView
 * listener. The press passes through unless BrowserActivity allows long clicks and the hit test
 * finds an image or an image link. It is then either consumed or answered with a four-item
 * single-choice dialog handled by SystemMenuClickListener. decodeString is a standalone Base64
 * helper with its own separator.
 */
package app.web;

import app.main.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;
import android.view.ViewConfiguration;

import com.tencent.smtt.sdk.WebView;

import app.browser.BrowserActivity;
import app.browser.web.BrowserWebView;

import app.config.AppConfig;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class TbsLongClickListener implements View.OnLongClickListener {
    public final Activity activity;
    /**
     * Typed as the SDK WebView, so the hit-test constants below come from that SDK rather than
     * from android.webkit.
     */
    public final WebView webView;

    public TbsLongClickListener(BrowserActivity browser, BrowserWebView browserWebView) {
        this.activity = browser;
        this.webView = browserWebView;
        tag();
    }

    @Override
    public final boolean onLongClick(View view) {
        if(!((BrowserActivity)this.activity).isLongClickAllowed()) {
            // False leaves the press for other handlers.
            return false;
        } else {
            WebView.HitTestResult hitTestResult = this.webView.getHitTestResult();
            // Only images (5) and image links (8) get the menu.
            if(hitTestResult.getType() != WebView.HitTestResult.IMAGE_TYPE && hitTestResult.getType() != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                return false;
            } else if(!AppConfig.imageMenuEnabled) {
                // True consumes the press with no menu when AppConfig turns the image menu off.
                return true;
            } else {
                Activity activity = this.activity;
                AppConfig.prepare(activity);
                String[] items = new String[]{activity.getString(R.string.b4), activity.getString(R.string.b8), activity.getString(R.string.b7), activity.getString(R.string.ai)};
                // The listener gets this instance and the hit-test result; the item index it sees
                // follows the order of items.
                AlertDialog dialog = (new AlertDialog.Builder(activity)).setSingleChoiceItems(items, 0, new SystemMenuClickListener(this, hitTestResult)).create();
                dialog.setCancelable(true);
                String title;
                title = activity.getString(R.string.b6);
                dialog.setTitle(title);
                dialog.show();
                return true;
            }
        }
    }

    public static String tag(){
        return "whqpxmcxh2eukb3p0zb6881uq2gmzazk1s762p1p0";
    }

    // Intentionally does nothing.
    public static void trace(String first, String second){
    }

    // Decodes Base64 text, takes the part after the separator and unescapes it; returns the input if decoding fails.
    public static String decodeString(String encoded) {
        String payload;
        try{
            System.nanoTime();
            // Any decode failure, or text without the separator so that index 1 does not exist,
            // returns the input unchanged.
            byte[] data = Base64.decode(encoded, Base64.DEFAULT);
            String text = new String(data);
            tag();
            trace("ǘbą", "ǘbą");
            // Only the part between the first and second separator survives, and any later parts
            // are dropped.
            payload = text.split("ǘbą")[1];
        } catch (Exception e) {
            tag();
            return encoded;
        }
        Thread.currentThread();
        tag();
        tag();
        trace("'", "'");
        String unquoted = payload.replace("\\'", "'");
        Thread.yield();
        tag();
        Executors.defaultThreadFactory();
        tag();
        ViewConfiguration.getPressedStateDuration();
        String withNewlines = unquoted.replace("\\n", "\n");
        SystemClock.uptimeMillis();
        tag();
        ViewConfiguration.getLongPressTimeout();
        tag();
        trace("", "");
        // After the quote and \n unescaping, literal \r sequences are removed, so a\r\nb becomes
        // a, a newline, b.
        String result = withNewlines.replace("\\r", "");
        TimeUnit.values();
        tag();
        return result;
    }
}
