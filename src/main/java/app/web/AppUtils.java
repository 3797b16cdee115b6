/*
 * Shared static helpers for the browser screens. Loading the class runs the static block, which
 * fills primaryLabels (5 entries) and secondaryLabels (18 entries) by passing each encoded
 * constant through decodeText and then StringDecoder.decodeAlt, so decodeText must work before any
 * other member is touched. putSetting keeps a lazily created map in which the first value stored
 * for a key wins. showToast and showOverlay put messages on screen, and decodeText turns Base64
 * text into a plain string, falling back to its input when decoding fails.
 */
package app.web;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.ViewConfiguration;
import android.widget.Toast;

import app.browser.StringDecoder;
import app.browser.BrowserActivity;

import app.dialogs.ControlClickListener;
import app.task.EditActionListener;
import app.task.SwitchTask;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public  abstract  class AppUtils {
    public static int counter;
    /**
     * Raw map created on the first putSetting call and null until then, so readers must check it
     * before use.
     */
    public static HashMap settings;
    public static final String[] primaryLabels;
    public static final String[] secondaryLabels;
    static {
        emptyString();
        ViewConfiguration.getPressedStateDuration();
        // Entries 3 and 4 are decoded first into locals and placed at the end, so the array order
        // differs from the decode order.
        String[] labels = new String[5];
        String fourthLabel = StringDecoder.decodeAlt(decodeText(""));
        emptyString();
        debugLog("",
                "");
        String fifthLabel = StringDecoder.decodeAlt(decodeText(""));
        emptyString();
        debugLog("",
                "");
        labels[0] = StringDecoder.decodeAlt(decodeText(""));
        emptyString();
        debugLog("",
                "");
        labels[1] = StringDecoder.decodeAlt(decodeText(""));
        emptyString();
        Looper.getMainLooper();
        labels[2] = StringDecoder.decodeAlt(decodeText(""));
        labels[3] = fourthLabel;
        labels[4] = fifthLabel;
        // Assigned only after all five slots are filled, so the final field never holds a partly
        // built array.
        primaryLabels = labels;
        emptyString();
        debugLog("",
                "");
        // Filled in index order 0 to 17, and each slot comes from its own encoded constant.
        String[] moreLabels = new String[18];
        moreLabels[0] = StringDecoder.decodeAlt(decodeText(""));
        emptyString();
        Collections.emptySet();
        moreLabels[1] = StringDecoder.decodeAlt(decodeText(""));
        emptyString();
        Resources.getSystem();
        moreLabels[2] = StringDecoder.decodeAlt(decodeText(""));
        emptyString();
        Calendar.getInstance();
        moreLabels[3] = StringDecoder.decodeAlt(decodeText(""));
        emptyString();
        debugLog("",
                "");
        moreLabels[4] = StringDecoder.decodeAlt(decodeText(""));
        emptyString();
        debugLog("",
                "");
        moreLabels[5] = StringDecoder.decodeAlt(decodeText(""));
        emptyString();
        debugLog("",
                "");
        moreLabels[6] = StringDecoder.decodeAlt(decodeText(""));
        emptyString();
        Parcel.obtain();
        moreLabels[7] = StringDecoder.decodeAlt(decodeText(""));
        emptyString();
        debugLog("",
                "");
        moreLabels[8] = StringDecoder.decodeAlt(decodeText(""));
        emptyString();
        Thread.yield();
        moreLabels[9] = StringDecoder.decodeAlt(decodeText(""));
        emptyString();
        debugLog("",
                "");
        moreLabels[10] = StringDecoder.decodeAlt(decodeText(""));
        emptyString();
        debugLog("",
                "");
        moreLabels[11] = StringDecoder.decodeAlt(decodeText(""));
        emptyString();
        SystemClock.elapsedRealtime();
        moreLabels[12] = StringDecoder.decodeAlt(decodeText(""));
        emptyString();
        debugLog("",
                "");
        moreLabels[13] = StringDecoder.decodeAlt(decodeText(""));
        emptyString();
        TimeUnit.values();
        moreLabels[14] = StringDecoder.decodeAlt(decodeText(""));
        emptyString();
        moreLabels[15] = StringDecoder.decodeAlt(decodeText(""));
        emptyString();
        TimeUnit.values();
        moreLabels[16] = StringDecoder.decodeAlt(decodeText(""));
        emptyString();
        Looper.getMainLooper();
        moreLabels[17] = StringDecoder.decodeAlt(decodeText(""));
        secondaryLabels = moreLabels;
        emptyString();
    }

    // Stores a value once per key; for "x=y" input only the second '='-separated part is kept, without quotes and ']'.
    public static void putSetting(String key, String value){
        if(settings == null) {
            settings = new HashMap();
        }
        // First write wins: a later call for the same key returns here, even when the stored value
        // is null.
        if(settings.containsKey(key)) {
            emptyString();
            return;
        }
        if(value != null) {
            emptyString();
            debugLog("=", "=");
            if(value.contains("=")) {
                // A limit of -1 keeps trailing empty parts, so "a=" still yields two parts and
                // stores an empty string.
                String[] parts = value.split("=", -1);
                if(parts != null && parts.length >= 2) {
                    // Only the second part is used: a="b"] stores b, and a=b=c also stores b.
                    String part = parts[1];
                    emptyString();
                    emptyString();
                    Resources.getSystem();
                    String unquoted = part.replace("\"", "");
                    emptyString();
                    Calendar.getInstance();
                    value = unquoted.replace("]", "");
                    settings.put(key, value);
                }

            } else {
                settings.put(key, value);
            }
        } else {
            // A null value is stored as well, which marks the key as taken for any later call.
            settings.put(key, value);
        }
        emptyString();
    }

    public static void showToast(Context context, String message){
        // An Activity runs the SwitchTask on its UI thread, so callers may be on a worker thread;
        // any other context shows the toast directly, which needs a thread with a Looper.
        if(context instanceof Activity) {
            ((Activity)context).runOnUiThread(new SwitchTask(context, message, 13));
        } else {
            // Duration 1 is Toast.LENGTH_LONG.
            Toast.makeText(context, message, 1).show();
        }
        emptyString();
    }

    public static void showOverlay(Context context, String message){
        // The context must be a BrowserActivity; any other type throws ClassCastException here.
        BrowserActivity activity = (BrowserActivity) context;
        // 0 is View.VISIBLE.
        activity.overlayView.setVisibility(0);
        activity.leftButton.setOnClickListener(new EditActionListener(activity, message, 2));
        // The click runs the EditActionListener just attached, so setOnClickListener must come
        // before performClick.
        activity.leftButton.performClick();
        // The centre and right buttons share ControlClickListener and are told apart by the codes
        // 1 and 2.
        activity.centerButton.setOnClickListener(new ControlClickListener(activity, 1));
        activity.rightButton.setOnClickListener(new ControlClickListener(activity, 2));
        emptyString();
    }

    // Decodes Base64 text, takes the part after the separator and unescapes it; returns the input if decoding fails.
    public static String decodeText(String encodedString) {
        String payload;
        try {
            Executors.defaultThreadFactory();
            // Malformed Base64 throws IllegalArgumentException, and fewer than two parts makes
            // parts[1] throw; both land in the catch, which returns the input unchanged.
            byte[] data = Base64.decode(encodedString, Base64.DEFAULT);
            Thread.currentThread();
            String text = new String(data);
            emptyString();
            Executors.defaultThreadFactory();
            String[] parts = text.split("");
            System.nanoTime();
            payload = parts[1];
        } catch (Exception ex) {
            emptyString();
            return encodedString;
        }
        Looper.getMainLooper();
        emptyString();
        debugLog("\\'", "\\'");
        emptyString();
        debugLog("'", "'");
        // Turns each escaped quote, backslash then quote, into a plain quote.
        String unquoted = payload.replace("\\'", "'");
        emptyString();
        debugLog("", "");
        emptyString();
        debugLog("\n", "\n");
        String withNewlines = unquoted.replace("", "\n");
        emptyString();
        debugLog("", "");
        emptyString();
        debugLog("", "");
        String result = withNewlines.replace("", "");
        ViewConfiguration.getPressedStateDuration();
        emptyString();
        return result;
    }

    // Intentionally does nothing.
    public static void debugLog(String text, String message) {
    }

    /**
     * Returns the empty string; callers in this class ignore the result.
     */
    public static String emptyString() {
        return "";
    }
}
