package app.dialogs;

import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;
import android.view.ViewConfiguration;

import app.browser.BrowserActivity;
import app.config.AppConfig;

import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

public final class HideClickListener implements  View.OnClickListener {
    public static String tag() {
        return "mjpeufts2w1vrojfo8n6014n";
    }

    /**
     * Base64-decodes the value, takes the part after the separator and restores escaped characters.
     * Returns the value unchanged when it cannot be decoded.
     */
    public static String decodeField(String value) {
        String fn;
        try {
            Calendar.getInstance();
            byte[] decoded = Base64.decode(value, Base64.DEFAULT);
            Parcel.obtain();
            String str = new String(decoded);
            tag();
            System.currentTimeMillis();
            String[] parts = str.split("\u00f9\u01da\u0109");
            SystemClock.uptimeMillis();
            fn = parts[1];
        } catch (Exception e) {
            tag();
            return value;
        }
        ViewConfiguration.getPressedStateDuration();
        tag();
        ViewConfiguration.getLongPressTimeout();
        tag();
        logPair("'", "'");
        fn = fn.replace("\\'", "'");
        TimeUnit.values();
        tag();
        SystemClock.uptimeMillis();
        tag();
        ViewConfiguration.getPressedStateDuration();
        fn = fn.replace("\\n", "\n");
        tag();
        logPair("\\r", "\\r");
        tag();
        logPair("", "");
        fn = fn.replace("\\r", "");
        Collections.emptySet();
        tag();
        return fn;
    }

    public static void logPair(String a, String b) {
    }


    public final int kind;
    public final BrowserActivity activity;
    public final boolean force;

    public HideClickListener(BrowserActivity activity, boolean force, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.force = force;
        tag();
    }

    @Override
    public final void onClick(View v) {
        if (AppConfig.dismissible == false || this.force) {
            this.activity.errorLayer.setVisibility(View.GONE);
            this.activity.buildLoadUrl();
        }
        tag();
    }
}
