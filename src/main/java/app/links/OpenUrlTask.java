/*
 * A Runnable that can be posted to the main thread; it passes the address and activity to
 * AppUtils.showOverlay.
 */
package app.links;

import android.app.Activity;

import app.browser.BrowserActivity;
import app.web.AppUtils;

/**
 * Shows the download panel for the address; runs on the main thread.
 */
public final class OpenUrlTask implements Runnable {
    public final BrowserActivity browser;
    public final Activity activity;
    public final String url;
    public final int kind;

    public OpenUrlTask(BrowserActivity browser, Activity activity, String url, int kind) {
        this.browser = browser;
        this.activity = activity;
        this.url = url;
        this.kind = kind;
    }

    @Override
    public void run() {
        AppUtils.showOverlay(activity, url);
    }
}
