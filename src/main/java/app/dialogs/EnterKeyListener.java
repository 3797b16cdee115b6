package app.dialogs;

import android.content.res.Resources;
import android.os.SystemClock;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.VelocityTracker;
import android.view.View;

import app.browser.BrowserActivity;

import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class EnterKeyListener implements View.OnKeyListener {
    public static void logPair(String a, String b) {
    }
    public static String tag(){
        return "gtbrs9sqg1986mit0l17073_tf3srwg64n07vnfad95scf9";
    }

    /**
     * Base64-decodes the value, takes the part after the separator and restores escaped characters.
     * Returns the value unchanged when it cannot be decoded.
     */
    public static String decodeText(String value) {
        String fn;
        try {
            Collections.emptySet();
            byte[] decoded = Base64.decode(value, Base64.DEFAULT);
            Resources.getSystem();
            String s = new String(decoded);
            tag();
            Calendar.getInstance();
            String[] parts = s.split("\u00fcd\u0109");
            SystemClock.elapsedRealtime();
            fn = parts[1];
        } catch (Exception e) {
            tag();
            return value;
        }
        VelocityTracker.obtain();
        tag();
        logPair("\\'", "\\'");
        tag();
        Resources.getSystem();
        fn = fn.replace("\\'", "\'");
        TimeUnit.values();
        tag();
        tag();
        fn = fn.replace("\\n", "\n");
        Locale.getDefault();
        tag();
        tag();
        logPair("", "");
        fn = fn.replace("\\r", "");
        Thread.currentThread();
        tag();
        return fn;
    }


    public final BrowserActivity browser;

    public EnterKeyListener(BrowserActivity browser) {
        this.browser = browser;
        tag();
    }


    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            browser.loadUrl(browser.urlEdit.getText().toString());
        }
        return false;
    }
}
