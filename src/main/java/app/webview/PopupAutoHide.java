/*
 * A thread that waits three seconds, then posts the popup's dismissal to MainApplication.handler
 * so that it runs there rather than on this thread.
 */
package app.webview;

import android.widget.PopupWindow;

import app.browser.MainApplication;

// hides the fullscreen-video popup after a few seconds
public final class PopupAutoHide extends Thread {
    public final PopupWindow popup;

    public PopupAutoHide(PopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            // An interrupt during the wait ends the thread and leaves the popup shown.
            return;
        }
        MainApplication.handler.post(new Runnable() {
            @Override
            public void run() {
                popup.dismiss();
            }
        });
    }
}
