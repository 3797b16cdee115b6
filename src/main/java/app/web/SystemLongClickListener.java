/*
 * Handles long presses on an android.webkit.WebView inside BrowserActivity. onLongClick lets the
 * press pass through unless the activity allows long clicks and the hit test lands on an image. In
 * that case it either consumes the press silently or shows a single-choice dialog whose choices go
 * to SystemMenuClickListener together with the hit-test result. decodeString is a standalone
 * helper that turns Base64 text into a plain string.
 */
package app.web;

import app.main.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;

import app.browser.BrowserActivity;
import app.browser.web.SystemWebView;

import app.config.AppConfig;

import java.util.Collections;
import java.util.concurrent.Executors;

public final class SystemLongClickListener implements View.OnLongClickListener {
    /**
     * Declared as Activity but set only from a BrowserActivity in the constructor, so the cast in
     * onLongClick holds.
     */
    public final Activity activity;
    public final WebView webView;

    public SystemLongClickListener(BrowserActivity browser, SystemWebView systemWebView) {
        this.activity = browser;
        this.webView = systemWebView;
        tag();
    }

    @Override
    public final boolean onLongClick(View view) {
        if(!((BrowserActivity)this.activity).isLongClickAllowed()) {
            // Returning false leaves the long press unhandled, so other handlers may still act on
            // it.
            return false;
        } else {
            WebView.HitTestResult hitTestResult = this.webView.getHitTestResult();
            // Only images (5) and image links (8) get the menu.
            if(hitTestResult.getType() != WebView.HitTestResult.IMAGE_TYPE && hitTestResult.getType() != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                return false;
            } else if(!AppConfig.imageMenuEnabled) {
                // Returning true consumes the press without a menu when the image menu is switched
                // off.
                return true;
            } else {
                Activity activity = this.activity;
                AppConfig.prepare(activity);

                // Four entries; each one's index is what the click listener receives, and the
                // initial checked index 0 marks the first.
                String[] items =  new String[]{activity.getString(R.string.b4), activity.getString(R.string.b8), activity.getString(R.string.b7), activity.getString(R.string.ai)};
                AlertDialog dialog = new AlertDialog.Builder(activity).setSingleChoiceItems(items, 0, new SystemMenuClickListener(this, hitTestResult)).create();
                dialog.setCancelable(true);
                dialog.setTitle(activity.getString(R.string.b6));
                dialog.show();
                return true;
            }
        }
    }

    // Decodes Base64 text, takes the part after the separator and unescapes it; returns the input if decoding fails.
    public static String decodeString(String encoded) {
        String payload;
        try{
            Executors.defaultThreadFactory();
            // Flag 0 is Base64.DEFAULT; bad input, or text without the separator, throws and
            // returns the input unchanged.
            byte[] data = Base64.decode(encoded, 0);
            SystemClock.elapsedRealtime();
            String text = new String(data);
            tag();
            trace("f\u01da\u0107", "f\u01da\u0107");
            String[] parts = text.split("f\u01da\u0107");
            Parcel.obtain();
            // Keeps only the text between the first and second separator, so XsepYsepZ gives Y.
            payload = parts[1];
        } catch (Exception e) {
            tag();
            return encoded;
        }
        Thread.yield();
        tag();
        Collections.emptySet();
        tag();
        System.currentTimeMillis();
        String unquoted = payload.replace("\\'", "'");
        System.currentTimeMillis();
        tag();
        System.nanoTime();
        tag();
        trace("\n", "\n");
        String withNewlines = unquoted.replace("\\n", "\n");
        Looper.getMainLooper();
        tag();
        tag();
        Thread.yield();
        // Unescaping runs as \' to a quote, then \n to a newline, then drops \r, so it\'s\nok\r
        // becomes it's, a newline, ok.
        String result = withNewlines.replace("\\r", "");
        Thread.yield();
        tag();
        return result;
    }

    // Intentionally does nothing.
    public static void trace(String first, String second){
    }

    public static String tag(){
        return "b_zckeffr34cnhwe91ial_7kkp3cq";
    }
}
